/*
 * Shows each identity's user name in a text row and forwards touches, clicks and long clicks on a
 * row to the listener, together with the row's current adapter position. Callers fill the
 * identities list directly, and the enabled flag is applied while binding.
 */
package adapters

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import viewholders.IdentityItemListener
import viewholders.ItemViewHolder

/** Lists identities by user name; the rows' touches and clicks go to [listener]. */
class IdentityAdapter(private val listener: IdentityItemListener) : RecyclerView.Adapter<ItemViewHolder>() {

    val identities: MutableList<IdentityModels> = ArrayList()
    private var itemsEnabled = true

    fun setItemsEnabled(enabled: Boolean) {
        itemsEnabled = enabled
    }

    override fun getItemCount() = identities.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder = ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_connection_identity, parent, false))
        // The listener is consulted only on ACTION_DOWN. When it returns true, the event is
        // consumed and the row's own touch handling skips it.
        holder.itemView.setOnTouchListener { _, event ->
            event.action == MotionEvent.ACTION_DOWN && listener.onItemTouchStarted(holder.bindingAdapterPosition, holder)
        }
        holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition, holder) }
        // Point() is (0, 0), so no touch location reaches the listener.
        holder.itemView.setOnLongClickListener { listener.onItemLongClick(holder.bindingAdapterPosition, Point(), holder) }
        return holder
    }

    /**
     * Each entry must be an Identity and the row's root a TextView, or the casts throw. isEnabled
     * is set here, so a setItemsEnabled call reaches a row only when that row is bound again.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        (holder.itemView as TextView).text = (identities[position] as IdentityModels.Identity).username
        holder.itemView.isEnabled = itemsEnabled
    }
}
