/*
 * Runs the home screen's navigation drawer. setupNavigationDrawer wires the toolbar, the drawer
 * toggle and the item listener. onPrepareOptionsMenu then looks up the drawer header views and
 * fills them from the Taxista singleton. The header views are held in static fields so the static
 * adicionaDadosNavigationDrawer can refresh them without an instance, and onDestroy clears them
 * only when they belong to this activity's own drawer. Drawer items open other screens through
 * trocarActivity, and the exit item opens a dialog that stores the notification choice, may log
 * out, asks the background service to stop and finishes. A new-messages badge follows the inbox
 * controller's unread count.
 */
package br.com.aldevo.taxista.activity;

import com.crashlytics.android.Crashlytics;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import com.google.android.material.navigation.NavigationView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.common.BaseActivity;
import br.com.aldevo.taxista.activity.semcontroler.AjudaActivity;
import br.com.aldevo.taxista.messages.MensagemActivity;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.activity.semcontroler.ConfiguracoesDoSistema;
import br.com.aldevo.taxista.activity.semcontroler.UserPreferencesActivity;
import br.com.aldevo.taxista.activity.semcontroler.WebViewActivity;
import br.com.aldevo.taxista.activity.minhasCorridas.MinhasCorridasActivity;
import br.com.aldevo.taxista.controle.Logout;
import br.com.aldevo.taxista.controle.MensagensInboxController;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.toolbox.ImageLoader;

public class TelaInicialNavigationDrawerActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Zero-based index of the messages entry in the drawer menu, so 3 is the fourth item; its
     * action view serves as the unread badge.
     */
    private final int POSICAO_MENSAGEM_MENU = 3;
    /**
     * Static so adicionaDadosNavigationDrawer can run without an activity reference; while null,
     * that method treats the drawer as absent and fills nothing.
     */
    private static NavigationView navView;
    private static TextView nomeTaxista;
    private static TextView modeloEPlacaCarro;
    private static TextView mediaAvaliacao;
    private static TextView quantidadeFavoritos;
    private static TextView quantidadeBloqueados;
    private static TextView quantidadeAvaliacao;
    private static ImageView imgTaxista;
    /**
     * Header badge icon, found in iniciaDadosNavView; it stays null until the menu is first
     * prepared.
     */
    public ImageView imgAlertaMensagem;
    /**
     * Action view of the messages menu item, captured at the end of setupNavigationDrawer.
     */
    private View viewAlertaMensagem;

    /**
     * Must run after the content view is set, since every view here is looked up by id; it also
     * has to run before atualizaIconeNovasMensagens can show the menu badge.
     */
    public void setupNavigationDrawer(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_tela_inicial);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerView.bringToFront();
                drawerView.requestLayout();
            }
        };
        drawer.setDrawerListener(toggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        toggle.syncState();
        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        Util.atualizaStatusBar(this, R.color.secondary_color);
        // Taken from the menu here rather than in iniciaDadosNavView, because this view belongs to
        // the menu item and not to the header layout.
        viewAlertaMensagem = navigationView.getMenu().getItem(POSICAO_MENSAGEM_MENU).getActionView();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        navView = (NavigationView) findViewById(R.id.nav_view);
        iniciaDadosNavView();

        adicionaDadosNavigationDrawer();
        return true;
    }

    private void iniciaDadosNavView() {
        nomeTaxista = (TextView) findViewById(R.id.nome_taxista);
        modeloEPlacaCarro = (TextView) findViewById(R.id.placa_taxista);
        mediaAvaliacao = (TextView) findViewById(R.id.media_avaliacao);
        quantidadeAvaliacao = (TextView) findViewById(R.id.quantidade_rating);
        quantidadeFavoritos = (TextView) findViewById(R.id.txt_favoritos);
        quantidadeBloqueados = (TextView) findViewById(R.id.txt_block);
        imgTaxista = (ImageView) findViewById(R.id.image_taxista_header);
        imgAlertaMensagem = (ImageView) findViewById(R.id.icone_aviso);
    }

    @Override
    protected void onDestroy() {
        // Clears the statics only if they still point at this activity's drawer; when a newer
        // instance has already replaced navView, its references are left as they are.
        if (navView != null && navView == findViewById(R.id.nav_view)) {
            navView = null;
            nomeTaxista = null;
            modeloEPlacaCarro = null;
            mediaAvaliacao = null;
            quantidadeFavoritos = null;
            quantidadeBloqueados = null;
            quantidadeAvaliacao = null;
            imgTaxista = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is closed does back leave the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(item.getItemId() != R.id.nav_versao){
            drawer.closeDrawer(GravityCompat.START);
        }
        switch (item.getItemId()) {
            case R.id.nav_perfil:
                // Profile uses request code 300, so it goes through startActivityForResult;
                // entries that pass 0 start plainly.
                trocarActivity(MeuPerfilActivity.class, 300);
                break;
            case R.id.nav_saldo:
                trocarActivity(MovimentoBancarioActivity.class, 0);
                break;
            case R.id.nav_minhas_corridas:
                // When the driver's type is "x", the prospect alert is shown instead of the rides
                // list.
                if(Taxista.getInstance().getTipo().equals("x")){
                    Util.mostraAlertDialogProspect(this);
                }else
                    trocarActivity(MinhasCorridasActivity.class, 0);
                break;
            case R.id.nav_mensagens:
                trocarActivity(MensagemActivity.class, 0);
                break;
            case R.id.nav_ranking:
                trocarActivity(RankingActivity.class, 0);
                break;
            case R.id.nav_cartao:
                // The business card needs a non-empty user, and a type of "x" adds the prospect
                // extra; with no user a toast says the card data is missing.
                if (!Util.isNullOrEmpty(Taxista.getInstance().getUsuario())) {
                    Intent intent = new Intent(this, CartaoVisitaTaxistaActivity.class);
                    if (Taxista.getInstance().getTipo().equals("x"))
                        intent.putExtra("propesct_bundle", Constantes.PROSPECT);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.aviso_sem_dados_cartao), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nav_configuracao:
                trocarActivity(UserPreferencesActivity.class, Constantes.CONFIGURACOES);
                break;
            case R.id.nav_elogie:
                abrirLoja(null);
                break;
            case R.id.nav_fale_conosco:
                trocarActivity(AjudaActivity.class, 0);
                break;
            case R.id.nav_termos_de_servico:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://rides.example/termos-de-uso/");
                intent.putExtra("condicoesTermos", false);
                intent.putExtra("titulo", "Termos de serviço");
                startActivity(intent);
                break;
            case R.id.nav_sair:
                criaDialogSair();
                break;
        }
        return true;
    }

    /**
     * Takes a View so it can also act as a click handler, though the parameter is unused; if no
     * app handles the store link, a short toast is shown instead.
     */
    public void abrirLoja(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=br.com.aldevo.taxista")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error_play_store_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static so other code can refresh the header after Taxista data changes; it does nothing
     * until onPrepareOptionsMenu has set navView. Any exception while filling is logged to
     * Crashlytics rather than thrown.
     */
    public static void adicionaDadosNavigationDrawer() {
        try {
            if (navView != null) {
                nomeTaxista.setText(Taxista.getInstance().getNome());
                // A bitmap already held by Taxista is used directly; otherwise the photo URL is
                // loaded through Volley's ImageLoader, with the default user icon as both
                // placeholder and error image.
                if (Taxista.getInstance().getFotoPerfilBitmap() != null) {
                    imgTaxista.setImageBitmap(Taxista.getInstance().getFotoPerfilBitmap());
                } else {
                    MyVolley.getImageLoader().get(Taxista.getInstance().getFoto(), ImageLoader.getImageListener(imgTaxista, R.drawable.ic_user_default, R.drawable.ic_user_default));
                }
                mediaAvaliacao.setText(Taxista.getInstance().getMediaAvaliacao());
                // Car and plate are joined by " - ", so a car "Corolla" with plate "ABC1234" shows
                // "Corolla - ABC1234".
                String carroEPlaca = Taxista.getInstance().getCarroStr() + " - " + Taxista.getInstance().getPlaca();
                modeloEPlacaCarro.setText(carroEPlaca);
                quantidadeAvaliacao.setText(Taxista.getInstance().getQuantidadeAvaliacoes());
                quantidadeFavoritos.setText(Taxista.getInstance().getTotalFavoritos());
                quantidadeBloqueados.setText(Taxista.getInstance().getTotalBlacklist());
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * A requestCode of 0 means no result is expected and plain startActivity is used; any other
     * value starts the activity for a result under that code.
     */
    private void trocarActivity(Class activityClass, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        if (requestCode != 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Builds the exit dialog from dialog_sair with two checkboxes, both ticked at first.
     */
    public void criaDialogSair() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.dialog_sair, null);
        alertDialog.setView(view);
        final CheckBox optCheck = (CheckBox) view.findViewById(R.id.opt_info);
        final CheckBox optCheckNotificacao = (CheckBox) view.findViewById(R.id.opt_info_notificacao);
        optCheck.setChecked(true);
        optCheckNotificacao.setChecked(true);
        // Any change to the first box unticks the notification box and leaves it enabled only
        // while the first box is ticked, so unticking the first box always ends with notifications
        // off.
        optCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                optCheckNotificacao.setChecked(false);
                optCheckNotificacao.setEnabled(optCheck.isChecked());
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The close flag and the notification choice are stored first; an unticked first
                // box also logs the user out and runs the worker in logout.
                Taxista.getInstance().setFecharAPP(true);
                ConfiguracoesDoSistema.writeBoolean(AldeVo.getAppContext(), "recebe_notificacoes", optCheckNotificacao.isChecked());
                if (!optCheck.isChecked()) {
                    Logout.logout();
                    logout(true);
                }
                // The stop message carries restart_service as false, so its listeners get a stop
                // with no restart asked for.
                Message msg = Message.obtain(null, MessageTypes.MSG_SERVICO_PARAR.getValue());
                Bundle bundle = new Bundle();
                bundle.putBoolean("restart_service", false);
                msg.setData(bundle);
                DispatcherMessage.getInstance().dispatchMessage(msg);
                // The screen finishes whichever boxes were ticked.
                TelaInicialNavigationDrawerActivity.this.finish();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Not cancelable, so the dialog closes only through Yes or No, and No does nothing.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * On a new thread it sets the close flag when asked, finishes the activity and cancels all
     * pending Volley requests.
     */
    private void logout(final boolean fecharApp) {
        new Thread() {
            public void run() {
                if (fecharApp) {
                    Taxista.getInstance().setFecharAPP(true);
                }
                TelaInicialNavigationDrawerActivity.this.finish();
                MyVolley.cancelAllRequests();
            }
        }.start();
    }

    /**
     * Hiding the toolbar also hides both badges; showing it recomputes them from the unread count
     * instead of restoring their earlier state.
     */
    public void showToolbar(boolean mostrar) {
        if (getSupportActionBar() != null) {
            if (mostrar) {
                getSupportActionBar().show();
                atualizaIconeNovasMensagens();
            } else {
                getSupportActionBar().hide();
                if (imgAlertaMensagem != null)
                    imgAlertaMensagem.setVisibility(View.GONE);
                if (viewAlertaMensagem != null)
                    viewAlertaMensagem.setVisibility(View.GONE);

            }
        }
    }


    public void atualizaIconeNovasMensagens() {
        // Does nothing until both badge views are found, i.e. before the first
        // onPrepareOptionsMenu or setupNavigationDrawer.
        if (imgAlertaMensagem != null && viewAlertaMensagem != null) {
            // Both views follow one rule: an unread count above zero shows them and zero hides
            // them, so 2 new messages gives VISIBLE and 0 gives GONE.
            imgAlertaMensagem.setVisibility(MensagensInboxController.getInstance().getQuantidadeMensagesNovas() > 0 ? View.VISIBLE : View.GONE);
            viewAlertaMensagem.setVisibility(MensagensInboxController.getInstance().getQuantidadeMensagesNovas() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
