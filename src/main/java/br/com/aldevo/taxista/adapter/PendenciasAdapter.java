/*
 * Backs a list of pending items, inflating one row per item that shows its description and routes
 * a tap by the item's URL and category. A URL equal to "4" opens the terms confirmation screen for
 * a result and passes the whole list along. Any other non-null URL opens a plain web view titled
 * with the description. With no URL, category "1" or "2" opens the profile screen and "3" opens
 * the reputation screen. Each getView call inflates a new row instead of reusing the view passed
 * in.
 */
package br.com.aldevo.taxista.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.activity.ReputacaoActivity;
import br.com.aldevo.taxista.activity.WebViewConfirmarActivity;
import br.com.aldevo.taxista.activity.semcontroler.WebViewActivity;
import br.com.aldevo.taxista.model.PendenciasModel;
import br.com.aldevo.taxista.util.Constantes;

import java.util.ArrayList;

public class PendenciasAdapter extends BaseAdapter {

    private ArrayList<PendenciasModel> listaPendencias;
    private final LayoutInflater inflater;
    private Activity pendenciasAcitivity;

    public PendenciasAdapter(Activity pendenciasAcitivity, ArrayList<PendenciasModel> listaPendencias) {
        this.pendenciasAcitivity = pendenciasAcitivity;
        this.listaPendencias = listaPendencias;
        inflater = (LayoutInflater) pendenciasAcitivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listaPendencias.size();
    }

    @Override
    public Object getItem(int position) {
        return listaPendencias.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order and change if items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        contentView = inflater.inflate(R.layout.item_lista_pendencias, null);

        // Declared final so the click listener below captures the item bound to this row.
        final PendenciasModel pendencia = listaPendencias.get(position);

        RelativeLayout relativeLayoutPendencias = (RelativeLayout) contentView.findViewById(R.id.relative_pendencias_lista);

        TextView textViewDescricao = (TextView) contentView.findViewById(R.id.text_descricao);
        textViewDescricao.setText(pendencia.getDescricao());


        relativeLayoutPendencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null URL skips the web views entirely and falls through to routing by category
                // id.
                if (pendencia.getUrl() != null) {
                    if (pendencia.getUrl().equals("4")) {
                        Intent intent = new Intent(pendenciasAcitivity, WebViewConfirmarActivity.class);
                        intent.putExtra("url", "http://app.example/termos-de-uso/");
                        intent.putExtra("condicoesTermos", false);
                        // Integer.parseInt throws NumberFormatException if the category id is
                        // null-free but not numeric, for example "abc".
                        intent.putExtra("idTermos", Integer.parseInt(pendencia.getIdPendenciaCategoria()));
                        // The ArrayList goes in as a Serializable extra, so its PendenciasModel
                        // elements must be serializable when the intent is sent.
                        intent.putExtra("listaPendencias", listaPendencias);
                        intent.putExtra("nomeTermos", pendencia.getNome());
                        // The result comes back to the activity's onActivityResult with request
                        // code TERMOS.
                        pendenciasAcitivity.startActivityForResult(intent, Constantes.TERMOS);
                    } else {
                        Intent intent = new Intent(pendenciasAcitivity, WebViewActivity.class);
                        intent.putExtra("url", pendencia.getUrl());
                        intent.putExtra("titulo", pendencia.getDescricao());
                        pendenciasAcitivity.startActivity(intent);
                    }
                } else {
                    // A null category id throws here, and any id other than "1", "2" or "3" makes
                    // the tap do nothing.
                    if (pendencia.getIdPendenciaCategoria().equals("1")) {
                        Intent intent = new Intent(pendenciasAcitivity, MeuPerfilActivity.class);
                        pendenciasAcitivity.startActivity(intent);
                    } else if (pendencia.getIdPendenciaCategoria().equals("2")) {
                        Intent intent = new Intent(pendenciasAcitivity, MeuPerfilActivity.class);
                        pendenciasAcitivity.startActivity(intent);
                    } else if (pendencia.getIdPendenciaCategoria().equals("3")) {
                        Intent intent = new Intent(pendenciasAcitivity, ReputacaoActivity.class);
                        pendenciasAcitivity.startActivity(intent);
                    }
                }
            }
        });

        return contentView;
    }

}
