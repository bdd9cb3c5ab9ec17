/*
 * Builds the bank-movement screen with three swipeable tabs (statement, transactions, payments),
 * each backed by a fragment created with this controller. The constructor wires the ViewPager and
 * TabLayout both ways and copies the available balance from the statement tab to the transactions
 * tab. Other code can ask it to reload the payments list or to show a blocking dialog for an
 * inactive account, which either opens the profile screen or closes the activity.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.google.android.material.tabs.TabLayout;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.widget.EditText;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.activity.MovimentoBancarioActivity;
import br.com.aldevo.taxista.adapter.SlidingTabPagerAdapter;
import br.com.aldevo.taxista.fragment.ExtratosFragment;
import br.com.aldevo.taxista.fragment.PagamentosFragment;
import br.com.aldevo.taxista.fragment.TransacoesFragment;
import br.com.aldevo.taxista.model.TabFragmentModel;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class MovimentoBancarioControler {

    private MovimentoBancarioActivity activity;
    private EditText editValor;
    private ProgressDialog pDialog;
    private AlertDialog alert;
    private AlertDialog alertPagamento;
    private float valorPg;
    private String senha;
    private SenhaControler senhaControler;
    /**
     * These fragment instances are created here and kept, so the controller can later read their
     * views and controllers directly.
     */
    private ExtratosFragment extratosFragment = new ExtratosFragment();
    private TransacoesFragment transacoesFragment = new TransacoesFragment();
    private PagamentosFragment pagamentosFragment = new PagamentosFragment();
    /**
     * The order of this list sets the page order and must match the three tabs added below, which
     * read titles by index 0, 1 and 2.
     */
    private List<TabFragmentModel> listaFragment = new ArrayList<>();

    public MovimentoBancarioControler(MovimentoBancarioActivity activity) {
        this.activity = activity;

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_movimento_bancario);
        final ViewPager viewPager = (ViewPager) activity.findViewById(R.id.pager_movimento_bancario);

        listaFragment.add(new TabFragmentModel(this.extratosFragment, activity.getResources()
                .getString(R.string.extrato), ContextCompat.getColor(activity, R.color.primary_color), activity
                .getResources().getColor(R.color.branco)));
        listaFragment.add(new TabFragmentModel(this.transacoesFragment, activity.getResources()
                .getString(R.string.transacao), ContextCompat.getColor(activity, R.color.primary_color), activity
                .getResources().getColor(R.color.branco)));
        listaFragment.add(new TabFragmentModel(this.pagamentosFragment, activity.getResources()
                .getString(R.string.pagamentos), ContextCompat.getColor(activity, R.color.primary_color), activity
                .getResources().getColor(R.color.branco)));

        // With three pages, the limit is 2, so every page stays alive off screen and the views
        // this controller reads are not destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(listaFragment.size() - 1);

        viewPager.setAdapter(new SlidingTabPagerAdapter(activity.getSupportFragmentManager(),
                listaFragment));

        // Swiping the pager moves the tab indicator. The tab listener below does the reverse: a
        // tapped tab moves the pager to the same position.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        tabs.addTab(tabs.newTab().setText(listaFragment.get(0).getTitle()));
        tabs.addTab(tabs.newTab().setText(listaFragment.get(1).getTitle()));
        tabs.addTab(tabs.newTab().setText(listaFragment.get(2).getTitle()));

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        this.setaSaldoDisponivelTransacao();
    }

    /**
     * Copies the balance text only when the statement fragment already has its root view and
     * balance view. Otherwise nothing is copied, and the transactions tab keeps its own text.
     */
    private void setaSaldoDisponivelTransacao() {
        if (this.isCarregouSaldoAtual() && this.extratosFragment.getSaldoDisponivel() != null) {
            this.transacoesFragment.getSaldoDisponivel().setText(
                    this.extratosFragment.getSaldoDisponivel().getText());
        }
    }

    private boolean isCarregouSaldoAtual() {
        return this.extratosFragment != null && this.extratosFragment.getRootView() != null;
    }

    /**
     * The payments list is reloaded from offset zero only when the payments fragment's list view
     * exists, so this is a no-op before that fragment has built its view.
     */
    public void atualizaListaRecebimento() {
        if (pagamentosFragment.getListaRecebimento() != null) {
            pagamentosFragment.getControler().iniciaLista();
        }
    }

    /**
     * Any earlier account dialog still showing is dismissed first, so at most one is on screen.
     * The new dialog cannot be cancelled by the user, so both buttons end this activity: the
     * positive one after opening the profile screen.
     */
    public void dialogConta() {
        try {
            if (alert != null && alert.isShowing()) {
                alert.dismiss();
                alert = null;
            }

            this.alert = new AlertDialog.Builder(this.activity).create();

            this.alert.setMessage(this.activity.getString(R.string.erro_conta_inativa));

            this.alert.setButton(DialogInterface.BUTTON_POSITIVE, this.activity.getResources()
                    .getString(R.string.verificar_perfil), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent();

                    i.setClass(MovimentoBancarioControler.this.activity, MeuPerfilActivity.class);

                    MovimentoBancarioControler.this.activity.startActivity(i);

                    MovimentoBancarioControler.this.activity.finish();

                }
            });

            this.alert.setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getResources()
                    .getString(R.string.cancelar), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MovimentoBancarioControler.this.activity.finish();
                }
            });
            this.alert.setCancelable(false);

            // abre dialog
            if (!this.activity.isFinishing()) {
                this.alert.show();
            }

        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }
}
