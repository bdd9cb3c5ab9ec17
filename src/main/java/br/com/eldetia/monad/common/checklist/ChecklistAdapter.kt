/*
 * Binds each ChecklistItemState to a row with a label and a checkbox. Checkbox changes are written
 * back into the shared state objects, and onItemSelected is called after each change so the owner
 * can report the new selection.
 */
package br.com.eldetia.monad.common.checklist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.aldevo.taxista.R

class ChecklistAdapter(val context: Context, val items: List<ChecklistView.ChecklistItemState>, val onItemSelected: () -> Unit) : RecyclerView.Adapter<ChecklistAdapter.ChecklistViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistViewHolder {
        return ChecklistViewHolder(LayoutInflater.from(context).inflate(R.layout.checklist_list_item_monad, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ChecklistViewHolder, position: Int) {
        val item = items[position]
        holder.label.text = item.item.label

        // Toggling the checkbox fires its change listener below, so a tap on the row and a tap on
        // the box take one path.
        holder.itemView.setOnClickListener {
            holder.checkbox.toggle()
        }
        // The listener is cleared before isChecked is set so that a recycled holder's old listener
        // cannot write this position's value into another item's state or fire the callback.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = item.checked
        holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
            item.checked = isChecked
            holder.checkbox.isChecked = item.checked
            onItemSelected()
        }
    }


    class ChecklistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label = itemView.findViewById<TextView>(R.id.label)
        val checkbox = itemView.findViewById<CheckBox>(R.id.check)
    }
}
