/*
 * Holds the three values an activity result arrives with (request code, result code and the
 * returned Intent) so they can be handed on later; each field is 0 or null until its setter runs.
 */
package br.com.aldevo.taxista.model;

import android.content.Intent;

/**
 * Resultado de uma activity guardado até os fragments estarem carregados.
 */
public class ActivityResult {

    private int requestCode;
    private int resultCode;
    private Intent data;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }
}
