/*
 * Pairs a passive notice view, which only shows, hides or opens screens, with a presenter that
 * picks which of those calls to make from pending documents, prospect status, permissions and user
 * selections.
 */
package br.com.aldevo.taxista.notice

import android.app.Activity

interface NoticeContract {
    interface View {
        fun showPendingLayout(pendingCount: Int)
        fun hidePendingLayout()
        fun showProspectView()
        fun hideProspectView()
        fun showLocationBanner()
        fun hideLocationBanner()
        fun showNotificationPushBanner()
        fun hideNotificationPushBanner()
        fun showRankingInfoDialog()
        fun openRankingActivity()
        fun openPendingActivity()
    }

    interface Presenter {
        fun checkPendingDocuments()
        fun checkProspect()
        fun checkPermissionFlowBanner(activity: Activity)
        fun rankingSelected()
        fun rankingInfoSelected()
        fun pendingSelected()
    }
}
