package br.com.aldevo.taxista.map.mapbox

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * The marker icon of a drawable resource as a bitmap; null when the resource holds no drawable.
 * A drawable without an intrinsic size (a plain shape) is drawn at 48 x 48 pixels.
 */
fun bitmapFromDrawableRes(context: Context, @DrawableRes resourceId: Int): Bitmap? {
    val drawable = AppCompatResources.getDrawable(context, resourceId) ?: return null
    if (drawable is BitmapDrawable) return drawable.bitmap
    val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 48
    val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 48
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}
