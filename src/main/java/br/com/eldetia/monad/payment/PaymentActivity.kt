package br.com.eldetia.monad.payment

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.widget.TextView
import androidx.annotation.StringRes
import br.com.aldevo.taxista.R

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

/**
 * Not cancelable, so the only way to close it is OK. okClick runs after the dismiss.
 */
fun Activity.errorDialog(message: String, title: String, okClick: () -> Unit = {}) {
    val view = layoutInflater.inflate(R.layout.dialog_error, null)
    view.findViewById<TextView>(R.id.dialog_title_textView).text = title
    view.findViewById<TextView>(R.id.dialog_content_textView).text = message
    alert(Appcompat) {
        customView = view
        positiveButton(android.R.string.ok) {
            it.dismiss()
            okClick()
        }
    }.apply {
        isCancelable = false
    }.build().showSafe(this)
}

fun Activity.warningDialog(message: String, title: String, okClick: () -> Unit = {}) {
    val view = layoutInflater.inflate(R.layout.dialog_warning, null)
    view.findViewById<TextView>(R.id.dialog_title_textView).text = title
    view.findViewById<TextView>(R.id.dialog_content_textView).text = message
    alert(Appcompat) {
        customView = view
        positiveButton(android.R.string.ok) {
            it.dismiss()
            okClick()
        }
    }.apply {
        isCancelable = false
    }.build().showSafe(this)
}

fun Activity.errorDialog(@StringRes message: Int, @StringRes title: Int, okClick: () -> Unit) {
    errorDialog(getString(message), getString(title), okClick)
}

fun Activity.warningDialog(@StringRes message: Int, @StringRes title: Int, okClick: () -> Unit) {
    warningDialog(getString(message), getString(title), okClick)
}

/**
 * Shows the dialog only while the activity is neither finishing nor destroyed. Otherwise it just
 * logs. The dialog is returned either way.
 */
fun <T: Dialog> T.showSafe(act: Activity): T {
    val isDestroyed = act.isDestroyed
    if (!act.isFinishing && !isDestroyed) {
        this.show()
    } else {
        Log.e("Error", "Error")
    }

    return this
}

private fun Double.toStringComma() = "%,".format()

/**
 * Always two decimals, using the default locale's separator. For example, 3.456 becomes "3.46" or
 * "3,46".
 */
fun Double.toMoneyString() = "%.2f".format(this)

/**
 * Accepts a comma as the decimal separator. Text with both a thousands dot and a decimal comma,
 * such as "1.234,5", yields null.
 */
fun String.toDoubleOrNullLocalized() = this.replace(",", ".").toDoubleOrNull()
/**
 * Treats null as 0.0.
 */
fun Double?.orZero() = this ?: 0.0
