/*
 * Carries a container id and the replacing fragment; subclasses define commit().
 */
package br.com.aldevo.taxista.util

import androidx.fragment.app.Fragment

abstract class DeferredFragmentTransaction {

    var contentFrameId: Int = 0
    lateinit var replacingFragment: Fragment

    abstract fun commit()
}
