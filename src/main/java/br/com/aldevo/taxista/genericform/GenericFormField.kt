/*
 * Holds the visibility, enabled flag and tag that each field class in this package passes up. It
 * copies them onto the view that the field class builds in createView.
 */
package br.com.aldevo.taxista.genericform

import android.os.Parcelable
import android.view.View

/**
 * Propriedades genéricas se aplicam a todos os tipos de campos.
 */
abstract class GenericFormField(visibility: Int = View.VISIBLE,
                                enable: Boolean = true,
                                tag: String? = null) : GenericForm.FormField, Parcelable {

    val visibility: Int
    val enable: Boolean
    val tag: String?

    init {
        this.visibility = visibility
        this.enable = enable
        this.tag = tag
    }

    /**
     * Overwrites the view's visibility, enabled state and tag, so callers run it last in
     * createView to keep these values.
     */
    override fun applyFieldConstraints(view: View) {
        view.visibility = visibility
        view.isEnabled = enable
        view.tag = tag
    }
}
