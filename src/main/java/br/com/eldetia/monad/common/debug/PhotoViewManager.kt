/*
 * Holds a SelectPhotoView reference in view and defines no behavior of its own.
 */
package br.com.eldetia.monad.common.debug

import br.com.eldetia.monad.common.SelectPhotoView

class PhotoViewManager(val view: SelectPhotoView) { }
