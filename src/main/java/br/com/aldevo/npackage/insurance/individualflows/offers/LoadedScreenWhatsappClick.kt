/*
 * Callback wrapper that forwards each invocation to the given whatsappClicked function.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

internal class LoadedScreenWhatsappClick(val whatsappClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        whatsappClicked()
    }
}
