package app.ui.util

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.annotation.AttrRes
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import utils.TimeFormatter

/** Whether the snippets' add-package button is offered. */
class FabState {
    fun isVisible() = true
}

/** The snippet list's filters: all items, the team's or the personal ones. */
enum class FilterMode { All, TeamOnly, PersonalOnly }

/** Puts a search view on a menu item and hands its expansion and query to listeners. */
class SearchViewBinder(private val activity: FragmentActivity, private val item: MenuItemImpl) {
    private val searchView = SearchView(activity)

    fun bind() {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        item.setActionView(searchView)
    }

    fun setExpandListener(listener: MenuItem.OnActionExpandListener) {
        item.setOnActionExpandListener(listener)
    }

    fun setQueryListener(listener: SearchView.OnQueryTextListener) {
        searchView.setOnQueryTextListener(listener)
    }
}

object ThemeColors {
    /** The colour that the theme gives the attribute. */
    @JvmStatic
    fun resolveColor(context: Context, @AttrRes attr: Int): Int = context.getMaterialColor(attr)
}

object SnackbarHelper {
    fun make(context: Context, view: View, message: String, duration: Int): Snackbar = Snackbar.make(context, view, message, duration)
}

/** Seconds as mm:ss, e.g. 75 gives "01:15". */
fun Int.formatAsMmSs(): String = TimeFormatter.formatMmSs(this)
