/*
 * Wraps a Paho MqttAndroidClient behind the Communication interface, so callers can connect,
 * publish, subscribe and disconnect using plain lambdas. Connecting always tears down any earlier
 * client before building a new one. All methods share one nullable client field, so publish and
 * listen do nothing until a connection has created it. A successful subscription installs the
 * callback that turns payloads into strings and records the topic, which connectionLost later
 * unsubscribes and clears.
 */
package br.com.eldetia.paho

import android.content.Context
import android.util.Log

import br.com.eldetia.Communication

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class MqttCommunication(val context: Context) : Communication {
    private val TAG = "MQTT_COMMUNICATION"

    /**
     * Null before connect and after disconnect; every method reaches it through ?. so calls made
     * then are silently skipped.
     */
    private var mqttAndroidClient: MqttAndroidClient? = null
    /**
     * Last topic the broker confirmed a subscription for; empty when there is none or after a lost
     * connection.
     */
    private var topic = ""

    override fun connect(
        serverUrl: String,
        clientId: String,
        username: String,
        password: String,
        onConnectSuccess: () -> Unit,
        onConnectFail: () -> Unit
    ) {
        connectMqtt(
            serverUrl = serverUrl,
            clientId = clientId,
            mqttConnectOptions = mqttConnectOptions(username, password),
            onConnectedSuccess = onConnectSuccess,
            onConnectedFail = onConnectFail
        )
    }

    private fun mqttConnectOptions(driverUserName: String, driverPassword: String): MqttConnectOptions {
        return MqttConnectOptions().apply {
            // With reconnect off and a clean session, a lost connection leaves no subscription
            // behind, so the caller must connect and listen again.
            isAutomaticReconnect = false
            isCleanSession = true
            userName = driverUserName
            password = driverPassword.toCharArray()
        }
    }

    private fun connectMqtt(
        serverUrl: String,
        clientId: String,
        mqttConnectOptions: MqttConnectOptions,
        onConnectedSuccess: () -> Unit,
        onConnectedFail: () -> Unit
    ) {
          try {
              // Disconnecting and releasing the previous client first keeps two clients from
              // staying registered at once.
              disconnect()
              mqttAndroidClient = MqttAndroidClient(context, serverUrl, clientId)
              mqttAndroidClient?.connect(mqttConnectOptions, null, object : IMqttActionListener {
                  override fun onSuccess(asyncActionToken: IMqttToken?) {
                      Log.i(TAG,"Connection succeeded!")
                      // Buffer options are applied only after a successful connect, so publishes
                      // made while later disconnected can be held by the client buffer.
                      createDisconnectedBufferForOfflineBehavior()
                      onConnectedSuccess()
                  }
  
                  override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                      Log.d(TAG, "Could not connect with token $asyncActionToken and possibly exception ${exception?.localizedMessage}")
                      onConnectedFail()
                  }
              })
          } catch (e: MqttException) {
              Log.e(TAG, "Could not connect ${e.localizedMessage}")
              onConnectedFail()
          }
    }

    private fun createDisconnectedBufferForOfflineBehavior() {
        mqttAndroidClient?.let {
            val disconnectedBufferOptions = DisconnectedBufferOptions()
            disconnectedBufferOptions.isBufferEnabled = true
            it.setBufferOpts(disconnectedBufferOptions)
        }
    }

    @Throws(MqttException::class)
    override fun publishToTopic(topic: String, message: String, publishSuccess: () -> Unit, publishFail: () -> Unit) {
        // QoS 2 with the retained flag set, so the broker keeps this as the topic's last message
        // for new subscribers. Without a client, neither lambda runs.
        mqttAndroidClient?.publish(topic, message.toByteArray(), 2, true, null, object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                Log.i(TAG, "Publish to topic success")
                publishSuccess()
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                Log.i(TAG, "Publish to topic fail with token $asyncActionToken with exception ${exception?.localizedMessage}")
                publishFail()
            }

        })
    }

    override fun listenToTopic(
        topic: String,
        callback: (message: String) -> Unit,
        onConnect: () -> Unit,
        onDisconnect: () -> Unit
    ) {
        try {
            mqttAndroidClient?.subscribe(topic, 2, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    Log.i(TAG, "Subscribed to topic $topic with success")

                    // The topic is recorded only once the broker confirms the subscription, so
                    // connectionLost unsubscribes only a confirmed topic.
                    this@MqttCommunication.topic = topic
                    // Each successful subscription replaces the client callback, so only the
                    // latest lambdas receive messages and disconnect events.
                    addCallback(callback, onConnect, onDisconnect)
                    onConnect()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Log.e(TAG, "Subscribed to topic $topic fail with token $asyncActionToken and exception ${exception?.localizedMessage}")
                    // Only the topic is cleared here; none of the caller's lambdas is invoked when
                    // subscribing fails.
                    this@MqttCommunication.topic = ""
                }
            })
        } catch (e: MqttException) {
            Log.e(TAG, "Could not subscribe to topic $topic : ${e.localizedMessage}")
        }
    }

    private fun addCallback(newMessageCallback: (message: String) -> Unit, onConnect: () -> Unit, onDisconnect: () -> Unit) {
        mqttAndroidClient?.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                Log.d(TAG, "connectComplete $serverURI")
                onConnect()
            }

            override fun messageArrived(topic: String?, message: MqttMessage?) {
                // Null messages or payloads are dropped; otherwise the bytes are decoded as UTF-8
                // and passed on, and the arriving topic argument is ignored.
                message?.let {
                    it.payload?.let { payload ->
                        String(payload).also(newMessageCallback)
                    }
                }
            }

            override fun connectionLost(cause: Throwable?) {
                Log.d(TAG, "connectionLost $cause")
                try {
                    // The topic is cleared only if unsubscribe doesn't throw, while onDisconnect
                    // runs in either case.
                    mqttAndroidClient?.unsubscribe(topic)
                    topic = ""
                } catch (e: MqttException) {
                    Log.e(TAG, "could not unsubscribe topic")
                }
                onDisconnect()
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
                Log.d(TAG, "deliveryComplete $token")
            }
        })
    }

    /**
     * Any disconnect error is only logged. The finally block still releases service resources and
     * nulls the field, so connectMqtt can always create a fresh client.
     */
    override fun disconnect() {
        try {
            mqttAndroidClient?.disconnect()
        } catch (e: Exception) {
            Log.e(TAG, "client already disconnected")
        } finally {
            mqttAndroidClient?.unregisterResources()
            mqttAndroidClient = null
        }
    }
}
