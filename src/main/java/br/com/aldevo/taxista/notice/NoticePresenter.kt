/*
 * Turns state into show or hide calls on the notice view, and forwards selections straight to view
 * navigation. The pending count comes from the data source, prospect status from RideManager, and
 * permission state from the activity and saved preferences.
 */
package br.com.aldevo.taxista.notice

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import br.com.aldevo.npackage.permissionsflow.flow.missingMandatoryPermission
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.util.LegacyPermissionsUtil
import br.com.aldevo.taxista.util.PreferencesUtil
import javax.inject.Inject

class NoticePresenter @Inject constructor(
    val view: NoticeContract.View,
    val dataSource: NoticeDataSource
): NoticeContract.Presenter{

    private fun pendingDocuments(): Int {
        return dataSource.loadPendingDocumentsCount()
    }

    override fun checkPendingDocuments() {
        val pendingDocuments = pendingDocuments()
        // Only a positive count shows the layout, e.g. 3 passes 3 to the view; 0 or a negative
        // value hides it.
        if (pendingDocuments > 0) {
            view.showPendingLayout(pendingDocuments)
        } else {
            view.hidePendingLayout()
        }
    }

    override fun checkProspect() {
        if (RideManager.driverIsProspect()) view.showProspectView() else view.hideProspectView()
    }

    override fun checkPermissionFlowBanner(activity: Activity) {
        if (missingMandatoryPermission(activity)) {
            PreferencesUtil.savePref(activity, "save_location", "blocked_by_location")
            view.showLocationBanner()
            // Returning early skips the push banner update, so that banner stays as it was while a
            // mandatory permission is missing.
            return
        } else {
            val preferences: SharedPreferences? = activity.getSharedPreferences("VDT", Context.MODE_PRIVATE)
            val savedLocation = preferences?.getString("save_location", "") ?: ""
            // A missing preference reads as empty; the banner is hidden and the marker rewritten
            // only when it equals blocked_by_location.
            if (savedLocation == "blocked_by_location") {
                PreferencesUtil.savePref(activity, "save_location", "unlocked_by_location")
                view.hideLocationBanner()
            }
        }
        if (LegacyPermissionsUtil.hasNotificationPushPermission(activity))
            view.hideNotificationPushBanner()
        else
            view.showNotificationPushBanner()
    }
    override fun pendingSelected() {
        view.openPendingActivity()
    }

    override fun rankingInfoSelected() {
        view.showRankingInfoDialog()
    }

    override fun rankingSelected() {
        view.openRankingActivity()
    }
}
