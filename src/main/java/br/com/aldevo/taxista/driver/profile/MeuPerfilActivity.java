/*
 * Shows the driver's own profile screen. onCreate inflates the layout, sets up the toolbar, looks
 * up every view and then builds a MeuPerfilController from this activity, the saved state and a
 * coupon flag. The activity holds almost no logic itself: the getters expose the views so the
 * controller can fill them. Saving state, back presses and activity results are all passed on to
 * the controller.
 */
package br.com.aldevo.taxista.driver.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.common.BaseActivity;
import br.com.aldevo.taxista.controle.MeuPerfilController;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.CircularImageView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MeuPerfilActivity extends BaseActivity {

    private TextView txtTitulo;

    private CircularImageView fotoTaxista;

    private TextView nomeTaxista;
    private TextView modeloCarroTaxista;

    private TextView txtAvaliacoes;
    private TextView txtFavoritos;
    private TextView txtBloqueados;
    private TextView txtMediaAvaliacao;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Only stored here; the activity never reads it, so its meaning rests with whoever calls the
     * getter and setter.
     */
    private boolean atualizarNoFragment;

    private MeuPerfilController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_meu_perfil);

        final Toolbar toolbar = findViewById(R.id.toolbar_meu_perfil);
        Util.ajustaToolbar(toolbar, this, true, false);

        // Views are looked up before the controller is built, so the getters already return real
        // views when the controller receives this activity.
        inicializate();

        // The flag turns true only when the launching intent carries CADASTRO_DESCONTO set to
        // true; a missing extra or false leaves the driver info block visible.
        boolean possuiCupom = false;
        if (getIntent() != null && getIntent().hasExtra(Constantes.CADASTRO_DESCONTO) &&
                getIntent().getBooleanExtra(Constantes.CADASTRO_DESCONTO, false)) {
            findViewById(R.id.linear_info_taxista).setVisibility(View.GONE);
            possuiCupom = true;
        }

        // Built last, after views and the coupon flag are ready; savedInstanceState is null on a
        // first launch and is passed on as is.
        controller = new MeuPerfilController(this, savedInstanceState, possuiCupom);
    }

    private void inicializate() {
        txtTitulo = findViewById(R.id.txt_titulo);

        fotoTaxista = findViewById(R.id.foto_taxista_perfil);
        nomeTaxista = findViewById(R.id.nome_taxista);
        modeloCarroTaxista = findViewById(R.id.modelo_carro_taxista);

        txtAvaliacoes = findViewById(R.id.txt_n_avaliacoes);
        txtFavoritos = findViewById(R.id.txt_n_favoritos);
        txtBloqueados = findViewById(R.id.txt_n_bloqueios);
        txtMediaAvaliacao = findViewById(R.id.media_avaliacao);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.sliding_tab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on onCreate having set controller, which it does on every path.
        controller.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes on back only if the controller closes it.
        controller.onBackPressed();
    }

    public void showLinearInfoTaxista() {
        findViewById(R.id.linear_info_taxista).setVisibility(View.VISIBLE);
    }

    public MeuPerfilController getController() {
        return controller;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception from the controller's result handling is sent to Crashlytics instead of
        // crashing the screen, and that result is then dropped.
        try {
            controller.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The view getters below return null if called before onCreate has run inicializate.
     */
    public TextView getTxtTitulo() {
        return txtTitulo;
    }

    public CircularImageView getFotoTaxista() {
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
