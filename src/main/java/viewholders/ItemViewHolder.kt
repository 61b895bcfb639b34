package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row whose clicks go to an [IdentityItemListener]. */
open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
