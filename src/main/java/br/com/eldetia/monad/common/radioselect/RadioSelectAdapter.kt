/*
 * Shows ICheckItem entries as a single-choice radio list. The selection lives in selectedItem, and
 * each bind checks a row only when its item equals it. Checking a radio stores that item, redraws
 * every row and then reports the item through onItemSelected.
 */
package br.com.eldetia.monad.common.radioselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.eldetia.monad.common.checklist.ICheckItem
import br.com.aldevo.taxista.R
import kotlin.properties.Delegates

class RadioSelectAdapter(
    val context: Context,
    val items: List<ICheckItem>,
    val onItemSelected: (ICheckItem) -> Unit,
    val enabled: Boolean?
) : RecyclerView.Adapter<RadioSelectAdapter.RadioSelectViewHolder>() {

    class RadioSelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label = view.findViewById<TextView>(R.id.label)
        val radio = view.findViewById<RadioButton>(R.id.radio)
    }

    /**
     * Every assignment, even of the same item, triggers a full redraw, which is what unchecks the
     * previously chosen row.
     */
    var selectedItem by Delegates.observable<ICheckItem?>(null) { prop, old, new ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioSelectViewHolder =
        RadioSelectViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.radioselect_list_item_monad, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RadioSelectViewHolder, position: Int) {
        val item = items[position]

        //binds the data onto the views
        holder.label.setText(item.label)

        //Toggle on item click
        holder.itemView.setOnClickListener { holder.radio.toggle() }

        //Null the listener (to not trigger events)
        holder.radio.setOnCheckedChangeListener(null)
        //Bind the state
        holder.radio.setChecked(item == selectedItem)

        // When enabled is non-null, it sets the radio's clickable, focusable and enabled state.
        // The row click listener is removed whether it is true or false, so only the radio itself
        // responds.
        enabled?.let { enabled_ ->
            holder.radio.apply {
                isClickable = enabled_
                isFocusable = enabled_
                isEnabled = enabled_
            }
            holder.itemView.setOnClickListener(null)
        }

        // set the listener
        holder.radio.setOnCheckedChangeListener { _, isChecked ->
            selectedItem = item
            holder.radio.isChecked = isChecked
            notifyDataSetChanged()
            // Runs after selectedItem is set, so the callback sees the new selection.
            onItemSelected(item)
        }


    }
}
