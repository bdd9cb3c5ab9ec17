/*
 * Inflates the ratings screen, binds the average-rating text and the rating bar, and then passes
 * itself to a MinhasAvaliacoesController that fills them through the getters.
 */
package br.com.aldevo.taxista.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.MinhasAvaliacoesController;

public class MinhasAvaliacoesFragment extends Fragment {

    private View view;
    private TextView txtMediaAvaliacao;
    private RatingBar ratingAvaliacao;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment by reflection.
     */
    public MinhasAvaliacoesFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.minhas_avaliacoes, container, false);

        inicializate();

        // Created after inicializate so both getters already return bound views; the controller is
        // not kept in a field.
        new MinhasAvaliacoesController(this);

        return view;
    }

    private void inicializate() {
        txtMediaAvaliacao = (TextView) getViewMinhasAvaliacoes().findViewById(R.id.txt_media_avaliacao);
        ratingAvaliacao = (RatingBar) getViewMinhasAvaliacoes().findViewById(R.id.rating_avaliacao);
    }

    public View getViewMinhasAvaliacoes() {
        return view;
    }

    public TextView getTxtMediaAvaliacao() {
        return txtMediaAvaliacao;
    }

    public RatingBar getRatingAvaliacao() {
        return ratingAvaliacao;
    }
}
