/*
 * Drives a fragment's add-photo screen by showing the driver's current picture, taking a newly
 * picked photo, checking that a picture is present and copying it into the registration data.
 * setaDados fills the view, onActivityResultFoto replaces it, validaCampos checks it and
 * salvaDadosModelo writes it back, all coordinated through two shared flags.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.fragment.AdicionarFotoFragment;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.util.ImageUtils;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;
import br.com.aldevo.taxista.util.mapa.BitmapUtil;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.Crashlytics;

public class AdicionarFotoController {
    
    private final AdicionarFotoFragment fragment;
    /**
     * carregouFoto is set only by a pick; carregouFotoServidor is set by a pick or a successful
     * download, but not when setaDados uses the model's bitmap.
     */
    private boolean carregouFoto, carregouFotoServidor;
    
    public AdicionarFotoController(AdicionarFotoFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Returns true only when carregouFotoServidor is set; otherwise it shows a required-fields
     * dialog naming the photo and returns false.
     */
    public boolean validaCampos() {
        String msg = "";
        boolean resp = false;

        if (!carregouFotoServidor) {
             msg = msg + "-" + fragment.getActivity().getResources().getString(R.string.foto);
        }
        
        if (!Util.isNullOrEmpty(msg)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setMessage(fragment.getActivity().getResources().getText(R.string.dados_obrigatorios) + "\n\n" + msg);
                builder.setPositiveButton(android.R.string.ok,null);
                // A dialog on a finishing activity is skipped, and any failure while building it
                // is logged rather than thrown.
                if (!fragment.getActivity().isFinishing()) {
                   builder.show();
                }
            } catch (Throwable t) {
                Crashlytics.getInstance().core.logException(t);
            }
        } else {
            // Here msg is empty, so resp becomes true.
            resp = Util.isNullOrEmpty(msg);
        }

        return resp;
    }
    
    /**
     * Only the FOTO type is handled; any other type leaves the view and both flags unchanged.
     */
    public void onActivityResultFoto(String path, FotoControler.TipoFoto tipoFoto) {
        switch (tipoFoto) {
        case FOTO:
            fragment.getFotoTaxista().setImageBitmap(ImageUtils.resizeImage(path));
            carregouFoto = true;
            // Setting both flags lets validation pass and makes salvaDadosModelo save this
            // picture.
            carregouFotoServidor = true;
            break;
        default:
            break;
        }
    }
    
    public void setaDados(Dados dados) {
        // A bitmap already in the model takes precedence over the photo URL, and this branch sets
        // no flag.
        if (dados.getTaxista().getFotoTaxistaBitmap() != null) {
            try {
                fragment.getFotoTaxista().setImageBitmap(dados.getTaxista().getFotoTaxistaBitmap());
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
            }
        } else if (!Util.isNullOrEmpty(dados.getTaxista().getFoto())) {
            MyVolley.getImageLoader().get(dados.getTaxista().getFoto(), new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean arg1) {
                    if (imageContainer.getBitmap() != null) {
                        fragment.getFotoTaxista().setImageBitmap(imageContainer.getBitmap());
                        // A downloaded picture satisfies validation but leaves carregouFoto unset,
                        // so it is not saved back.
                        carregouFotoServidor = true;
                    } else {
                        // No bitmap yet: show the default profile picture
                        fragment.getFotoTaxista().setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_perfil_large));
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Crashlytics.getInstance().core.logException(volleyError);
                    // Download errors are logged and the view falls back to the default profile
                    // picture.
                    fragment.getFotoTaxista().setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_perfil_large));
                }
            });
        } 
    }
    
    public void salvaDadosModelo(Dados dados) {
        // Runs only after a pick; if the BitmapDrawable cast fails, the error is logged and the
        // Base64 string is still written from the view.
        if (carregouFoto) {
            try {
                Bitmap bitmap = ((BitmapDrawable) fragment.getFotoTaxista().getDrawable()).getBitmap();
                dados.getTaxista().setFotoTaxistaBitmap(bitmap);
                Taxista.getInstance().setFotoPerfilBitmap(bitmap);
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
            }
            dados.getTaxista().setFoto(BitmapUtil.bitmapToBase64(fragment.getFotoTaxista()));
        }
    }
}
