/*
 * Shows a list of ISelectable items as single-text rows and reports taps through the callback. The
 * adapter owns and mutates the backing list: updateItems replaces its contents wholesale and
 * redraws every row.
 */
package br.com.eldetia.monad.common.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.aldevo.taxista.R

class SelectAdapter<T : ISelectable>(
    val context: Context,
    val items: MutableList<T>,
    val callback: (T) -> Unit
) : RecyclerView.Adapter<SelectAdapter.SelectViewHolder>() {
    class SelectViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.selectable_row, parent, false)
        return SelectViewHolder(view)
    }

    override fun getItemCount(): Int = items.count()

    override fun onBindViewHolder(holder: SelectViewHolder, position: Int) {
        val item = items[position]

        holder.text.text = item.label
        // Set on each bind, so a recycled row reports the item now at its position, not the one it
        // first showed.
        holder.view.setOnClickListener { callback(item) }
    }

    fun updateItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)

        // Full refresh, since no per-item difference is computed.
        notifyDataSetChanged()
    }
}
