/*
 * Builds a VDTEditText from stored text, length limits, placeholder and flags, and round-trips
 * those values through a Parcel. createView first sets up masking, character limits, hint and a
 * length validator. It then sets the initial text and applies the shared constraints last. The
 * Parcel constructor reads the ten values in exactly the order writeToParcel writes them, with
 * booleans stored as 1 or 0.
 */
package br.com.aldevo.taxista.genericform.fields

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.text.TextUtils
import android.view.View

import br.com.jansenfelipe.androidmask.MaskEditTextChangedListener
import br.com.aldevo.taxista.genericform.GenericFormField
import br.com.aldevo.taxista.util.LenghtValidator
import br.com.aldevo.taxista.view.VDTEditText

/**
 * Representa um campo de texto simples, do tipo EditText.
 */
class EditTextFormField(text: String? = null,
                        minLenght: Int = 0,
                        maxLenght: Int = 255,
                        inputType: Int = InputType.TYPE_CLASS_TEXT,
                        required: Boolean = true,
                        placeholder: String? = null,
                        mask: String? = null,
                        visibility: Int = View.VISIBLE,
                        enable: Boolean = true,
                        tag: String? = null
) : GenericFormField(visibility, enable, tag) {

    val text: String?
    val minLenght: Int
    val maxLenght: Int
    val mask: String?
    val inputType: Int
    val required: Boolean
    val placeholder: String?

    init {
        this.minLenght = minLenght
        this.maxLenght = maxLenght
        this.text = text
        this.inputType = inputType
        this.required = required
        this.placeholder = placeholder
        this.mask = mask
    }

    override fun createView(context: Context): View {
        val editText = VDTEditText(context)
        // Masking is decided from the mask property of the newly created VDTEditText. When that
        // property is non-empty, a mask listener is attached and both character limits become the
        // mask length; for example, a 14-character mask gives a minimum and maximum of 14.
        val shouldApplyMask = !TextUtils.isEmpty(editText.mask)
        if (shouldApplyMask)
            editText.addTextChangedListener(MaskEditTextChangedListener(editText.mask, editText))
        editText.minCharacters = if (shouldApplyMask) editText.mask.length else minLenght
        editText.maxCharacters = if (shouldApplyMask) editText.mask.length else maxLenght
        editText.hint = placeholder
        // The validator takes minLenght, maxLenght and required from this field, not the
        // mask-derived character limits set above.
        editText.addValidator(LenghtValidator("Comprimento inv\u00e1lido. Por favor verifique.",
                minLenght, maxLenght, required))
        // The text is set after the listener is attached, so the initial text also passes through
        // the mask watcher when one is present.
        editText.setText(text)
        // Runs last so that the field's visibility, enabled state and tag win over anything set
        // earlier.
        applyFieldConstraints(editText)
        return editText
    }

    /**
     * Must read in the same order as writeToParcel; any reordering shifts every later value,
     * because ints and strings are read positionally.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            1 == source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt(),
            1 == source.readInt(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeInt(minLenght)
        writeInt(maxLenght)
        writeInt(inputType)
        writeInt((if (required) 1 else 0))
        writeString(placeholder)
        writeString(mask)
        writeInt(visibility)
        writeInt((if (enable) 1 else 0))
        writeString(tag)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditTextFormField> = object : Parcelable.Creator<EditTextFormField> {
            override fun createFromParcel(source: Parcel): EditTextFormField = EditTextFormField(source)
            override fun newArray(size: Int): Array<EditTextFormField?> = arrayOfNulls(size)
        }
    }

}
