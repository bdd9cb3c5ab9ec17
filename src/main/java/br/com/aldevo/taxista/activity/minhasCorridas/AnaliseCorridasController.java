/*
 * Drives the fragment's list of rides under analysis. The constructor hides the empty-state view,
 * attaches an adapter over the fragment's list to the RecyclerView and requests the first page
 * from HistoricoCorridasService. Each success response keeps only rides with status 9 and a
 * non-empty link, appends them to the shared list and notifies the adapter. A scroll listener asks
 * for the next page near the end of the list, but only once at least 20 rides are held and paging
 * has not been stopped. Errors close the loading dialog and offer a retry or closing the screen.
 */
package br.com.aldevo.taxista.activity.minhasCorridas;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.historydetail.HistoryDetailActivity;
import br.com.aldevo.taxista.model.HistoricoCorrida;
import br.com.aldevo.taxista.service.HistoricoCorridasService;
import br.com.aldevo.taxista.util.Constantes;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class AnaliseCorridasController {

    /**
     * The fragment's activity must be attached, because the constructor looks up views through
     * getActivity().
     */
    private final CorridasAnaliseFragment historicoCorridasActivity;
    private LinearLayoutManager linearLayoutManager;
    private ProgressDialog progressDialog;
    RecyclerView recyclerView;
    AnaliseCorridasAdapter adapter;
    /**
     * Total adapter item count at the moment the scroll listener last asked for another page.
     */
    private int posicaoLista = 0;
    /**
     * Set to true after a response with no items at all, which blocks further scroll-driven
     * requests. Any response that keeps at least one ride sets it back to false.
     */
    private boolean pararScrool = false;
    /**
     * Empty-state view. It starts hidden and is shown only when a response keeps no rides and the
     * list is still empty.
     */
    RelativeLayout relative = null;

    /**
     * Order matters here: setaAcoesElementos needs the RecyclerView found by setaElementosTela.
     * The adapter must also exist before getListaHistorico, because its success listener calls
     * adapter.notifyDataSetChanged.
     */
    public AnaliseCorridasController(CorridasAnaliseFragment historicoCorridasActivity) {
        this.historicoCorridasActivity = historicoCorridasActivity;
        relative = this.historicoCorridasActivity.getActivity().findViewById(R.id.relative_analise);
        relative.setVisibility(View.GONE);
        setaElementosTela();
        setaAcoesElementos();
        getListaHistorico();
    }

    /**
     * Sends the ride at this index of the fragment's list, its position and the in-analysis flag
     * "1" to HistoryDetailActivity. The result comes back to the fragment with request code 2.
     */
    public void abreHistoricoDetalhado(int position) {
        Intent it;
        it = new Intent(historicoCorridasActivity.getContext(), HistoryDetailActivity.class);
        it.putExtra("detalhesChamada", historicoCorridasActivity.getListaHistoricoCorridas().get(position));
        it.putExtra(Constantes.DETALHES_CHAMADA_POSITION, position);
        it.putExtra(Constantes.TA_EM_ANALISE, "1");
        historicoCorridasActivity.startActivityForResult(it, 2);
    }

    private void setaElementosTela() {
        recyclerView = historicoCorridasActivity.getActivity().findViewById(R.id.recycler_view_analise);
    }

    private void setaAcoesElementos() {
        linearLayoutManager = new LinearLayoutManager(historicoCorridasActivity.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AnaliseCorridasAdapter(historicoCorridasActivity.getListaHistoricoCorridas(), historicoCorridasActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(onScrollListener);
    }


    /**
     * The offset sent is the count of all received items, so the first call asks from 0. The
     * blocking dialog is shown only while that list is empty.
     */
    private void getListaHistorico() {
        if (historicoCorridasActivity.getListaHistoricoCorridas().isEmpty()) {
            dialogCarregandoDados();
        }
        // A new service instance and a fresh pair of listeners are created for every request,
        // including retries and scroll-driven pages.
        HistoricoCorridasService historicoCorridasService = new HistoricoCorridasService();
        historicoCorridasService.getHistoricoCorridas(String.valueOf(countLista), successListenerList(), errorListernerList());
    }


    /**
     * Each call replaces progressDialog with a new instance. Cancelling it with back also finishes
     * the host activity. It is only shown while the activity is not finishing, so it is never
     * attached to a closing window.
     */
    private void dialogCarregandoDados() {
        progressDialog = new ProgressDialog(historicoCorridasActivity.getActivity());
        progressDialog.setMessage(historicoCorridasActivity.getResources().getString(R.string.aguarde));
        progressDialog.setTitle(historicoCorridasActivity.getResources().getString(R.string.buscar_dados));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> {
            fecharDialogCarregandoDados();
            historicoCorridasActivity.getActivity().finish();
        });

        if (!historicoCorridasActivity.getActivity().isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * The null check covers the case where no dialog was ever created, for example on
     * scroll-driven pages. A failure while dismissing is sent to Crashlytics instead of being
     * thrown.
     */
    private void fecharDialogCarregandoDados() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * The dialog cannot be cancelled, so the user must pick one of two buttons. Retry calls
     * getListaHistorico again with the current countLista. Cancel finishes the activity. A failure
     * while building or showing the dialog is only logged.
     */
    private void dialogErroBuscarDados() {
        try {
            android.app.AlertDialog.Builder buiderLogin = new android.app.AlertDialog.Builder(historicoCorridasActivity.getActivity());
            buiderLogin.setMessage(R.string.erro_conexao);
            buiderLogin.setCancelable(false);

            buiderLogin.setPositiveButton(R.string.tentar_agora, (dialogInterface, i) -> getListaHistorico());

            buiderLogin.setNegativeButton(android.R.string.cancel,
                    (dialog, which) -> {
                        try {
                            historicoCorridasActivity.getActivity().finish();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    });

            android.app.AlertDialog alerta = buiderLogin.create();
            alerta.show();
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }


    /**
     * loading starts as true and turns false once the adapter's item count grows past
     * previousTotal, meaning a requested page actually added rows. For example, after a first page
     * that keeps 20 rides, the count is 20, which is more than 0, so loading becomes false and
     * previousTotal becomes 20. If a page adds no rows, the count never grows, so loading stays
     * true and scrolling triggers no further request.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        private int previousTotal = 0; // The total number of items in the dataset after the last load
        private boolean loading = true; // True if we are still waiting for the last set of data to load.
        private final int visibleThreshold = 10; // The minimum amount of items to have below your current scroll position before loading more.

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            if (!pararScrool) {
                // Paging only starts once the list holds 20 or more rides.
                if (historicoCorridasActivity.getListaHistoricoCorridas().size() > 19) {
                    // Example: with 20 items, 5 visible and the first visible at index 6, 20-5=15
                    // is not more than 6+10=16, so the next page is requested.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        loading = true;
                        posicaoLista = totalItemCount;
                        getListaHistorico();
                    }
                }
            }
        }
    };


    /**
     * Offset sent with each request. It counts every item received across all responses, including
     * items the filter dropped.
     */
    int countLista = 0;

    private Response.Listener<ArrayList<HistoricoCorrida>> successListenerList() {
        // One temporary list per call to successListenerList, and so one per request, because
        // getListaHistorico builds a new listener each time.
        ArrayList<HistoricoCorrida> listaTemp = new ArrayList<>();

        return response -> {
            for (HistoricoCorrida historicoCorrida : response) {
                if (historicoCorrida.getLink() != null) {
                    // Items with a null link are skipped before the status is parsed. A status
                    // that is not an integer makes parseInt throw inside the listener.
                    if (Integer.parseInt(historicoCorrida.getStatus()) == 9 && !historicoCorrida.getLink().equals("")) {
                        listaTemp.add(historicoCorrida);
                    }
                }
                // Counted whether or not the item was kept, so the next offset moves past filtered
                // items too.
                countLista++;
            }
            if (listaTemp.size() > 0) {
                // In this branch listaTemp is never empty, so this always sets pararScrool back to
                // false.
                pararScrool = listaTemp.isEmpty();
                historicoCorridasActivity.getListaHistoricoCorridas().addAll(listaTemp);
                adapter.notifyDataSetChanged();
                recyclerView.findViewHolderForAdapterPosition(posicaoLista);
            } else {
                // When a response keeps nothing, paging stops if nothing was received, and the
                // empty-state view is shown only if the list is still empty.
                pararScrool = response.isEmpty();
                if (historicoCorridasActivity.getListaHistoricoCorridas().isEmpty()) {
                    relative.setVisibility(View.VISIBLE);
                }
            }
            // The loading dialog is closed whether or not the response added rides.
            fecharDialogCarregandoDados();
        };
    }


    private Response.ErrorListener errorListernerList() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed first, so the error dialog does not open on top of the
                // loading dialog.
                Log.e("Error", error.toString());
                fecharDialogCarregandoDados();
                dialogErroBuscarDados();
            }
        };
    }


}
