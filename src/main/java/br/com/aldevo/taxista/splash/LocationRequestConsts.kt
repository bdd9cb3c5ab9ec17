/*
 * Request codes that identify the location and background-location permission results.
 */
package br.com.aldevo.taxista.splash

class LocationRequestConsts {

    companion object{
        const val MY_PERMISSIONS_REQUEST_LOCATION = 99
        const val MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 66
    }
}
