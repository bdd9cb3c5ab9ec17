/*
 * Runs the login screen's logic. It validates the entered credentials, sends a login request and
 * then a filter request on the io scheduler, and handles the result on the ui scheduler. The
 * fields cpf, login and ATTEMPTS carry state between the request chain, processLogin, loginFail
 * and persistData. A successful login saves the driver locally, fills the shared Taxista object
 * and picks the next screen from the user type. A rejected login picks a dialog from the update
 * flag, the blocked flag and how many failures came before.
 */
package br.com.aldevo.taxista.login

import android.content.Context
import android.os.Build
import android.util.Log
import br.com.aldevo.taxista.communication.VDTApi
import br.com.aldevo.taxista.enums.AppUpdate
import br.com.aldevo.taxista.enums.UserType
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.model.sql.UsuarioTaxista
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.ride.filter.FilterComposition
import br.com.aldevo.taxista.ride.filter.FilterRequest
import br.com.aldevo.taxista.rx.ScheduleProvider
import br.com.aldevo.taxista.sql.dao.UsuarioTaxistaDao
import br.com.aldevo.taxista.util.PreferencesUtil
import io.reactivex.Observable
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class LoginPresenter(
    val view: LoginContract.View,
    val taxista: Taxista?,
    val context: Context?,
    val api: VDTApi,
    val scheduler: ScheduleProvider
) : LoginContract.Presenter {

    /**
     * Set only after the empty-field check passes, and read later by persistData.
     */
    private var cpf: String? = null
    /**
     * With a limit of 2, the first two rejected logins (ATTEMPTS 0 and 1) show the
     * invalid-credentials dialog, and the third and later ones show the forgot-password dialog.
     */
    private val LOGIN_ATTEMPT_MAX_TRIES = 2
    /**
     * Holds the last login response. It stays null when the login request emits nothing, and
     * processLogin treats that as a login error.
     */
    private var login: Login? = null
    private var ATTEMPTS: Int = 0

    override fun login(cpf: String, password: String, firebaseInstanceId: String, imei: String, deviceModel: String, sdkVersion: Int) {
        view.showLoginInProgressDialog()

        // The progress dialog is shown and then dismissed right away, so the view goes back to a
        // ready state before the error shows.
        if (cpf.isEmpty() || password.isEmpty()) {
            view.dismissLoginProgressDialog()
            view.showErrorWithCpfOrPassword()
        } else {
            this.cpf = cpf
            val loginRequest = arrayListOf<NameValuePair>(
                BasicNameValuePair("usuario", cpf),
                BasicNameValuePair("senha", password),
                BasicNameValuePair("versaoApp", "13.3.3"),
                BasicNameValuePair("so", "Android"),
                BasicNameValuePair("dispositivo", Build.MODEL),
                BasicNameValuePair("versaoSo", Build.VERSION.SDK_INT.toString()),
                BasicNameValuePair("app", "true"),
                BasicNameValuePair("deviceToken", firebaseInstanceId),
                BasicNameValuePair("imei", imei)
            )

            // Carries the same device data as the login request, in typed form for the filter
            // service.
            val filterRequest = FilterRequest(
                "13.3.3",
                "Android",
                deviceModel,
                sdkVersion,
                firebaseInstanceId,
                imei
            )

            chainLoginAndFilterRequests(loginRequest, filterRequest)
        }
    }

    private fun chainLoginAndFilterRequests(loginRequest: ArrayList<NameValuePair>, filterRequest: FilterRequest) {

        // Clearing the old response stops processLogin from reading a previous attempt's login
        // when this chain fails before the login request emits.
        this.login = null
        doLoginRequest(loginRequest)
            .concatMap { login ->
                this.login = login
                // The session hash is copied to Taxista as soon as the login response arrives,
                // before the filter request starts.
                taxista?.hash = login.hash

                // With concatMap the filter request starts only after the login emits. An error in
                // the login request skips it and goes straight to the error handler.
                doFilterRequest(filterRequest)
            }
            .subscribeOn(scheduler.io()).observeOn(scheduler.ui())
            .subscribe({ filterComposition ->
                filterComposition.driverFilter.userType = login?.userType ?: UserType.DRIVER

                if (context != null)
                    PreferencesUtil.savePref(
                        context,
                        Preferences.TYPE_DRIVE,
                        login?.userType?.type.toString()
                    )

                // The filters are stored before processLogin runs because processLogin fails the
                // login when RideManager.filter is null.
                RideManager.updateFilter(filterComposition.filter)
                RideManager.updateDriverFilter(filterComposition.driverFilter)

                view.dismissLoginProgressDialog()
                processLogin()
            }, { e ->
                RideManager.removeFilter()

                // An error in either request ends up here. processLogin then decides only from
                // whether a login response was stored.
                view.dismissLoginProgressDialog()

                processLogin()
            })
    }

    private fun doFilterRequest(filterRequest: FilterRequest): Observable<FilterComposition> {
        return api.filterService().requestFilters(filterRequest)
    }

    private fun doLoginRequest(loginRequest: ArrayList<NameValuePair>): Observable<Login> {
        return api.loginService().login(loginRequest)
    }

    /**
     * Checks in order: no response, then status false (loginFail), then no filter, then the update
     * flag. Only a non-RECOMMENDED flag, including null, persists the data and continues.
     */
    private fun processLogin() {
        if (login == null) {
            view.showLoginError()
        } else {
            if (login?.status == true) {
                if (RideManager.filter == null) {
                    view.showLoginError()
                } else {
                    when (login?.hasAppUpdate) {
                        // A recommended update only shows the dialog. Data is not persisted and
                        // navigation does not happen on this path.
                        AppUpdate.RECOMMENDED -> view.showUpdateRecommendedDialog()

                        else -> {
                            persistData()
                            loginSuccess()
                        }
                    }
                }
            } else
                loginFail()
        }
    }

    private fun loginSuccess() {
        if (login?.userType == UserType.PROSPECT) {
            // A REGISTER_LOGIN of "1" marks a prospect whose registration is finished. If the
            // stored ID_LOGIN belongs to a different userId, both keys are cleared so this user
            // does not take over that state.
            if (PreferencesUtil.getPreff(context, Preferences.REGISTER_LOGIN, "0") == "1") {
                val userInDatabase: String? =
                    PreferencesUtil.getPreff(context, Preferences.ID_LOGIN, "0") // user taxista
                if (userInDatabase != this.login?.userId) {
                    if (context != null)
                        PreferencesUtil.clearPreff(context, Preferences.REGISTER_LOGIN, "")
                    if (context != null)
                        PreferencesUtil.clearPreff(context, Preferences.ID_LOGIN, "")
                }
            }
            Log.e(
                "register login ",
                PreferencesUtil.getPreff(context, Preferences.REGISTER_LOGIN, "0")
            );
            // The flag is read again here because the block above may have just cleared it.
            if (login?.registerComplete == true || PreferencesUtil.getPreff(context, Preferences.REGISTER_LOGIN, "0") == "1") {
                if (context != null)
                    PreferencesUtil.savePreff(context, Preferences.REGISTER_LOGIN, "1")
                if (context != null)
                    PreferencesUtil.savePreff(
                        context, Preferences.ID_LOGIN,
                        login?.userId.toString()
                    )
                view.showRegisterFinishedProspectDialog()
            } else {
                view.startCompleteRegisterActivity()
            }
        } else
            view.startMainActivity()
    }

    private fun loginFail() {
        // login is non-null here because processLogin calls this only after its null check. A
        // mandatory update comes before the blocked check, and the blocked check comes before
        // attempt counting.
        if (login!!.hasAppUpdate == AppUpdate.MANDATORY) {
            view.showUpdateMandatoryDialog()
        } else {
            if (login!!.blocked) {
                view.showDeviceBlockedDialog()
            } else {
                if (ATTEMPTS < LOGIN_ATTEMPT_MAX_TRIES) {
                    view.showUserOrPasswordInvalidDialog()
                } else {
                    view.showForgotPasswordDialog()
                }
                // Only rejections that are not blocked and need no mandatory update count toward
                // the attempt limit.
                ATTEMPTS++
            }
        }
    }

    override fun persistData() {
        val cpf = this.cpf
        // Nothing is saved without a context and a validated cpf. The local row is created only
        // when the response has an id, but Taxista is filled either way.
        if (context != null) {
            if (cpf != null) {
                val currentLogin = login
                if (currentLogin != null) {
                    val driverId = currentLogin.id
                    if (driverId != null) {
                        val usuarioTaxistaDao = UsuarioTaxistaDao(context)
                        val usuarioTaxista =
                            usuarioTaxistaDao.recuperarPorID(driverId.toInt())

                        // An existing row is kept as it is. A new row starts with zero
                        // contact-warning attempts and contact sync off.
                        if (usuarioTaxista == null) {
                            val newUsuarioTaxista =
                                UsuarioTaxista()
                            newUsuarioTaxista.id = driverId.toInt()
                            newUsuarioTaxista.quantidadeTentativasAvisoContatos = 0
                            newUsuarioTaxista.isSicronizarContatos = false

                            usuarioTaxistaDao.salvar(newUsuarioTaxista)
                        }
                    }
                }
                taxista?.isLogado = true
                taxista?.isPrimeiroLogin = true
                taxista?.id = login?.id
                taxista?.hash = login?.hash
                taxista?.foto = login?.driverPhotoUrl
                // The bitmap is cleared so a new photo URL is not shown with an earlier user's
                // image.
                taxista?.fotoPerfilBitmap = null
                taxista?.usuario = login?.userId
                taxista?.nome = login?.driverName
                taxista?.cadastroCompleto = login?.registerComplete?.toString()
                taxista?.cpf = cpf
                taxista?.cidade = login?.cityName
                taxista?.idCidade = login?.cityId
                taxista?.estado = login?.stateName
                taxista?.setUf(login?.uf)

                // Stores this cpf as the last one used to log in.
                LoginPreferences.setUltimoCpfLogin(cpf, context)
            }
        }
    }

    override fun simpleRegisterReturned(cpf: String?, password: String?) {
        // Only a complete cpf and password fill the form and start a login again. Otherwise
        // nothing happens.
        if (cpf != null && password != null && cpf.isNotEmpty() && password.isNotEmpty()) {
            view.fillUserAndPasswordFromSimpleRegister(cpf, password)
            view.startLogin()
        }
    }

    override fun simpleRegisterCanceled(cpf: String?) {
        if (cpf != null) {
            // Cancelling registration still keeps the cpf and sends the user to password recovery
            // with it.
            view.fillUserFromSimpleRegister(cpf)
            view.startForgotPasswordActivity(cpf)
        }
    }

    override fun forgotPassword(cpf: String) {
        view.startForgotPasswordActivity(cpf)
    }

    override fun checkIfUserLogout(logout: Boolean) {
        // The dialog shows only when the screen was opened after a logout.
        if (logout)
            view.showLogoutDialog()
    }
}
