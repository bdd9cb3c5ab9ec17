/*
 * Provides a date form field: a FrameLayout that inflates form_text_field, reads styled attributes
 * for title, hint, masks and date bounds, and checks typed text as a LocalDate. Property setters
 * push values straight into child views looked up by id, so the layout must be inflated first,
 * which init does. On each edit, a text watcher parses the text with dateMask, checks it against
 * minDate and maxDate, and sets error. It then reports the date or null through changedCallback.
 * Assigning value formats it back into the edit text with the same mask.
 */
package br.com.eldetia.monad.common

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.Log
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import br.com.eldetia.monad.common.data.monthYearOnlyShim
import br.com.aldevo.taxista.R
import com.redmadrobot.inputmask.MaskedTextChangedListener
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Uses dd/MM/yyyy unless a pattern is given; FormDateView passes its dateMask, so the shown text
 * matches what the watcher parses back.
 */
public fun LocalDate.toPtBRString(dateMask: String = "dd/MM/yyyy") = this.format(DateTimeFormatter.ofPattern(dateMask))

class FormDateView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    IFormField<LocalDate?> {
    // One pattern both formats value and parses typed text; initView reads it from the dateMask
    // attribute, defaulting to dd/MM/yyyy.
    private lateinit var dateMask: String
    // Bounds are kept as text and parsed with LocalDate.parse on every edit, so they need ISO form
    // such as yyyy-MM-dd. Null skips the check, and an unparseable bound sends the edit to the
    // catch branch.
    var minDate: String? = null
    // Null falls back to a generic invalid-date message; initView resets both messages to null.
    var minDateErrorMessage: String? = null
    var maxDate: String? = null
    var maxDateErrorMessage: String? = null

    override var value: LocalDate? = null
        set(value) {
            field = value
            // Only a non-null value reaches the edit text, so assigning null leaves the current
            // text. Typing never writes back here; parsed dates leave only through
            // changedCallback.
            if (value != null) {
                text = value?.toPtBRString(dateMask) ?: ""
            }
        }

    var title: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.titleTextView).text = value
        }

    var info: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.infoTextView).text = value
        }

    override var error: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.errorTextView).text = value
            // An empty error clears the end icon and any other text shows the error icon, so an
            // error replaces a rightIcon set earlier.
            if (value.isEmpty()) {
                rightIcon = null
            } else {
                rightIcon = R.drawable.ic_error_outline_red_24dp
            }
        }

    var text: String = ""
        set(value) {
            field = value

            // setText fires the text watchers, including the parsing one, so equal text is skipped
            // to avoid a redundant parse and callback.
            if (findViewById<EditText>(R.id.editText).text.toString() != field) {
                findViewById<EditText>(R.id.editText).setText(field)
            }
        }

    var hint: String = ""
        set(value) {
            field = value
            findViewById<EditText>(R.id.editText).hint = value
        }

    var editMask: String? = null
        set(value) {
            field = value
            // Null or empty masks are ignored; initView passes empty when the attribute is absent.
            // One listener serves as both text watcher and focus listener.
            if (value != null && value.isNotEmpty()) {
                val listener = MaskedTextChangedListener(
                    value,
                    findViewById<EditText>(R.id.editText)
                )
                findViewById<EditText>(R.id.editText).addTextChangedListener(listener)
                findViewById<EditText>(R.id.editText).onFocusChangeListener = listener
            }
        }

    var rightIcon: Int? = null
        set(value) {
            field = value
            if (value != null) {
                findViewById<ImageView>(R.id.imageViewEnd).setImageResource(value)
            } else {
                findViewById<ImageView>(R.id.imageViewEnd).setImageDrawable(null)
            }
        }

    var enabled_: Boolean = true
        set(value) {
            field = value
            findViewById<EditText>(R.id.editText).isEnabled = value
        }

    var changedCallback: ((LocalDate?) -> Unit)? = null
    override fun setChangeCallback(callback: (LocalDate?) -> Unit) {
        changedCallback = callback
    }

    init {
        // Must run before any setter touches child views, since every setter looks up views that
        // this call inflates.
        initView(attrs)
    }

    fun addWatcher(textWatcher: TextWatcher) {
        findViewById<EditText>(R.id.editText).addTextChangedListener(textWatcher)
    }

    private fun initView(attrs: AttributeSet) {
        inflate(context, R.layout.form_text_field, this)

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.FormTextFieldView)
        try {
            // text is set before the parsing watcher is added below, so the initial attribute text
            // raises no callback and no error.
            text = typedArray.getString(R.styleable.FormTextFieldView_text) ?: ""
            info = typedArray.getString(R.styleable.FormTextFieldView_info) ?: ""
            // Runs before the rightIcon attribute is applied, so a configured icon stays after the
            // empty error clears the icon.
            error = typedArray.getString(R.styleable.FormTextFieldView_error) ?: ""
            title = typedArray.getString(R.styleable.FormTextFieldView_title) ?: ""
            hint = typedArray.getString(R.styleable.FormTextFieldView_hint) ?: ""
            editMask = typedArray.getString(R.styleable.FormTextFieldView_editMask) ?: ""
            // Assigned before the watcher is registered because afterTextChanged reads this
            // lateinit field.
            dateMask = typedArray.getString(R.styleable.FormTextFieldView_dateMask) ?: "dd/MM/yyyy"
            minDate = typedArray.getString(R.styleable.FormTextFieldView_minDate)
            minDateErrorMessage = null
            maxDate = typedArray.getString(R.styleable.FormTextFieldView_maxDate)
            maxDateErrorMessage = null

            // 0 means the attribute was not given, so no icon is set.
            val iconResource = typedArray.getResourceId(R.styleable.FormTextFieldView_rightIcon, 0)

            if (iconResource != 0) {
                rightIcon = iconResource
            }


            findViewById<EditText>(R.id.editText).inputType = typedArray.getInt(
                R.styleable.FormTextFieldView_android_inputType,
                InputType.TYPE_CLASS_TEXT
            )

            // When present, a DigitsKeyListener limits typed characters to this string.
            val digits = typedArray.getString(R.styleable.FormTextFieldView_android_digits)

            if (digits != null) {
                findViewById<EditText>(R.id.editText).keyListener =
                    DigitsKeyListener.getInstance(digits)
            }

            findViewById<EditText>(R.id.editText)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        var masked = monthYearOnlyShim(s.toString())
                        try {
                            // Shorter text counts as incomplete. With dd/MM/yyyy (10 characters),
                            // 8 typed characters give a null callback and leave error unchanged.
                            if (masked.length >= dateMask.length) {
                                val date =
                                    LocalDate.parse(
                                        masked,
                                        DateTimeFormatter.ofPattern(dateMask.monthYearOnlyMaskShim())
                                    )

                                // A date before minDate or after maxDate sets error, but the
                                // parsed date is still passed to changedCallback below; a date
                                // equal to a bound passes.
                                if (minDate != null && LocalDate.parse(minDate).isAfter(date)) {
                                    error = minDateErrorMessage ?: "Data inválida!"
                                } else if (maxDate != null && LocalDate.parse(maxDate)
                                        .isBefore(date)
                                ) {
                                    error = maxDateErrorMessage ?: "Data inválida"
                                } else {
                                    error = ""
                                }

                                changedCallback?.invoke(date)
                            } else {
                                changedCallback?.invoke(null)
                            }
                        } catch (ee: Exception) {
                            // A failure to parse either the text or a bound reports null and marks
                            // the field invalid.
                            Log.e("fdvkt", Log.getStackTraceString(ee))
                            changedCallback?.invoke(null)
                            error = "Data inválida."
                        }
                    }
                })
        } finally {
            // Recycling in finally releases the styled attributes even if a setter throws.
            typedArray.recycle()
        }
    }

    // A month/year mask is parsed with the full day/month/year pattern
    private fun String.monthYearOnlyMaskShim() =
        if (this == "MM/yyyy") "dd/MM/yyyy" else this
}
