/*
 * Shows a Pix promotion screen whose layout is chosen by a Firebase Remote Config boolean. The
 * flag is read once in onCreate, and it decides both the layout and whether the close icon gets a
 * listener. Each button logs an analytics event and closes the screen; only the register button
 * returns RESULT_OK to the caller. The status bar is made transparent so content draws beneath it.
 */
package br.com.aldevo.taxista.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.firebase.FirebaseAnalyticsMetrix

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class PixInfoActivity : AppCompatActivity() {


    var firebaseRemotePixStatus: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView and setListeners, because both depend on the flag.
        firebaseRemotePixStatus = getRemotePixStatusFirebase()
        if (firebaseRemotePixStatus) {

            setContentView(R.layout.activity_pix_final)
        } else setContentView(R.layout.activity_pix_info)
        setListeners()
        setStatusBarColor()
    }

    private fun getRemotePixStatusFirebase():Boolean {
        // Any throwable from Remote Config yields false, so the info layout is shown.
        return try {
            FirebaseRemoteConfig.getInstance().getBoolean(CAMPAIGN_PIX_STATUS)
        } catch (e:Throwable) {
            false
        }
    }

    private fun setListeners() {
        findViewById<Button>(R.id.btn_pix).setOnClickListener { onPixClicked() }
        findViewById<TextView>(R.id.btn_refuse).setOnClickListener { onRefuseClicked() }
        if(firebaseRemotePixStatus){
            // The close icon is looked up only when the final layout is in use.
            findViewById<ImageView>(R.id.ic_close).setOnClickListener{ onScreenCloseClicked() }
        }
        findViewById<TextView>(R.id.terms_link).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onPixClicked() {
        FirebaseAnalyticsMetrix.registerEvent(PIX_SCREEN_REGISTER_CLICKED,applicationContext)

        // Refuse and close finish without setting a result, so the caller receives the default
        // RESULT_CANCELED.
        setResult(RESULT_OK)
        finish()
    }

    private fun onRefuseClicked() {
        FirebaseAnalyticsMetrix.registerEvent(PIX_SCREEN_REFUSE_CLICKED,applicationContext)
        finish()

    }
    private fun onScreenCloseClicked() {
        FirebaseAnalyticsMetrix.registerEvent(PIX_SCREEN_CLOSE_CLICKED,applicationContext)
        finish()
    }

    private fun setStatusBarColor() {
        // These flags let the layout extend under the status bar while keeping the insets stable.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        setWindowFlag(this)

        window.statusBarColor = Color.TRANSPARENT
    }

    private fun setWindowFlag(activity: Activity) {

        val win = activity.window

        val winParams = win.attributes

        // Clears only FLAG_TRANSLUCENT_STATUS by AND-ing with its inverse and keeps the other
        // flags, since a translucent status bar would override statusBarColor.
        winParams.flags = winParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        win.attributes = winParams
    }

    companion object{
        /**
         * This is the Remote Config key, and the three constants below are the analytics event
         * names.
         */
        const val CAMPAIGN_PIX_STATUS = "campaign_pix_status"
        const val  PIX_SCREEN_CLOSE_CLICKED = "PIX_SCREEN_CLOSE_CLICKED"
        const val PIX_SCREEN_REGISTER_CLICKED = "PIX_SCREEN_REGISTER_CLICKED"
        const val PIX_SCREEN_REFUSE_CLICKED = "PIX_SCREEN_REFUSE_CLICKED"
    }
}
