package com.server.auditor.ssh.client.fragments.premium.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.hosts.view.ConfettiFlowView
import com.server.auditor.ssh.client.R
import java.text.DateFormat
import java.util.Calendar

/** Tells until when the trial is extended (the date in [VALID_UNTIL], in milliseconds). */
class ProTrialExtensionSuccessScreen : Fragment(), ConfettiFlowView {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_trial_extension_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(Calendar.getInstance().apply { timeInMillis = requireArguments().getLong(VALID_UNTIL) })
        playConfettiAnimation()
        view.findViewById<View>(R.id.close_button)!!.setOnClickListener { closeFlow() }
    }

    override fun initView(calendar: Calendar) {
        requireView().findViewById<TextView>(R.id.message_text)!!.text =
            getString(R.string.trial_extension_success, DateFormat.getDateInstance().format(calendar.time))
    }

    /** The animation's art is not part of this app, so there is nothing to play. */
    override fun playConfettiAnimation() {}

    override fun closeFlow() = requireActivity().finish()

    companion object {
        const val VALID_UNTIL = "valid_until"
    }
}
