/*
 * Splits the documentation screen into a presenter, which holds the pending choices, and a view,
 * which renders them and opens pickers and dialogs. DocumentRequestCode values link the view's
 * openCamera, openGallery and date pickers to the presenter's handleDocumentPhotoSelected and
 * prepareDatePicker. The presenter calls the view back with formatted dates, photo files and
 * upload results.
 */
package br.com.aldevo.taxista.driver.profile.documentation

import android.content.Context
import android.widget.ImageView

import br.com.aldevo.taxista.model.gson.cadastro.Dados

import java.beans.PropertyChangeListener
import java.io.File
import java.util.Calendar

interface DocumentationUploadContract {

    interface Presenter {
        fun selectedOperationState(stateId: String?, stateName: String?)
        fun selectedOperationCity(cityId: String?, cityName: String?)
        fun hasOperationState(): Boolean
        fun hasOperationCity(): Boolean
        fun prepareDatePicker(initialDate: Calendar, documentRequestCode: Int)
        fun handleDocumentPhotoSelected(photoFile: File?, documentRequestCode: Int)
        fun sendUpdatedDocumentationToServer()
        fun updateRegistrationData(registrationData: Dados)
    }

    interface View {
        fun openStateSearch()
        fun openCitySearch()
        fun updateOperationState(stateName: String?)
        fun updateOperationCity(cityName: String?)
        /**
         * The presenter casts the listener event's newValue to Calendar, so the dialog must pass
         * the picked date as a Calendar.
         */
        fun showDatePickerDialog(initialDate: Calendar, propertyChangeListener: PropertyChangeListener)
        fun updateAlvaraValidDate(formattedDate: String)
        fun updatePermissaoDoTaxistaValidDate(formattedDate: String)
        fun updateCnhValidDate(formattedDate: String)
        fun openCamera(requestCode: Int)
        fun openGallery(requestCode: Int)
        fun updateAlvaraPhoto(photoFile: File)
        fun updatePermissaoDoTaxistaPhoto(photoFile: File)
        fun updateCnhPhoto(photoFile: File)
        fun showWaitUploadDialog()
        fun dismissWaitUploadDialog()
        fun closeView()
        fun showSuccessUpdatingDocuments()
        /**
         * Receives the mensagem from the failed server response.
         */
        fun showErrorUpdatingDocuments(message: String)
        /**
         * Called only after a successful upload, with the exact payload that was sent.
         */
        fun updateDadosInOriginalActivityWorkaround(dados: Dados)
        fun validateSelectedDocuments(context: Context): Boolean
        fun rotateView(imageView: ImageView)
        fun saveDocuments()
    }

}
