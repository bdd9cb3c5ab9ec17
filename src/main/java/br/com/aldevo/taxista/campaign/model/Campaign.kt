/*
 * Holds a campaign's id, image URL, answer options and optional form, and passes them between
 * Android components as a Parcelable. fromCampaignResponse fills every field only when the id,
 * dialog image and options are all present. The Parcel constructor reads fields in the same order
 * that writeToParcel writes them.
 */
package br.com.aldevo.taxista.campaign.model

import android.os.Parcel
import android.os.Parcelable
import br.com.aldevo.taxista.campaign.form.CampaignForm
import br.com.aldevo.taxista.campaign.response.CampaignResponse

data class Campaign(
    val id: Int = -1,
    val imageUrl: String = "",
    val answers: List<CampaignAnswer> = emptyList(),
    val form: CampaignForm? = null
) : Parcelable {

    companion object {
        fun fromCampaignResponse(response: CampaignResponse?): Campaign {
            // The form is not required, and its value is passed on even when null. Without an id,
            // image or options, the result is Campaign() with id -1, an empty image URL and no
            // answers.
            return if (response?.data?.id != null && response.data?.dialog?.imagem != null && response.data.dialog?.options != null) {
                Campaign(
                    id = response.data.id!!,
                    imageUrl = response.data?.dialog?.imagem!!,
                    answers = CampaignAnswer.fromCampaignResponseOptions(response.data.dialog?.options!!),
                    form = CampaignForm.fromCampaignResponseForm(response.data.form)
                )
            } else {
                Campaign()
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Campaign> {
            override fun createFromParcel(source: Parcel): Campaign = Campaign(source)
            override fun newArray(size: Int): Array<Campaign?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads id, imageUrl, answers and form. imageUrl is a non-null String when written, which is
     * what readString()!! relies on.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.createTypedArrayList(CampaignAnswer.CREATOR)!!,
        source.readParcelable<CampaignForm>(CampaignForm::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(imageUrl)
        dest.writeTypedList(answers)
        // form may be null; writeParcelable records that, and readParcelable returns null for it.
        dest.writeParcelable(form, 0)
    }
}
