package br.com.aldevo.taxista.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command (README): runs the app, prints the activity it lands on and its texts, writes target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val activity = AppStart.launch()
        println("Activity: ${activity.javaClass.name}")
        AppStart.texts(activity).forEach { println("  $it") }
        val png = File("target/start.png")
        AppStart.screenshot(activity, png)
        println("Screen: ${png.absolutePath}")
    }
}
