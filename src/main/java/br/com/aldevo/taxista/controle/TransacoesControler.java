/*
 * Loads the transaction history from the server one page at a time and shows it in the fragment's
 * list. The constructor shows the spinner, asks for the first page at offset 0 with a limit of 20,
 * and then attaches a scroll listener. The success callback parses each row into a TransacaoModel
 * and passes the page through DataTransacao to colocaDadosTransacao. That method appends the page
 * to listTransacao and rebuilds the adapter. When the user stops scrolling at the last row, the
 * listener asks for the next page. The callbacks and the listener share offset, limite and
 * contadorTransacao.
 */
package br.com.aldevo.taxista.controle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.adapter.ListaTransacaoAdapter;
import br.com.aldevo.taxista.fragment.TransacoesFragment;
import br.com.aldevo.taxista.model.TransacaoModel;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransacoesControler {

    /**
     * Start index of the next page to request. Each page that has rows adds limite to it, so
     * requests go 0, 20, 40.
     */
    private int offset = 0;
    private int limite = 20;
    /**
     * Holds the rows of one response only. It is cleared after each page so that rows are not
     * appended twice.
     */
    private List<TransacaoModel> listRec = new ArrayList<>();
    private DataTransacao dataTransacao = new DataTransacao();
    /**
     * Collects every page received so far. Each new adapter is built over this list.
     */
    private ArrayList<TransacaoModel> listTransacao = new ArrayList<TransacaoModel>();
    private TransacoesFragment fragment;
    /**
     * Row to select after the adapter is rebuilt, so the list stays where the user was. It starts
     * at 1 and is set to the row count whenever a new page is requested.
     */
    private int contadorTransacao;

    public TransacoesControler(TransacoesFragment fragment) {
        this.fragment = fragment;
        listRec.clear();
        listTransacao.clear();
        this.offset = 0;
        this.limite = 20;
        this.contadorTransacao = 1;
        // The spinner stays visible until one of the callbacks hides it.
        fragment.progressBar.setVisibility(View.VISIBLE);
        this.verificaListaTransacoes(this.offset, this.limite);
        // The listener is attached only after the first request has been sent, so scrolling never
        // triggers the first page.
        setScroll();
    }

    //lista de transações
    private void verificaListaTransacoes(int offset, int limite) {
        // The URL is the base plus offset, a slash and limite, so the first call ends in "0/20".
        // The request body is empty.
        ServiceModel.enviaRequisicao(Request.Method.GET, Urls.INSTANCE.getUrl_ticket_historico() + offset + "/" + limite, "",
                sucessoListaTransacoes(), erroListaTransacoes());
    }

    //resposta do sucesso lista de transações
    private Response.Listener<JSONObject> sucessoListaTransacoes() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int i = 0;
                    // If status is false, the list is hidden and the alert is shown, and offset is
                    // not moved.
                    if (response.getBoolean("status")) {
                        final JSONArray data = response.getJSONArray("data");
                        for (i = 0; i < data.length(); i++) {
                            // A missing key makes getInt, getString or getDouble throw
                            // JSONException. The catch below then discards the page.
                            JSONObject obj = data.getJSONObject(i);
                            TransacaoModel model = new TransacaoModel();
                            model.setId(obj.getInt("id"));
                            model.setData(obj.getString("dataAprovacao"));
                            model.setSimbolo(obj.getString("simbolo"));
                            model.setIdMoeda(obj.getString("idMoeda"));
                            model.setValor(obj.getDouble("valor"));
                            model.setMoeda(obj.getString("moeda"));
                            model.setCredito(obj.getDouble("credito"));
                            listRec.add(model);
                        }
                        // setData stores a reference to listRec, not a copy. colocaDadosTransacao
                        // must therefore read it before listRec is cleared further down.
                        dataTransacao.setData(listRec);
                        colocaDadosTransacao();
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.getRelativeTela().setVisibility(View.VISIBLE);
                        fragment.getListaTransacao().setVisibility(View.VISIBLE);
                        // Offset moves only when the page had rows.
                        if (data.length() != 0) {
                            offset = offset + limite;
                        }
                        listRec.clear();
                    } else {
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.getListaTransacao().setVisibility(View.GONE);
                        fragment.getTextAlert().setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                    // Drops any rows parsed before the failure, so they do not leak into the next
                    // page.
                    listRec.clear();
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.getTextAlert().setVisibility(View.VISIBLE);
                    fragment.getListaTransacao().setVisibility(View.GONE);
                }


            }

        };
    }

    //mensagem de lista vazia
    private void mensagemTransacao() {
        try {
            // Only this path sets the empty-list text. The other failure paths show whatever text
            // the alert already holds.
            fragment.getTextAlert().setText(fragment.getActivity().getString(R.string.transacao_vazio));
            fragment.getTextAlert().setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.getListaTransacao().setVisibility(View.GONE);
            fragment.getRelativeTela().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    //scroll list
    private void setScroll() {
        fragment.getListaTransacao().setOnScrollListener(new EndlessScrollListenerTransacao());
    }

    //resposta do erro lista de transações
    private Response.ErrorListener erroListaTransacoes() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.getTextAlert().setVisibility(View.VISIBLE);
                fragment.getListaTransacao().setVisibility(View.GONE);
            }

        };
    }

    //coloca dados na lista
    private void colocaDadosTransacao() {
        // The adapter is rebuilt on every response, including an empty page that follows pages
        // with rows.
        for (TransacaoModel transacaoModel : dataTransacao.getData()) {
            listTransacao.add(transacaoModel);
        }
        // The list is empty only if no page so far has returned a row.
        if (listTransacao.isEmpty()) {
            mensagemTransacao();
        } else {
            // When the fragment has no activity the view is not updated, but the rows stay in
            // listTransacao.
            if (fragment.getActivity() != null) {
                if (fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {
                    ListaTransacaoAdapter adapter = new ListaTransacaoAdapter(fragment.getActivity(), listTransacao, (LayoutInflater) fragment
                            .getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                    fragment.getListaTransacao().setAdapter(adapter);
                    // Restores the scroll position after a new adapter is set. On the first page
                    // this selects row 1.
                    fragment.getListaTransacao().setSelection(contadorTransacao);
                }
            }
        }
    }

    //esse é o objeto data
    public class DataTransacao {

        private List<TransacaoModel> data;

        public List<TransacaoModel> getData() {
            return data;
        }

        public void setData(List<TransacaoModel> data) {
            this.data = data;
        }

    }


    //scroll list
    public class EndlessScrollListenerTransacao implements AbsListView.OnScrollListener {


        private int visibleItemCount;
        private int firstVisibleItem;
        private int currentPage = 0;
        /**
         * Starts at 20, the size of a full first page. The lock is released only once the row
         * count goes above this value.
         */
        private int previousTotal = 20;
        private boolean loading = false;
        private int totalItemCount = 0;

        public EndlessScrollListenerTransacao() {
        }

        @Override
        public void onScroll(AbsListView view, int first, int visibles, int total) {
            visibleItemCount = visibles;
            firstVisibleItem = first;
            totalItemCount = total;
        }

        /**
         * Both checks run only once scrolling stops.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            // Equals the row count when the last row is on screen. For example, first 12 plus 8
            // visible makes 20, which matches a total of 20.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            // This unlocks only once new rows have arrived, so a page still in flight is not
            // requested again. An empty page keeps it locked.
            if (loading && (totalItemCount > previousTotal)
                    && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                loading = false;
                // Example: after the second page, total goes from 20 to 40. The next idle event
                // unlocks loading and records 40.
                previousTotal = totalItemCount;
                currentPage++;
            }
            if (!loading && lastInScreen == totalItemCount
                    && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Uses the outer offset, which the previous response has already advanced.
                verificaListaTransacoes(offset, limite);
                contadorTransacao = totalItemCount;
                loading = true;
            }
        }


    }
}
