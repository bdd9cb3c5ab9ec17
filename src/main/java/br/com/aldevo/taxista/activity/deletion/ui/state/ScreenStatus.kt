/*
 * Four screen states; unlike ScreenStatusTerms, this set includes SUCCESS.
 */
package br.com.aldevo.taxista.activity.deletion.ui.state

enum class ScreenStatus {
    WAITING,
    SUCCESS,
    LOADING,
    ERROR
}
