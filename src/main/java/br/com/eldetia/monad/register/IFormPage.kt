/*
 * Form page contract: a mutable title plus optional cancel and done callbacks.
 */
package br.com.eldetia.monad.register

interface IFormPage {
    var title: String

    var onCanceledCallback: (() -> Unit)?
    var onDoneCallback: (() -> Unit)?
}
