/*
 * Shows one campaign passed in through the intent: its image, up to three answer buttons and a
 * reload screen, while the injected presenter makes the decisions and calls back through the
 * CampaignContract.View overrides below. onCreate reads the campaign, hands it to the presenter,
 * and sets button titles and click handlers from the campaign's answers. loadCampaignImage reports
 * Glide success or failure back to the presenter. The reload screen is revealed with a circular
 * animation and hidden with the reverse one, whose end reloads the campaign. Button handlers and
 * reloadCampaign read the campaign field, so it must be set in onCreate before any of them run.
 */
package br.com.aldevo.taxista.campaign

import android.animation.Animator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.campaign.form.CampaignFormActivity
import br.com.aldevo.taxista.campaign.model.Campaign
import br.com.aldevo.taxista.common.BaseActivity
import br.com.aldevo.taxista.util.DrawableUtil
import br.com.aldevo.taxista.util.color

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.transitionseverywhere.Fade
import com.transitionseverywhere.Slide
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet

import dagger.android.AndroidInjection

import javax.inject.Inject

class CampaignActivity : BaseActivity(), CampaignContract.View {

    /**
     * WHATSAPP, BY_PASS and INSURANCE are compared against answer codes (and, in setupButtonsText,
     * against answer indexes); FLAG_INSURANCE is the extra key read by MainActivity's side of
     * startInsurance.
     */
    companion object {
        const val WHATSAPP = 7
        const val BY_PASS = 5
        const val INSURANCE = 9
        const val FLAG_INSURANCE = "FLAG_INSURANCE"
    }

    @Inject
    lateinit var presenter: CampaignContract.Presenter

    /**
     * Set once in onCreate from the "newCampaign" extra and reused by the click handlers,
     * showOptionsButtons and the reload animation's end callback.
     */
    private lateinit var campaign: Campaign

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the presenter field is filled before any
        // lifecycle code or click handler can touch it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_campaign)
        // The !! throws NullPointerException when the extra is absent, so this screen cannot open
        // without a campaign.
        campaign = intent.getParcelableExtra("newCampaign")!!
        presenter.loadCampaign(campaign)
        fixButtonLayoutBeforeLollipop()
        setupButtonsText()
        tintButtons()

        findViewById<Button>(R.id.campaign_first_button).setOnClickListener {
            // The action is recomputed from the answers on every click rather than cached.
            when (setupFirstButton(campaign)) {
                CampaignAction.ACCEPT -> presenter.acceptCampaign()
                CampaignAction.SEE_LATER -> presenter.seeLaterCampaign()
                CampaignAction.REDIRECT_TO_PORTO -> startInsurance()
            }
        }
        findViewById<TextView>(R.id.campaign_second_button).setOnClickListener {
            // When an index-1 answer carries the WHATSAPP code, the link of answers[1] is opened;
            // a null link becomes an empty string; otherwise the click means see later.
            if (setupSecondButton(campaign))
                sendOtherApplications(campaign.answers[1].link ?: "")
            else
                presenter.seeLaterCampaign()
        }

        // The third button always refuses, whatever its answer says.
        findViewById<TextView>(R.id.campaign_third_button).setOnClickListener { presenter.refuseCampaign(applicationContext) }
        findViewById<AppCompatButton>(R.id.reload_campaign_button).setOnClickListener { presenter.reloadCampaign() }
        findViewById<AppCompatButton>(R.id.close_reload_button).setOnClickListener { presenter.onBackPressed() }
    }

    enum class CampaignAction {
        SEE_LATER,
        ACCEPT,
        REDIRECT_TO_PORTO
    }

    /**
     * Scans answers in order and the first one with index 0 and code BY_PASS or INSURANCE decides;
     * e.g. {index 0, answer 9} gives REDIRECT_TO_PORTO, {index 0, answer 3} or an empty list gives
     * ACCEPT.
     */
    private fun setupFirstButton(campaign: Campaign): CampaignAction {
        campaign.answers.forEach {
            if (it.index == 0 && it.answer == BY_PASS)
                return CampaignAction.SEE_LATER
            else if (it.index == 0 && it.answer == INSURANCE)
                return CampaignAction.REDIRECT_TO_PORTO
        }
        return CampaignAction.ACCEPT;

    }

    /**
     * True only if some answer has index 1 and code WHATSAPP; an empty list gives false.
     */
    private fun setupSecondButton(campaign: Campaign): Boolean {
        campaign.answers.forEach {
            if (it.index == 1 && it.answer == WHATSAPP)
                return true
        }
        return false
    }

    /**
     * If no installed app handles the ACTION_VIEW intent, the exception is logged to Crashlytics
     * and the screen stays as it is.
     */
    private fun sendOtherApplications(link: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (exception: ActivityNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * Matches on the answer's index, not its code: 0 or 5 titles the first button, 1 or 7 the
     * second, 2 the third, any other index is ignored, and a later answer aimed at the same button
     * overwrites the earlier title.
     */
    private fun setupButtonsText() {
        campaign.answers.forEach {
            when (it.index) {
                0, BY_PASS -> findViewById<Button>(R.id.campaign_first_button).text = it.title
                1 -> findViewById<TextView>(R.id.campaign_second_button).text = it.title
                2 -> findViewById<TextView>(R.id.campaign_third_button).text = it.title
                WHATSAPP -> findViewById<TextView>(R.id.campaign_second_button).text = it.title
            }
        }
    }

    /**
     * Replaces each icon's drawable with a copy tinted to the white color resource from
     * DrawableUtil.
     */
    private fun tintButtons() {
        findViewById<ImageView>(R.id.reload_icon_button_imageView).setImageDrawable(DrawableUtil.tint(findViewById<ImageView>(R.id.reload_icon_button_imageView).drawable, ContextCompat.getColor(this, R.color.white)))
        findViewById<ImageView>(R.id.error_imageView).setImageDrawable(DrawableUtil.tint(findViewById<ImageView>(R.id.error_imageView).drawable, ContextCompat.getColor(this, R.color.white)))
    }

    private fun fixButtonLayoutBeforeLollipop() {}

    /**
     * finish() removes this screen, so Back from MainActivity does not return to the campaign.
     */
    private fun startInsurance() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(FLAG_INSURANCE, true)
        startActivity(intent)
        finish()
    }

    override fun showCampaignLoadingProgressDialog() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
    }

    /**
     * Both listener methods return false, so Glide still applies its default handling to the
     * ImageView; the presenter learns of failure through loadCampaignFail and of success through
     * campaignLoaded.
     */
    override fun loadCampaignImage(imageUrl: String) {
        Glide.with(this).load(imageUrl)
            .transition(DrawableTransitionOptions().crossFade())
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ):
                    Boolean {
                    presenter.loadCampaignFail()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    presenter.campaignLoaded()
                    return false
                }

            })
            .into(findViewById<ImageView>(R.id.imageView_campaign))
    }

    override fun showCampaignImage() {
        findViewById<ImageView>(R.id.imageView_campaign).visibility = View.VISIBLE
    }

    override fun showInterestProgressDialog() = showProgressDialog(getString(R.string.campaign_yes_progress_dialog))

    override fun dismissInterestProgressDialog() = dismissProgressDialog()

    /**
     * Both the button and dismissing the dialog close the view.
     */
    override fun showSuccessDialog() = showDialog(
        title = R.string.campaign_dialog_title_success,
        message = R.string.campaign_dialog_content_success,
        buttonAction = { closeView() },
        dismissAction = { closeView() })

    /**
     * Retry runs acceptCampaign again; cancel only dismisses the dialog.
     */
    override fun showErrorDialog() = showDialog(
        title = R.string.campaign_dialog_title_error,
        message = R.string.campaign_dialog_content_error,
        buttonText = R.string.tentar_novamente,
        negativeText = R.string.cancelar,
        color = R.color.vdt_red,
        buttonAction = { presenter.acceptCampaign() },
        negativeAction = { dismissDialog() })

    /**
     * Restarts MainActivity and finishes, used as the exit path after a successful answer.
     */
    override fun closeView() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun dismissCampaignLoadingProgressDialog() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

    /**
     * beginDelayedTransition animates the visibility changes made right after it; with 2 answers
     * the first and second buttons show and the third is GONE, with 1 answer only the first shows.
     */
    override fun showOptionsButtons() {
        TransitionManager.beginDelayedTransition(
            findViewById<ConstraintLayout>(R.id.constraintLayout), TransitionSet()
                .addTransition(Fade())
                .addTransition(Slide(Gravity.BOTTOM).apply { duration = 500 })
        )
        findViewById<Button>(R.id.campaign_first_button).visibility = View.VISIBLE
        findViewById<TextView>(R.id.campaign_second_button).visibility = if (campaign.answers.size > 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.campaign_third_button).visibility =
            if (campaign.answers.size > 2) View.VISIBLE else View.GONE
    }

    override fun showReloadCampaignLayout() {
        // post defers the work until the root has been laid out, so its bounds and size are
        // non-zero; e.g. a 1080x1920 root gives radius 1920, growing from 0 over 500 ms.
        findViewById<ConstraintLayout>(R.id.campaign_rootView).post {
            val cx =
                (findViewById<ConstraintLayout>(R.id.campaign_rootView).left + findViewById<ConstraintLayout>(R.id.campaign_rootView).right) / 2
            val cy =
                (findViewById<ConstraintLayout>(R.id.campaign_rootView).top + findViewById<ConstraintLayout>(R.id.campaign_rootView).bottom) / 2
            val finalRadius =
                Math.max(findViewById<ConstraintLayout>(R.id.campaign_rootView).width, findViewById<ConstraintLayout>(R.id.campaign_rootView).height)
            val animator =
                ViewAnimationUtils.createCircularReveal(findViewById<ConstraintLayout>(R.id.campaign_rootView), cx, cy, 0f, finalRadius.toFloat())
            animator.duration = 500
            // The reload views are made visible before the animator starts so they appear inside
            // the expanding circle.
            showReloadLayout()
            animator.start()
        }
    }

    private fun showReloadLayout() {
        // runCatching discards any exception thrown while showing the reload views, and its result
        // is not used.
        runCatching {
            findViewById<ConstraintLayout>(R.id.reload_campaign_relativeLayout).visibility = View.VISIBLE
            // The container is made visible before the transition begins, so only the three
            // controls below are faded and slid in.
            TransitionManager.beginDelayedTransition(
                findViewById<ConstraintLayout>(R.id.campaign_rootView), TransitionSet()
                    .addTransition(Fade())
                    .addTransition(Slide(Gravity.BOTTOM))
            )
            findViewById<AppCompatButton>(R.id.reload_campaign_button).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.close_reload_button).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.reload_icon_button_imageView).visibility = View.VISIBLE
        }
    }

    /**
     * Mirror of showReloadCampaignLayout: the circle shrinks from the full radius to 0, and only
     * when it ends is the campaign loaded again and the reload container hidden.
     */
    override fun reloadCampaign() {
        findViewById<ConstraintLayout>(R.id.campaign_rootView).post {
            val cx =
                (findViewById<ConstraintLayout>(R.id.campaign_rootView).left + findViewById<ConstraintLayout>(R.id.campaign_rootView).right) / 2
            val cy =
                (findViewById<ConstraintLayout>(R.id.campaign_rootView).top + findViewById<ConstraintLayout>(R.id.campaign_rootView).bottom) / 2
            val finalRadius =
                Math.max(findViewById<ConstraintLayout>(R.id.campaign_rootView).width, findViewById<ConstraintLayout>(R.id.campaign_rootView).height)
            val animator =
                ViewAnimationUtils.createCircularReveal(findViewById<ConstraintLayout>(R.id.campaign_rootView), cx, cy, finalRadius.toFloat(), 0f)
            animator.duration = 500
            // Only onAnimationEnd acts; the other callbacks are required by the interface and left
            // empty.
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    presenter.loadCampaign(campaign)
                    findViewById<ConstraintLayout>(R.id.reload_campaign_relativeLayout).visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}

            })
            // The controls fade out while the circle shrinks, before the load starts in
            // onAnimationEnd.
            hideReloadLayout()
            animator.start()
        }
    }

    private fun hideReloadLayout() {
        TransitionManager.beginDelayedTransition(
            findViewById<ConstraintLayout>(R.id.campaign_rootView), TransitionSet()
                .addTransition(Fade())
                .addTransition(Slide(Gravity.BOTTOM))
        )
        findViewById<AppCompatButton>(R.id.reload_campaign_button).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.close_reload_button).visibility = View.GONE
        findViewById<ImageView>(R.id.reload_icon_button_imageView).visibility = View.GONE
    }

    /**
     * The form is cast to Parcelable, which throws ClassCastException if it is not one; this
     * screen is not finished, so Back from the form returns here.
     */
    override fun openFormActivity(campaign: Campaign) {
        val intent = Intent(this, CampaignFormActivity::class.java)
        intent.putExtra("form_extra", campaign.form as Parcelable)
        intent.putExtra("campaign_id_extra", campaign.id)
        startActivity(intent)
    }

    /**
     * Opens the link in a Custom Tab with the primary-color toolbar; a missing handler is logged
     * to Crashlytics.
     */
    override fun startBrowser(link: String) {
        try {
            CustomTabsIntent.Builder()
                .setToolbarColor(color(R.color.primary_color))
                .build()
                .launchUrl(this, Uri.parse(link))
        } catch (exception: ActivityNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * super.onBackPressed is not called, so the default finish-on-back does not happen here and
     * the presenter decides what Back does.
     */
    override fun onBackPressed() = presenter.onBackPressed()
}
