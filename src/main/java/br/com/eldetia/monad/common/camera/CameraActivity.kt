/*
 * Runs a camera screen that saves one photo to a file path given by the caller, then finishes with
 * RESULT_OK or RESULT_CANCELED. onCreate checks the CAMERA permission and either wires the camera
 * at once or asks for it, and onRequestPermissionsResult picks up the answer. The picture is first
 * written to a temp jpg. A background task then passes it through saveDownsampledBitmap, which
 * reads the size, reads the EXIF rotation, picks a power-of-two sample size, decodes, rotates and
 * writes a JPEG at quality 80. The other helpers apply the same fit-to-box arithmetic to content
 * URIs and in-memory bitmaps.
 */
package br.com.eldetia.monad.common.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import br.com.aldevo.taxista.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import java.io.File
import java.util.concurrent.Future
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.indeterminateProgressDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class CameraActivity : AppCompatActivity() {

    /**
     * Set from the intent extra in setupWithPermissions and read later by the background save;
     * reading it before that throws, because it is lateinit.
     */
    lateinit var filePath: String
    /**
     * onStop cancels this if it is set and neither done nor cancelled.
     */
    var resizeSaveFuture: Future<*>? = null
    val context = this

    /**
     * The whole body sits in one try, so any failure, even in setContentView, is only logged and
     * leaves the activity open with no camera wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_camera)

            /* Verify for required permissions */
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // True when the user has denied once before without blocking further prompts, so a
                // non-cancelable explanation is shown before asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                    Log.e("erro CameraActivity", "erro ao chamar camera")
                    /* Explain and re-prompt */
                    AlertDialog.Builder(this)
                            .setTitle("Permissão necessária")
                            .setMessage("A permissão de câmera é necessária para tirar fotos. Autorize-a em seguida.")
                            .setCancelable(false)
                            .setPositiveButton("Ok") { dialogInterface, _ ->
                                /* Close dialog */
                                dialogInterface.dismiss()
                                // The answer arrives in onRequestPermissionsResult under
                                // PERMISSION_REQUEST.
                                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST)
                            }
                            .show()

                    Log.e("erro CameraActivity 2", "erro ao chamar camera")

                } else {

                    Log.e("erro CameraActivity 3", "erro ao chamar camera")

                    /* First pass, just ask */
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST)
                }
            } else {
                Log.e("erro CameraActivity 4", "erro ao chamar camera")

                /* All permissions granted */
                setupWithPermissions()
            }
        }catch(e:Exception){
            Log.e("erro onCreate", "erro ao chamar camera" + e.message)

        }
    }

    /**
     * Reached only after CAMERA is granted, either from onCreate's granted branch or from
     * onRequestPermissionsResult.
     */
    @SuppressLint("MissingPermission")
    private fun setupWithPermissions() {

        Log.e("erro setupWithPermis", "erro ao chamar camera")


        // This local shadows the property, and the property is assigned only after the null check.
        val filePath = intent.getStringExtra(EXTRA_FILE_PATH)

        if (filePath != null) {
            this.filePath = filePath
            val startWithFrontFacing = intent.getBooleanExtra(EXTRA_FRONT_FACING, false)

            // Ties the camera's open and close to this activity's lifecycle, so the preview needs
            // no manual start or stop.
            findViewById<CameraView>(R.id.galeria).setLifecycleOwner(this)

            findViewById<CameraView>(R.id.galeria).addCameraListener(object : CameraListener() {
                override fun onPictureTaken(result: PictureResult) {

                    /* Camera view writes the taken picture to a temporary jpg file */
                    val temp = File.createTempFile("tempphoto", ".jpg")

                    // The callback receives the written file, or null if writing failed, and null
                    // leads to the cancel branch.
                    result.toFile(temp) {
                        val dialog = indeterminateProgressDialog("Enviando imagem")

                        dialog.isIndeterminate = true
                        dialog.show()

                        /* Saves resized image on another thread */
                        it.doAsync {
                            var saved = false
                            if (it != null) {
                                try {
                                    try {
                                        // Uses the property (the validated extra), not a local.
                                        val target = File(this@CameraActivity.filePath)

                                        // Creates missing folders so that opening the output
                                        // stream does not fail on a new directory.
                                        target.parentFile.mkdirs()

                                        /* Resizes photo */
                                        saveDownsampledBitmap(it, target)

                                        // The temp file is removed only on success; if the save
                                        // throws, saved stays false and the activity cancels.
                                        temp.delete()
                                        saved = true
                                    } catch (e: Exception) {
                                        Log.e("camact", Log.getStackTraceString(e))
                                    }
                                } finally {
                                    // The finally always closes the dialog and ends the activity,
                                    // whether the save worked or threw.
                                    runOnUiThread {
                                        dialog.dismiss()
                                        if (saved) deliverResult() else { setResult(Activity.RESULT_CANCELED); finish() }
                                    }
                                }
                            } else {
                                runOnUiThread {
                                    dialog.dismiss()
                                    setResult(Activity.RESULT_CANCELED)
                                    finish()
                                }
                            }
                        }
                    }

                }
            })


            // Triggers onPictureTaken on the listener registered above.
            findViewById<FloatingActionButton>(R.id.takePhotoButton).setOnClickListener {
                /* Capture photo */
                findViewById<CameraView>(R.id.galeria).takePicture()
            }

            // If setting the front lens throws, the camera falls back to the back lens.
            if (startWithFrontFacing) {
                /* Methods called may be context dependent */
                try {
                    findViewById<CameraView>(R.id.galeria).facing = Facing.FRONT
                } catch (e: Exception) {
                    findViewById<CameraView>(R.id.galeria).facing = Facing.BACK
                }
            }

            /* Button for changing lens */
            findViewById<ImageButton>(R.id.changeCamera).setOnClickListener {
                // Any facing other than BACK switches to BACK, so repeated taps alternate between
                // the two lenses.
                try {
                    /* Methods called may be context dependent */
                    findViewById<CameraView>(R.id.galeria).facing = if (findViewById<CameraView>(R.id.galeria).facing == Facing.BACK) Facing.FRONT else Facing.BACK
                    Log.e("erro facing", "" + findViewById<CameraView>(R.id.galeria).facing)
                } catch (e: Exception) {
                    findViewById<CameraView>(R.id.galeria).facing = Facing.BACK
                    Log.e("erro changeCamera", Log.getStackTraceString(e))
                }
            }

        } else {

            // With no path, no listeners are attached, so the screen stays open and nothing is
            // captured.
            Log.e(CameraActivity::class.simpleName, "File path null")
        }
    }

    override fun onStop() {
        Log.e("erro onStop", "erro ao chamar camera")
        if (resizeSaveFuture?.isDone == false && resizeSaveFuture?.isCancelled == false) {
            resizeSaveFuture?.cancel(true)
        }
        super.onStop()
    }

    /**
     * Sets no data intent; the caller finds the image at the path it passed in.
     */
    fun deliverResult() {

        Log.e("erro deliverResult", "erro ao chamar camera")
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Looks up CAMERA by its index in the request rather than assuming position 0. getOrNull
     * treats an empty result array, as from an interrupted request, as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Log.e("erro onRequestPermissi", "erro ao chamar camera")

        if (requestCode == PERMISSION_REQUEST) {

            val cameraIndex = permissions.indexOf(Manifest.permission.CAMERA)
            if (cameraIndex >= 0 && grantResults.getOrNull(cameraIndex) == PackageManager.PERMISSION_GRANTED) {
                /* All permissions granted */
                setupWithPermissions()

            } else {
                /* Be sure user really wants it */
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                    // Reached when the prompt can no longer be shown, so the user is sent to this
                    // app's settings page and this screen closes.
                    AlertDialog.Builder(this)
                            .setTitle("Permissão necessária")
                            .setMessage("A permissão de câmera é necessária para tirar fotos. Autorize-a em seguida.")
                            .setPositiveButton("Ok") { dialogInterface, _ ->
                                /* Close dialog */
                                dialogInterface.dismiss()
                                /* Open app info */
                                val settingsIntent = Intent()
                                settingsIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                // The package URI makes the settings action open this app's own
                                // details page.
                                settingsIntent.data = Uri.fromParts("package", packageName, null)
                                startActivity(settingsIntent)
                                finish()
                            }
                            .show()
                } else {
                    /* Just recreate activity to prompt user to authorize again once */
                    recreate()
                }
            }
        }
    }

    /**
     * Callers should build the launch intent with intent() so that both extras are present.
     */
    companion object {
        val EXTRA_FILE_PATH = "EXTRA_FILE_PATH"
        val EXTRA_FRONT_FACING = "EXTRA_FRONT_FACING"
        /**
         * Request code matched in onRequestPermissionsResult.
         */
        val PERMISSION_REQUEST: Int = 16
        fun intent(context: Context, filePath: String, frontFacing: Boolean = false): Intent {
            return Intent(context, CameraActivity::class.java).apply {
                putExtra(EXTRA_FILE_PATH, filePath)
                putExtra(EXTRA_FRONT_FACING, frontFacing)
            }
        }
    }
}

/**
 * Does the same work as saveDownsampledBitmap but reads the content URI three separate times, once
 * each for bounds, EXIF and pixels, because every stream is consumed by its read.
 */
fun saveDownsampledBitmapFromContentUri(context: Context, src: Uri, dst: File, maxHeight: Int = 1024, maxWidth: Int = 1024) {
    // First decode with inJustDecodeBounds=true to check dimensions
    val options = BitmapFactory.Options()
    Log.e("erro saveDownsampled", "erro ao chamar camera")
    options.inJustDecodeBounds = true
    // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
    context.contentResolver.openInputStream(src).use {
        BitmapFactory.decodeStream(it, null, options)
    }

    val originalMatrix = context.contentResolver.openInputStream(src).use {
        // Throws if the resolver returns no stream.
        val orientation = ExifInterface(it!!).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val rotationInDegrees = exifToDegrees(orientation)
        Matrix().apply {
            // A missing EXIF tag defaults to NORMAL, which maps to 0 degrees; only an explicit
            // UNDEFINED skips the rotate.
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                preRotate(rotationInDegrees.toFloat())
            }
        }
    }

    // If either bound is not positive, nothing is written to dst.
    if (maxHeight > 0 && maxWidth > 0) {
        val bestOriginRatio = options.outWidth / options.outHeight.toFloat()
        val wantedRatio = maxWidth / maxHeight.toFloat()
        // Fits the image inside the box while keeping its ratio. For 4000x3000 into 1024x1024, the
        // source ratio is 1.333 and the wanted ratio is 1.0, so the target is 1024x768.
        // calculateInSampleSize then returns 2, and the decode comes out at 2000x1500, not exactly
        // the box.
        val finalMaxWidth = if (wantedRatio > bestOriginRatio)  (maxHeight * bestOriginRatio).toInt() else maxWidth
        val finalMaxHeight = if (wantedRatio > bestOriginRatio)  maxHeight else (maxWidth / bestOriginRatio).toInt()
        val decodeOptions = BitmapFactory.Options()
        decodeOptions.inSampleSize = calculateInSampleSize(options, finalMaxWidth, finalMaxHeight)

        context.contentResolver.openInputStream(src).use {
            // Throws if the stream cannot be decoded.
            var bm = BitmapFactory.decodeStream(it, null, decodeOptions)!!

            // Applies the EXIF rotation; for 90 or 270 degrees the width and height swap.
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
 * Same pipeline as the content URI version, but for a plain file; dst is overwritten.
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
        // The orientation is read from a fresh stream because the bounds pass has already consumed
        // the first one.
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
        // For example, an 8000x6000 photo gets a target of 1024x768 and a sample size of 4, so it
        // decodes to 2000x1500.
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


/**
 * Only the three plain rotations map to degrees; flipped, transposed and unknown values give 0.
 */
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
 * Returns a power of two that keeps the decoded size at or above the requested size. For 8000x6000
 * at 1024x768, the halves are 4000x3000: the loop goes 1 to 2 to 4 and stops when 3000/4 is 750,
 * which is below 768. An image already within the request returns 1.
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
 * Scales to fit inside the box while keeping the ratio, and enlarges smaller images too. For
 * 2000x1000 into 1440x1440, the source ratio is 2.0, which exceeds the wanted 1.0, so the result
 * is 1440x720. Non-positive bounds return the receiver unchanged.
 */
fun Bitmap.createScaledBitmapRespectingAR(maxHeight: Int = 1440, maxWidth: Int = 1440): Bitmap {
    Log.e("erro Bitmap", "erro ao chamar camera")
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
