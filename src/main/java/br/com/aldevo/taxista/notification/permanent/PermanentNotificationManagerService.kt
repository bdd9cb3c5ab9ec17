/*
 * Runs a foreground service that shows a permanent notification with the driver's availability
 * and, when the setting and overlay permission allow it, a draggable floating button that opens
 * the app. The companion's start method launches the service after a delay. onStartCommand checks
 * the start conditions again, then builds the notification through createNotification, which fills
 * in the theme colors, the pending intents, the availability snapshot and two RemoteViews before
 * posting the notification under a fixed id. Stopping the service dismisses the floating button
 * and removes the notification; the companion's stop method also cancels the app's notifications.
 */
package br.com.aldevo.taxista.notification.permanent

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.Gravity
import android.widget.ImageView
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.broadcast.DisponibilidadeBroadcast
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.splash.Splash
import br.com.aldevo.taxista.util.LegacyPermissionsUtil

import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnTouchRangeListener
import com.lzf.easyfloat.widget.BaseSwitchView

import br.com.aldevo.npackage.service.DragUtils

class PermanentNotificationManagerService : Service() {

    /**
     * Set only in createNotificationChannel, so it can be read only after createNotification has
     * run at least once.
     */
    private lateinit var notificationManager: NotificationManager

    /**
     * Both are rebuilt on each createNotification call; with request code 0 and an equal intent,
     * the system returns the matching existing PendingIntent.
     */
    private lateinit var pendingChangeAvailability: PendingIntent
    private lateinit var pendingOpenApp: PendingIntent

    /**
     * Snapshot of RideManager.driverAvailable() taken when the notification is built; every
     * availability-dependent text and color in that build reads it.
     */
    private var driverAvailable: Boolean = false

    // Colors
    private var titleColor: Int = 0
    private var textColor: Int = 0
    /**
     * Used for the status button text: when available it gets the AvailableInverted color
     * (error_chat in light mode), and when unavailable the BusyInverted color (dialog_green in
     * light mode).
     */
    private var buttonActionColorAvailableInverted: Int = 0
    private var buttonActionColorBusyInverted: Int = 0

    /**
     * The service is only started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Entering the foreground as early as possible meets the startForegroundService deadline;
        // a failure here is swallowed, and onStartCommand calls startForeground again.
        try {
            startForeground(
                PERMANENT_NOTIFICATION_ID,
                createNotification()
            )
        } catch (e: Throwable) {
        }
    }

    /**
     * Runs after stopService or stopSelf; the float is dismissed by the same tag it was shown
     * with.
     */
    override fun onDestroy() {
        super.onDestroy()
        EasyFloat.dismiss("FLOATING_BTN", true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopSelf()
            // STOP_FOREGROUND_REMOVE removes the notification like
            // stopForeground(true).
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else stopForeground(true)
    }

    /**
     * The conditions are checked on every start, including when the system restarts the sticky
     * service with a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // When the conditions fail, no notification or floating button is shown, and the service
        // stops itself.
        if (!shouldOpenPermanentNotification(applicationContext)){
            stopSelf()
            return Service.START_NOT_STICKY
        }
        // Rebuilding on each start refreshes the availability and theme, and reusing the same id
        // replaces the notification already shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            startForeground(PERMANENT_NOTIFICATION_ID, createNotification())
        } else {
            startForeground(PERMANENT_NOTIFICATION_ID, createNotification())
        }
        val config = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The floating button is shown unless the preference is explicitly false; a missing key
        // counts as true.
        if (config.getBoolean("default_botao_flutuante", true)) {
            showFloatingButton()
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    /**
     * Below API 23 there is no runtime overlay permission, so the float is shown; otherwise,
     * without canDrawOverlays, nothing is shown.
     */
    private fun showFloatingButton() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(
                applicationContext
            )) {
            EasyFloat.with(applicationContext)
                .setLayout(R.layout.layout_floating_button) {
                    // The tap opens the app through its launcher intent; NEW_TASK is needed
                    // because the start comes from the application context, not from an Activity.
                    it.findViewById<ImageView>(R.id.floating_button).setOnClickListener {
                        val intent =
                            applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
                        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        applicationContext.startActivity(intent)
                    }
                }
                .setShowPattern(ShowPattern.BACKGROUND)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setImmersionStatusBar(true)
                .setTag("FLOATING_BTN")
                .setDragEnable(true)
                .setGravity(Gravity.END or Gravity.CENTER_VERTICAL, 0, 200)
                .setAnimator(DefaultAnimator())
                .registerCallback {
                    // While the button is dragged, DragUtils tracks whether the touch is in its
                    // close range; releasing it there dismisses the float until the next
                    // onStartCommand shows it again.
                    drag { v, event ->
                        DragUtils.registerDragClose(event,
                            object : OnTouchRangeListener {
                                override fun touchInRange(inRange: Boolean, view: BaseSwitchView) {
                                }

                                override fun touchUpInRange() {
                                    EasyFloat.dismiss("FLOATING_BTN", true)
                                }

                            },
                            applicationContext = applicationContext)
                    }
                }
                .show()
        }
    }

    /**
     * Colors are set up first because the views below read those fields, and the channel is
     * registered before the builder runs because on API 26+ a notification needs an existing
     * channel.
     */
    private fun createNotification(): Notification {
        setupColorsByTheme()

        this.pendingOpenApp = PendingIntent.getActivity(
            this,
            0,
            Intent(this, Splash::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        this.pendingChangeAvailability = PendingIntent.getBroadcast(
            this,
            0,
            Intent(
                this,
                DisponibilidadeBroadcast::class.java
            ).setAction("br.com.aldevo.taxista.action.NOTIFICATION_AVAILABILITY_CHANGE_ACTION"),
            PendingIntent.FLAG_IMMUTABLE
        )
        // This one read decides the collapsed label, the expanded label, the button text and
        // color, and the description.
        this.driverAvailable = RideManager.driverAvailable()
        val statusCurrentDriver = if (this.driverAvailable) {
            applicationContext.getString(R.string.notification_label_availabel)
        } else {
            applicationContext.getString(R.string.notification_label_unavailabel)
        }

        val customView = RemoteViews(applicationContext.packageName, R.layout.notificacao_permanente)
        customView.setTextViewText(R.id.txt_disponivel_notificacao, statusCurrentDriver)
        val expanded = RemoteViews(
            applicationContext.packageName,
            R.layout.notificacao_permanente_expanded
        )

        // A missing key or a null preferences object yields an empty string, which counts as not
        // blocked.
        val preferences = applicationContext.getSharedPreferences("VDT", Context.MODE_PRIVATE)
        val saveLocation = preferences?.getString("save_location", "") ?: ""


        //DISABILITAR BOTÃO DE STATUS NO CASO DE ESTAR BLOQUEADO POR LOCALIZACAO
        val blocked: Boolean = saveLocation == "blocked_by_location"

        // When blocked, the expanded status text keeps the layout's value and btn_status gets no
        // click intent, so tapping it does nothing; the colors below are still applied.
        if (!blocked) {
            expanded.setTextViewText(R.id.txt_disponivel_notificacao, statusCurrentDriver)
            expanded.setOnClickPendingIntent(R.id.btn_status, pendingChangeAvailability)
        }

        expanded.setTextColor(R.id.txt_disponivel_notificacao, titleColor)
        expanded.setTextColor(R.id.text_description_notification, textColor)

        // When available, the button offers to go unavailable, tinted with the matching inverted
        // color below.
        expanded.setTextViewText(
            R.id.status_txt,
            if (this.driverAvailable) applicationContext.getString(R.string.notification_button_go_unavailabel) else applicationContext.getString(
                R.string.notification_label_unavailabel
            )
        )

        expanded.setTextColor(
            R.id.status_txt,
            if (this.driverAvailable) buttonActionColorAvailableInverted else buttonActionColorBusyInverted
        )


        expanded.setTextViewText(
            R.id.text_description_notification,
            if (this.driverAvailable) {
                "Que ótimo! Você está disponível para receber novas corridas."
            } else {
                "Você não está recebendo chamadas.\nFique disponível e comece a receber corridas."
            }
        )

        customView.setTextViewText(
            R.id.txt_disponivel_notificacao, if (this.driverAvailable) {
                applicationContext.getString(R.string.notification_label_availabel)
            } else {
                applicationContext.getString(R.string.notification_label_unavailabel)
            }
        )
        // The collapsed view gives titleColor to txt_acompanhe_evolucao and textColor to the
        // status label, while the expanded view gives the status label titleColor.
        customView.setTextColor(R.id.txt_acompanhe_evolucao, titleColor)
        customView.setTextColor(R.id.txt_disponivel_notificacao, textColor)

        createNotificationChannel()

        // Ongoing with no auto-cancel keeps the notification from being swiped away or removed on
        // tap; onlyAlertOnce stops repeated builds under the same id from alerting again.
        val builder = NotificationCompat.Builder(this, PERMANENT_CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_statusbar_kitkat)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(this.pendingOpenApp)
            .setOngoing(true)
            .setAutoCancel(false)
            .setChannelId(PERMANENT_CHANNEL_ID)
            .setOnlyAlertOnce(true)
            .setCustomBigContentView(expanded)
            .setCustomContentView(customView)
        return builder.build()
    }

    /**
     * Only UI_MODE_NIGHT_NO counts as light, so both UI_MODE_NIGHT_YES and UI_MODE_NIGHT_UNDEFINED
     * take the dark palette.
     */
    private fun setupColorsByTheme() {
        val light: Boolean =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_NO
        if (light) {
            this.titleColor = ContextCompat.getColor(
                applicationContext,
                R.color.layout_notice_label
            )
            this.textColor = ContextCompat.getColor(
                applicationContext,
                R.color.text_notification_light_color
            )
            this.buttonActionColorAvailableInverted =
                ContextCompat.getColor(applicationContext, R.color.error_chat)
            this.buttonActionColorBusyInverted =
                ContextCompat.getColor(applicationContext, R.color.dialog_green)
        } else {
            this.titleColor = ContextCompat.getColor(
                applicationContext,
                R.color.title_notification_dark_color
            )
            this.textColor = ContextCompat.getColor(
                applicationContext,
                R.color.text_notification_dark_color
            )
            this.buttonActionColorAvailableInverted = ContextCompat.getColor(
                applicationContext,
                R.color.buzy_button_notification_dark_color
            )
            this.buttonActionColorBusyInverted = ContextCompat.getColor(
                applicationContext,
                R.color.available_button_notification_dark_color
            )
        }
    }

    /**
     * Registering a channel with an id that already exists creates no duplicate, so calling this
     * on every build is harmless; both branches fetch the manager.
     */
    private fun createNotificationChannel() {
        // Create the NotificationChannel on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Notificação Permanente"
            val description = "Notificação sobre disponibilidade de receber chamadas."
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(PERMANENT_CHANNEL_ID, name, importance)
            channel.description = description
            // Register the channel with the system
            this.notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        } else {
            notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
    }

    companion object {
        private const val PERMANENT_CHANNEL_ID = "permanent_notification_channel_id"
        private const val PERMANENT_NOTIFICATION_ID = 456

        /**
         * In milliseconds, so the start waits 2 s.
         */
        private const val NOTIFICATION_DELAY: Long = 2_000

        /**
         * Handler() binds to the calling thread's Looper and is created outside the try, so the
         * caller's thread must have a Looper. The conditions are checked after the delay and again
         * in onStartCommand. On API 26+ the service is started as a foreground service from the
         * main looper, and errors are ignored.
         */
        fun startPermanentNotification(context: Context) {
            Handler().postDelayed({
                try {
                    if (!shouldOpenPermanentNotification(context)){
                        return@postDelayed
                    }
                    val intent = Intent(context, PermanentNotificationManagerService::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Handler(Looper.getMainLooper()).post {
                            ContextCompat.startForegroundService(context, intent)
                        }
                    } else {
                        context.startService(intent)
                    }
                } catch (ignored: Throwable) {
                }
            }, NOTIFICATION_DELAY)
        }

        /**
         * stopService triggers onDestroy, which dismisses the float; cancel by id and then
         * cancelAll removes every notification this app has posted, not only this one.
         */
        fun stopPermanentNotification(context: Context) {
            context.stopService(Intent(context, PermanentNotificationManagerService::class.java))
            val nm =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(PERMANENT_NOTIFICATION_ID)
            nm.cancelAll()
        }

        /**
         * All three must hold: a logged-in driver, the app not marked closed, and background
         * location permission.
         */
        private fun shouldOpenPermanentNotification(context: Context): Boolean {
            return Taxista.getInstance().isLogado
                    && !Taxista.getInstance().appClosed
                    && LegacyPermissionsUtil.hasPermissionBackgroundLocation(context)
        }
    }

}
