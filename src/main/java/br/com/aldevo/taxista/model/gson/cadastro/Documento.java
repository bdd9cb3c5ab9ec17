/*
 * Holds one driver document for Java serialization: its type id, an expiry date string, a photo
 * string and a transient bitmap. dataValidade and foto start as "". Every String getter returns ""
 * whenever isNullOrEmpty holds, so those two and idTaxistaDocumentoTipo read as empty until set.
 */
package br.com.aldevo.taxista.model.gson.cadastro;

import android.graphics.Bitmap;

import static br.com.aldevo.taxista.util.Util.isNullOrEmpty;

import java.io.Serializable;

/**
 * Modelo que representa o Documento do taxista.
 */
public class Documento implements Serializable{

    private String idTaxistaDocumentoTipo;

    private String dataValidade = "";

    private String foto = "";

    /**
     * Transient, so it is lost when the object is serialized and must be set again afterwards.
     */
    private transient Bitmap fotoBitmap;

    public String getIdTaxistaDocumentoTipo() {
        return isNullOrEmpty(idTaxistaDocumentoTipo) ? "" : idTaxistaDocumentoTipo;
    }

    public void setIdTaxistaDocumentoTipo(String idTaxistaDocumentoTipo) {
        this.idTaxistaDocumentoTipo = idTaxistaDocumentoTipo;
    }

    public String getDataValidade() {
        return isNullOrEmpty(dataValidade) ? "" : dataValidade;
    }

    public void setDataValidade(String dataValidade) {
        this.dataValidade = dataValidade;
    }

    public String getFoto() {
        return isNullOrEmpty(foto) ? "" : foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public Bitmap getFotoBitmap() {
        return fotoBitmap;
    }

    public void setFotoBitmap(Bitmap fotoBitmap) {
        this.fotoBitmap = fotoBitmap;
    }
}
