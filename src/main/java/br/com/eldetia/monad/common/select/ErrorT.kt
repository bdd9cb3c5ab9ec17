/*
 * Failure kinds for loaders, where toString is the Portuguese message shown to the user. OkHelper
 * gives NetworkError for a failed GET, ApplicationError holding a non-2xx GET body's JSON, and
 * Exception for other failures.
 */
package br.com.eldetia.monad.common.select

sealed class ErrorT {
    class ApplicationError<T>(val error: T) : ErrorT() {
        override fun toString(): String {
            return "Erro ao sincronizar dados. Cheque sua conexão a internet e tente novamente."
        }
    }

    object NetworkError : ErrorT() {
        override fun toString(): String {
            return "Sem conexão a internet. Cheque sua conexão."
        }
    }

    class Exception(val ex: Throwable) : ErrorT() {
        override fun toString(): String {
            return "Erro ao sincronizar dados. Tente novamente e cheque sua conexão a internet."
        }
    }
}
