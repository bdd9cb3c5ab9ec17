/*
 * Posts a form login to the backend and copies the reply onto the Taxista singleton as a logged-in
 * session. Later requests can then send its hash header.
 */
package br.com.aldevo.taxista.start

import br.com.aldevo.taxista.model.Taxista
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Logs a seed driver in at the backend stand-in and keeps his session as the app's login does. */
object DriverSession {

    fun login(cpf: String, password: String): String {
        backend.BackendServer.start()
        val conn = URL("http://api.example:4000/api/v2/login/loga").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use {
            // Only the CPF is URL-encoded. The password goes into the body as given.
            it.write("usuario=${URLEncoder.encode(cpf, "UTF-8")}&senha=$password".toByteArray())
        }
        val reply = JsonParser.parseString(conn.inputStream.reader().readText()).asJsonObject
        Taxista.getInstance().apply {
            isLogado = true
            // A reply without hash, id or nome makes get return null, and reading asString on it
            // throws.
            hash = reply.get("hash").asString
            id = reply.get("id").asString
            this.cpf = cpf
            nome = reply.get("nome").asString
        }
        return reply.get("hash").asString
    }
}
