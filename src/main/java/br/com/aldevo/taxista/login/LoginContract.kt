/*
 * Splits the login screen into a passive View, which only navigates and shows dialogs, and a
 * Presenter, which receives user input and registration results. The activity forwards events to
 * Presenter methods, and the presenter answers by calling View methods.
 */
package br.com.aldevo.taxista.login

interface LoginContract {

    interface View {

        fun dismissLoginProgressDialog()

        fun fillUserFromSimpleRegister(cpf: String)

        fun fillUserAndPasswordFromSimpleRegister(cpf: String, password: String)

        fun showErrorWithCpfOrPassword()

        fun startHelpActivity()

        fun startGooglePlayPassengerStore()

        fun startMainActivity()

        fun startLogin()

        fun startLegacyRegisterActivity()

        fun startForgotPasswordActivity(cpf: String)

        fun startCompleteRegisterActivity()

        fun showLogoutDialog()

        fun showDeviceBlockedDialog()

        fun showUserOrPasswordInvalidDialog()

        fun showForgotPasswordDialog()

        fun showLoginInProgressDialog()

        fun showLoginError()

        fun showUpdateRecommendedDialog()

        fun showUpdateMandatoryDialog()

        fun showRegisterFinishedProspectDialog()
    }

    interface Presenter {

        fun forgotPassword(cpf: String)

        fun checkIfUserLogout(logout: Boolean)

        fun persistData()

        fun simpleRegisterReturned(cpf: String?, password: String?)

        fun simpleRegisterCanceled(cpf: String?)

        /**
         * The activity passes the GCM registration_id preference as firebaseInstanceId and
         * Util.getIdAndroid as imei, with the CPF already stripped of dots and hyphens.
         */
        fun login(
            cpf: String,
            password: String,
            firebaseInstanceId: String,
            imei: String,
            deviceModel: String,
            sdkVersion: Int
        )
    }
}
