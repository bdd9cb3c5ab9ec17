/*
 * Single-field request payload carrying one non-null CPF string.
 */
package br.com.eldetia.monad.register.model

data class CpfRequest(val cpf: String)
