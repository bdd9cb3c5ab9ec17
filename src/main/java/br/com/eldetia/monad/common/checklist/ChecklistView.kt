/*
 * A form field that shows ICheckItem objects as checkboxes and gives the checked ones as its
 * value. Setting possibleItems rebuilds the ChecklistItemState list with every item unchecked.
 * Setting value marks the matching states. Both rebuild the adapter over that same list, so the
 * adapter edits the states that the value getter reads. Each checkbox change calls changedCallback
 * with the recomputed value.
 */
package br.com.eldetia.monad.common.checklist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.eldetia.monad.common.IFormField
import br.com.aldevo.taxista.R
import kotlin.collections.emptyList

class ChecklistView(context: Context, attributeSet: AttributeSet?): FrameLayout(context, attributeSet), IFormField<List<ICheckItem>> {
    val view: View by lazy {
        inflate(context, R.layout.check_list_view, this)
    }
    var changedCallback: ((List<ICheckItem>) -> Unit)? = null

    var possibleItems: List<ICheckItem> = emptyList()
        set(value) {
            field = value

            itemsRepresentation.apply {
                clear()
                addAll(value.map { ChecklistItemState(it) })
            }

            refreshAdapter()
        }

    private val itemsRepresentation = arrayListOf<ChecklistItemState>()

    override var value: List<ICheckItem>
        get() = itemsRepresentation.filter { it.checked }.map { it.item }
        set(value) {
            itemsRepresentation.map { it.checked = false }
            // Matching uses `in`, so ICheckItem equality decides which items match, and entries of
            // value that are absent from possibleItems are ignored.
            itemsRepresentation.filter { it.item in value }.map { it.checked = true }
            refreshAdapter()
        }

    class ChecklistItemState(val item: ICheckItem, var checked: Boolean = false)

    override var error: String = ""

    /**
     * value is read when the lambda runs, so the callback receives the selection after the change.
     */
    val onItemSelected: () -> Unit = { changedCallback?.invoke(value) }

    override fun setChangeCallback(callback: (List<ICheckItem>) -> Unit) {
        changedCallback = callback
    }

    fun refreshAdapter() {
        val adapter = ChecklistAdapter(context, itemsRepresentation, onItemSelected)
        view.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }
}
