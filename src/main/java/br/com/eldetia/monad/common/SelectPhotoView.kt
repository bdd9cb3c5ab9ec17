/*
 * Provides a form field view that lets the user take a photo with the camera screen or pick one
 * from the gallery, stores it as a JPEG under the app's files directory, and exposes that file
 * path as the field value. The host must assign startActivityForResult and forward results to
 * onActivityResult. That method reads or copies the image and runs ML Kit image labeling on it:
 * labels matching explicit content or violence reject the photo, and anything else makes the path
 * the value. Setting value reports the change through changedCallback, reloads the preview through
 * Glide and shows the rotate button only for local paths.
 */
package br.com.eldetia.monad.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import br.com.eldetia.monad.common.camera.CameraActivity
import br.com.eldetia.monad.common.camera.saveDownsampledBitmapFromContentUri
import br.com.eldetia.monad.common.dialogs.errorDialog
import br.com.aldevo.taxista.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions

import java.io.File

import kotlinx.android.synthetic.main.select_photo_layout.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

class SelectPhotoView : FrameLayout, IFormField<String?>, ResultAble {

    /**
     * Supplied by the host screen; while it is null, the camera and gallery buttons start nothing
     * (the gallery listener checks explicitly, the camera one through the safe call).
     */
    override var startActivityForResult: ((intent: Intent, requestCode:Int) -> Unit)? = null

    var changedCallback:((String?)->Unit)? = null
    override fun setChangeCallback(callback:(String?)->Unit){
        changedCallback = callback
    }
    /**
     * Null or empty text hides the error row; any other text shows it in errorMessageView.
     */
    var errorMessage: String? = null
        set(value) {
            field = value
            if (errorMessage.isNullOrEmpty())
                errorView.visibility = View.GONE
            else {
                errorView.visibility = View.VISIBLE
                errorMessageView.text = errorMessage
            }
        }
    /**
     * Maps the form-field error onto errorMessage, reading null as an empty string, so assigning
     * an empty string hides the error row.
     */
    override var error: String
        get() = errorMessage.orEmpty()
        set(value) {
            errorMessage = value
        }

    /**
     * Only a null assignment changes the view, resetting imageView to the default user drawable; a
     * non-null Uri is just stored.
     */
    var image:Uri? = null
        set(value) {
            field = value
            if(value == null)
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_default))
        }
    private var path:String? = null
    /**
     * Every assignment, even of the same path, calls changedCallback before the load and reloads
     * the preview; the rotate button relies on this by assigning value to itself.
     */
    override var value: String?
        get() = path
        set(pth) {
            path = pth
            try {
                changedCallback?.invoke(pth)
                // Both caches are skipped so a file rewritten at the same path (a new photo or a
                // new EXIF orientation) is read again instead of served from cache; a null path
                // shows the document placeholder.
                Glide
                    .with(context)
                    .load(path)
                    .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(circularProgressDrawable)
                        .fallback(R.drawable.document_placeholder)
                    )
                    .into(imageView)

                // Only local files can be rotated
                if (pth == null || pth.contains("http")) {
                    rotate.isEnabled = false
                    rotate.visibility = View.INVISIBLE
                } else {
                    rotate.isEnabled = true
                    rotate.visibility = View.VISIBLE
                }

            }catch (ex: Exception){
                ex.message?.let{
                    Log.e("err Glide", it)
                }
            }
        }
    var title:String = ""
        set(value) {
            field = value
            titulo.text = value
        }
    var uniquePhotoType:String = "photo"
    var defaultFacingFront:Boolean = false
    /**
     * Spinner used as Glide's placeholder until a load finishes; it is started once, when the view
     * is created.
     */
    val circularProgressDrawable = CircularProgressDrawable(context).apply {
        strokeWidth = 5f
        centerRadius = 30f
        start()
    }
    /**
     * Inflates the layout before anything else, since the setters used below write to errorView
     * and titulo.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        FrameLayout.inflate(context, R.layout.select_photo_layout, this)
        with(context.obtainStyledAttributes(attrs, R.styleable.SelectPhotoView)) {
            try {
                errorMessage = getString(R.styleable.SelectPhotoView_errorMessage)
                title = getString(R.styleable.SelectPhotoView_titlePhoto).orEmpty()
                uniquePhotoType =
                    getString(R.styleable.SelectPhotoView_uniquePhotoType).orEmpty()
                defaultFacingFront =
                    getBoolean(R.styleable.SelectPhotoView_uniquePhotoType, false)

                // The camera screen writes its capture to photoFilePath, and its result comes back
                // to onActivityResult under requestCodeCamera.
                camera.setOnClickListener {
                    val intent = CameraActivity.intent(context, photoFilePath, defaultFacingFront)
                    startActivityForResult?.invoke(intent, requestCodeCamera)
                    Log.e("err photoFilePath ", photoFilePath)
                    Log.e("err defaultFacingFront ", defaultFacingFront.toString())
                }

                // Opens a chooser for any image type; the picked content Uri comes back in the
                // result Intent under requestCodeGallery.
                galeria.setOnClickListener {
                    val intent = Intent()
                    intent.type = "image/*"
                    intent.action = Intent.ACTION_GET_CONTENT

                    if (startActivityForResult != null )
                        startActivityForResult?.invoke(Intent.createChooser(intent, "Selecionar foto"), requestCodeGallery )

                }
                rotate.setOnClickListener {

                    // Rotates by rewriting the EXIF tag of the current file in place, then assigns
                    // the same path again so the uncached Glide load picks up the new orientation.
                    rotateOrientation(File(value.orEmpty()))

                    value = this@SelectPhotoView.value
                }

            } catch (ex: Exception){
                Log.e("err Exception ", ex.message.toString())
            }finally {
                Log.e("err Exception ", "finally")
                // recycle runs in finally so the TypedArray is released even if a setter or
                // listener setup throws.
                recycle()
            }
        }
        // Keeps the low 16 bits of the view id as a signed number, so views whose ids differ in
        // those bits get separate codes and files; for example, id 0x7f0a0123 gives camera code
        // 291, gallery code 301 and the file registerImages/291.jpg.
        requestCodeCamera = id.toShort().toInt()
        requestCodeGallery = id.toShort().toInt() + 10
        photoFilePath = context.filesDir.toString() + "/registerImages/" + requestCodeCamera +".jpg"
    }

    private val requestCodeCamera:Int
    private val requestCodeGallery:Int
    internal val photoFilePath:String

    /**
     * Advances the EXIF orientation one quarter turn: NORMAL to 90, 90 to 180, 180 to 270, and 270
     * or any other value, including flips, back to NORMAL. Failures such as a missing file are
     * only logged.
     */
    fun rotateOrientation(f: File){
        try {

            val ei = ExifInterface(f.path)
            val orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            val newOrientation = when(orientation){
                ExifInterface.ORIENTATION_NORMAL -> ExifInterface.ORIENTATION_ROTATE_90
                ExifInterface.ORIENTATION_ROTATE_90 -> ExifInterface.ORIENTATION_ROTATE_180
                ExifInterface.ORIENTATION_ROTATE_180 -> ExifInterface.ORIENTATION_ROTATE_270
                else -> ExifInterface.ORIENTATION_NORMAL
            }

            ei.setAttribute(ExifInterface.TAG_ORIENTATION, newOrientation.toString())
            // Persists the new tag into the JPEG on disk, which is what the next Glide load reads.
            ei.saveAttributes()


        }catch (ex: Exception){
            Log.e("sprt", Log.getStackTraceString(ex))
        }
    }

    /**
     * Camera results are acted on only for RESULT_OK, and gallery results only when data is
     * non-null. Both branches end by decoding the file at photoFilePath and passing it to
     * validation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == requestCodeCamera) {
            if (resultCode == Activity.RESULT_OK) {
                    validImageWithGoogle(BitmapFactory.decodeFile(photoFilePath))
            }
        } else if (requestCode == requestCodeGallery &&  data != null) {
            // Import from gallery
            val file = File(photoFilePath)
            file.parentFile?.mkdirs()
            // Copies a downsampled version of the picked image into the same file the camera uses,
            // so both sources share one local path that rotation can edit.
            saveDownsampledBitmapFromContentUri(
                context,
                data.data!!, // source uri
                file
            )

            // Clear bitmap reference in the "weak reference cache" to save memory
            System.gc()
            validImageWithGoogle(BitmapFactory.decodeFile(photoFilePath), data)
        }
    }

            /**
             * A null bitmap (file missing or not decodable) is rejected without calling ML Kit.
             * Otherwise the default labeler runs asynchronously with rotation 0, and its listeners
             * fire after onActivityResult has returned.
             */
            private fun validImageWithGoogle(bitmap: Bitmap?, data: Intent? = null) {
                if (bitmap == null) {
                    invalidPhotoFlow()
                    return
                }

                val image = InputImage.fromBitmap(bitmap, 0)
                val labeler = ImageLabeling.getClient(ImageLabelerOptions.DEFAULT_OPTIONS)
                val result = labeler.process(image)
                // Closes the labeler once the task completes, whether it succeeded or failed.
                result.addOnCompleteListener { labeler.close() }
                result
                    .addOnSuccessListener {
                        // Verifica se alguma label indica conteúdo explícito
                        val explicitboolean = result.result.any {
                            it.text.equals("Explicit Content", ignoreCase = true) ||
                                    it.text.equals("Violence", ignoreCase = true)
                        }

                        if (explicitboolean) {
                            invalidPhotoFlow()
                            showToast("Imagem contém conteúdo sensível e não pode ser usada.")
                        } else {
                            showToast("Imagem aprovada.")
                            validPhotoFlow()
                        }
                    }
                    .addOnFailureListener { e ->
                        e.printStackTrace()
                        // A labeling failure shows the generic error and leaves value unchanged.
                        genericErrorFlow()
                        showToast("Falha ao processar a imagem: ${e.message}")
                    }



            }
            // ajudar na saida de mensagens
            private fun showToast(message: String) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }

            /**
             * Sets value, which fires changedCallback and reloads the preview. When an Intent is
             * given, the picked image is copied again on a background thread, and value is set
             * once more on the UI thread so the preview reloads from the rewritten file.
             */
            private fun validPhotoFlow(data: Intent? = null) {
                value = photoFilePath
                data?.let{
                    doAsync{
                        try {
                            val file = File(photoFilePath)
                            file.parentFile?.mkdirs()
                            saveDownsampledBitmapFromContentUri(
                                context,
                                it.data!!, // source uri
                                file
                            )

                            // Clear bitmap reference in the "weak reference cache" to save memory
                            System.gc()
                            context.runOnUiThread{
                                value = photoFilePath
                            }
                        }catch (ex: Exception){
                            Log.e("selectphoto", Log.getStackTraceString(ex))
                        }
                    }
                }
            }

            private fun invalidPhotoFlow() {
                // Clears value only when it points at this view's file, so a remote URL set
                // earlier is kept; setting null makes Glide show the fallback and hides the rotate
                // button.
                if (value == photoFilePath) value = null
                errorDialog(context, "Verifique se a imagem está nítida e tente novamente!", "Imagem não reconhecida!") {

                }

            }

            private fun genericErrorFlow() {
                // The dialog's action is empty, so dismissing it only closes it.
                errorDialog(context, "Não foi possível processar a imagem", "Erro:") {

                }
            }
}
