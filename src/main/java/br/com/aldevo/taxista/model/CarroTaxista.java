/*
 * Keeps a taxi's features (accessibility, payment options, luggage, pets, passenger count, plate,
 * model) in a private SharedPreferences file named by the caller. The constructor reads each
 * stored value once into fields. Each setter updates its field and then writes the same key back
 * with apply(). Getters read only the cached fields, so changes written to the same file by
 * another instance after construction are not seen here. Category and return-fee values live only
 * in memory and are never written to the file.
 */
package br.com.aldevo.taxista.model;

import br.com.aldevo.taxista.application.AldeVo;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.aldevo.taxista.enums.CategoriaEnum;
import br.com.aldevo.taxista.util.Constantes;

public class CarroTaxista {
    private boolean cadeirante;
    private boolean wayticket;
    private boolean fumante;
    private int passageiros;
    private boolean cartao;
    private boolean ar;
    private boolean banhista;
    private boolean debito;
    private boolean waycard;
    private String placa;
    private boolean portamalas;
    private String modelo;
    private boolean cheque;
    private boolean animal;
    /**
     * Starts as TAXI_COMUM in every new instance until setCategoria is called, because it is not
     * stored in the preferences.
     */
    private CategoriaEnum categoria = CategoriaEnum.TAXI_COMUM;
    /**
     * Held only in memory. Only the value 1 counts as true in isTaxaRetorno.
     */
    private int taxaRetorno;

    /**
     * Two instances built with the same name share this storage, but each keeps its own copy of
     * the values read at construction.
     */
    private SharedPreferences carroPrefs;

    public CarroTaxista(String nomePrefs) {
        // Uses the application context from AldeVo, so the file can be opened without an Activity.
        // MODE_PRIVATE keeps it readable only by this app.
        carroPrefs = AldeVo.getAppContext().getSharedPreferences(nomePrefs, Context.MODE_PRIVATE);
        this.cadeirante = carroPrefs.getBoolean("cadeirante", false);
        this.wayticket = carroPrefs.getBoolean("wayticket", false);
        this.fumante = carroPrefs.getBoolean("fumante", false);
        // Defaults to 4 passengers when nothing has been saved. The boolean keys default to false
        // and the strings to "".
        this.passageiros = carroPrefs.getInt("passageiros", 4);
        this.cartao = carroPrefs.getBoolean("cartao", false);
        this.ar = carroPrefs.getBoolean("ar", false);
        this.banhista = carroPrefs.getBoolean("banhista", false);
        this.debito = carroPrefs.getBoolean("debito", false);
        // The key comes from Constantes.WAYCARD, and setWaycard writes the same constant, so the
        // two stay in step.
        this.waycard = carroPrefs.getBoolean(Constantes.WAYCARD, false);
        this.placa = carroPrefs.getString("placa", "");
        this.portamalas = carroPrefs.getBoolean("portamalas", false);
        this.modelo = carroPrefs.getString("modelo", "");
        this.cheque = carroPrefs.getBoolean("cheque", false);
        // The stored key is "animais", not the field name. setAnimal writes under the same key.
        this.animal = carroPrefs.getBoolean("animais", false);
    }

    public boolean isCadeirante() {
        return cadeirante;
    }

    public void setCadeirante(boolean cadeirante) {
        this.cadeirante = cadeirante;
        // The field is set before the write, so the getter returns the new value at once, even
        // though apply() saves to disk in the background.
        carroPrefs.edit().putBoolean("cadeirante", cadeirante).apply();
    }

    public boolean isWayticket() {
        return wayticket;
    }

    public void setWayticket(boolean wayticket) {
        this.wayticket = wayticket;
        carroPrefs.edit().putBoolean("wayticket", wayticket).apply();
    }

    public boolean isFumante() {
        return fumante;
    }

    public void setFumante(boolean fumante) {
        this.fumante = fumante;
        carroPrefs.edit().putBoolean("fumante", fumante).apply();
    }

    public boolean isCartao() {
        return cartao;
    }

    public void setCartao(boolean cartao) {
        this.cartao = cartao;
        carroPrefs.edit().putBoolean("cartao", cartao).apply();
    }

    public boolean isAr() {
        return ar;
    }

    public void setAr(boolean ar) {
        this.ar = ar;
        carroPrefs.edit().putBoolean("ar", ar).apply();
    }

    public boolean isBanhista() {
        return banhista;
    }

    public void setBanhista(boolean banhista) {
        this.banhista = banhista;
        carroPrefs.edit().putBoolean("banhista", banhista).apply();
    }

    public boolean isDebito() {
        return debito;
    }

    public void setDebito(boolean debito) {
        this.debito = debito;
        carroPrefs.edit().putBoolean("debito", debito).apply();
    }

    public boolean isWaycard() {
        return waycard;
    }

    public void setWaycard(boolean waycard) {
        this.waycard = waycard;
        carroPrefs.edit().putBoolean(Constantes.WAYCARD, waycard).apply();
    }

    public void setPlaca(String placa) {
        this.placa = placa;
        carroPrefs.edit().putString("placa", placa).apply();
    }

    public boolean isPortamalas() {
        return portamalas;
    }

    public void setPortamalas(boolean portamalas) {
        this.portamalas = portamalas;
        carroPrefs.edit().putBoolean("portamalas", portamalas).apply();
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
        carroPrefs.edit().putString("modelo", modelo).apply();
    }

    public boolean isCheque() {
        return cheque;
    }

    public void setCheque(boolean cheque) {
        this.cheque = cheque;
        carroPrefs.edit().putBoolean("cheque", cheque).apply();
    }

    public boolean isAnimal() {
        return animal;
    }

    public void setAnimal(boolean animal) {
        this.animal = animal;
        carroPrefs.edit().putBoolean("animais", animal).apply();
    }

    public int getPassageiros() {
        return passageiros;
    }

    public void setPassageiros(int passageiros) {
        this.passageiros = passageiros;
        carroPrefs.edit().putInt("passageiros", passageiros).apply();
    }

    public CategoriaEnum getCategoria() {
        return categoria;
    }

    public void setCategoria(int codigoCategoria) {
        // Converts the numeric code with CategoriaEnum.from. The result is kept only in this
        // instance.
        this.categoria = CategoriaEnum.from(codigoCategoria);
    }

    public boolean isTaxaRetorno() {
        // For example, 1 gives true, while 0, 2 or an unset field gives false.
        return taxaRetorno == 1 ;
    }

    public void setTaxaRetorno(int taxaRetorno) {
        this.taxaRetorno = taxaRetorno;
    }
}
