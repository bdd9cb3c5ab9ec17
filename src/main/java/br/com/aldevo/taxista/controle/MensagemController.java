package br.com.aldevo.taxista.controle;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.messages.MensagemActivity;
import br.com.aldevo.taxista.activity.MostraMensagemActivity;
import br.com.aldevo.taxista.adapter.MensagemAdapter;
import br.com.aldevo.taxista.model.gson.Mensagem;
import br.com.aldevo.taxista.service.MensagemService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MensagemController {
    private MensagemService mensagemService;
    private ArrayList<Mensagem> listaMensagens;
    private MensagemAdapter adapter;
    private MensagemActivity mensagemActivity;
    private LinearLayoutManager linearLayoutManager;
    private int posicaoLista;
    private boolean pararScrool;
    private final int INTENT_MENSAGEM_ESPECIFICA = 987;

    public MensagemController(MensagemActivity mensagemActivity) {
        this.mensagemService = new MensagemService();
        this.listaMensagens = new ArrayList<>();
        this.posicaoLista = 0;
        this.pararScrool = false;
        this.mensagemActivity = mensagemActivity;
        // Order matters: the views must be found before setaAcoesTela wires them, and both must be
        // done before the first page request.
        setaElementosTela();
        setaAcoesTela();
        getListaMensagens();
    }

    /**
     * posicao indexes listaMensagens; an out-of-range value throws before any request is made.
     */
    public void mostraMensagemEspecifica(final int posicao) {
        mensagemActivity.carregandoMensagem.setVisibility(View.VISIBLE);
        mensagemService.requisicaoMensagemEspecifica(String.valueOf(listaMensagens.get(posicao).getId()), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    mensagemActivity.carregandoMensagem.setVisibility(View.GONE);
                    if (response.getBoolean("status")) {
                        JSONObject mensagem = response.getJSONObject("mensagem");
                        MensagensInboxController.getInstance().diminuiContagemMensagensNovas();
                        String titulo = mensagem.has("titulo") ? mensagem.getString("titulo") : "";
                        String dataHora = mensagem.has("dataHora") ? mensagem.getString("dataHora") : "";
                        String texto = mensagem.has("conteudo") ? mensagem.getString("conteudo") : "";
                        Intent intent = new Intent(mensagemActivity, MostraMensagemActivity.class);
                        intent.putExtra("titulo", titulo);
                        intent.putExtra("dataHora", dataHora);
                        intent.putExtra("conteudo", texto);
                        mensagemActivity.startActivityForResult(intent, INTENT_MENSAGEM_ESPECIFICA);
                        //notifica a alteracao
                        listaMensagens.get(posicao).setLeitura("1");
                        notificaLista();
                    } else {
                        falhaMensagemEspecificaRequest();
                    }
                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                    falhaMensagemEspecificaRequest();
                }
            }
        }, erroMensagemEspecificaRequest());
    }

    private void setaElementosTela() {
        mensagemActivity.recyclerView = (RecyclerView) mensagemActivity.findViewById(R.id.recycler_view_mensagens);
        mensagemActivity.buscandoMensagens = (TextView) mensagemActivity.findViewById(R.id.buscando_mensagens);
        mensagemActivity.carregandoMensagem = (ProgressBar) mensagemActivity.findViewById(R.id.carregando_mensagem);
        mensagemActivity.tentarNovamente = (Button) mensagemActivity.findViewById(R.id.tentar_novamente);
    }

    private void setaAcoesTela() {
        linearLayoutManager = new LinearLayoutManager(mensagemActivity);
        mensagemActivity.recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MensagemAdapter(listaMensagens, mensagemActivity);
        mensagemActivity.recyclerView.setAdapter(adapter);
        mensagemActivity.recyclerView.addOnScrollListener(onScrollListener);

        mensagemActivity.tentarNovamente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tentarNovamente();
            }
        });
    }

    private void getListaMensagens() {
        if (listaMensagens.isEmpty()) {
            mensagemActivity.buscandoMensagens.setText(mensagemActivity.getResources().getString(R.string.buscando_mensagens));
            mensagemActivity.buscandoMensagens.setVisibility(View.VISIBLE);
        }
        // The offset sent is the number of messages already loaded, so each page is appended;
        // after 20 messages it sends "20".
        mensagemService.requisicaoMensagens(String.valueOf(listaMensagens.size()), sucessoMensagensRequest(), erroMensagensRequest());
    }

    /**
     * Retries from the current list size, so messages already loaded are kept.
     */
    private void tentarNovamente() {
        mensagemActivity.tentarNovamente.setVisibility(View.INVISIBLE);
        mensagemActivity.buscandoMensagens.setText(mensagemActivity.getResources().getString(R.string.buscando_mensagens));
        mensagemActivity.buscandoMensagens.setVisibility(View.VISIBLE);
        getListaMensagens();
    }

    private Response.Listener<ArrayList<Mensagem>> sucessoMensagensRequest() {
        return new Response.Listener<ArrayList<Mensagem>>() {
            @Override
            public void onResponse(ArrayList<Mensagem> lista) {
                mensagemActivity.tentarNovamente.setVisibility(View.GONE);
                mensagemActivity.buscandoMensagens.setVisibility(View.INVISIBLE);
                // Only an empty first page shows sem_mensagem; an empty later page just stops
                // paging.
                if (listaMensagens.isEmpty() && lista.isEmpty()) {
                    mensagemActivity.buscandoMensagens.setText(mensagemActivity.getResources().getString(R.string.sem_mensagem));
                    mensagemActivity.buscandoMensagens.setVisibility(View.VISIBLE);
                } else {
                    // An empty page sets pararScrool and stops further page requests.
                    pararScrool = lista.isEmpty() ? true : false;
                    listaMensagens.addAll(lista);
                    adapter.notifyDataSetChanged();
                    mensagemActivity.recyclerView.scrollToPosition(posicaoLista);
                }
            }
        };
    }

    private synchronized void verificaContadorMensagens() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare(); /*Initialise the Looper for current thread*/
                int quantidadeNaoLidas = 0;
                for(Mensagem mensagem : listaMensagens){
                    quantidadeNaoLidas = mensagem.getLeitura().equals("0") ? quantidadeNaoLidas+1 : quantidadeNaoLidas;
                }
                try {
                    if (quantidadeNaoLidas > MensagensInboxController.getInstance().getQuantidadeMensagesNovas()) {
                        MensagensInboxController.getInstance().atualizaQuantidadeMensagens(quantidadeNaoLidas);
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
        })).start();
    }

    private Response.ErrorListener erroMensagensRequest() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                falhaMensagemRequest();
            }
        };
    }

    private void falhaMensagemRequest() {
        // buscandoMensagens stays in place with the error text, and the retry button becomes
        // visible.
        mensagemActivity.buscandoMensagens.setText(mensagemActivity.getResources().getString(R.string.erro_buscar_mensagem));
        mensagemActivity.tentarNovamente.setVisibility(View.VISIBLE);
    }

    private Response.ErrorListener erroMensagemEspecificaRequest() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                falhaMensagemEspecificaRequest();
            }
        };
    }

    private void falhaMensagemEspecificaRequest() {
        mensagemActivity.carregandoMensagem.setVisibility(View.GONE);
        Toast.makeText(mensagemActivity, R.string.erro_busca_mensagem_especifica, Toast.LENGTH_LONG).show();
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // previousTotal and loading allow only one page request at a time. loading is set on each
        // request and cleared only when the item count grows past previousTotal.
        private int previousTotal = 0;
        private boolean loading = true;
        private int visibleThreshold = 10;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final int visibleItemCount = linearLayoutManager.getChildCount();
            final int totalItemCount = linearLayoutManager.getItemCount();
            final int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Paging starts only once at least 20 messages are loaded, and fires within
            // visibleThreshold (10) items of the end. Example: total 40, visible 8, first 22 gives
            // 32 <= 32, so the next page is requested.
            if (!pararScrool && listaMensagens.size() > 19 && !loading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + visibleThreshold)) {
                // This is where we query for more data
                loading = true;
                // posicaoLista keeps the item count at the moment of the request and is used when
                // that page arrives.
                posicaoLista = totalItemCount;
                getListaMensagens();

            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // Only the return from a specific message refreshes the list, showing its new read
            // state.
            case INTENT_MENSAGEM_ESPECIFICA:
                notificaLista();
                break;
        }
    }

    private void notificaLista(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
