/*
 * Loads the driver's received ratings from the server one page at a time into the activity's list,
 * and shows a favourites message above it. startControler hides the list, shows a progress bar,
 * fills in the favourites text and requests the first page. The scroll listener asks for the next
 * page when scrolling stops on the last row. Each page is parsed into listaReputacao and appended
 * to lista, which holds every row loaded so far. A new adapter is then set and offset advances by
 * limite. contador keeps the row count at the time of the last scroll request, so the rebuilt list
 * can return to that row.
 */
package br.com.aldevo.taxista.controle;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.ReputacaoActivity;
import br.com.aldevo.taxista.adapter.ReputacaoListaAdapter;
import br.com.aldevo.taxista.model.ReputacaoModel;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReputacaoControler {
    private ReputacaoActivity activity = null;
    private Context context = null;
    /**
     * Start index of the next page, sent in the request URL. It advances only after a page that
     * contains rows.
     */
    private int offset = 0;
    /**
     * Page size sent with every request.
     */
    private int limite = 20;
    /**
     * Row to select after the adapter is rebuilt. It starts at 0 and is set to the row count when
     * the scroll listener asks for more rows.
     */
    private int contador = 0;
    /**
     * Holds one page while it is being parsed, and is cleared after each successful response.
     */
    private List<ReputacaoModel> listaReputacao = new ArrayList<ReputacaoModel>();
    /**
     * All rows loaded so far. It backs every adapter that is created.
     */
    private List<ReputacaoModel> lista = new ArrayList<ReputacaoModel>();
    /**
     * A single instance is kept so the error listener can reset its loading flag.
     */
    private final EndlessScrollListener scrollListener = new EndlessScrollListener();

    public ReputacaoControler(ReputacaoActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        lista.clear();
        listaReputacao.clear();
    }

    public void startControler() {
        activity.getListaAvaliacoes().setVisibility(View.GONE);
        activity.progressReputacao.setVisibility(View.VISIBLE);
        verificaTextoFavoritos();
        iniciaLista();
    }

    private void verificaTextoFavoritos() {
        String numeroFavoritos = "";
        try {
            // The message count is total favourites minus the favourites-evaluation count, both
            // parsed from strings. For example, "5" and "2" give 3. If either value cannot be
            // parsed, the error is logged and numeroFavoritos stays empty, which hides the
            // message.
            int valorFavoritos = Integer.parseInt(Taxista.getInstance().getTotalFavoritos()) - Integer.parseInt(Taxista.getInstance().getTotalFavoritosAvaliacao());
            // Zero uses the no-favourites text. Any other value, negative included, is formatted
            // into the custom text.
            if (valorFavoritos == 0) {
                numeroFavoritos = activity.getResources().getString(R.string.sem_favoritos_adicionado_material);
            } else {
                numeroFavoritos = String.format(activity.getResources().getString(R.string.favoritos_adicionado_material_personalizado), valorFavoritos);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
        activity.getMensagensFavoritos().setVisibility(Util.isNullOrEmpty(numeroFavoritos) ? View.GONE : View.VISIBLE);
        // The resource text is rendered as HTML.
        activity.getMensagensFavoritos().setText(Util.isNullOrEmpty(numeroFavoritos) ? "" : Html.fromHtml(numeroFavoritos));
        activity.getMensagensFavoritos().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.abreMaterialPersonalizado(activity);
            }
        });
    }

    private void iniciaLista() {
        buscaListaAvaliacoes(String.valueOf(offset), String.valueOf(limite));
        activity.getListaAvaliacoes().setOnScrollListener(scrollListener);
        activity.getListaAvaliacoes().setSelection(contador);
    }

    private void buscaListaAvaliacoes(String offset, String limite) {
        // The URL is the base URL plus offset + "/" + limite. For example, the third page is
        // requested with "40/20". The request body is empty.
        ServiceModel.enviaRequisicao(Request.Method.GET, Urls.INSTANCE.getUrl_lista_avaliacoes_recebidas() + offset + "/" + limite, "", sucessoBuscaLista(), erroBustaLista());
    }

    private Response.Listener<JSONObject> sucessoBuscaLista() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // When status is false, an error text replaces the list. A JSONException, such
                    // as a missing "data" key, is only logged, and the progress bar stays visible.
                    if (response.getBoolean("status")) {

                        JSONArray array = response.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ReputacaoModel model = new Gson().fromJson(object.toString(), ReputacaoModel.class);
                            listaReputacao.add(model);
                        }


                        // Runs even for an empty page. With earlier rows present, the adapter is
                        // rebuilt with the same rows.
                        insereDadosLista();
                        mostraLista(true);

                        // Offset only advances after a non-empty page. With limite 20 it goes 0,
                        // 20, 40.
                        if (!listaReputacao.isEmpty()) {
                            offset = offset + limite;
                        }

                        // The clear has to come after the isEmpty check above, because that check
                        // decides whether offset advances.
                        listaReputacao.clear();
                    } else {
                        mensagemErro(activity.getString(R.string.erro_carregar_dados));
                    }
                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
        };
    }

    private Response.ErrorListener erroBustaLista() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                // Rows already on screen stay visible. Only when nothing has loaded yet is the
                // list hidden again, with the progress bar showing.
                if (lista.isEmpty()) {
                    mostraLista(false);
                }
                // No rows arrived, so scrolling to the bottom may ask for the page again.
                scrollListener.loading = false;
                erroConetividade();
            }
        };
    }

    private void erroConetividade() {
        // Turns the loading banner red and changes its text to the no-connection message.
        activity.progressReputacao.setVisibility(View.GONE);

        activity.getRelativeCarregando().setBackgroundColor(activity.getResources().getColor(R.color.vermelho));
        activity.getTextoRelativeCarregando().setText(activity.getString(R.string.sem_conexao));
        activity.getRelativeCarregando().setVisibility(View.VISIBLE);
    }


    /**
     * Passing false shows the progress bar and hides both the list and the banner.
     */
    private void mostraLista(boolean mostra) {
        if (mostra) {
            activity.progressReputacao.setVisibility(View.GONE);
            activity.getListaAvaliacoes().setVisibility(View.VISIBLE);
            activity.getRelativeCarregando().setVisibility(View.GONE);
        } else {
            activity.progressReputacao.setVisibility(View.VISIBLE);
            activity.getListaAvaliacoes().setVisibility(View.GONE);
            activity.getRelativeCarregando().setVisibility(View.GONE);
        }
    }

    private void mensagemErro(String msg) {
        activity.progressReputacao.setVisibility(View.GONE);
        activity.getListaAvaliacoes().setVisibility(View.GONE);
        activity.getTextoErro().setText(msg);
        activity.getTextoErro().setVisibility(View.VISIBLE);
    }

    private void insereDadosLista() {
        for (ReputacaoModel index : listaReputacao) {
            lista.add(index);
        }

        // lista can only be empty here if the first page came back empty, which shows the
        // empty-history text.
        if (lista.isEmpty()) {
            mensagemErro(activity.getString(R.string.historico_avaliacoes_vazio));
        } else {
            // Each page gets a new adapter over the whole list. setSelection(contador) then
            // returns to the row count recorded at the last request, so the view does not jump
            // back to the top.
            ReputacaoListaAdapter adapter = new ReputacaoListaAdapter(context, lista);
            activity.getListaAvaliacoes().setAdapter(adapter);
            activity.getListaAvaliacoes().setSelection(contador);
        }
    }


    /**
     * Keeps the latest scroll position from onScroll. When scrolling stops with the last row on
     * screen, it requests the next page unless a request is still marked as loading.
     */
    private class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleItemCount;
        private int firstVisibleItem;
        private int currentPage = 0;
        private int previousTotal = 20;
        private boolean loading = false;
        private int totalItemCount = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            this.visibleItemCount = visibleItemCount;
            this.firstVisibleItem = firstVisibleItem;
            this.totalItemCount = totalItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // The last row is on screen when this equals totalItemCount. For example, first 15
            // plus 5 visible equals a total of 20.
            int lastInScreen = firstVisibleItem + visibleItemCount;

            // loading clears once the row count passes previousTotal, which starts at 20 (one
            // page), so a page still in flight is not requested again. If there were fewer than
            // 20 rows, it stays set after the first scroll request, so no more pages are asked for.
            if (loading && (totalItemCount > previousTotal) && scrollState == SCROLL_STATE_IDLE) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }
            // A request is made only when no load is pending, the bottom has been reached and
            // scrolling has stopped. The loading banner stays visible until a successful page
            // hides it.
            if (!loading && lastInScreen == totalItemCount && scrollState == SCROLL_STATE_IDLE) {

                buscaListaAvaliacoes(String.valueOf(offset), String.valueOf(limite));

                activity.getRelativeCarregando().setVisibility(View.VISIBLE);
                // Saved so the adapter rebuilt for the next page can select the row the user had
                // reached.
                contador = totalItemCount;
                loading = true;
            }
        }
    }
}
