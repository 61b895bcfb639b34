package viewholders

import android.graphics.Point

/** Hears touches, clicks and long clicks on the rows of a list. */
interface IdentityItemListener {
    fun onItemTouchStarted(position: Int, holder: ItemViewHolder): Boolean

    fun onItemClick(position: Int, holder: ItemViewHolder)

    fun onItemLongClick(position: Int, point: Point, holder: ItemViewHolder): Boolean
}
