package br.com.aldevo.taxista.ride

import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.common.BaseFragment

/**
 * Base of the ride offer and suggestion screens, which sit in MainActivity's container over its map.
 */
abstract class RideFragment : BaseFragment() {

    /** The hosting MainActivity, or null while detached or hosted elsewhere. */
    val mapActivity: MainActivity? get() = activity as? MainActivity
}
