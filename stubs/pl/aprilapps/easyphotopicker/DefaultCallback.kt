// Stand-in for EasyImage 1.x's DefaultCallback (pl.aprilapps.easyphotopicker): not the library.
package pl.aprilapps.easyphotopicker

import java.io.File

abstract class DefaultCallback {
    /** [type] is the one given to EasyImage.openCamera or openGallery for this picture. */
    abstract fun onImagePicked(imageFile: File, source: EasyImage.ImageSource, type: Int)
}
