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

class CameraActivity : AppCompatActivity() {

    lateinit var filePath: String
    var resizeSaveFuture: Future<*>? = null
    val context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_camera)

            /* Verify for required permissions */
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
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
                                // The same request code routes the answer to
                                // onRequestPermissionsResult.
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
     * setupWithPermissions is only called once CAMERA is granted, from onCreate or from
     * onRequestPermissionsResult.
     */
    @SuppressLint("MissingPermission")
    private fun setupWithPermissions() {

        Log.e("erro setupWithPermis", "erro ao chamar camera")


        // Without EXTRA_FILE_PATH no listeners are attached and the view is never bound to the
        // lifecycle, so the camera never opens.
        val filePath = intent.getStringExtra(EXTRA_FILE_PATH)

        if (filePath != null) {
            this.filePath = filePath
            val startWithFrontFacing = intent.getBooleanExtra(EXTRA_FRONT_FACING, false)

            // Binding the view to this activity's lifecycle opens and closes the camera with the
            // activity.
            findViewById<CameraView>(R.id.galeria).setLifecycleOwner(this)

            findViewById<CameraView>(R.id.galeria).addCameraListener(object : CameraListener() {
                override fun onPictureTaken(result: PictureResult) {

                    /* Camera view writes the taken picture to a temporary jpg file */
                    val temp = File.createTempFile("tempphoto", ".jpg")

                    result.toFile(temp) {
                        val dialog = indeterminateProgressDialog("Enviando imagem")

                        dialog.isIndeterminate = true
                        dialog.show()

                        /* Saves resized image on another thread */
                        it.doAsync {
                            if (it != null) {
                                try {
                                    try {
                                        // This reads the field, which is set before the listener
                                        // is attached, so it matches the path passed in the
                                        // intent.
                                        val target = File(this@CameraActivity.filePath)

                                        // This creates any missing folders so the resized image
                                        // can be written to a path the caller has not prepared.
                                        target.parentFile.mkdirs()

                                        /* Resizes photo */
                                        it.saveDownsampledBitmap(target)

                                        // The temporary jpg is deleted only after a successful
                                        // save and stays behind on an exception.
                                        temp.delete()
                                    } catch (e: Exception) {
                                        Log.e("camact", Log.getStackTraceString(e))
                                    }
                                } finally {
                                    runOnUiThread {
                                        dialog.dismiss()
                                        deliverResult()
                                    }
                                }
                            }
                        }
                    }

                }
            })


            findViewById<FloatingActionButton>(R.id.takePhotoButton).setOnClickListener {
                /* Capture photo */
                findViewById<CameraView>(R.id.galeria).takePicture()
            }

            // If switching to the front lens throws, the back lens is set instead.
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

            Log.e(CameraActivity::class.simpleName, "File path null")
        }
    }

    override fun onStop() {
        Log.e("erro onStop", "erro ao chamar camera")
        // Only a pending task is cancelled. cancel(true) may interrupt a running save.
        if (resizeSaveFuture?.isDone == false && resizeSaveFuture?.isCancelled == false) {
            resizeSaveFuture?.cancel(true)
        }
        super.onStop()
    }

    fun deliverResult() {

        Log.e("erro deliverResult", "erro ao chamar camera")
        // No data is returned, so the caller reads the image from the path it supplied.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Log.e("erro onRequestPermissi", "erro ao chamar camera")

        if (requestCode == PERMISSION_REQUEST) {

            val cameraIndex = permissions.indexOf(Manifest.permission.CAMERA)
            // permissions and grantResults are parallel arrays, so the camera entry is found by
            // index. getOrNull makes an empty or shorter grantResults, as from an interrupted
            // request, count as denied.
            if (cameraIndex >= 0 && grantResults.getOrNull(cameraIndex) == PackageManager.PERMISSION_GRANTED) {
                /* All permissions granted */
                setupWithPermissions()

            } else {
                /* Be sure user really wants it */
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                    AlertDialog.Builder(this)
                            .setTitle("Permissão necessária")
                            .setMessage("A permissão de câmera é necessária para tirar fotos. Autorize-a em seguida.")
                            .setPositiveButton("Ok") { dialogInterface, _ ->
                                /* Close dialog */
                                dialogInterface.dismiss()
                                /* Open app info */
                                val settingsIntent = Intent()
                                settingsIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                settingsIntent.data = Uri.fromParts("package", packageName, null)
                                startActivity(settingsIntent)
                                // The activity closes without RESULT_OK, so the caller sees a
                                // cancelled result and must relaunch after the user returns from
                                // settings.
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

    companion object {
        val EXTRA_FILE_PATH = "EXTRA_FILE_PATH"
        val EXTRA_FRONT_FACING = "EXTRA_FRONT_FACING"
        val PERMISSION_REQUEST: Int = 16
        /**
         * This builds the launch intent. The file path is required, and the front lens is optional
         * and off by default.
         */
        fun intent(context: Context, filePath: String, frontFacing: Boolean = false): Intent {
            return Intent(context, CameraActivity::class.java).apply {
                putExtra(EXTRA_FILE_PATH, filePath)
                putExtra(EXTRA_FRONT_FACING, frontFacing)
            }
        }
    }
}
