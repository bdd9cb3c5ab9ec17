package br.com.aldevo.taxista.start

import android.app.Activity
import android.widget.EditText
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.login.LoginActivity

/** A driver at the phone: logs in from the app's start and lets the app run. */
object Driver {

    /** Starts the app, logs in on the login screen and follows the app to the screen it lands on (the home screen). */
    fun login(cpf: String = "52998224725", password: String = "1234"): Activity {
        val login = AppStart.launch(6)
        check(login is LoginActivity) { "start landed on ${login.javaClass.name}" }
        login.findViewById<EditText>(R.id.cpf_editText).setText(cpf)
        login.findViewById<EditText>(R.id.password_editText).setText(password)
        login.findViewById<android.view.View>(R.id.login_button).performClick()
        return follow(login, 8)
    }

    fun follow(from: Activity, seconds: Int = 4): Activity = AppStart.follow(from, seconds)

    fun start(intent: android.content.Intent): Activity = AppStart.start(intent)
}
