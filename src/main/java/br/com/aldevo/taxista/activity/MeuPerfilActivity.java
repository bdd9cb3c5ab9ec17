/*
 * Hosts the driver's profile screen, a header with photo, name, car model, counters and rating
 * above a tabbed ViewPager. onCreate looks up every view first and then builds MeuPerfilController
 * with this activity, the saved state and a flag taken from the CADASTRO_DESCONTO extra. The
 * controller reaches the views through the getters and fills them. State saving, back presses and
 * activity results are all handed to the controller. When the flag is set, the header block starts
 * hidden, and showLinearInfoTaxista shows it again. This order matters: the getters return null
 * until inicializate has run, so the controller must be created after it.
 */
package br.com.aldevo.taxista.activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.MeuPerfilController;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.CircleImageView;

import com.crashlytics.android.Crashlytics;

public class MeuPerfilActivity extends FragmentActivity {

    /**
     * Only stored and exposed through its getter and setter here; nothing in this class reads it.
     */
    private boolean atualizarNoFragment;
    private MeuPerfilController controller;
    private TextView txtTitulo;
    private CircleImageView fotoTaxista;
    private TextView nomeTaxista;
    private TextView modeloCarroTaxista;
    private TextView txtAvaliacoes;
    private TextView txtFavoritos;
    private TextView txtBloqueados;
    private TextView txtMediaAvaliacao;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_meu_perfil);
        Util.ajustaToolbar((Toolbar) findViewById(R.id.toolbar_meu_perfil), this, true, false);
        inicializate();
        boolean cadastroDesconto = false;
        // The extra must be present and true; then the driver header is hidden and the controller
        // is told through cadastroDesconto.
        if (getIntent() != null && getIntent().hasExtra(Constantes.CADASTRO_DESCONTO)
                && getIntent().getBooleanExtra(Constantes.CADASTRO_DESCONTO, false)) {
            cadastroDesconto = true;
            findViewById(R.id.linear_info_taxista).setVisibility(View.GONE);
        }
        // savedInstanceState is null on a fresh start and holds what the controller wrote in
        // onSaveInstanceState after a recreation.
        controller = new MeuPerfilController(this, savedInstanceState, cadastroDesconto);
    }

    /**
     * Método que inicializa os componentes da activity
     */
    private void inicializate() {
        txtTitulo = (TextView) findViewById(R.id.txt_titulo);
        fotoTaxista = (CircleImageView) findViewById(R.id.foto_taxista_perfil);
        nomeTaxista = (TextView) findViewById(R.id.nome_taxista);
        modeloCarroTaxista = (TextView) findViewById(R.id.modelo_carro_taxista);
        txtAvaliacoes = (TextView) findViewById(R.id.txt_n_avaliacoes);
        txtFavoritos = (TextView) findViewById(R.id.txt_n_favoritos);
        txtBloqueados = (TextView) findViewById(R.id.txt_n_bloqueios);
        txtMediaAvaliacao = (TextView) findViewById(R.id.media_avaliacao);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller adds its own state to the same bundle that onCreate later hands back to
        // it.
        controller.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only if the controller closes
        // it.
        controller.onBackPressed();
    }

    public void showLinearInfoTaxista(){
        // Undoes the hiding done in onCreate when the screen was opened with CADASTRO_DESCONTO.
        findViewById(R.id.linear_info_taxista).setVisibility(View.VISIBLE);
    }

    /**
     * @return {@link MeuPerfilActivity#controller}
     */
    public MeuPerfilController getController() {
        return controller;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Exceptions from the controller are logged and the screen keeps running.
            controller.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    public TextView getTxtTitulo() {
        return txtTitulo;
    }

    public CircleImageView getFotoTaxista() {
        return fotoTaxista;
    }

    public TextView getNomeTaxista() {
        return nomeTaxista;
    }

    public TextView getModeloCarroTaxista() {
        return modeloCarroTaxista;
    }

    public TextView getTxtAvaliacoes() {
        return txtAvaliacoes;
    }

    public TextView getTxtFavoritos() {
        return txtFavoritos;
    }

    public TextView getTxtBloqueados() {
        return txtBloqueados;
    }

    public TextView getTxtMediaAvaliacao() {
        return txtMediaAvaliacao;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isAtualizarNoFragment() {
        return atualizarNoFragment;
    }

    public void setAtualizarNoFragment(boolean atualizarNoFragment) {
        this.atualizarNoFragment = atualizarNoFragment;
    }
}
