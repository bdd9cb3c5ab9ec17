package br.com.aldevo.taxista.controle

import android.content.Context
import android.os.Vibrator
import android.preference.PreferenceManager
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowTextToSpeech

/** What the driver hears and feels on an offer (ringtone, vibration) and, once he accepts, the spoken address. */
class OfferAlertJobsTest : DriverTest() {

    private val players = mutableListOf<ShadowMediaPlayer>()

    private fun vibrated() = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds

    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    /** Carlos listens, a passenger calls him, the offer rings and he accepts it; the ringtone. */
    private fun offerAccepted(): ShadowMediaPlayer {
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val home = Driver.listening()
        Driver.passengerCalls("""{"cpfTaxista": "52998224725", "rua": "Rua Augusta", "numero": "1200"}""")
        repeat(20) { if (players.isEmpty()) Driver.follow(home, 1) }
        val ringtone = players.single()
        assertEquals(R.raw.alert, ringtone.sourceResId)
        assertEquals(State.STARTED, ringtone.state)
        Driver.follow(home, 2)
        DriverScreens.clickText(home, "Aceitar corrida")
        Driver.follow(home, 6)
        return ringtone
    }

    @Test
    fun anOfferRingsAndVibratesAndTheAcceptedRideIsSpoken() {
        // a single offer rings for 7 s, which are up, and its player is released
        assertEquals(State.END, offerAccepted().state)
        assertEquals(500L, vibrated())
        assertEquals(app.getString(R.string.ride_accepted_phrase, "Rua Augusta, 1200"), spoken())
    }

    @Test
    fun aDriverWhoTurnedOffVibrationAndAudioIsOnlyRungFor() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("habilitar_vibracao", false).putBoolean("notificacao_de_audio", false).commit()
        offerAccepted()
        assertEquals(0L, vibrated())
        assertNull(spoken())
    }
}
