/*
 * Form field that wraps a RecyclerView of radio rows. Setting possibleItems rebuilds a
 * RadioSelectAdapter, and value reads and writes that adapter's selectedItem. A tap flows through
 * onItemSelected to changedCallback, and error text lives in a separate TextView.
 */
package br.com.eldetia.monad.common.radioselect

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.eldetia.monad.common.IFormField
import br.com.eldetia.monad.common.checklist.ICheckItem
import br.com.aldevo.taxista.R

class RadioSelectView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IFormField<ICheckItem?> {
    var possibleItems: List<ICheckItem> = listOf()
        set(it) {
            field = it
            refreshAdapter()
        }

    private var enabled_: Boolean = true

    /**
     * Inflated into this view on first access; every later lookup reuses it.
     */
    val view by lazy { inflate(context, R.layout.radio_select_view, this) }

    fun refreshAdapter() {
        // Each call builds a new adapter with no selection, so a new possibleItems
        // clears the current value.
        adapter = RadioSelectAdapter(context, possibleItems, onItemSelected, enabled_)
        view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    var adapter: RadioSelectAdapter? = null

    var changedCallback: ((selectedItem: ICheckItem?) -> Unit)? = null

    /**
     * Reads null and ignores writes until possibleItems is set and an adapter exists; writing does
     * not fire changedCallback.
     */
    override var value: ICheckItem?
        get() = adapter?.selectedItem
        set(it) {
            adapter?.selectedItem = it
        }

    override fun setChangeCallback(callback: (selectedItem: ICheckItem?) -> Unit) {
        changedCallback = callback
    }


    fun disable() {
        // Saved because the rebuilt adapter starts empty; restoring it keeps the choice while the
        // radios turn off.
        val current = value
        enabled_ = false
        refreshAdapter()
        value = current
    }

    override var error: String
        get() = this.view.findViewById<TextView>(R.id.errorMessage).text.toString()
        set(it) {
            this.view.findViewById<TextView>(R.id.errorMessage).text = it
        }

    /**
     * Passes value rather than the item; the two are equal because the adapter stores the
     * selection before calling back.
     */
    val onItemSelected: ((item: ICheckItem) -> Unit) = {
        changedCallback?.invoke(value)
    }
}
