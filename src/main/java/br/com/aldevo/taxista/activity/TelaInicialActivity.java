/*
 * Runs the taxi driver's main screen: a map, the available/busy buttons, a discount slider, and
 * the panels for an offered ride and an accepted ride. The activity mostly binds views and toggles
 * their visibility, while TelaInicialController does the work and calls back public methods such
 * as atualizarLayoutParaNovaChamada, alteraLayoutParaChamadaAtendida and
 * alterarLinearWeightBotoesStatus. onCreate binds the views, starts the location presenter and
 * schedules a task ten seconds later that fetches ranking and inbox, requests permissions and sets
 * the driver available. State about the driver and the current ride is read from the singletons
 * Taxista, ChamadaPreferences and TelaInicialChamadaController. The location observer is
 * registered in onCreate and onRestart and removed in onStop.
 */
package br.com.aldevo.taxista.activity;

import com.crashlytics.android.Crashlytics;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.semcontroler.CadastroDescontoActivity;
import br.com.aldevo.taxista.activity.semcontroler.ConfiguracoesDoSistema;
import br.com.aldevo.taxista.application.LifecycleHandler;
import br.com.aldevo.taxista.communication.response.AtualizarCadastroResponse;
import br.com.aldevo.taxista.controle.AlertasTelaInicialController;
import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.controle.MensagensInboxController;
import br.com.aldevo.taxista.controle.TelaInicialChamadaController;
import br.com.aldevo.taxista.controle.TelaInicialController;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.enums.TipoChamadaEnum;
import br.com.aldevo.taxista.fragment.DialogTempoOcupado;
import br.com.aldevo.taxista.fragment.mapa.osm.FragmentOSM;
import br.com.aldevo.taxista.interfaces.MapaFragment;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.location.LocationConnectivityManagerPresenter;
import br.com.aldevo.taxista.location.LocationConnectivityContract;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.model.status.ChamadaAguardando;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.ride.offer.ChamadaR;
import br.com.aldevo.taxista.model.status.UsuarioChamada;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.service.CadastroService;
import br.com.aldevo.taxista.util.EnderecoHelper;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.CircularImageView;
import br.com.aldevo.taxista.util.custom.componentes.RangeBar;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.iid.FirebaseInstanceId;

public class TelaInicialActivity extends TelaInicialNavigationDrawerActivity implements LocationConnectivityContract.View {

    private static final String TAG = "MAIN_ACTIVITY";
    /**
     * Request code checked in onActivityResult, where a RESULT_CANCELED answer only shows a
     * location hint toast.
     */
    public final int REQUEST_CHECK_SETTINGS = 200;
    /**
     * Because these are final with constant initializers, they count as compile-time constants,
     * which lets the switch in passageiroEmbarcouFinalizarCorrida use them as case labels.
     * alterarTextoBtnChamada stores one as the tag of btnEmbarcouFinalizarChamada.
     */
    public final String TAG_FINALIZAR_CORRIDA = "finalizar_corrida";
    public final String TAG_PASSAGEIRO_EMBARCOU = "passageiro_embarcou";
    public final String TAG_AVISAR_PASSAGEIRO = "avisar_passageiro";
    public final String TAG_CANCELAR_CHAMADA = "cancelar";
    /**
     * Public view fields are null until onCreate runs the configura* binding methods, so no caller
     * may touch them before that.
     */
    public FloatingActionButton btnCentralizar;
    public Button btnEmbarcouFinalizarChamada;
    public LinearLayout linearBotoesDisponibilidade;
    public RelativeLayout linearBuscandoPassageiro;
    public LinearLayout linearOptChamada;
    public LinearLayout rangeDescontoChamada;
    public ProgressBar progressTempoChamadaAguardando;
    public LinearLayout linearSemInternetChamada;
    public TextView txtEnderecoEmViagemDestino;
    public RelativeLayout relativeTopoChamada;
    public TextView txtTopChamada;
    /**
     * Created on the main thread when the activity is constructed, so the delayed task runs on the
     * UI thread. onDestroy uses it to remove that task.
     */
    private Handler handlerOnCreate = new Handler();
    private TelaInicialController controller;
    private LinearLayout linearBotoesAtenderChamada;
    private LinearLayout linearBotoesChamadaAtendida;
    private LinearLayout linearDadosBuscandoPassageiro;
    private LinearLayout linearDadosChamada;
    private LinearLayout linearTempoEOpcionais;
    private RelativeLayout relativeSemPermissaoMapa;
    private RelativeLayout relativeDadosEmViagem;
    private FragmentOSM mapaFragment;
    private LinearLayout linearDisponivel;
    private LinearLayout linearOcupado;
    private ImageView imgDisponivel;
    private ImageView imgOcupado;
    private TextView txtOcupado;
    private TextView txtDisponivel;
    private ImageView imgFormaDePagamento;
    private ImageView imgFormaDePagamentoChamadaAtendida;
    private CircularImageView fotoPassageiroChamadaAtendida;
    private TextView nomePassageiroChamadaAtendida;
    private FloatingActionButton btnNavegacaoExterna;

    private TextView txtRuaNumeroChamada, txtBairroChamada, txtFormaDePagamento, txtFormaDePagamentoChamadaAtendida;
    private TextView txtChamadaExclusiva;
    private ImageView imgChamadaExclusiva;
    private TextView txtComplemento;
    private RangeBar rangeBar;

    public TextView txtNumeroTempoChamada;
    public TextView txtDistanciaChamada;

    public TextView txtOcupadoTempo;
    private ProgressDialog pDialog;
    /**
     * Posted with a 10000 ms delay from onCreate, after the views and the map fragment are bound.
     * The offer check is the last step, so a ride offer stored in TelaInicialChamadaController is
     * shown after the status has been set to available.
     */
    private Runnable executarAposIniciarApp = new Runnable() {
        @Override
        public void run() {
            controller.buscaRanking();
            MensagensInboxController.getInstance().buscarMensagens();
            LegacyPermissionsUtil.solicitarPermissoesNoInicio(TelaInicialActivity.this);
            verificaDadosObrigatorios();
            mapaFragment.verificaPermissoesDoMapa(TelaInicialActivity.this);
            controller.verificaAtualizacoes();
            // true with a busy time of 0 marks the driver available, the same arguments
            // alteraStatus uses for the available button.
            controller.alterarStatus(true, 0);
            configurarBloqueioDeTela();
            if (TelaInicialChamadaController.getInstance().getChamadaAguardando() != null) {
                controller.mostrarNovaChamada(TelaInicialChamadaController.getInstance().getChamadaAguardando());
            }
        }
    };
    /**
     * Maps the slider's right thumb index to a percentage in steps of ten; for example, index 3
     * becomes a 30 percent discount.
     */
    private RangeBar.OnRangeBarChangeListener rangeBarChangeListener = new RangeBar.OnRangeBarChangeListener() {
        @Override
        public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, final int rightThumbIndex) {
            final int desconto = rightThumbIndex * 10;
            // The header changes at once, before the server answers. Passing true keeps
            // alterarLayoutCabecalho from setting the index the user has just moved.
            alterarLayoutCabecalho(desconto, true);
            CadastroService.atualizarDesconto(desconto, new Response.Listener<AtualizarCadastroResponse>() {
                @Override
                public void onResponse(AtualizarCadastroResponse atualizarCadastroResponse) {
                    // The cached car discount changes only on a positive response. A failed or
                    // negative answer leaves the header showing the new value while the cache
                    // keeps the old one.
                    if (atualizarCadastroResponse.isStatus()) {
                        Dados dadosAtualizados = Taxista.getInstance().getDadosAtualizados();
                        if (dadosAtualizados != null) {
                            dadosAtualizados.getCarro().setDesconto(desconto);
                        }
                        Taxista.getInstance().setDadosAtualizados(dadosAtualizados);
                    }
                }
            });

        }
    };

    /**
     * Null until showLocationDisableDialog first runs. It is kept so dismissLocationDisableDialog
     * can close it later.
     */
    private MaterialDialog locationDisableDialog;
    private LocationConnectivityContract.Presenter locationPresenter;

    /**
     * setContentView must come before the fragment lookup and the findViewById calls, because the
     * map fragment and all views come from that layout. The views are bound by inciaDadosLayout
     * before verificaStatusTaxista and resetaBtnFinalizarChamada run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_inicial);
        // The "recebe_notificacoes" preference is set to true every time this screen is created.
        ConfiguracoesDoSistema.writeBoolean(AldeVo.getAppContext(), "recebe_notificacoes", true);

        mapaFragment = (FragmentOSM) getSupportFragmentManager().findFragmentById(R.id.custom_relative_mapa);
        controller = new TelaInicialController(this);
        controller.registerLocationObserver();
        controller.buscarDadosTaxista();

        setupNavigationDrawer();
        inciaDadosLayout();

        controller.verificaStatusTaxista();
        controller.resetaBtnFinalizarChamada();
        // The service restart attempt counter goes back to 0 on each creation of the screen.
        Taxista.getInstance().setTentativasRestartService(0);

        FirebaseInstanceId.getInstance().getToken();
        // Heavier start-up work is deferred 10 seconds; onDestroy cancels it if the activity dies
        // first.
        handlerOnCreate.postDelayed(executarAposIniciarApp, 10000);

        locationPresenter = new LocationConnectivityManagerPresenter(this);
        locationPresenter.startLocationService(this);
        locationPresenter.registerForLocationConnectivityChange(this);
        // Evaluates the current location state once right away, instead of waiting for the first
        // change notification.
        locationPresenter.onLocationConnectivityChanged(this);
    }

    /**
     * Mirrors onCreate: the location service stops, the connectivity listener is unregistered and
     * the pending start-up task is removed, so that task cannot run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        LifecycleHandler.onDestroy();
        locationPresenter.stopLocationService(this);
        locationPresenter.unRegisterForLocationConnectivityChange(this);
        super.onDestroy();
        if (handlerOnCreate != null) {
            handlerOnCreate.removeCallbacks(executarAposIniciarApp);
        }
    }

    /**
     * A discount of 0 selects the primary colours and the "disabled" text; any other value selects
     * blue and the "enabled" text. When indexJaSelecionado is false the bar is moved to desconto /
     * 10, so 20 becomes index 2.
     */
    private void alterarLayoutCabecalho(int desconto, boolean indexJaSelecionado) {
        int cor = ContextCompat.getColor(this, desconto == 0 ? R.color.primary_color : R.color.azul_desconto);
        findViewById(R.id.appbarlayout).setBackgroundColor(cor);
        findViewById(R.id.toolbar_tela_inicial).setBackgroundColor(cor);

        String textoDescontoDesativado = getResources().getString(R.string.desconto_desativado);
        String textoDescontoAtivado = getResources().getString(R.string.desconto_ativado);
        ((TextView) findViewById(R.id.status_desconto)).setText(desconto != 0 ? textoDescontoAtivado : textoDescontoDesativado);

        RangeBar bar = (RangeBar) findViewById(R.id.range_bar_desconto);
        bar.setTextColorSelected(cor);
        if (!indexJaSelecionado)
            bar.setIndex(desconto / 10);
        bar.setChangeBarColor(ContextCompat.getColor(this, desconto == 0 ? R.color.primary_color_2x_claro : R.color.azul_2x_mais_claro));
    }

    /**
     * The stored discount is applied to the bar before the change listener is attached, so that
     * initial setIndex happens while no listener is registered.
     */
    private void inciaDadosLayout() {
        linearDadosChamada = (LinearLayout) findViewById(R.id.dados_chamada);
        linearTempoEOpcionais = (LinearLayout) findViewById(R.id.linear_tempo_e_opcionais);
        linearBotoesDisponibilidade = (LinearLayout) findViewById(R.id.botoes_desponibilidade);
        linearBotoesAtenderChamada = (LinearLayout) findViewById(R.id.botoes_atender_chamada);
        linearBotoesChamadaAtendida = (LinearLayout) findViewById(R.id.linear_botoes_chamada_atendida);
        rangeBar = (RangeBar) findViewById(R.id.range_bar_desconto);
        rangeBar.setIndex(Taxista.getInstance().getDesconto() / 10);
        rangeBar.setOnRangeBarChangeListener(rangeBarChangeListener);

        // configuraLinearDadosDaChamada searches inside linearDadosChamada, so that field must be
        // bound above before this call.
        configuraBotoesDisponibilidade();
        configuraLinearDadosDaChamada();
        configuraDadosPassageiroChamadaAtendida();
        findViewById(R.id.ic_info_desconto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TelaInicialActivity.this, CadastroDescontoActivity.class));
            }
        });

    }

    /**
     * Binds the accepted-ride panel. The title text is looked up inside relativeTopoChamada rather
     * than in the whole window.
     */
    private void configuraDadosPassageiroChamadaAtendida() {
        linearBuscandoPassageiro = (RelativeLayout) findViewById(R.id.relative_buscando_passageiro);
        fotoPassageiroChamadaAtendida = (CircularImageView) findViewById(R.id.foto_passageiro_chamada_atendida);
        nomePassageiroChamadaAtendida = (TextView) findViewById(R.id.nome_passageiro_chamada_atendida);
        imgFormaDePagamentoChamadaAtendida = (ImageView) findViewById(R.id.img_forma_pagamento_chamada_atendida);
        txtFormaDePagamentoChamadaAtendida = (TextView) findViewById(R.id.text_forma_pagamento_chamada_atendida);
        btnEmbarcouFinalizarChamada = (Button) findViewById(R.id.btn_passageiro_embarcou_finalizar_corrida);
        txtEnderecoEmViagemDestino = (TextView) findViewById(R.id.endereco_em_viagem_destino);
        relativeTopoChamada = (RelativeLayout) findViewById(R.id.relative_topo_chamada);
        txtTopChamada = (TextView) relativeTopoChamada.findViewById(R.id.titulo_dados_chamada);
        linearOptChamada = (LinearLayout) findViewById(R.id.linear_opcionais_chamada);
        txtComplemento = (TextView) findViewById(R.id.txt_complemento);
    }

    /**
     * Most lookups are scoped to linearDadosChamada, which must already be bound, as
     * inciaDadosLayout does.
     */
    private void configuraLinearDadosDaChamada() {
        txtRuaNumeroChamada = (TextView) linearDadosChamada.findViewById(R.id.rua_numero_chamada);
        txtBairroChamada = (TextView) linearDadosChamada.findViewById(R.id.bairro);
        txtNumeroTempoChamada = (TextView) linearDadosChamada.findViewById(R.id.numero_tempo_chamada);
        txtDistanciaChamada = (TextView) linearDadosChamada.findViewById(R.id.numero_distancia_chamada);
        progressTempoChamadaAguardando = (ProgressBar) linearDadosChamada.findViewById(R.id.progressbar_tempo_chamada_aguardando);
        imgFormaDePagamento = (ImageView) linearDadosChamada.findViewById(R.id.image_forma_pagamento);
        txtFormaDePagamento = (TextView) linearDadosChamada.findViewById(R.id.forma_pagamento_texto);
        linearDadosBuscandoPassageiro = (LinearLayout) linearDadosChamada.findViewById(R.id.linear_dados_buscando_passageiro);
        relativeDadosEmViagem = (RelativeLayout) linearDadosChamada.findViewById(R.id.linear_dados_em_viagem);
        btnNavegacaoExterna = (FloatingActionButton) findViewById(R.id.btn_navegacao_externa);
        txtChamadaExclusiva = (TextView) findViewById(R.id.txt_chamada_exclusiva);
        imgChamadaExclusiva = (ImageView) findViewById(R.id.imagem_chamada_exclusiva);
        linearSemInternetChamada = (LinearLayout) findViewById(R.id.alert_internet_error);
        rangeDescontoChamada = (LinearLayout) findViewById(R.id.linear_desconto);
    }

    /**
     * Binds the availability buttons and makes the centre-map button visible. The storage button
     * asks for WRITE_EXTERNAL_STORAGE with REQUEST_ARQUIVOS, and onRequestPermissionsResult
     * handles the answer.
     */
    private void configuraBotoesDisponibilidade() {
        linearDisponivel = (LinearLayout) findViewById(R.id.linear_disponivel);
        linearOcupado = (LinearLayout) findViewById(R.id.linear_ocupado);
        imgDisponivel = (ImageView) findViewById(R.id.img_disponivel);
        imgOcupado = (ImageView) findViewById(R.id.img_ocupado);
        txtOcupado = (TextView) findViewById(R.id.txt_ocupado);
        txtDisponivel = (TextView) findViewById(R.id.txt_disponivel);
        txtOcupadoTempo = (TextView) findViewById(R.id.txt_tempo_ocupado);
        relativeSemPermissaoMapa = (RelativeLayout) findViewById(R.id.relative_sem_permissao_mapa);
        btnCentralizar = (FloatingActionButton) findViewById(R.id.btn_centralizar);
        btnCentralizar.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_solicitar_permissão_arquivos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LegacyPermissionsUtil.solicitaPermissoes(TelaInicialActivity.this, LegacyPermissionsUtil.REQUEST_ARQUIVOS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    /**
     * The two buttons share the row by weight, 0.7 against 1.3. In available mode the available
     * button gets the 0.7 share and the busy button the 1.3 share, and the reverse in busy mode.
     * The elapsed busy time text is hidden in both modes.
     */
    public void alterarLinearWeightBotoesStatus(boolean modoDisponivel) {

        LinearLayout.LayoutParams paramsMenor = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f);
        LinearLayout.LayoutParams paramsMaior = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.3f);

        if (modoDisponivel) {
            linearDisponivel.setLayoutParams(paramsMenor);
            linearOcupado.setLayoutParams(paramsMaior);
            // Tags take the form "<state>/<ativo|inativo>" and are parsed by alteraStatus with
            // split("/").
            linearDisponivel.setTag("disponivel/ativo");
            linearOcupado.setTag("ocupado/inativo");
            // Changes the margins on the paramsMenor object that was already given to the smaller
            // button, so that button ends up with these margins.
            paramsMenor.setMargins(15, 0, -5, 0);
            alterarLayoutParaDisponivelAtivo();
        } else {
            linearDisponivel.setLayoutParams(paramsMaior);
            linearOcupado.setLayoutParams(paramsMenor);
            linearDisponivel.setTag("disponivel/inativo");
            linearOcupado.setTag("ocupado/ativo");
            paramsMenor.setMargins(-5, 0, 15, 0);
            alterarLayoutParaOcupadoAtivo();
        }

        txtOcupadoTempo.setVisibility(View.GONE);
    }

    /**
     * Grey background, grey 14sp text and a disabled icon for the available button; red
     * background, white 18sp text for the busy button.
     */
    private void alterarLayoutParaOcupadoAtivo() {
        linearDisponivel.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.button_selector_gray));
        linearOcupado.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.button_selector_red));
        txtDisponivel.setTextColor(ContextCompat.getColor(this, R.color.cinza_txt));
        txtOcupado.setTextColor(ContextCompat.getColor(this, R.color.branco));
        txtOcupado.setTextSize(18);
        txtDisponivel.setTextSize(14);
        imgDisponivel.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_livre_desativado));
        imgOcupado.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_ocupado));
    }

    /**
     * Mirror of alterarLayoutParaOcupadoAtivo with green for the available button and grey for the
     * busy button.
     */
    private void alterarLayoutParaDisponivelAtivo() {
        linearDisponivel.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.button_selector_green));
        linearOcupado.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.button_selector_gray));
        txtOcupado.setTextColor(ContextCompat.getColor(this, R.color.cinza_txt));
        txtDisponivel.setTextColor(ContextCompat.getColor(this, R.color.branco));
        txtDisponivel.setTextSize(18);
        txtOcupado.setTextSize(14);
        imgDisponivel.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_livre));
        imgOcupado.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_ocupado_desativado));
    }

    /**
     * The clicked view's tag must be a string containing "/", as set by
     * alterarLinearWeightBotoesStatus. Clicking the button that is already active does nothing.
     * For example, "ocupado/inativo" opens the busy-time dialog, and "disponivel/inativo" shows a
     * progress dialog and sets the driver available.
     */
    public void alteraStatus(View view) {
        String[] texto = ((String) view.getTag()).split("/");
        if (texto[1].equals("inativo")) {
            if (texto[0].equals("ocupado")) {
                mostrarDialogTempoOcupado();
            } else if (texto[0].equals("disponivel")) {
                mostraPDialog("Alterando status");
                controller.alterarStatus(true, 0);
            }
        }
    }

    /**
     * Clears pDialog only when it was showing. An IllegalArgumentException from dismiss is logged
     * to Crashlytics instead of being thrown.
     */
    public void fechaPDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog = null;
            }

        } catch (IllegalArgumentException ex) {
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    /**
     * Closes any previous dialog first, so at most one progress dialog is tracked. The dialog
     * cannot be cancelled by the user and is not shown while the activity is finishing.
     */
    public void mostraPDialog(String mensagem) {
        fechaPDialog();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(mensagem);
        pDialog.setCancelable(false);
        if (!isFinishing()) {
            pDialog.show();
        }
    }

    /**
     * The class-name tag is used to find an existing dialog, so repeated taps open at most one.
     * The centre button stays hidden while the dialog is open.
     */
    private void mostrarDialogTempoOcupado() {
        if (getSupportFragmentManager().findFragmentByTag(DialogTempoOcupado.class.getName()) == null) {
            btnCentralizar.setVisibility(View.GONE);
            DialogTempoOcupado dialog = new DialogTempoOcupado();
            dialog.show(getSupportFragmentManager(), DialogTempoOcupado.class.getName());
        }
    }

    /**
     * A time of 0 only brings back the centre button. Any other value shows progress and sets the
     * driver busy for that time.
     */
    public void alteraTempoStatusOcupado(long tempo) {
        btnCentralizar.setVisibility(View.VISIBLE);
        if (tempo != 0) {
            mostraPDialog("Alterando status");
            controller.alterarStatus(false, tempo);
        }
    }

    public void showBtnCentralizar() {
        btnCentralizar.setVisibility(View.VISIBLE);
    }

    public MapaFragment getMapaFragment() {
        return mapaFragment;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code REQUEST_ARQUIVOS matches the storage request in configuraBotoesDisponibilidade. With
        // code REQUEST_LOCALIZACAO the location service is started only if permission is now held.
        if (requestCode == LegacyPermissionsUtil.REQUEST_ARQUIVOS) {
            if (LegacyPermissionsUtil.isPossuiPermissaoArquivos(this)) {
                // Once storage permission is held, the no-permission overlay over the map is
                // hidden.
                if (relativeSemPermissaoMapa.getVisibility() == View.VISIBLE)
                    relativeSemPermissaoMapa.setVisibility(View.GONE);
            }
        } else if (requestCode == LegacyPermissionsUtil.REQUEST_LOCALIZACAO) {
            if (locationPresenter.hasLocationPermission(this)) {
                locationPresenter.startLocationService(this);
            }
        }
    }

    /**
     * Runs on every return to the screen. It asks for location permission if missing, passes 15000
     * ms to changeTaxiStatusRequestTime, and re-syncs the header and bar index from the stored
     * discount. Alerts appear only while no ride is being shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!locationPresenter.hasLocationPermission(this)) {
            locationPresenter.requestLocationPermission();
        }
        TelaInicialChamadaController.changeTaxiStatusRequestTime(15000);
        alterarLayoutCabecalho(Taxista.getInstance().getDesconto(), false);
        if (!controller.mostrandoChamada) {
            AlertasTelaInicialController.exibeAlertas(this);
            atualizaIconeNovasMensagens();
        }
        atualizaIconeNovasMensagens();
        controller.iniciarService();
        // Sends the background service a VERIFICAR_MOCK message on each resume.
        BackgroundService.sendMessage(Message.obtain(null, MessageTypes.VERIFICAR_MOCK.getValue()));
    }

    /**
     * The "bloquear_tela" preference defaults to false. While it is false the window keeps the
     * screen on; when it is true the flag is cleared so the device may lock normally.
     */
    private void configurarBloqueioDeTela() {
        if (!ConfiguracoesDoSistema.readBoolean(this, "bloquear_tela", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    /**
     * Opens DadosObrigatoriosActivity when a photo update is required, or when opcionais must be
     * updated and have not been yet.
     */
    private void verificaDadosObrigatorios() {
        if (Taxista.getInstance().isAtualizarFoto() ||
                (Taxista.getInstance().isAtualizarOpcionais() && !Taxista.getInstance().isAtualizouOpcionais())) {
            startActivity(new Intent(this, DadosObrigatoriosActivity.class));
        }
    }

    /**
     * Hides every ride panel and button, including the availability buttons, and shows the
     * discount bar again. The callers then reveal only what their state needs.
     * exibirLayoutDesconto has an effect only when a discount or accepted ride exists.
     */
    public void limpaLayout() {
        controller.resetaBtnFinalizarChamada();
        linearDadosChamada.setVisibility(View.GONE);
        linearBotoesDisponibilidade.setVisibility(View.GONE);
        linearBotoesAtenderChamada.setVisibility(View.GONE);
        linearBotoesChamadaAtendida.setVisibility(View.GONE);
        btnNavegacaoExterna.setVisibility(View.GONE);
        linearSemInternetChamada.setVisibility(View.GONE);
        findViewById(R.id.rlt_valor_desconto).setVisibility(View.GONE);
        atualizaIconeNovasMensagens();
        rangeBar.setVisibility(View.VISIBLE);
        exibirLayoutDesconto(View.VISIBLE);

    }

    /**
     * Does nothing when the offer carries no loaded ride. The exclusive-ride label shows only for
     * ESTOU_NO_TAXI rides.
     */
    public void atualizarLayoutParaNovaChamada(ChamadaAguardando chamada) {
        if (chamada.getChamadaCarregada() != null) {
            atualizarNovaChamada(chamada);
            chamadaExclusiva(chamada.getChamadaCarregada().getTipo() == TipoChamadaEnum.ESTOU_NO_TAXI.getOpcao() ? View.VISIBLE : View.GONE);
            AlertasTelaInicialController.esconderAlertas(this);
            progressTempoChamadaAguardando.setVisibility(View.VISIBLE);
            imgAlertaMensagem.setVisibility(View.GONE);
        }
    }

    private void chamadaExclusiva(int visibility) {
        txtChamadaExclusiva.setVisibility(visibility);
        imgChamadaExclusiva.setVisibility(visibility);
    }

    /**
     * Clears the layout first and then fills in the pickup address and payment method. It shows
     * the accept/reject buttons, the pickup panel and the time row, and hides the complement and
     * the toolbar.
     */
    private void atualizarNovaChamada(ChamadaAguardando chamadaAguardando) {
        limpaLayout();
        adicionaEnderecoChamadaAguardando(chamadaAguardando.getChamadaCarregada());
        controller.atualizaLinearFormaDePagamento(chamadaAguardando.getChamadaCarregada().getFiltros(),
                imgFormaDePagamento, txtFormaDePagamento);
        linearBotoesAtenderChamada.setVisibility(View.VISIBLE);
        alteraTelaDeChamada(false);
        controller.mudarTituloChamada();
        linearTempoEOpcionais.setVisibility(View.VISIBLE);
        btnNavegacaoExterna.setVisibility(View.GONE);
        findViewById(R.id.linear_complemento).setVisibility(View.GONE);
        showToolbar(false);

    }

    /**
     * A null ride changes nothing. Otherwise the full formatted origin address is also stored in
     * ChamadaPreferences.
     */
    public void adicionaEnderecoChamadaAguardando(ChamadaR chamada) {
        if (chamada != null) {
            txtRuaNumeroChamada.setText(chamada.getRua());
            txtBairroChamada.setText(chamada.getBairro());
            ChamadaPreferences.getInstance().setEnderecoOrigem(EnderecoHelper.gerarEnderecoFormatadoCompleto(chamada.getAddress(), false).toString());
        }
    }

    /**
     * A null ride changes nothing. For an ESTOU_NO_TAXI ride the passenger is treated as already
     * on board: the stored accepted ride is set to andamento "2" and the screen goes straight to
     * the destination view. Any other ride uses its own andamento to pick the buttons.
     */
    public void alteraLayoutParaChamadaAtendida(ChamadaAtendida chamada) {
        if (chamada != null) {
            limpaLayout();
            mapaFragment.removerRota();
            showToolbar(false);
            linearBotoesDisponibilidade.setVisibility(View.GONE);
            linearBotoesChamadaAtendida.setVisibility(View.VISIBLE);
            linearTempoEOpcionais.setVisibility(View.GONE);
            controller.mudarTituloChamada();
            adicionaDadosChamadaAtendida(chamada.getChamada(), chamada.getUsuarioChamada());
            controller.atualizaLinearFormaDePagamento(chamada.getChamada().getFiltros(), imgFormaDePagamentoChamadaAtendida, txtFormaDePagamentoChamadaAtendida);
            if (chamada.getChamada().getTipo() == TipoChamadaEnum.ESTOU_NO_TAXI.getOpcao()) {
                // Reads the accepted ride from ChamadaPreferences, so that ride must already be
                // stored there before this method is called.
                ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().setAndamento("2");
                controller.passageiroEmbarcou(true);
                controller.alteraLayoutParaEmCorrida();
                alteraBotaoPassageiroEmbarcou(true);
                alteraTelaDeChamada(true);
                controller.alteraBotesChamada("2");
            } else {
                alteraTelaDeChamada(false);
                controller.alteraBotesChamada(chamada.getChamada().getAndamento());
            }
        }
    }

    /**
     * The tag is what passageiroEmbarcouFinalizarCorrida switches on. Only the TAG_ values in that
     * switch lead to an action.
     */
    public void alterarTextoBtnChamada(String finalizar, String text) {
        btnEmbarcouFinalizarChamada.setTag(finalizar);
        btnEmbarcouFinalizarChamada.setText(text);
    }

    /**
     * Loads the passenger photo through Volley, with ico_usuario as both the placeholder and the
     * error image. The address is shown as "street, number", for example "Rua A, 12".
     */
    private void adicionaDadosChamadaAtendida(ChamadaR chamada, UsuarioChamada usuario) {
        MyVolley.getImageLoader().get(usuario.getFoto(), ImageLoader.getImageListener(fotoPassageiroChamadaAtendida, R.drawable.ico_usuario, R.drawable.ico_usuario));
        nomePassageiroChamadaAtendida.setText(usuario.getNome());
        txtRuaNumeroChamada.setText(String.format("%s, %s", chamada.getRua(), chamada.getNumero()));
        txtBairroChamada.setText(chamada.getBairro());

        // The complement is shown only when it is non-empty and the ride's andamento is "0".
        if (!Util.isNullOrEmpty(chamada.getComplemento()) && chamada.getAndamento().equals("0")) {
            findViewById(R.id.linear_complemento).setVisibility(View.VISIBLE);
            txtComplemento.setText(chamada.getComplemento());
        } else {
            findViewById(R.id.linear_complemento).setVisibility(View.GONE);
        }

        ChamadaPreferences.getInstance().setEnderecoOrigem(EnderecoHelper.gerarEnderecoFormatadoCompleto(chamada.getAddress(), false).toString());

    }

    /**
     * true shows the destination panel; false shows the pickup panels. Both paths show external
     * navigation and the ride data, and hide the discount controls, availability buttons, alerts,
     * centre button and message alert icon.
     */
    public void alteraTelaDeChamada(boolean mostrarEnderencoDestino) {
        if (mostrarEnderencoDestino) {
            relativeDadosEmViagem.setVisibility(View.VISIBLE);
            linearDadosBuscandoPassageiro.setVisibility(View.GONE);
            findViewById(R.id.linear_complemento).setVisibility(View.GONE);
        } else {
            relativeDadosEmViagem.setVisibility(View.GONE);
            linearBuscandoPassageiro.setVisibility(View.VISIBLE);
            linearDadosBuscandoPassageiro.setVisibility(View.VISIBLE);
        }
        btnNavegacaoExterna.setVisibility(View.VISIBLE);
        exibirLayoutDesconto(View.GONE);
        linearDadosChamada.setVisibility(View.VISIBLE);
        btnCentralizar.setVisibility(View.GONE);
        linearBotoesDisponibilidade.setVisibility(View.GONE);
        AlertasTelaInicialController.esconderAlertas(this);
        rangeDescontoChamada.setVisibility(View.GONE);
        imgAlertaMensagem.setVisibility(View.GONE);
    }

    /**
     * The discount comes from the accepted ride's filters when one is stored, and otherwise from
     * the controller. Nothing changes when there is no accepted ride and the controller's value is
     * 0 or less.
     */
    private void exibirLayoutDesconto(int visibility) {
        ChamadaAtendida chamada = ChamadaPreferences.getInstance().getChamadaAtendida();
        boolean chamadaAtendida = chamada != null && chamada.getChamada() != null;
        if (controller.getDescontoChamada() > 0 || chamadaAtendida) {
            try {
                int desconto = 0;
                if (chamadaAtendida) {
                    desconto = chamada.getChamada().getFiltros().getDesconto();
                } else {
                    desconto = controller.getDescontoChamada();
                }
                // For example, 20 with GONE paints the panel blue, shows the value box with "20%
                // DE DESCONTO" and hides the status text and bar. 20 with VISIBLE uses the primary
                // colour and shows the bar.
                if (desconto > 0) {
                    int cor = visibility == View.GONE ? R.color.azul_desconto : R.color.primary_color;
                    findViewById(R.id.tela_inicial_dados_chamada).setBackgroundResource(cor);
                    if (visibility == View.GONE) {
                        findViewById(R.id.rlt_valor_desconto).setVisibility(View.VISIBLE);
                    }
                    ((TextView) findViewById(R.id.txt_valor_desconto)).setText(desconto + "% DE DESCONTO");
                } else {
                    findViewById(R.id.rlt_valor_desconto).setVisibility(View.GONE);
                    findViewById(R.id.tela_inicial_dados_chamada).setBackgroundResource(R.color.primary_color);
                }
                TextView statusDesconto = (TextView) findViewById(R.id.status_desconto);
                RangeBar barDesconto = (RangeBar) findViewById(R.id.range_bar_desconto);
                if (statusDesconto != null) {
                    statusDesconto.setVisibility(visibility);
                }

                if (barDesconto != null)
                    barDesconto.setVisibility(visibility);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * For code 444, a result of 2 removes the ride data and tells the driver the passenger
     * cancelled. For code 876, the app closes when mock location is on and the driver is not a
     * test account; otherwise the mock-location dialog is dismissed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        Toast.makeText(this, getString(R.string.localizacao_info), Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            case 444:
                if (resultCode == 2) {
                    controller.removeDadosChamada(true);
                    Toast.makeText(this, getString(R.string.chamada_cancelada_passageiro), Toast.LENGTH_LONG).show();
                }
                break;
            case 876:
                if (!Taxista.getInstance().isTaxistaTeste() && Util.isMockSettingsON(null)) {
                    // Sets the close flag and dispatches the stop-service message before finish().
                    Taxista.getInstance().setFecharAPP(true);
                    DispatcherMessage.getInstance().dispatchMessage(Message.obtain(null, MessageTypes.MSG_SERVICO_PARAR.getValue()));
                    finish();
                } else {
                    controller.dismissMockLocationDialog();
                }
                break;
        }
    }


    /**
     * Pairs with onRestart. Because onCreate registers the observer and onStart does not, every
     * stop is matched by exactly one later registration.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (controller != null) {
            controller.removeLocationObserver();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (controller != null) {
            controller.registerLocationObserver();
        }
    }


    /**
     * true gives the button the boarded tag and the text "PASSAGEIRO EMBARCOU"; false gives it the
     * notify-arrival tag and text.
     */
    public void alteraBotaoPassageiroEmbarcou(boolean passageiroEmbarcou) {
        if (passageiroEmbarcou) {
            alterarTextoBtnChamada(TAG_PASSAGEIRO_EMBARCOU, "PASSAGEIRO EMBARCOU");
        } else {
            alterarTextoBtnChamada(TAG_AVISAR_PASSAGEIRO, getString(R.string.button_notify_arrival_to_passenger));
        }
    }


    /**
     * Back sends the whole task to the background instead of finishing, so this activity and its
     * state stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    public void onAttachedToWindow() {
        // Show over the lock screen, dismiss the keyguard and turn the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onAttachedToWindow();
    }

    public void abrirNavegacaoExterna(View view) {
        controller.abrirNavegacaoExterna();
    }

    public void abrirMensagensFixas(View view) {
        controller.abreDialogMensagensFixas();
    }

    /**
     * Moves the map camera to the current position.
     */
    public void centralizar(View view) {
        mapaFragment.atualizaPosicaoCamera();
    }

    public void rejeitarChamada(View view) {
        controller.rejeitarChamada();
    }

    public void abrirOpcionais(View view) {
        controller.mostrarDetalhesOpcionais();
    }

    public void aceitarChamada(View view) {
        controller.aceitarChamada();
    }

    public void cancelarChamada(View view) {
        controller.mostrarDialogCancelarChamada();
    }

    /**
     * Without internet the click does nothing and gives no feedback. The view's tag must be a
     * non-null string, because a switch on a null String throws.
     */
    public void passageiroEmbarcouFinalizarCorrida(View view) {
        if (Util.isPossuiInternet(this)) {
            switch ((String) view.getTag()) {
                case TAG_PASSAGEIRO_EMBARCOU:
                    controller.passageiroEmbarcou(false);
                    break;
                case TAG_FINALIZAR_CORRIDA:
                    controller.finalizarCorrida();
                    break;
                case TAG_AVISAR_PASSAGEIRO:
                    controller.avisarPassageiro();
                    break;
            }
        }
    }

    /**
     * Updates the header and moves the bar to desconto / 10. The Integer is unboxed, so a null
     * value throws.
     */
    public void setDesconto(Integer desconto) {
        alterarLayoutCabecalho(desconto, false);
    }

    @Override
    public void askForLocationPermission() {
        LegacyPermissionsUtil.solicitaPermissoesLocalizacao(this);
    }

    /**
     * The dialog cannot be cancelled by the user and does not auto-dismiss, so the button opens
     * location settings and leaves the dialog up. Only dismissLocationDisableDialog closes it.
     */
    @Override
    public void showLocationDisableDialog() {
        locationDisableDialog = new MaterialDialog.Builder(this)
                .title(R.string.mensagem_gps_desligado)
                .content(R.string.mensagem_ativacao_localizacao)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .positiveText(R.string.ir_configuracao)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
    }

    /**
     * Returns without effect when no dialog has been created yet or when it is already closed.
     */
    @Override
    public void dismissLocationDisableDialog() {
        if (locationDisableDialog == null) {
            return;
        }
        if (locationDisableDialog.isShowing()) {
            locationDisableDialog.dismiss();
        }
    }

    // The presenter shows these only from the developer-mode, battery-saver and background-data
    // checks, which this screen does not run.
    @Override
    public void showModeDeveloperDisableDialog() {
    }

    @Override
    public void dismissModeDeveloperDisableDialog() {
    }

    @Override
    public void showModeEconomyBattery() {
    }

    @Override
    public void dimissModeEconomiaBateria() {
    }

    @Override
    public void showBatteryBackground() {
    }

    @Override
    public void dimissBatteryBackground() {
    }
}
