/*
 * Drives a four-page registration form shown in a ViewPager. It builds or restores the fragments,
 * and moves forward one page at a time once the current page validates into the shared Dados
 * object. On the last page it sends the whole record through CadastroService. Initial data comes
 * from the Taxista singleton or, when that is empty, from a server fetch behind a cancelable
 * progress dialog. Camera and gallery results are held in activityResult until carregouFragments
 * marks the fragments ready, then routed to the visible page. The current step and the edited data
 * are kept in the singleton and in the saved Bundle.
 */
package br.com.aldevo.taxista.controle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.DadosCompletoActivity;
import br.com.aldevo.taxista.adapter.PagerAdapter;
import br.com.aldevo.taxista.communication.response.AtualizarCadastroResponse;
import br.com.aldevo.taxista.fragment.cadastro.DadosPagamentoFragment;
import br.com.aldevo.taxista.fragment.cadastro.DadosPessoaisFragment;
import br.com.aldevo.taxista.fragment.cadastro.DadosVeiculoFragment;
import br.com.aldevo.taxista.fragment.cadastro.DocumentacaoFragment;
import br.com.aldevo.taxista.listerners.ICarregouFragments;
import br.com.aldevo.taxista.model.ActivityResult;
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.cadastro.ContaPagamento;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.service.CadastroService;
import br.com.aldevo.taxista.util.ImageFilePath;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

public class DadosCompletoController implements ICarregouFragments {

	/**
	 * Read once from the launching intent, defaulting to false; fecharCadastro uses it to decide
	 * whether to open the main screen before finishing.
	 */
	private final boolean prospectSD;

	/**
	 * Shared record that each page's verificaDados fills and atualizaDadosCadastro sends; the
	 * constructor replaces it with the singleton value, and a successful server fetch replaces it
	 * with the response.
	 */
	private Dados dadosCadastro = new Dados();
	private ProgressDialog dialogBuscaCadastro;
	private FotoControler fotoControler;
	private ProgressDialog pDialog;
	private AlertDialog alertSenha;
	private DadosCompletoActivity activity;
	/**
	 * Last activity result waiting to be dispatched; a newer result overwrites an unhandled one,
	 * and the private onActivityResult clears it after handling.
	 */
	private ActivityResult activityResult;
	/**
	 * Set to true in carregouFragments and never reset; until then, incoming results are only
	 * stored.
	 */
	private boolean isCarregouFragments;

	private PagerAdapter pagerAdapter;

	private DadosPessoaisFragment dadosPessoaisFragment;
	private DocumentacaoFragment documentacaoFragment;
	private DadosVeiculoFragment dadosVeiculoFragment;
	private DadosPagamentoFragment dadosPagamentoFragment;

	private CadastroService cadastroService = new CadastroService();

	/**
	 * Order matters: the fragments must exist before configuraFragments hands them to the
	 * PagerAdapter, and the button listener is wired before any page is shown.
	 */
	public DadosCompletoController(DadosCompletoActivity activity, Bundle savedInstanceState) {
		this.activity = activity;
		fotoControler = new FotoControler();

		prospectSD = activity.getIntent().getBooleanExtra("prospectSD", false);

		configSavedInstanceState(activity, savedInstanceState);

		onClick();
		configuraFragments();

		// Caso os dados do taxista estejam salvos no taxista singleton
		dadosCadastro = Taxista.getInstance().getDadosAtualizados();

	}

	/**
	 * On a first launch this creates fresh fragments. After recreation it restores the photo
	 * controller, the form data and the four fragment instances, using the keys written by
	 * onSaveInstanceState; each fragment is keyed by its class name.
	 */
	private void configSavedInstanceState(DadosCompletoActivity activity, Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			dadosPessoaisFragment = new DadosPessoaisFragment();
			documentacaoFragment = new DocumentacaoFragment();
			dadosVeiculoFragment = new DadosVeiculoFragment();
			dadosPagamentoFragment = new DadosPagamentoFragment();
		} else {
			fotoControler = (FotoControler) savedInstanceState.getSerializable("fotoControler");
			dadosCadastro = (Dados) savedInstanceState.getSerializable("dadosCadastro");

			dadosPessoaisFragment = (DadosPessoaisFragment) activity.getSupportFragmentManager().getFragment(savedInstanceState, DadosPessoaisFragment.class.getName());
			documentacaoFragment = (DocumentacaoFragment) activity.getSupportFragmentManager().getFragment(savedInstanceState, DocumentacaoFragment.class.getName());
			dadosVeiculoFragment = (DadosVeiculoFragment) activity.getSupportFragmentManager().getFragment(savedInstanceState, DadosVeiculoFragment.class.getName());
			dadosPagamentoFragment = (DadosPagamentoFragment) activity.getSupportFragmentManager().getFragment(savedInstanceState, DadosPagamentoFragment.class.getName());
		}
	}

	/**
	 * Configura o clique do botao continuar
	 */
	private void onClick() {

		// Botao "continuar"
		activity.getBtnProximo().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				salvarCadastro();
			}
		});
	}

	/**
	 * The adapter receives this controller as its ICarregouFragments listener, alongside the four
	 * fragments in page order.
	 */
	private void configuraFragments() {
		// define os fragments para exibição na activity e seus títulos
		pagerAdapter = new PagerAdapter(activity.getSupportFragmentManager(), this, dadosPessoaisFragment, documentacaoFragment, dadosVeiculoFragment, dadosPagamentoFragment);
		activity.getViewPager().setAdapter(pagerAdapter);
		// With four pages the limit is 3, so every fragment stays alive with its views while the
		// user moves between pages.
		activity.getViewPager().setOffscreenPageLimit(pagerAdapter.getCount() - 1);

		activity.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only the last index (count - 1) shows the save label. Example: with 4 pages,
				// position 3 gives salvar, and positions 0 to 2 give continuar.
				activity.getBtnProximo().setText(activity.getResources().getText(position == pagerAdapter.getCount() - 1 ? R.string.salvar : R.string.continuar));
				activity.getTxtTitulo().setText(((TabFragmentModelDadosCompleto) pagerAdapter.getItem(position)).getTitulo());
				// The step counter is one-based: position 1 of 4 pages is shown as 2 of 4.
				activity.getTxtPassos().setText(String.format(activity.getResources().getText(R.string.cadastro_x_de_x).toString(), String.valueOf(position + 1), String.valueOf(pagerAdapter.getCount())));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Sets the header for page one directly, before any page change has been reported to the
		// listener.
		activity.getTxtTitulo().setText(activity.getResources().getText(R.string.dados_pessoais));
		activity.getTxtPassos().setText(String.format(activity.getResources().getText(R.string.cadastro_x_de_x).toString(), "1", String.valueOf(pagerAdapter.getCount())));

		// Resumes at the step that salvarCadastro stored in the singleton; zero means start on the
		// first page, so no move is needed.
		if (Taxista.getInstance().getEtapaCadastro() != 0) {
			activity.getViewPager().setCurrentItem(Taxista.getInstance().getEtapaCadastro());
		}

	}

	/**
	 * Any Throwable raised while dismissing is logged to Crashlytics rather than thrown; the field
	 * is cleared only when the dialog was showing.
	 */
	private void dismissDialogSearchRegister() {
		try {
			if (dialogBuscaCadastro != null && dialogBuscaCadastro.isShowing()) {
				dialogBuscaCadastro.dismiss();
				dialogBuscaCadastro = null;
			}
		} catch (Throwable e) {

			Crashlytics.getInstance().core.logException(e);
		}
	}

	private void showDialogSearchRegister() {
		// Closes any earlier instance first, so only one search dialog is referenced at a time.
		dismissDialogSearchRegister();

		// Indeterminate and cancelable: backing out of the load finishes the activity with
		// RESULT_CANCELED.
		dialogBuscaCadastro = ProgressDialog.show(activity, activity.getString(R.string.buscando_dados),
				activity.getString(R.string.aguarde), true, true);
		dialogBuscaCadastro.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Intent returnIntent = new Intent();
				activity.setResult(Activity.RESULT_CANCELED, returnIntent);
				activity.finish();
			}
		});

		dialogBuscaCadastro.show();
	}

	/**
	 * Non-cancelable prompt: the retry button repeats verificaDadosIniciais, and the cancel button
	 * closes the screen through fecharCadastro, which returns RESULT_OK.
	 */
	private void mostraDialogErroBuscaDados() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.erro_conexao);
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
					fecharCadastro();
				}
			});

			// Avoids showing a dialog on an activity that is already finishing.
			if (!activity.isFinishing()) {
				AlertDialog alert = builder.create();
				alert.show();

			}
		} catch (Throwable e) {

			Crashlytics.getInstance().core.logException(e);
		}
	}

	/**
	 * Fetches from the server only when the singleton holds no data. Either way the data reaches
	 * dadosCarregadosSucesso, which also installs the photo listeners.
	 */
	private void verificaDadosIniciais() {
		// Caso exista alguma atualização cadastral feita pelo proprio
		// usuario marcado no singleton taxista
		// Nao exibira a tela de carregamento e nem fara requisicao
		if (Taxista.getInstance().getDadosAtualizados() == null) {
			showDialogSearchRegister();

			cadastroService.getDadosCadastrado(new Response.Listener<Dados>() {

				@Override
				public void onResponse(Dados response) {
					// Seta os dados encontrados para o controller e
					// para o taxista singleton
					Taxista.getInstance().setDadosAtualizados(response);

					// The controller and the singleton now refer to the same Dados instance, so
					// later edits in the pages are seen by both.
					dadosCadastro = response;

					// Fecha tela de carregamento
					dismissDialogSearchRegister();

					// Preenche views dos fragments
					dadosCarregadosSucesso(response);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Crashlytics.getInstance().core.logException(error);

					// fecha pagina de carregamento
					dismissDialogSearchRegister();

					// Abre dialog de erro ao carregar os dados
					mostraDialogErroBuscaDados();
				}
			});
		} else {
			// Caso os dados ja esteja no singleton
			dadosCarregadosSucesso(Taxista.getInstance().getDadosAtualizados());
		}
	}

	/**
	 * Loops over every page, not only the current one. Photo listeners are installed even when
	 * response is null, but the fields are filled only when data exists. An exception stops the
	 * loop for the remaining pages and is printed and logged.
	 */
	private void dadosCarregadosSucesso(Dados response) {
		try {
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				TabFragmentModelDadosCompleto tabFragmentModel = ((TabFragmentModelDadosCompleto) pagerAdapter.getItem(i));

				// Registra camera de todas as views dos fragments
				setCameraListener(tabFragmentModel.getViewsCamera());
				// registra galeria de todas as views dos fragments
				setGaleriaListener(tabFragmentModel.getViewsGaleria());

				if (response != null) {
					// popula as views dos fragments
					tabFragmentModel.setaDados(response);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

			Crashlytics.getInstance().core.logException(e);
		}
	}

	/**
	 * Maps the clicked view id to a photo type and passes it, with the activity, to
	 * fotoControler.chamaGaleria.
	 */
	private void setGaleriaListener(View... args) {
		for (View galeria : args) {
			galeria.setOnClickListener(new View.OnClickListener() {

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
					v.setFocusableInTouchMode(true);
					v.requestFocus();
					fotoControler.chamaGaleria(tipoFoto, activity);
				}
			});

		}
	}

	/**
	 * Uses the same id-to-type mapping as the gallery listener. The camera opens only when the id
	 * matched one of the four camera views; otherwise tipoFoto stays null and the click only moves
	 * focus.
	 */
	private void setCameraListener(View... args) {
		for (View camera : args) {
			camera.setOnClickListener(new View.OnClickListener() {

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
	 * Public entry from the activity. It always stores the result first, so a result that arrives
	 * before the fragments are loaded is replayed later by carregouFragments.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// guarda a chamada para que seja executada em seu devido momento
		activityResult = new ActivityResult();
		activityResult.setRequestCode(requestCode);
		activityResult.setResultCode(resultCode);
		activityResult.setData(data);

		// So executa o onactivityresult, caso todos fragments ja estejam
		// carregados. Controlado por variavel isCarregouFragments
		if (isCarregouFragments) {
			onActivityResult();
		}

	}

	/**
	 * Hands the image path, and the type remembered by fotoControler, to the fragment currently
	 * shown. A null path does nothing; an exception thrown there shows an error toast instead of
	 * propagating.
	 */
	private void verificaFoto(String finalPath, boolean fromCamera) {

		if (finalPath != null) {
			try {
				((TabFragmentModelDadosCompleto) pagerAdapter.getItem(activity.getViewPager().getCurrentItem())).onActivityResultFoto(
						finalPath, fotoControler.getTipoFoto());
			} catch (Exception e) {
				Crashlytics.getInstance().core.logException(e);

				Toast.makeText(activity, activity.getResources().getString(R.string.erro_abrir_foto), Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Handles the next/save button. On a middle page, the current page validates into
	 * dadosCadastro, the singleton receives the data and the next step index, and the pager
	 * advances. On the last page, validation leads either to the password dialog or straight to
	 * the upload.
	 */
	private void salvarCadastro() {
		// Caso seja a ultima etapa
		if (activity.getViewPager().getCurrentItem() == pagerAdapter.getCount() - 1) {

			// Validates the last page; nothing happens if verificaDados returns false. The
			// password is requested only when that page is the payment fragment, the trimmed
			// account password is empty, and the car's wayticket equals "1".
			if (((TabFragmentModelDadosCompleto) pagerAdapter.getItem(pagerAdapter.getCount() - 1)).verificaDados(dadosCadastro)) {
				// Caso seja ultimo fragment, e conta pagamento esteja vazia
				// Abre uma tela pedindo para digitar a senha
				if (pagerAdapter.getItem(activity.getViewPager().getCurrentItem()) instanceof DadosPagamentoFragment
						&& Util.isNullOrEmpty(dadosCadastro.getContaPagamento().getSenha().trim())
						&& dadosCadastro.getCarro().getWayticket().equalsIgnoreCase("1")) {

					// mostra dialog para pedir senha para salvar dados
					// bancarios
					mostraDialogSenha();
				} else {
					// Informa usuario que o cadastro sera atualizado
					pDialog = ProgressDialog.show(activity, activity.getResources().getString(R.string.atualizando_cadastro),
							activity.getResources().getString(R.string.aguarde), true, false);

					// Uploads without asking for a password; because manterDadosConta is false,
					// the payment account is left out of the request.
					atualizaDadosCadastro(true, false);
				}
			}

		}
		// Caso continue cadastro
		else {
			if (((TabFragmentModelDadosCompleto) pagerAdapter.getItem(activity.getViewPager().getCurrentItem())).verificaDados(dadosCadastro)) {

				// Atualiza dados do singleton
				Taxista.getInstance().setDadosAtualizados(dadosCadastro);

				// Stored before the page moves, so a restart through configuraFragments resumes on
				// the page being opened. Example: leaving page 0 stores 1.
				Taxista.getInstance().setEtapaCadastro(activity.getViewPager().getCurrentItem() + 1);
				activity.getViewPager().setCurrentItem(activity.getViewPager().getCurrentItem() + 1);
			}
		}

	}

	/**
	 * 
	 * @param infoRequisicao
	 *            - caso false apenas salva os dados, sem tratar a resposta
	 * @param manterDadosConta
	 *            - manter dados da conta caso true
	 */
	private void atualizaDadosCadastro(final boolean infoRequisicao, boolean manterDadosConta) {

		// Keeps a reference to the account before it may be removed, so it can be put back once
		// the response arrives.
		final ContaPagamento contaPagamento = dadosCadastro.getContaPagamento();

		// Without manterDadosConta, the request is sent with a null payment account.
		if (!manterDadosConta) {
			dadosCadastro.setContaPagamento(null);
		}
		CadastroService.atualizarCadastro(dadosCadastro, new Response.Listener<AtualizarCadastroResponse>() {

			@Override
			public void onResponse(AtualizarCadastroResponse response) {

				// After the server answers, the account password is cleared and the account is
				// reattached to the record.
				if (contaPagamento != null) {
					contaPagamento.setSenha(null);
				}

				dadosCadastro.setContaPagamento(contaPagamento);

				// Retira senha de sub-objetos
				dadosCadastro.getTaxista().setSenha(null);
				// The taxista sub-object's passwords are cleared as well, so none remain in the
				// record kept in memory.
				dadosCadastro.getTaxista().setSenhaAtual(null);

				// Dismissed only while the activity is alive; both upload paths set pDialog before
				// making this request.
				if (pDialog != null && !activity.isFinishing()) {
					pDialog.dismiss();
					pDialog = null;
				}

				// Caso tenha mostrado tela de carregamento
				if (infoRequisicao) {
					// On success, the saved step is reset to 0 so a later visit starts on page
					// one, the singleton flags the registration complete, and the screen closes.
					// Otherwise the server message is shown and the user stays on the last page.
					if (response.isStatus()) {

						Taxista.getInstance().setEtapaCadastro(0);

						Toast.makeText(activity, activity.getResources().getString(R.string.cadastro_atualizado_com_sucesso), Toast.LENGTH_LONG).show();
						Taxista.getInstance().setFinalizouCadastro(true);
						Taxista.getInstance().setCadastroCompleto(String.valueOf(true));

						fecharCadastro();
					} else {
						Toast.makeText(activity, response.getMensagem(), Toast.LENGTH_LONG).show();
					}
				}

			}
		});
	}

	/**
	 * Always finishes with RESULT_OK. With prospectSD it first starts the main screen and returns
	 * that same intent as the result data; otherwise the result carries an empty intent.
	 */
	private void fecharCadastro() {
		Intent intent;
		if (prospectSD) {
			intent = Util.getTelaPrincipal(activity);
			activity.startActivity(intent);
		} else {
			intent = new Intent();
		}
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * Asks for the payment password in a custom layout; only a non-blank trimmed value is
	 * accepted.
	 */
	private void mostraDialogSenha() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			View viewDialogSalvarContaPagamento = View.inflate(activity, R.layout.dialog_senha_pagamento, null);
			builder.setView(viewDialogSalvarContaPagamento);
			final EditText campoSenha = (EditText) viewDialogSalvarContaPagamento.findViewById(R.id.edit_confirmar_senha);
			TextView btnSalvarSenha = (TextView) viewDialogSalvarContaPagamento.findViewById(R.id.txt_salvar_senha);

			campoSenha.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						// Hides the keyboard once the password field loses focus.
						Util.fechaTecladoEditText(activity, campoSenha);
					}
				}
			});

			btnSalvarSenha.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String senha = campoSenha.getText().toString().trim();
					if (!Util.isNullOrEmpty(senha)) {

						// fecha dialog
						if (alertSenha != null && alertSenha.isShowing()) {
							alertSenha.dismiss();
							alertSenha = null;
						}

						// recupera senha
						dadosCadastro.getContaPagamento().setSenha(senha);

						// Informa usuario que o cadastro sera atualizado
						pDialog = ProgressDialog.show(activity, activity.getResources().getString(R.string.atualizando_cadastro),
								activity.getResources().getString(R.string.aguarde), true, false);

						// Uploads with manterDadosConta true, so the typed password travels with
						// the account and is cleared afterwards in the response handler.
						atualizaDadosCadastro(true, true);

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

	/**
	 * Writes the keys that configSavedInstanceState reads back. The fragments go through the
	 * FragmentManager and the rest through putSerializable, which relies on FotoControler and
	 * Dados being Serializable.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("fotoControler", fotoControler);
		outState.putSerializable("dadosCadastro", dadosCadastro);
		activity.getSupportFragmentManager().putFragment(outState, DadosPessoaisFragment.class.getName(), dadosPessoaisFragment);
		activity.getSupportFragmentManager().putFragment(outState, DocumentacaoFragment.class.getName(), documentacaoFragment);
		activity.getSupportFragmentManager().putFragment(outState, DadosVeiculoFragment.class.getName(), dadosVeiculoFragment);
		activity.getSupportFragmentManager().putFragment(outState, DadosPagamentoFragment.class.getName(), dadosPagamentoFragment);

	}

	/**
	 * Chamado quando todos os fragments foram carregados; executa o
	 * onActivityResult que estiver pendente
	 */
	@Override
	public void carregouFragments() {
		// Sets the flag first so later results are handled at once, then loads the initial data
		// and replays any stored result.
		this.isCarregouFragments = true;

		verificaDadosIniciais();

		onActivityResult();

	}

	/**
	 * Forwards the stored result to the visible fragment. For gallery picks it resolves the
	 * content Uri to a file path; for camera shots it uses the path fotoControler recorded. Only
	 * RESULT_OK with a non-empty path reaches verificaFoto.
	 */
	private void onActivityResult() {
		if (activityResult != null) {

			pagerAdapter.getItem(activity.getViewPager().getCurrentItem()).onActivityResult(activityResult.getRequestCode(),
					activityResult.getResultCode(), activityResult.getData());

			switch (activityResult.getRequestCode()) {
			// galeria
			case FotoControler.FOTO_GALERIA:

				if (activityResult.getResultCode() == Activity.RESULT_OK) {
					Uri imageUri = activityResult.getData().getData();
					String path = ImageFilePath.getPath(activity.getApplicationContext(), imageUri);
					if (path != null && !path.equals("")) {
						verificaFoto(path, false);
					}
				}

				break;
			// camera
			case FotoControler.TIRAR_FOTO:
				if (activityResult.getResultCode() == Activity.RESULT_OK) {
					if (fotoControler != null && fotoControler.pathPhoto != null && !fotoControler.pathPhoto.equals("")) {
						verificaFoto(fotoControler.pathPhoto, false);
					}
				}

				break;
			}
			// Cleared so the same result is not dispatched twice, for example by a later
			// carregouFragments call.
			activityResult = null;
		}
	}

	/**
	 * Passes permission results to fotoControler together with the activity; they are ignored when
	 * no controller exists.
	 */
	public void onRequestPermissionsResult(int requestCode) {
		if (fotoControler != null) {
			fotoControler.onRequestPermissionsResult(requestCode, activity);
		}

	}
}
