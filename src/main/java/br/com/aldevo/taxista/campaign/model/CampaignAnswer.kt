/*
 * Represents one campaign dialog option: its position, title, optional deep link, numeric answer
 * code and link. It is built from response option items and parcelled field by field. Both the
 * Parcel constructor and writeToParcel use the order index, title, deepLink, answer, link.
 */
package br.com.aldevo.taxista.campaign.model

import android.os.Parcel
import android.os.Parcelable
import br.com.aldevo.taxista.campaign.response.CampaignResponse

data class CampaignAnswer(
    val index: Int,
    val title: String,
    val deepLink: String? = null,
    val answer: Int,
    val link: String = ""
) : Parcelable {

    companion object {
        fun fromCampaignResponseOptions(options: List<CampaignResponse.Data.Dialog.OptionsItem>): List<CampaignAnswer> {
            return options.map {
                // index, title and answer are asserted with !!, so an option missing any of them
                // throws a NullPointerException and fails the whole list conversion.
                CampaignAnswer(
                    it.index!!,
                    it.title!!,
                    it.deeplink,
                    it.answer!!,
                    it.link
                )
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CampaignAnswer> {

            override fun createFromParcel(source: Parcel): CampaignAnswer {
                return CampaignAnswer(source)
            }

            override fun newArray(size: Int): Array<CampaignAnswer?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * deepLink is read without !! because it may be null; link uses !! because it is always
     * written from a non-null String.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString(),
        source.readInt(),
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeString(title)
        dest.writeString(deepLink)
        dest.writeInt(answer)
        dest.writeString(link)
    }
}
