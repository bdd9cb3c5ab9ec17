/*
 * Turns each alarm info choice into a data-source update, followed by navigation on the attached
 * view.
 */
package br.com.aldevo.taxista.alarm.info

import br.com.aldevo.taxista.alarm.AlarmDataSource

class AlarmInfoPresenter(private val alarmDataSource: AlarmDataSource): AlarmInfoContract.Presenter {
    /**
     * Null while detached. The data source is still updated in that case, but the null-safe calls
     * skip the navigation.
     */
    private var view: AlarmInfoContract.View? = null

    override fun attachView(view: AlarmInfoContract.View) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun setupAlarmNowSelected() {
        alarmDataSource.alarmInfoShown()
        view?.startAlarmActivity()
        view?.closeInfoActivity()
    }

    override fun setupAlarmLaterSelected() {
        alarmDataSource.showAlarmInfoLater()
        view?.closeInfoActivity()
    }

    override fun ignoreAlarmSetupSelected() {
        alarmDataSource.alarmInfoShown()
        view?.closeInfoActivity()
    }
}
