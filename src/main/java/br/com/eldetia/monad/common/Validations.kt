package br.com.eldetia.monad.common

import android.util.Patterns
import br.com.aldevo.taxista.controle.ValidacaoCPFeCNPJ
import br.com.aldevo.taxista.util.string.VDTStringValidator

// The e-mail rule of the app's string validator, as a pattern.
val emailRegex: String = Patterns.EMAIL_ADDRESS.pattern()

fun validEmail(email: String): Boolean = VDTStringValidator().validEmail(email)

/**
 * The CPF's check digits, as the legacy sign-up checks them; dots, hyphens and spaces are ignored.
 */
fun validCpf(cpf: String): Boolean = ValidacaoCPFeCNPJ.isCPFValido(cpf)

@JvmName("validCpfOfString")
fun String.validCpf(): Boolean = ValidacaoCPFeCNPJ.isCPFValido(this)
