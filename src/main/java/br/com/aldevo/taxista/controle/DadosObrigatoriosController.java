/*
 * Runs a multi-step screen where the driver completes required registration data. Flags on the
 * Taxista singleton decide which pages go into the activity's ViewPager. A page can be a photo
 * page, an optional-items page, or both. The registration data comes from the singleton's cached
 * copy or from CadastroService, and every page gets it along with the listeners for its gallery
 * and camera buttons. Each press of the next button runs the current page's verificaDados on that
 * shared Dados object. On the last page the data is sent, after a new-password dialog when the
 * photo page is present, and the response updates the singleton and closes the screen.
 */
package br.com.aldevo.taxista.controle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.DadosObrigatoriosActivity;
import br.com.aldevo.taxista.adapter.PagerAdapter;
import br.com.aldevo.taxista.communication.response.AtualizarCadastroResponse;
import br.com.aldevo.taxista.fragment.AdicionarFotoFragment;
import br.com.aldevo.taxista.fragment.VerificarOpcionaisFragment;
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

import java.util.List;
import java.util.Vector;

public class DadosObrigatoriosController {

	private final DadosObrigatoriosActivity activity;
	/**
	 * Its pathPhoto and getTipoFoto are read back in onActivityResult and verificaFoto, after the
	 * gallery or camera it launched returns.
	 */
	private final FotoControler fotoControler;
	private ProgressDialog pDialog;
	private ProgressDialog dialogBuscaCadastro;
	private CadastroService cadastroService = new CadastroService();
	/**
	 * The shared registration object that every page validates and edits; it stays null until
	 * dadosCarregadosSucesso runs.
	 */
	private Dados dadosCadastro;
	/**
	 * Indexes in this list match pager item indexes, which onPageSelected, verificaDados and
	 * onActivityResult all rely on.
	 */
	private List<TabFragmentModelDadosCompleto> listFragments = new Vector<>();
	/**
	 * Set only when the photo page was added; enviarDados uses it to decide whether the password
	 * dialog comes before the request.
	 */
	private boolean isAdicionarFoto;
	/**
	 * Kept so that onBackPressed can close the password dialog instead of paging back.
	 */
	private AlertDialog alertSenha;

	public DadosObrigatoriosController(DadosObrigatoriosActivity activity) {
		this.activity = activity;
		this.fotoControler = new FotoControler();
		// Listeners are wired before the pages because configuraFragments may finish the activity
		// when no page is needed.
		onClickListener();
		configuraFragments();
	}

	private void onClickListener() {
		activity.getBtnProximo().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				verificaDados();
			}

		});
	}

	/**
	 * For example, when the photo flag is set and optional items are pending but not yet updated,
	 * there are two pages and the step text is formatted with "1" and "2". With a single page the
	 * step text is hidden.
	 */
	private void configuraFragments() {
		if (Taxista.getInstance().isAtualizarFoto()) {
			listFragments.add(new AdicionarFotoFragment());
			isAdicionarFoto = true;
		}
		if (Taxista.getInstance().isAtualizarOpcionais() && !Taxista.getInstance().isAtualizouOpcionais()) {
			listFragments.add(new VerificarOpcionaisFragment());
		}
		if (listFragments.isEmpty()) {
			fecharTela();
		} else {
			activity.getViewPager().setAdapter(
					new PagerAdapter(activity.getSupportFragmentManager(), null, listFragments
							.toArray(new TabFragmentModelDadosCompleto[listFragments.size()])));
			// A limit of size minus one keeps every page built, so setaDados and listeners reach
			// pages not yet shown. With one page this is 0, which ViewPager raises to its minimum
			// of 1.
			activity.getViewPager().setOffscreenPageLimit(listFragments.size() - 1);
			activity.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int index) {
					// The last index gets the save label and the others get continue; with two
					// pages, index 1 shows save.
					activity.getBtnProximo().setText(
							activity.getResources().getText(
									index == listFragments.size() - 1 ? R.string.salvar : R.string.continuar));
					activity.getTxtTitulo().setText(listFragments.get(index).getTitulo());
					activity.getTxtComplemento().setText(
							String.format(activity.getResources().getText(R.string.etapa_x_de_x).toString(),
									String.valueOf(index + 1), String.valueOf(listFragments.size())));
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// Until the first page change, the title is this fixed resource rather than the first
			// page's getTitulo.
			activity.getTxtTitulo().setText(activity.getResources().getText(R.string.dados_pessoais));
			activity.getTxtComplemento().setVisibility(listFragments.size() > 1 ? View.VISIBLE : View.GONE);
			activity.getTxtComplemento().setText(
					String.format(activity.getResources().getText(R.string.etapa_x_de_x).toString(), "1",
							String.valueOf(listFragments.size())));
			// This is reached only when at least one page exists; with none, finish was requested
			// and nothing is loaded.
			verificaDadosIniciais();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The current page always receives the raw result first; the photo handling below follows
		// it.
		listFragments.get(activity.getViewPager().getCurrentItem()).getFragment()
				.onActivityResult(requestCode, resultCode, data);
		// Request FOTO_GALERIA falls through into TIRAR_FOTO, so after a gallery pick the camera
		// path in fotoControler is also checked and, if set, sent to the current page a second time.
		switch (requestCode) {
		case FotoControler.FOTO_GALERIA:
			String pathPhoto;
			if (resultCode == Activity.RESULT_OK) {
				final Uri returnUri = data.getData();
				Context context = activity.getApplicationContext();
				// Turns the returned content Uri into a file path; a null or empty path leaves the
				// page untouched.
				pathPhoto = ImageFilePath.getPath(context, returnUri);
				if (pathPhoto != null && !pathPhoto.equals("")) {
					verificaFoto(pathPhoto, false);
				}
			}
			// no break: the camera photo path is checked as well
		case FotoControler.TIRAR_FOTO:
			if (resultCode == Activity.RESULT_OK && fotoControler != null && fotoControler.pathPhoto != null
					&& !fotoControler.pathPhoto.equals("")) {
				verificaFoto(fotoControler.pathPhoto, requestCode == FotoControler.TIRAR_FOTO);
			}
			break;
		}
	}

	/**
	 * Hands the path, and the type recorded when the picker was launched, to the current page. An
	 * exception thrown by the page is logged and shown as a toast instead of propagating.
	 */
	private void verificaFoto(String pathPhoto, boolean todasTelas) {
		if (pathPhoto != null) {
			try {
				listFragments.get(activity.getViewPager().getCurrentItem()).onActivityResultFoto(pathPhoto,
						fotoControler.getTipoFoto());
			} catch (Exception e) {
				Crashlytics.getInstance().core.logException(e);
				Toast.makeText(activity, activity.getResources().getString(R.string.erro_abrir_foto),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * An open password dialog is closed first. Otherwise the pager moves back one page, and on the
	 * first page nothing happens here.
	 */
	public void onBackPressed() {
		try {
			if (alertSenha != null && alertSenha.isShowing()) {
				alertSenha.dismiss();
				alertSenha = null;
			} else if (activity.getViewPager().getCurrentItem() != 0) {
				activity.getViewPager().setCurrentItem(activity.getViewPager().getCurrentItem() - 1);
			}
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}

	}

	/**
	 * Each page's verificaDados gates the move forward. With two pages, a pass on item 0 moves to
	 * item 1, and a pass on item 1 calls enviarDados instead.
	 */
	private void verificaDados() {
		if (activity.getViewPager().getCurrentItem() == listFragments.size() - 1) {
			if (listFragments.get(listFragments.size() - 1).verificaDados(dadosCadastro)) {
				enviarDados();
			}
		} else {
			if (listFragments.get(activity.getViewPager().getCurrentItem()).verificaDados(dadosCadastro)) {
				activity.getViewPager().setCurrentItem(activity.getViewPager().getCurrentItem() + 1);
			}
		}
	}

	/**
	 * Cached data skips the network. Otherwise a progress dialog blocks while CadastroService
	 * fetches, and a failure opens a retry dialog that calls this method again.
	 */
	private void verificaDadosIniciais() {
		if (Taxista.getInstance().getDadosAtualizados() != null) {
			// The pages make their views in the pager's first layout, so the stored data waits for it.
			activity.getViewPager().post(new Runnable() {

				@Override
				public void run() {
					dadosCarregadosSucesso(Taxista.getInstance().getDadosAtualizados());
				}
			});
		} else {
			showDialogBuscandoCadastro();
			cadastroService.getDadosCadastrado(new Response.Listener<Dados>() {

				@Override
				public void onResponse(Dados dados) {
					dimissDialogBuscandoCadastro();
					dadosCarregadosSucesso(dados);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Crashlytics.getInstance().core.logException(error);
					dimissDialogBuscandoCadastro();
					mostraDialogErroBuscaDados();
				}
			});
		}
	}

	private void dadosCarregadosSucesso(Dados dados) {
		// Stored before the pages are filled, so later verificaDados calls get this object. Photo
		// buttons get their listeners only here, after the data has loaded.
		this.dadosCadastro = dados;
		for (TabFragmentModelDadosCompleto fragment : listFragments) {
			fragment.setaDados(dados);
			setGaleriaListener(fragment.getViewsGaleria());
			setCameraListener(fragment.getViewsCamera());
		}
	}

	/**
	 * Maps each view id to a photo type. An id outside the four cases leaves the type null, and
	 * the gallery is still opened with it.
	 */
	private void setGaleriaListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					FotoControler.TipoFoto tipoFoto = null;
					switch (view.getId()) {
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
					// Moves focus to the pressed button, so a text field loses focus before the
					// picker opens.
					view.setFocusableInTouchMode(true);
					view.requestFocus();
					fotoControler.chamaGaleria(tipoFoto, activity);
				}
			});
		}
	}

	private void setCameraListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					FotoControler.TipoFoto tipoFoto = null;
					switch (view.getId()) {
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
					view.setFocusableInTouchMode(true);
					view.requestFocus();
					// The camera is launched only for one of the four known ids.
					if (tipoFoto != null) {
						fotoControler.chamaCamera(tipoFoto, activity);
					}
				}
			});
		}
	}

	private void dimissDialogBuscandoCadastro() {
		try {
			// The reference is cleared after dismissing, so a second call does nothing. Throwable
			// is caught because dismissing a dialog whose window is gone can throw.
			if (dialogBuscaCadastro != null && dialogBuscaCadastro.isShowing()) {
				dialogBuscaCadastro.dismiss();
				dialogBuscaCadastro = null;
			}
		} catch (Throwable e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	private void showDialogBuscandoCadastro() {
		// Any earlier dialog is dismissed first so only one is referenced. The final false makes
		// the new one non-cancelable.
		dimissDialogBuscandoCadastro();
		dialogBuscaCadastro = ProgressDialog.show(activity, activity.getString(R.string.buscando_dados),
				activity.getString(R.string.aguarde), true, false);
		dialogBuscaCadastro.show();
	}

	private void mostraDialogErroBuscaDados() {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setMessage(R.string.erro_conexao);
			// Because it is non-cancelable, the retry button is the only way to close it. The
			// dialog is skipped when the activity is finishing.
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton(R.string.tentar_agora, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					verificaDadosIniciais();
				}
			});
			if (!activity.isFinishing()) {
				AlertDialog alert = alertDialog.create();
				alert.show();
			}
		} catch (Throwable e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	private void fecharTela() {
		try {
			activity.finish();
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	/**
	 * Both fields are trimmed. The password must be non-empty, have at least 5 characters and
	 * equal the confirmation: "abcd" fails the minimum, and "abcde" against "abcdf" fails the
	 * match. On success the singleton's stored SHA-1 value becomes the current password, the new
	 * password is set, and the request is sent without the payment account.
	 */
	private void mostraDialogSenha() {
		try {
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			View dialogSenha = View.inflate(activity, R.layout.dialog_senha_obrigatoria, null);
			alertDialog.setView(dialogSenha);
			final EditText campoSenha = (EditText) dialogSenha.findViewById(R.id.edit_senha);
			final EditText campoConfirmarSenha = (EditText) dialogSenha.findViewById(R.id.edit__confirmar_senha);
			TextView btnSalvarCampoSenha = (TextView) dialogSenha.findViewById(R.id.txt_salvar_senha);
			campoSenha.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						Util.fechaTecladoEditText(activity, campoSenha);
					}
				}

			});
			btnSalvarCampoSenha.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						String senha = campoSenha.getText().toString().trim();
						String repitaSenha = campoConfirmarSenha.getText().toString().trim();
						if (Util.isNullOrEmpty(senha)) {
							Toast.makeText(activity,
									activity.getResources().getText(R.string.mensagen_senha_digitada_em_branco),
									Toast.LENGTH_LONG).show();
						} else if (senha.length() < 5) {
							Toast.makeText(activity, activity.getResources().getText(R.string.minimo_senha),
									Toast.LENGTH_LONG).show();
						} else if (!senha.equals(repitaSenha)) {
							Toast.makeText(activity,
									activity.getResources().getText(R.string.requisito_senhas_iguais),
									Toast.LENGTH_LONG).show();
						} else {
							// Closed before the request so that onBackPressed no longer treats the
							// dialog as open.
							if (alertSenha != null && alertSenha.isShowing()) {
								alertSenha.dismiss();
								alertSenha = null;
							}
							dadosCadastro.getTaxista().setSenhaAtual(Taxista.getInstance().getSha1Senha());
							dadosCadastro.getTaxista().setSenha(senha);
							chamaRequisicao(false);
						}
					} catch (Throwable e) {
						// If anything above throws, the request is still sent with whatever
						// password fields were set by then.
						chamaRequisicao(false);
					}
				}
			});
			alertSenha = alertDialog.create();
			alertSenha.show();
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	/**
	 * Copies the ids from the nested state and city objects into the flat id fields before
	 * sending. Residence and general location use separate try blocks, so a failure in one does
	 * not skip the other. Inside one block, a failure on the state stops the city from being set.
	 */
	private void corrigeEstadoCep() {
		try {
			dadosCadastro.getTaxista().setEstadoResidencia(
					dadosCadastro.getTaxista().getEstadoResidenciaClasse().getIdEstado());
			dadosCadastro.getTaxista().setCidadeResidencia(
					dadosCadastro.getTaxista().getCidadeResidenciaClasse().getIdCidade());
		} catch (Throwable e) {
			Crashlytics.getInstance().core.logException(e);
		}
		try {
			dadosCadastro.getTaxista().setCidade(dadosCadastro.getTaxista().getCidadeClasse().getIdCidade());
			dadosCadastro.getTaxista().setEstado(dadosCadastro.getTaxista().getEstadoClasse().getIdEstado());
		} catch (Throwable e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	/**
	 * When salvarConta is false, the payment account is left out of the request. It is kept in a
	 * local variable and put back in the response, with its password cleared.
	 */
	private void chamaRequisicao(final boolean salvarConta) {
		corrigeEstadoCep();
		pDialog = ProgressDialog.show(activity, activity.getResources().getString(R.string.atualizando_cadastro),
				activity.getResources().getString(R.string.aguarde), true, false);
		final ContaPagamento contaPagamento = dadosCadastro.getContaPagamento();
		if (!salvarConta) {
			dadosCadastro.setContaPagamento(null);
		}
		CadastroService.atualizarCadastro(dadosCadastro, new Response.Listener<AtualizarCadastroResponse>() {

			@Override
			public void onResponse(AtualizarCadastroResponse response) {
				if (contaPagamento != null) {
					contaPagamento.setSenha(null);
				}
				dadosCadastro.setContaPagamento(contaPagamento);
				// Passwords are cleared from the object that is cached next, so they do not
				// persist after the request.
				dadosCadastro.getTaxista().setSenha(null);
				dadosCadastro.getTaxista().setSenhaAtual(null);
				// The singleton's update flags change only when the response status is true. The
				// toast and closing of the screen below happen either way.
				if (response.isStatus()) {
					Taxista.getInstance().setAtualizouOpcionais(true);
					Taxista.getInstance().setAtualizarOpcionais(false);
					Taxista.getInstance().setAtualizarFoto(false);
				}
				if (pDialog != null && !activity.isFinishing()) {
					pDialog.dismiss();
					pDialog = null;
				}
				// Cached so that the next opening of this screen takes the local path in
				// verificaDadosIniciais instead of fetching.
				Taxista.getInstance().setDadosAtualizados(dadosCadastro);
				Toast.makeText(activity,
						activity.getResources().getString(R.string.cadastro_atualizado_com_sucesso), Toast.LENGTH_LONG)
						.show();
				fecharTela();
			}
		});
	}

	private void enviarDados() {
		// When the photo page is present, the password dialog comes first and starts the request
		// itself.
		if (isAdicionarFoto) {
			mostraDialogSenha();
		} else {
			chamaRequisicao(false);
		}
	}
}
