/*
 * Ranking screen that shows the driver's name, vehicle, rating average and counts above a tab bar
 * with a view pager. onCreate binds the views, sets up the pager, action bar and status bar
 * colour, then starts a RankingControler that was given this activity and reads the views through
 * the getters. The options menu sends its information item to the controller's tips dialog and the
 * home arrow to back navigation.
 */
package br.com.aldevo.taxista.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.RankingControler;
import br.com.aldevo.taxista.util.Util;

public class RankingActivity extends AppCompatActivity {

    private RankingControler controler;
    private TextView nomeTaxista;
    private TextView modeloVeiculoTaxista;
    private TextView placaVeiculoTaxista;
    private ImageView fotoTaxista;
    private TextView mediaAvaliacaoRanking;
    private TextView quantidadeAvaliacoes;
    private TextView quantidadeFavoritos;
    private TextView quantidadeBloqueados;
    private TabLayout tabLayoutRanking;
    /**
     * Public, unlike the other views, and it has no getter, so outside code reaches the pager
     * through this field directly.
     */
    public  ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_ranking);
        // The controller is created before inicializate, but startControler is called last, after
        // every view field is set and the pager is configured.
        controler = new RankingControler(this);
        inicializate();
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        Util.atualizaStatusBar(this, R.color.secondary_color);
        controler.startControler();
    }

    private void inicializate() {
        nomeTaxista = (TextView) findViewById(R.id.nome_ranking);
        quantidadeAvaliacoes = (TextView) findViewById(R.id.quantidade_rating);
        quantidadeFavoritos = (TextView) findViewById(R.id.txt_favoritos);
        quantidadeBloqueados = (TextView) findViewById(R.id.txt_block);
        fotoTaxista = (ImageView) findViewById(R.id.foto_taxista_ranking);
        tabLayoutRanking = (TabLayout) findViewById(R.id.sliding_tab_ranking);
        modeloVeiculoTaxista = (TextView) findViewById(R.id.modelo_veiculo_ranking);
        placaVeiculoTaxista = (TextView) findViewById(R.id.placa_veiculo_ranking);
        mediaAvaliacaoRanking = (TextView) findViewById(R.id.media_avaliacao_ranking);
        viewPager = (ViewPager) findViewById(R.id.pager_ranking);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ranking, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored and true is always returned, so every item counts as
        // handled; items other than the two checked do nothing here.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.informacoes_ranking) {
            controler.dialogDicasRanking();
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public TextView getNomeTaxista() {
        return nomeTaxista;
    }

    public TextView getModeloVeiculoTaxista() {
        return modeloVeiculoTaxista;
    }

    public TextView getPlacaVeiculoTaxista() {
        return placaVeiculoTaxista;
    }

    public TextView getQuantidadeAvaliacoes() {
        return quantidadeAvaliacoes;
    }

    public TextView getQuantidadeFavoritos() {
        return quantidadeFavoritos;
    }

    public TextView getQuantidadeBloqueados() {
        return quantidadeBloqueados;
    }

    public TextView getMediaAvaliacaoRanking() {
        return mediaAvaliacaoRanking;
    }

    public ImageView getFotoTaxista() {
        return fotoTaxista;
    }

    public TabLayout getTabLayoutRanking() {
        return tabLayoutRanking;
    }
}
