/*
 * Shows and edits a driver's documentation: operating state and city, a permit number, and three
 * documents (PERMISSAO_DO_TAXISTA, ALVARA, CNH), each with a validity date and a photo. The
 * fragment is a passive view for DocumentationPresenter. Clicks go to the presenter, and the
 * presenter calls back the update methods to refresh labels and images and the dialog and toast
 * methods to report a save. Activity results send state and city picks to the presenter and every
 * other request code to EasyImage, which hands the picked file back with its type. onCreate must
 * read the arguments and onActivityCreated must build the presenter before setaDados, because
 * setaDados writes presenter.state and presenter.city.
 */
package br.com.aldevo.taxista.driver.profile.documentation

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.ListaCidadesActivity
import br.com.aldevo.taxista.activity.semcontroler.BuscaEstadoCidade
import br.com.aldevo.taxista.controle.FotoControler
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity
import br.com.aldevo.taxista.fragment.DatePickerFragment
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto
import br.com.aldevo.taxista.model.gson.cadastro.Dados
import br.com.aldevo.taxista.model.gson.cadastro.Documento
import br.com.aldevo.taxista.util.CalendarUtil
import br.com.aldevo.taxista.util.Constantes
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.beans.PropertyChangeListener
import java.io.File
import java.util.Calendar
import kotlinx.android.synthetic.main.documentacao.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

/**
 * With this annotation PermissionsDispatcher provides DocumentationFragmentPermissionsDispatcher,
 * whose openCameraWithCheck asks for the permissions named on openCamera before it calls that
 * method.
 */
@RuntimePermissions
class DocumentationFragment : TabFragmentModelDadosCompleto(), DocumentationUploadContract.View {
    /**
     * It is assigned only in onActivityCreated, so nothing may read it earlier, and that includes
     * every listener and setaDados.
     */
    private lateinit var presenter: DocumentationPresenter
    /**
     * It is null when the fragment has no arguments, and setaDados does nothing in that case.
     */
    private var dados: Dados? = null
    /**
     * It holds only the most recent upload dialog, which is the one dismissWaitUploadDialog
     * closes.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * When false, the state and city pickers ignore clicks, validation skips state and city, and
     * setaDados leaves presenter.state and presenter.city untouched.
     */
    private var enableCityChange: Boolean = true

    /**
     * When false, btn_salvar is hidden and gets no click listener.
     */
    private var showSaveButton: Boolean = true

    companion object {

        /**
         * dados travels through putSerializable, so the fragment gets it back by deserialization
         * after a restore.
         */
        fun newInstance(
            dados: Dados?,
            enableCityChange: Boolean,
            showSaveButton: Boolean
        ): DocumentationFragment {
            // The bundle keys are instance properties, so the keys are read through this new
            // fragment. They are the same strings that onCreate uses.
            val fragment = DocumentationFragment()
            val args = Bundle()
            args.putSerializable(fragment.BUNDLE_KEY_DATA, dados)
            args.putBoolean(fragment.BUNDLE_KEY_ENABLE_CITY_CHANGE, enableCityChange)
            args.putBoolean(fragment.BUNDLE_KEY_SHOW_SAVE_BUTTON, showSaveButton)
            fragment.arguments = args
            return fragment
        }
    }

    private val BUNDLE_KEY_DATA = "key.data"
    private val BUNDLE_KEY_ENABLE_CITY_CHANGE = "key.city.change"
    private val BUNDLE_KEY_SHOW_SAVE_BUTTON = "key.save.button"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, dados stays null and both flags keep their initial value of true.
        arguments?.run {
            dados = getSerializable(BUNDLE_KEY_DATA) as Dados?
            enableCityChange = getBoolean(BUNDLE_KEY_ENABLE_CITY_CHANGE, true)
            // The default of true matches the field initializer, so a missing key changes nothing.
            showSaveButton = getBoolean(BUNDLE_KEY_SHOW_SAVE_BUTTON, true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter must exist before setaDados and before any listener fires, because all of
        // them call into it.
        presenter = DocumentationPresenter(this)
        // This passes the field itself, so setaDados runs its body only when the arguments carried
        // data.
        setaDados(dados)

        lista_estado.setOnClickListener { openStateSearch() }

        cidade.setOnClickListener { openCitySearch() }

        // The watcher is added after setaDados, so the initial setText does not reach the
        // presenter. Only later edits copy the whole text into presenter.permissaoDoTaxista.
        numero.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                presenter.permissaoDoTaxista = s.toString()
            }

        })

        // The picker starts from the date now shown, parsed with APP_PATTERN. The request code
        // tells the presenter which label to update once a date is chosen.
        validade_permissao.setOnClickListener {
            presenter.prepareDatePicker(
                CalendarUtil.stringToCalendar(
                    validade_permissao.text.toString(),
                    CalendarUtil.APP_PATTERN
                ),
                DocumentRequestCode.PERMISSAO_DO_TAXISTA
            )
        }

        CameraDocumento.setOnClickListener {
            // The camera goes through the dispatcher so that the camera and storage permissions
            // are requested first. The gallery button below opens directly, with no check.
            DocumentationFragmentPermissionsDispatcher.openCameraWithCheck(this, DocumentRequestCode.PERMISSAO_DO_TAXISTA)
        }

        GaleriaDocumento.setOnClickListener {
            openGallery(DocumentRequestCode.PERMISSAO_DO_TAXISTA)
        }

        // This turns only the ImageView on screen by 90 degrees per tap. Nothing in the presenter
        // is told about the rotation.
        btn_rotacionar_permissao.setOnClickListener { rotateView(foto_permissao) }

        spinner_validade_alvara.setOnClickListener {
            presenter.prepareDatePicker(
                CalendarUtil.stringToCalendar(spinner_validade_alvara.text.toString(), CalendarUtil.APP_PATTERN),
                DocumentRequestCode.ALVARA
            )
        }

        ALVARACamera.setOnClickListener {
            DocumentationFragmentPermissionsDispatcher.openCameraWithCheck(this, DocumentRequestCode.ALVARA)
        }

        ALVARAGaleria.setOnClickListener {
            openGallery(DocumentRequestCode.ALVARA)
        }

        btn_rotacionar_alvara.setOnClickListener { rotateView(foto_alvara) }

        spinner_validade_cnh.setOnClickListener {
            presenter.prepareDatePicker(
                CalendarUtil.stringToCalendar(spinner_validade_cnh.text.toString(), CalendarUtil.APP_PATTERN),
                DocumentRequestCode.CNH
            )
        }

        CNHCamera.setOnClickListener {
            DocumentationFragmentPermissionsDispatcher.openCameraWithCheck(this, DocumentRequestCode.CNH)
        }

        CNHGaleria.setOnClickListener {
            openGallery(DocumentRequestCode.CNH)
        }

        btn_rotacionar_cnh.setOnClickListener { rotateView(foto_cnh) }

        // Without a save button the fragment can still be validated and saved through
        // verificaDados.
        if (showSaveButton)
            btn_salvar.setOnClickListener { saveDocuments() }
        else
            btn_salvar.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.documentacao, container, false)
    }

    /**
     * A detached fragment has a null context, so nothing is validated or sent.
     */
    override fun saveDocuments() {
        val context = this.context
        if (context != null && validateSelectedDocuments(context))
            presenter.sendUpdatedDocumentationToServer()
    }

    /**
     * Each missing field adds one line, "-" plus its label plus a newline, and an empty builder
     * means valid. For example, with the number blank and the CNH date unset, two lines are built,
     * the dialog lists both, and the method returns false.
     */
    override fun validateSelectedDocuments(context: Context): Boolean {
        val errorMessage = StringBuilder()

        if (enableCityChange) {
            if (!presenter.hasOperationState()) {
                errorMessage.append("-").append(getString(R.string.estado)).append("\n")
            }

            if (!presenter.hasOperationCity()) {
                errorMessage.append("-").append(getString(R.string.cidade)).append("\n")
            }
        }

        if (numero.text.isNullOrEmpty()) {
            errorMessage.append("-").append(getString(R.string.numero)).append("\n")
        }
        // A date label counts as unset only while it still shows the selecione placeholder text.
        // Any formatted date passes.
        if (validade_permissao.text == getString(R.string.selecione)) {
            errorMessage.append("-").append(getString(R.string.validade_documento_minusculo)).append("\n")
        }
        if (spinner_validade_cnh.text == getString(R.string.selecione)) {
            errorMessage.append("-").append(getString(R.string.validade_cnh_minusculo)).append("\n")
        }
        if (spinner_validade_alvara.text == getString(R.string.selecione)) {
            errorMessage.append("-").append(getString(R.string.validade_alvara_minusculo)).append("\n")
        }

        // A photo still showing the placeholder drawable means none was chosen
        if (foto_permissao?.drawable?.constantState == ContextCompat.getDrawable(
                context,
                R.drawable.ic_documento
            )?.constantState
        ) {
            errorMessage.append("-").append(getString(R.string.foto_da_permissao)).append("\n")
        }
        if (foto_alvara?.drawable?.constantState == ContextCompat.getDrawable(
                context,
                R.drawable.ic_documento
            )?.constantState
        ) {
            errorMessage.append("-").append(getString(R.string.foto_da_alvar)).append("\n")
        }
        if (foto_cnh?.drawable?.constantState == ContextCompat.getDrawable(
                context,
                R.drawable.ic_documento
            )?.constantState
        ) {
            errorMessage.append("-").append(getString(R.string.foto_da_cnh)).append("\n")
        }

        // The dialog appears only when something is missing. The return value alone tells the
        // caller whether to go on.
        if (errorMessage.isNotEmpty()) {
            MaterialDialog
                .Builder(context)
                .title(R.string.dados_obrigatorios)
                .content(errorMessage)
                .positiveText(android.R.string.ok)
                .show()
        }

        return errorMessage.isEmpty()
    }

    /**
     * It is indeterminate and not cancelable, so the user cannot close it. It stays up until
     * dismissWaitUploadDialog runs.
     */
    override fun showWaitUploadDialog() {
        progressDialog = ProgressDialog.show(
            context,
            getString(R.string.atualizando_cadastro),
            getString(R.string.aguarde),
            true,
            false
        )
    }

    override fun dismissWaitUploadDialog() {
        progressDialog?.dismiss()
    }

    /**
     * The fragment is removed with a fade. commitAllowingStateLoss lets the removal go through
     * even after the activity has saved its state.
     */
    override fun closeView() {
        activity?.run {
            supportFragmentManager
                .beginTransaction()
                ?.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
                ?.remove(this@DocumentationFragment)
                ?.commitAllowingStateLoss()
        }
    }

    override fun showErrorUpdatingDocuments(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun showSuccessUpdatingDocuments() {
        Toast.makeText(
            context,
            getString(R.string.cadastro_atualizado_com_sucesso),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Callers go through openCameraWithCheck so that CAMERA and WRITE_EXTERNAL_STORAGE are granted
     * before EasyImage starts. requestCode comes back as the image type in onActivityResult.
     */
    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    override fun openCamera(requestCode: Int) {
        EasyImage.openCamera(this, requestCode)
    }

    override fun openGallery(requestCode: Int) {
        EasyImage.openGallery(this, requestCode)
    }

    override fun openStateSearch() {
        // Its result arrives in onActivityResult under ESCOLHE_ESTADO.
        if (enableCityChange)
            startActivityForResult(Intent(context, BuscaEstadoCidade::class.java), Constantes.ESCOLHE_ESTADO)
    }

    /**
     * A city list needs a chosen state, because the state's idEstado is sent to
     * ListaCidadesActivity. Without a state, only a toast is shown.
     */
    override fun openCitySearch() {
        if (enableCityChange)
            if (presenter.hasOperationState())
                startActivityForResult(
                    Intent(
                        activity,
                        ListaCidadesActivity::class.java
                    )
                        .putExtra("tipoBusca", false)
                        .putExtra("idEstado", presenter.state?.idEstado),
                    Constantes.ESCOLHE_CIDADE
                )
            else
                Toast.makeText(context, getString(R.string.selecione_estado), Toast.LENGTH_LONG).show()
    }

    /**
     * The same string is the fragment tag and the name given to DatePickerFragment. The
     * presenter's listener is attached even when fragmentManager is null and no picker is shown.
     */
    override fun showDatePickerDialog(initialDate: Calendar, propertyChangeListener: PropertyChangeListener) {
        val df = DatePickerFragment(initialDate, "date.change")
        fragmentManager?.run {
            df.show(this, "date.change")
        }
        df.addPropertyChangeListener(propertyChangeListener)
    }

    /**
     * A null or empty name puts back the placeholder. Validation asks the presenter for the state,
     * not this label.
     */
    override fun updateOperationState(stateName: String?) {
        if (stateName.isNullOrEmpty())
            lista_estado.text = getString(R.string.selecione)
        else
            lista_estado.text = stateName
    }

    override fun updateOperationCity(cityName: String?) {
        if (cityName.isNullOrEmpty())
            cidade.text = getString(R.string.selecione)
        else
            cidade.text = cityName
    }

    /**
     * Any text other than the placeholder passes the date check in validateSelectedDocuments.
     */
    override fun updateCnhValidDate(formattedDate: String) {
        spinner_validade_cnh.text = formattedDate
    }

    override fun updatePermissaoDoTaxistaValidDate(formattedDate: String) {
        validade_permissao.text = formattedDate
    }

    override fun updateAlvaraValidDate(formattedDate: String) {
        spinner_validade_alvara.text = formattedDate
    }

    /**
     * Replacing the placeholder drawable is what lets this photo pass the check in
     * validateSelectedDocuments.
     */
    override fun updateCnhPhoto(photoFile: File) {
        Glide
            .with(this)
            .load(photoFile)
            .into(foto_cnh)
    }

    override fun updatePermissaoDoTaxistaPhoto(photoFile: File) {
        Glide
            .with(this)
            .load(photoFile)
            .into(foto_permissao)
    }

    override fun updateAlvaraPhoto(photoFile: File) {
        Glide
            .with(this)
            .load(photoFile)
            .into(foto_alvara)
    }

    /**
     * rotationBy adds to the current angle, so taps build up 90, 180, 270 and so on. All three
     * rotate buttons stay disabled from start to end, so no two rotations overlap.
     */
    override fun rotateView(imageView: ImageView) {
        imageView.animate().rotationBy(90F).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                btn_rotacionar_alvara.isEnabled = false
                btn_rotacionar_cnh.isEnabled = false
                btn_rotacionar_permissao.isEnabled = false
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                btn_rotacionar_alvara.isEnabled = true
                btn_rotacionar_cnh.isEnabled = true
                btn_rotacionar_permissao.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {

            }
        }).start()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The dispatcher call is PermissionsDispatcher's. It runs openCamera once
        // the permissions are granted.
        DocumentationFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Any result other than RESULT_OK is ignored, including a cancelled state, city or photo pick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Both the id and the name are read from the extras, and either may be null when
                // the result carries no data.
                Constantes.ESCOLHE_ESTADO -> presenter.selectedOperationState(
                    data?.extras?.getString("idEstado"),
                    data?.extras?.getString("estado")
                )

                Constantes.ESCOLHE_CIDADE -> presenter.selectedOperationCity(
                    data?.extras?.getString("idCidade"),
                    data?.extras?.getString("cidade")
                )

                else -> EasyImage.handleActivityResult(
                    requestCode,
                    resultCode,
                    data,
                    activity,
                    object : DefaultCallback() {
                        // Here type is the DocumentRequestCode given to openCamera or openGallery,
                        // and it tells the presenter which document the file belongs to.
                        override fun onImagePicked(imageFile: File, source: EasyImage.ImageSource, type: Int) {
                            presenter.handleDocumentPhotoSelected(imageFile, type)
                        }
                    })
            }
        }
    }

    /**
     * This copies saved values back into the profile activity's dadosOriginais only when the host
     * is MeuPerfilActivity. A null or empty value never overwrites what is there, and a document
     * type with no match in dadosOriginais is skipped.
     */
    override fun updateDadosInOriginalActivityWorkaround(dados: Dados) {
        if (activity is MeuPerfilActivity) {
            val dadosOriginais = (activity as MeuPerfilActivity).controller.dadosOriginais

            if (dados.taxista.documento?.isNotEmpty() ?: false)
                dadosOriginais.taxista.documento = dados.taxista.documento

            // The elvis operator binds tighter than the comparison, so a null cidade gives 0 > 0
            // and the city is left as it is.
            if (dados.taxista.cidade?.toString()?.length ?: 0 > 0) {
                dadosOriginais.taxista.cidade = dados.taxista.cidade
                dadosOriginais.taxista.cidadeClasse = dados.taxista.cidadeClasse
            }

            if (dados.taxista.estado?.toString()?.length ?: 0 > 0) {
                dadosOriginais.taxista.estado = dados.taxista.estado
                dadosOriginais.taxista.estadoClasse = dados.taxista.estadoClasse
            }

            // Documents are matched on idTaxistaDocumentoTipo, and the date and photo are copied
            // one at a time, so an empty date can still come with a new photo.
            for (documento in dados.documentos) {
                val docItem = dadosOriginais.documentos.firstOrNull {
                    it.idTaxistaDocumentoTipo == documento.idTaxistaDocumentoTipo
                }

                if (docItem != null) {
                    if (documento.dataValidade?.length ?: 0 > 0)
                        docItem.dataValidade = documento.dataValidade

                    if (documento.foto?.isNotEmpty() ?: false)
                        docItem.foto = documento.foto
                }
            }
        }
    }

    /**
     * requireContext throws if the fragment is detached. The registration data is handed to the
     * presenter only after validation passes.
     */
    override fun verificaDados(etapaCadastro: Dados): Boolean {
        return if (validateSelectedDocuments(requireContext())) {
            presenter.updateRegistrationData(etapaCadastro)
            true
        } else {
            false
        }
    }

    /**
     * This does nothing unless this.dados is already non-null. It then replaces dados with the
     * argument, which may be null and leave the fields below empty.
     */
    override fun setaDados(dadosCadastro: Dados?) {
        if (this.dados != null) {
            this.dados = dadosCadastro

            if (enableCityChange) {
                presenter.state = dadosCadastro?.taxista?.estadoClasse
                presenter.city = dadosCadastro?.taxista?.cidadeClasse
            }

            lista_estado.text = this.dados?.taxista?.estadoClasse?.nome
            cidade.text = this.dados?.taxista?.cidadeClasse?.cidade

            // The number goes in as editable text. The watcher added later in onActivityCreated
            // picks up only edits made after this.
            numero.setText(this.dados?.taxista?.documento, TextView.BufferType.EDITABLE)

            // Turning off both the disk and memory caches makes each load fetch the photo again
            // instead of showing a stale copy.
            val options = RequestOptions()
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
            options.skipMemoryCache(true)

            this.dados?.documentos?.let {
                // Each document goes to its own labels and image by type, and unknown types are
                // skipped. A server date is converted from SERVER_PATTERN to APP_PATTERN. A null
                // photo loads the placeholder, which validation then counts as no photo.
                for (documento: Documento in it) when {
                    documento.idTaxistaDocumentoTipo == DocumentType.PERMISSAO_DO_TAXISTA.type -> {
                        documento.dataValidade?.let {
                            this@DocumentationFragment.validade_permissao.text = CalendarUtil
                                .stringDateFromPatternToPattern(
                                    it,
                                    CalendarUtil.SERVER_PATTERN,
                                    CalendarUtil.APP_PATTERN
                                )
                        }
                        Glide
                            .with(this@DocumentationFragment)
                            .load(documento.foto ?: R.drawable.ic_documento)
                            .apply(options)
                            .into(foto_permissao)
                    }
                    documento.idTaxistaDocumentoTipo == DocumentType.CNH.type -> {
                        documento.dataValidade?.let {
                            this@DocumentationFragment.spinner_validade_cnh.text = CalendarUtil
                                .stringDateFromPatternToPattern(
                                    it,
                                    CalendarUtil.SERVER_PATTERN,
                                    CalendarUtil.APP_PATTERN
                                )
                        }
                        Glide
                            .with(this@DocumentationFragment)
                            .load(documento.foto ?: R.drawable.ic_documento)
                            .apply(options)
                            .into(foto_cnh)
                    }
                    documento.idTaxistaDocumentoTipo == DocumentType.ALVARA.type -> {
                        documento.dataValidade?.let {
                            this@DocumentationFragment.spinner_validade_alvara.text = CalendarUtil
                                .stringDateFromPatternToPattern(
                                    it,
                                    CalendarUtil.SERVER_PATTERN,
                                    CalendarUtil.APP_PATTERN
                                )
                        }
                        Glide
                            .with(this@DocumentationFragment)
                            .load(documento.foto ?: R.drawable.ic_documento)
                            .apply(options)
                            .into(foto_alvara)
                    }
                }
            }
        }
    }

    /**
     * When detached it returns an empty string instead of a resource.
     */
    override fun getTitulo(): String {
        return context?.getString(R.string.documentacao) ?: ""
    }

    /**
     * Both arrays are empty, and photos arrive through EasyImage in onActivityResult instead.
     */
    override fun getViewsCamera(): Array<View> {
        return arrayOf()
    }

    override fun getViewsGaleria(): Array<View> {
        return arrayOf()
    }

    /**
     * This is left empty because document photos never pass through this callback.
     */
    override fun onActivityResultFoto(path: String, tipoFoto: FotoControler.TipoFoto) {

    }

}
