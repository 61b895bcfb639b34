/*
 * Shared helpers for the snippets tests. They start a local cloud server and sign the app into it,
 * store snippets and packages directly in the local database and launch the main activity. They
 * also read the snippet list as laid-out rows with labels. The row helpers force a measure and
 * layout before reading, and awaitRows polls until the list matches because updates arrive
 * asynchronously. drop, action and pullToRefresh send events or call handlers directly rather than
 * simulating touches.
 */
package app.snippets

import android.app.Activity
import android.content.Intent
import android.view.DragEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cloud.CloudServer
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity
import com.server.auditor.ssh.client.preferences
import com.server.auditor.ssh.client.signIn
import com.server.auditor.ssh.client.storeBytes
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.ConcurrentHashMap

const val USER = "ann@example.com"

/** The cloud stand-in with the signed-in account, the app pointed at it. */
fun startCloud(accountType: String = "Premium", team: Boolean = false): CloudServer {
    val server = CloudServer().start()
    // The account is added with the same key that signIn then uses.
    server.addAccount(USER, "key-1")
    signIn(USER, "key-1")
    if (team) storeBytes("team_info", "Ops")
    // commit rather than apply, so the base URL and account type are written before the caller
    // launches anything.
    preferences.edit().putString("api_base_url", server.url).putString("key_account_user_type", accountType).commit()
    return server
}

/** Puts an item of [table] into the account's cloud data. */
fun CloudServer.put(table: String, id: Long, vararg fields: Pair<String, Any?>) {
    // The user and table maps are created on first use, and an item with an existing id is
    // replaced.
    data.getOrPut(USER) { ConcurrentHashMap() }.getOrPut(table) { ConcurrentHashMap() }[id] = JsonObject().apply {
        fields.forEach { (key, value) ->
            when (value) {
                // Booleans become 1 or 0, numbers stay as they are, and any other value is stored
                // as its string.
                null -> add(key, JsonNull.INSTANCE)
                is Boolean -> addProperty(key, if (value) 1 else 0)
                is Number -> addProperty(key, value)
                else -> addProperty(key, value.toString())
            }
        }
    }
}

fun member(name: String, id: Long, online: Boolean, email: String = "") = JsonObject().apply {
    addProperty("name", name)
    addProperty("id", id)
    // Unlike put, is_online stays a JSON boolean.
    addProperty("is_online", online)
    addProperty("email", email)
}

/**
 * Empty when the user or the table has no data yet.
 */
fun CloudServer.items(table: String): Collection<JsonObject> = data[USER]?.get(table)?.values.orEmpty()

/** Stores a synced snippet locally and returns its id. */
fun storeSnippet(title: String, script: String = "echo $title", packageId: Long? = null, shared: Boolean = false): Long =
    AppHolder.getInstance().snippetDBAdapter.insert(SnippetDBModel(title, script, false).apply {
        this.packageId = packageId
        isShared = shared
        // scriptStructure gets the same text as the script, which by default is "echo" followed by
        // the title.
        scriptStructure = script
    }, DbAdapterAbstract.STATUS_SYNCED)

fun storePackage(label: String, shared: Boolean = false): Long =
    AppHolder.getInstance().snippetPackageDBAdapter.insert(SnippetPackageDBModel(label, shared), DbAdapterAbstract.STATUS_SYNCED)

/**
 * setup takes the activity through create, start and resume and makes it visible.
 */
fun launchMain(): ActivityController<SshNavigationDrawerActivity> =
    Robolectric.buildActivity(SshNavigationDrawerActivity::class.java).setup()

val Activity.snippets: SnippetsFragment
    get() = (this as SshNavigationDrawerActivity).supportFragmentManager.findFragmentById(R.id.content_frame) as SnippetsFragment

/** The list's rows, laid out. */
fun RecyclerView.rowViews(): List<View> {
    // The fixed 1080 by 8000 pixel size makes the RecyclerView bind its rows; a row outside that
    // height has no view holder and is dropped.
    measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 8000)
    return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
}

/**
 * Throws when the view is missing, instead of returning null.
 */
inline fun <reified T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

inline fun <reified T : View> View.view(id: Int): T = findViewById<T>(id)!!

/**
 * A TextView row is its own label; otherwise header_text is tried, then title, and a row with
 * neither throws.
 */
val View.label: String
    get() = ((this as? TextView) ?: findViewById<TextView>(R.id.header_text) ?: findViewById<TextView>(R.id.title)!!).text.toString()

fun SnippetsFragment.rowViews(): List<View> = requireView().view<RecyclerView>(R.id.recycler_view).rowViews()

fun SnippetsFragment.rows(): List<String> = rowViews().map { it.label }

/**
 * Throws NoSuchElementException when no row carries the label.
 */
fun SnippetsFragment.row(label: String): View = rowViews().first { it.label == label }

/** Waits until the list shows [expected]. */
fun SnippetsFragment.awaitRows(expected: List<String>): List<String> {
    // Keeps the last rows seen, so a timeout reports them next to the expected list.
    var last = emptyList<String>()
    return runCatching { await { rows().also { last = it }.takeIf { it == expected } } }.getOrElse { throw AssertionError("rows $last, expected $expected") }
}

fun SnippetsFragment.pullToRefresh() {
    val layout = requireView().view<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
    // called directly, without any gesture.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** Picks an item of the selection action mode's menu. */
fun SnippetsFragment.action(id: Int) {
    val mode = selectionHelper.actionMode
    // Calls the fragment's own handler, so an action mode must already be active.
    onActionItemClicked(mode, mode.menu.findItem(id))
}

fun clickDialogButton(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    // Idles the main looper so work posted by the click runs before the caller checks.
    idle()
}

fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

/** Drops the dragged rows on this view, as a drag that starts and ends over it. */
fun View.drop() {
    // Both events carry no coordinates and go straight to this view.
    dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build())
    dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build())
}

/**
 * Each call takes the next intent off the queue, so repeated calls return later launches.
 */
fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity
