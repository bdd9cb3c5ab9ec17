// Stand-in for Anko's dialog helpers (org.jetbrains.anko): not the library, a small replacement with
// the members the app calls. indeterminateProgressDialog shows a spinning ProgressDialog; alert
// collects a custom view, buttons and cancelability and builds a real AlertDialog from them.
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** Creates, sets up and shows an indeterminate progress dialog. */
fun Context.indeterminateProgressDialog(
    message: CharSequence? = null,
    title: CharSequence? = null,
    init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog = ProgressDialog(this).apply {
    isIndeterminate = true
    if (message != null) setMessage(message)
    if (title != null) setTitle(title)
    init?.invoke(this)
    show()
}

fun Fragment.indeterminateProgressDialog(
    message: CharSequence? = null,
    title: CharSequence? = null,
    init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog = requireActivity().indeterminateProgressDialog(message, title, init)

/** Makes the builder for one kind of dialog (see org.jetbrains.anko.appcompat.v7.Appcompat). */
interface AlertBuilderFactory<out D : DialogInterface> {
    fun create(ctx: Context): AlertBuilder<D>
}

/** Collects what the dialog shows; build() turns it into the dialog, show() also shows it. */
abstract class AlertBuilder<out D : DialogInterface>(val ctx: Context) {
    // The setter's JVM name is moved aside for the setCustomView function the app also calls.
    @set:JvmName("assignCustomView")
    var customView: View? = null
    var isCancelable: Boolean = true
    private val buttons = mutableListOf<Triple<Int, Int, (DialogInterface) -> Unit>>()

    fun setCustomView(view: View) {
        customView = view
    }

    fun positiveButton(@StringRes buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        buttons += Triple(DialogInterface.BUTTON_POSITIVE, buttonText, onClicked)
    }

    fun negativeButton(@StringRes buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        buttons += Triple(DialogInterface.BUTTON_NEGATIVE, buttonText, onClicked)
    }

    fun neutralPressed(@StringRes buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        buttons += Triple(DialogInterface.BUTTON_NEUTRAL, buttonText, onClicked)
    }

    /** Hands the custom view and each button, in the order they were added, to a dialog builder's setters. */
    protected fun applyTo(
        setView: (View) -> Unit,
        positive: (Int, DialogInterface.OnClickListener) -> Unit,
        negative: (Int, DialogInterface.OnClickListener) -> Unit,
        neutral: (Int, DialogInterface.OnClickListener) -> Unit
    ) {
        customView?.let(setView)
        for ((which, text, onClicked) in buttons) {
            val set = when (which) {
                DialogInterface.BUTTON_POSITIVE -> positive
                DialogInterface.BUTTON_NEGATIVE -> negative
                else -> neutral
            }
            set(text) { dialog, _ -> onClicked(dialog) }
        }
    }

    abstract fun build(): D

    fun show(): D = build().also { (it as Dialog).show() }
}

/** Builds a platform android.app.AlertDialog. */
class AndroidAlertBuilder(ctx: Context) : AlertBuilder<AlertDialog>(ctx) {
    override fun build(): AlertDialog = AlertDialog.Builder(ctx).setCancelable(isCancelable).also {
        applyTo(it::setView, it::setPositiveButton, it::setNegativeButton, it::setNeutralButton)
    }.create()
}

fun <D : DialogInterface> Context.alert(
    factory: AlertBuilderFactory<D>,
    init: AlertBuilder<D>.() -> Unit
): AlertBuilder<D> = factory.create(this).apply(init)

fun Fragment.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> {
    val builder: AlertBuilder<DialogInterface> = AndroidAlertBuilder(requireActivity())
    return builder.apply(init)
}
