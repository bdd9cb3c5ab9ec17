/*
 * A form field for a profile photo. The user can take a picture or pick one from the gallery, and
 * the view stores it in a private file. It accepts the photo only when ML Kit finds a face and no
 * flagged label. The host supplies startActivityForResult and forwards onActivityResult to this
 * view. A result is written to photoFilePath, set as value, decoded, and checked by
 * validateImageWithGoogle, which ends in validPhotoFlow or invalidPhotoFlow. That one file path is
 * the shared state: display, rotation and validation all read it, and Glide reloads it from disk
 * every time.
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
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import br.com.eldetia.monad.common.camera.CameraActivity
import br.com.eldetia.monad.common.camera.saveDownsampledBitmapFromContentUri
import br.com.eldetia.monad.common.dialogs.errorDialog
import br.com.aldevo.taxista.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions

import java.io.File
import java.io.IOException

import org.jetbrains.anko.doAsync

/**
 * The host must set startActivityForResult and route its activity results to onActivityResult;
 * otherwise the buttons do nothing and picked photos never arrive.
 */
class SelectPhotoViewPerfil(ctx: Context, attrs: AttributeSet) : FrameLayout(ctx, attrs), IFormField<String?>, ResultAble {

    /**
     * While this is null, both buttons silently do nothing, because they call it through ?.invoke.
     */
    override var startActivityForResult: ((intentForResult: Intent, requestCode: Int) -> Unit)? = null

    /**
     * Maps the form error onto errorMessage, so reading a null message gives "", and assigning ""
     * hides the error row just as null does.
     */
    override var error: String
        get() {
            return errorMessage.orEmpty()
        }
        set(value) {
            errorMessage = value
        }

    override fun setChangeCallback(callback: (String?) -> Unit) {
        changedCallback = callback
    }

    /**
     * The error row is shown only for non-empty text, which is also written into errorMessageView.
     */
    var errorMessage: String? = null
        set(value) {
            field = value
            if (value.isNullOrEmpty()) {
                errorView.visibility = View.GONE
            } else {
                errorView.visibility = View.VISIBLE
                errorMessageView.text = value
            }
        }

    private val errorView by lazy { findViewById<LinearLayout>(R.id.errorView) }

    private val errorMessageView by lazy { findViewById<TextView>(R.id.errorMessageView) }

    /**
     * Only the first two assignments, counted by count, notify changedCallback, reload the image
     * and update the rotate button; later ones just store the field. Example: an initial value
     * raises count to 1 and a camera result raises it to 2, so every pick after that relies on
     * validPhotoFlow for the refresh. A value containing "http" is treated as remote, so rotate is
     * hidden for it.
     */
    override var value: String? = null
        set(value) {
            try {
                field = value
                if(count < 2) {
                    changedCallback?.invoke(value)

                    setarImagem(value)
                    count++
                    if (value != null && !value!!.contains("http")) {
                        rotate.setEnabled(true) // habilita o botão
                        rotate.visibility = View.VISIBLE // torna o botão visível
                    } else {
                        rotate.setEnabled(false) // desabilita o botão
                        rotate.visibility = View.INVISIBLE // torna o botão invisível
                    }
                }
            } catch(e:Exception) {
                // The field is assigned before anything that can throw, so it keeps the new value
                // even when the refresh fails and is only logged.
                e.message?.let { Log.e("err Glide", it) }
            }
        }

    /**
     * Only the value setter changes count, by incrementing it, so the gate stays closed unless
     * something outside resets it to 0.
     */
    var count = 0

    /**
     * Assigning null shows the default user drawable; a non-null Uri is only stored.
     */
    var image: Uri? = null
        set(value) {
            field = value
            if (value == null) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_default))
            }

        }
    /**
     * Started at once so it is already spinning when Glide uses it as the placeholder while a file
     * loads.
     */
    val circularProgressDrawable = CircularProgressDrawable(context).apply {
        strokeWidth = 5f
        centerRadius = 30f
        start()
    }

    private val imageView by lazy { findViewById<ImageView>(R.id.imageView) }

    private val rotate by lazy { findViewById<ImageButton>(R.id.rotate) }

    var title: String = ""
        set(value) {
            field = value
            titulo.text = value
        }
    var uniquePhotoType: String = "photo"

    private val titulo by lazy { findViewById<TextView>(R.id.titulo) }

    private val requestCodeCamera: Int

    private val requestCodeGallery: Int

    private val photoFilePath: String

    var changedCallback: ((String?) -> Unit)? = null

    var defaultFacingFront = false

    /**
     * The click listeners read photoFilePath and the request codes only when tapped, so those vals
     * may be assigned after the try block. Attribute errors are logged, and the attributes are
     * always recycled in finally.
     */
    init {
        inflate(ctx, R.layout.select_photo_layout, this)
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SelectPhotoView)
        try {
            errorMessage = styledAttributes.getString(R.styleable.SelectPhotoView_errorMessage)
            title = styledAttributes.getString(R.styleable.SelectPhotoView_titlePhoto) ?: ""
            uniquePhotoType = styledAttributes.getString(R.styleable.SelectPhotoView_uniquePhotoType) ?: ""
            defaultFacingFront =
                styledAttributes.getBoolean(R.styleable.SelectPhotoView_uniquePhotoType, false)


            // The camera gets photoFilePath, the same file that onActivityResult decodes on
            // RESULT_OK.
            findViewById<AppCompatButton>(R.id.camera).setOnClickListener {
                val intent = CameraActivity.intent(context, photoFilePath, defaultFacingFront)
                startActivityForResult?.invoke(intent, requestCodeCamera)
            }

            findViewById<Button>(R.id.galeria).setOnClickListener {
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult?.invoke(Intent.createChooser(intent, "Selecionar foto"), requestCodeGallery)
            }

            // Only the EXIF tag in the file changes. Calling setarImagem makes Glide reload the
            // file with the new orientation.
            rotate.setOnClickListener { // gira a imagem
                rotateOrientation(File(value.orEmpty()))
                setarImagem(value)
            }

        } catch(e: Exception) {

            Log.e("err Exception ", ""+e.message)

        } finally {
            Log.e("err Exception ", "finally")
            styledAttributes.recycle()
        }

        // Keeps only the low 16 bits of the view id. Example: id 0x7f0a0123 gives 0x0123 = 291,
        // the gallery code becomes 301, and the photo is stored as registerImages/291.jpg.
        requestCodeCamera = id.toShort().toInt()

        requestCodeGallery = id.toShort().toInt() + 10

        photoFilePath = "${context.filesDir}/registerImages/$requestCodeCamera.jpg"

    }

    /**
     * Advances the EXIF orientation a quarter turn: NORMAL to 90 to 180 to 270. 270, or any other
     * value including flips and undefined, falls through to NORMAL, so four taps return to the
     * start. Failures such as an unreadable file are logged and ignored.
     */
    fun rotateOrientation(f: File){
        try {
            val ei = ExifInterface(f.path)
            val orientation =
                ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            var newOrientation = ExifInterface.ORIENTATION_NORMAL
            when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> newOrientation = ExifInterface.ORIENTATION_ROTATE_90
                ExifInterface.ORIENTATION_ROTATE_90 -> newOrientation = ExifInterface.ORIENTATION_ROTATE_180
                ExifInterface.ORIENTATION_ROTATE_180 -> newOrientation = ExifInterface.ORIENTATION_ROTATE_270
            }
            ei.setAttribute(ExifInterface.TAG_ORIENTATION, newOrientation.toString())

            // Writes the tag back into the file; without this call the change would exist only in
            // the ExifInterface object.
            ei.saveAttributes()
        } catch (ex: Exception) {
            Log.e("sprt", Log.getStackTraceString(ex))
        }
    }

    /**
     * The camera branch acts only on RESULT_OK and runs on the calling thread. The gallery branch
     * ignores resultCode and does nothing when data is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestCodeCamera) {

            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Assigning the path before decoding shows the new photo, while count is below
                    // 2, before validation finishes.
                    value = photoFilePath
                    val bitmap = BitmapFactory.decodeFile(value)
                    validateImageWithGoogle(bitmap)
                } catch (e: IOException) {
                    genericErrorFlow()
                }
            }

        } else if (requestCode == requestCodeGallery) {
            // Copying and decoding run off the main thread, and post hands the value update and
            // the ML Kit call back to the view's thread because the setter touches views. A
            // missing data.data throws inside the try block and ends in genericErrorFlow.
            doAsync {
                try {
                    data?.apply {
                        // Camera and gallery share this one file, so each new photo overwrites the
                        // previous one.
                        val file = File(photoFilePath)
                        // Creates the registerImages folder on first use; mkdirs just returns
                        // false when it already exists.
                        file.parentFile.mkdirs()
                        saveDownsampledBitmapFromContentUri(context, data.data!!, file)
                        System.gc()

                        val bitmap = BitmapFactory.decodeFile(photoFilePath)
                        post {
                            value = photoFilePath
                            validateImageWithGoogle(bitmap)
                        }

                    }
                } catch (e: Exception) {
                    post { genericErrorFlow() }
                }
            }

        }
    }

    /**
     * Both caches are off because the path never changes while its contents are overwritten or
     * re-rotated, so a cached entry would show the old picture. A null value shows the fallback
     * drawable instead.
     */
    private fun setarImagem(value: String?) {

        Glide
            .with(context)
            .load(value)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(circularProgressDrawable)
                    .fallback(R.drawable.document_placeholder)
            )
            .into(imageView)

    }

    /**
     * Face detection and labeling run in parallel on the same image. The photo passes only when at
     * least one face is found and no label reads "Explicit Content" or "Violence", in any letter
     * case. A null bitmap, from a file that cannot be decoded, fails at once.
     */
    private fun validateImageWithGoogle(bitmap: Bitmap?) {
        if(bitmap == null) {
            invalidPhotoFlow()
            return
        }
        val image = InputImage.fromBitmap(bitmap, 0)

        val options = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .build()

        val detector = FaceDetection.getClient(options)

        val labeler = ImageLabeling.getClient(ImageLabelerOptions.DEFAULT_OPTIONS)

        val faceTask = detector.process(image)
        val labelTask = labeler.process(image)

        // whenAll fails when either task fails, which reaches the failure listener below.
        Tasks.whenAll(faceTask, labelTask)
            .addOnSuccessListener {
                // The face check comes first, so a photo with no face reports that even if its
                // labels are flagged.
                val faces = faceTask.result
                if (faces.isNullOrEmpty()) {
                    showToast("Nenhum rosto detectado na imagem.")
                    invalidPhotoFlow()
                    return@addOnSuccessListener
                }

                val labels = labelTask.result
                for (label in labels) {
                    if (label.text.equals("Explicit Content", ignoreCase = true) ||
                        label.text.equals("Violence", ignoreCase = true)
                    ) {
                        invalidPhotoFlow()
                        showToast("Imagem contém conteúdo sensível e não pode ser usada.")
                        return@addOnSuccessListener
                    }
                }
                showToast("Imagem aprovada.")
                validPhotoFlow()
                return@addOnSuccessListener
            }
            .addOnFailureListener { e ->
                e.printStackTrace()
                genericErrorFlow()
                showToast("Falha ao processar a imagem: ${e.message}")
            }
            .addOnCompleteListener {
                detector.close()
                labeler.close()
            }
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Repeats the setter's refresh without the count gate. The local copy lets the null and "http"
     * checks smart-cast a mutable property.
     */
    private fun validPhotoFlow() {
        val value = value
        changedCallback?.invoke(value)
        setarImagem(value)
        if (value != null && !value.contains("http")) {
            rotate.setEnabled(true) // habilita o botão
            rotate.visibility = View.VISIBLE // torna o botão visível
        } else {
            rotate.setEnabled(false) // desabilita o botão
            rotate.visibility = View.INVISIBLE // torna o botão invisível
        }
    }

    private fun invalidPhotoFlow() {
        value = null
        // The setter refreshes only its first two assignments, so validPhotoFlow's refresh clears
        // the form and the image as well.
        validPhotoFlow()
        errorDialog(context,
            "A foto de perfil deve ser uma foto do seu rosto. Verifique se a imagem está bem nítida e tente novamente.!",
            "Foto não reconhecida!"
        ){}
    }
    /**
     * Shows only a dialog; value and the stored file stay as they were.
     */
    private fun genericErrorFlow() {
        errorDialog(context, "Não foi possível processar a imagem", "Erro:"){}
    }
}
