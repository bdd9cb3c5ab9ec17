/*
 * Something that validates itself and returns a message string.
 */
package br.com.eldetia.monad.common

interface IValidated {
    fun validate(): String
    var validationFunction: Any.() -> String
}
