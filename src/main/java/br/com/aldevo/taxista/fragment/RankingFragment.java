/*
 * Inflates a ranking screen and hands it to a RankingFragmentControler, which is started with the
 * RankingEnum passed in the fragment's arguments under the key "rank". Views are bound before the
 * controller is built: the cards area, out-of-ranking message, loading and no-ranking panels,
 * notice text, and two horizontal lists for places and podium. The controller reads all of these
 * back through the getters.
 */
package br.com.aldevo.taxista.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.RankingFragmentControler;
import br.com.aldevo.taxista.enums.RankingEnum;

public class RankingFragment extends Fragment {

    /**
     * Public and assigned first in onCreateView; inicializate reads it, so it must be set before
     * that call.
     */
    public View v;
    private LinearLayout linearCardsRanking;
    private LinearLayout listaHorizontalLugar;
    private LinearLayout listaHorizontalPodium;
    private RankingFragmentControler controler;
    private FrameLayout mensagemForaRanking;
    private TextView avisoSemRanking;
    private CardView cardLugarRanking;
    private RelativeLayout carregando;
    private RelativeLayout semRanking;

    public RankingFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.tela_ranking_fragment, container, false);

        inicializate();
        listaHorizontalLugar = (LinearLayout) v.findViewById(R.id.lista_horizontal_ranking);
        listaHorizontalPodium = (LinearLayout) v.findViewById(R.id.lista_horizontal_ranking_podium);

        controler = new RankingFragmentControler(this);
        // Requires the fragment to be created with arguments holding a RankingEnum under "rank";
        // without arguments getArguments returns null and this line throws.
        controler.startControler((RankingEnum)this.getArguments().getSerializable("rank"));

        return v;
    }

    private void inicializate() {
        avisoSemRanking = (TextView) v.findViewById(R.id.aviso_sem_ranking);
        cardLugarRanking = (CardView) v.findViewById(R.id.card_lugar_ranking);
        linearCardsRanking = (LinearLayout) v.findViewById(R.id.linear_cards_ranking);
        // The string resource is parsed as HTML so its markup renders as styled text; getActivity
        // is non-null here because onCreateView runs while the fragment is attached.
        avisoSemRanking.setText(Html.fromHtml(getActivity().getResources().getText(R.string.seja_primeiro_ranking).toString()));
        mensagemForaRanking = (FrameLayout) v.findViewById(R.id.mensagem_taxista_fora_ranking);
        carregando = (RelativeLayout) v.findViewById(R.id.relative_carregando);
        semRanking = (RelativeLayout) v.findViewById(R.id.sem_ranking);
    }

    public LinearLayout getLinearCardsRanking() {
        return linearCardsRanking;
    }

    public FrameLayout getMensagemForaRanking() {
        return mensagemForaRanking;
    }

    public LinearLayout getListaHorizontalPodium() {
        return listaHorizontalPodium;
    }

    public LinearLayout getListaHorizontalLugar() {
        return listaHorizontalLugar;
    }

    public RelativeLayout getCarregando() {
        return carregando;
    }

    public RelativeLayout getSemRanking() {
        return semRanking;
    }

    public TextView getAvisoSemRanking() {
        return avisoSemRanking;
    }

}
