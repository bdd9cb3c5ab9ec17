/*
 * Shows a paged list of card statement rows (ExtratoVDT) fetched with Volley. onActivityCreated
 * resets the paging state, requests the first page and attaches the scroll listener. The success
 * listener parses rows into listRec, passes them through dataTransacao into listaExtrato, and
 * rebuilds the ListView adapter. The scroll listener requests the next page, using the offset and
 * limite it shares with the fragment, when scrolling stops with the last row visible. Its loading
 * flag blocks repeat requests until the row count grows or a callback clears it. contadorTransacao
 * carries the scroll position across adapter rebuilds.
 */
package br.com.aldevo.taxista.fragment.CartaoVdt

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import br.com.eldetia.monad.cartao.ExtratoVDT
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.adapter.ListaExtratoVDTAdapter
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.service.ServiceModel

import com.android.volley.Request
import com.android.volley.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.json.JSONObject

class ExtratoCartaoFragment : Fragment() {
    /**
     * Row index the list jumps to after each adapter rebuild; set to the row count at the moment a
     * further page is requested.
     */
    private var contadorTransacao = 0
    var loadingDialog: ProgressDialog? = null
    /**
     * Start index of the next page. It grows by limite only after a non-empty page, so it goes 0,
     * then 20, then 40.
     */
    private var offset = 0

    /**
     * Runs a block on the hosting activity's UI thread. requireActivity is called only when the
     * function is invoked, so it throws if the fragment is detached at that moment.
     */
    val runUi = fun(ui: () -> Unit) { requireActivity().runOnUiThread(ui) }
    /**
     * Built on first access and handed runUi.
     */
    val facade by lazy { RegisterFacade(runUi) }

    var listaExtrato= arrayListOf<ExtratoVDT>()
    private val dataTransacao = DataTransacao()
    private var limite = 20
    /**
     * Scratch list for the rows of one response; it is cleared once they have been handed on
     * through dataTransacao.
     */
    private val listRec = arrayListOf<ExtratoVDT>()
    private var scrollListener: EndlessScrollListenerTransacao? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_extrato_cartao, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Resets all paging state, so a recreated view starts again from offset 0 with pages of
        // 20.
        listRec.clear()
        listaExtrato.clear()
        offset = 0
        limite = 20
        contadorTransacao = 0
        requireView().findViewById<ProgressBar>(R.id.probar_extrato).visibility = View.VISIBLE
        // Runs before any response, while listaExtrato is empty, so the alert text is shown and
        // the progress bar hidden.
        mostrarMengsagem()
        verificaListaTransacoes(offset, limite)
        setScroll()
    }

    private fun verificaListaTransacoes(offset: Int, limite: Int) {
        // Sends a PUT whose URL ends with offset/limite, for example .../0/20. The result arrives
        // in the listeners built below.
        ServiceModel.enviaRequisicao(
            Request.Method.PUT,
            Urls.url_lista_extrato_vdt + offset + "/" + limite,
            "",
            sucessoVerificaListaExtrato(),
            erroVerificaListaExtrato()
        )

    }

    private fun mostrarMengsagem() {
        if (listaExtrato == null || listaExtrato.isEmpty()) {
            requireView().findViewById<TextView>(R.id.text_alert_vdt).text = activity!!.getString(R.string.erro_lancamento)
            requireView().findViewById<TextView>(R.id.text_alert_vdt).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.probar_extrato).visibility = View.GONE
        } else {
            requireView().findViewById<ProgressBar>(R.id.probar_extrato).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_alert_vdt).visibility = View.GONE
            requireView().findViewById<ListView>(R.id.lista_extrato_vdt).visibility = View.VISIBLE

            colocaDadosExtrato(listaExtrato)
        }
    }
    /**
     * Appends the rows stored in dataTransacao to the accumulated list, then shows either the list
     * or the alert in the same way as mostrarMengsagem.
     */
    private fun validarRetorno() {

        if (dataTransacao != null) {
            for (vdt in dataTransacao.data!!) {
                listaExtrato.add(vdt)
            }
        }
        if (listaExtrato == null || listaExtrato.isEmpty()) {
            requireView().findViewById<TextView>(R.id.text_alert_vdt).text = activity!!.getString(R.string.erro_lancamento)
            requireView().findViewById<TextView>(R.id.text_alert_vdt).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.probar_extrato).visibility = View.GONE
        } else {
            requireView().findViewById<ProgressBar>(R.id.probar_extrato).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_alert_vdt).visibility = View.GONE
            requireView().findViewById<ListView>(R.id.lista_extrato_vdt).visibility = View.VISIBLE

            colocaDadosExtrato(listaExtrato)
        }

    }

    private fun sucessoVerificaListaExtrato(): Response.Listener<JSONObject> {
        return Response.Listener { response ->
            try {
                // Only a true status is read as a page. Fields are read with opt getters, so a
                // missing field falls back to a default (NaN, empty text or 0) instead of
                // throwing.
                if (response.getBoolean("status")) {
                    val jsonArray = response.getJSONArray("body")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val vdt =  ExtratoVDT()
                        vdt.value = jsonObject.optDouble("value")
                        vdt.description = jsonObject.optString("description")
                        vdt.id = jsonObject.optInt("id")
                        vdt.balance = jsonObject.optDouble("balance")
                        vdt.transactionDate = jsonObject.optString("transactionDate")
                        vdt.transactionType = jsonObject.optString("transactionType")
                        listRec.add(vdt)
                    }
                    // dataTransacao is replaced only when this response held rows.
                    if (!listRec.isEmpty()) {
                        dataTransacao.data = listRec
                    }
                    validarRetorno()
                    // An empty page leaves offset unchanged, so the next scroll asks for the same
                    // range.
                    if (jsonArray.length() != 0)
                        offset += limite
                    listRec.clear()
                } else {
                    // No rows arrived, so scrolling may ask for the page again.
                    scrollListener?.loading = false
                    mostrarMengsagem()
                }

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun erroVerificaListaExtrato(): Response.ErrorListener {
        return Response.ErrorListener { error ->
            FirebaseCrashlytics.getInstance().recordException(error)
            // Clearing the flag lets the next idle scroll at the end retry the same offset.
            scrollListener?.loading = false
            try {
                mostrarMengsagem()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Builds a fresh adapter over the whole accumulated list each time. It then jumps to
     * contadorTransacao so the user stays near the rows last seen, for example row 20 after the
     * second page.
     */
    private fun colocaDadosExtrato(extratos: List<ExtratoVDT>) {
        val adapter = ListaExtratoVDTAdapter(
            activity!!,
            extratos
        )
        requireView().findViewById<ListView>(R.id.lista_extrato_vdt).adapter = adapter
        requireView().findViewById<ListView>(R.id.lista_extrato_vdt).setSelection(contadorTransacao)
    }

    /**
     * Needs the view from onCreateView. The listener is kept in a field so the response callbacks
     * can reset its loading flag.
     */
    private fun setScroll() {

        scrollListener = EndlessScrollListenerTransacao().also {
            requireView().findViewById<ListView>(R.id.lista_extrato_vdt).setOnScrollListener(it)
        }

    }

    /**
     * Holds the last non-empty page between parsing and validarRetorno.
     */
    internal class DataTransacao {
        var data: List<ExtratoVDT>? = null
    }

    /**
     * Declared inner so it can read offset and limite and call verificaListaTransacoes on the
     * fragment.
     */
    inner class EndlessScrollListenerTransacao : AbsListView.OnScrollListener {

        private var visibleItemCount: Int = 0
        private var firstVisibleItem: Int = 0
        private var totalItemCount: Int = 0
        /**
         * Row count last known to be loaded; it starts at the page size of 20.
         */
        private var previousTotal = 20

        var loading = false
        private var currentPage = 0

        /**
         * Only records positions; whether to request a page is decided in onScrollStateChanged
         * when the scroll state changes.
         */
        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            this.visibleItemCount = visibleItemCount
            this.firstVisibleItem = firstVisibleItem
            this.totalItemCount = totalItemCount
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            // Index one past the last visible row. It equals totalItemCount when the last row is
            // on screen: with rows 10 to 19 of 20 visible, 10 + 10 = 20.
            val lastInScreen = firstVisibleItem + visibleItemCount

            if (loading) {
                // Loading ends only once new rows have arrived, so a page still in flight is not
                // requested again.
                if (totalItemCount > previousTotal) {

                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        loading = false
                        previousTotal = totalItemCount
                        currentPage++
                    }
                }
            }

            if (!loading) {

                // Fires only when scrolling settles with the last row visible. contadorTransacao
                // takes the current count so the rebuilt list returns to that row.
                if (lastInScreen == totalItemCount) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        Log.e("extrato ", "entroou aquiii")
                        Log.e("extrato ", "entroou aquiii")
                        verificaListaTransacoes(offset, limite)
                        contadorTransacao = totalItemCount

                        loading = true
                    }
                }
            }
        }
    }

}
