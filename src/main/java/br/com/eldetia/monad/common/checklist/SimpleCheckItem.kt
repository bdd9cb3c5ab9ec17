/*
 * Wraps an id of any type with label_, exposed as ICheckItem's label.
 */
package br.com.eldetia.monad.common.checklist

data class SimpleCheckItem<T>(val id: T, val label_: String) : ICheckItem {
    override val label: String
        get() = label_
}
