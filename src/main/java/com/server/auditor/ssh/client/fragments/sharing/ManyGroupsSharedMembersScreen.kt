/*
 * Runs ShareMultipleGroupsSilentlyInteractor when the view is created and shows the outcome
 * through the ShareCallback methods. On success it lists the labels of the groups whose database
 * ids were passed and the e-mails of the team members, which are loaded on the IO dispatcher. On
 * failure it sets the subtitle. The binding exists only between onCreateView and onDestroyView, so
 * every later write goes through a null check.
 */
package com.server.auditor.ssh.client.fragments.sharing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ManyGroupsSharedMembersBinding
import app.helpers.GroupSharingHelper
import app.repositories.GroupDBRepository
import app.repositories.SyncServiceWatchRepository
import app.sharing.ShareMultipleGroupsSilentlyInteractor
import app.team.TeamMembers
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.widget.TextListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Shares the groups whose ids it gets ("groupIds") with the team, then lists the shared groups and
 * the e-mails of the members who now see them; a failed share says so in the subtitle.
 */
class ManyGroupsSharedMembersScreen : Fragment(), ShareMultipleGroupsSilentlyInteractor.ShareCallback {
    private var binding: ManyGroupsSharedMembersBinding? = null
    /**
     * A missing argument gives an empty array, so the interactor gets no ids and the group list
     * stays empty.
     */
    private val groupIds get() = requireArguments().getLongArray(GROUP_IDS) ?: LongArray(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ManyGroupsSharedMembersBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.sharedGroupsList.layoutManager = LinearLayoutManager(requireContext())
        binding.emailsList.layoutManager = LinearLayoutManager(requireContext())
        binding.doneButton.setOnClickListener { activity?.finish() }
        val interactor = ShareMultipleGroupsSilentlyInteractor(
            GroupSharingHelper(), GroupDBRepository(), SyncServiceWatchRepository(), Dispatchers.IO, this
        )
        // Launched in the view's lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { interactor.shareGroups(groupIds) }
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so that the fragment does not hold the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onSuccess() {
        // The lifecycle scope runs the list updates on the main dispatcher, whatever thread the
        // callback arrives on. viewLifecycleOwner throws if it is read after the view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // Keeps only the groups whose ids were passed, for example ids [3, 7] keep groups 3
            // and 7; an id with no matching group is skipped. getGroups runs on the main
            // dispatcher here.
            val groups = GroupDBRepository().getGroups().filter { it.idInDatabase in groupIds }.map { it.label }
            val emails = try {
                // An IOException leaves the e-mail list empty instead of failing the screen; other
                // exceptions are not caught.
                withContext(Dispatchers.IO) { TeamMembers.load() }.map { it.email }
            } catch (e: IOException) {
                emptyList()
            }
            binding?.sharedGroupsList?.adapter = TextListAdapter(groups)
            binding?.emailsList?.adapter = TextListAdapter(emails)
        }
    }

    override fun onFailure() {
        viewLifecycleOwner.lifecycleScope.launch { binding?.subtitleText?.setText(R.string.many_groups_share_failed) }
    }

    companion object {
        const val GROUP_IDS = "groupIds"
    }
}
