/*
 * Holds a driver's pending edits to operating state, city and three documents, and turns them into
 * a Dados payload. The view reports each choice through selectedOperationState,
 * selectedOperationCity, prepareDatePicker and handleDocumentPhotoSelected. Those methods store it
 * in a nullable field and echo it back to the view, with the int request code deciding which
 * document's fields change. sendUpdatedDocumentationToServer builds a fresh Dados from these
 * fields and posts it through CadastroService. updateRegistrationData writes the same fields into
 * a Dados the caller already has. A field left null is not written into either payload.
 */
package br.com.aldevo.taxista.driver.profile.documentation

import br.com.aldevo.taxista.model.gson.DadosCadastro
import br.com.aldevo.taxista.model.gson.cadastro.Dados
import br.com.aldevo.taxista.model.gson.cadastro.Documento
import br.com.aldevo.taxista.service.CadastroService
import br.com.aldevo.taxista.util.CalendarUtil
import br.com.aldevo.taxista.util.ImageUtils
import br.com.aldevo.taxista.util.mapa.BitmapUtil

import java.beans.PropertyChangeListener
import java.io.File
import java.util.Calendar

class DocumentationPresenter(val view: DocumentationUploadContract.View) : DocumentationUploadContract.Presenter{

    /**
     * Both stay null until the user picks one, and picking a state resets city to null.
     */
    var state: DadosCadastro.Estado? = null
    var city: DadosCadastro.Cidade? = null
    /**
     * Each document has a photo file and a validity date, and the date is later parsed with
     * CalendarUtil.APP_PATTERN.
     */
    var cnhImageFile: File? = null
    var cnhValidDate: String? = null
    var alvaraImageFile: File? = null
    var alvaraValidDate: String? = null
    var permissaoTaxistaImageFile: File? = null
    var permissaoTaxistaValidDate: String? = null

    /**
     * Copied into taxista.documento only when non-empty.
     */
    var permissaoDoTaxista: String = ""

    override fun selectedOperationState(stateId: String?, stateName: String?) {
        // The existing Estado object is reused, and a null id or name is stored as "".
        if (state == null) state = DadosCadastro().Estado()
        state!!.idEstado = stateId ?: ""
        state!!.nome = stateName ?: ""
        // Clearing the city forces a new pick for the new state, so hasOperationCity returns false
        // until then.
        city = null
        view.updateOperationState(stateName)
        view.updateOperationCity(null)
    }

    override fun selectedOperationCity(cityId: String?, cityName: String?) {
        if (city == null) city = DadosCadastro().Cidade()
        city!!.idCidade = cityId ?: ""
        city!!.cidade = cityName ?: ""
        view.updateOperationCity(cityName)
    }

    override fun hasOperationState(): Boolean {
        // A state whose id is "0" counts the same as no state.
        return state != null && state!!.idEstado != "0"
    }

    override fun hasOperationCity(): Boolean {
        // Only null is checked, so a city with an empty id still counts as chosen.
        return city != null
    }

    /**
     * Each branch installs a listener that formats the picked Calendar, stores it in that
     * document's date field and shows it. A code that matches no constant opens no dialog.
     */
    override fun prepareDatePicker(initialDate: Calendar, documentRequestCode: Int) {
        if (documentRequestCode == DocumentRequestCode.ALVARA) {
            view.showDatePickerDialog(initialDate, propertyChangeListener = PropertyChangeListener {
                val formattedDate = CalendarUtil.calendarToString(it.newValue as Calendar)
                alvaraValidDate = formattedDate
                view.updateAlvaraValidDate(formattedDate!!)
            })
        } else if (documentRequestCode == DocumentRequestCode.PERMISSAO_DO_TAXISTA) {
            view.showDatePickerDialog(initialDate, propertyChangeListener = PropertyChangeListener {
                val formattedDate = CalendarUtil.calendarToString(it.newValue as Calendar)
                permissaoTaxistaValidDate = formattedDate
                view.updatePermissaoDoTaxistaValidDate(formattedDate!!)
            })
        } else if (documentRequestCode == DocumentRequestCode.CNH) {
            view.showDatePickerDialog(initialDate, propertyChangeListener = PropertyChangeListener {
                val formattedDate = CalendarUtil.calendarToString(it.newValue as Calendar)
                cnhValidDate = formattedDate
                view.updateCnhValidDate(formattedDate!!)
            })
        }
    }

    /**
     * A null file or an unknown request code changes nothing.
     */
    override fun handleDocumentPhotoSelected(photoFile: File?, documentRequestCode: Int) {
        if (photoFile != null) {
            if (documentRequestCode == DocumentRequestCode.ALVARA) {
                alvaraImageFile = photoFile
                view.updateAlvaraPhoto(photoFile)
            } else if (documentRequestCode == DocumentRequestCode.PERMISSAO_DO_TAXISTA) {
                permissaoTaxistaImageFile = photoFile
                view.updatePermissaoDoTaxistaPhoto(photoFile)
            } else if (documentRequestCode == DocumentRequestCode.CNH) {
                cnhImageFile = photoFile
                view.updateCnhPhoto(photoFile)
            }
        }
    }

    override fun sendUpdatedDocumentationToServer() {
        // The wait dialog opens before assembly because assembling resizes and Base64-encodes
        // every chosen photo.
        view.showWaitUploadDialog()
        val dataToUpdate = Dados()
        assembleNewData(dataToUpdate)
        // On success the view gets the payload and its dialog is dismissed before the view closes.
        // On failure only the dialog is dismissed and the server's mensagem is shown.
        CadastroService.atualizarCadastro(dataToUpdate) {
            if (it.isStatus) {
                view.updateDadosInOriginalActivityWorkaround(dataToUpdate)
                view.dismissWaitUploadDialog()
                view.showSuccessUpdatingDocuments()
                view.closeView()
            } else {
                view.dismissWaitUploadDialog()
                view.showErrorUpdatingDocuments(it.mensagem)
            }
        }
    }

    /**
     * Fills and returns the same instance it is given. For example, if only a CNH date was picked,
     * documentos holds one Documento of type "2" with dataValidade set and foto unset.
     */
    private fun assembleNewData(dataToUpdate: Dados): Dados {
        if (permissaoDoTaxista.isNotEmpty()) dataToUpdate.taxista.documento = permissaoDoTaxista
        if (city != null) {
            dataToUpdate.taxista.cidade = city!!.idCidade
            dataToUpdate.taxista.cidadeClasse = city
        }
        if (state != null) {
            dataToUpdate.taxista.estado = state!!.idEstado
            dataToUpdate.taxista.estadoClasse = state
        }

        // The order is permit, CNH, then alvará, and documents with nothing chosen are dropped by
        // filterNotNull.
        val documents = ArrayList(listOf(
            assembleDocument(DocumentType.PERMISSAO_DO_TAXISTA),
            assembleDocument(DocumentType.CNH),
            assembleDocument(DocumentType.ALVARA)
        ).filterNotNull())

        // When no document was touched, documentos keeps whatever the new Dados started with.
        if (documents.isNotEmpty()) dataToUpdate.documentos = documents

        return dataToUpdate
    }

    // Returns null when neither a photo nor a valid date was chosen for the document
    private fun assembleDocument(documentType: DocumentType): Documento? {
        // The three branches differ only in which fields they read. A photo is resized from its
        // path and Base64-encoded, and a date is converted from APP_PATTERN to SERVER_PATTERN.
        return when (documentType) {
            DocumentType.PERMISSAO_DO_TAXISTA -> {
                if (permissaoTaxistaImageFile == null && permissaoTaxistaValidDate == null) return null
                Documento().apply {
                    idTaxistaDocumentoTipo = DocumentType.PERMISSAO_DO_TAXISTA.type
                    permissaoTaxistaImageFile?.let {
                        foto = BitmapUtil.bitmapToBase64(ImageUtils.resizeImage(it.path))
                    }
                    permissaoTaxistaValidDate?.let {
                        dataValidade = CalendarUtil.stringDateFromPatternToPattern(it, CalendarUtil.APP_PATTERN, CalendarUtil.SERVER_PATTERN)
                    }
                }
            }
            DocumentType.CNH -> {
                if (cnhImageFile == null && cnhValidDate == null) return null
                Documento().apply {
                    idTaxistaDocumentoTipo = DocumentType.CNH.type
                    cnhImageFile?.let {
                        foto = BitmapUtil.bitmapToBase64(ImageUtils.resizeImage(it.path))
                    }
                    cnhValidDate?.let {
                        dataValidade = CalendarUtil.stringDateFromPatternToPattern(it, CalendarUtil.APP_PATTERN, CalendarUtil.SERVER_PATTERN)
                    }
                }
            }
            DocumentType.ALVARA -> {
                if (alvaraImageFile == null && alvaraValidDate == null) return null
                Documento().apply {
                    idTaxistaDocumentoTipo = DocumentType.ALVARA.type
                    alvaraImageFile?.let {
                        foto = BitmapUtil.bitmapToBase64(ImageUtils.resizeImage(it.path))
                    }
                    alvaraValidDate?.let {
                        dataValidade = CalendarUtil.stringDateFromPatternToPattern(it, CalendarUtil.APP_PATTERN, CalendarUtil.SERVER_PATTERN)
                    }
                }
            }
        }
    }

    /**
     * Changes the given Dados in place instead of building a new one. Each document is matched by
     * type id, and if none is found an entry holding only the type is appended. After the call the
     * list has an entry for every type, even for documents the user never touched. An existing
     * foto or dataValidade is kept whenever the matching local field is null. documentos must
     * already be a mutable list.
     */
    override fun updateRegistrationData(registrationData: Dados) {
        if (permissaoDoTaxista.isNotEmpty()) registrationData.taxista.documento = permissaoDoTaxista
        if (city != null) {
            registrationData.taxista.cidade = city!!.idCidade
            registrationData.taxista.cidadeClasse = city
        }
        if (state != null) {
            registrationData.taxista.estado = state!!.idEstado
            registrationData.taxista.estadoClasse = state
        }
        var permissao = registrationData.documentos.firstOrNull { it.idTaxistaDocumentoTipo == DocumentType.PERMISSAO_DO_TAXISTA.type }
        if (permissao == null) {
            permissao = Documento().apply { idTaxistaDocumentoTipo = DocumentType.PERMISSAO_DO_TAXISTA.type }
            registrationData.documentos.add(permissao)
        }
        permissaoTaxistaImageFile?.let { permissao.foto = BitmapUtil.bitmapToBase64(ImageUtils.resizeImage(it.path)) }
        permissaoTaxistaValidDate?.let {
            permissao.dataValidade = CalendarUtil.stringDateFromPatternToPattern(it, CalendarUtil.APP_PATTERN, CalendarUtil.SERVER_PATTERN)
        }
        // The alvará is handled before the CNH here, unlike assembleNewData, so newly appended
        // entries land in this order.
        var alvara = registrationData.documentos.firstOrNull { it.idTaxistaDocumentoTipo == DocumentType.ALVARA.type }
        if (alvara == null) {
            alvara = Documento().apply { idTaxistaDocumentoTipo = DocumentType.ALVARA.type }
            registrationData.documentos.add(alvara)
        }
        alvaraImageFile?.let { alvara.foto = BitmapUtil.bitmapToBase64(ImageUtils.resizeImage(it.path)) }
        alvaraValidDate?.let {
            alvara.dataValidade = CalendarUtil.stringDateFromPatternToPattern(it, CalendarUtil.APP_PATTERN, CalendarUtil.SERVER_PATTERN)
        }
        var cnh = registrationData.documentos.firstOrNull { it.idTaxistaDocumentoTipo == DocumentType.CNH.type }
        if (cnh == null) {
            cnh = Documento().apply { idTaxistaDocumentoTipo = DocumentType.CNH.type }
            registrationData.documentos.add(cnh)
        }
        cnhImageFile?.let { cnh.foto = BitmapUtil.bitmapToBase64(ImageUtils.resizeImage(it.path)) }
        cnhValidDate?.let {
            cnh.dataValidade = CalendarUtil.stringDateFromPatternToPattern(it, CalendarUtil.APP_PATTERN, CalendarUtil.SERVER_PATTERN)
        }
    }

}
