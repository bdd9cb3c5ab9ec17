/*
 * Tints drawables, and a progress bar's indeterminate drawable, with one color or with a
 * color-state-list resource. The drawable helpers wrap and mutate their input, so the tint lands
 * on a mutable instance rather than on state shared with other drawables loaded from the same
 * resource.
 */
package br.com.aldevo.taxista.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.ProgressBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtil {

    /**
     * Gets a drawable and returns its color tinted
     */
    fun tint(originalDrawable: Drawable?, tintColor: Int?): Drawable? {
        // A null in either argument yields null rather than an untinted drawable.
        if (originalDrawable == null || tintColor == null) {
            return null
        }

        val newDrawable = DrawableCompat.wrap(originalDrawable).mutate()

        DrawableCompat.setTint(newDrawable, tintColor)
        // SRC_IN keeps the drawable's shape (alpha) and replaces its colors with the tint.
        DrawableCompat.setTintMode(newDrawable.mutate(), PorterDuff.Mode.SRC_IN)

        return newDrawable
    }

    /**
     * Gets a drawable and returns it tinted with a color selector
     */
    fun tintSelector(context: Context, originalDrawable: Drawable, tintSelector: Int): Drawable {
        val newDrawable = DrawableCompat.wrap(originalDrawable).mutate()
        // The selector resource resolves to a ColorStateList, so the tint follows view states such
        // as pressed or enabled.
        DrawableCompat.setTintList(
            newDrawable,
            AppCompatResources.getColorStateList(context, tintSelector)
        )
        return newDrawable
    }

    /**
     * Gets a progressbar and changes the color
     */
    fun tintProgressBar(progressBar: ProgressBar, tintColor: Int) {
        // The filter is set straight on the progress bar's current drawable, without wrapping or
        // mutating it.
        progressBar.indeterminateDrawable.setColorFilter(
            tintColor,
            PorterDuff.Mode.SRC_IN
        )
    }
}
