/*
 * Runs whole snippet and team flows on Robolectric activities against a local CloudServer, which
 * each test starts with a team-owner account and stops afterwards. Data is either put on the
 * server and pulled in, or stored straight into the local database adapters reached through
 * AppHolder. The tests then drive the screens with clicks, long clicks and drops, and await the
 * rows, started intents and server records that should follow. Activities started for a result are
 * built by hand from the captured intent, and their result is handed back to the activity that
 * started them.
 */
package app.snippets

import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudServer
import com.google.android.material.tabs.TabLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.SshHost
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.fragments.snippets.SnippetProcessingActivity
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import com.server.auditor.ssh.client.navigation.NavigationRouterResizableActivity
import com.server.auditor.ssh.client.navigation.SnippetPackagesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SnippetsJobsTest {
    private lateinit var server: CloudServer
    /**
     * This is a getter, so each use reads AppHolder.getInstance() afresh instead of holding one
     * instance.
     */
    private val holder get() = AppHolder.getInstance()

    @Before
    fun setUp() {
        server = startCloud(accountType = "Team owner", team = true)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun pullToRefreshBringsTheAccountsSnippetsPackagesAndHostsFromTheCloud() {
        // The server records are linked by id. Package 101 holds snippet 102, snippet 103 has no
        // package, group 105 and host 106 both use config 104, and snippet_hosts 107 ties snippet
        // 102 to host 106.
        server.put("snippet_packages", 101, "label" to "Deploy", "is_shared" to false)
        server.put("snippets", 102, "title" to "uptime", "script" to "uptime", "package_id" to 101, "is_shared" to false)
        server.put("snippets", 103, "title" to "list files", "script" to "ls", "package_id" to null, "is_shared" to false)
        server.put("ssh_config", 104, "port" to 2222, "username" to "ann", "password" to "pw", "use_mosh" to false)
        server.put("groups", 105, "label" to "prod", "ssh_config_id" to 104, "is_shared" to false)
        server.put("hosts", 106, "label" to "web", "address" to "127.0.0.1", "type" to "ssh", "group_id" to 105, "ssh_config_id" to 104)
        server.put("snippet_hosts", 107, "snippet_id" to 102, "host_id" to 106)
        val fragment = launchMain().get().snippets

        fragment.pullToRefresh()

        // Only top-level items show: Deploy under Packages and the unpackaged list files under
        // Snippets, while uptime stays inside Deploy.
        fragment.awaitRows(listOf("Packages", "Deploy", "Snippets", "list files"))
        val host = holder.hostDBAdapter.itemListWhichNotDeleted.single()
        // The host's config is found by its local id, so the remote ssh_config_id 104 was turned
        // into a local reference during the pull.
        val config = holder.sshRemoteConfigDBAdapter.getItemByLocalId(host.sshConfigId)
        assertEquals(listOf("web", "127.0.0.1", 2222, "ann", "pw"), listOf(host.label, host.address, config.port, config.username, config.password))
        val link = holder.snippetHostDBAdapter.itemListWhichNotDeleted.single()
        // The link points at local ids: its snippet resolves to uptime, and its host id equals the
        // stored host's idInDatabase.
        assertEquals(listOf("uptime", host.idInDatabase), listOf(holder.snippetDBAdapter.getItemByLocalId(link.snippetId).title, link.hostId))
        fragment.row("Deploy").performClick()
        // Inside a package the rows hold only its snippets, with no section header.
        assertEquals(listOf("uptime"), fragment.rows())
    }

    @Test
    fun aSnippetIsCreatedFromTheFabMenuThenEditedAndTheSyncUploadsIt() {
        val activity = launchMain().get()
        activity.view<View>(R.id.new_snippet_button).performClick()
        idle()
        activity.view<EditText>(R.id.snippet_title).setText("disk")
        activity.view<EditText>(R.id.snippet_script).setText("df -h")
        activity.view<View>(R.id.save_button).performClick()
        idle()
        activity.snippets.awaitRows(listOf("Snippets", "disk"))

        // The long click picks the row, and the edit action is then taken on it.
        activity.snippets.row("disk").performLongClick()
        activity.snippets.action(R.id.edit)
        idle()
        activity.view<EditText>(R.id.snippet_title).setText("disk usage")
        activity.view<View>(R.id.save_button).performClick()
        idle()

        activity.snippets.awaitRows(listOf("Snippets", "disk usage"))
        // Waits until the server holds exactly one snippet with the new title and the unchanged
        // script, so the upload carried the edit without touching the script.
        await { server.items("snippets").singleOrNull()?.takeIf { it["title"].asString == "disk usage" && it["script"].asString == "df -h" } }
    }

    @Test
    fun aPackageIsCreatedInItsEditorAndSnippetsAreDraggedIntoItAndOut() {
        storeSnippet("a")
        storeSnippet("b")
        val activity = launchMain().get()
        val fragment = activity.snippets
        // b was stored second and is listed above a.
        fragment.awaitRows(listOf("Snippets", "b", "a"))
        activity.view<View>(R.id.new_package_button).performClick()
        // The editor is started for a result, so the test builds it from the captured intent and
        // later passes its result code and intent back through receiveResult.
        val editorIntent = shadowOf(activity).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(SnippetPackagesActivity::class.java, editorIntent.intent).setup().get()
        editor.view<EditText>(R.id.package_name).setText("Tools")
        editor.view<Button>(R.id.save_button).performClick()
        assertTrue(editor.isFinishing)
        shadowOf(activity).receiveResult(editorIntent.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        fragment.awaitRows(listOf("Packages", "Tools", "Snippets", "b", "a"))

        fragment.row("a").performLongClick()
        // Dropping the long-pressed a on the Tools row moves it into the package. Only b is left
        // at the top level, and the Tools footer counts 1 snippet.
        fragment.row("Tools").drop()
        fragment.awaitRows(listOf("Packages", "Tools", "Snippets", "b"))
        assertEquals("1 snippet", fragment.row("Tools").view<TextView>(R.id.footer_text).text.toString())

        fragment.row("Tools").performClick()
        assertEquals(listOf("a"), fragment.rows())
        fragment.row("a").performLongClick()
        // A drop on a snippet row, even its own, leaves it in the package.
        fragment.row("a").drop()
        assertTrue(holder.snippetDBAdapter.itemListWhichNotDeleted.single { it.title == "a" }.packageId != null)
        // The first child of the path layout is the top breadcrumb. Dropping a there moves it out
        // of Tools, which leaves the open package empty, and clicking the breadcrumb returns to
        // the top level, where Tools, b and a are listed.
        val topCrumb = fragment.requireView().view<android.view.ViewGroup>(R.id.gird_path_layout_parent).getChildAt(0)
        topCrumb.drop()
        fragment.awaitRows(emptyList())
        topCrumb.performClick()
        fragment.awaitRows(listOf("Packages", "Tools", "Snippets", "b", "a"))
    }

    @Test
    fun snippetsAreDuplicatedAndDeletedThroughTheSelection() {
        storeSnippet("a")
        storeSnippet("b")
        val fragment = launchMain().get().snippets
        fragment.awaitRows(listOf("Snippets", "b", "a"))

        fragment.row("b").performLongClick()
        fragment.action(R.id.duplicate)
        // The duplicate gets the suffix " (copy)" and is listed first.
        fragment.awaitRows(listOf("Snippets", "b (copy)", "b", "a"))

        fragment.row("a").performLongClick()
        fragment.action(R.id.delete)
        // Deletion waits on a confirmation dialog, and the positive button confirms it.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        fragment.awaitRows(listOf("Snippets", "b (copy)", "b"))

        fragment.row("b").performLongClick()
        fragment.action(R.id.select_all)
        // Select all widens the selection begun on b to every row before the delete.
        fragment.action(R.id.delete)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        fragment.awaitRows(emptyList())
        // The adapter's full list, not only its not-deleted items, has to become empty.
        await { holder.snippetDBAdapter.getItemList(null).takeIf { it.isEmpty() } }
    }

    private fun storeHost(label: String, groupId: Long? = null, port: Int = 22): Long {
        val config = holder.sshRemoteConfigDBAdapter.insert(SshRemoteConfigDBModel(port, "ann", "pw", false, null), DbAdapterAbstract.STATUS_SYNCED)
        return holder.hostDBAdapter.insert(HostDBModel(label, "127.0.0.1", "ssh", groupId, config), DbAdapterAbstract.STATUS_SYNCED)
    }

    /**
     * The targets container's first child must be a RecyclerView; rowViews then gives its row
     * views.
     */
    private fun Activity.targetRows(): List<View> = view<View>(R.id.targets_container)
        .let { (it as android.view.ViewGroup).getChildAt(0) as RecyclerView }.rowViews()

    @Test
    fun aSnippetRunsOnTheHostsPickedForItAndTheLastPickIsOfferedAgain() {
        storeSnippet("uptime")
        val sshHost = SshHost(password = "pw")
        // The stored host takes the port of sshHost and the same password pw, so the run is aimed
        // at it.
        val web = storeHost("web", port = sshHost.port)
        val activity = launchMain().get()
        activity.snippets.awaitRows(listOf("Snippets", "uptime"))

        activity.snippets.row("uptime").performClick()
        idle()
        await { activity.targetRows().firstOrNull { it.label == "web" } }!!.performClick()
        activity.view<Button>(R.id.run_button).performClick()
        idle()

        val run = activity.nextStarted()
        assertEquals(SnippetProcessingActivity::class.java.name, run.component!!.className)
        // The started intent carries the picked host's local id, narrowed to an Int, in an integer
        // list.
        assertEquals(arrayListOf(web.toInt()), run.getIntegerArrayListExtra("snippet_processing_host_ids_list"))
        val processing = Robolectric.buildActivity(SnippetProcessingActivity::class.java, run).setup().get()
        assertEquals("uptime", processing.view<TextView>(R.id.snippet_title).text.toString())
        // The host's key is new: confirming it connects, and the snippet's output is shown under the host's label.
        await { processing.supportFragmentManager.fragments.singleOrNull()?.view?.findViewById<View>(R.id.confirm_button) }.performClick()
        // Waits until the processing root has two children; the second one is the output text.
        val output = await { processing.view<android.view.ViewGroup>(R.id.snippet_processing_root).takeIf { it.childCount == 2 }?.getChildAt(1) as TextView? }
        // The expected text is the host label, a colon and a newline, then uptime.
        assertEquals("web:\nuptime", output.text.toString())
        sshHost.stop()

        activity.snippets.awaitRows(listOf("Snippets", "uptime"))
        activity.snippets.row("uptime").performClick()
        idle()
        val restore = activity.view<Button>(R.id.restore_button)
        // After a run, the host picker offers the last selection again, with its host count in the
        // button label.
        assertEquals("Restore previous selection (1 host)", restore.text.toString())
        restore.performClick()
        activity.view<Button>(R.id.run_button).performClick()
        idle()
        // Restoring puts back the same host, so the second run starts with the same id.
        assertEquals(arrayListOf(web.toInt()), activity.nextStarted().getIntegerArrayListExtra("snippet_processing_host_ids_list"))
    }

    @Test
    fun aSyncedSnippetWithVariablesAsksForTheirValuesBeforeItsHostsArePicked() {
        // The script holds one variable, name, in the {{name}} form that the pattern in
        // SnippetVariablesHelper matches.
        server.put("snippets", 102, "title" to "greet", "script" to "echo {{name}}", "package_id" to null, "is_shared" to false)
        val activity = launchMain().get()
        activity.snippets.pullToRefresh()
        activity.snippets.awaitRows(listOf("Snippets", "greet"))

        activity.snippets.row("greet").performClick()
        // Clicking a snippet that has a variable first starts the variables screen for a result,
        // not the host picker.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NavigationRouterResizableActivity::class.java.name, request.intent.component!!.className)
        val variables = Robolectric.buildActivity(NavigationRouterResizableActivity::class.java, request.intent).setup().get()
        (variables.view<android.view.ViewGroup>(R.id.variables_container).getChildAt(0) as EditText).setText("world")
        variables.view<View>(R.id.run_button).performClick()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(variables).resultIntent)
        idle()

        await { activity.targetRows().takeIf { activity.view<View>(R.id.run_button) != null } }
        // The result carries the snippet with world put in place of {{name}}.
        assertEquals("echo world", shadowOf(variables).resultIntent
            .getParcelableExtra<com.server.auditor.ssh.client.models.SnippetItem>("snippetItemExtraKey")!!.script)
    }

    @Test
    fun chosenSnippetsAreListedOnTheShareScreenAndSharedWithTheTeam() {
        storeSnippet("a")
        val activity = launchMain().get()
        activity.snippets.awaitRows(listOf("Snippets", "a"))
        activity.snippets.row("a").performLongClick()
        activity.snippets.action(R.id.share)

        val intent: Intent = activity.nextStarted()
        // Share opens the share container with this action instead of staying on the list.
        assertEquals("snippetSharingFeature", intent.action)
        val share = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, intent).setup().get()
        await { share.view<TextView>(R.id.share_items).text.toString().takeIf { it == "a" } }
        share.view<View>(R.id.share_button).performClick()
        idle()

        assertTrue(share.isFinishing)
        // The server copy must end up with is_shared set to 1.
        await { server.items("snippets").singleOrNull()?.takeIf { it["title"].asString == "a" && it["is_shared"].asInt == 1 } }
    }
}

/**
 * The team screens run against the same kind of cloud server, which is set up and stopped around
 * each test.
 */
@RunWith(RobolectricTestRunner::class)
class TeamJobsTest {
    private lateinit var server: CloudServer

    @Before
    fun setUp() {
        server = startCloud(accountType = "Team owner", team = true)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theTeamTabListsTheMembersAndCopiesTheInvitationLinkOncePerMinute() {
        // Members are stored per user on the server, and the list is expected to keep this order.
        server.teamMembers[USER] = listOf(member("Bob", 7, true), member("eve", 0, false))
        server.invitationLinks[USER] = "https://invite.example/team"
        val activity = launchMain().get()
        activity.view<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        idle()

        val list = activity.view<RecyclerView>(R.id.online_list)
        await { list.rowViews().map { it.view<TextView>(R.id.name).text.toString() }.takeIf { it == listOf("Bob", "eve") } }
        // The letter view shows the second member's first letter in upper case.
        assertEquals("E", list.rowViews()[1].view<TextView>(R.id.letter).text.toString())
        val copy = activity.view<Button>(R.id.copy_invitation_link)
        copy.performClick()
        // The first click copies the link and relabels the button Copied.
        await { copy.text.toString().takeIf { it == "Copied" } }
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("https://invite.example/team", clipboard!!.primaryClip!!.getItemAt(0).text.toString())

        copy.performClick()
        // After the second click, the button comes back to its normal label and is enabled.
        await { copy.text.toString().takeIf { it == "Copy invitation link" && copy.isEnabled } }
    }

    @Test
    fun severalGroupsAreSharedWithTheTeamAndItsMembersListed() {
        server.teamMembers[USER] = listOf(member("Bob", 7, true, "bob@example.com"))
        val groups = AppHolder.getInstance().groupDBAdapter
        val prod = groups.insert(GroupDBModel("prod", null, false), DbAdapterAbstract.STATUS_UPDATE_FAILED)
        val dev = groups.insert(GroupDBModel("dev", null, false), DbAdapterAbstract.STATUS_UPDATE_FAILED)
        // A third group is stored but not passed in the intent, so it serves as the case that must
        // stay unshared.
        groups.insert(GroupDBModel("home", null, false), DbAdapterAbstract.STATUS_UPDATE_FAILED)
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentNavigationContainerActivity::class.java)
            .setAction("manyGroupsSharedMembers").putExtra("groupIds", longArrayOf(prod, dev))
        val activity = Robolectric.buildActivity(FragmentNavigationContainerActivity::class.java, intent).setup().get()

        // Each row of these lists is a single TextView.
        fun RecyclerView.texts() = rowViews().map { (it as TextView).text.toString() }
        // Waits until the list has an adapter and at least one row before reading it.
        await { activity.view<RecyclerView>(R.id.shared_groups_list).takeIf { it.adapter != null }?.texts()?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("prod", "dev"), activity.view<RecyclerView>(R.id.shared_groups_list).texts())
        assertEquals(listOf("bob@example.com"), activity.view<RecyclerView>(R.id.emails_list).texts())
        // Every group reaches the server, but only the two passed in the intent are shared.
        assertEquals(mapOf("prod" to 1, "dev" to 1, "home" to 0), server.items("groups").associate { it["label"].asString to it["is_shared"].asInt })
    }
}
