package extensions

import androidx.fragment.app.Fragment

/** Runs [block] only while the fragment has its view: a call that arrives after the view is gone does nothing. */
fun doOnViewAvailable(fragment: Fragment, block: () -> Unit) {
    if (fragment.view != null) block()
}
