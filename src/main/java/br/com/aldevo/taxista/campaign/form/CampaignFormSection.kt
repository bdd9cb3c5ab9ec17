/*
 * One section of a campaign form for GenericForm: optional header and footer HTML around a list of
 * form fields. The companion builds sections from the campaign response. Because the section is
 * Parcelable, it can be written out and rebuilt, with reads and writes in the same order.
 */
package br.com.aldevo.taxista.campaign.form

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import br.com.aldevo.taxista.campaign.response.CampaignResponse
import br.com.aldevo.taxista.genericform.GenericForm
import br.com.aldevo.taxista.genericform.GenericFormField

class CampaignFormSection(val header:String?, val formFields:List<GenericFormField>, val footer:String?):GenericForm.Section,
        Parcelable {
    private val SECTION_TITLE_MARGIN_TOP = 15
    private val SECTION_TITLE_MARGIN_BOTTOM = 15

    /**
     * Reads header, field list and footer in the order writeToParcel writes them. Changing one
     * side alone makes the reads misalign.
     */
    constructor(parcel: Parcel):this(
        parcel.readString(),
        mutableListOf<GenericFormField>().apply {
            // Fills the new list in place, using the field class's class loader so the parcelled
            // fields can be recreated.
            parcel.readList( this, GenericFormField::class.java.classLoader)
        },
        parcel.readString()
    )

    companion object {
        // A null input gives an empty list. A null item still yields a section, with null header
        // and footer and fields built from null cells.
        fun fromCampaignResponseSection(sec:List<CampaignResponse.Data.Form.SectionsItem?>?):List<CampaignFormSection>{
            return mutableListOf<CampaignFormSection>().apply {
                sec?.forEach { campaignSection ->
                    add(
                        CampaignFormSection(
                            campaignSection?.header?.title,
                            CampaignFormField.fromResponse(campaignSection?.cells),
                            campaignSection?.footer?.title
                        )
                    )
                }
            }
        }

        // @JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
        @JvmField
        val CREATOR: Parcelable.Creator<CampaignFormSection> = object : Parcelable.Creator<CampaignFormSection> {
            override fun createFromParcel(parcel: Parcel): CampaignFormSection {
                return CampaignFormSection(parcel)
            }

            override fun newArray(size: Int): Array<CampaignFormSection?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns null when the header is null or empty, so no view is shown. Otherwise it builds a
     * new WebView that renders the header as UTF-8 HTML with no base URL.
     */
    override fun header(context: Context): View?{
        val paramsLinear = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        paramsLinear.setMargins(0, SECTION_TITLE_MARGIN_TOP, 0, SECTION_TITLE_MARGIN_BOTTOM)

        var headerWebView:WebView? = null
        if(!TextUtils.isEmpty(header)){
            headerWebView = WebView(context)
            // The compiler cannot tell from TextUtils.isEmpty that header is non-null, so this
            // check is what allows the smart cast.
            if (header != null) {
                headerWebView.loadDataWithBaseURL(null, header, "text/html", "utf-8", null)
            }
        }
        return headerWebView
    }

    override fun fields(): List<GenericFormField> = formFields

    /**
     * Works like header, but uses the footer text.
     */
    override fun footer(context: Context): View? {
        val paramsLinear = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        paramsLinear.setMargins(0, SECTION_TITLE_MARGIN_TOP, 0, SECTION_TITLE_MARGIN_BOTTOM)

        var footerWebView:WebView? = null
        if(!TextUtils.isEmpty(footer)){
            footerWebView = WebView(context)
            if (footer != null) {
                footerWebView.loadDataWithBaseURL(null, footer, "text/html", "utf-8", null)
            }
        }
        return footerWebView
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(header)
            writeList(formFields)
            writeString(footer)
        }
    }

    override fun describeContents(): Int = 0
}
