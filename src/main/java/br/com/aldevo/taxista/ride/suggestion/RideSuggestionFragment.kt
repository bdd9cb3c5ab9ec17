/*
 * Shows a timed ride suggestion screen built from the RideSuggestion passed in the fragment
 * arguments. When the view is created, it fills in the labels and wires the buttons to the
 * presenter. It then starts a progress animation, plays an alert sound and asks the presenter to
 * start a timeout of the same length. The presenter reports back through the View methods to close
 * the screen, show a loading dialog, or hand over to the ride offer screen or an error toast.
 * Closing pops the back stack only while the fragment is resumed; otherwise a flag makes onResume
 * do it later.
 */
package br.com.aldevo.taxista.ride.suggestion

import android.animation.ObjectAnimator
import android.app.ProgressDialog
import android.content.res.ColorStateList
import android.graphics.Paint
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.core.view.ViewCompat
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.ride.RideFragment
import br.com.aldevo.taxista.ride.offer.ChamadaR
import br.com.aldevo.taxista.ride.offer.RideOfferFragment
import br.com.aldevo.taxista.ride.offer.common.CommonRideOfferFragment
import br.com.aldevo.taxista.ride.offer.timer.RideTimeoutTimerImpl
import br.com.aldevo.taxista.ride.service.RideServiceImpl
import br.com.aldevo.taxista.util.DrawableUtil
import br.com.aldevo.taxista.util.color
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.android.synthetic.main.fragment_discount_suggestion.*
import java.util.Locale

class RideSuggestionFragment : RideFragment(), RideSuggestionContract.View {
    companion object {
        const val TAG = "DISCOUNT_SUGGESTION_FRAGMENT"
        private const val RIDE_SUGGESTION_PARAM = "rideSuggestion"
        fun newInstance(rideSuggestion: RideSuggestion): RideSuggestionFragment {
            return RideSuggestionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(RIDE_SUGGESTION_PARAM, rideSuggestion)
                }
            }
        }
    }

    /**
     * Created eagerly along with the fragment, with this fragment as the view and concrete service
     * and timer implementations.
     */
    private var presenter: RideSuggestionContract.Presenter =
        RideSuggestionPresenter(this, RideServiceImpl(), RideTimeoutTimerImpl())
    /**
     * Milliseconds shared by the progress animation, the presenter timeout and the elapsed-seconds
     * conversion, so these three stay in step.
     */
    private val timerDuration = 30000
    private lateinit var rideSuggestion: RideSuggestion
    private var dialog: ProgressDialog? = null
    private var timesUp: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The fragment must be created through newInstance: if the key is missing, the !!
            // throws, and if there are no arguments, rideSuggestion stays uninitialised until
            // onViewCreated reads it.
            rideSuggestion = it.getParcelable(RIDE_SUGGESTION_PARAM)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_discount_suggestion, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dont_show_this_kind_of_ride_text_view.paintFlags = dont_show_this_kind_of_ride_text_view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        discount_value_text_view.text = "${getString(R.string.percentage_discount, rideSuggestion.discountPercentage)}"
        distance_arrival_time_text_view.text = "${rideSuggestion.arrivalTimeInMinutes}"
        distance_until_passenger_textView.text = "${rideSuggestion.distanceInMeter}"
        payment_type_image_view.setImageResource(rideSuggestion.paymentMethod.icon())
        payment_type_text_view.text = getString(rideSuggestion.paymentMethod.description()).uppercase(Locale.getDefault())

        // Both the close and refuse buttons report how many seconds had passed on the countdown.
        close_button.setOnClickListener { presenter.refuseRideSuggestion(rideSuggestion, progressBarProgressInSeconds()) }
        refuse_ride_suggestion_button.setOnClickListener { presenter.refuseRideSuggestion(rideSuggestion, progressBarProgressInSeconds()) }
        accept_ride_suggestion_button.setOnClickListener {
            val hash = Taxista.getInstance().hash
            presenter.acceptRideSuggestion(rideSuggestion, hash)
        }
        dont_show_this_kind_of_ride_text_view.setOnClickListener { showDialogInformativeDialogAboutNeverShowThisKindOfRide() }

        tintImages()
        tintProgressBar()
        addElevationToViews()
        startProgressBarAnimation()
        playRideSuggestionAlertSound()
        // Started last, after the views are set up, with the same duration as the bar so the bar
        // is full when the timeout fires.
        presenter.startTimeoutTimer(timerDuration.toLong(), rideSuggestion)
    }

    override fun onResume() {
        super.onResume()

        // Finishes a close that was requested while the fragment was not resumed.
        if (timesUp) {
            closeFragment()
        }
    }

    private fun startProgressBarAnimation() {
        val animation = ObjectAnimator.ofInt(progress_bar, "progress", 0, 100)
        animation.duration = timerDuration.toLong() //in milliseconds
        animation.interpolator = LinearInterpolator()
        animation.start()
    }

    private fun closeFragment() {
        // Pops immediately only when resumed; otherwise it records timesUp so that onResume pops
        // later.
        if (this.isResumed) {
            this.fragmentManager?.popBackStack()
        } else {
            timesUp = true
        }
    }

    private fun addElevationToViews() {
        ViewCompat.setElevation(distance_layout, 4f)
        // Guarded by a null check so that elevation is skipped when this view is not in the
        // inflated layout.
        discount_image_view?.let {
            ViewCompat.setElevation(discount_image_view, 4f)
        }
    }

    private fun tintImages() {
        activity?.let { nonNullActivity ->
            close_button.setImageDrawable(DrawableUtil.tint(close_button.drawable, nonNullActivity.color(R.color.white)))
            payment_type_image_view.setImageDrawable(DrawableUtil.tint(payment_type_image_view.drawable, nonNullActivity.color(R.color.payment_type_icon)))
        }
    }

    private fun tintProgressBar() {
        activity?.let { nonNullActivity ->
            progress_bar.progressTintList = ColorStateList.valueOf(nonNullActivity.color(R.color.yellow))
        }
    }

    override fun playRideSuggestionAlertSound() {
        // The player releases itself when playback completes, so no reference to it is kept.
        MediaPlayer.create(context, R.raw.alert).apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    override fun closeRideSuggestion() {
        closeFragment()
    }

    override fun showDialogInformativeDialogAboutNeverShowThisKindOfRide() {
        context?.let { nonNullCtx ->
            MaterialDialog.Builder(nonNullCtx)
                .customView(R.layout.dialog_dont_show_ride_suggestion_anymore, false)
                .positiveText(R.string.dialog_positive_button_dont_show_suggestion_rides_anymore)
                .positiveColorRes(R.color.dialog_button_positive)
                .onPositive { dialog, _ ->
                    run {
                        // Confirming refuses the current suggestion with its elapsed time and also
                        // stores the preference not to show this kind of ride again.
                        presenter.refuseRideSuggestion(rideSuggestion, progressBarProgressInSeconds())
                        presenter.savePrefsToNeverShowThisKindOfRideAgain(dialog.context)
                    }
                }
                .negativeText(R.string.no)
                .negativeColorRes(R.color.dialog_button_positive)
                .onNegative { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * Converts bar progress (0 to 100 over timerDuration) to whole seconds, truncating. For
     * example, progress 50 gives 50*30000/100/1000 = 15, and progress 3 gives 900/1000 = 0. The
     * result is 0 if the bar view no longer exists.
     */
    private fun progressBarProgressInSeconds(): Int {
        return progress_bar?.let { nonNullProgressBar ->
            nonNullProgressBar.progress * timerDuration / 100 / 1000 //progress runs from 0 to 100 over timerDuration milliseconds
        } ?: 0
    }

    /**
     * Accepts the given suggestion with the driver's hash and then closes this screen.
     */
    override fun showSuggestionRide(rideSuggestion: RideSuggestion) {
        val hash = Taxista.getInstance().hash
        presenter.acceptRideSuggestion(rideSuggestion, hash)
        closeFragment()
    }

    override fun showRetrievingRideDataDialog() {
        dialog = ProgressDialog.show(context, null, getString(R.string.progress_dialog_loading_ride_suggestions_data), true)
    }

    override fun rideDataRetrieved(rideOffer: ChamadaR) {
        // Dismisses the loading dialog before the attachment check, so it is closed even if the
        // fragment has already been detached.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        // The hand-off runs only while the fragment is attached, because parentFragmentManager
        // throws when there is no fragment manager.
        if (this.isAdded) {
            dialog?.dismiss()
            closeFragment()
            mapActivity?.hideToolbar()
            // Replaces the container with the common ride offer screen on the back stack;
            // commitAllowingStateLoss lets the commit go through even after the state was saved.
            parentFragmentManager.beginTransaction()
                .replace(R.id.container, RideOfferFragment.newCommonRideOfferFragmentInstance(rideOffer, true),
                    CommonRideOfferFragment.TAG)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * On failure, shows a toast only if there is a context, then always dismisses the loading
     * dialog and closes the suggestion.
     */
    override fun errorRetrievingRideDataDialog() {
        context?.let {
            Toast.makeText(context, getSafeString(R.string.toast_error_loading_ride_suggestions_data), Toast.LENGTH_SHORT).show()
        }
        dialog?.dismiss()
        closeFragment()
    }

}
