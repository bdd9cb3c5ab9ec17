package br.com.aldevo.taxista.start

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * Starts the app under Robolectric as Android does: Robolectric has already created the application class that the
 * manifest names; this starts the manifest's launcher activity and follows every activity it starts, one second of
 * the main looper at a time, until the screen stays.
 */
object AppStart {

    /** The screens that the app has made in this process, until each is destroyed. */
    private val screens = mutableListOf<Activity>()

    /** Keeps the screens that the new process's application makes (TestAldeVo). */
    fun watch(app: Application) {
        screens.clear()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) { screens -= activity }
        })
    }

    /** Each screen that finished goes through onPause, onStop and onDestroy, as Android takes it down: there it lets
     *  go of what it subscribed to, and no later update reaches it. What its end posts (Compose's dispatch) runs too,
     *  before a test's end clears the looper. The home screen is left to the test's end: its first destroy on a new
     *  install ends the app's process (MainActivity.setNotificationOffTrue), which here would end the tests' JVM. */
    fun endFinished() = screens.filter { it.isFinishing && it !is br.com.aldevo.npackage.main.MainActivity }.forEach {
        ReflectionHelpers.getField<ActivityController<*>?>(shadowOf(it), "controller")?.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun launch(seconds: Int = 20): Activity {
        backend.BackendServer.start()
        // Frames come as the clock reaches them, as on a device; otherwise an endless animation (the splash's
        // spinner) posts frame after frame at once and the looper never goes idle.
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<Application>()
        return follow(start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!), seconds)
    }

    /** Lets the looper and the background threads run, starting each activity the app starts; returns the last one. */
    fun follow(from: Activity, seconds: Int): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        var activity = from
        repeat(seconds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // background threads (Rx, Volley, OkHttp) talk to the stand-in server in real time
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            endFinished()
            // another app's screen (navigation, browser) stays with that app: the driver comes back to this one; the
            // launcher's intent with RESET_TASK_IF_NEEDED brings the running app to the front, starting nothing
            shadowOf(app).nextStartedActivity?.takeIf { it.component != null || app.packageManager.resolveActivity(it, 0) != null }
                ?.takeUnless { it.hasCategory(Intent.CATEGORY_LAUNCHER) && it.flags and Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED != 0 }
                ?.let { activity = start(it, activity) }
        }
        return activity
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent, top: Activity? = null): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        // a single-top (by flag or by the manifest's launch mode) activity already on top gets the intent, as Android
        // hands it on
        val mode = app.packageManager.getActivityInfo(ComponentName(app.packageName, name), 0).launchMode
        if (top != null && top.javaClass.name == name && (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(top, intent)
            return top
        }
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    /** The texts shown on the activity's screen and in its dialog, views and Compose nodes alike. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView) +
        (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: emptyList())

    /** The texts shown in a window, views and Compose nodes alike. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            n.children.forEach { node(it) }
        }
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is RootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Draws the activity's window into a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
