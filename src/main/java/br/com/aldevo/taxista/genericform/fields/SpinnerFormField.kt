/*
 * Shows a fixed list of strings in a Spinner. createView fills an ArrayAdapter using the
 * platform's simple spinner layouts and then applies the shared constraints. The Parcel
 * constructor reads the list, visibility, enable as 1 or 0, and tag in the order writeToParcel
 * writes them.
 */
package br.com.aldevo.taxista.genericform.fields

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner

import br.com.aldevo.taxista.genericform.GenericFormField

/**
 * Representa um campo do tipo Select.
 */
class SpinnerFormField(options: List<String>?,
                       visibility: Int,
                       enable: Boolean,
                       tag: String?
) : GenericFormField(visibility, enable, tag), Parcelable {

    val options: List<String>?

    init {
        this.options = options
    }

    override fun createView(context: Context): View {
        // The text1 id tells the adapter which TextView inside simple_spinner_item receives each
        // string.
        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, android.R.id.text1)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // A null options list leaves the adapter empty, so the spinner shows no items rather than
        // failing.
        options?.forEach {
            adapter.add(it)
        }
        val spinner = Spinner(context)
        spinner.adapter = adapter
        applyFieldConstraints(spinner)
        return spinner
    }

    /**
     * createStringArrayList pairs with writeStringList: a null list written there is read back as
     * null, and a non-null list comes back as a new ArrayList with the same order.
     */
    constructor(source: Parcel) : this(
            source.createStringArrayList(),
            source.readInt(),
            1 == source.readInt(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(options)
        writeInt(visibility)
        writeInt((if (enable) 1 else 0))
        writeString(tag)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpinnerFormField> = object : Parcelable.Creator<SpinnerFormField> {
            override fun createFromParcel(source: Parcel): SpinnerFormField = SpinnerFormField(source)
            override fun newArray(size: Int): Array<SpinnerFormField?> = arrayOfNulls(size)
        }
    }

}
