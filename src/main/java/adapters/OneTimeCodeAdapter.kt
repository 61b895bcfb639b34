/*
 * Shows each code's text in a row and hands the tapped code to the callback. Callers fill codes
 * directly, and the enabled flag is applied at bind time.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import models.OneTimeCode

/** Lists one-time codes; a tap on one hands it to [onCodeClick]. */
class OneTimeCodeAdapter(private val onCodeClick: (OneTimeCode) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val codes: MutableList<OneTimeCode> = ArrayList()
    private var itemsEnabled = true

    fun setItemsEnabled(enabled: Boolean) {
        itemsEnabled = enabled
    }

    override fun getItemCount() = codes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.item_one_time_code, parent, false)
        // The click reads the position at tap time. getOrNull turns NO_POSITION (-1), or a
        // position past the end, into null, so that tap is dropped.
        return object : RecyclerView.ViewHolder(row) {}.also { holder ->
            row.setOnClickListener { codes.getOrNull(holder.bindingAdapterPosition)?.let(onCodeClick) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = codes[position].code
        holder.itemView.isEnabled = itemsEnabled
    }
}
