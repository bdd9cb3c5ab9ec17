/*
 * Wraps a list of form sections so generic form code can read them through GenericForm and screens
 * can pass them as a Parcelable. The parcel holds only the section list, written with writeList
 * and read back with readList.
 */
package br.com.aldevo.taxista.campaign.form

import android.os.Parcel
import android.os.Parcelable
import br.com.aldevo.taxista.campaign.response.CampaignResponse
import br.com.aldevo.taxista.genericform.GenericForm

class CampaignForm(val campaignSections: List<CampaignFormSection>) : GenericForm, Parcelable {

    /**
     * readList needs CampaignFormSection's class loader to rebuild each element.
     */
    constructor(source: Parcel) : this(
        ArrayList<CampaignFormSection>().apply { source.readList(this, CampaignFormSection::class.java.classLoader) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeList(campaignSections)
    }

    override fun sections(): List<CampaignFormSection> {
        return campaignSections
    }


    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CampaignForm> = object : Parcelable.Creator<CampaignForm> {
            override fun createFromParcel(source: Parcel): CampaignForm = CampaignForm(source)
            override fun newArray(size: Int): Array<CampaignForm?> = arrayOfNulls(size)
        }

        /**
         * A null form is passed on as null sections, leaving CampaignFormSection to handle that
         * case.
         */
        fun fromCampaignResponseForm(campaignResponseForm: CampaignResponse.Data.Form?) = CampaignForm(
                CampaignFormSection.fromCampaignResponseSection(campaignResponseForm?.sections)
        )


    }


}
