/*
 * Contract for one page of a paged data form: it supplies a title and fragment, fills and checks a
 * Dados object, receives activity and photo results, and exposes camera and gallery views.
 */
package br.com.aldevo.taxista.interfaces;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;

import br.com.aldevo.taxista.controle.FotoControler;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;

public interface FragmentDadosCompleto {
    String getTitulo();
    Fragment getFragment();
    void setaDados(Dados dados);
    boolean verificaDados(Dados dados);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityResultFoto(String path, FotoControler.TipoFoto tipoFoto);
    View[] getViewsCamera();
    View[] getViewsGaleria();
}
