// Stand-in for Anko's appcompat dialog factory (org.jetbrains.anko.appcompat.v7): not the library.
// alert(Appcompat) { ... } builds an androidx.appcompat AlertDialog from what the block set.
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import androidx.appcompat.app.AlertDialog
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.AlertBuilderFactory

object Appcompat : AlertBuilderFactory<AlertDialog> {
    override fun create(ctx: Context): AlertBuilder<AlertDialog> = AppcompatAlertBuilder(ctx)
}

class AppcompatAlertBuilder(ctx: Context) : AlertBuilder<AlertDialog>(ctx) {
    override fun build(): AlertDialog = AlertDialog.Builder(ctx).setCancelable(isCancelable).also {
        applyTo(it::setView, it::setPositiveButton, it::setNegativeButton, it::setNeutralButton)
    }.create()
}
