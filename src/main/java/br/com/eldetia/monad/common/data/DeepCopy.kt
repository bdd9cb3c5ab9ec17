/*
 * Copies a Serializable object graph by serializing it into an in-memory byte array and
 * deserializing those bytes back, so the result shares no references with the input; a null input
 * returns null.
 */
package br.com.eldetia.monad.common.data

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

@Throws(IOException::class, ClassNotFoundException::class)
fun <T: Serializable> deepCopy(obj: T?): T? {
    if (obj == null) return null
    val outputStream = ByteArrayOutputStream()
    val objectOutput = ObjectOutputStream(outputStream)
    objectOutput.writeObject(obj)
    // Closing flushes buffered data so the byte array is complete before it is read back.
    objectOutput.close()
    val inputStream = ByteArrayInputStream(outputStream.toByteArray())
    return ObjectInputStream(inputStream).readObject() as T
}
