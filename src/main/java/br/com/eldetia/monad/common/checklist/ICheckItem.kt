/*
 * Items shown in a checklist, where label is the text beside each checkbox.
 */
package br.com.eldetia.monad.common.checklist

import java.io.Serializable

interface ICheckItem: Serializable {
    val label: String
}
