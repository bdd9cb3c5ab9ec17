/*
 * Carries a key string, its PixKeyTypeSendAPI type and a hasPix flag, mapped by Gson and
 * Java-serializable.
 */
package br.com.eldetia.monad.register.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TaxistaPix(
    @SerializedName("typeKey")
    var typeKey: PixKeyTypeSendAPI? = null,

    @SerializedName("hasPix")
    var hasPix: Boolean = false,

    @SerializedName("key")
    var key: String = ""
) : Serializable
