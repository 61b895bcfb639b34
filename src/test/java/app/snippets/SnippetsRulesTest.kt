/*
 * Runs the snippets screen and the sync layer end to end under Robolectric. The tests cover list
 * order and filters, the selection menu, moving snippets into packages by drag, picking run
 * targets and cloud sync. Each test starts a local cloud server with a chosen account type through
 * startCloud and stores packages, snippets or hosts straight into the local database as already
 * synced. It then launches the main activity and reads the list back through the helpers in
 * SnippetsTestSupport. The account type lives in preferences, so a test that changes it relaunches
 * the activity or reopens the screen before acting again.
 */
package app.snippets

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudServer
import com.google.android.material.button.MaterialButtonToggleGroup
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.app.AppStorage
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.navigation.SnippetPackagesActivity
import com.server.auditor.ssh.client.onboarding.OnboardingActivity
import com.server.auditor.ssh.client.preferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SnippetsRulesTest {
    /**
     * Holds the last cloud the test started so tearDown can stop it; the sync test stops its first
     * server itself and then reassigns this field.
     */
    private var server: CloudServer? = null
    /**
     * A getter, so the singleton is looked up on each use rather than captured once.
     */
    private val holder get() = AppHolder.getInstance()

    @After
    fun tearDown() {
        // Stops only the server held when the test ends; a null field is skipped.
        server?.stop()
    }

    /**
     * The menu belongs to the activity's toolbar, not to the fragment's view, so the item is found
     * through the hosting activity.
     */
    private fun menuItem(fragment: SnippetsFragment, id: Int) = fragment.requireActivity().view<Toolbar>(R.id.toolbar).menu.findItem(id)

    @Test
    fun theListSortsByDateOrNameAndFiltersTeamPersonalAndSearch() {
        server = startCloud(accountType = "Team owner", team = true)
        storePackage("Deploy", shared = true)
        storePackage("Tools")
        storeSnippet("disk")
        storeSnippet("uptime", shared = true)
        val fragment = launchMain().get().snippets
        // Header rows sit between the items; in each section the item stored later comes first, so
        // the opening order is by date, newest first.
        fragment.awaitRows(listOf("Packages", "Tools", "Deploy", "Snippets", "uptime", "disk"))

        fragment.onOptionsItemSelected(menuItem(fragment, R.id.sort_type))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        fragment.awaitRows(listOf("Packages", "Deploy", "Tools", "Snippets", "disk", "uptime"))

        // The toggle group is a private field, so it is reached by reflection.
        val filters = SnippetsFragment::class.java.getDeclaredField("filterToggleGroup").apply { isAccessible = true }
            .get(fragment) as MaterialButtonToggleGroup
        filters.check(R.id.team_only)
        // Team only keeps the shared Deploy and uptime, and personal only keeps Tools and disk;
        // each header stays while its section has an item.
        fragment.awaitRows(listOf("Packages", "Deploy", "Snippets", "uptime"))
        filters.check(R.id.personal_only)
        fragment.awaitRows(listOf("Packages", "Tools", "Snippets", "disk"))
        filters.check(R.id.all_items)
        fragment.awaitRows(listOf("Packages", "Deploy", "Tools", "Snippets", "disk", "uptime"))

        (menuItem(fragment, R.id.search).actionView as SearchView).setQuery("UP", false)
        // "UP" matches uptime regardless of case, and the Packages header drops out because no
        // package matches; the rows are read at once, not awaited.
        assertEquals(listOf("Snippets", "uptime"), fragment.rows())
        (menuItem(fragment, R.id.search).actionView as SearchView).setQuery("zzz", false)
        // With nothing matching, no header is left and the search hint shows instead.
        assertEquals(emptyList<String>(), fragment.rows())
        assertEquals(View.VISIBLE, fragment.requireView().view<TextView>(R.id.search_hint).visibility)
    }

    @Test
    fun theSelectionOffersEditForOneItemShareForUnsharedItemsOfOneKindAndSelectAllSkipsHeaders() {
        server = startCloud(accountType = "Team owner", team = true)
        storePackage("Tools")
        storeSnippet("a")
        storeSnippet("b", shared = true)
        val fragment = launchMain().get().snippets
        fragment.awaitRows(listOf("Packages", "Tools", "Snippets", "b", "a"))
        // A lambda, because the action mode and its menu must be read again after each click.
        val menu = { fragment.selectionHelper.actionMode.menu }

        // A long click starts the selection with the single unshared snippet a, which offers edit,
        // share and duplicate.
        fragment.row("a").performLongClick()
        assertTrue(menu().findItem(R.id.edit).isVisible && menu().findItem(R.id.share).isVisible && menu().findItem(R.id.duplicate).isVisible)
        // Adding the shared b makes two items, so edit hides; share stays because a is still
        // unshared.
        fragment.row("b").performClick()
        assertFalse(menu().findItem(R.id.edit).isVisible)
        assertTrue(menu().findItem(R.id.share).isVisible)
        // Deselecting a leaves only the shared b, so share hides.
        fragment.row("a").performClick()
        assertFalse(menu().findItem(R.id.share).isVisible)
        // Adding the package Tools mixes kinds with snippet b, and share stays hidden.
        fragment.row("Tools").performClick()
        assertFalse(menu().findItem(R.id.share).isVisible)

        // Select all picks Tools, b and a, three items out of five rows, skipping the two headers.
        fragment.action(R.id.select_all)
        assertEquals(3, fragment.snippetAdapter.selectedCount)
        fragment.action(R.id.clear_selection)
        assertFalse(fragment.selectionHelper.isActionModeActive)
    }

    @Test
    fun onlyTheTeamOwnerMovesSharedSnippetsAndAMoveKeepsSnippetAndPackageSharingAlike() {
        server = startCloud(accountType = "Team member", team = true)
        val tools = storePackage("Tools")
        val team = storePackage("Team", shared = true)
        val shared = storeSnippet("shared", shared = true)
        val personal = storeSnippet("personal")
        var fragment = launchMain().get().snippets
        fragment.awaitRows(listOf("Packages", "Team", "Tools", "Snippets", "personal", "shared"))

        // The long click selects the shared snippet, and drop onto Tools tries to move it there.
        fragment.row("shared").performLongClick()
        fragment.row("Tools").drop()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_edit_only_owner),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The member gets the owner-only alert and the snippet stays outside any package.
        assertEquals(null, holder.snippetDBAdapter.getItemByLocalId(shared).packageId)

        // commit writes at once, and a fresh activity is launched so the screen reads the new
        // account type.
        preferences.edit().putString("key_account_user_type", "Team owner").commit()
        fragment = launchMain().get().snippets
        fragment.awaitRows(listOf("Packages", "Team", "Tools", "Snippets", "personal", "shared"))
        fragment.row("personal").performLongClick()
        fragment.row("Team").drop()
        // The move into the shared Team completes asynchronously, so it is awaited; the snippet
        // then turns shared to match its package.
        await { holder.snippetDBAdapter.getItemByLocalId(personal).takeIf { it.packageId == team } }
        assertTrue(holder.snippetDBAdapter.getItemByLocalId(personal).isShared)

        // personal now sits inside Team and is no longer listed among the top-level snippets.
        fragment.awaitRows(listOf("Packages", "Team", "Tools", "Snippets", "shared"))
        fragment.row("shared").performLongClick()
        fragment.row("Tools").drop()
        // Moving the shared snippet into the unshared Tools asks first; confirming puts it in
        // Tools.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(tools, holder.snippetDBAdapter.getItemByLocalId(shared).packageId)
        // Confirming also opens the package editor, taken here from the application's queue of
        // started activities, with Tools' local id as the id extra.
        val editor = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SnippetPackagesActivity::class.java.name, editor.component!!.className)
        assertEquals(tools, editor.getLongExtra("id", -1))
    }

    private fun storeHost(label: String): Long {
        // The remote config goes in first because the host model takes its returned id; both rows
        // are marked synced, so no sync is pending.
        val config = holder.sshRemoteConfigDBAdapter.insert(SshRemoteConfigDBModel(22, "ann", "pw", false, null), DbAdapterAbstract.STATUS_SYNCED)
        return holder.hostDBAdapter.insert(HostDBModel(label, "127.0.0.1", "ssh", null, config), DbAdapterAbstract.STATUS_SYNCED)
    }

    /**
     * The target list is the container's first child; any other view there fails the cast.
     */
    private fun targets(activity: android.app.Activity): RecyclerView =
        (activity.view<android.view.ViewGroup>(R.id.targets_container).getChildAt(0) as RecyclerView)

    @Test
    fun restoringTheLastPickSkipsHostsGoneSinceAndAFreeAccountRunsOnOneTargetOnly() {
        server = startCloud(accountType = "Premium")
        storeSnippet("uptime")
        val first = storeHost("first")
        val second = storeHost("second")
        val activity = launchMain().get()
        activity.snippets.awaitRows(listOf("Snippets", "uptime"))
        // Clicking a snippet opens the target picker, and idle runs the work posted on the main
        // looper.
        activity.snippets.row("uptime").performClick()
        idle()
        await { targets(activity).rowViews().takeIf { it.size == 2 } }!!.forEach { it.performClick() }
        activity.view<Button>(R.id.run_button).performClick()
        idle()
        // The host ids reach the started activity as an Integer list, so the Long ids are
        // converted before comparing.
        assertEquals(arrayListOf(first.toInt(), second.toInt()), activity.nextStarted().getIntegerArrayListExtra("snippet_processing_host_ids_list"))

        holder.hostDBAdapter.remove(first)
        activity.snippets.awaitRows(listOf("Snippets", "uptime"))
        activity.snippets.row("uptime").performClick()
        idle()
        await { targets(activity).rowViews().takeIf { it.size == 1 } }
        // Restore brings back the last pick of first and second, minus the removed host, so only
        // second is sent.
        activity.view<Button>(R.id.restore_button).performClick()
        activity.view<Button>(R.id.run_button).performClick()
        idle()
        assertEquals(arrayListOf(second.toInt()), activity.nextStarted().getIntegerArrayListExtra("snippet_processing_host_ids_list"))

        preferences.edit().putString("key_account_user_type", "Free").commit()
        storeHost("third")
        activity.snippets.awaitRows(listOf("Snippets", "uptime"))
        activity.snippets.row("uptime").performClick()
        idle()
        await { targets(activity).rowViews().takeIf { it.size == 2 } }!!.forEach { it.performClick() }
        activity.view<Button>(R.id.run_button).performClick()
        // A Free account with two targets picked gets onboarding instead of a run.
        assertEquals(OnboardingActivity::class.java.name, activity.nextStarted().component!!.className)
    }

    @Test
    fun theSyncKeepsChangesTheCloudMissedAndSendsReferencesAndDeletionsByCloudId() {
        server = startCloud()
        // The snippet points at the package by its local id.
        val packageId = holder.snippetPackageApiAdapter.postItem(SnippetPackageDBModel("Tools", false))
        holder.snippetApiAdapter.postItem(SnippetDBModel("uptime", "uptime", false).apply { this.packageId = packageId })
        server!!.stop()
        // With the server down the commit returns false, and the snippet still matches status = 1
        // afterwards.
        assertFalse(runBlocking { holder.syncManager.commit() })
        assertEquals(1, holder.snippetDBAdapter.getItemList("status = 1").size)

        // A new, empty server; startCloud also repoints the app's base URL at it.
        server = startCloud()
        assertTrue(runBlocking { holder.syncManager.commit() })
        val cloudPackage = server!!.data[USER]!!["snippet_packages"]!!.keys.single()
        // The uploaded snippet carries the package's cloud id, while the local row keeps the local
        // package id.
        assertEquals(cloudPackage, server!!.items("snippets").single()["package_id"].asLong)
        assertEquals(packageId, holder.snippetDBAdapter.itemListWhichNotDeleted.single().packageId)

        holder.snippetPackageApiAdapter.deleteItem(holder.snippetPackageDBAdapter.getItemByLocalId(packageId))
        // After the commit, the deleted package is gone from the cloud and, with the null filter
        // matching every row, from the local table too.
        assertTrue(runBlocking { holder.syncManager.commit() })
        assertTrue(server!!.items("snippet_packages").isEmpty())
        assertTrue(holder.snippetPackageDBAdapter.getItemList(null).isEmpty())
    }

    @Test
    fun theProfileSyncRefreshesTheAccountTypeBeforeTheData() {
        server = startCloud(accountType = "Free")
        // The local account type starts as Free while the cloud user says Team owner.
        server!!.addUser(USER, null).userType = "Team owner"
        assertTrue(runBlocking { holder.syncManager.startProfileAndBulkSync() })
        // Team owner and pro access show up locally only if the sync brought the cloud's user type
        // across.
        assertTrue(AppStorage.getInstance().isTeamOwner && AppStorage.getInstance().hasProAccess())
    }
}
