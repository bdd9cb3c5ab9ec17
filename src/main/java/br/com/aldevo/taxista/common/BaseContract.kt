/*
 * Nests a view contract whose implementers must supply an Android Context.
 */
package br.com.aldevo.taxista.common

import android.content.Context

interface BaseContract {
    interface View {
        fun context():Context
    }
}
