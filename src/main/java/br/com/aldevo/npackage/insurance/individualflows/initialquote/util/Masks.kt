package br.com.aldevo.npackage.insurance.individualflows.initialquote.util

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import br.com.aldevo.npackage.insurance.individualflows.initialquote.MaskVisualTransformation
import br.com.aldevo.taxista.controle.ValidacaoCPFeCNPJ

/** Shows up to eleven digits as "000.000.000-00". */
fun maskCPF(text: AnnotatedString): TransformedText = MaskVisualTransformation("###.###.###-##").filter(text)

/** Shows a mobile number as "(00) 00000-0000". */
class MaskPhoneNumber : VisualTransformation by MaskVisualTransformation("(##) #####-####")

/**
 * Card numbers grouped as the brand prints them: American Express 4-6-5, Diners Club 4-6-4 and
 * the other brands 4-4-4-4.
 */
object NumbersMaks {
    fun formatAmex(text: AnnotatedString): TransformedText = MaskVisualTransformation("#### ###### #####").filter(text)
    fun formatDinnersClub(text: AnnotatedString): TransformedText = MaskVisualTransformation("#### ###### ####").filter(text)
    fun formatOtherCardNumbers(text: AnnotatedString): TransformedText = MaskVisualTransformation("#### #### #### ####").filter(text)
}

/** True when the CPF's check digits are right. */
class ValidateCPF {
    fun execute(cpf: String): Boolean = ValidacaoCPFeCNPJ.isCPFValido(cpf)
}
