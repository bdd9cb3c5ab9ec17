// Stand-in for EasyImage 1.x (pl.aprilapps.easyphotopicker): not the library, a small replacement
// with the members the app calls. openCamera asks a camera app to write a new picture into a
// MediaStore entry; openGallery asks for any image. handleActivityResult copies the picture into a
// file of the app's cache and hands it to the callback with the type given when the request was
// made; the type and the camera's target are kept in preferences, so they outlive the process.
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import java.io.File

object EasyImage {
    enum class ImageSource { GALLERY, CAMERA }

    private const val REQUEST_CAMERA = 7301
    private const val REQUEST_GALLERY = 7302
    private const val PREFERENCES = "easy_image"
    private const val KEY_TYPE = "type"
    private const val KEY_CAMERA_TARGET = "camera_target"

    fun openCamera(fragment: Fragment, type: Int) {
        val context = fragment.requireContext()
        val target = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        preferences(context).edit().putInt(KEY_TYPE, type).putString(KEY_CAMERA_TARGET, target?.toString()).apply()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, target)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivityForResult(intent, REQUEST_CAMERA)
    }

    fun openGallery(fragment: Fragment, type: Int) {
        preferences(fragment.requireContext()).edit().putInt(KEY_TYPE, type).apply()
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(intent, REQUEST_GALLERY)
    }

    /** Does nothing for results of other requests, unsuccessful results or without an activity. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity?, callbacks: DefaultCallback) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return
        if (resultCode != Activity.RESULT_OK || activity == null) return
        val preferences = preferences(activity)
        val type = preferences.getInt(KEY_TYPE, 0)
        val source = if (requestCode == REQUEST_CAMERA) ImageSource.CAMERA else ImageSource.GALLERY
        val picture = if (source == ImageSource.CAMERA) preferences.getString(KEY_CAMERA_TARGET, null)?.let(Uri::parse)
        else data?.data
        try {
            val file = File(File(activity.cacheDir, "EasyImage").apply { mkdirs() }, "${System.currentTimeMillis()}.jpg")
            activity.contentResolver.openInputStream(requireNotNull(picture) { "The result names no picture" }).use { input ->
                file.outputStream().use { requireNotNull(input) { "The picture $picture can't be read" }.copyTo(it) }
            }
            // The camera's MediaStore entry only carried the picture here.
            if (source == ImageSource.CAMERA) activity.contentResolver.delete(picture, null, null)
            callbacks.onImagePicked(file, source, type)
        } catch (e: Exception) {
            Log.e("EasyImage", "No picture from the $source: $e")
        }
    }

    private fun preferences(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
