package br.com.aldevo.taxista.common

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import br.com.aldevo.taxista.R
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The dialog, toast, keyboard and connectivity helpers of the screens; BaseActivity extends it.
 * The dialogs use the same dialog_simple view as BaseFragment's, with the title on a coloured
 * band. The last dialog shown is kept, and dismissDialog closes it.
 */
open class BaseDialogActivity : AppCompatActivity() {

    private var dialog: MaterialDialog? = null

    /**
     * False once the activity is finishing or destroyed, when no dialog may be shown.
     */
    protected fun activityPresent(): Boolean = !isFinishing && !isDestroyed

    protected fun internetAvailable(): Boolean {
        val network = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return network != null && network.isConnectedOrConnecting && network.isAvailable
    }

    protected fun performActionIfInternetAvailableElseShowDialog(action: () -> Unit) {
        if (internetAvailable()) action() else showInternetSettingsDialog()
    }

    /**
     * Asks to turn the connection on; yes opens the wireless settings.
     */
    protected fun showInternetSettingsDialog() = showDialog(
        titleRes = R.string.attention,
        messageRes = R.string.necessario_ligar_internet,
        positiveRes = R.string.sim,
        negativeRes = R.string.nao,
        onPositive = { startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
    )

    protected fun dismissKeyboard() {
        val focused = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(focused.windowToken, 0)
    }

    protected fun toast(@StringRes message: Int) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    protected fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Title and message with an OK button; the dialog is returned so the caller can close it.
     */
    protected fun showSimpleDialog(title: String, content: String): MaterialDialog =
        buildDialog(title, content, R.color.primary_color, true) {
            positiveText(R.string.ok)
            positiveColorRes(R.color.dialog_button_positive)
        }

    protected fun showDialog(@StringRes titleRes: Int, @StringRes messageRes: Int, @StringRes positiveRes: Int = R.string.ok,
                             @StringRes negativeRes: Int? = null, onPositive: () -> Unit = {}, onNegative: () -> Unit = {},
                             onDismiss: () -> Unit = {}, @ColorRes colorRes: Int = R.color.primary_color,
                             cancelable: Boolean = false) {
        buildDialog(getString(titleRes), getString(messageRes), colorRes, cancelable) {
            positiveText(positiveRes)
            positiveColorRes(R.color.dialog_button_positive)
            onPositive { _, _ -> onPositive() }
            negativeRes?.let {
                negativeText(it)
                negativeColorRes(R.color.cinza_escuro)
                onNegative { _, _ -> onNegative() }
            }
            dismissListener { onDismiss() }
        }
    }

    /**
     * This one and the next need their button action, so a call with title and message alone
     * goes to the one above.
     */
    protected fun showDialog(@StringRes title: Int, @StringRes message: Int, @StringRes buttonText: Int = R.string.ok,
                             @StringRes negativeText: Int? = null, @ColorRes color: Int = R.color.primary_color,
                             buttonAction: () -> Unit, negativeAction: () -> Unit = {}, dismissAction: () -> Unit = {}) {
        showDialog(titleRes = title, messageRes = message, positiveRes = buttonText, negativeRes = negativeText,
            onPositive = buttonAction, onNegative = negativeAction, onDismiss = dismissAction, colorRes = color)
    }

    /**
     * Up to three buttons: the action button (OK unless given) on the right, the positive one
     * on the left and the negative one beside it.
     */
    protected fun showDialog(@StringRes title: Int, @StringRes content: Int, @StringRes actionButton: Int = R.string.ok,
                             @StringRes positiveButton: Int? = null, @StringRes negativeButton: Int? = null,
                             onActionButtonClicked: () -> Unit, onPositiveButtonClicked: () -> Unit = {},
                             onNegativeButtonClicked: () -> Unit = {}, @ColorRes negativeColor: Int = R.color.cinza_escuro,
                             @ColorRes actionButtonColor: Int = R.color.dialog_button_positive): MaterialDialog =
        buildDialog(getString(title), getString(content), R.color.primary_color, false) {
            positiveText(actionButton)
            positiveColorRes(actionButtonColor)
            onPositive { _, _ -> onActionButtonClicked() }
            positiveButton?.let {
                neutralText(it)
                neutralColorRes(R.color.dialog_button_positive)
                onNeutral { _, _ -> onPositiveButtonClicked() }
            }
            negativeButton?.let {
                negativeText(it)
                negativeColorRes(negativeColor)
                onNegative { _, _ -> onNegativeButtonClicked() }
            }
        }

    protected fun showCustomDialog(@LayoutRes customView: Int, customization: (View?) -> Unit = {}, @StringRes positiveText: Int,
                                   @ColorRes positiveColor: Int, positiveCallback: () -> Unit) {
        dialog = MaterialDialog.Builder(this)
            .customView(customView, false)
            .canceledOnTouchOutside(false)
            .cancelable(false)
            .positiveText(positiveText)
            .positiveColorRes(positiveColor)
            .onPositive { _, _ -> positiveCallback() }
            .build()
        // Runs before show, so the views can be filled in first.
        customization(dialog?.customView)
        if (activityPresent()) dialog?.show()
    }

    private fun buildDialog(title: String, content: String, @ColorRes titleColor: Int, cancelable: Boolean,
                            buttons: MaterialDialog.Builder.() -> Unit): MaterialDialog {
        val built = MaterialDialog.Builder(this)
            .customView(R.layout.dialog_simple, false)
            .cancelable(cancelable)
            .canceledOnTouchOutside(false)
            .apply(buttons)
            .build()
        built.view.findViewById<TextView>(R.id.dialog_title_textView).apply {
            text = title
            setBackgroundColor(ContextCompat.getColor(this@BaseDialogActivity, titleColor))
        }
        built.view.findViewById<TextView>(R.id.dialog_content_textView).text = content
        dialog = built
        if (activityPresent()) built.show()
        return built
    }
}
