/*
 * Screen that forwards its back press and both buttons to AboutTermiusEncryptionPresenter and,
 * through the view methods below, fills the info list and leaves by popping the back stack.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.AboutTermiusEncryptionView
import app.plans.SecurityInfoAdapter
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.account.AboutTermiusEncryptionPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** How the account's data is kept safe: the four security questions and their answers. */
class AboutTermiusEncryptionScreen : MvpAppCompatFragment(R.layout.about_encryption_screen), AboutTermiusEncryptionView {

    private val presenter by moxyPresenter { AboutTermiusEncryptionPresenter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so the callback goes away with the view; the system back
        // press and the back button reach the same presenter method.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { presenter.onBackButtonPressed() }
        view.findViewById<View>(R.id.back_button)!!.setOnClickListener { presenter.onBackButtonPressed() }
        view.findViewById<View>(R.id.ok_button)!!.setOnClickListener { presenter.onOkButtonClicked() }
    }

    override fun showEncryptionInfo() {
        // Sets a vertical linear layout and a new adapter each time it is called, replacing any
        // earlier ones.
        requireView().findViewById<RecyclerView>(R.id.security_info_list)!!.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setAdapter(SecurityInfoAdapter())
        }
    }

    override fun navigateBack() {
        findNavController().popBackStack()
    }
}
