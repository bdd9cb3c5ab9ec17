/*
 * A screen for recording a divergence about a passenger. The activity only binds the form's views
 * and exposes them through getters. DivergenciaControler is created with the activity and started
 * in onCreate once the views are bound. The back key is ignored while the controller reports
 * changed data.
 */
package br.com.aldevo.taxista.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.DivergenciaControler;
import br.com.aldevo.taxista.util.Util;

public class DivergenciaActivity extends Activity {
	private TextView nome;
	private ImageView foto;
	private TextView carroplaca;
	private RelativeLayout relativefavorito;
	private RelativeLayout relativebloquear;
	private Button block_off;
	private Button block_on;
	private EditText comentario;
	private TextView avaliado_por;
	/**
	 * Created in the constructor, so it exists before onCreate starts it and before onBackPressed
	 * can query it.
	 */
	private DivergenciaControler divergenciaControler;
	private Button btnSalvarDivergencia;
	private Spinner spinnerDivergencia;

	public DivergenciaActivity() {
		divergenciaControler = new DivergenciaControler();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_divergencia_activity);
		Util.montaToolbar(this, this.getTitle().toString());
		// Must run before startControler: every getter returns null until these lookups have been
		// done.
		this.inicializate();
		this.divergenciaControler.startControler(this);
	}

	private void inicializate() {
		this.nome = (TextView) this.findViewById(R.id.nomepassageiro);
		this.foto = (ImageView) this.findViewById(R.id.foto_divergencia);
		this.carroplaca = (TextView) this.findViewById(R.id.carroplaca);
		this.relativefavorito = (RelativeLayout) this.findViewById(R.id.relativefavorito);
		this.relativebloquear = (RelativeLayout) this.findViewById(R.id.relativebloquear);
		this.block_off = (Button) this.findViewById(R.id.bloqueado_off);
		this.block_on = (Button) this.findViewById(R.id.bloqueado_on);
		this.comentario = (EditText) this.findViewById(R.id.comentario);
		this.avaliado_por = (TextView) this.findViewById(R.id.avaliado_por);
		this.btnSalvarDivergencia = (Button) this.findViewById(R.id.btn_salvar_divergencia);
		this.spinnerDivergencia = (Spinner) this.findViewById(R.id.spinner_divergencia);
	}

	/**
	 * Returning without calling super swallows the back press. The activity closes here only when
	 * alterouDados returns false.
	 */
	@Override
	public void onBackPressed() {
		if (!this.divergenciaControler.alterouDados()) {
			super.onBackPressed();
		}
	}


	/**
	 * These getters are the controller's only access to the form. They return null before onCreate
	 * has run inicializate.
	 */
	public android.widget.TextView getNome() {
		return nome;
	}

	public android.widget.ImageView getFoto() {
		return foto;
	}

	public android.widget.TextView getCarroplaca() {
		return carroplaca;
	}

	public android.widget.RelativeLayout getRelativefavorito() {
		return relativefavorito;
	}

	public android.widget.RelativeLayout getRelativebloquear() {
		return relativebloquear;
	}

	public Button getBlock_off() {
		return block_off;
	}

	public Button getBlock_on() {
		return block_on;
	}

	public android.widget.EditText getComentario() {
		return comentario;
	}

	public android.widget.TextView getAvaliado_por() {
		return avaliado_por;
	}

	public Button getBtnSalvarDivergencia() {
		return btnSalvarDivergencia;
	}

	public Spinner getSpinnerDivergencia() {
		return spinnerDivergencia;
	}
}
