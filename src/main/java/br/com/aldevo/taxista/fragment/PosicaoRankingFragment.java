/*
 * Shows the driver's position in the overall ranking. onCreateView inflates the layout, binds the
 * panel and position text, then builds a PosicaoRankingControler fixed to RANKING_GERAL, registers
 * its button listeners and starts it. Both onDestroyView and onDestroy stop it, so stopControler
 * can run twice for one controller.
 */
package br.com.aldevo.taxista.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.PosicaoRankingControler;
import br.com.aldevo.taxista.enums.RankingEnum;

public class PosicaoRankingFragment extends Fragment {

    private View view;
    private PosicaoRankingControler controler;
    private RelativeLayout relativeRankingPosicao;
    private TextView txtColocao;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tela_posicao_ranking_fragment, container, false);
        relativeRankingPosicao = (RelativeLayout) view.findViewById(R.id.relative_ranking_tela_inicial);
        txtColocao = (TextView) view.findViewById(R.id.txt_colocacao_taxista);
        controler = new PosicaoRankingControler(PosicaoRankingFragment.this, RankingEnum.RANKING_GERAL);
        controler.listenersBotoes();
        controler.startControler();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView never ran, because the controller is only created there.
        if(controler != null){
            controler.stopControler();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(controler != null){
            controler.stopControler();
        }
    }

    /**
     * Returns the stored inflated view rather than the framework's, so it stays non-null after
     * onDestroyView.
     */
    @Override
    public View getView(){
        return view;
    }

    public RelativeLayout getRelativeRankingPosicao() {
        return relativeRankingPosicao;
    }

    public TextView getTxtColocao() {
        return txtColocao;
    }

}
