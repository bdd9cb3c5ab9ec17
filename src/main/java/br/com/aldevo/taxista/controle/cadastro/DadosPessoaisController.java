/*
 * Drives a personal-data form shown by DadosPessoaisFragment. It fills the form from a Dados model
 * or from a saved Bundle, keeps it across recreation, checks it, and writes it back into the
 * model. The constructor sets placeholders first, then restores saved values over them, then
 * attaches the listeners. State and city are picked in other activities and come back through
 * onActivityResult as ids held in idEstado and idCidade. The birth date comes back from a
 * DatePickerFragment as a property change. Saving runs validaCampos and, only when nothing is
 * missing, salvaDadosModelo, whose filled fragment.dados goes to the MeuPerfilActivity controller.
 */
package br.com.aldevo.taxista.controle.cadastro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.DadosCompletoActivity;
import br.com.aldevo.taxista.activity.ListaCidadesActivity;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.activity.semcontroler.BuscaEstadoCidade;
import br.com.aldevo.taxista.controle.FotoControler;
import br.com.aldevo.taxista.fragment.DatePickerFragment;
import br.com.aldevo.taxista.fragment.cadastro.DadosPessoaisFragment;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.util.CalendarUtil;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.ImageUtils;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.MaskEditTextCpf;
import br.com.aldevo.taxista.util.custom.MaskEditTextTelefone;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;
import br.com.aldevo.taxista.util.mapa.BitmapUtil;

import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.Crashlytics;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the PropertyChangeListener registered on the date picker, so propertyChange receives the
 * picked birth date.
 */
public class DadosPessoaisController implements PropertyChangeListener {

	/**
	 * Bundle keys shared by onSaveInstanceState, which writes them, and
	 * verificaSavedInstanceState, which reads them; a key changed on one side only makes that
	 * field come back empty or null.
	 */
	private static final String ID_ESTADO = "idEstado";
	private static final String ID_CIDADE = "idCidade";
	private static final String EDIT_NOME = "editNome";
	private static final String EDIT_EMAIL = "editEmail";
	private static final String EDIT_CPF = "editCpf";
	private static final String EDIT_CONTATO_1 = "editContato1";
	private static final String EDIT_CONTATO_2 = "editContato2";
	private static final String EDIT_SENHA = "editSenha";
	private static final String EDIT_CONFIRMAR_SENHA = "editConfirmarSenha";
	private static final String EDIT_CEP = "editCep";
	private static final String EDIT_ENDERECO = "editEndereco";
	private static final String EDIT_NUMERO = "editNumero";
	private static final String EDIT_COMPLEMENTO = "editComplemento";
	private static final String EDIT_BAIRRO = "editBairro";
	private static final String SPINNER_SEXO = "spinnerSexo";
	private static final String SPINNER_ESTADO = "spinnerEstado";
	private static final String SPINNER_CIDADE = "spinnerCidade";
	private static final String CARREGOU_FOTO = "carregouFoto";
	private static final String SPINNER_DATA_NASCIMENTO = "spinnerDataNascimento";
	private static final String BITMAP_FOTO_TAXISTA = "bitmapFotoTaxista";

	private ProgressDialog progressDialogBuscandoCep;
	private DadosPessoaisFragment fragment;
	/**
	 * Empty means no state or city has been chosen: the city touch listener refuses to open the
	 * list and validaCampos reports the field while the id is empty.
	 */
	private String idEstado = "";
	private String idCidade = "";
	/**
	 * Set true once the photo view shows a photo from the profile cache, a URL, a picked file or a
	 * rotation; validaCampos requires it and salvaDadosModelo only encodes the photo when it is
	 * true.
	 */
	private boolean carregouFoto;
	/**
	 * Path of the last photo picked through onActivityResultFoto, saved so a recreated screen can
	 * load the same file again; null while no photo has been picked.
	 */
	private String fotoPath;

	public DadosPessoaisController(DadosPessoaisFragment fragment, Bundle savedInstanceState) {
		this.fragment = fragment;
		// Placeholders and the sexo adapter must be set before the restore, so that saved values
		// overwrite them and not the other way round.
		setaElementosTela();
		verificaSavedInstanceState(savedInstanceState);
		// Listeners are attached last, after the restored texts and ids are in place.
		setaAcoesTela();
	}

	/**
	 * With a null Bundle nothing changes and the placeholders set by setaElementosTela stay.
	 */
	private void verificaSavedInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			fragment.getEditNome().setText(savedInstanceState.getString(EDIT_NOME));
			fragment.getEditEmail().setText(savedInstanceState.getString(EDIT_EMAIL));
			fragment.getEditCpf().setText(savedInstanceState.getString(EDIT_CPF));
			fragment.getEditContato1().setText(savedInstanceState.getString(EDIT_CONTATO_1));
			fragment.getEditContato2().setText(savedInstanceState.getString(EDIT_CONTATO_2));
			fragment.getEditSenha().setText(savedInstanceState.getString(EDIT_SENHA));
			fragment.getEditConfirmarSenha().setText(savedInstanceState.getString(EDIT_CONFIRMAR_SENHA));
			fragment.getEditCep().setText(savedInstanceState.getString(EDIT_CEP));
			fragment.getEditEndereco().setText(savedInstanceState.getString(EDIT_ENDERECO));
			fragment.getEditNumero().setText(savedInstanceState.getString(EDIT_NUMERO));
			fragment.getEditComplemento().setText(savedInstanceState.getString(EDIT_COMPLEMENTO));
			fragment.getEditBairro().setText(savedInstanceState.getString(EDIT_BAIRRO));

			// These ids come back exactly as onSaveInstanceState wrote them, so a state chosen
			// before recreation still lets the city list open.
			idEstado = savedInstanceState.getString(ID_ESTADO);
			idCidade = savedInstanceState.getString(ID_CIDADE);

			carregouFoto = savedInstanceState.getBoolean(CARREGOU_FOTO);

			fragment.getTextDataNascimento().setText(savedInstanceState.getString(SPINNER_DATA_NASCIMENTO));

			// The sexo adapter is built again here before the saved selection is applied, so the
			// positions used below refer to this adapter.
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(fragment.getActivity(),
					android.R.layout.simple_spinner_item, fragment.getActivity().getResources().getStringArray(R.array.array_sexo));
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			fragment.getSpinnerSexo().setAdapter(spinnerArrayAdapter);

			// Sexo is saved as the item text, not its position. Text equal to the selecione
			// placeholder leaves position 0; text equal to masculino selects 1; any other text
			// selects 2. The "" default keeps a missing key from throwing.
			if (!savedInstanceState.getString(SPINNER_SEXO, "").equalsIgnoreCase(fragment.getActivity().getResources().getString(R.string.selecione))) {
				fragment.getSpinnerSexo()
						.setSelection(
								savedInstanceState.getString(SPINNER_SEXO, "")
										.equalsIgnoreCase(fragment.getActivity().getResources().getString(R.string.masculino)) ? 1 : 2);
			}

			fragment.getTextEstado().setText(savedInstanceState.getString(SPINNER_ESTADO));
			fragment.getTextCidade().setText(savedInstanceState.getString(SPINNER_CIDADE));

			// BITMAP_FOTO_TAXISTA holds the picked photo's file path, loaded again as a picked photo
			// is. A failed load is logged, and the photo view keeps its current image.
			try {
				// Loading goes through onActivityResultFoto, which also sets fotoPath and
				// carregouFoto again, so a restored photo passes the photo check.
				if (savedInstanceState.getString(BITMAP_FOTO_TAXISTA) != null)
					onActivityResultFoto(savedInstanceState.getString(BITMAP_FOTO_TAXISTA), FotoControler.TipoFoto.FOTO);
			} catch (Exception e) {
				Crashlytics.getInstance().core.logException(e);
			}

		}
	}

	/**
	 * Writes every field under the keys read back by verificaSavedInstanceState; the CEP is
	 * trimmed and sexo is stored as the selected item's text.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(EDIT_NOME, fragment.getEditNome().getText().toString());
		outState.putString(EDIT_EMAIL, fragment.getEditEmail().getText().toString());
		outState.putString(EDIT_CPF, fragment.getEditCpf().getText().toString());
		outState.putString(SPINNER_DATA_NASCIMENTO, fragment.getTextDataNascimento().getText().toString());
		outState.putString(EDIT_CONTATO_1, fragment.getEditContato1().getText().toString());
		outState.putString(EDIT_CONTATO_2, fragment.getEditContato2().getText().toString());
		outState.putString(EDIT_SENHA, fragment.getEditSenha().getText().toString());
		outState.putString(EDIT_CONFIRMAR_SENHA, fragment.getEditConfirmarSenha().getText().toString());
		outState.putString(EDIT_CEP, fragment.getEditCep().getText().toString().trim());
		outState.putString(EDIT_ENDERECO, fragment.getEditEndereco().getText().toString());
		outState.putString(EDIT_NUMERO, fragment.getEditNumero().getText().toString());
		outState.putString(EDIT_COMPLEMENTO, fragment.getEditComplemento().getText().toString());
		outState.putString(EDIT_BAIRRO, fragment.getEditBairro().getText().toString());
		outState.putString(SPINNER_SEXO, fragment.getSpinnerSexo().getSelectedItem().toString());
		outState.putString(SPINNER_ESTADO, fragment.getTextEstado().getText().toString());
		outState.putString(SPINNER_CIDADE, fragment.getTextCidade().getText().toString());
		outState.putString(ID_ESTADO, idEstado);
		outState.putString(ID_CIDADE, idCidade);
		// carregouFoto is saved on its own because fotoPath stays null for photos that came from
		// the profile cache or a URL.
		outState.putBoolean(CARREGOU_FOTO, carregouFoto);
		outState.putString(BITMAP_FOTO_TAXISTA, fotoPath);
	}

	/**
	 * Puts the screen in its empty state: sexo adapter, and selecione placeholders in the birth
	 * date, state and city labels.
	 */
	private void setaElementosTela() {
		// Sexo
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(fragment.getActivity(),
				android.R.layout.simple_spinner_item, fragment.getActivity().getResources().getStringArray(R.array.array_sexo));
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		fragment.getSpinnerSexo().setAdapter(spinnerArrayAdapter);

		// Data de Nascimento
		fragment.getTextDataNascimento().setText(fragment.getActivity().getText(R.string.selecione));

		// Estado

		fragment.getTextEstado().setText(fragment.getActivity().getText(R.string.selecione_um_estado).toString());

		// Cidade
		fragment.getTextCidade().setText(fragment.getActivity().getText(R.string.selecione_a_cidade).toString());

		// When hosted by DadosCompletoActivity the password card is hidden; while its fields stay
		// empty, the password checks in validaCampos and the password setters in salvaDadosModelo
		// are skipped.
		if (fragment.getActivity() instanceof DadosCompletoActivity) {
			View editSenha = fragment.getViewDadosPessoais().findViewById(R.id.card_view_alterar_senha);
			editSenha.setVisibility(View.GONE);
		}
	}

	private void setaAcoesTela() {
		// Sexo - não precisa setar ação

		fragment.getTextCidade().setClickable(false);
		fragment.getTextEstado().setClickable(false);
		fragment.getTextDataNascimento().setClickable(false);

		fragment.getTextEstado().setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Request code ESCOLHE_ESTADO is handled as a state result in onActivityResult.
					fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), BuscaEstadoCidade.class), Constantes.ESCOLHE_ESTADO);
				}
				return true;
			}
		});

		fragment.getTextCidade().setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					// The city list needs a state id, so without one the user gets a toast and
					// nothing opens.
					if (Util.isNullOrEmpty(idEstado)) {
						Toast.makeText(fragment.getActivity(),
								fragment.getActivity().getResources().getString(R.string.selecione_estado), Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(fragment.getActivity(), ListaCidadesActivity.class);
						// The extra keys tipoBusca and idEstado are what ListaCidadesActivity is
						// given to list the cities of the chosen state.
						intent.putExtra("tipoBusca", false);
						intent.putExtra("idEstado", idEstado);

						// An idEstado of "0" opens nothing and shows no toast.
						if (!idEstado.equals("0")) {
							// Request code ESCOLHE_CIDADE is handled as a city result in onActivityResult.
							fragment.getActivity().startActivityForResult(intent, Constantes.ESCOLHE_CIDADE);
						}
					}
				}

				return true;
			}
		});

		fragment.getTextDataNascimento().setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					try {
						// The label text, read as dd/MM/yyyy, is turned into yyyy-MM-dd and parsed
						// into a Calendar that seeds the picker; an exception from these steps is
						// logged instead of propagating.
						Calendar c = CalendarUtil.INSTANCE.stringToCalendar(getDataNascimentoFormatadaRequisicao(), "yyyy-MM-dd");
						// The property name dataNascimento must match the name propertyChange
						// checks, or the picked date is ignored.
						DatePickerFragment popupData = new DatePickerFragment(c, "dataNascimento");
						popupData.show(fragment.getActivity().getSupportFragmentManager(), "aldevoComanda");
						// Registers this controller so the picker's Calendar reaches
						// propertyChange.
						popupData.addPropertyChangeListener(DadosPessoaisController.this);
					} catch (Exception e) {
						Crashlytics.getInstance().core.logException(e);
					}
				}
				return true;
			}
		});

		fragment.getBtnSalvar().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is written or sent unless every check in validaCampos passes.
				if (validaCampos()) {
					// fragment.dados is filled in place, and that same object is handed to the
					// activity controller to be saved.
					salvaDadosModelo(fragment.dados);

					((MeuPerfilActivity) fragment.getActivity()).getController().salvarDadosAtualizados(fragment.dados, null);

				}

			}
		});

		fragment.getViewDadosPessoais().findViewById(R.id.btn_rotacionar_foto_taxista).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// carregouFoto takes whatever boolean rotacionarImagem returns, so a rotation can
				// also turn it false.
				carregouFoto = BitmapUtil.rotacionarImagem(fragment.getFotoTaxista());
			}
		});

	}

	/**
	 * Fills the form from a loaded model. The photo comes first from the bitmap cached in Taxista;
	 * without one, from the model's photo URL through the Volley ImageLoader.
	 */
	public void setaDados(Dados dados) {
		if (Taxista.getInstance().getFotoPerfilBitmap() != null) {
			try {
				fragment.getFotoTaxista().setImageBitmap(Taxista.getInstance().getFotoPerfilBitmap());
				carregouFoto = true;
			} catch (Exception e) {
				Crashlytics.getInstance().core.logException(e);
			}
		} else if (!Util.isNullOrEmpty(dados.getTaxista().getFoto())) {
			Taxista.getInstance().setFoto(dados.getTaxista().getFoto());
			// getImageListener shows ic_user_default both while loading and on error; carregouFoto
			// is set right away, before the image arrives.
			MyVolley.getImageLoader().get(dados.getTaxista().getFoto(), ImageLoader.getImageListener(fragment.getFotoTaxista(), R.drawable.ic_user_default, R.drawable.ic_user_default));
			carregouFoto = true;
		}
		// Nome
		fragment.getEditNome().setText(dados.getTaxista().getNome());

		// E-mail
		fragment.getEditEmail().setText(dados.getTaxista().getEmail());

		// CPF
		fragment.getEditCpf().setText(dados.getTaxista().getCpf());

		// Contato 1
		fragment.getEditContato1().setText(dados.getTaxista().getTelefone1().trim());

		// Contato 2
		fragment.getEditContato2().setText(dados.getTaxista().getTelefone2().trim());

		// CEP
		fragment.getEditCep().setText(dados.getTaxista().getCep());

		// Endereço
		fragment.getEditEndereco().setText(dados.getTaxista().getEndereco());

		// Número
		fragment.getEditNumero().setText(dados.getTaxista().getNumero());

		// Complemento
		fragment.getEditComplemento().setText(dados.getTaxista().getComplemento());

		// Bairro
		fragment.getEditBairro().setText(dados.getTaxista().getBairro());

		// Data de nascimento
		if (!Util.isNullOrEmpty(dados.getPerfil().getDataNascimento())) {
			// The placeholder is only replaced when the profile has a birth date.
			fragment.getTextDataNascimento().setText(Util.formatarData(dados.getPerfil().getDataNascimento()));
		}

		// Estado
		if (dados.getTaxista().getEstadoResidenciaClasse() != null && !Util.isNullOrEmpty(dados.getTaxista().getEstadoResidenciaClasse().getNome())) {
			// The id and label are updated together, and only when the state has a name; otherwise
			// any earlier idEstado stays.
			idEstado = dados.getTaxista().getEstadoResidenciaClasse().getIdEstado();

			fragment.getTextEstado().setText(dados.getTaxista().getEstadoResidenciaClasse().getNome());
		}

		// Cidade
		if (dados.getTaxista().getCidadeResidenciaClasse() != null && !Util.isNullOrEmpty(dados.getTaxista().getCidadeResidenciaClasse().getCidade())) {
			// Same rule for the city: the id changes only together with a non-empty city name.
			idCidade = dados.getTaxista().getCidadeResidenciaClasse().getIdCidade();
			fragment.getTextCidade().setText(dados.getTaxista().getCidadeResidenciaClasse().getCidade());
		}

		// Sexo
		if (!Util.isNullOrEmpty(dados.getPerfil().getSexo())) {
			String sexo = dados.getPerfil().getSexo();
			// Case-insensitive: "f" selects position 2 and "m" position 1, the reverse of the
			// mapping salvaDadosModelo uses; any other value keeps the current selection.
			if (sexo.equalsIgnoreCase("f")) {
				fragment.getSpinnerSexo().setSelection(2);
			} else if (sexo.equalsIgnoreCase("m")) {
				fragment.getSpinnerSexo().setSelection(1);
			}
		}

		fragment.getEditCep().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				s.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Minimum-age rule: the cutoff is now minus 18 years, and the picked Calendar must compare at
	 * or before it. A date exactly 18 years back passes, and one a day later fails.
	 */
	private boolean isDataNascimentoValida(PropertyChangeEvent evt) {
		Calendar dezoitoAnosEmDias = Calendar.getInstance();
		dezoitoAnosEmDias.add(Calendar.YEAR, -18);

		return (((Calendar) evt.getNewValue()).compareTo(dezoitoAnosEmDias) <= 0);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events with any other property name are ignored.
		if (evt.getPropertyName().equals("dataNascimento")) {
			if (isDataNascimentoValida(evt)) {
				// dd/MM/yyyy is the same pattern getDataNascimentoFormatadaRequisicao parses.
				// Locale.US keeps the digits ASCII whatever the device locale is.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
				fragment.getTextDataNascimento().setText(simpleDateFormat.format(((Calendar) evt.getNewValue()).getTime()));
			} else {
				// A too-recent date leaves the earlier label text in place.
				Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.idade_minima_aviso), Toast.LENGTH_LONG)
						.show();
			}
			// The keyboard is closed whether or not the date was accepted.
			Util.fechaTeclado(fragment.getActivity());
		}

	}

	/**
	 * Converts the label from display format to request format, e.g. text in dd/MM/yyyy comes back
	 * as the same day in yyyy-MM-dd; used both to seed the picker and to fill the model.
	 */
	private String getDataNascimentoFormatadaRequisicao() {
		Date data = Util.getDateFromString(fragment.getTextDataNascimento().getText().toString(), "dd/MM/yyyy");
		return Util.formatDateToString(data, "yyyy-MM-dd");
	}

	/**
	 * Runs every check instead of stopping at the first one. Each failure adds "-" plus a label,
	 * with a newline before it unless it is the first. Missing photo and name give
	 * "-<foto>\n-<nome>". Any message means false and one dialog listing all of them.
	 */
	public boolean validaCampos() {
		String mensagemErro = "";
		boolean valido = false;

		// Foto
		if (!carregouFoto) {
			mensagemErro = "-" + fragment.getActivity().getResources().getString(R.string.foto);
		}
		// Nome
		if (Util.isNullOrEmpty(fragment.getEditNome().getText().toString().trim())) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-" + fragment.getActivity().getResources().getString(R.string.nome);
		}

		// E-mail
		if (Util.isNullOrEmpty(fragment.getEditEmail().getText().toString().trim())) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-"
					+ fragment.getActivity().getResources().getString(R.string.enviar_por_email);
		}

		// CPF
		if (Util.isNullOrEmpty(MaskEditTextCpf.unmask(fragment.getEditCpf().getText().toString().trim()))
				|| MaskEditTextCpf.unmask(fragment.getEditCpf().getText().toString().trim()).length() < 11) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-" + fragment.getActivity().getResources().getString(R.string.cpf);
		}

		// Sexo
		if (fragment.getSpinnerSexo().getSelectedItem().toString().equalsIgnoreCase(fragment.getActivity().getResources().getString(R.string.selecione))) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-" + fragment.getActivity().getResources().getString(R.string.sexo);
		}

		// Data de nascimento
		if (Util.isNullOrEmpty(fragment.getTextDataNascimento().getText().toString().trim())
				|| fragment.getTextDataNascimento().getText().toString().equalsIgnoreCase(fragment.getActivity().getResources().getString(R.string.selecione))) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-"
					+ fragment.getActivity().getResources().getString(R.string.data_de_nascimento);
		}

		// Celular
		String celular = MaskEditTextTelefone.unmask(fragment.getEditContato1().getText().toString().trim());
		// The first phone is required: its unmasked value must have 10 or 11 characters, so an
		// empty field also fails here with the valid-phone message.
		if (celular.length() < 10 || celular.length() > 11) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-Informe um celular válido";
		} else if (Util.isNullOrEmpty(celular)) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-" + fragment.getActivity().getResources().getString(R.string.celular);
		}

		// validar contato
		String contato = MaskEditTextTelefone.unmask(fragment.getEditContato2().getText().toString().trim());
		// The second phone is optional, but when filled it must also have 10 or 11 unmasked
		// characters.
		if (!Util.isNullOrEmpty(contato) && (contato.length() < 10 || contato.length() > 11)) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-Informe um contato válido";
		}

		String senha = fragment.getEditSenha().getText().toString().trim();
		String confSenha = fragment.getEditConfirmarSenha().getText().toString().trim();

		// Only checked when a password was typed; then both the password and its confirmation need
		// at least 6 characters after trimming.
		if (!Util.isNullOrEmpty(senha) && (senha.length() < 6 || confSenha.length() < 6)) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-"
					+ fragment.getActivity().getResources().getString(R.string.minimo_senha);
		}

		// CEP
		if (Util.isNullOrEmpty(fragment.getEditCep().getText().toString().trim())) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-" + fragment.getActivity().getResources().getString(R.string.cep);
		}

		// Endereço
		if (Util.isNullOrEmpty(fragment.getEditEndereco().getText().toString().trim())) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-" + fragment.getActivity().getResources().getString(R.string.endereco);
		}

		// Número
		if (Util.isNullOrEmpty(fragment.getEditNumero().getText().toString().trim())) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-" + fragment.getActivity().getResources().getString(R.string.numero);
		}

		// Bairro
		if (Util.isNullOrEmpty(fragment.getEditBairro().getText().toString().trim())) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-" + fragment.getActivity().getResources().getString(R.string.bairro);
		}

		// Estado
		if (Util.isNullOrEmpty(idEstado)) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-" + fragment.getActivity().getResources().getString(R.string.estado);
		}

		// CIdade
		if (Util.isNullOrEmpty(idCidade)) {
			mensagemErro += (Util.isNullOrEmpty(mensagemErro) ? "" : "\n") + "-" + fragment.getActivity().getResources().getString(R.string.cidade);
		}

		// Apresenta erros
		if (!Util.isNullOrEmpty(mensagemErro)) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
				builder.setMessage(fragment.getActivity().getResources().getText(R.string.dados_obrigatorios) + "\n\n" + mensagemErro);
				builder.setPositiveButton(android.R.string.ok, null);
				// The dialog is skipped when the activity is finishing. A Throwable while building
				// or showing it is logged, and the result is still false.
				if (!fragment.getActivity().isFinishing()) {
					builder.show();
				}
			} catch (Throwable e) {
				Crashlytics.getInstance().core.logException(e);
			}
			valido = false;
		} else {
			valido = Util.isNullOrEmpty(mensagemErro) ? true : false;
		}
		return valido;
	}

	/**
	 * Copies the form into dados. It is expected to run after validaCampos succeeds and writes
	 * over the model's fields in place.
	 */
	public void salvaDadosModelo(Dados dados) {
		if (carregouFoto) {
			try {
				// The cast assumes the photo view holds a BitmapDrawable. If it fails, the
				// exception is logged and the cached bitmaps are not updated, but the Base64
				// encoding below still runs.
				Drawable drawableFoto = fragment.getFotoTaxista().getDrawable();
				Bitmap fotoBitmap = ((BitmapDrawable) drawableFoto).getBitmap();
				dados.getTaxista().setFotoTaxistaBitmap(fotoBitmap);
				Taxista.getInstance().setFotoPerfilBitmap(fotoBitmap);

			} catch (Exception e) {
				Crashlytics.getInstance().core.logException(e);
			}
			// The photo is sent as a Base64 string of the current image view, including any
			// rotation applied.
			dados.getTaxista().setFoto(BitmapUtil.bitmapToBase64(fragment.getFotoTaxista()));

		}
		// Nome
		dados.getTaxista().setNome(fragment.getEditNome().getText().toString().trim());

		// E-mail
		dados.getTaxista().setEmail(fragment.getEditEmail().getText().toString().trim());

		// CPF
		dados.getTaxista().setCpf(MaskEditTextCpf.unmask(fragment.getEditCpf().getText().toString().trim()));

		// Sexo
		dados.getPerfil().setSexo(fragment.getSpinnerSexo().getSelectedItemPosition() == 1 ? "m" : "f");

		// Nascimento
		dados.getPerfil().setDataNascimento(getDataNascimentoFormatadaRequisicao().trim());

		// Contato 1
		dados.getTaxista().setTelefone1(MaskEditTextTelefone.unmask(fragment.getEditContato1().getText().toString().trim()));
		// Both phone country ids are set to "1" whatever number was typed.
		dados.getTaxista().setIdPaisTelefone1("1");
		dados.getTaxista().setIdPaisTelefone2("1");

		// Contato 2
		String contato2 = MaskEditTextTelefone.unmask(fragment.getEditContato2().getText().toString().trim());

		// The second phone is kept only when its unmasked value is longer than 9 characters; a
		// shorter or empty value is stored as "", e.g. 8 digits become "".
		if (!Util.isNullOrEmpty(contato2) && contato2.length() > 9) {
			dados.getTaxista().setTelefone2(contato2);
		} else {
			dados.getTaxista().setTelefone2("");
		}

		// Senha
		if (!Util.isNullOrEmpty(fragment.getEditSenha().getText().toString().trim())) {
			// The password field fills senhaAtual and the confirmation field fills senha. Each is
			// set only when non-empty, so otherwise the model keeps its earlier value.
			dados.getTaxista().setSenhaAtual(fragment.getEditSenha().getText().toString().trim());
		}

		// Confirmar senha
		if (!Util.isNullOrEmpty(fragment.getEditConfirmarSenha().getText().toString().trim())) {
			dados.getTaxista().setSenha(fragment.getEditConfirmarSenha().getText().toString().trim());
		}

		// CEP
		dados.getTaxista().setCep(fragment.getEditCep().getText().toString().trim().replace(".", "").replace("-", ""));

		// Endereço
		dados.getTaxista().setEndereco(fragment.getEditEndereco().getText().toString().trim());

		// Número
		dados.getTaxista().setNumero(fragment.getEditNumero().getText().toString().trim());

		// Complemento
		dados.getTaxista().setComplemento(fragment.getEditComplemento().getText().toString().trim());

		// Bairro
		dados.getTaxista().setBairro(fragment.getEditBairro().getText().toString().trim());

		// Estado
		if (dados.getTaxista().getEstadoResidenciaClasse() != null) {
			dados.getTaxista().getEstadoResidenciaClasse().setIdEstado(idEstado);
			dados.getTaxista().getEstadoResidenciaClasse().setNome(fragment.getTextEstado().getText().toString());
		}
		dados.getTaxista().setEstadoResidencia(idEstado);
		// CIdade
		if (dados.getTaxista().getCidadeResidenciaClasse() != null) {
			dados.getTaxista().getCidadeResidenciaClasse().setIdCidade(idCidade);
			dados.getTaxista().getCidadeResidenciaClasse().setCidade(fragment.getTextCidade().getText().toString());
		}
		dados.getTaxista().setCidadeResidencia(idCidade);
	}

	/**
	 * Only the FOTO type changes anything. The path is kept for onSaveInstanceState, and the
	 * display bitmap is corrected for orientation; when that yields null the uncorrected bitmap is
	 * shown instead.
	 */
	public void onActivityResultFoto(String fotoPath, FotoControler.TipoFoto tipo) {
		switch (tipo) {
		case FOTO:
			this.fotoPath = fotoPath;
			Bitmap bitmap = FotoControler.changeOrientation(fotoPath, ImageUtils.bitmapForDisplay(fotoPath));
			if (bitmap == null) {
				bitmap = ImageUtils.bitmapForDisplay(fotoPath);
			}
			fragment.getFotoTaxista().setImageBitmap(bitmap);
			carregouFoto = true;
			break;
		default:
			break;
		}

	}

	/**
	 * Results with null data are ignored. Request codes ESCOLHE_ESTADO and ESCOLHE_CIDADE must
	 * match the ones the state and city touch listeners pass to startActivityForResult.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case Constantes.ESCOLHE_ESTADO:
				if (resultCode == Activity.RESULT_OK) {
					// The extra keys idEstado and estado must match what BuscaEstadoCidade
					// returns.
					idEstado = data.getExtras().getString("idEstado");
					// Choosing a new state clears the city id and resets the city label to the
					// placeholder, so a city from the earlier state never stays selected.
					idCidade = "";
					fragment.getTextEstado().setText(data.getExtras().getString("estado"));
					fragment.getTextCidade().setText(fragment.getActivity().getResources().getString(R.string.selecione));
				}
				break;
			case Constantes.ESCOLHE_CIDADE:
				if (resultCode == Activity.RESULT_OK) {
					// The extra keys idCidade and cidade must match what ListaCidadesActivity
					// returns; the state id is left unchanged.
					idCidade = data.getExtras().getString("idCidade");
					fragment.getTextCidade().setText(data.getExtras().getString("cidade"));
				}
				break;
			default:
				break;
			}
		}

	}

}
