/*
 * Loads the ride history page by page into the fragment's list and shows it in a RecyclerView,
 * opening a detail screen for a chosen entry. The constructor wires the view, adapter and scroll
 * listener, then requests the first page; each request sends the current list size as the offset.
 * Responses are appended to the list held by the fragment, and an empty page stops further
 * loading. A progress dialog covers only loads that start with an empty list, and a failed request
 * offers a retry or closing the activity.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.historydetail.HistoryDetailActivity;
import br.com.aldevo.taxista.activity.minhasCorridas.HistoricoFragment;
import br.com.aldevo.taxista.adapter.HistoricoCorridasAdapter;
import br.com.aldevo.taxista.model.HistoricoCorrida;
import br.com.aldevo.taxista.service.HistoricoCorridasService;
import br.com.aldevo.taxista.util.Constantes;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class HistoricoCorridasController {

    /**
     * Fragment that owns the list, adapter and RecyclerView; this controller reads and assigns
     * those fields directly.
     */
    private HistoricoFragment historicoCorridasActivity;
    private LinearLayoutManager linearLayoutManager;
    private ProgressDialog progressDialog;
    /**
     * Position to scroll to after a page arrives: the item count when the page was requested,
     * which is the first new item.
     */
    private int posicaoLista = 0;
    /**
     * Set when the server returns an empty page; once true, scrolling requests no more pages.
     */
    private boolean pararScrool = false;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // loading starts true, so no page is requested until the first response has grown the item
        // count.
        private int visibleThreshold = 10;
        private int previousTotal = 0;
        private boolean loading = true;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int totalItemCount = linearLayoutManager.getItemCount();
            int visibleItemCount = linearLayoutManager.getChildCount();

            if (loading) {
                // A rise in item count means the pending page has arrived; an empty page adds
                // nothing, so loading stays true.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Requests the next page when ten items or fewer remain past the visible ones, and
            // only once the list holds at least 20. Example: 20 items, first visible 8 and 6 on
            // screen gives 12 <= 16, so a load starts.
            if (!pararScrool && historicoCorridasActivity.listaHistoricoCorridas.size() > 19 && !loading && (totalItemCount - firstVisibleItem) <= (visibleItemCount + visibleThreshold)) {
                loading = true;
                posicaoLista = totalItemCount;
                getListaHistorico();
            }
        }
    };

    /**
     * Order matters: the RecyclerView must be found before its layout manager and adapter are set,
     * and the adapter must exist before the first response calls notifyDataSetChanged.
     */
    public HistoricoCorridasController(HistoricoFragment historicoCorridasActivity) {
        this.historicoCorridasActivity = historicoCorridasActivity;
        setaElementosTela();
        setaAcoesElementos();
        getListaHistorico();
    }

    /**
     * Passes the chosen entry and its index; request code 2 marks the detail result when it
     * returns to the fragment.
     */
    public void abreHistoricoDetalhado(int posicao) {
        Intent intent = new Intent(historicoCorridasActivity.getContext(), HistoryDetailActivity.class);
        intent.putExtra("detalhesChamada", historicoCorridasActivity.listaHistoricoCorridas.get(posicao));
        intent.putExtra(Constantes.DETALHES_CHAMADA_POSITION, posicao);
        historicoCorridasActivity.startActivityForResult(intent, 2);
    }

    private void setaElementosTela() {
        // Looks the RecyclerView up in the host activity's view tree, not in the fragment's own
        // view.
        historicoCorridasActivity.recyclerView = (RecyclerView) historicoCorridasActivity.getActivity().findViewById(R.id.recycler_view_historico_corridas);
    }

    private void setaAcoesElementos() {
        linearLayoutManager = new LinearLayoutManager(historicoCorridasActivity.getContext());
        historicoCorridasActivity.recyclerView.setLayoutManager(linearLayoutManager);
        historicoCorridasActivity.adapter = new HistoricoCorridasAdapter(historicoCorridasActivity.listaHistoricoCorridas, historicoCorridasActivity);
        historicoCorridasActivity.recyclerView.setAdapter(historicoCorridasActivity.adapter);
        historicoCorridasActivity.recyclerView.addOnScrollListener(onScrollListener);
    }

    private void getListaHistorico() {
        // The blocking dialog appears only while the list is empty, so later pages load without
        // it.
        if (historicoCorridasActivity.listaHistoricoCorridas.isEmpty())
            dialogCarregandoDados();
        // The offset is the number of items already held; with 40 loaded it sends "40".
        new HistoricoCorridasService().getHistoricoCorridas(String.valueOf(historicoCorridasActivity.listaHistoricoCorridas.size()), successListenerList(), errorListernerList());
    }

    /**
     * Mostra uma espera para o usuario enquanto os dados são carregados
     */
    private void dialogCarregandoDados() {
        progressDialog = new ProgressDialog(historicoCorridasActivity.getActivity());
        progressDialog.setMessage(historicoCorridasActivity.getResources().getString(R.string.aguarde));
        progressDialog.setTitle(historicoCorridasActivity.getResources().getString(R.string.buscar_dados));
        progressDialog.setCancelable(true);
        // Cancelling the first load closes the whole activity instead of leaving an empty list.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fecharDialogCarregandoDados();
                historicoCorridasActivity.getActivity().finish();
            }
        });
        // The dialog is not shown on an activity that is already finishing.
        if (!historicoCorridasActivity.getActivity().isFinishing()) {
            progressDialog.show();
        }
    }

    private void fecharDialogCarregandoDados() {
        // Errors from dismissing are logged rather than passed on.
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private void dialogErroBuscarDados() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(historicoCorridasActivity.getActivity());
            builder.setMessage(R.string.erro_conexao);
            // Not cancelable, so the user must retry or leave; a retry repeats the same offset
            // because the failed call left the list unchanged.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.tentar_agora, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getListaHistorico();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    historicoCorridasActivity.getActivity().finish();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private Response.Listener<ArrayList<HistoricoCorrida>> successListenerList() {
        return new Response.Listener<ArrayList<HistoricoCorrida>>() {
            @Override
            public void onResponse(ArrayList<HistoricoCorrida> response) {
                // An empty page marks the end of the history.
                pararScrool = response.isEmpty();
                historicoCorridasActivity.listaHistoricoCorridas.addAll(response);
                historicoCorridasActivity.adapter.notifyDataSetChanged();
                // Keeps the view at the first newly added item; on the first load posicaoLista is
                // 0.
                historicoCorridasActivity.recyclerView.scrollToPosition(posicaoLista);
                fecharDialogCarregandoDados();
            }
        };
    }

    private Response.ErrorListener errorListernerList() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                // The loading dialog closes before the retry prompt opens, so the two never
                // overlap.
                fecharDialogCarregandoDados();
                dialogErroBuscarDados();
            }
        };
    }
}
