/*
 * Drives a passenger rating panel. The constructor reads the rating details from the fragment's
 * arguments, fills in the photo and name, wires the favourite, block, submit and dismiss taps, and
 * shows the panel. It then asks the server whether this passenger was already rated and, if so,
 * prefills the stars, toggles and comment. The favourite and blocked buttons keep their state in a
 * string tag, "1" for on and "0" for off; trocarLayout flips that tag along with the icon alpha
 * and text colour. Turning either button on by a tap first resets both to off, so the other is
 * cleared. Apart from the fragment reference the controller holds no state: bundle, model and
 * progress dialog live in fields of the fragment.
 */
package br.com.aldevo.taxista.controle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.communication.request.AvaliarPassageiroRequest;
import br.com.aldevo.taxista.communication.request.VerificaAvaliacaoPassageiroRequest;
import br.com.aldevo.taxista.communication.service.AvaliacaoService;
import br.com.aldevo.taxista.enums.Identifier;
import br.com.aldevo.taxista.fragment.AvaliarPassageiroFragment;
import br.com.aldevo.taxista.model.AvaliacaoModel;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class AvaliarPassageiroFragmentController {

	/**
	 * Fragment whose public fields (bundle, avaliacaoModel, progressDialog) and view getters this
	 * controller reads and writes; every step goes through it.
	 */
	private AvaliarPassageiroFragment avaliarPassageiroFragment;
	
	/**
	 * Needs the fragment's arguments and views to be available when constructed, since it reads
	 * the bundle and fills the views right away.
	 */
	public AvaliarPassageiroFragmentController(AvaliarPassageiroFragment avaliarPassageiroFragment) {
		this.avaliarPassageiroFragment = avaliarPassageiroFragment;
		this.avaliarPassageiroFragment.bundle = this.avaliarPassageiroFragment.getArguments();
		// A missing "detalhesAvaliacao" entry leaves the model null, and mostrarTelaDeAvaliacao
		// then does nothing, so the panel keeps whatever visibility it had.
		this.avaliarPassageiroFragment.avaliacaoModel = this.avaliarPassageiroFragment.bundle.getParcelable("detalhesAvaliacao");
		mostrarTelaDeAvaliacao(avaliarPassageiroFragment.getActivity());
	}

	private void mostrarTelaDeAvaliacao(Activity activity) {
		if (this.avaliarPassageiroFragment.avaliacaoModel != null) {
			// Forces both buttons to off: the tags are set to "1" and then toggled, so each ends
			// at "0" with a dimmed icon, whatever state a previous rating left.
			setLimparBtnAvaliar(activity);
			
			// Loads the photo from the model's URL asynchronously; the user icon shows while
			// loading and stays if the load fails.
			MyVolley.getImageLoader().get(
					this.avaliarPassageiroFragment.avaliacaoModel.getFoto(), 
					ImageLoader.getImageListener(
							(ImageView) this.avaliarPassageiroFragment.getRelativeAvaliarPassageiro().findViewById(R.id.foto_passageiro_avaliacao), 
							R.drawable.ico_usuario, 
							R.drawable.ico_usuario
						)
					);
			this.avaliarPassageiroFragment.getNomePassageiro().setText(this.avaliarPassageiroFragment.avaliacaoModel.getNome());
			// Cleared so text from a previous passenger does not carry over; the server check may
			// refill it later.
			this.avaliarPassageiroFragment.getComentario().setText("");
			this.avaliarPassageiroFragment.getBtnFavorito().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tag "1" means already favourite, so a tap just switches it off; otherwise
					// alertaFavorito decides whether a confirmation is needed before switching it
					// on.
					if (avaliarPassageiroFragment.getBtnFavorito().getTag().equals("1")) {
						trocarLayout("_favorito", activity);
					} else {
						alertaFavorito(activity, avaliarPassageiroFragment.getRatingBar());
					}
				}
			});
			
			this.avaliarPassageiroFragment.getBtnBloqueado().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unblocking switches off at once, while blocking always goes through the
					// confirmation in dialogBlock.
					if (avaliarPassageiroFragment.getBtnBloqueado().getTag().equals("1")) {
						trocarLayout("_bloqueado", activity);
					} else {
						dialogBlock(activity, avaliarPassageiroFragment.getRatingBar());
					}
				}
			});
			
			this.avaliarPassageiroFragment.getBtnAvaliar().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						String passageiroBloqueado = (String) avaliarPassageiroFragment.getBtnBloqueado().getTag();
						String passageiroFavorito = (String) avaliarPassageiroFragment.getBtnFavorito().getTag();
						float notaUsuario = avaliarPassageiroFragment.getRatingBar().getRating();
						
						// A rating of 0 means no star was chosen; the panel stays open and shows a
						// prompt.
						if (notaUsuario == 0) {
							Util.mostraMensagem(activity, activity.getResources().getString(R.string.nota_branco), null);
						} else if ((notaUsuario < 3) || (passageiroBloqueado.equalsIgnoreCase("1"))) {
							// Scores below 3, or any score with block on, require a comment: 2
							// stars with empty text shows a prompt and sends nothing, and 4 stars
							// with block on also needs text.
							if (Util.isNullOrEmpty(avaliarPassageiroFragment.getComentario().getText().toString())) {
								Util.mostraMensagem(activity, activity.getResources().getString(R.string.coment_nesse), null);
							} else {
								mostrarPDialog(activity, "Salvando avaliação.");
								
								salvarAvaliacao(
										notaUsuario, 
										avaliarPassageiroFragment.getComentario().getText().toString(), 
										passageiroBloqueado, 
										passageiroFavorito,
										avaliarPassageiroFragment.avaliacaoModel.getId(),
										activity);
								
								// The panel is hidden right after the request is queued, without
								// waiting for the reply; the reply handler later hides the outer
								// view and pops the back stack.
								avaliarPassageiroFragment.getRelativeAvaliarPassageiro().setVisibility(View.GONE);
							}
						} else {
							// Scores of 3 or more without block are sent even when the comment is
							// empty.
							mostrarPDialog(activity, "Salvando avaliação.");
							
							salvarAvaliacao(
									notaUsuario, 
									avaliarPassageiroFragment.getComentario().getText().toString(), 
									passageiroBloqueado, 
									passageiroFavorito,
									avaliarPassageiroFragment.avaliacaoModel.getId(),
									activity);
							
							avaliarPassageiroFragment.getRelativeAvaliarPassageiro().setVisibility(View.GONE);
						}
					} catch (Exception e) {
						// Any failure while reading the inputs or sending is logged, and the panel
						// is hidden anyway.
						Crashlytics.getInstance().core.logException(e);
						avaliarPassageiroFragment.getRelativeAvaliarPassageiro().setVisibility(View.GONE);
					}
				}
			});			
			
			this.avaliarPassageiroFragment.getRelativeAvaliarPassageiro().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the panel background dismisses without saving: the fragment is
					// popped and the host view whose id came in the arguments is hidden.
					avaliarPassageiroFragment.getActivity().getSupportFragmentManager().popBackStack();
					avaliarPassageiroFragment.getActivity().findViewById(
							avaliarPassageiroFragment.bundle.getInt(Constantes.ID_VIEW_AVALIAR)).setVisibility(View.GONE);
				}
			});
			
			this.avaliarPassageiroFragment.getRelativeAvaliarPassageiro().setVisibility(View.VISIBLE);
		}
		// The model's id must parse as a whole number for the server check. The check replies
		// asynchronously, so its prefill lands after the panel is already visible and reset.
		if (this.avaliarPassageiroFragment.avaliacaoModel != null) {
			verificaSePassageiroAvaliado(Integer.parseInt(this.avaliarPassageiroFragment.avaliacaoModel.getId()));
		}
	}
	
	/**
	 * A new dialog is built only when none is showing, so repeated submit taps do not stack
	 * dialogs; fechaProgressDialog nulls the field so that the next save creates a fresh one.
	 */
	private void mostrarPDialog(Context context, String mensagem) {
		if ((this.avaliarPassageiroFragment.progressDialog == null) || 
				(!this.avaliarPassageiroFragment.progressDialog.isShowing())) {
			this.avaliarPassageiroFragment.progressDialog = new ProgressDialog(context);
			this.avaliarPassageiroFragment.progressDialog.setMessage(mensagem);
			this.avaliarPassageiroFragment.progressDialog.show();
		}
	}
	
	
	/** alterna o layout do botão (favorito ou bloqueado) entre branco e transparente
	 * 
	 * @param sufix utilizado para pegar o botão, o text e o icone correspondentes
	 */
	private void trocarLayout(String sufix, Context context) {
		try {
			LinearLayout relativeLayout;
			// Any suffix other than "_favorito" selects the blocked button; the suffix also builds
			// the ids of the icon and label inside that button.
			if (sufix.equals("_favorito")) {
				relativeLayout = avaliarPassageiroFragment.getBtnFavorito();
			} else {
				relativeLayout = avaliarPassageiroFragment.getBtnBloqueado();
			}
			
			if (relativeLayout != null) {
				ImageView icone = (ImageView) relativeLayout.findViewById(Util.getIdentifier(context, Identifier.ICONE, sufix));
				TextView text = (TextView) relativeLayout.findViewById(Util.getIdentifier(context, Identifier.TEXT, sufix));

				// Off ("0") becomes alpha 255 with white text and tag "1"; any other tag becomes
				// alpha 45 with translucent text and tag "0". Two calls in a row restore the
				// starting state.
				if (relativeLayout.getTag().equals("0")) {
					icone.setAlpha(255);
					text.setTextColor(ContextCompat.getColor(context, R.color.branco));
					relativeLayout.setTag("1");
					
				} else {
					icone.setAlpha(45);
					text.setTextColor(ContextCompat.getColor(context, R.color.transparente_branco_avaliacao));
					relativeLayout.setTag("0");
				}
			}
			
		} catch (Exception e) {
			// If the icon or label is missing, the exception is only printed and the tag keeps its
			// old value.
			e.printStackTrace();
		}
	}
	
	/** modal de confirmação para bloquear um cliente
	 */
	private void dialogBlock(final Context context, final RatingBar ratingBar) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.titulo_bloquear));
		String bloquearMessageMaxAvaliacao = "";
		
		// A score above 3 adds a note to the confirmation text: 4 stars shows it, 3 stars does
		// not.
		if (ratingBar.getRating() > 3) {
			bloquearMessageMaxAvaliacao = context.getResources().getString(R.string.avaliacao_maxima_bloqueado);
		}
		
		builder.setMessage(context.getResources().getString(R.string.mens_bloquear) + 
				bloquearMessageMaxAvaliacao);
		
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {

		    	// Blocking with no stars sets 1 star, so the submit check does not reject the
		    	// rating as blank; a comment is still required because block is on.
		    	if (ratingBar.getRating() == 0) {
		    		ratingBar.setRating(1);
		    	}
		    	
		    	// Clears favourite before switching block on, so confirming this dialog never
		    	// leaves both buttons on.
		    	setLimparBtnAvaliar(context);
		    	trocarLayout("_bloqueado", context);
		    }
		});

		// With no listener, "no" just closes the dialog and leaves both buttons as they were.
		builder.setNegativeButton(android.R.string.no, null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Setting both tags to "1" first makes the toggles that follow always land on off, whatever
	 * the current state.
	 */
	private void setLimparBtnAvaliar(Context context) {
		this.avaliarPassageiroFragment.getBtnBloqueado().setTag("1");
		this.avaliarPassageiroFragment.getBtnFavorito().setTag("1");
		
		trocarLayout("_favorito", context);
		trocarLayout("_bloqueado", context);
	}
	
	private void salvarAvaliacao(float notaUsuario, String avaliacao, String passageiroBloqueado, String passageiroFavorito, String id, final Activity activity) {
		AvaliarPassageiroRequest avaliarPassageiroRequest = new AvaliarPassageiroRequest();
		avaliarPassageiroRequest.setIdUsuario(id);
		// The cast drops any fraction, so 3.5 stars is sent as 3.
		avaliarPassageiroRequest.setNotaUsuario((int) notaUsuario);
		avaliarPassageiroRequest.setPassageiroBloqueado(passageiroBloqueado);
		avaliarPassageiroRequest.setPassageiroFavorito(passageiroFavorito);
		avaliarPassageiroRequest.setComentario(avaliacao);
		
		AvaliacaoService.salvarAvaliacao(avaliarPassageiroRequest, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				fechaProgressDialog();
				try {
					Toast.makeText(activity, response.getString("mensagem"), Toast.LENGTH_LONG).show();
					
					// The fragment may be detached by the time the reply arrives; the outer view
					// is hidden and the back stack popped only while it is still attached.
					if ((avaliarPassageiroFragment != null) && (avaliarPassageiroFragment.getActivity() != null)) {
						avaliarPassageiroFragment.getActivity().findViewById(avaliarPassageiroFragment.bundle.getInt(Constantes.ID_VIEW_AVALIAR)).setVisibility(View.GONE);
						avaliarPassageiroFragment.getActivity().getSupportFragmentManager().popBackStack();
					}
					
				} catch (JSONException e) {
					// A reply without "mensagem" throws before the view is hidden, so the screen
					// stays as it is and only the log records the problem.
					Crashlytics.getInstance().core.logException(e);
				}
			}
		}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	Crashlytics.getInstance().core.logException(error);
                fechaProgressDialog();
                // The panel was already hidden when the request was sent, so on failure the driver
                // sees only this message.
                Toast.makeText(activity, activity.getString(R.string.erro_req), Toast.LENGTH_LONG).show();
            }
        });
	}
    
    private void fechaProgressDialog() {
        // Skips dismissing when the activity is gone or finishing; nulling the field lets
        // mostrarPDialog create a new dialog next time.
        if ((avaliarPassageiroFragment.getActivity() != null) && (!avaliarPassageiroFragment.getActivity().isFinishing()) 
        		&& (avaliarPassageiroFragment.progressDialog != null) && (avaliarPassageiroFragment.progressDialog.isShowing())) {
        	avaliarPassageiroFragment.progressDialog.dismiss();
        	avaliarPassageiroFragment.progressDialog = null;
        }
    }
    
    private String verificaRegraFavorito(Context context, RatingBar ratingBar) {
    	//sem avaliação, ao favoritar é dada a avaliação máxima
		float notaAvaliacao = ratingBar.getRating();
		
		// With no stars, favouriting sets 5 stars on the bar itself, so this method changes the
		// view as well as computing a message.
		if (notaAvaliacao == 0) {
			ratingBar.setRating(5);
			notaAvaliacao = 5;
		}
		
		String regraFavorito = "";
		// Below 4 stars returns the warning: 3.5 gives the warning, while 4 stars or an empty bar
		// (now 5) gives an empty string.
		if (notaAvaliacao < 4) {
			regraFavorito = context.getResources().getString(R.string.avaliacao_minima_favorito);
		}
		return regraFavorito;
	}
    
    
    private void alertaFavorito(final Context context, final RatingBar ratingBar) {
		final String msgAlerta = verificaRegraFavorito(context, ratingBar);
		
		// The second call sees the rating already set, so it returns the same text as msgAlerta;
		// an empty result switches favourite on without asking.
		if (Util.isNullOrEmpty(verificaRegraFavorito(context, ratingBar))) { //avaliação suficiente, pode favoritar
			setLimparBtnAvaliar(context);
			trocarLayout("_favorito", context);
			
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources().getString(R.string.titulo_favoritar));
			builder.setMessage(msgAlerta);

			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					setLimparBtnAvaliar(context);
					trocarLayout("_favorito", context);
				}
			});

			builder.setNegativeButton(android.R.string.no, null);
			builder.create();
			builder.show();
		}
		
	}
    
    /**
     * AO ENTRAR EM UMA TELA DE AVALIAÇÃO DE PASSAGEIRO DEVE SER VERIFICADO SE ELE JÁ FOI AVALIADO,
     * CASO SEJA AVALIADO JÁ LANÇAR AS INFORMAÇÕES
     */
    private void verificaSePassageiroAvaliado(final int idPassageiro) {
    	VerificaAvaliacaoPassageiroRequest passageiroRequest = new VerificaAvaliacaoPassageiroRequest();
    	passageiroRequest.setHash(Taxista.getInstance().getHash());
    	passageiroRequest.setIdUsuario(String.valueOf(idPassageiro));
    	
    	AvaliacaoService.verificaAvaliacaoPassageiro(passageiroRequest, new Response.Listener<AvaliacaoModel>() {

			@Override
			public void onResponse(AvaliacaoModel avaliacaoModel) {
				if (avaliacaoModel != null) {
					// A score of 0 means no earlier rating. The flag is stored in
					// ChamadaPreferences for the rest of the ride, and the panel stays as reset.
					if (avaliacaoModel.getNotaUsuario() == 0f) {//não foi avaliado
						ChamadaPreferences.getInstance().setPassageiroAvaliado(false);
					} else {
						ChamadaPreferences.getInstance().setPassageiroAvaliado(true);
						trataAvaliacao(avaliacaoModel);
					}
				}
			}
			
		}, null);
    }
    
    /**
     * BASEADO NO MODEL DE AVALIAÇÃO
     * 
     * É TRATADO O MODEL PARA PREENCHER NA TELA OS DADOS
     * QUE JÁ FORAM PASSADOS PARA O MODEL
     */
    private void trataAvaliacao(final AvaliacaoModel avaliacao) {
    	// The stars show the passenger's average from the server, and only when that average is
    	// above 0.
    	if (avaliacao.getMediaAvaliacao() > 0f) {
    		avaliarPassageiroFragment.getRatingBar().setRating(avaliacao.getMediaAvaliacao());
    	}
    	
    	// trocarLayout toggles rather than sets, so each button is switched only while it is still
    	// off.
    	if (avaliacao.getFavorito() == 1 && "0".equals(avaliarPassageiroFragment.getBtnFavorito().getTag())) { //1 - PASSAGEIRO FAVORITO
    		trocarLayout("_favorito", avaliarPassageiroFragment.getActivity());
    	}
    	
    	if (avaliacao.getBlacklist() == 1 && "0".equals(avaliarPassageiroFragment.getBtnBloqueado().getTag())) { //BLOQUEADO
    		trocarLayout("_bloqueado", avaliarPassageiroFragment.getActivity());
    	}
    	
    	// A null comment keeps the field empty, as it was reset in mostrarTelaDeAvaliacao.
    	if (avaliacao.getComentario() != null) {
    		avaliarPassageiroFragment.getComentario().setText(avaliacao.getComentario());
    	}
    	
    }
}
