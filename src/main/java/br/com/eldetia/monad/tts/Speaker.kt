/*
 * Speaks phrases aloud through one process-wide TextToSpeech engine set to Brazilian Portuguese.
 * Setting enabled to true builds a fresh engine from the application context, and setting it to
 * false tears the engine down. sayNow first binds a few known phrases to bundled recordings, then
 * speaks the text and flushes anything still queued. The language is applied only after the
 * engine's init callback reports success.
 */
package br.com.eldetia.monad.tts

import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import android.util.Log

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.application.AldeVo

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Locale

import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils

object Speaker {
    var tts: TextToSpeech ? = null
    private var mediaPlayerChamadas: MediaPlayer? = null
    private val localePtBr = Locale("pt", "BR")

    /**
     * Reports true as soon as an engine object exists, even before init finishes; a failed init
     * also leaves tts set.
     */
    var enabled: Boolean
        get() = tts != null
        set(value) {
            if (value) {
                // Shutting down first means re-enabling never leaves a previous engine running
                // beside the new one.
                shutdown()
                init()
            } else {
                shutdown()
            }
        }

    private fun shutdown() {
        tts?.stop()
        tts?.shutdown()
        tts = null
    }

    private fun init() {
        tts = TextToSpeech(AldeVo.getAppContext()) { status ->
            if (status == TextToSpeech.SUCCESS) {
                ttsSuccess()
            } else {
                Log.e("tts", "TTS init failed")
            }
        }
    }

    private fun ttsSuccess() {
        tts?.language = localePtBr
    }

    private fun speak(text: String, mode: Int) {
        try {
            tts?.let { engine ->
                val utteranceId = Hex.encodeHex(DigestUtils.md5(text))
                engine.speak(
                    text,
                    TextToSpeech.QUEUE_FLUSH,
                    null,
                    String(utteranceId).take(8)
                )
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun cancel() {
        tts?.stop()
    }

    fun sayNow(text: String) {
        playAudio(text)
    }

    // Known phrases are mapped to bundled recordings before being spoken
    private fun playAudio(text: String) {
        try {
            // Mappings are registered on the current engine on every call, so a fresh engine after
            // re-enabling still gets them; text matching none of them is synthesized.
            if (text == AldeVo.getAppContext().getString(R.string.driver_arrived_phrase)) {
                tts?.addSpeech(text, "br.com.aldevo.taxista", R.raw.avisar)
            } else if (text == AldeVo.getAppContext().getString(R.string.passenger_boarded_phrase)) {
                tts?.addSpeech(text, "br.com.aldevo.taxista", R.raw.embarcar)
            } else if (text == AldeVo.getAppContext().getString(R.string.cancel_confirmation_phrase)) {
                tts?.addSpeech(text, "br.com.aldevo.taxista", R.raw.cancelar)
            } else if (text == AldeVo.getAppContext().getString(R.string.after_ride_finished_phrase)) {
                tts?.addSpeech(text, "br.com.aldevo.taxista", R.raw.concluir)
            } else if (text == AldeVo.getAppContext().getString(R.string.after_ride_finished)) {
                tts?.addSpeech(text, "br.com.aldevo.taxista", R.raw.finalizar)
            }
            speak(text, TextToSpeech.QUEUE_FLUSH)
        } catch (e: Exception) {
            if (e.message != null) Log.e("speaker erro ", e.message!!)
        }
    }

    fun enqueue(text: String) {
    }
}
