/*
 * Item with an id, a label and an estado; searchableString defaults to the label.
 */
package br.com.eldetia.monad.common.select

import java.io.Serializable

interface ISelectable : Serializable {
    val id: Int
    val label: String

    val estado: String?

    val searchableString: String get() = label
}
