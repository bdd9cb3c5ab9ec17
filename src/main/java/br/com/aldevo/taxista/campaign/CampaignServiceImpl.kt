/*
 * Sends campaign HTTP calls through the shared Volley request queue. There are three calls: a GET
 * that checks for a new campaign, a POST that records an answer, and a POST or PUT that submits a
 * form. Every method enqueues a CustomRequestHeaders request and returns without waiting, so the
 * caller's handlers run later from Volley's listeners. Response bodies are turned into response
 * types with toClass. A body that cannot be parsed, or that lacks a required field, goes to the
 * error handler.
 */
package br.com.aldevo.taxista.campaign

import android.util.Log
import br.com.aldevo.taxista.campaign.form.CampaignFormRequest
import br.com.aldevo.taxista.campaign.form.CampaignFormResponse
import br.com.aldevo.taxista.campaign.request.CampaignAnswerRequest
import br.com.aldevo.taxista.campaign.response.CampaignAnswerResponse
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.util.toClass
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import com.android.volley.Request
import com.android.volley.Response
import com.evernote.android.job.Job
import javax.inject.Inject
import org.json.JSONObject

/**
 * Holds no state, so each instance the DI modules create with this plain constructor behaves the
 * same.
 */
class CampaignServiceImpl @Inject constructor() : CampaignService {

    /**
     * The JSON body reaches successHandler unparsed, while any Volley error is only logged and
     * reported to errorHandler without details.
     */
    override fun checkNewCampaignAvailable(successHandler: (JSONObject) -> Unit, errorHandler: () -> Unit) {
        MyVolley.getRequestQueue()
                .add(CustomRequestHeaders(
                        Request.Method.GET,
                        Urls.url_check_campaign,
                        Response.Listener {
                            Log.d("CampaignService", "Campaign returned: $it")
                            successHandler(it)
                        },
                        Response.ErrorListener {
                            Log.e("CampaignService", "Campaign error: ${it.localizedMessage}")
                            errorHandler()
                        }
                ))


    }

    /**
     * The campaign id goes in the URL path and the body comes from toJson. Success needs the
     * parsed body to carry data.answerId. An unparsable body, missing data or a null answerId all
     * call errorHandler.
     */
    override fun answerCampaign(campaignAnswerRequest: CampaignAnswerRequest, successHandler: (Int?) -> Unit, errorHandler: () -> Unit): Job.Result {
        MyVolley.getRequestQueue()
                .add(CustomRequestHeaders(
                        Request.Method.POST,
                        Urls.url_answer_campaign(campaignAnswerRequest.campaignId.toString()),
                        campaignAnswerRequest.toJson(),
                        Response.Listener {
                            val response = it.toClass(CampaignAnswerResponse::class.java)
                            val data = response?.data
                            val answerId = data?.answerId
                            if (answerId != null) {
                                Log.e("camanha ", "SUCESSO  " + data)
                                successHandler(answerId)
                            } else {
                                Log.e("camanha ", "erro " + it)
                                errorHandler()
                            }
                        },
                        Response.ErrorListener {
                            Log.e("camanha ", "erro " + it.message)

                            errorHandler()
                        }
                ))
        return Job.Result.SUCCESS
    }

    /**
     * The answerId on the request and fromLink together pick both the HTTP method and the URL
     * below.
     */
    override fun sendCampaignForm(campaignFormRequest: CampaignFormRequest, successHandler: (String?, String?) -> Unit, errorHandler: (String?) -> Unit,fromLink:Boolean) {


        // The cases work out as follows. With answerId 5 and fromLink false, it sends a POST to
        // the with-answer URL. With answerId 5 and fromLink true, it sends a PUT to the plain
        // answer URL. With a null answerId, it always sends a POST to the plain answer URL,
        // whatever fromLink is.
        MyVolley.getRequestQueue()
                .add(CustomRequestHeaders(
                        if(campaignFormRequest.answerId == null || !fromLink) Request.Method.POST else Request.Method.PUT,
                        if (campaignFormRequest.answerId != null && !fromLink)
                            Urls.url_send_campaign_form_with_answer(campaignFormRequest.campaignId.toString(), campaignFormRequest.answerId.toString())
                        else
                            Urls.url_answer_campaign(campaignFormRequest.campaignId.toString()),
                        campaignFormRequest.toJson(),
                        Response.Listener {
                            val response = it.toClass(CampaignFormResponse::class.java)
                            if (response != null) {
                                // Only a status of exactly true counts as success; false or null
                                // passes the server's message, possibly null, to errorHandler.
                                if (response.status == true) {
                                    successHandler(response.data?.title, response.data?.message)
                                } else {
                                    errorHandler(response.message)
                                }
                            } else {
                                errorHandler(null)
                            }

                        },
                        Response.ErrorListener {
                            // Network and HTTP failures pass null, the same value as an unparsable
                            // body.
                            errorHandler(null)
                        }
                ))


    }

}
