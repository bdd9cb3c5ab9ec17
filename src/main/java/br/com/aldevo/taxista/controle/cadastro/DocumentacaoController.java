/*
 * Drives a driver-profile documentation form. It fills the fragment's fields from server data and
 * lets the user pick a state, a city and three expiry dates. It tracks the photos of three
 * document kinds, validates the form and writes the edits back into the shared Dados before
 * handing it to the host activity's controller. The constructor sets placeholders, then overwrites
 * them from a saved Bundle, then wires listeners. The host must forward onActivityResult,
 * onActivityResultFoto and onSaveInstanceState. Type ids "1", "2" and "3" (Permissao, CNH, Alvara)
 * link setaDados, getDadosAtualizados and removerDocumento.
 */
package br.com.aldevo.taxista.controle.cadastro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.ListaCidadesActivity;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.activity.semcontroler.BuscaEstadoCidade;
import br.com.aldevo.taxista.controle.FotoControler;
import br.com.aldevo.taxista.fragment.DatePickerFragment;
import br.com.aldevo.taxista.fragment.cadastro.DocumentacaoFragment;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.model.gson.cadastro.Documento;
import br.com.aldevo.taxista.util.CalendarUtil;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.ImageUtils;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;
import br.com.aldevo.taxista.util.mapa.BitmapUtil;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.Crashlytics;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements PropertyChangeListener so that each DatePickerFragment opened by openDialogDatePicker
 * reports the chosen date back through propertyChange.
 */
public class DocumentacaoController implements PropertyChangeListener {

	/**
	 * Every view is read and written through this fragment, so it must already have its views and
	 * activity when the constructor runs.
	 */
	private DocumentacaoFragment fragment;

	/**
	 * The screen shows dates as dd/MM/yyyy, while Documento and CalendarUtil use yyyy-MM-dd;
	 * formatdatayyyymmdd reorders the fields from the first form to the second.
	 */
	private static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	private static final String DATE_FORMAT_DD_MM_YYYY = "dd/MM/yyyy";
	/**
	 * Bundle keys shared by onSaveInstanceState and verificaSavedInstanceState; changing a key on
	 * only one side drops that value when the screen rotates.
	 */
	private static final String EDIT_NUMERO = "editNumero";
	private static final String TEXT_ESTADO = "txtEstado";
	private static final String TEXT_CIDADE = "txtCidade";
	private static final String TEXT_VALIDADE_PERMISSAO = "txtValidadePermissao";
	private static final String TEXT_VALIDADE_CNH = "txtValidadeCNH";
	private static final String TEXT_VALIDADE_ALVARA = "txtValidadeAlvara";
	private static final String ID_CIDADE = "idCidade";
	private static final String ID_ESTADO = "idEstado";
	private static final String BITMAP_FOTO_PERMISSAO = "bitmapFotoPermissao";
	private static final String BITMAP_FOTO_CNH = "bitmapFotoCnh";
	private static final String BITMAP_FOTO_ALVARA = "bitmapFotoAlvara";
	private static final String CARREGOU_FOTO_DOCUMENTO = "carregouFotoDocumento";
	private static final String CARREGOU_FOTO_CNH = "carregouFotoCNH";
	private static final String CARREGOU_FOTO_ALVARA = "carregouFotoAlvara";
	private static final String CARREGOU_FOTO_DOCUMENTO_SERVIDOR = "carregouFotoDocumentoServidor";
	private static final String CARREGOU_FOTO_CNH_SERVIDOR = "carregouFotoCNHServidor";
	private static final String CARREGOU_FOTO_ALVARA_SERVIDOR = "carregouFotoAlvaraServidor";
	private static final String EDIT_NOME = "editNome";

	/**
	 * An empty id means nothing has been chosen yet. An idCidade of "0" means the state changed
	 * and a city must be picked again; validaCampos rejects both.
	 */
	private String idEstado = "";
	private String idCidade = "";
	/**
	 * True when that photo was changed in this session, by a new picture or a rotation;
	 * getDadosAtualizados uses these flags to list documents whose photo was not updated.
	 */
	private boolean carregouFotoDocumento = false;
	private boolean carregouFotoCNH = false;
	private boolean carregouFotoAlvara = false;
	/**
	 * True when that document has some photo, either from the server (setaDados) or from a new
	 * picture; validaCampos requires all three.
	 */
	private boolean carregouFotoDocumentoServidor = false;
	private boolean carregouFotoCNHServidor = false;
	private boolean carregouFotoAlvaraServidor = false;
    /**
     * Holds the type ids whose photo was left unchanged. It is passed with dados to
     * salvarDadosAtualizados.
     */
    private ArrayList<String> documentosQueNaoForamAtualizados = new ArrayList<>();
	@SuppressWarnings("FieldCanBeLocal")
	private final boolean prospectSD;

	public DocumentacaoController(final DocumentacaoFragment fragment, Bundle savedInstanceState) {
		this.fragment = fragment;

        // The list is emptied here and again at the start of each save in getDadosAtualizados,
        // which then appends to it.
        documentosQueNaoForamAtualizados.clear();
		// getTipo() must return non-null here, or equals throws and the constructor fails.
		prospectSD = Taxista.getInstance().getTipo().equals("x");

		//Valor que aparecerao quando abrir a primeira vez
		setaElementosTela();

		//Tratamento qunado girar a tela ou fragment mudar de estado
		verificaSavedInstanceState(savedInstanceState);

		//Configura os listeners de toque e clique da tela
		setaAcoesTela();
	}

	/**
	 * Runs after setaElementosTela, so saved values replace the placeholders. An exception stops
	 * the remaining assignments, leaving the later fields at their defaults, and is only logged.
	 */
	private void verificaSavedInstanceState(Bundle saveInstanceState) {
        if (saveInstanceState != null) {
			try {
                fragment.getEditNumeroDocumentacao().setText(saveInstanceState.getString(EDIT_NUMERO));
				fragment.getTxtEstado().setText(saveInstanceState.getString(TEXT_ESTADO));
				fragment.getTxtCidade().setText(saveInstanceState.getString(TEXT_CIDADE));
				fragment.getTxtValidadePermissao().setText(saveInstanceState.getString(TEXT_VALIDADE_PERMISSAO));
				fragment.getTxtValidadeCNH().setText(saveInstanceState.getString(TEXT_VALIDADE_CNH));
				fragment.getTxtValidadeAlvara().setText(saveInstanceState.getString(TEXT_VALIDADE_ALVARA));
				this.idEstado = saveInstanceState.getString(ID_ESTADO);
				this.idCidade = saveInstanceState.getString(ID_CIDADE);
				// These keys hold file paths, not bitmaps, so each image is decoded again from
				// disk; a key is present only if a local path existed when the state was saved.
				fragment.getFotoPermissao().setImageBitmap(ImageUtils.resizeImage(saveInstanceState.getString(BITMAP_FOTO_PERMISSAO)));
				fragment.getFotoCnh().setImageBitmap(ImageUtils.resizeImage(saveInstanceState.getString(BITMAP_FOTO_CNH)));
				fragment.getFotoAlvara().setImageBitmap(ImageUtils.resizeImage(saveInstanceState.getString(BITMAP_FOTO_ALVARA)));
				// The flags are restored together with the images so that validation and the list
				// of unchanged documents match the state before recreation.
				this.carregouFotoDocumento = saveInstanceState.getBoolean(CARREGOU_FOTO_DOCUMENTO);
				this.carregouFotoCNH = saveInstanceState.getBoolean(CARREGOU_FOTO_CNH);
				this.carregouFotoAlvara = saveInstanceState.getBoolean(CARREGOU_FOTO_ALVARA);
				this.carregouFotoDocumentoServidor = saveInstanceState.getBoolean(CARREGOU_FOTO_DOCUMENTO_SERVIDOR);
				this.carregouFotoCNHServidor = saveInstanceState.getBoolean(CARREGOU_FOTO_CNH_SERVIDOR);
				this.carregouFotoAlvaraServidor = saveInstanceState.getBoolean(CARREGOU_FOTO_ALVARA_SERVIDOR);
			} catch (Exception e) {
				Crashlytics.getInstance().core.logException(e);
			}
		}
	}

	/**
	 * Writes exactly the keys read back by verificaSavedInstanceState; the host fragment must call
	 * it from its own onSaveInstanceState.
	 */
	public void onSaveInstanceState(Bundle outState) {
		try {
			outState.putString(EDIT_NUMERO, fragment.getEditNumeroDocumentacao().getText().toString());
			outState.putString(TEXT_ESTADO, fragment.getTxtEstado().getText().toString());
			outState.putString(TEXT_CIDADE, fragment.getTxtCidade().getText().toString());
			outState.putString(TEXT_VALIDADE_PERMISSAO, fragment.getTxtValidadePermissao().getText().toString());
			outState.putString(TEXT_VALIDADE_CNH, fragment.getTxtValidadeCNH().getText().toString());
			outState.putString(TEXT_VALIDADE_ALVARA, fragment.getTxtValidadeAlvara().getText().toString());

			outState.putString(ID_ESTADO, this.idEstado);
			outState.putString(ID_CIDADE, this.idCidade);

			// Only photos picked locally have a path. A photo shown from the server writes nothing
			// here, so only its flags are carried across.
			if (!Util.isNullOrEmpty(fragment.getPathDocumento())) {
				outState.putString(BITMAP_FOTO_PERMISSAO, fragment.getPathDocumento());
			}
			if (!Util.isNullOrEmpty(fragment.getPathCnh())) {
				outState.putString(BITMAP_FOTO_CNH, fragment.getPathCnh());
			}
			if (!Util.isNullOrEmpty(fragment.getPathAlvara())) {
				outState.putString(BITMAP_FOTO_ALVARA, fragment.getPathAlvara());
			}

			outState.putBoolean(CARREGOU_FOTO_DOCUMENTO, this.carregouFotoDocumento);
			outState.putBoolean(CARREGOU_FOTO_CNH, this.carregouFotoCNH);
			outState.putBoolean(CARREGOU_FOTO_ALVARA, this.carregouFotoAlvara);
			outState.putBoolean(CARREGOU_FOTO_DOCUMENTO_SERVIDOR, this.carregouFotoDocumentoServidor);
			outState.putBoolean(CARREGOU_FOTO_CNH_SERVIDOR, this.carregouFotoCNHServidor);
			outState.putBoolean(CARREGOU_FOTO_ALVARA_SERVIDOR, this.carregouFotoAlvaraServidor);
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	/**
	 * These placeholders matter: validaCampos treats a validity date as unset while its text still
	 * equals R.string.selecione, compared case-insensitively.
	 */
	private void setaElementosTela() {
		fragment.getTxtEstado().setText(fragment.getActivity().getText(R.string.selecione_um_estado).toString());

		fragment.getTxtCidade().setText(fragment.getActivity().getText(R.string.selecione_a_cidade).toString());

		fragment.getTxtValidadePermissao().setText(fragment.getActivity().getText(R.string.selecione).toString());
		fragment.getTxtValidadeCNH().setText(fragment.getActivity().getText(R.string.selecione).toString());
		fragment.getTxtValidadeAlvara().setText(fragment.getActivity().getText(R.string.selecione).toString());
	}

	/**
	 * The text fields are made non-clickable and driven by touch listeners that act only on
	 * ACTION_UP. The listeners return true, consuming every event so no other handler on the view
	 * sees it.
	 */
	private void setaAcoesTela() {

		fragment.getTxtEstado().setClickable(false);
		fragment.getTxtCidade().setClickable(false);

		fragment.getTxtEstado().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// When prospectSD is false the touch is still consumed and nothing opens, so
					// the state and city stay read-only.
					if (prospectSD) {
						// Request code ESCOLHE_ESTADO must match the state branch in onActivityResult.
						fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), BuscaEstadoCidade.class), Constantes.ESCOLHE_ESTADO);
					}
				}
				return true;
			}
		});

		fragment.getTxtCidade().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (prospectSD) {
						// A city list needs a state id, so with no state a toast asks for one
						// first.
						if (Util.isNullOrEmpty(idEstado)) {
							Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.selecione_estado), Toast.LENGTH_LONG).show();
						} else {
							Intent it = new Intent(fragment.getActivity(), ListaCidadesActivity.class);
							it.putExtra("tipoBusca", false);
							it.putExtra("idEstado", idEstado);
							// A state id of "0" opens nothing and shows no message.
							if (!idEstado.equals("0")) {
								// Request code ESCOLHE_CIDADE must match the city branch in onActivityResult.
								fragment.getActivity().startActivityForResult(it, Constantes.ESCOLHE_CIDADE);
							}
						}
					}
				}
				return true;
			}
		});

		fragment.getBtnSalvar().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save flow: validate first; only a complete form is copied into fragment.dados
				// and sent. The cast below assumes the host activity is MeuPerfilActivity; any
				// other host throws ClassCastException.
				boolean hasDadosCompletos = validaCampos();
				if (hasDadosCompletos) {
					// Must run before salvarDadosAtualizados, because it rewrites dados and
					// refills documentosQueNaoForamAtualizados, both of which are passed on.
					getDadosAtualizados(fragment.dados);
					((MeuPerfilActivity) fragment.getActivity()).getController().salvarDadosAtualizados(fragment.dados, documentosQueNaoForamAtualizados);
				}
			}
		});

		fragment.getTxtValidadePermissao().setClickable(false);
		fragment.getTxtValidadePermissao().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The shown dd/MM/yyyy text is converted back to yyyy-MM-dd so the picker
					// opens at the current value. The tag "dataVencimento" must match the case in
					// propertyChange.
					openDialogDatePicker(CalendarUtil.INSTANCE.stringToCalendar(formatdatayyyymmdd(fragment.getTxtValidadePermissao().getText().toString()), DATE_FORMAT_YYYY_MM_DD), "dataVencimento");
				}
				return true;
			}
		});

		fragment.getTxtValidadeCNH().setClickable(false);
		fragment.getTxtValidadeCNH().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The tag "validadeCNH" routes the picked date to the CNH field in
					// propertyChange.
					openDialogDatePicker(CalendarUtil.INSTANCE.stringToCalendar(formatdatayyyymmdd(fragment.getTxtValidadeCNH().getText().toString()), DATE_FORMAT_YYYY_MM_DD), "validadeCNH");
				}
				return true;
			}
		});

		fragment.getTxtValidadeAlvara().setClickable(false);
		fragment.getTxtValidadeAlvara().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The tag "validadeAlvara" routes the picked date to the Alvara field in
					// propertyChange.
					openDialogDatePicker(CalendarUtil.INSTANCE.stringToCalendar(formatdatayyyymmdd(fragment.getTxtValidadeAlvara().getText().toString()), DATE_FORMAT_YYYY_MM_DD), "validadeAlvara");
				}
				return true;
			}
		});


        // A rotation counts as a local change when rotacionarImagem returns true, so the rotated
        // photo is not listed as unchanged on save; the Servidor flag is left as it is.
        fragment.getViewDocumentacao().findViewById(R.id.btn_rotacionar_permissao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				carregouFotoDocumento = BitmapUtil.rotacionarImagem(fragment.getFotoPermissao());
			}
		});

		fragment.getViewDocumentacao().findViewById(R.id.btn_rotacionar_cnh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                carregouFotoCNH = BitmapUtil.rotacionarImagem(fragment.getFotoCnh());
			}
		});

		fragment.getViewDocumentacao().findViewById(R.id.btn_rotacionar_alvara).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				carregouFotoAlvara = BitmapUtil.rotacionarImagem(fragment.getFotoAlvara());
			}
		});
	}

	//Chama a tela de escolher data e escuta a data escolhida
	private void openDialogDatePicker(Calendar dateCalendar, String tag) {
		// The same tag names the fragment in the manager and becomes the property name of the
		// change event. The listener is added right after show, which works because an event is
		// only fired once the user picks a date.
		DatePickerFragment newFragment = new DatePickerFragment(dateCalendar, tag);
		newFragment.show(fragment.getActivity().getSupportFragmentManager(), tag);
		newFragment.addPropertyChangeListener(this);
	}

	//Formata data para padrão yyyy-MM-dd
	private String formatdatayyyymmdd(String data) {
		// Parses the displayed day-month-year text and formats it again as year-month-day; what
		// comes back for placeholder text depends on the Util helpers.
		Date dataConvertida = Util.getDateFromString(data, DATE_FORMAT_DD_MM_YYYY);
		String dataFormatada = Util.formatDateToString(dataConvertida, DATE_FORMAT_YYYY_MM_DD);
		return dataFormatada;
	}

	/**
	 * Only documents of types "1" to "3" are applied; any other type is skipped. The Servidor flag
	 * is set for each matching document, whether or not it carries a photo.
	 */
	public void setaDados(Dados dados) {
		try {
			for (Documento documento : dados.getDocumentos()) {
				switch (documento.getIdTaxistaDocumentoTipo()) {
					case "1":
						tratarFotoCarregada(documento, fragment.getFotoPermissao(), fragment.getTxtValidadePermissao());
						carregouFotoDocumentoServidor = true;
						break;

					case "2":
						tratarFotoCarregada(documento, fragment.getFotoCnh(), fragment.getTxtValidadeCNH());
						carregouFotoCNHServidor = true;
						break;

					case "3":
						tratarFotoCarregada(documento, fragment.getFotoAlvara(), fragment.getTxtValidadeAlvara());
						carregouFotoAlvaraServidor = true;
						break;
				}
			}
		} catch (Throwable e) {
			Crashlytics.getInstance().core.logException(e);
		}
		// This line is outside the try, so a null Taxista throws from here.
		fragment.getEditNumeroDocumentacao().setText(dados.getTaxista().getDocumento());

		// The state is replaced only when a non-empty name exists; otherwise the placeholder and
		// empty idEstado remain, and validation will ask for a state.
		if (dados.getTaxista().getEstadoClasse() != null && !Util.isNullOrEmpty(dados.getTaxista().getEstadoClasse().getNome())) {
			idEstado = dados.getTaxista().getEstadoClasse().getIdEstado();
			fragment.getTxtEstado().setText(dados.getTaxista().getEstadoClasse().getNome());
		}

		if (dados.getTaxista().getCidadeClasse() != null && !Util.isNullOrEmpty(dados.getTaxista().getCidadeClasse().getCidade())) {
			idCidade = dados.getTaxista().getCidadeClasse().getIdCidade();
			fragment.getTxtCidade().setText(dados.getTaxista().getCidadeClasse().getCidade());
		}
	}

	private void tratarFotoCarregada(final Documento documento, final ImageView imageView, final TextView textView) {

		// An in-memory bitmap wins over the URL. getDadosAtualizados stores one on each Documento,
		// so a second fill needs no download.
		if (documento.getFotoBitmap() != null) {
			imageView.setImageBitmap(documento.getFotoBitmap());
		} else if (!Util.isNullOrEmpty(documento.getFoto())) {
			// Volley's ImageLoader can call onResponse straight away with a null bitmap when the
			// image is not cached, so the default icon shows until the download calls it again
			// with the image.
			MyVolley.getImageLoader().get(documento.getFoto(), new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
					try {
						if (imageContainer.getBitmap() != null) {
							imageView.setImageBitmap(imageContainer.getBitmap());
						} else {
							imageView.setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_user_default));
						}
					} catch (Exception e) {
						Crashlytics.getInstance().core.logException(e);
					}
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// On a failed download the error is logged and a generic document icon
					// replaces the photo.
					Crashlytics.getInstance().core.logException(volleyError);
					try {
						if (fragment != null) {
							imageView.setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_documento));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		// The expiry date is shown only when Util.formatarData yields text; otherwise the field
		// keeps its placeholder, and validation will ask for that date.
		if (!Util.isNullOrEmpty(documento.getDataValidade())) {
			String formattedDate = Util.formatarData(documento.getDataValidade());
			if (!Util.isNullOrEmpty(formattedDate)) {
				textView.setText(formattedDate);
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String out = "";
		DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_DD_MM_YYYY, Locale.US);
		Calendar selectedCalendar = (Calendar) evt.getNewValue();
		out = dateFormat.format(selectedCalendar.getTime());

		if (fragment != null && fragment.getActivity() != null) {
			switch (evt.getPropertyName()) {
				case "dataVencimento":
					fragment.getTxtValidadePermissao().setText(out);
					break;

				case "validadeCNH":
					fragment.getTxtValidadeCNH().setText(out);
					break;

				case "validadeAlvara":
					fragment.getTxtValidadeAlvara().setText(out);
					break;
			}
		}
		// The keyboard is closed after every pick.
		Util.fechaTeclado(fragment.getActivity());
	}

	/**
	 * A new picture sets both flags for its kind: it counts as a local change and as present for
	 * validation. Its path is kept on the fragment so onSaveInstanceState can save it.
	 */
	public void onActivityResultFoto(String caminho, FotoControler.TipoFoto tipoFoto) {
		switch (tipoFoto) {
			case DOCUMENTO:
				fragment.getFotoPermissao().setImageBitmap(ImageUtils.resizeImage(caminho));
				fragment.setPathDocumento(caminho);
				this.carregouFotoDocumento = true;
				this.carregouFotoDocumentoServidor = true;
				break;

			case CNH:
				fragment.getFotoCnh().setImageBitmap(ImageUtils.resizeImage(caminho));
				fragment.setPathCnh(caminho);
				this.carregouFotoCNH = true;
				this.carregouFotoCNHServidor = true;
				break;

			case ALVARA:
				fragment.getFotoAlvara().setImageBitmap(ImageUtils.resizeImage(caminho));
				fragment.setPathAlvara(caminho);
				this.carregouFotoAlvara = true;
				this.carregouFotoAlvaraServidor = true;
				break;
		}
	}

	/**
	 * Handles only the two picker request codes, and only with RESULT_OK; a cancelled picker
	 * leaves the ids and texts unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case (Constantes.ESCOLHE_ESTADO):
				//Estado
				if (resultCode == Activity.RESULT_OK) {
					idEstado = data.getExtras().getString("idEstado");
					// A new state resets the city id to "0" and its text to the generic
					// placeholder, so validaCampos forces a new city pick.
					idCidade = "0";
					fragment.getTxtEstado().setText(data.getExtras().getString("estado"));
					fragment.getTxtCidade().setText(fragment.getActivity().getResources().getString(R.string.selecione));
				}
				break;
			case (Constantes.ESCOLHE_CIDADE):
				//Cidades
				if (resultCode == Activity.RESULT_OK) {
					idCidade = data.getExtras().getString("idCidade");
					fragment.getTxtCidade().setText(data.getExtras().getString("cidade"));
				}
				break;
		}
	}

	/**
	 * Collects every missing item into one message, one "-" prefixed line each. For example, no
	 * state and no CNH photo give "-" plus the state label, a newline, then "-" plus the CNH photo
	 * label in upper case. Any missing item makes the result false.
	 */
	public boolean validaCampos() {
		// Faz a validacao dos dados dos usuario
		boolean result = true;
		String msg = "";

		if (Util.isNullOrEmpty(idEstado)) {
			msg = "-" + fragment.getActivity().getResources().getString(R.string.estado);
		}

		if (Util.isNullOrEmpty(idCidade) || idCidade.equals("0")) {
			// A newline goes in only when the message already has content, so the first item has
			// no leading break.
			msg += Util.isNullOrEmpty(msg) ? "" : "\n";
			msg += "-" + fragment.getActivity().getResources().getString(R.string.cidade);
		}

        if (Util.isNullOrEmpty(fragment.getEditNumeroDocumentacao().getText().toString().trim())) {
			msg += Util.isNullOrEmpty(msg) ? "" : "\n";
			msg += "-" + fragment.getActivity().getResources().getString(R.string.numero);
		}

		// A date counts as missing only while its text still equals the placeholder; any other
		// text passes.
		if (fragment.getTxtValidadePermissao().getText().toString().equalsIgnoreCase(fragment.getActivity().getString(R.string.selecione))) {
			msg += Util.isNullOrEmpty(msg) ? "" : "\n";
			msg += "-" + fragment.getActivity().getResources().getString(R.string.validade_documento_minusculo);
		}

		if (fragment.getTxtValidadeCNH().getText().toString().equalsIgnoreCase(fragment.getActivity().getString(R.string.selecione))) {
			msg += Util.isNullOrEmpty(msg) ? "" : "\n";
			msg += "-" + fragment.getActivity().getResources().getString(R.string.validade_cnh_minusculo);
		}

		if (fragment.getTxtValidadeAlvara().getText().toString().equalsIgnoreCase(fragment.getActivity().getString(R.string.selecione))) {
			msg += Util.isNullOrEmpty(msg) ? "" : "\n";
			msg += "-" + fragment.getActivity().getResources().getString(R.string.validade_alvara_minusculo);
		}

		// The photo checks use the Servidor flags, so an existing server photo is enough and no
		// new picture is required.
		if (!carregouFotoDocumentoServidor) {
			msg += Util.isNullOrEmpty(msg) ? "" : "\n";
			msg += "-" + fragment.getActivity().getResources().getString(R.string.foto_da_permissao);
		}

		if (!carregouFotoCNHServidor) {
			msg += Util.isNullOrEmpty(msg) ? "" : "\n";
			msg += "-" + fragment.getActivity().getResources().getString(R.string.foto_da_cnh).toUpperCase();
		}

		if (!carregouFotoAlvaraServidor) {
			msg += Util.isNullOrEmpty(msg) ? "" : "\n";
			msg += "-" + fragment.getActivity().getResources().getString(R.string.foto_da_alvar);
		}

		if (!Util.isNullOrEmpty(msg)) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
				builder.setMessage(fragment.getActivity().getResources().getText(R.string.dados_obrigatorios) + "\n\n" + msg);
				builder.setPositiveButton(android.R.string.ok, null);
				// When the activity is finishing the dialog is skipped, but validation still
				// fails.
				if (!fragment.getActivity().isFinishing()) {
					builder.show();
				}
			} catch (Throwable e) {
				Crashlytics.getInstance().core.logException(e);
			}
			result = false;
		} else {
			result = Util.isNullOrEmpty(msg);
		}
		return result;
	}

	/**
	 * Mutates dados in place and rebuilds the list of unchanged documents from scratch.
	 */
	public void getDadosAtualizados(Dados dados) {
		documentosQueNaoForamAtualizados.clear();
		// The nested state and city objects are updated only if present; the flat id fields are
		// always set.
		if (dados.getTaxista().getEstadoClasse() != null) {
			dados.getTaxista().getEstadoClasse().setIdEstado(idEstado);
			dados.getTaxista().getEstadoClasse().setNome(fragment.getTxtEstado().getText().toString());
		}
		dados.getTaxista().setEstado(idEstado);

		if (dados.getTaxista().getCidadeClasse() != null) {
			dados.getTaxista().getCidadeClasse().setIdCidade(idCidade);
			dados.getTaxista().getCidadeClasse().setCidade(fragment.getTxtCidade().getText().toString());
		}
		dados.getTaxista().setCidade(idCidade);

        dados.getTaxista().setDocumento(fragment.getEditNumeroDocumentacao().getText().toString().trim());

		// For each type: build a fresh Documento, remove any old one of that type, then fill its
		// photo from what the image view shows now.
		Documento documento1 = new Documento();
		documento1.setIdTaxistaDocumentoTipo("1");
		String campoValidadePermisao = fragment.getTxtValidadePermissao().getText().toString();
		String campoValidadePermisaoFormatado = formatdatayyyymmdd(campoValidadePermisao);
		documento1.setDataValidade(campoValidadePermisaoFormatado);
		// Removing first keeps one Documento per type even after repeated saves.
		removerDocumento(dados, "1");
		try {
			// The photo is encoded from the image view itself. If the drawable is not a
			// BitmapDrawable the cast throws; the catch logs it, and this Documento keeps its
			// Base64 text but gets no bitmap.
			String campo1 = BitmapUtil.bitmapToBase64(fragment.getFotoPermissao());
			documento1.setFoto(campo1);
			// The bitmap is kept on the Documento so tratarFotoCarregada can show it again without
			// a download.
			Bitmap bitmap = ((BitmapDrawable) fragment.getFotoPermissao().getDrawable()).getBitmap();
			documento1.setFotoBitmap(bitmap);
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
        // The flags are not reset after a save, so a photo changed once stays off this list on
        // later saves.
        if (!carregouFotoDocumento) {
            documentosQueNaoForamAtualizados.add("1");
		}

		Documento documento2 = new Documento();
		documento2.setIdTaxistaDocumentoTipo("2");
		documento2.setDataValidade(formatdatayyyymmdd(fragment.getTxtValidadeCNH().getText().toString()));
		removerDocumento(dados, "2");
		try {
			documento2.setFoto(BitmapUtil.bitmapToBase64(fragment.getFotoCnh()));
			Bitmap bitmap = ((BitmapDrawable) fragment.getFotoCnh().getDrawable()).getBitmap();
			documento2.setFotoBitmap(bitmap);
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
        if (!carregouFotoCNH) {
            documentosQueNaoForamAtualizados.add("2");
		}

		Documento documento3 = new Documento();
		documento3.setIdTaxistaDocumentoTipo("3");
		documento3.setDataValidade(formatdatayyyymmdd(fragment.getTxtValidadeAlvara().getText().toString()));
		removerDocumento(dados, "3");
		try {
			documento3.setFoto(BitmapUtil.bitmapToBase64(fragment.getFotoAlvara()));
			Bitmap bitmap = ((BitmapDrawable) fragment.getFotoAlvara().getDrawable()).getBitmap();
			documento3.setFotoBitmap(bitmap);
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
        if (!carregouFotoAlvara) {
            documentosQueNaoForamAtualizados.add("3");
		}

		// All three are appended after every removal, so the list ends with types "1", "2" and "3"
		// in that order.
		dados.getDocumentos().add(documento1);
		dados.getDocumentos().add(documento2);
		dados.getDocumentos().add(documento3);
	}

	/**
	 * Matches ids after trimming and ignoring case. A null id throws inside the loop and, once
	 * caught, nothing is removed.
	 */
	private void removerDocumento(final Dados dados, final String tipoDoc) {
		try {
			ArrayList<Documento> arrayDocumentosParaRemover = new ArrayList<>();
			for (Documento documento : dados.getDocumentos()) {
				if(documento.getIdTaxistaDocumentoTipo().trim().equalsIgnoreCase(tipoDoc)){
					arrayDocumentosParaRemover.add(documento);
				}
			}
			// Matches are gathered first and removed afterwards, because removing from the list
			// while iterating it throws ConcurrentModificationException.
			if (!arrayDocumentosParaRemover.isEmpty()) {
				dados.getDocumentos().removeAll(arrayDocumentosParaRemover);
			}
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}
}
