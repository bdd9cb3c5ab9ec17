package br.com.aldevo.taxista.view

import android.content.Context
import android.util.AttributeSet
import com.rengwuxian.materialedittext.MaterialEditText

/**
 * Campo de texto dos formulários: MaterialEditText (validadores, limites de caracteres) com uma
 * máscara de entrada.
 */
class VDTEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialEditText(context, attrs) {

    /**
     * Input mask; empty when the field has none.
     */
    var mask: String = ""
}
