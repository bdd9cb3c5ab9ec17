/*
 * Shows HTML text in a TextView: createView converts rawHtml through Util.stringFromHtml and then
 * applies the shared constraints. The field is parcelled as rawHtml, visibility, enable as 1 or 0,
 * then tag, and the Parcel constructor reads them back in that same order.
 */
package br.com.aldevo.taxista.genericform.fields

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import br.com.aldevo.taxista.genericform.GenericFormField
import br.com.aldevo.taxista.util.Util

/**
 * Representa um campo TextView compativel com HTML.
 */
class HtmlFormField(val rawHtml: String,
                    visibility: Int,
                    enable: Boolean,
                    tag: String?
) : GenericFormField(visibility, enable, tag), Parcelable {

    override fun createView(context: Context): View {
        val textView = TextView(context)
        textView.text = Util.stringFromHtml(rawHtml)
        applyFieldConstraints(textView)
        return textView

    }

    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readInt(),
            1 == source.readInt(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(rawHtml)
        writeInt(visibility)
        writeInt((if (enable) 1 else 0))
        writeString(tag)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HtmlFormField> = object : Parcelable.Creator<HtmlFormField> {
            override fun createFromParcel(source: Parcel): HtmlFormField = HtmlFormField(source)
            override fun newArray(size: Int): Array<HtmlFormField?> = arrayOfNulls(size)
        }
    }

}
