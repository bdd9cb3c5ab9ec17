/*
 * Drives the driver profile screen. It fills the header from the Taxista singleton and then either
 * builds a two-tab pager or, when asked, opens the vehicle detail fragment directly. It loads the
 * registration Dados from the singleton's cache or from CadastroService. Detail fragments are
 * swapped into a single frame by addFragment and removeFragment, and fragmentDadosCompleto records
 * which one is open so back presses, photo results and saves reach it. dadosOriginais holds the
 * last loaded or saved Dados and is kept across recreation through onSaveInstanceState and
 * verificaBundle. Saving sends an update, clears passwords when the response arrives, and on
 * success refreshes the header and closes the detail fragment.
 */
package br.com.aldevo.taxista.controle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.adapter.TabPagerAdapter;
import br.com.aldevo.taxista.communication.response.AtualizarCadastroResponse;
import br.com.aldevo.taxista.fragment.MeusDadosFragment;
import br.com.aldevo.taxista.fragment.MinhasAvaliacoesFragment;
import br.com.aldevo.taxista.fragment.cadastro.DadosPagamentoFragment;
import br.com.aldevo.taxista.fragment.cadastro.DadosVeiculoFragment;
import br.com.aldevo.taxista.model.TabFragmentModel;
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.cadastro.ContaPagamento;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.model.gson.cadastro.Documento;
import br.com.aldevo.taxista.service.CadastroService;
import br.com.aldevo.taxista.service.DadosPerfilService;
import br.com.aldevo.taxista.util.ImageFilePath;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * All views are reached through MeuPerfilActivity getters, so the activity's layout must already
 * be inflated when this controller is built.
 */
public class MeuPerfilController {

    private MeuPerfilActivity activity;
    private List<TabFragmentModel> listFragments = new ArrayList<>();
    /**
     * The detail fragment currently shown in frame_fragment, or null when only the tabs show.
     * onBackPressed uses null to choose between closing the detail and leaving the screen.
     */
    private TabFragmentModelDadosCompleto fragmentDadosCompleto;
    private CadastroService cadastroService = new CadastroService();
    private FotoControler fotoControler;
    /**
     * Bundle key under which dadosOriginais is saved and restored.
     */
    private String DADOS_ORIGINAIS = "dadosOriginais";
    /**
     * Last Dados loaded or successfully saved. Detail fragments opened from MeusDadosController
     * are built from it, and it stays null until the first load returns.
     */
    private Dados dadosOriginais;
    /**
     * True while the screen is showing the directly opened vehicle fragment. removeFragment clears
     * it after building the tabs, so the tabs are built only once.
     */
    private boolean abrirDadosVeiculo = false;
    private ProgressDialog dialogBuscaCadastro;
    /**
     * Payment-password dialog. onBackPressed checks it first, and it is nulled whenever it is
     * dismissed here.
     */
    private AlertDialog alertSenha;
    /**
     * Progress dialog shown while the update request is pending.
     */
    private ProgressDialog pDialog;

    /**
     * The order matters. The tabs or the vehicle fragment are created first, then restored state
     * may replace the fragmentDadosCompleto reference, then listeners and header are set.
     */
    public MeuPerfilController(MeuPerfilActivity activity, Bundle savedInstanceState, boolean abrirDadosVeiculo) {
        this.activity = activity;
        this.abrirDadosVeiculo = abrirDadosVeiculo;
        fotoControler = new FotoControler();
        if (!abrirDadosVeiculo) {
            configuraFragments();
        } else { //se for pra abrir fragment de veiculo , abrir ele na mão
            // abrirDadosVeiculo is already true here, so addFragment tags this fragment with its
            // class name and setDadosVeiculo can find it later by that tag.
            addFragment(new DadosVeiculoFragment());
        }
        // Runs after addFragment so that a fragment restored from the Bundle replaces the
        // reference addFragment just stored.
        verificaBundle(savedInstanceState);
        setaAcoesTela();
        setaDadosIniciais();
        if (savedInstanceState == null) { //faz a requisição só na criação, não ao restaurar o estado
            verificaDadosIniciais();
        }
    }


    /**
     * Restores the open detail fragment and dadosOriginais. A failed fragment lookup is only
     * logged, which leaves whatever addFragment stored.
     */
    private void verificaBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                // The key is the class name of TabFragmentModelDadosCompleto, the same key
                // onSaveInstanceState writes under.
                fragmentDadosCompleto = (TabFragmentModelDadosCompleto) activity.getSupportFragmentManager().getFragment(savedInstanceState, TabFragmentModelDadosCompleto.class.getName());
            } catch (Throwable e) {
                Crashlytics.getInstance().core.logException(e);
            }
            if (savedInstanceState.containsKey(DADOS_ORIGINAIS)){
                dadosOriginais = (Dados) savedInstanceState.getSerializable(DADOS_ORIGINAIS);
            }
        }
    }

    /**
     * Writes the two entries verificaBundle reads. Each one is skipped when null, so a restore may
     * find neither.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (dadosOriginais != null) {
            outState.putSerializable(DADOS_ORIGINAIS, dadosOriginais);
        }
        if (fragmentDadosCompleto != null) {
            activity.getSupportFragmentManager().putFragment(outState, TabFragmentModelDadosCompleto.class.getName(), fragmentDadosCompleto);
        }
    }

    /**
     * Header values come from the Taxista singleton. A cached bitmap wins; otherwise Volley loads
     * the photo URL with ico_usuario as both placeholder and error image. It runs again after each
     * successful save.
     */
    private void setaDadosIniciais() {
        if (Taxista.getInstance().getFotoPerfilBitmap() != null) {
            activity.getFotoTaxista().setImageBitmap(Taxista.getInstance().getFotoPerfilBitmap());
        } else {
            MyVolley.getImageLoader().get(Taxista.getInstance().getFoto(), ImageLoader.getImageListener(activity.getFotoTaxista(), R.drawable.ico_usuario, R.drawable.ico_usuario));
        }

        activity.getNomeTaxista().setText(Taxista.getInstance().getNome());
        // Formats as car text, a dash, then the plate, for example "Sedan - ABC1234".
        activity.getModeloCarroTaxista().setText(String.format("%s - %s", Taxista.getInstance().getCarroStr(), Taxista.getInstance().getPlaca()));
        activity.getTxtAvaliacoes().setText(Taxista.getInstance().getQuantidadeAvaliacoes());
        activity.getTxtFavoritos().setText(Taxista.getInstance().getTotalFavoritos());
        activity.getTxtBloqueados().setText(Taxista.getInstance().getTotalBlacklist());
        activity.getTxtMediaAvaliacao().setText(Taxista.getInstance().getMediaAvaliacao());
    }

    /**
     * Builds the "my data" and "my ratings" tabs with white colors and attaches them to the pager
     * through TabPagerAdapter.
     */
    private void configuraFragments() {
        MeusDadosFragment meusDadosFragment = new MeusDadosFragment();
        listFragments.add(new TabFragmentModel(meusDadosFragment, activity.getResources().getString(R.string.meus_dados), ContextCompat.getColor(activity, R.color.branco), ContextCompat.getColor(activity, R.color.branco)));
        listFragments.add(new TabFragmentModel(new MinhasAvaliacoesFragment(), activity.getResources().getString(R.string.minhas_avaliacoes), ContextCompat.getColor(activity, R.color.branco), ContextCompat.getColor(activity, R.color.branco)));

        activity.getViewPager().setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager(), listFragments, activity));
        // With two pages the limit is 2 - 1 = 1, so the other page stays alive and switching tabs
        // does not recreate it.
        activity.getViewPager().setOffscreenPageLimit(listFragments.size() - 1);

        // Tabs are added in list order, so a tab's index equals its pager position, which
        // onTabSelected relies on.
        for (int tab = 0; tab < listFragments.size(); tab++) {
            activity.getTabLayout().addTab(activity.getTabLayout().newTab().setText(listFragments.get(tab).getTitle()));
        }
    }

    private void setaAcoesTela() {
        // Pager swipes update the selected tab, and the listener below moves the pager when a tab
        // is tapped, keeping the two in step.
        activity.getViewPager().addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(activity.getTabLayout()));
        activity.getTabLayout().setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                activity.getViewPager().setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shows a detail fragment in frame_fragment with no back-stack entry, so returning is handled
     * by onBackPressed and removeFragment rather than by the FragmentManager. The screen title is
     * taken from the model.
     */
    public void addFragment(TabFragmentModelDadosCompleto tabFragmentModel) {
        this.fragmentDadosCompleto = tabFragmentModel;
        activity.getTxtTitulo().setText(tabFragmentModel.getTitulo());
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.disallowAddToBackStack();
        // Only the directly opened vehicle fragment is tagged. setDadosVeiculo looks it up by this
        // tag when the data arrives.
        if (tabFragmentModel instanceof DadosVeiculoFragment && abrirDadosVeiculo) {
            fragmentTransaction.replace(R.id.frame_fragment, tabFragmentModel.getFragment(), DadosVeiculoFragment.class.getName());
        } else {
            fragmentTransaction.replace(R.id.frame_fragment, tabFragmentModel.getFragment());
        }
        fragmentTransaction.commit();
    }

    /**
     * Back works in three levels. An open password dialog closes first, then an open detail
     * fragment is removed, and only then is the screen left for the activity chosen by
     * Util.escolherAcitivyInicial. Exceptions are logged, which leaves the screen as it was.
     */
    public void onBackPressed() {
        try {
            if (alertSenha != null && alertSenha.isShowing()) {
                alertSenha.dismiss();
                alertSenha = null;
            } else if (fragmentDadosCompleto != null) {
                removeFragment();
            } else {
                activity.startActivity(Util.escolherAcitivyInicial(activity));
                activity.finish();
            }
        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    /**
     * Returns to the profile view and restores the "my profile" title. When the vehicle fragment
     * was opened directly there are no tabs yet, so this shows the driver info block, builds the
     * tabs and clears abrirDadosVeiculo; later vehicle fragments are then untagged and the tabs
     * are not built twice.
     */
    private void removeFragment() {
        if (activity.getTxtTitulo() != null) {
            if (activity.getSupportFragmentManager() == null) {
                return;
            }
            activity.getTxtTitulo().setText(activity.getString(R.string.meu_perfil));
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.disallowAddToBackStack();
            if (fragmentDadosCompleto != null)
                fragmentTransaction.remove(fragmentDadosCompleto.getFragment());
            if (fragmentDadosCompleto instanceof DadosVeiculoFragment && abrirDadosVeiculo) {
                activity.showLinearInfoTaxista();
                configuraFragments();
                abrirDadosVeiculo = false;
            }
            fragmentTransaction.commit();
            // Cleared so that the next back press leaves the screen instead of trying to remove
            // again.
            fragmentDadosCompleto = null;
        }
    }

    /**
     * Dismisses and forgets the loading dialog; any error while doing so is only logged.
     */
    private void dimissDialogBuscandoCadastro() {
        try {
            if (dialogBuscaCadastro != null && dialogBuscaCadastro.isShowing()) {
                dialogBuscaCadastro.dismiss();
                dialogBuscaCadastro = null;
            }
        } catch (Throwable e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private void showDialogBuscandoCadastro() {
        // Closes any earlier loading dialog first, so at most one is tracked.
        dimissDialogBuscandoCadastro();
        // Indeterminate and not cancelable, so the user cannot dismiss it while the request is
        // running.
        dialogBuscaCadastro = ProgressDialog.show(activity, activity.getString(R.string.buscando_dados), activity.getString(R.string.aguarde), true, false);
        dialogBuscaCadastro.show();
    }

    /**
     * Non-cancelable error dialog. Retry runs verificaDadosIniciais again, and cancel finishes the
     * activity.
     */
    private void mostraDialogErroBuscaDados() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.erro_carregar_conteudo);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.tentar_agora, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    verificaDadosIniciais();
                }
            });

            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            });

            // Skipped while the activity is finishing, since its window is going away.
            if (!activity.isFinishing()) {
                builder.create().show();
            }
        } catch (Throwable e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Uses the Dados cached on Taxista when present, with no request. Otherwise it fetches them
     * behind a blocking progress dialog, and on error logs the failure and offers a retry. Both
     * paths store the data through dadosCarregadosSucesso and then feed setDadosVeiculo.
     */
    private void verificaDadosIniciais() {
        if (Taxista.getInstance().getDadosAtualizados() != null) {
            dadosCarregadosSucesso(Taxista.getInstance().getDadosAtualizados());
            setDadosVeiculo(Taxista.getInstance().getDadosAtualizados());
        } else {
            showDialogBuscandoCadastro();
            cadastroService.getDadosCadastrado(new Response.Listener<Dados>() {
                                                   @Override
                                                   public void onResponse(Dados response) {
                                                       dimissDialogBuscandoCadastro();
                                                       dadosCarregadosSucesso(response);
                                                       setDadosVeiculo(response);
                                                   }
                                               },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Crashlytics.getInstance().core.logException(error);
                            dimissDialogBuscandoCadastro();
                            mostraDialogErroBuscaDados();
                        }
                    });
        }
    }

    /**
     * Acts only when the screen was opened into the vehicle fragment. It marks the activity for
     * update and, when the tagged fragment is found, pushes the loaded data into it.
     */
    private void setDadosVeiculo(Dados response) {
        if (abrirDadosVeiculo) {
            DadosVeiculoFragment dadosVeiculoFragment = (DadosVeiculoFragment) activity.getSupportFragmentManager().findFragmentByTag(DadosVeiculoFragment.class.getName());
            activity.setAtualizarNoFragment(true);
            if (dadosVeiculoFragment != null) {
                dadosVeiculoFragment.setAtualizarNoFragment(true);
                dadosVeiculoFragment.setaDados(response);
            }
        }
    }

    /**
     * Copies state and city ids from the nested objects into the plain fields. It needs
     * dadosOriginais and its taxista to be non-null. A null city object paired with a present
     * state object throws; the exception is logged and the remaining copies are skipped.
     */
    private void corrigeEstado() {
        try {
            //copia os ids das classes de estado e cidade para os campos simples
            if (dadosOriginais.getTaxista().getEstadoResidenciaClasse() != null) {
                dadosOriginais.getTaxista().setEstadoResidencia(dadosOriginais.getTaxista().getEstadoResidenciaClasse().getIdEstado());
                dadosOriginais.getTaxista().setCidadeResidencia(dadosOriginais.getTaxista().getCidadeResidenciaClasse().getIdCidade());
            }

            if (dadosOriginais.getTaxista().getCidadeClasse() != null) {
                dadosOriginais.getTaxista().setCidade(dadosOriginais.getTaxista().getCidadeClasse().getIdCidade());
                dadosOriginais.getTaxista().setEstado(dadosOriginais.getTaxista().getEstadoClasse().getIdEstado());
            }
        } catch (Throwable e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Stores the loaded data as the original and normalises its location ids.
     */
    private void dadosCarregadosSucesso(Dados response) {
        dadosOriginais = response;
        corrigeEstado();
    }

    public Dados getDadosOriginais() {
        return dadosOriginais;
    }

    /**
     * The password dialog appears only when the payment fragment is open, the payment password is
     * blank after trimming, and getWayticket equals "1" ignoring case. Every other case is sent at
     * once with manterContaPagamento false, so the payment account is left out of the request.
     */
    public void salvarDadosAtualizados(Dados dadosAtualizados, ArrayList<String> arrayRemoverDocumentosPost) {
        if (dadosAtualizados == null)
            return;
        if (fragmentDadosCompleto != null && fragmentDadosCompleto.getFragment() instanceof DadosPagamentoFragment
                && Util.isNullOrEmpty(dadosAtualizados.getContaPagamento().getSenha().trim())
                && dadosAtualizados.getCarro().getWayticket().equalsIgnoreCase("1")) {
            mostraDialogSenha(dadosAtualizados);
        } else {
            enviaRequisicao(dadosAtualizados, false, arrayRemoverDocumentosPost);
        }
    }

    /**
     * Sends the update behind a progress dialog. The payment account is kept aside and, unless
     * manterContaPagamento is true, removed from the body. Documents whose type id is in ids are
     * taken out before sending and put back only after a successful response.
     */
    public void enviaRequisicao(final Dados dadosAtualizados, final boolean manterContaPagamento, ArrayList<String> ids) {
        if (dadosAtualizados != null) {
            pDialog = ProgressDialog.show(activity, activity.getResources().getString(R.string.atualizando_cadastro), activity.getResources().getString(
                    R.string.aguarde), true, false);
            final ContaPagamento contaPagamento = dadosAtualizados.getContaPagamento();
            if (!manterContaPagamento) {
                dadosAtualizados.setContaPagamento(null);
            }
            ArrayList<Documento> documentosRemoverDePost = null;
            // For each id, only the first document with that type id is removed. For example, ids
            // ["2"] with documents of types 1, 2, 2 removes just the first type-2 document; ids
            // with no match remove nothing.
            if (ids != null && !ids.isEmpty()) {
                documentosRemoverDePost = new ArrayList<>();
                for (String id : ids) {
                    for (Documento d : dadosAtualizados.getDocumentos()) {
                        if (d.getIdTaxistaDocumentoTipo().equals(id)) {
                            documentosRemoverDePost.add(d);
                            break;
                        }
                    }
                }
                dadosAtualizados.getDocumentos().removeAll(documentosRemoverDePost);
            }
            // Copied to a final local so the response listener can restore the removed documents.
            final ArrayList finalDocRemover = documentosRemoverDePost;

            CadastroService.atualizarCadastro(dadosAtualizados, new Response.Listener<AtualizarCadastroResponse>() {
                @Override
                public void onResponse(AtualizarCadastroResponse response) {
                    // The password is wiped from the kept account before the account is put back
                    // on both Dados, whatever the status.
                    if (contaPagamento != null) {
                        contaPagamento.setSenha(null);
                    }
                    dadosOriginais.setContaPagamento(contaPagamento);
                    dadosAtualizados.setContaPagamento(contaPagamento);

                    // The driver password fields are cleared on both objects, whether or not the
                    // update succeeded. dadosOriginais must be non-null here.
                    dadosOriginais.getTaxista().setSenha(null);
                    dadosAtualizados.getTaxista().setSenha(null);
                    dadosOriginais.getTaxista().setSenhaAtual(null);
                    dadosAtualizados.getTaxista().setSenhaAtual(null);

                    // Dismissed only while the activity is still alive.
                    if (pDialog != null && !activity.isFinishing()) {
                        pDialog.dismiss();
                        pDialog = null;
                    }

                    // On success the sent data becomes the original, the header is redrawn, the
                    // Taxista cache is updated for the next verificaDadosIniciais, the profile
                    // data is requested again, and the detail fragment closes. On failure the
                    // server message is shown, the fragment stays open, and the removed documents
                    // are not put back.
                    if (response.isStatus()) {
                        if (finalDocRemover != null) {
                            dadosAtualizados.getDocumentos().addAll(finalDocRemover);
                        }
                        dadosOriginais = dadosAtualizados;
                        setaDadosIniciais();
                        Taxista.getInstance().setDadosAtualizados(dadosOriginais);
                        DadosPerfilService.getDadosPerfilReq();
                        Toast.makeText(activity, activity.getResources().getString(R.string.cadastro_atualizado_com_sucesso), Toast.LENGTH_LONG).show();
                        removeFragment();
                    } else {
                        Toast.makeText(activity, response.getMensagem(), Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }


    /**
     * Results reach the open detail fragment first and are ignored when none is open. Code
     * FOTO_GALERIA resolves a path from the returned URI and stores it on fotoControler. Code
     * TIRAR_FOTO needs RESULT_OK and reuses the path fotoControler already holds. A null or empty
     * path skips verificaFoto.
     */
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (fragmentDadosCompleto != null) {
            // The open fragment receives every result, whatever its code, before photo handling
            // runs.
            fragmentDadosCompleto.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case FotoControler.FOTO_GALERIA:
                    if (data != null) {
                        Uri selectedImageUri = data.getData();
                        // The path is resolved with the application context of the fragment's host
                        // activity.
                        String pathPhoto = ImageFilePath.getPath(fragmentDadosCompleto.getActivity().getApplicationContext(), selectedImageUri);
                        fotoControler.pathPhoto = pathPhoto;
                        if (fotoControler.pathPhoto != null && !fotoControler.pathPhoto.equals("")) {
                            verificaFoto(fotoControler.pathPhoto);
                        }
                    }
                    break;
                case FotoControler.TIRAR_FOTO:
                    // A camera result reuses the path that fotoControler stored before launching
                    // the camera, so a cancelled capture does nothing.
                    if (resultCode == Activity.RESULT_OK && fotoControler != null && fotoControler.pathPhoto != null && !fotoControler.pathPhoto.equals("")) {
                        verificaFoto(fotoControler.pathPhoto);
                    }
                    break;
            }
        }
    }

    /**
     * Passes the path and the photo type recorded by the last chamaGaleria or chamaCamera call to
     * the open fragment. Failures are logged and reported with a toast.
     */
    private void verificaFoto(String fotoPath) {
        if (fotoPath != null) {
            try {
                fragmentDadosCompleto.onActivityResultFoto(fotoPath, fotoControler.getTipoFoto());
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                Toast.makeText(activity, activity.getResources().getString(R.string.erro_abrir_foto), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps each clicked view id to a photo type before opening the gallery. An unmatched id leaves
     * the type null, and that null is still passed to chamaGaleria.
     */
    public void setGaleriaListener(View... views){
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FotoControler.TipoFoto tipoFoto = null;

                    switch (v.getId()) {
                        case R.id.Galeria:
                            tipoFoto = FotoControler.TipoFoto.FOTO;
                            break;
                        case R.id.ALVARAGaleria:
                            tipoFoto = FotoControler.TipoFoto.ALVARA;
                            break;
                        case R.id.CNHGaleria:
                            tipoFoto = FotoControler.TipoFoto.CNH;
                            break;
                        case R.id.GaleriaDocumento:
                            tipoFoto = FotoControler.TipoFoto.DOCUMENTO;
                            break;
                    }
                    // Moves focus to the clicked view, taking it from whatever field had it.
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();
                    fotoControler.chamaGaleria(tipoFoto, activity);
                }
            });
        }
    }

    /**
     * Same mapping for camera buttons. Here an unmatched id leaves the type null and the camera is
     * not opened.
     */
    public void setCameraListener(View... views){
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FotoControler.TipoFoto tipoFoto = null;

                    switch (v.getId()) {
                        case R.id.Camera:
                            tipoFoto = FotoControler.TipoFoto.FOTO;
                            break;
                        case R.id.ALVARACamera:
                            tipoFoto = FotoControler.TipoFoto.ALVARA;
                            break;
                        case R.id.CNHCamera:
                            tipoFoto = FotoControler.TipoFoto.CNH;
                            break;
                        case R.id.CameraDocumento:
                            tipoFoto = FotoControler.TipoFoto.DOCUMENTO;
                            break;
                    }
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();
                    if (tipoFoto != null) {
                        fotoControler.chamaCamera(tipoFoto, activity);
                    }
                }
            });
        }
    }

    /**
     * Asks for the payment password. Losing focus on the field hides the keyboard. Saving with a
     * blank value shows a toast and keeps the dialog open; a non-blank value closes it, sets the
     * password on the payment account and sends with the account kept and no documents removed.
     */
    private void mostraDialogSenha(final Dados dadosAtualizados) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder( activity);
            final View view = View.inflate(activity, R.layout.dialog_senha_pagamento, null);
            builder.setView(view);
            final EditText campoSenha = ((EditText) view.findViewById(R.id.edit_confirmar_senha));
            TextView txtSalvar = ((TextView) view.findViewById(R.id.txt_salvar_senha));

            campoSenha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        Util.fechaTecladoEditText(activity, campoSenha);
                    }
                }
            });

            txtSalvar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String senha = campoSenha.getText().toString().trim();

                    if (!Util.isNullOrEmpty(senha)) {

                        if (alertSenha != null && alertSenha.isShowing()) {
                            alertSenha.dismiss();
                            alertSenha = null;
                        }
                        dadosAtualizados.getContaPagamento().setSenha(senha);
                        enviaRequisicao(dadosAtualizados, true, null);

                    } else {
                        Toast.makeText(activity, activity.getResources().getText(R.string.mensagen_senha_digitada_em_branco), Toast.LENGTH_LONG).show();
                    }
                }
            });

            alertSenha = builder.create();
            alertSenha.show();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

}
