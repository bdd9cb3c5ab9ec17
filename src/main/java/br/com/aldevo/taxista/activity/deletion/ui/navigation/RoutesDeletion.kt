/*
 * Route names for the deletion graph. DELETE is combined with a reason path segment.
 */
package br.com.aldevo.taxista.activity.deletion.ui.navigation

object RoutesDeletion {
    const val TERMS_DELETION = "termsDeletion"
    const val REASON = "reason"
    const val PENDENCY = "pendency"
    const val DELETE = "delete"
}
