/*
 * Shows which optional features of a call are switched on. onCreate reads a serialized
 * FiltrosChamada from the launching intent. For each true flag it highlights the matching row by
 * setting its icon, background and check mark. Rows are found at runtime from a suffix string
 * through Util.getIdentifier, so each suffix needs three matching views in the layout. Both the
 * button and the toolbar's up arrow close the screen.
 */
package br.com.aldevo.taxista.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.enums.Identifier;
import br.com.aldevo.taxista.model.status.FiltrosChamada;
import br.com.aldevo.taxista.util.Util;

public class DetalhesOpcionaisChamadaActivity extends AppCompatActivity {

    private FiltrosChamada filtrosChamada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalhes_opcionais);
        // The extra is required: adicionarOpcionais reads filtrosChamada without a null check, so
        // starting this activity without "filtrosChamada" throws a NullPointerException.
        filtrosChamada = (FiltrosChamada) getIntent().getSerializableExtra("filtrosChamada");
        this.findViewById(R.id.btn_opcionais).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // Runs after setContentView because habilitaOpcional looks views up in this layout.
        adicionarOpcionais();
    }

    /**
     * Each flag is tested on its own, so any combination can be shown. For example, if only isAr
     * and isAnimal are true, only the "_ar" and "_pet" rows change and the rest keep their layout
     * defaults.
     */
    private void adicionarOpcionais() {
        if (filtrosChamada.isFavoritos()) {
            habilitaOpcional("_favorito", R.drawable.icons_favorito);
        }
        if (filtrosChamada.isCadeirante()) {
            habilitaOpcional("_cadeirante", R.drawable.icons_cadeirante);
        }
        if (filtrosChamada.isAr()) {
            habilitaOpcional("_ar", R.drawable.icons_ar);
        }
        if (filtrosChamada.isPortaMalas()) {
            habilitaOpcional("_malas", R.drawable.icons_malas);
        }
        if (filtrosChamada.isAnimal()) {
            habilitaOpcional("_pet", R.drawable.icons_pet);
        }
        if (filtrosChamada.isTaxaRetorno()) {
            habilitaOpcional("_taxa", R.drawable.icons_aviao);
        }
    }

    /**
     * Resolves three view ids for the same suffix, one for each Identifier kind. If any id is
     * missing from the layout, findViewById returns null and the next call on that view throws.
     */
    private void habilitaOpcional(String str, int drawableResId) {
        ImageView image = (ImageView) findViewById(Util.getIdentifier(this, Identifier.ICONE, str));
        image.setImageDrawable(ContextCompat.getDrawable(this, drawableResId));

        RelativeLayout bgOpcional = (RelativeLayout) findViewById(Util.getIdentifier(this, Identifier.RELATIVE, str));
        bgOpcional.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.bg_informacoes_sem_espacamento));

        ImageView check = (ImageView) findViewById(Util.getIdentifier(this, Identifier.CHECK, str));
        check.setVisibility(View.VISIBLE);
    }

    /**
     * The up arrow is routed to onBackPressed, so it acts exactly like the back key. Any other
     * item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }
}
