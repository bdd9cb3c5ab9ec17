package br.com.eldetia.monad.common.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Reads src three times, because a content stream cannot be rewound: once for bounds, once for the
 * EXIF orientation, once to decode. Nothing is written to dst when either max is zero or negative.
 */
fun saveDownsampledBitmapFromContentUri(context: Context, src: Uri, dst: File, maxHeight: Int = 1024, maxWidth: Int = 1024) {
    // First decode with inJustDecodeBounds=true to check dimensions
    val options = BitmapFactory.Options()
    Log.e("erro saveDownsampled", "erro ao chamar camera")
    options.inJustDecodeBounds = true
    context.contentResolver.openInputStream(src).use {
        BitmapFactory.decodeStream(it, null, options)
    }

    val originalMatrix = context.contentResolver.openInputStream(src).use {
        val orientation = ExifInterface(it!!).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val rotationInDegrees = exifToDegrees(orientation)
        Matrix().apply {
            // exifToDegrees gives 0 for every value except the three plain rotations, so only
            // those turn the image.
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                preRotate(rotationInDegrees.toFloat())
            }
        }
    }

    if (maxHeight > 0 && maxWidth > 0) {
        // Fits the source aspect into the box. Example: a 4000x3000 source in 1024x1024 gives
        // ratios 1.33 and 1.0, so the target is 1024x768.
        val bestOriginRatio = options.outWidth / options.outHeight.toFloat()
        val wantedRatio = maxWidth / maxHeight.toFloat()
        val finalMaxWidth = if (wantedRatio > bestOriginRatio)  (maxHeight * bestOriginRatio).toInt() else maxWidth
        val finalMaxHeight = if (wantedRatio > bestOriginRatio)  maxHeight else (maxWidth / bestOriginRatio).toInt()
        val decodeOptions = BitmapFactory.Options()
        // For 4000x3000 into 1024x768 this yields 2, so the decoded bitmap is 2000x1500, not the
        // exact target.
        decodeOptions.inSampleSize = calculateInSampleSize(options, finalMaxWidth, finalMaxHeight)

        context.contentResolver.openInputStream(src).use {
            var bm = BitmapFactory.decodeStream(it, null, decodeOptions)!!

            // Rotation is applied after subsampling, on the smaller bitmap. For 90 or 270 degrees
            // the width and height swap.
            bm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, originalMatrix, false)
            System.gc()
            FileOutputStream(dst).use {
                // Overwrites dst with a JPEG at quality 80.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, it)
            }
        }
    }
}

/**
 * Same steps as the Uri version, reopening the file for each pass.
 */
@Throws(IOException::class)
fun saveDownsampledBitmap(src: File, dst: File, maxHeight: Int = 1024, maxWidth: Int = 1024) {
    // First decode with inJustDecodeBounds=true to check dimensions
    Log.e("erro saveDownsample", "erro ao chamar camera")
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    FileInputStream(src).use {
        BitmapFactory.decodeStream(it, null, options)
    }

    val originalMatrix = FileInputStream(src).use {
        val orientation = ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val rotationInDegrees = exifToDegrees(orientation)
        Matrix().apply {
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                preRotate(rotationInDegrees.toFloat())
            }
        }
    }


    if (maxHeight > 0 && maxWidth > 0) {
        val bestOriginRatio = options.outWidth / options.outHeight.toFloat()
        val wantedRatio = maxWidth / maxHeight.toFloat()
        val finalMaxWidth = if (wantedRatio > bestOriginRatio)  (maxHeight * bestOriginRatio).toInt() else maxWidth
        val finalMaxHeight = if (wantedRatio > bestOriginRatio)  maxHeight else (maxWidth / bestOriginRatio).toInt()
        val decodeOptions = BitmapFactory.Options()
        decodeOptions.inSampleSize = calculateInSampleSize(options, finalMaxWidth, finalMaxHeight)

        FileInputStream(src).use {
            var bm = BitmapFactory.decodeStream(it, null, decodeOptions)!!

            bm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, originalMatrix, false)
            System.gc()
            FileOutputStream(dst).use {
                bm.compress(Bitmap.CompressFormat.JPEG, 80, it)
            }
        }
    }
}


private fun exifToDegrees(exifOrientation: Int): Int {
    Log.e("erro exifToDegrees", "erro ao chamar camera")
    return when (exifOrientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}

/**
 * Returns the largest power of two that keeps half the size, divided by it, at or above the
 * requested size in both axes. Returns 1 when the image already fits.
 */
fun calculateInSampleSize(options: BitmapFactory.Options,  reqWidth: Int,  reqHeight: Int): Int {
    // Raw height and width of image
    Log.e("erro calculateInSample", "erro ao chamar camera")
    val height: Int = options.outHeight
    val width: Int = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {

        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}


/**
 * Scales to the largest size inside the box that keeps the aspect ratio. Smaller bitmaps are
 * enlarged, so 800x600 becomes 1440x1080. The receiver is returned unchanged when either max is
 * not positive.
 */
fun Bitmap.createScaledBitmapRespectingAR(maxHeight: Int = 1440, maxWidth: Int = 1440): Bitmap {
    Log.e("erro Bitmap", "erro ao chamar camera")
    val options = BitmapFactory.Options()
    var imagem = this
    if (maxHeight > 0 && maxWidth > 0) {
        val bestOriginRatio = this.width / this.height.toFloat()
        val wantedRatio = maxWidth / maxHeight.toFloat()
        val finalMaxWidth = if (wantedRatio > bestOriginRatio)  (maxHeight * bestOriginRatio).toInt() else maxWidth
        val finalMaxHeight = if (wantedRatio > bestOriginRatio)  maxHeight else (maxWidth / bestOriginRatio).toInt()

        imagem = Bitmap.createScaledBitmap(imagem, finalMaxWidth, finalMaxHeight, true)
    }

    return imagem
}
