/*
 * Drives the payments tab: it requests pages of payment records from the server, accumulates them
 * and shows them in the fragment's ListView with the available balance. Each successful response
 * is parsed into a per-response buffer, copied into the accumulated list and shown through a
 * freshly built adapter. Then the offset advances by the page size. An endless-scroll listener
 * asks for the next page when the last row is visible and scrolling stops. Calling iniciaLista
 * restarts everything from offset zero.
 */
package br.com.aldevo.taxista.controle;

import android.view.View;
import android.widget.AbsListView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.MovimentoBancarioActivity;
import br.com.aldevo.taxista.adapter.ListaRecebimentoAdapter;
import br.com.aldevo.taxista.fragment.PagamentosFragment;
import br.com.aldevo.taxista.model.PagamentosModel;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagamentosControler {

    /**
     * Offset sent with the next request. It grows by `limite` after each successful response.
     */
    private int offset = 0;

    private int limite = 20;

    private PagamentosFragment fragment;

    /**
     * Buffer for the rows of a single response. It is emptied once they have been copied into
     * `lista`.
     */
    private List<PagamentosModel> listaRecebimento;

    private DataRecebimento dataRecebimento;

    /**
     * All rows loaded so far; every new adapter is built over this list.
     */
    private List<PagamentosModel> lista;

    /**
     * Row to select after the list is rebuilt: the item count at the moment the next page was
     * requested, so the view stays at the first new row.
     */
    private int contadorRecebimento;

    public PagamentosControler(PagamentosFragment fragment) {
        this.fragment = fragment;
        this.listaRecebimento = new ArrayList<PagamentosModel>();
        this.dataRecebimento = this.new DataRecebimento();
        this.lista = new ArrayList<PagamentosModel>();

        this.iniciaLista();
    }

    /**
     * Public so the payments list can be reloaded from outside. It clears both lists and resets
     * offset, page size and selection. It also installs a new scroll listener, whose paging state
     * therefore starts over too.
     */
    public void iniciaLista() {
        // reinicia a lista
        this.listaRecebimento.clear();
        this.lista.clear();
        this.contadorRecebimento = 1;
        this.offset = 0;
        this.limite = 20;

        // Zero makes the first rebuild of the adapter select the top row.
        this.contadorRecebimento = 0;

        // mostra a barra de progresso
        this.fragment.progressBar.setVisibility(View.VISIBLE);

        // esconde a lista
        this.fragment.getListaRecebimento().setVisibility(View.GONE);

        // busca a lista de recibos
        this.buscaListaRecebimentos(this.offset, this.limite);

        // seta o scroll infinito na lista
        this.setScroll();

    }

    /**
     * The path is the payment-list base URL followed by offset/limit. For example, offset 40 and
     * limit 20 give a path ending in 40/20. The request is a GET with an empty body.
     */
    private void buscaListaRecebimentos(int offset, int limite) {
        ServiceModel.enviaRequisicao(Method.GET, Urls.INSTANCE.getUrl_pagamento_lista() + offset + "/" + limite,
                "", this.sucessoBuscaLista(), this.erroBuscaLista());
    }

    private Response.Listener<JSONObject> sucessoBuscaLista() {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    PagamentosControler.this.fragment.getRelativeCarregando().setVisibility(
                            View.GONE);
                    // A successful body needs `status`, then `data.lancamentos` (objects with id,
                    // ativo, valor, dataSolicitacao and dataAtualizacao) and
                    // `data.saldo.saldoDisponivel`. A missing key throws and is only logged,
                    // leaving the spinner and list as they were.
                    if (response.getBoolean("status")) {
                        JSONObject data = response.getJSONObject("data");

                        JSONArray arrayRecebimentos = data.getJSONArray("lancamentos");

                        JSONObject saldo = data.getJSONObject("saldo");

                        for (int i = 0; i < arrayRecebimentos.length(); i++) {
                            JSONObject recebimentoJson = arrayRecebimentos.getJSONObject(i);
                            PagamentosModel pagamentoModel = new PagamentosModel();
                            pagamentoModel.setId(recebimentoJson.getInt("id"));
                            pagamentoModel.setAtivo(recebimentoJson.getInt("ativo"));
                            pagamentoModel.setValor(recebimentoJson.getString("valor"));
                            pagamentoModel.setDataSolicitacao(recebimentoJson
                                    .getString("dataSolicitacao"));

                            pagamentoModel.setDataAtualizacao(recebimentoJson
                                    .getString("dataAtualizacao"));

                            PagamentosControler.this.listaRecebimento.add(pagamentoModel);
                        }

                        PagamentosControler.this.dataRecebimento
                                .setLancamentos(PagamentosControler.this.listaRecebimento);

                        PagamentosControler.this.fragment
                                .getSaldoDisponivel()
                                .setText(
                                        PagamentosControler.this.fragment.getActivity().getString(
                                                R.string.real,
                                                saldo.getString("saldoDisponivel")));
                        PagamentosControler.this.colocaDadosNaTela();

                        PagamentosControler.this.fragment.progressBar.setVisibility(View.GONE);
                        PagamentosControler.this.fragment.getListaRecebimento().setVisibility(
                                View.VISIBLE);

                        PagamentosControler.this.fragment.getRelativeRecebimento().setVisibility(
                                View.VISIBLE);

                        // `data.length()` counts the keys of the data object, which already held
                        // `lancamentos` and `saldo`. So every successful response advances the
                        // offset, for example from 0 to 20.
                        if (data.length() != 0) {
                            PagamentosControler.this.offset += PagamentosControler.this.limite;
                        }

                        // Emptying the buffer keeps the next page from re-adding these rows.
                        // `dataRecebimento` refers to this same list, so it empties too.
                        PagamentosControler.this.listaRecebimento.clear();

                    } else {
                        PagamentosControler.this.fragment.progressBar.setVisibility(View.GONE);
                        PagamentosControler.this.fragment.getListaRecebimento().setVisibility(
                                View.GONE);
                        PagamentosControler.this.fragment.getTextAlert()
                                .setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
        };
    }

    /**
     * Empty state: shows the "no payments" text in place of the list.
     */
    private void mensagemRecebimentos() {
        try {
            this.fragment.getTextAlert().setText(
                    this.fragment.getActivity().getString(R.string.recebimentos_vazio));

            this.fragment.getTextAlert().setVisibility(View.VISIBLE);
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.getListaRecebimento().setVisibility(View.GONE);
            this.fragment.getRelativeRecebimento().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private void setScroll() {
        this.fragment.getListaRecebimento().setOnScrollListener(
                new EndlessScrollListenerRecebimento());
    }

    /**
     * `onScroll` only records the positions; the decision to load is made in
     * `onScrollStateChanged`, when scrolling becomes idle. `previousTotal` starts at 20, the size
     * of the first page.
     */
    private class EndlessScrollListenerRecebimento implements AbsListView.OnScrollListener {
        private int firstVisibleItem, visibleItemCount;
        private int currentPage = 0;
        private int previousTotal = 20;
        private boolean loading = false;
        private int totalItemCount = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            this.visibleItemCount = visibleItemCount;
            this.firstVisibleItem = firstVisibleItem;
            this.totalItemCount = totalItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            try {
                // If a page brings fewer new rows than expected or none at all, the total never
                // exceeds `previousTotal`. `loading` then stays true, and no further pages are
                // requested.
                if (this.loading) {

                    // This means totalItemCount > previousTotal. Loading is cleared only once new
                    // rows have arrived and scrolling is idle.
                    if (this.totalItemCount > this.previousTotal) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            this.loading = false;
                            this.previousTotal = this.totalItemCount;
                            this.currentPage++;
                        }
                    }
                }

                // The last row is fully reached when the first visible row plus the visible count
                // equals the total. For example, 12 + 8 = 20 requests the page at the current
                // offset and remembers 20 as the row to select.
                if (!this.loading
                        && (this.firstVisibleItem + this.visibleItemCount) == this.totalItemCount
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    PagamentosControler.this.buscaListaRecebimentos(PagamentosControler.this.offset,
                            PagamentosControler.this.limite);
                    PagamentosControler.this.fragment.getRelativeCarregando().setVisibility(
                            View.VISIBLE);

                    PagamentosControler.this.contadorRecebimento = this.totalItemCount;

                    this.loading = true;

                }

            } catch (NullPointerException e) {
                Crashlytics.getInstance().core.logException(e);
            }
        }
    };

    /**
     * Holds a reference to the per-response buffer, and `colocaDadosNaTela` reads the rows through
     * it.
     */
    private class DataRecebimento {
        public List<PagamentosModel> lancamentos;

        public List<PagamentosModel> getLancamentos() {
            return this.lancamentos;
        }

        public void setLancamentos(List<PagamentosModel> lancamentos) {
            this.lancamentos = lancamentos;
        }

    }

    /**
     * Any failed request, including a later page, hides the list and both progress indicators and
     * shows an error text instead.
     */
    private Response.ErrorListener erroBuscaLista() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                PagamentosControler.this.fragment.progressBar.setVisibility(View.GONE);
                PagamentosControler.this.fragment.getRelativeCarregando().setVisibility(View.GONE);
                PagamentosControler.this.fragment.getTextAlert().setVisibility(View.VISIBLE);
                PagamentosControler.this.fragment.getListaRecebimento().setVisibility(
                        View.GONE);
                PagamentosControler.this.fragment.getTextAlert().setText(
                        R.string.erro_carregar_dados);
            }
        };
    }

    /**
     * A new adapter is set on every page over the whole accumulated list. Selecting
     * `contadorRecebimento` afterwards keeps the view where scrolling stopped instead of jumping
     * back to the top.
     */
    private void colocaDadosNaTela() {

        // copia a lista para outra lista
        for (PagamentosModel pagamentosModel : this.dataRecebimento.getLancamentos()) {
            this.lista.add(pagamentosModel);
        }

        // An empty list after a response means the server had no payments, so the empty-state
        // message replaces the list.
        if (this.lista.isEmpty()) {
            this.mensagemRecebimentos();
        } else {
            ListaRecebimentoAdapter adapter = new ListaRecebimentoAdapter(
                    (MovimentoBancarioActivity) this.fragment.getActivity(), this.lista);
            this.fragment.getListaRecebimento().setAdapter(adapter);
            this.fragment.getListaRecebimento().setSelection(this.contadorRecebimento);

        }
    }

}
