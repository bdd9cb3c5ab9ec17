/*
 * Builds modal Android dialogs for success, error and warning messages, each from a custom layout
 * whose title and content TextViews are filled before showing. Fragment and Activity extensions
 * resolve a Context and delegate to Context-based functions that use AlertDialog.Builder, while
 * the success variants use Anko's alert builder. Every dialog is made non-cancelable, so only its
 * buttons close it. showSafe guards showing a dialog against a destroyed or finishing Activity and
 * reports to Crashlytics instead.
 */
package br.com.eldetia.monad.common.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.jetbrains.anko.alert
import br.com.aldevo.taxista.R

fun Fragment.successDialog(message: String, title: String, okClick: () -> Unit = {}) {

    // The null parent is passed because the dialog, not an existing view tree, hosts the inflated
    // view.
    val view = layoutInflater.inflate(R.layout.success_dialog, null)

    view.findViewById<TextView>(R.id.dialog_title_textView).text = title
    view.findViewById<TextView>(R.id.dialog_content_textView).text = message

    alert {
        setCustomView(view)
        // The button dismisses before calling okClick, so the callback runs as the dialog closes;
        // no other path calls okClick.
        positiveButton(android.R.string.ok) {
            it.dismiss()
            okClick.invoke()
        }
    }.apply {
        // Non-cancelable means back presses and outside touches are ignored, so the OK button is
        // the only way out.
        this.isCancelable = false
    }.show()
}

/**
 * Works like the two-text version, but inflates a layout that also has a subtitle TextView.
 */
fun Fragment.successDialog(message: String, title: String, subtitle: String, okClick: () -> Unit = {}) {

    val view = layoutInflater.inflate(R.layout.dialog_sucess, null)

    view.findViewById<TextView>(R.id.dialog_title_textView).text = title
    view.findViewById<TextView>(R.id.dialog_subtitle_textView).text = subtitle
    view.findViewById<TextView>(R.id.dialog_content_textView).text = message

    alert {
        setCustomView(view)
        positiveButton(android.R.string.ok) {
            it.dismiss()
            okClick.invoke()
        }
    }.apply {
        this.isCancelable = false
    }.show()
}

/**
 * context!! throws a NullPointerException when the fragment is not attached to a host.
 */
fun Fragment.errorDialog(
    message: String,
    title: String,
    okClick: () -> Unit = {}
) = errorDialog(this.context!!,  message, title, okClick)

fun Activity.errorDialog(
    message: String,
    title: String,
    okClick: () -> Unit
) = errorDialog(this, message, title, okClick)

fun errorDialog(context: Context,
    message: String,
    title: String,
    okClick: () -> Unit
) {

    // The inflater comes from the Context because this function has no Fragment or Activity
    // receiver.
    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    val view =
        layoutInflater.inflate(R.layout.dialog_error, null)

    view.findViewById<TextView>(R.id.dialog_title_textView)
        .text = title

    view.findViewById<TextView>(R.id.dialog_content_textView)
        .text = message


    val alertDialog = AlertDialog.Builder(context)
    alertDialog.setView(view)
    alertDialog.setPositiveButton("Ok") { dialog, _ ->
        dialog.dismiss()
    }

    // okClick is tied to dismissal rather than to the button, so it fires once the Ok handler's
    // dismiss() completes.
    alertDialog
        .setOnDismissListener { okClick.invoke() }
        .setCancelable(false)

    alertDialog.show()
}

fun Fragment.warrningDialog(
    message: String,
    title: String,
    okClick: () -> Unit = {}
) = warningDialog(this.context!!,  message, title, okClick)

fun warningDialog(context: Context,
    message: String,
    title: String,
    okClick: () -> Unit
) {

    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    val view =
        layoutInflater.inflate(R.layout.dialog_warning, null)

    view.findViewById<TextView>(R.id.dialog_title_textView)
        .text = title

    view.findViewById<TextView>(R.id.dialog_content_textView)
        .text = message


    val alertDialog = AlertDialog.Builder(context)
    alertDialog.setView(view)
    alertDialog.setPositiveButton("Ok") { dialog, _ ->
        dialog.dismiss()
    }

    alertDialog.setOnDismissListener { okClick.invoke() }
        .setCancelable(false)

    alertDialog.show()
}

/**
 * This overload takes two callbacks, and the defaults let callers omit either action.
 */
fun Fragment.warrningDialog(
    message: String,
    title: String,
    okClick: () -> Unit = {},
    okClickNegatiive: () -> Unit = {}
) = warningDialog(this.context!!,  message, title, okClick, okClickNegatiive)

fun warningDialog(context: Context,
    message: String,
    title: String,
    okClick: () -> Unit,
    okClickNegative: () -> Unit
) {

    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    val view =
        layoutInflater.inflate(R.layout.dialog_warning, null)

    view.findViewById<TextView>(R.id.dialog_title_textView)
        .text = title

    view.findViewById<TextView>(R.id.dialog_content_textView)
        .text = message


    val alertDialog = AlertDialog.Builder(context)
    alertDialog.setView(view)
    // AlertDialog buttons dismiss the dialog by default after their handler runs, so these
    // handlers need no dismiss call.
    alertDialog.setPositiveButton("Sim") { _, _ ->
        okClick.invoke()
    }
    alertDialog.setNeutralButton("Não") { _, _ ->
        okClickNegative.invoke()
    }

    // The dismiss listener is empty because each button's own callback carries the outcome.
    alertDialog.setOnDismissListener {  }
        .setCancelable(false)

    alertDialog.show()
}

/**
 * Shows the dialog only while the Activity is neither destroyed nor finishing. In either other
 * case it records an exception to Crashlytics and leaves the dialog hidden. It returns the
 * receiver so callers can chain further calls.
 */
fun<T: Dialog>T.showSafe(act: Activity): T{
    when {
        act.isDestroyed -> FirebaseCrashlytics.getInstance().recordException(Exception("Activity not destroyed. Something is still not quite right on service call cancelation and delivery."))
        !act.isFinishing -> show()
        else -> FirebaseCrashlytics.getInstance().recordException(Exception("Activity not destroyed. Something is still not quite right on service call cancelation and delivery."))
    }
    return this
}
