/*
 * Reputation screen for the current driver. After the views are bound, onCreate fills the name,
 * the favourite, block and evaluation counts, the photo and the rating bar directly from the
 * Taxista singleton. It then starts a ReputacaoControler, which reaches the list, loading panel,
 * error text and messages view through the getters. The controller is held only as a local
 * variable in onCreate.
 */
package br.com.aldevo.taxista.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.ReputacaoControler;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.toolbox.ImageLoader;

public class ReputacaoActivity extends Activity {

	private TextView nomeTaxista;
	private TextView favoritos;
	private TextView bloqueios;
	private ImageView foto;
	private ListView listaAvaliacoes;
	private TextView qtdAvaliacao;
	private RatingBar ratingAvaliacao;
	private TextView textoErro;
	private RelativeLayout relativeCarregando;
	/**
	 * Public and without a getter, so outside code reaches the progress bar through this field
	 * directly.
	 */
	public ProgressBar progressReputacao;
    private TextView textoRelativeCarregando;
    private TextView mensagensFavoritos;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reputacao);
        Util.montaToolbar(this, getTitle().toString());
		inicializate();
		// The activity is passed for both constructor parameters. startControler runs only after
		// the singleton data is on screen.
		ReputacaoControler controler = new ReputacaoControler(this, this);
		insereDadosTaxista();
		controler.startControler();
	}

	private void inicializate() {
		nomeTaxista = (TextView) findViewById(R.id.txt_nome_taxista);
		favoritos = (TextView) findViewById(R.id.txt_qtd_favorito);
		bloqueios = (TextView) findViewById(R.id.txt_qtd_bloqueado);
		foto = (ImageView) findViewById(R.id.imagem_taxista);
		listaAvaliacoes = (ListView) findViewById(R.id.lista_avaliacoes);
		qtdAvaliacao = (TextView) findViewById(R.id.txt_qtd_avaliacao);
		ratingAvaliacao = (RatingBar) findViewById(R.id.rating_avaliacoes_detalhes);
		progressReputacao = (ProgressBar) findViewById(R.id.progress_reputacao);
		textoErro = (TextView) findViewById(R.id.text_erro);
		relativeCarregando = (RelativeLayout) findViewById(R.id.relative_carregando);
        textoRelativeCarregando = (TextView) findViewById(R.id.txt_relative_carregando);
        mensagensFavoritos = (TextView) findViewById(R.id.mensagens_favoritos);
	}
	
	private void insereDadosTaxista(){
		nomeTaxista.setText(Taxista.getInstance().getNome());
		// Each count is passed as the format argument of the parenteses string resource, so that
		// resource's pattern decides how the number is wrapped.
		favoritos.setText(getString(R.string.parenteses, Taxista.getInstance().getTotalFavoritos()));
		bloqueios.setText(getString(R.string.parenteses, Taxista.getInstance().getTotalBlacklist()));
		// A bitmap already held by the singleton is used directly. Otherwise the photo URL is
		// fetched through the shared Volley ImageLoader, which shows ic_user_default both while
		// loading and on error.
		if(Taxista.getInstance().getFotoPerfilBitmap()!= null){
			foto.setImageBitmap(Taxista.getInstance().getFotoPerfilBitmap());
		}else{
		    MyVolley.getImageLoader().get(Taxista.getInstance().getFoto(), ImageLoader.getImageListener(foto, R.drawable.ic_user_default,R.drawable.ic_user_default));
		}
		qtdAvaliacao.setText(getString(R.string.parenteses, Taxista.getInstance().getQuantidadeAvaliacoes()));
		// The average is stored as a String and parsed here. For example "4.5" gives a rating of
		// 4.5, while null, "4,5" or other non-numeric text makes parseFloat throw during onCreate.
		ratingAvaliacao.setRating(Float.parseFloat(Taxista.getInstance().getMediaAvaliacao()));
	}

   public TextView getNomeTaxista() {
		return nomeTaxista;
	}

	public TextView getFavoritos() {
		return favoritos;
	}

	public TextView getQtdAvaliacao() {
		return qtdAvaliacao;
	}

	public TextView getBloqueios() {
		return bloqueios;
	}

	public ImageView getFoto() {
		return foto;
	}

	public ListView getListaAvaliacoes() {
		return listaAvaliacoes;
	}

	public RatingBar getRatingAvaliacao() {
		return ratingAvaliacao;
	}

    public TextView getTextoErro() {
		return textoErro;
	}
	
	 public RelativeLayout getRelativeCarregando() {
			return relativeCarregando;
		}

    public TextView getTextoRelativeCarregando() {
        return textoRelativeCarregando;
    }

    public TextView getMensagensFavoritos() {
        return mensagensFavoritos;
    }
}
