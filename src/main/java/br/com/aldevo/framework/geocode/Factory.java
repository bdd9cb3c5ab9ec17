/*
 * Selects an implementation by walking a JSON array of integer codes in order, skipping codes the
 * subclass cannot map, with a subclass default when the first lookup finds nothing. The current
 * position is instance state: getPrimeiroFactoryCode resets it to zero and setaProximoFactoryCode
 * advances it, so callers step through the order between attempts. The Context is static and is
 * set by init, which also passes it to VolleyHelper.init.
 */
package br.com.aldevo.framework.geocode;

import android.content.Context;

import br.com.aldevo.framework.utils.volley.VolleyHelper;

import org.json.JSONArray;

public abstract class Factory<I> {
    /**
     * Static, so the Context from the most recent init call is shared by every factory instance.
     */
    private static Context context;

    private JSONArray jsonArrayOrdem;
    private int posicaoAtualArray = 0;
    private double distanciaGeoCodePassageiro = 50;

    public Factory() {
    }

    public static Context getContext() {
        return context;
    }

    protected void init(Context context) {
        VolleyHelper.init(context);
        Factory.context = context;
    }

    public void setaProximoFactoryCode() {
        posicaoAtualArray++;
    }

    public void setOrdemFactoryCodeEnum(JSONArray ordem) {
        this.jsonArrayOrdem = ordem;
    }

    public void setDistanciaGeoCodePassageiro(double distanciaGeoCodePassageiro) {
        this.distanciaGeoCodePassageiro = distanciaGeoCodePassageiro;
    }

    public double getDistanciaGeoCodePassageiro() {
        return distanciaGeoCodePassageiro;
    }

    protected abstract I getInstanceFactory(int instance);

    protected abstract I getDefault();

    /**
     * For an order [9, 1] where 9 maps to null and 1 maps to X, the lookup skips to position 1 and
     * returns X; if the order is null or maps to nothing, the default is returned instead.
     */
    public I getPrimeiroFactoryCode() {
        posicaoAtualArray = 0;

        I factoryCode = getFactoryCode(posicaoAtualArray);

        if (factoryCode == null)
            return getDefault();
        else
            return factoryCode;
    }

    /**
     * Unlike getPrimeiroFactoryCode, this never falls back to the default, so it returns null once
     * the position is past the end of the order.
     */
    public I getFactoryCode() {
        return getFactoryCode(posicaoAtualArray);
    }

    /**
     * The parameter shadows the field; the retry passes the field after setaProximoFactoryCode has
     * advanced it. With order [5, 7] both unmapped, positions 0 and 1 yield null, position 2 is
     * past the end and stops the search, and the field is left at 2.
     */
    private I getFactoryCode(int posicaoAtualArray) {
        Integer instance = null;
        I instanceT = null;
        // Stays true when the position is past the configured order, which ends the search
        boolean fimDaOrdem = true;

        try {
            if (jsonArrayOrdem != null && posicaoAtualArray < jsonArrayOrdem.length()) {
                fimDaOrdem = false;
            }
            if (jsonArrayOrdem != null && jsonArrayOrdem.length() > 0 && posicaoAtualArray < jsonArrayOrdem.length())
                instance = jsonArrayOrdem.getInt(posicaoAtualArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (instance != null)
            instanceT = getInstanceFactory(instance);

        if (instanceT == null && !fimDaOrdem) {
            setaProximoFactoryCode();
            instanceT = getFactoryCode(this.posicaoAtualArray);
        }

        return instanceT;
    }
}
