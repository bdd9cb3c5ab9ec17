/*
 * Pairs the alarm info screen's view, which can open alarm setup or close, with a presenter that
 * receives its three button choices.
 */
package br.com.aldevo.taxista.alarm.info

interface AlarmInfoContract {


    interface View {
        fun startAlarmActivity()
        fun closeInfoActivity()
    }

    interface Presenter {
        fun attachView(view: AlarmInfoContract.View)
        fun detachView()

        fun setupAlarmNowSelected()
        fun setupAlarmLaterSelected()
        fun ignoreAlarmSetupSelected()
    }
}
