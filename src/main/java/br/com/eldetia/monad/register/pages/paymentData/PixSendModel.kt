/*
 * Gson-serializable Pix payload holding a user id, a numeric Pix flag defaulting to 1, a key and a
 * key type, with toString printing all four fields.
 */
package br.com.eldetia.monad.register.pages.paymentData

import com.google.gson.annotations.SerializedName

class PixSendModel {
    @SerializedName("userId")
    var userId: Int? = null

    @SerializedName("hasPix")
    var hasPix = 1

    @SerializedName("key")
    var key = ""

    @SerializedName("typeKey")
    var typeKey: String? = ""

    override fun toString(): String {
        return "userId: $userId, hasPix: $hasPix, key: $key, typeKey: $typeKey"
    }
}
