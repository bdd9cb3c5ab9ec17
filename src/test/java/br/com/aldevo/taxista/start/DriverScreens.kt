package br.com.aldevo.taxista.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.model.Taxista
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A driver logged in through the login screen (its CPF/password extras), and screens opened as the app opens them. */
object DriverScreens {

    fun login(cpf: String, senha: String) {
        backend.BackendServer.start().reset()
        Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("cpf_extra", cpf).putExtra("password_extra", senha)).setup()
        repeat(12) { if (!Taxista.getInstance().isLogado) idle(1) }
        check(Taxista.getInstance().isLogado) { "login of $cpf did not finish" }
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).clearNextStartedActivities()
    }

    /** Lets the main looper run n seconds while Volley/OkHttp threads talk to the stand-in server. */
    fun idle(seconds: Int) = repeat(seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        AppStart.endFinished()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent, seconds: Int = 3): T {
        val a = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
        idle(seconds)
        return a
    }

    /** The activity that the app started last, opened in its turn. */
    fun <T : Activity> next(seconds: Int = 3): T {
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        return open(intent, seconds)
    }

    /** Asks the stand-in server as the logged-in driver (his hash header); the reply's text. */
    fun api(method: String, url: String, body: String = ""): String {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("hash", Taxista.getInstance().hash)
        if (body.isNotEmpty()) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", if (body.startsWith("{")) "application/json" else "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    /** The texts of every window: the activities', their dialogs' and the Compose pop-ups'. */
    fun texts(): List<String> = windows().flatMap { AppStart.texts(it) }

    /** Every window's root view: the activity's, and those of dialogs and sheets. */
    private fun windows(): List<View> = android.view.WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }

    /** Taps the Compose node that shows this text or has it as its description (or the nearest clickable node around it). */
    fun clickText(activity: Activity, text: String) {
        fun find(n: SemanticsNode): SemanticsNode? {
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return n
            if (n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true) return n
            return n.children.firstNotNullOfOrNull { find(it) }
        }
        fun roots(v: View): List<RootForTest> = when {
            v is RootForTest -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        var node = windows().flatMap { roots(it) }.firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(1)
    }

    /** Types one digit into each of the Compose text fields on screen, in order. */
    fun typeDigits(activity: Activity, digits: String) {
        fun fields(n: SemanticsNode): List<SemanticsNode> =
            (if (n.config.getOrNull(SemanticsActions.SetText) != null) listOf(n) else emptyList()) + n.children.flatMap { fields(it) }
        fun roots(v: View): List<RootForTest> = when {
            v is RootForTest -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        digits.forEachIndexed { i, d ->
            val field = windows().flatMap { roots(it) }.flatMap { fields(it.semanticsOwner.unmergedRootSemanticsNode) }[i]
            field.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(d.toString()))
            idle(1)
        }
    }
}
