/*
 * Binds weekday labels to rows that each have a checkbox. Every check change is reported to a
 * callback by row position, and the label is coloured by its checked state. Rows start checked
 * when their position is in selectedDays. The parent's context is captured when view holders are
 * created and is used to resolve the colours.
 */
package br.com.aldevo.taxista.alarm.setup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.util.color

class AlarmDaysAdapter(
    private val days: List<String>,
    private val selectedDays: List<Int>,
    private val selectDayCallback: (Int, Boolean) -> Unit) : RecyclerView.Adapter<AlarmDaysAdapter.ViewHolder>() {

    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_alarm_days, parent, false))
    }

    override fun getItemCount() = days.count()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder) {

        // Removes the listener left by an earlier binding of this recycled row, so setting
        // isChecked below does not fire the callback with a stale position.
        itemView.findViewById<CheckBox>(R.id.day_checkBox).setOnCheckedChangeListener(null)
        itemView.findViewById<CheckBox>(R.id.day_checkBox).isChecked = selectedDays.contains(position)

        itemView.findViewById<TextView>(R.id.day_textView).text = days[position]
        itemView.findViewById<TextView>(R.id.day_textView).setTextColor(dayTextColor(itemView.findViewById<CheckBox>(R.id.day_checkBox).isChecked))

        // Tapping anywhere on the row toggles the checkbox, which fires the listener set below.
        itemView.setOnClickListener { it.findViewById<CheckBox>(R.id.day_checkBox).isChecked = !itemView.findViewById<CheckBox>(R.id.day_checkBox).isChecked }

        itemView.findViewById<CheckBox>(R.id.day_checkBox).setOnCheckedChangeListener { _, isChecked ->
            selectDayCallback(position, isChecked)
            itemView.findViewById<TextView>(R.id.day_textView).setTextColor(dayTextColor(isChecked))
        }
    }

    /**
     * Falls back to black or gray while no context has been captured yet.
     */
    private fun dayTextColor(isChecked: Boolean): Int {
        return when (isChecked) {
            true -> context?.let { it.color(R.color.day_selected) } ?: Color.BLACK
            false -> context?.let { it.color(R.color.day_unselected) } ?: Color.GRAY
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
