/*
 * Shows the team's members with their online state in a list and lets the user copy a team
 * invitation link. The presenter drives the screen through the WhoIsInTermiusView callbacks, and
 * each callback defers its UI work with launchWhenStarted, so the binding is only touched once the
 * fragment is started. initView wires the list and begins observing the presenter's member
 * LiveData, which flows through updateOnlineItems into TeamOnlineAdapter. A copy tap puts the
 * button into its indeterminate state and asks the presenter for the link; copyInvitationLink, an
 * error callback or resetInvitationLinkButton then settles the button.
 */
package app.fragments.team

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.binding.FragmentWhoIsInTermiusBinding
import app.binding.ItemTeamOnlineBinding
import app.team.TeamMembers
import app.ui.WhoIsInTermiusView
import app.ui.util.SnackbarHelper
import app.ui.util.formatAsMmSs
import app.ui.util.getMaterialColor
import tabs.TabScreen
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.snackbar.Snackbar
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.WhoIsInTermiusPresenter
import com.server.auditor.ssh.client.widget.TeamOnlineWidget
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import java.util.Locale
import kotlin.math.abs

/**
 * Implements both the tab contract, which supplies the title, and the presenter's view interface.
 */
class WhoIsInTermius : MvpAppCompatFragment(), TabScreen, WhoIsInTermiusView {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold views after
     * they are destroyed.
     */
    private var binding: FragmentWhoIsInTermiusBinding? = null

    /**
     * This throws while binding is null, that is, before onCreateView has inflated the layout and
     * after onDestroyView.
     */
    private val requireBinding: FragmentWhoIsInTermiusBinding
        get() = binding ?: throw IllegalStateException()

    /**
     * moxyPresenter ties the presenter to the Moxy delegate's lifetime rather than to this view.
     */
    private val presenter by moxyPresenter { WhoIsInTermiusPresenter() }

    /**
     * Created with the fragment, so the same adapter is reattached whenever the view is recreated.
     */
    private val onlineAdapter = TeamOnlineAdapter()

    private var clipboardManager: ClipboardManager? = null
    /**
     * Scoped to this fragment instance, so a new instance reports the count again.
     */
    private var onlineCountReported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view of this fragment exists; it only changes the hosting activity's
        // floating menu, and does nothing if that view is missing or is another type.
        closeFloatingMenu()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentWhoIsInTermiusBinding.inflate(layoutInflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun initView() {
        // launchWhenStarted suspends the block until the fragment's lifecycle reaches STARTED, by
        // which point onCreateView has set the binding.
        lifecycleScope.launchWhenStarted {
            clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

            // The link section starts hidden; the presenter reveals it through
            // updateInvitationLinkSectionVisibility.
            updateInvitationLinkSectionVisibility(false)

            requireBinding.onlineList.apply {
                adapter = onlineAdapter
                layoutManager = LinearLayoutManager(requireActivity())
                itemAnimator = DefaultItemAnimator()
            }

            // Observation starts after the adapter is attached, so the first delivered list has
            // somewhere to go.
            observeOnlineItems()
            setupCopyButton()
        }
    }

    override fun getTitleRes(): Int = R.string.who_is_in_termius_title

    private fun setupCopyButton() {
        requireBinding.copyInvitationLink.setOnClickListener {
            // The button shows progress until the presenter answers with the link or an error.
            requireBinding.copyInvitationLink.setIndeterminateButtonState()
            presenter.onCopyInvitationLinkClicked()
        }
    }

    private fun observeOnlineItems() {
        // Bound to viewLifecycleOwner so the observer is removed in onDestroyView and re-added for
        // a new view without duplicates; LiveData delivers its latest value when the observer
        // becomes active.
        presenter.onlineItems().observe(viewLifecycleOwner, onlineItemsObserver)
    }

    private val onlineItemsObserver = Observer<List<TeamMembers.Member>> { members ->
        updateOnlineItems(members)
    }

    private fun updateOnlineItems(members: List<TeamMembers.Member>) {
        // Maps each member one to one, keeping the presenter's order.
        val items = members.map {
            TeamOnlineWidget.OnlineItem(
                name = it.name,
                avatarUri = it.avatarUri,
                id = it.id,
                isOnline = it.isOnline
            )
        }
        onlineAdapter.updateItems(items)
        // The online count is reported once, for the first list.
        if (!onlineCountReported) {
            // For example, five members with two online report 2.
            val onlineCount = items.count { it.isOnline }
            Analytics.getInstance().reportOnlineCount(onlineCount)
            onlineCountReported = true
        }
    }

    private fun closeFloatingMenu() {
        val menu = activity?.findViewById<View>(R.id.floating_action_menu)
        if (menu is FloatingActionMenu) {
            menu.removeAllMenuButtons()
            menu.hideMenuButton(false)
        }
    }

    override fun copyInvitationLink(linkUrl: String) {
        lifecycleScope.launchWhenStarted {
            // The button is set to complete only after the clip has been placed.
            clipboardManager?.let {
                val clip = ClipData.newPlainText(CLIPBOARD_LABEL, linkUrl)
                it.setPrimaryClip(clip)
                requireBinding.copyInvitationLink.setCompleteButtonState()
            }
        }
    }

    override fun showNetworkError() {
        lifecycleScope.launchWhenStarted {
            showErrorSnackBar(getString(R.string.toast_internet_available))
        }
    }

    override fun showUnknownError() {
        lifecycleScope.launchWhenStarted {
            showErrorSnackBar(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showThrottlingError(sinceLastInvocationSeconds: Int) {
        lifecycleScope.launchWhenStarted {
            // The seconds count is turned into text by formatAsMmSs and passed into the throttling
            // string's placeholder.
            val formattedTime = sinceLastInvocationSeconds.formatAsMmSs()
            showErrorSnackBar(
                getString(
                    R.string.new_crypto_migration_security_token_throttled_mm_ss,
                    formattedTime
                )
            )
        }
    }

    override fun updateInvitationLinkSectionVisibility(isVisible: Boolean) {
        lifecycleScope.launchWhenStarted {
            requireBinding.copyInvitationLinkSection.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun resetInvitationLinkButton() {
        lifecycleScope.launchWhenStarted {
            requireBinding.copyInvitationLink.setDefaultButtonState()
        }
    }

    override fun showErrorSnackBar(errorMessage: String) {
        lifecycleScope.launchWhenStarted {
            // If the view is gone by the time the block runs, no snackbar is shown.
            view?.let {
                SnackbarHelper.make(it.context, it, errorMessage, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        /**
         * The label ClipData carries alongside the copied link text.
         */
        private const val CLIPBOARD_LABEL = "TeamMemberInvitationLink"
    }

    /**
     * Holds its own copy of the items; each update replaces the whole list and redraws every row.
     */
    private class TeamOnlineAdapter : RecyclerView.Adapter<OnlineViewHolder>() {

        private val onlineItems = ArrayList<TeamOnlineWidget.OnlineItem>()
        /**
         * Nine placeholder drawables; onBindViewHolder indexes them with a value reduced modulo
         * this size.
         */
        private val avatarResIds = listOf(
            R.drawable.ic_simple_avatar_1,
            R.drawable.ic_simple_avatar_2,
            R.drawable.ic_simple_avatar_3,
            R.drawable.ic_simple_avatar_4,
            R.drawable.ic_simple_avatar_5,
            R.drawable.ic_simple_avatar_6,
            R.drawable.ic_simple_avatar_7,
            R.drawable.ic_simple_avatar_8,
            R.drawable.ic_simple_avatar_9,
        )

        init {
            // With stable ids, getItemId must return each member's id so RecyclerView can match
            // rows across a full refresh.
            setHasStableIds(true)
        }

        fun updateItems(items: List<TeamOnlineWidget.OnlineItem>) {
            onlineItems.clear()
            onlineItems.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineViewHolder {
            val binding = ItemTeamOnlineBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // Attached once per holder rather than on each bind; a tap only reports an analytics
            // event.
            binding.root.setOnClickListener { onAddMemberClick(it) }
            return OnlineViewHolder(binding)
        }

        override fun onBindViewHolder(holder: OnlineViewHolder, position: Int) {
            val context = holder.itemView.context
            val item = onlineItems[position]
            if (item.avatarUri != null) {
                holder.binding.avatar.setImageURI(item.avatarUri, context)
                holder.binding.letter.visibility = View.GONE
            } else {
                // The initial is the name's first character, upper-cased with the root locale so
                // it does not depend on the device language.
                holder.binding.letter.text = item.name.uppercase(Locale.ROOT).first().toString()
                holder.binding.letter.visibility = View.VISIBLE
                // Without an avatar picture, pick a placeholder by id, or by name length when there is no id
                if (item.id != 0L) {
                    // Kotlin's remainder keeps the sign of the id, so abs brings it into 0 to 8:
                    // id 20 gives 2, and id -20 gives -2 then 2, both picking the third avatar.
                    val index = abs(item.id % avatarResIds.size).toInt()
                    holder.binding.avatar.setActualImageResource(avatarResIds[index])
                } else {
                    // Length is never negative, so abs changes nothing here; "Alex" has length 4
                    // and picks the fifth avatar, and an empty name picks the first.
                    val index = abs(item.name.length % avatarResIds.size)
                    holder.binding.avatar.setActualImageResource(avatarResIds[index])
                }
            }
            // Read, changed and assigned back below, because changing the params alone does not
            // update the drawn avatar.
            val roundingParams = holder.binding.avatar.hierarchy.roundingParams
            // Online members get the theme's primary colour, and offline members a transparent border.
            if (item.isOnline) {
                val color = context.getMaterialColor(R.attr.colorPrimary)
                roundingParams?.setBorderColor(color)
            } else {
                roundingParams?.setBorderColor(Color.TRANSPARENT)
            }
            holder.binding.avatar.hierarchy.roundingParams = roundingParams
            holder.binding.name.text = item.name
        }

        /**
         * Paired with getItemId, which reads the same list, so ids and count always describe the
         * same snapshot.
         */
        override fun getItemCount(): Int = onlineItems.size

        override fun getItemId(position: Int): Long {
            // Stable ids are the members' ids, so two members with the same name keep their own rows.
            return onlineItems[position].id
        }

        private fun onAddMemberClick(view: View) {
            Analytics.getInstance().reportAddMemberClick()
        }
    }

    /**
     * Exposes the item binding so onBindViewHolder reaches the views without repeated lookups.
     */
    private class OnlineViewHolder(val binding: ItemTeamOnlineBinding) :
        RecyclerView.ViewHolder(binding.root)
}
