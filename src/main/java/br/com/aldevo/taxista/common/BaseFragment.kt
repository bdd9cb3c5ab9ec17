/*
 * A base fragment that gives subclasses helpers for a progress dialog, a titled message dialog, a
 * custom-layout dialog, toasts and string lookups. Each show helper first checks that the fragment
 * is attached to an activity and otherwise does nothing. The message and custom dialogs share one
 * field, so only the most recent is tracked and reached by dismissSimpleDialog and onDestroy.
 * onDestroy dismisses both kinds and clears both fields.
 */
package br.com.aldevo.taxista.common

import android.app.ProgressDialog
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.util.color
import br.com.aldevo.taxista.util.isAttachedToActivity
import com.afollestad.materialdialogs.MaterialDialog

open class BaseFragment : Fragment() {

    /**
     * Holds the latest dialog built by either showSimpleDialog overload or showCustomDialog.
     */
    private var dialog: MaterialDialog? = null
    private var progressDialog: ProgressDialog? = null

    protected fun showProgressDialog(message: String) {
        if (isAttachedToActivity()) {
            // The title is null, the dialog is indeterminate, and it is cancelable, so the user
            // can close it with back.
            progressDialog = ProgressDialog.show(activity, null, message, true, true)
        }
    }

    /**
     * Dialogs are dismissed before their references are cleared, and super runs last.
     */
    override fun onDestroy() {
        dismissSimpleDialog()
        dismissProgressDialog()
        dialog = null
        progressDialog = null
        super.onDestroy()
    }

    protected fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Builds the dialog from dialog_simple, then writes the title and content into that layout's
     * text views after build().
     */
    protected fun showSimpleDialog(title: String, content: String, @StringRes positiveText: Int = R.string.ok,
                                   @StringRes negativeText: Int? = null, positiveCallback: () -> Unit = {},
                                   negativeCallback: () -> Unit = {}, dismissCallback: () -> Unit = {},
                                   cancelOnTouchOutside: Boolean = false, @ColorRes titleBackgroundColor:Int = R.color.primary_color) {

        if (isAttachedToActivity()) {
            context?.let {
                dialog = with(MaterialDialog.Builder(it)) {
                    customView(R.layout.dialog_simple, false)
                    canceledOnTouchOutside(cancelOnTouchOutside)
                    positiveText(positiveText)
                    positiveColorRes(R.color.dialog_button_positive)
                    onPositive { _, _ -> positiveCallback() }
                    dismissListener { dismissCallback() }

                    // A negative button is added only when negativeText is non-null; otherwise the
                    // dialog has only the positive button.
                    negativeText?.let {
                        negativeColorRes(R.color.cinza_escuro)
                        negativeText(it)
                        onNegative { _, _ -> negativeCallback() }
                        autoDismiss(true)
                    }

                    build()
                }

                // The title background is coloured only when the activity is present, but the
                // title text is set either way.
                activity?.let {
                    val finalColor = it.color(titleBackgroundColor)
                    dialog!!.view.findViewById<TextView>(R.id.dialog_title_textView).setBackgroundColor(finalColor)
                }

                dialog!!.view.findViewById<TextView>(R.id.dialog_title_textView).text = title
                dialog!!.view.findViewById<TextView>(R.id.dialog_content_textView).text = content

                // Shows the dialog only when the fragment has a view, so a dialog built before or
                // after the view exists stays in the field unshown.
                view?.let {
                    dialog?.show()
                }
            }
        }
    }

    /**
     * A detached fragment gets empty strings from getSafeString, and the title always uses the
     * default primary_color.
     */
    protected fun showSimpleDialog(@StringRes title: Int, @StringRes content: Int, @StringRes positiveText: Int = R.string.ok,
                                   @StringRes negativeText: Int? = null, positiveCallback: () -> Unit = {},
                                   negativeCallback: () -> Unit = {}, dismissCallback: () -> Unit = {},
                                   cancelOnTouchOutside: Boolean = false) {

        val finalTitle = getSafeString(title)
        val finalBody = getSafeString(content)

        showSimpleDialog(finalTitle, finalBody, positiveText, negativeText, positiveCallback, negativeCallback, dismissCallback, cancelOnTouchOutside)
    }

    /**
     * Neither back nor an outside touch closes this dialog, so only the positive button does.
     * customization gets the inflated custom view before show.
     */
    protected fun showCustomDialog(@LayoutRes customView: Int, customization: (View?) -> Unit = {}, @StringRes positiveText: Int, @ColorRes positiveColor: Int,
                                   positiveCallback: () -> Unit) {

        if (isAttachedToActivity()) {
            context?.let {
                dialog = MaterialDialog.Builder(it)
                        .customView(customView, false)
                        .canceledOnTouchOutside(false)
                        .cancelable(false)
                        .autoDismiss(true)
                        .positiveText(positiveText)
                        .positiveColorRes(positiveColor)
                        .onPositive { _, _ -> positiveCallback() }
                        .build()

                customization(dialog?.customView)
                dialog?.show()
            }
        }
    }

    protected fun dismissSimpleDialog() = dialog?.dismiss()

    protected fun toast(@StringRes message: Int) = context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }

    protected fun getSafeString(@StringRes stringRes: Int): String {
        // Returns "" when detached, so getString is never called without an activity.
        return if (isAttachedToActivity()) getString(stringRes) else ""
    }
}
