/*
 * Shows the launch screen, then after a delay picks the next screen, clears any stored ride, and
 * compares a built-in version value with two Remote Config numbers to choose between a forced
 * update dialog, an optional one, or going straight on. Going on hands a FilterRequest built from
 * device data to SplashPresenter, which answers through serverSetupFinished; that callback may
 * replace nextActivity with a campaign or registration screen before starting it and finishing.
 * The delayed task is kept in splashTask so onStop can cancel it and onRestart can post it again;
 * once it runs it clears splashTask, so it is never posted again afterwards.
 */
package br.com.aldevo.taxista.splash

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.compose.ui.platform.ComposeView

import br.com.eldetia.monad.register.RegisterActivity
import br.com.aldevo.npackage.main.WaitingRideFragment
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.DadosCompletoActivity
import br.com.aldevo.taxista.activity.semcontroler.UserPreferencesActivity
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.campaign.CampaignActivity
import br.com.aldevo.taxista.campaign.model.Campaign
import br.com.aldevo.taxista.common.BaseActivity
import br.com.aldevo.taxista.communication.ServiceProvider
import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.ride.filter.FilterRequest
import br.com.aldevo.taxista.ride.ongoing.datasource.RideOngoingDataSourceImpl
import br.com.aldevo.taxista.util.Util

import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import org.koin.android.ext.android.inject

/**
 * Splash inicial
 */
class Splash : BaseActivity(), SplashContract.View {

    companion object {
        /**
         * Milliseconds the optional update dialog stays open before it closes itself and login
         * continues.
         */
        const val DIALOG_TIME: Long = 10000
        /**
         * Milliseconds the splash waits before the startup task runs, both in onCreate and again
         * after a restart.
         */
        const val SPLASH_TIME: Long = 3000
        /**
         * Remote Config keys read as doubles: the version below which an optional update is
         * offered, and the version below which the update is forced.
         */
        const val LAST_VERSION_NAME = "last_version"
        const val FORCE_UPDATE = "force_update"
    }

    private var isGetPermission: Boolean = false

    private lateinit var presenter: SplashContract.Presenter

    /**
     * Set first by the startup task; serverSetupFinished may overwrite it, and startNextActivity
     * reads it, so nothing may start the next screen before that task has run.
     */
    private lateinit var nextActivity: Intent

    private var waitingRideFragment: WaitingRideFragment? = null

    private var monadConfirm: Boolean = true

    private val firebase: FirebaseRemoteConfig by inject()

    /**
     * Created with no looper argument while the activity is constructed on the main thread, so
     * posted tasks run on the main looper.
     */
    private val splashHandler = Handler()

    /**
     * Non-null only while the startup task is still pending, because the task sets it back to null
     * when it runs.
     */
    private var splashTask: Runnable? = null

    override val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only launcher MAIN intents are dropped here; any other intent that opens a non-root
        // Splash carries on with the normal startup.
        if (!isTaskRoot) {
            val intent = intent
            val intentAction = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intentAction) {
                Log.w("Splash", "Activity is not the root. Finishing Activity instead of launching.")
                // Activity was brought to front and not created,
                // Thus finishing the activity
                finish()
                return
            }
        }

        setContentView(R.layout.splash)

        Util.addContact(this)
        changeStatusBarColor(R.color.primary_color)
        initCompose()
        setAsFullScreen()
        // Runs once after SPLASH_TIME and resets the ride in progress both in RideManager and in
        // the ongoing ride data source before any server call, so startup never resumes a leftover
        // ride.
        val task = Runnable {
            splashTask = null
            nextActivity = Util.choiceStartActivity(this, isGetPermission)
            RideManager.rideFinalized()
            RideOngoingDataSourceImpl().clearCurrentRide()
            waitingRideFragment = WaitingRideFragment.newInstance()
            runOptionalForceFirebaseChecks()
        }
        splashTask = task
        splashHandler.postDelayed(task, SPLASH_TIME)
    }

    override fun onStop() {
        // Cancelling keeps the task from opening screens while the splash is hidden; onRestart
        // posts it again with the full delay.
        splashTask?.let { splashHandler.removeCallbacks(it) }
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // splashTask is null once the task has run, so nothing is posted a second time in that
        // case.
        splashTask?.let { splashHandler.postDelayed(it, SPLASH_TIME) }
    }

    private fun initCompose() {
        findViewById<ComposeView>(R.id.compose_view_splash).setContent {
            ComposeSplash()
        }
    }

    private fun runOptionalForceFirebaseChecks() {
        try {
            val uuid = Util.getIdAndroid(this)
            val preferences = getSharedPreferences("GCM", Context.MODE_PRIVATE)

            // An empty string is the default when no push id was stored.
            val pushId = preferences.getString("registration_id", "")!!

            val device = Build.MODEL

            val sdk = Build.VERSION.SDK_INT

            val filterRequest = FilterRequest("13.3.3", "Android", device, sdk, pushId, uuid)
            val lastVersion = firebase.getDouble(LAST_VERSION_NAME)
            val updateVersion = firebase.getDouble(FORCE_UPDATE)
            // versão atual do app comparada com as versões do Remote Config
            val currentVersion = 1086.0
            Log.i("VERSION_NAME", "1086")
            Log.i("FIREBASE_OPTIONAL_LAST_VERSION", lastVersion.toString())
            Log.i("FIREBASE_FORCE_UPDATE_VERSION", updateVersion.toString())
            // Example: with remote last_version 1090 and force_update 1080, the local value is
            // below only the first, so the optional dialog opens; with force_update 1100 the
            // forced dialog is shown whatever last_version holds, because that test comes first.
            var needUpdate = false
            if (currentVersion < lastVersion)
                needUpdate = true
            if (currentVersion < updateVersion) {
                try {
                    // If the dialog cannot be shown, login goes ahead instead of leaving the user
                    // on the splash.
                    showForceUpdateDialog()
                } catch (e: Throwable) {
                    completeLogin(filterRequest)
                }
            } else if (needUpdate) {
                try {
                    showOptionalUpdateDialog(filterRequest)
                } catch (e: Throwable) {
                    completeLogin(filterRequest)
                }
            } else {
                completeLogin(filterRequest)
            }
        } catch (e: Exception) {
            Log.e("FORCE_UPDATE_ERROR", e.toString())
        }
    }

    private fun completeLogin(filterRequest: FilterRequest) {
        // A new presenter is built on every call; its results come back on the main thread through
        // serverSetupFinished and errorRetrievingFilter.
        presenter = SplashPresenter(filterRequest, this, ServiceProvider())
        presenter.doInitialServerSetup()
    }

    override fun errorRetrievingFilter() {
        Intent(this, LoginActivity::class.java)
    }

    /**
     * Order matters: a campaign replaces the screen chosen by the startup task, but for a prospect
     * who has not finished registration the registration screen overrides it; every prospect sees
     * the dialog before moving on.
     */
    override fun serverSetupFinished(campaign: Campaign?) {
        campaign?.let {
            nextActivity = Intent(this, CampaignActivity::class.java).putExtra("newCampaign", campaign)
        }
        if (RideManager.driverIsProspect()) {
            if (!Taxista.finishedRegistration()) {
                nextActivity = if (monadConfirm) {
                    RegisterActivity.intent(this)
                } else {
                    Intent(this, DadosCompletoActivity::class.java).putExtra("prospectSD", true)
                }
            }
            showProspectDialog()
        } else {
            // Only non-prospects get the stored logout flag reset to false before the next screen
            // starts.
            UserPreferencesActivity.writeBoolean(AldeVo.getAppContext(), "logout", false)
            startNextActivity()
        }
    }

    override fun showProspectDialog() {
        // When activityPresent() returns false the dialog is skipped, and nothing here starts the
        // next screen.
        if (activityPresent()) {
            MaterialDialog.Builder(this)
                .content(R.string.mensagem_prospect)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveText(android.R.string.ok)
                .onPositive { _, _ ->
                    startNextActivity()
                }
                .show()
        }
    }

    private fun showOptionalUpdateDialog(filterRequest: FilterRequest) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.title_optional_update)
        builder.setMessage(R.string.description_optional_update)
        builder.setCancelable(true)

        // The store app is tried first, with the web listing as fallback when no activity handles
        // market URIs; the timer is not cancelled here, so completeLogin still runs when
        // DIALOG_TIME elapses.
        builder.setPositiveButton(
            R.string.positive_button_optional_update
        ) { _, _ ->
            val appPackageName = packageName
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }

        val dialogHandler = Handler()
        builder.setNegativeButton(
            R.string.negative_button_optional_update
        ) { _, _ ->
            dialogHandler.removeCallbacksAndMessages(null)
            dismissDialog()
            completeLogin(filterRequest)
        }

        val dialog: AlertDialog = builder.create()

        // If the user does nothing for DIALOG_TIME (10 s), the dialog closes itself and login
        // continues; because the dialog is cancelable, a back press only dismisses it and this
        // timer still proceeds.
        dialogHandler.postDelayed({
            dialog.dismiss()
            completeLogin(filterRequest)
        }, DIALOG_TIME)
        dialog.show()
    }

    private fun showForceUpdateDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.title_force_update)
        builder.setMessage(R.string.description_force_update)
        // The dialog cannot be cancelled and has no negative button or timer, so nothing in it
        // calls completeLogin.
        builder.setCancelable(false)

        builder.setPositiveButton(
            R.string.positive_button_force_update
        ) { _, _ ->
            val appPackageName = packageName
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    private fun setAsFullScreen() {
        // clear FLAG_TRANSLUCENT_STATUS flag:
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        // Layout flags let content draw under the now transparent status bar, and LAYOUT_STABLE
        // keeps the insets the same when system bars change.
        window.run {
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            statusBarColor = Color.TRANSPARENT
            setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }


    /**
     * Example: flags 0b0110 with bits 0b0100 and on=false gives 0b0010; the change takes effect
     * when the attributes are assigned back to the window.
     */
    private fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        val win = activity.window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    private fun startNextActivity() {
        // Finishing takes the splash off the back stack, so pressing back on the next screen does
        // not return here.
        startActivity(nextActivity)
        finish()
    }
}
