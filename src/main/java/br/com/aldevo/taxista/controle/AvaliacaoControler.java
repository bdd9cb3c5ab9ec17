/*
 * Drives the screen where the driver rates a passenger. getDados loads the passenger's current
 * rating and flags from the server, the click handlers toggle favourite, block and anonymous
 * state, and avaliar validates the input and posts it. Values from the server are kept in the old_
 * fields and copied into the working fields favorito, bloqueado and anonimo, which the toggles
 * then change. Leaving through onBackPressed compares the working state and the comment text with
 * the old_ values, finishing at once when nothing changed and otherwise asking whether to save
 * first. One ProgressDialog reference is shared by the load and save requests, and each of the
 * four response listeners closes it through fechaPDialog.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.AvaliacaoActivity;
import br.com.aldevo.taxista.model.AvaliacaoModel;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AvaliacaoControler {

    private ProgressDialog pDialog;

    /**
     * Values last received from the server. They are the baseline for detecting unsaved edits, and
     * the toggle methods never change them.
     */
    private float old_grade;
    private String old_comment = "";
    private boolean old_fav = false;
    private boolean old_blacklist = false;
    private boolean old_anonimo = false;
    /**
     * Working state that the toggle methods edit and avaliarParams sends. favoritoOnClick and
     * blockOnClick keep favorito and bloqueado from both being true.
     */
    private boolean favorito = false;
    private boolean bloqueado = false;
    private boolean anonimo = false;
    /**
     * Passenger id read from the launching intent in getDados. Both request bodies include it, so
     * getDados must run before any save.
     */
    private String idUsuario;

    private static final String INFO = "info";
    private static final String FAVORITO = "favorito";
    private static final String ANONIMO = "anonimo";
    private static final String BLACKLIST = "blacklist";
    private static final String COMENTARIO = "comentario";
    private static final String NOTA_USUARIO = "notaUsuario";
    /**
     * Wire values for the boolean flags in the save request.
     */
    private static final String ONE = "1";
    private static final String ZERO = "0";
    private AvaliacaoActivity avaliacaoActivity;
    private Gson gson = new Gson();

    public AvaliacaoControler(AvaliacaoActivity avaliacaoActivity) {
        this.avaliacaoActivity = avaliacaoActivity;
    }

    /**
     * Returns true only when nothing was edited, and in that case alterouDados has already called
     * finish. When something changed it returns false and leaves the activity open behind the save
     * prompt.
     */
    public boolean onBackPressed() {
        return alterouDados() ? false : true;
    }

    /**
     * A rating of 0 means no stars were chosen and is refused. A comment is required when the
     * rating is below 3 or the passenger is blocked. For example, rating 2 with an empty comment,
     * or rating 5 while blocked with an empty comment, both show coment_nesse instead of saving.
     */
    public void avaliar() {
        if (avaliacaoActivity.getRatingAvaliar().getRating() == 0) {
            Util.mostraMensagem(avaliacaoActivity, avaliacaoActivity.getResources().getString(R.string.nota_branco), null);
        } else if ((avaliacaoActivity.getRatingAvaliar().getRating() < 3 || bloqueado == true) && Util.isNullOrEmpty(avaliacaoActivity.getComentario().getText().toString())) {
            Util.mostraMensagem(avaliacaoActivity, avaliacaoActivity.getResources().getString(R.string.coment_nesse), null);
        } else {
            salvarAvaliacao();
        }
    }

    public void getDados() {
        // getExtras() must be non-null and must carry an "id" string extra.
        idUsuario = avaliacaoActivity.getIntent().getExtras().getString("id");
        abreDialogBuscarDados();
        // On success the listener fills the form; on failure the screen closes.
        ServiceModel.enviaRequisicaoCustonRequest(Request.Method.POST, Urls.INSTANCE.getAvaliacao_info(), montaParams(),
                responseReqSuccesListener(), getDadosErrorListener());
    }

    private List<NameValuePair> montaParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
        params.add(new BasicNameValuePair("idUsuario", idUsuario));
        return params;
    }

    private List<NameValuePair> avaliarParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
        params.add(new BasicNameValuePair("idUsuario", idUsuario));
        // The float rating is truncated to an int, so 3.5 stars is sent as "3".
        params.add(new BasicNameValuePair(NOTA_USUARIO, String.valueOf((int) avaliacaoActivity.getRatingAvaliar().getRating())));
        params.add(new BasicNameValuePair(BLACKLIST, bloqueado ? ONE : ZERO));
        params.add(new BasicNameValuePair(FAVORITO, favorito ? ONE : ZERO));
        params.add(new BasicNameValuePair(COMENTARIO, avaliacaoActivity.getComentario().getText().toString()));
        params.add(new BasicNameValuePair(ANONIMO, anonimo ? ONE : ZERO));
        return params;
    }

    /**
     * Favouriting clears a block, so a passenger is never both favourite and blocked.
     */
    private void favoritoOnClick() {
        avaliacaoActivity.getFavorito_on().setVisibility(View.VISIBLE);
        avaliacaoActivity.getFavorito_off().setVisibility(View.GONE);
        favorito = true;
        if (bloqueado) {
            blockOffClick();
        }
    }

    public void favoritoOffClick() {
        avaliacaoActivity.getFavorito_off().setVisibility(View.VISIBLE);
        avaliacaoActivity.getFavorito_on().setVisibility(View.GONE);
        favorito = false;
    }

    /**
     * Blocking clears the favourite flag, mirroring favoritoOnClick.
     */
    private void blockOnClick() {
        avaliacaoActivity.getBlock_on().setVisibility(View.VISIBLE);
        avaliacaoActivity.getBlock_off().setVisibility(View.GONE);
        bloqueado = true;
        if (favorito) {
            favoritoOffClick();
        }
    }

    public void blockOffClick() {
        avaliacaoActivity.getBlock_off().setVisibility(View.VISIBLE);
        avaliacaoActivity.getBlock_on().setVisibility(View.GONE);
        bloqueado = false;
    }

    /**
     * Sets anonimo to false, shows the anonimo_off view and signs the rating with the current
     * Taxista's name.
     */
    public void anonimoOnClick() {
        avaliacaoActivity.getAnonimo_off().setVisibility(View.VISIBLE);
        avaliacaoActivity.getAnonimo_on().setVisibility(View.GONE);
        anonimo = false;
        avaliacaoActivity.getAvaliado_por().setText(String.format("%s%s", avaliacaoActivity.getString(R.string.avaliado_por), Taxista.getInstance().getNome()));
    }

    /**
     * Sets anonimo to true and replaces the signature with the anonymous label.
     */
    public void anonimoOffClick() {
        avaliacaoActivity.getAnonimo_on().setVisibility(View.VISIBLE);
        avaliacaoActivity.getAnonimo_off().setVisibility(View.GONE);
        anonimo = true;
        avaliacaoActivity.getAvaliado_por().setText(String.format("%s%s", avaliacaoActivity.getString(R.string.avaliado_por), avaliacaoActivity.getString(R.string.anonimo)));
    }

    private Response.Listener<JSONObject> responseReqSuccesListener() {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A null response or a false status leaves the form empty and only closes the
                    // progress dialog.
                    if (response != null && response.getBoolean("status")) {
                        JSONObject info = response.getJSONObject(INFO);
                        AvaliacaoModel avaliacaoModel = gson.fromJson(info.toString(), AvaliacaoModel.class);
                        // Without a photo URL the image view is left untouched. With one,
                        // ico_usuario is shown while the image loads and if loading fails.
                        if (avaliacaoModel.getFoto() != null)
                            MyVolley.getImageLoader().get(avaliacaoModel.getFoto(), ImageLoader.getImageListener(avaliacaoActivity.getFoto(),
                                    R.drawable.ico_usuario, R.drawable.ico_usuario)); // imgView, img_temp, img_not_found
                        avaliacaoActivity.getNome().setText(avaliacaoModel.getNome());
                        avaliacaoActivity.getRatingpassageiro().setRating(avaliacaoModel.getMediaAvaliacao());
                        avaliacaoActivity.getNumavaliacoes().setText(avaliacaoModel.getQuantidade());
                        // The rating and comment are stored as baselines before they go into the
                        // widgets, so later edits by the user can be compared against them.
                        old_grade = avaliacaoModel.getNotaUsuario();
                        avaliacaoActivity.getRatingAvaliar().setRating(old_grade);
                        old_comment = avaliacaoModel.getComentario();
                        avaliacaoActivity.getComentario().setText(old_comment);
                        // Each flag is applied only when the server sends 1. Any other value
                        // leaves the old_ field and the views in their initial state.
                        if (avaliacaoModel.getFavorito() == 1) {
                            avaliacaoActivity.getFavorito_on().setVisibility(View.VISIBLE);
                            avaliacaoActivity.getFavorito_off().setVisibility(View.GONE);
                            old_fav = true;
                        }
                        if (avaliacaoModel.getBlacklist() == 1) {
                            avaliacaoActivity.getBlock_on().setVisibility(View.VISIBLE);
                            avaliacaoActivity.getBlock_off().setVisibility(View.GONE);
                            old_blacklist = true;
                        }
                        if (avaliacaoModel.getAnonimo() == 1) {
                            avaliacaoActivity.getAnonimo_on().setVisibility(View.VISIBLE);
                            avaliacaoActivity.getAnonimo_off().setVisibility(View.GONE);
                            old_anonimo = true;
                            avaliacaoActivity.getAvaliado_por().setText(String.format("%s%s", avaliacaoActivity.getString(R.string.avaliado_por), avaliacaoActivity.getString(R.string.anonimo)));
                        }
                        // The working flags start equal to the baselines, so an unedited form
                        // counts as unchanged.
                        favorito = old_fav;
                        bloqueado = old_blacklist;
                        anonimo = old_anonimo;

                    }
                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                }
                // Also reached after a JSONException, so the loading dialog closes even when the
                // payload cannot be read.
                fechaPDialog();
            }
        };
    }

    /**
     * When the dialog is showing, the reference is set to null even if dismiss is skipped because
     * the activity is finishing.
     */
    private void fechaPDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            if (!avaliacaoActivity.isFinishing())
                pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * True when the rating and all three flags equal their baselines. The comment is checked
     * separately by alterouComentario.
     */
    private boolean verificaAlteracao() {
        if (avaliacaoActivity.getRatingAvaliar().getRating() == old_grade && anonimo == old_anonimo &&
                bloqueado == old_blacklist && favorito == old_fav)
            return true;
        else
            return false;
    }

    private void salvarAvaliacao() {
        // The dialog is not cancelable, so the user cannot dismiss it before a listener calls
        // fechaPDialog.
        pDialog = ProgressDialog.show(avaliacaoActivity, avaliacaoActivity.getString(R.string.avaliacao_submit),
                avaliacaoActivity.getString(R.string.aguarde), true, false);
        ServiceModel.enviaRequisicaoCustonRequest(Request.Method.POST, Urls.INSTANCE.getSalvar_avaliacao(), avaliarParams(),
                avaliarReqSuccesListener(), reqErrorListener());
    }

    /**
     * Used for the save request. Unlike getDadosErrorListener it keeps the activity open so the
     * user can retry.
     */
    private Response.ErrorListener reqErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Crashlytics.getInstance().core.logException(volleyError); // optional stuff to log whatever exceptions.
                Toast.makeText(avaliacaoActivity, avaliacaoActivity.getString(R.string.erro_req), Toast.LENGTH_LONG).show();
                fechaPDialog();
            }
        };
    }

    // true when the comment is unchanged
    private boolean alterouComentario() {
        if (avaliacaoActivity.getComentario().getText().toString().equals(old_comment))
            return true;
        else
            return false;
    }

    /**
     * When the rating, flags and comment all match their baselines, it finishes the activity and
     * returns false. Otherwise it shows a prompt and returns true. The prompt's yes button runs
     * avaliar, which still applies its validation, and its no button discards the edits by
     * finishing.
     */
    private boolean alterouDados() {
        if (verificaAlteracao() && alterouComentario()) {
            avaliacaoActivity.finish();
            return false;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(avaliacaoActivity);
            builder.setMessage(R.string.alterou_dados_no_seu_cadastro);
            builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    avaliar();
                }
            });
            builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    avaliacaoActivity.finish();
                }
            });
            AlertDialog av = builder.create();
            // The prompt is not shown once the activity is finishing, but true is still returned.
            if (!avaliacaoActivity.isFinishing())
                av.show();
            return true;
        }
    }

    private Response.Listener<JSONObject> avaliarReqSuccesListener() {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // The dialog is closed before the body is read, so it goes away on every path
                // below.
                fechaPDialog();

                try {
                    // On success the server message is shown and the screen closes. On failure the
                    // message is shown and the form stays open for another attempt.
                    if (response.getBoolean("status")){
                        Toast.makeText(avaliacaoActivity, response.getString("mensagem"), Toast.LENGTH_LONG).show();
                        avaliacaoActivity.finish();
                    } else {
                        Toast.makeText(avaliacaoActivity, response.getString("mensagem"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                    Toast.makeText(avaliacaoActivity, avaliacaoActivity.getString(R.string.erro_req), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Confirming a block with no stars chosen sets the rating to 1, which makes avaliar require a
     * comment because 1 is below 3. For a rating above 3, such as 4, the warning from
     * verificaRegraBloqueio is appended to the message.
     */
    public void dialogBlock() {
        AlertDialog.Builder builder = new AlertDialog.Builder(avaliacaoActivity);
        builder.setTitle(avaliacaoActivity.getResources().getString(R.string.titulo_bloquear));
        builder.setMessage(avaliacaoActivity.getResources().getString(R.string.mens_bloquear) + verificaRegraBloqueio());
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (avaliacaoActivity.getRatingAvaliar().getRating() == 0) {
                    avaliacaoActivity.getRatingAvaliar().setRating(1);
                }
                blockOnClick();
            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.create();

        if (!avaliacaoActivity.isFinishing())
            builder.show();
    }

    public void dialogFavourite() {
        String mensagem = verificaRegraFavorito();
        // verificaRegraFavorito runs a second time here, after its first call may already have
        // raised a zero rating to 5. A rating of 0, or of 4 or more, favourites at once. Any other
        // rating below 4 asks for confirmation with the warning text.
        if (Util.isNullOrEmpty(verificaRegraFavorito())) {
            favoritoOnClick();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(avaliacaoActivity);
            builder.setTitle(avaliacaoActivity.getResources().getString(R.string.titulo_favoritar));
            builder.setMessage(mensagem);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    favoritoOnClick();
                }
            });
            builder.setNegativeButton(android.R.string.no, null);
            builder.create();

            if (!avaliacaoActivity.isFinishing())
                builder.show();
        }
    }

    /**
     * Returns the warning only for ratings above 3, so 3 gives "" and 3.5 or 4 gives the text.
     */
    private String verificaRegraBloqueio() {
        return avaliacaoActivity.getRatingAvaliar().getRating() > 3 ? avaliacaoActivity.getResources().getString(R.string.avaliacao_maxima_bloqueado) : "";
    }

    /**
     * Side effect: a rating of 0 is set to 5 on the widget before the check, so favouriting an
     * unrated passenger gives it five stars.
     */
    private String verificaRegraFavorito() {
        float grade = avaliacaoActivity.getRatingAvaliar().getRating();
        if (grade == 0) {
            avaliacaoActivity.getRatingAvaliar().setRating(5);
            grade = 5;
        }
        return grade < 4 ? avaliacaoActivity.getResources().getString(R.string.avaliacao_minima_favorito) : "";
    }

    /**
     * A failed load closes the screen, since there is nothing to edit without the passenger's
     * data.
     */
    private Response.ErrorListener getDadosErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Crashlytics.getInstance().core.logException(volleyError); // optional stuff to log whatever exceptions.
                Toast.makeText(avaliacaoActivity, avaliacaoActivity.getString(R.string.erro_req), Toast.LENGTH_LONG).show();
                fechaPDialog();
                avaliacaoActivity.finish();
            }
        };
    }

    /**
     * Strings come from the application context. The dialog is not cancelable, so only
     * fechaPDialog removes it.
     */
    private void abreDialogBuscarDados() {
        pDialog = new ProgressDialog(avaliacaoActivity);
        pDialog.setMessage(AldeVo.getAppContext().getString(R.string.aguarde));
        pDialog.setTitle(AldeVo.getAppContext().getString(R.string.buscar_dados));
        pDialog.setCancelable(false);
        pDialog.show();
    }
}
