/*
 * Fills the driver's rating screen. The constructor first tints the filled stars of the fragment's
 * rating bar yellow. It then reads the average rating string from the Taxista singleton and shows
 * it twice: as text with one decimal and as the bar's star value.
 */
package br.com.aldevo.taxista.controle;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.fragment.MinhasAvaliacoesFragment;
import br.com.aldevo.taxista.model.Taxista;

import com.crashlytics.android.Crashlytics;

public class MinhasAvaliacoesController {

    private MinhasAvaliacoesFragment fragment;

    public MinhasAvaliacoesController(MinhasAvaliacoesFragment fragment) {
        this.fragment = fragment;

        this.setaAcoesTela();
        this.setaDados();
    }

    private void setaAcoesTela() {
        // change the rating bar color
        LayerDrawable rtAcoes = (LayerDrawable) this.fragment.getRatingAvaliacao().getProgressDrawable();
        // full stars color
        rtAcoes.getDrawable(2).setColorFilter(ContextCompat.getColor(this.fragment.getActivity(), R.color.amarelo),
                PorterDuff.Mode.SRC_ATOP);
    }

    private void setaDados() {
        try {
            // The default locale may format 4.56 as "4,6"; the replace below turns that into
            // "4.6". A missing or non-numeric average throws here and is logged, and the text
            // stays as it was.
            String mediaAvalicao = String.format("%.1f", Float.parseFloat(Taxista.getInstance().getMediaAvaliacao()));
            this.fragment.getTxtMediaAvaliacao().setText(mediaAvalicao.replace(",", "."));
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }

        try {
            this.fragment.getRatingAvaliacao()
                    .setRating(Float.parseFloat(Taxista.getInstance().getMediaAvaliacao()));
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }

    }

}
