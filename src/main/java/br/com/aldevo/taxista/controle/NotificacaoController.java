/*
 * Loads the driver's notifications into the activity's RecyclerView, page by page. The constructor
 * binds the view, attaches a linear layout, the adapter and a scroll listener, then requests the
 * first page. Each request uses the current list size as the offset, and each success appends the
 * page and notifies the adapter. Scrolling near the end of a list of at least 20 items requests
 * the next page, until the server returns an empty one. A progress dialog is shown only for the
 * first load, and failures offer a retry or leave the screen.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.NotificacaoActivity;
import br.com.aldevo.taxista.adapter.NotificacaoAdapter;
import br.com.aldevo.taxista.model.gson.Notificacao;
import br.com.aldevo.taxista.service.NotificacaoService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class NotificacaoController {

    private NotificacaoActivity notificacaoActivity;

    private ProgressDialog progressDialog;

    /**
     * The controller only appends to this list, then notifies the adapter it was handed to. Its
     * size is also the offset sent with each request.
     */
    private ArrayList<Notificacao> listaNotificacoes = new ArrayList<>();

    private NotificacaoAdapter adapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Item count when the latest page was requested. After the page arrives, the view scrolls to
     * this index, which is the first new item, or 0 on the first load.
     */
    private int posicaoLista = 0;

    /**
     * Set when a page comes back empty, which stops the scroll listener from asking for more. A
     * non-empty page clears it again.
     */
    private boolean pararScrool = false;

    public NotificacaoController(NotificacaoActivity notificacaoActivity) {
        this.notificacaoActivity = notificacaoActivity;
        this.setaElementosTela();
        this.setaAcoesElementos();
        this.getListaNotificacoes();
    }

    private void setaElementosTela() {
        this.notificacaoActivity.recyclerView = (RecyclerView) this.notificacaoActivity.findViewById(R.id.recycler_view_notificacao);
    }

    private void setaAcoesElementos() {
        this.linearLayoutManager = new LinearLayoutManager(this.notificacaoActivity);
        this.notificacaoActivity.recyclerView.setLayoutManager(this.linearLayoutManager);
        this.adapter = new NotificacaoAdapter(this.listaNotificacoes, this.notificacaoActivity);
        this.notificacaoActivity.recyclerView.setAdapter(this.adapter);
        this.notificacaoActivity.recyclerView.addOnScrollListener(this.onScrollListener);
    }

    private RecyclerView.OnScrollListener onScrollListener = new  RecyclerView.OnScrollListener() {

        // `loading` starts true, so no page is requested until the first page has raised the item
        // count above `previousTotal`.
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

            int firstVisibleItem = NotificacaoController.this.linearLayoutManager.findFirstVisibleItemPosition();
            int totalItemCount = NotificacaoController.this.linearLayoutManager.getItemCount();
            int visibleItemCount = NotificacaoController.this.linearLayoutManager.getChildCount();

            if (this.loading) {
                if (totalItemCount > this.previousTotal) {
                    this.loading = false;
                    this.previousTotal = totalItemCount;
                }
            }

            // A request needs all of these: more pages may exist, at least 20 items are loaded, no
            // request is pending, and the remaining items are within 10 of the visible ones. For
            // example, with 20 items, the first visible at 8 and 5 visible, 20-8=12 ≤ 15, so the
            // next page is requested.
            if (!NotificacaoController.this.pararScrool && NotificacaoController.this.listaNotificacoes.size() > 19 && !this.loading && (totalItemCount - firstVisibleItem) <= (visibleItemCount + this.visibleThreshold)) {
                this.loading = true;
                NotificacaoController.this.posicaoLista = totalItemCount;
                NotificacaoController.this.getListaNotificacoes();
            }

        }
    };

    private void getListaNotificacoes() {
        // The blocking progress dialog appears only when nothing is loaded yet. Later pages load
        // silently in the background.
        if (this.listaNotificacoes.isEmpty()) {
            this.dialogCarregandoDados();
        }

        NotificacaoService noticicacaoService = new NotificacaoService();

        noticicacaoService.getNotificacoes(String.valueOf(this.listaNotificacoes.size()), this.successListenerList(),
                this.errorListernerList());
    }

    private Response.Listener<ArrayList<Notificacao>> successListenerList() {
        return new Response.Listener<ArrayList<Notificacao>>() {

            @Override
            public void onResponse(ArrayList<Notificacao> lista) {
                // An empty page sets the stop flag, but nothing is added, so the item count does
                // not grow and the listener's `loading` stays true as well.
                NotificacaoController.this.pararScrool = lista.isEmpty();

                NotificacaoController.this.listaNotificacoes.addAll(lista);
                NotificacaoController.this.adapter.notifyDataSetChanged(); // add the message
                NotificacaoController.this.notificacaoActivity.recyclerView.scrollToPosition(NotificacaoController.this.posicaoLista); // scroll bottom

                NotificacaoController.this.fecharDialogCarregandoDados();
            }
        };
    }

    /**
     * On failure the list is left unchanged. A retry from the error dialog therefore asks again
     * with the same offset.
     */
    private Response.ErrorListener errorListernerList() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Crashlytics.getInstance().core.logException(volleyError);

                NotificacaoController.this.fecharDialogCarregandoDados();

                NotificacaoController.this.dialogErroBuscarDados();
            }
        };
    }

    private void dialogCarregandoDados() {
        this.progressDialog = new ProgressDialog(this.notificacaoActivity);
        this.progressDialog.setMessage(this.notificacaoActivity.getResources().getString(R.string.aguarde));
        this.progressDialog.setTitle(this.notificacaoActivity.getResources().getString(R.string.buscar_dados));
        // The dialog can be cancelled, and cancelling closes the whole screen rather than leaving
        // an empty list behind.
        this.progressDialog.setCancelable(true);

        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                NotificacaoController.this.fecharDialogCarregandoDados();

                // back na tela
                NotificacaoController.this.notificacaoActivity.finish();
            }
        });

        if (!this.notificacaoActivity.isFinishing()) {
            this.progressDialog.show();
        }
    }

    /**
     * Safe to call whether or not the dialog was ever created or is still showing. Any exception
     * while dismissing is logged, not thrown.
     */
    private void fecharDialogCarregandoDados() {
        try {

            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    private void dialogErroBuscarDados() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.notificacaoActivity);
            builder.setMessage(R.string.erro_conexao);
            // The user cannot dismiss this dialog without choosing: retry the same request, or
            // leave the screen.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.tentar_agora,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // tenta buscar dados novamente
                            NotificacaoController.this.getListaNotificacoes();
                        }
                    });

            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // back na tela
                            NotificacaoController.this.notificacaoActivity.finish();
                        }
                    });

            builder.create().show();

        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }
}
