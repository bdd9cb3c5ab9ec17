/*
 * Describes a parcelable form as a list of sections. Each section has optional header and footer
 * views built from a Context, plus fields that create their own views and apply their own
 * constraints.
 */
package br.com.aldevo.taxista.genericform

import android.content.Context
import android.os.Parcelable
import android.view.View

interface GenericForm : Parcelable {

    interface Section : Parcelable {
        fun header(context: Context): View?
        fun fields(): List<FormField>
        fun footer(context: Context): View?
    }

    interface FormField : Parcelable {
        fun createView(context: Context): View
        fun applyFieldConstraints(view: View)
    }

    fun sections(): List<Section>

}
