/*
 * A compound form input that inflates the form_text_field layout into itself, copies its XML
 * attributes into properties, and has each property setter push its value into a child title, info
 * or error TextView, the end ImageView or the EditText. Edits go through a TextWatcher:
 * textProcessorFn may rewrite the typed text, the text setter writes the result back into the
 * EditText only when it differs and moves the cursor, and changedCallback then receives it. A
 * non-empty error also shows an error icon. Every setter looks up child views, so the layout has
 * to be inflated before any property is set.
 */
package br.com.eldetia.monad.common

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import br.com.aldevo.taxista.R
import com.redmadrobot.inputmask.MaskedTextChangedListener

class FormTextFieldView : FrameLayout, IFormField<String>  {

    /**
     * Receives the processed text after each edit; setChangeCallback and direct assignment both
     * fill it.
     */
    var changedCallback : ((String) -> Unit)? = null


    override fun setChangeCallback(callback: (String) -> Unit) {
        changedCallback = callback
    }

    fun setEditTextMaxLength(length: Int) {
        // This replaces every filter already on the EditText with a single length filter.
        val FilterArray = arrayOfNulls<InputFilter>(1)
        FilterArray[0] = InputFilter.LengthFilter(length)
        findViewById<EditText>(R.id.editText).filters = FilterArray
    }




    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs);
    }

    /**
     * Applied to the raw EditText contents in afterTextChanged; its result is what text and
     * changedCallback receive.
     */
    var textProcessorFn : ((String) -> String)? = null

    var title: String = ""
        set(value) {
            field = value;

            findViewById<TextView>(R.id.titleTextView).text = field;
        }

    var editMask: String ?= null
        set(value) {
            field = value

            if (!value.isNullOrEmpty()) {
                try {
                    // Each non-empty assignment attaches one more mask listener and replaces the
                    // focus listener, while earlier mask listeners stay attached; construction
                    // errors are ignored.
                    val listener = MaskedTextChangedListener(value, findViewById<EditText>(R.id.editText))
                    findViewById<EditText>(R.id.editText).addTextChangedListener(listener)
                    findViewById<EditText>(R.id.editText).onFocusChangeListener = listener
                } catch(e : Exception) {}
            }
        }

    var info: String = ""
        set(value) {
            field = value;

            findViewById<TextView>(R.id.infoTextView).text = field;
        }

    /**
     * Shown instead of error, but only when error is next assigned; changing it alone does not
     * update the view.
     */
    var smallError: String = ""

    override var error: String = ""
        set(value) {
            field = value;

            
            findViewById<TextView>(R.id.errorTextView).text = if (smallError.isEmpty()) field else smallError;
            // A non-empty error replaces any custom rightIcon with the error drawable; an empty
            // error clears the icon.
            if(value.isEmpty()) {
                this.rightIcon = null
            } else {
                this.rightIcon = R.drawable.ic_error_outline_red_24dp
            }
        }


    var rightIcon: Int? = null
        set(value) {
            field = value;
            if(field == null) {
                findViewById<ImageView>(R.id.imageViewEnd).setImageDrawable(null)
            } else {
                findViewById<ImageView>(R.id.imageViewEnd).setImageResource(field!!);
            }

            
        }

    var text: String = ""
        set(value) {
            field = value;


            val oldText = findViewById<EditText>(R.id.editText).text.toString()

            // setText fires afterTextChanged, which assigns text again with the same string, and
            // this check ends that round trip.
            if (oldText != field) {
                // The cursor is read before setText. For example, typing "123" that is processed
                // to "12 3" gives pos 3; since 4 > 3 + 1 is false, the cursor moves to 4, the end
                // of the text.
                var pos = findViewById<EditText>(R.id.editText).selectionStart
                try {
                    findViewById<EditText>(R.id.editText).setText(field);

                    if (field.length > oldText.length) {
                        if (field.length > pos + 1) {
                        } else {
                            ++pos


                            findViewById<EditText>(R.id.editText).setSelection(pos);
                        }

                    } else if (field.length < oldText.length) {
                        if (field.length > pos + 1) {
                        } else {
                            --pos


                            // Clamped so a cursor at 0 does not become -1 and one past the new end
                            // is pulled back.
                            findViewById<EditText>(R.id.editText).setSelection(pos.coerceIn(0, field.length));
                        }
                    } else {
                        if (field.length > pos) {
                        } else {
                            findViewById<EditText>(R.id.editText).setSelection(pos);
                        }
                    }
                }catch(e : Exception) {

                }

            }




        }

    var hint: String = ""
        set(value) {
            field = value;

            findViewById<EditText>(R.id.editText).hint = field;
        }

    var enabled_: Boolean = true
        set(value) {
            field = value;

            findViewById<EditText>(R.id.editText).isEnabled = field;
        }

    var clicable_: Boolean = true
        set(value) {
            field = value;

            findViewById<EditText>(R.id.editText).isClickable = field
            findViewById<EditText>(R.id.editText).isFocusable = field
        }

    override var value: String
        get() = text
        set(value) {
            this.text = value
        }


    private fun initView(attrs: AttributeSet) {
        // Inflation must come first because every setter below finds its child view in this
        // layout.
        View.inflate(context, R.layout.form_text_field, this);



        val a = context.obtainStyledAttributes(attrs, R.styleable.FormTextFieldView);
        try {
            this.text = a.getString(R.styleable.FormTextFieldView_text) ?: ""
            this.info = a.getString(R.styleable.FormTextFieldView_info) ?: ""
            // Error is assigned before smallError, so the initial error text comes from the error
            // attribute even when smallError is declared.
            this.error = a.getString(R.styleable.FormTextFieldView_error) ?: ""
            this.smallError = a.getString(R.styleable.FormTextFieldView_smallError) ?: ""
            this.title = a.getString(R.styleable.FormTextFieldView_title) ?: ""
            this.hint = a.getString(R.styleable.FormTextFieldView_hint) ?: ""
            this.editMask = a.getString(R.styleable.FormTextFieldView_editMask) ?: ""
            this.enabled_ = a.getBoolean(R.styleable.FormTextFieldView_enabled, true)

            // Set after error, so a declared icon overrides the error icon; 0 means no icon was
            // declared.
            a.getResourceId(R.styleable.FormTextFieldView_rightIcon, 0).also { if(it != 0) this.rightIcon = it }


            a.getInt(R.styleable.FormTextFieldView_android_inputType, InputType.TYPE_CLASS_TEXT).also {
                findViewById<EditText>(R.id.editText).inputType = it
            }
            a.getString(R.styleable.FormTextFieldView_android_digits).also {
                if (it != null) {
                    findViewById<EditText>(R.id.editText).keyListener = DigitsKeyListener.getInstance(it)
                }
            }

            // This is added after the initial text assignment, so the text from XML never reaches
            // textProcessorFn or changedCallback.
            findViewById<EditText>(R.id.editText).addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(edit: Editable?) {
                    var out = edit.toString()
                    textProcessorFn?.invoke(out)?.let{
                        out = it
                    }
                    this@FormTextFieldView.text  = out
                    changedCallback?.invoke(out)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
        }
        finally {
            // Recycled in finally so the attribute array is released even if a setter throws.
            a.recycle()
        }
    }

    /**
     * Extra watchers run alongside the internal processing watcher.
     */
    fun addWatcher(textWatcher: TextWatcher) {
        findViewById<EditText>(R.id.editText).addTextChangedListener(textWatcher)
    }

}
