/*
 * Component that starts activities for results and receives the results back.
 */
package br.com.eldetia.monad.common

import android.content.Intent

interface ResultAble {
    var startActivityForResult: ((intent : Intent, requestCode : Int) -> Unit)?
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
