/*
 * Adapter showing a list of strings, one per row. Each row is inflated from the given layout,
 * whose root must be a TextView because binding casts to it.
 */
package com.server.auditor.ssh.client.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** Shows each text in a row of [layout], a text view. */
class TextListAdapter(
    private val items: List<String>,
    @LayoutRes private val layout: Int = android.R.layout.simple_list_item_1
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The holder adds nothing; all binding happens in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(layout, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position]
    }

    override fun getItemCount() = items.size
}
