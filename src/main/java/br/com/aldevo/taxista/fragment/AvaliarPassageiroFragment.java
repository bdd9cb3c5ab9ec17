/*
 * Shows the passenger rating screen. onCreateView only inflates, and set-up waits for
 * onActivityCreated. There the evaluation model is read from the arguments, the widgets are looked
 * up, and an AvaliarPassageiroFragmentController is built with this fragment, so the controller
 * finds both the model and the getters filled. The public fields and getters are the controller's
 * way into the screen.
 */
package br.com.aldevo.taxista.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.AvaliarPassageiroFragmentController;
import br.com.aldevo.taxista.model.AvaliacaoModel;

/**
 * 
 * Classe criada para tratar a tela AvaliarPassageiro que é um Fragment
 *
 */
public class AvaliarPassageiroFragment extends Fragment {
	
	private RatingBar ratingBar;
	private Button btnAvaliar;
	private LinearLayout btnBloqueado,btnFavorito;
	private EditText comentario;
	private RelativeLayout relativeAvaliarPassageiro;
	private TextView nomePassageiro;
	public ProgressDialog progressDialog;
	public View view;
	public Bundle bundle;
	public AvaliacaoModel avaliacaoModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_avaliar_passageiro, container, false);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bundle = getArguments();
		// Arguments must be present and carry a parcelable under "detalhesAvaliacao"; a fragment
		// created without arguments fails here with a NullPointerException.
		avaliacaoModel = bundle.getParcelable("detalhesAvaliacao");
		inicializate();	
		@SuppressWarnings("unused")
		AvaliarPassageiroFragmentController chamadaController = new AvaliarPassageiroFragmentController(this);
	}

	private void inicializate() {
		relativeAvaliarPassageiro = (RelativeLayout) view.findViewById(R.id.avaliar_passageiro);
		relativeAvaliarPassageiro.setFocusable(true);
		// Apart from the root layout, widgets are found through the activity rather than through
		// view. That only works once this fragment's view is part of the activity's hierarchy,
		// which is why the lookup waits for onActivityCreated.
		ratingBar = (RatingBar)getActivity().findViewById(R.id.ratingavaliar);
		btnAvaliar = (Button) getActivity().findViewById(R.id.btn_avaliar_passageiro);
		btnBloqueado = (LinearLayout) getActivity().findViewById(R.id.linear_bloqueado);
		btnFavorito = (LinearLayout) getActivity().findViewById(R.id.linear_favorito);
		comentario = (EditText) getActivity().findViewById(R.id.comentario);
		nomePassageiro = (TextView) getActivity().findViewById(R.id.nome_passageiro);
		
	}

	public TextView getNomePassageiro() {
		return nomePassageiro;
	}
	
	public LinearLayout getBtnBloqueado() {
		// Retries the lookup when the cached reference is null, for example when called before
		// inicializate; the result is still null if the activity has no such view.
		if(btnBloqueado!=null){
			return btnBloqueado;
		}else{
			btnBloqueado = (LinearLayout)getActivity().findViewById(R.id.linear_bloqueado);
			return btnBloqueado;
		}		
	}

	public LinearLayout getBtnFavorito() {
		if(btnFavorito!=null){
			return btnFavorito;
		}else{
			btnFavorito = (LinearLayout)getActivity().findViewById(R.id.linear_favorito);
			return btnFavorito;
		}		
	}

	public EditText getComentario() {
		return comentario;
	}

	public RelativeLayout getRelativeAvaliarPassageiro() {
		return relativeAvaliarPassageiro;
	}

	public RatingBar getRatingBar() {
		return ratingBar;
	}

	
	public Button getBtnAvaliar() {
		return btnAvaliar;
	}
}
