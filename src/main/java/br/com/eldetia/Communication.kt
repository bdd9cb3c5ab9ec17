/*
 * Declares a messaging contract with MQTT types from Paho: connect with credentials, then publish
 * to or listen on topics. Results arrive through callbacks, and publishing may also throw
 * MqttException.
 */
package br.com.eldetia

import org.eclipse.paho.client.mqttv3.MqttException
import kotlin.Throws

interface Communication {
    fun connect(
        serverUrl: String,
        clientId: String,
        username: String,
        password: String,
        onConnectSuccess: () -> Unit,
        onConnectFail: () -> Unit
    )

    fun disconnect()

    @Throws(MqttException::class)
    fun publishToTopic(
        topic: String,
        message: String,
        publishSuccess: () -> Unit,
        publishFail: () -> Unit
    )

    fun listenToTopic(
        topic: String,
        callback: (msg: String) -> Unit,
        onConnect: () -> Unit,
        onDisconnect: () -> Unit
    )

}
