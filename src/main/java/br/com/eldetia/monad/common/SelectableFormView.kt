/*
 * Displays a form field that shows a selected ISelectable's label, along with title, info, hint
 * and error texts and an end icon, all from the selectable_form_view layout. Each property's
 * setter or observer writes its new value straight into a child view looked up by id, so the
 * layout must be inflated before any property is assigned; initView does that first, during
 * construction. Setting value rewrites text from the item's label, and setting error switches the
 * end icon. XML attributes seed the properties once.
 */
package br.com.eldetia.monad.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import br.com.eldetia.monad.common.select.ISelectable
import br.com.aldevo.taxista.R
import kotlin.properties.Delegates

class SelectableFormView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IFormField<ISelectable?> {
    override fun setChangeCallback(callback: (ISelectable?) -> Unit) {
        this.changedCallback = callback
    }

    var changedCallback: ((ISelectable?) -> Unit)? = null

    /**
     * Drawable resource id for the end image; null clears the image instead of leaving the
     * previous drawable in place.
     */
    var rightIcon: Int? = null
        set(value) {
            field = value
            if (value != null) {
                findViewById<ImageView>(R.id.imageViewEnd).setImageResource(value)
            } else {
                findViewById<ImageView>(R.id.imageViewEnd).setImageDrawable(null)
            }
        }

    /**
     * A selection shows its label in the edit text, and null shows an empty string;
     * changedCallback is not called from this setter.
     */
    override var value: ISelectable? = null
        set(value) {
            field = value
            text = value?.label ?: ""
        }

    var title: String by Delegates.observable("") { _, _, newValue ->
        findViewById<TextView>(R.id.titleTextView).text = newValue
    }

    var info: String by Delegates.observable("") { _, _, newValue ->
        findViewById<TextView>(R.id.infoTextView).text = newValue
    }

    /**
     * A non-empty error puts the error drawable in rightIcon, and an empty one clears rightIcon,
     * removing any icon set before, including one from XML.
     */
    override var error: String by Delegates.observable("") { _, _, newValue ->
        findViewById<TextView>(R.id.errorTextView).text = newValue
        if (newValue.isEmpty()) {
            rightIcon = null
        } else {
            rightIcon = R.drawable.ic_error_outline_red_24dp
        }
    }

    var text: String by Delegates.observable("") { _, _, newValue ->
        findViewById<TextView>(R.id.editText).text = newValue
    }

    var hint: String by Delegates.observable("") { _, _, newValue ->
        findViewById<TextView>(R.id.editText).hint = newValue
    }

    /**
     * The observer runs after the backing value is stored, so reading enabled_ here already yields
     * newValue.
     */
    var enabled_: Boolean by Delegates.observable(true) { _, _, newValue ->
        findViewById<TextView>(R.id.editText).isEnabled = enabled_
    }

    init {
        initView(attrs)
    }


    private fun initView(attrs: AttributeSet) {
        // Inflation has to come first, because every property observer assigned below looks up
        // child views by id.
        View.inflate(context, R.layout.selectable_form_view, this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.SelectableFormView)
        try {
            // The edit text is seeded from the editMaskSel attribute, and a missing string
            // attribute becomes an empty string.
            this.text = array.getString(R.styleable.SelectableFormView_editMaskSel) ?: ""
            this.info = array.getString(R.styleable.SelectableFormView_infoSel) ?: ""
            this.error = array.getString(R.styleable.SelectableFormView_errorSel) ?: ""
            this.title = array.getString(R.styleable.SelectableFormView_titleSel) ?: ""
            this.hint = array.getString(R.styleable.SelectableFormView_hintSel) ?: ""
            this.enabled_ = array.getBoolean(R.styleable.SelectableFormView_enabledSel, true)
            // error was applied above, so a non-zero icon id here overrides the icon that error
            // chose; 0 means the attribute is absent and keeps error's choice.
            val iconResource = array.getResourceId(R.styleable.SelectableFormView_rightIconSel, 0)
            if (iconResource != 0) {
                rightIcon = iconResource
            }
        } finally {
            // The typed array is recycled even if reading an attribute throws.
            array.recycle()
        }
    }
}
