/*
 * Holds a call's options and payment data as int fields. The boolean setters store most flags as 1
 * or 0, and their getters read true only for exactly 1. A few fields keep raw ints: passageiros,
 * grupos, desconto, categoria, taxaRetorno and wayticket, and wayticket also decides
 * paymentMethod. categoria becomes a CategoriaEnum on read, and fareType holds a separate FareType
 * object.
 */
package br.com.aldevo.taxista.model.status;

import br.com.aldevo.taxista.enums.CategoriaEnum;
import br.com.aldevo.taxista.payment.methods.DebitPayment;
import br.com.aldevo.taxista.payment.methods.InAppPayment;
import br.com.aldevo.taxista.payment.methods.MoneyPayment;
import br.com.aldevo.taxista.payment.methods.PaymentMethod;
import br.com.aldevo.taxista.ride.FareType;

import java.io.Serializable;

/**
 * Classe responsável por manipular os dados de Filtros do chamada.
 */
public class FiltrosChamada implements Serializable {

    /**
     * Every flag starts at 0, so it reads false until its setter runs.
     */
    private int ar;
    private int portamalas;
    private int fumante;
    private int animal;
    private int cadeirante;
    private int banhista;
    private int passageiros;
    private int cheque;
    private int cartao;
    private int debito;
    private int waypago;
    private int premier;
    private int favoritos;
    private int grupos;
    private int wayticket;
    private int categoria;
    private int taxaRetorno;
    private int desconto;
    private FareType fareType;

    public boolean isAr() {
        return ar == 1;
    }

    public void setAr(boolean isAr) {
        ar = isAr ? 1 : 0;
    }

    public boolean isPortaMalas() {
        return portamalas == 1;
    }

    public void setPortaMalas(boolean isPortaMalas) {
        portamalas = isPortaMalas ? 1 : 0;
    }

    public boolean isFumante() {
        return fumante == 1;
    }

    public void setFumante(boolean isFumante) {
        fumante = isFumante ? 1 : 0;
    }

    public boolean isAnimal() {
        return animal == 1;
    }

    public void setAnimal(boolean isAnimal) {
        animal = isAnimal ? 1 : 0;
    }

    public boolean isCadeirante() {
        return cadeirante == 1;
    }

    public void setCadeirante(boolean isCadeirante) {
        cadeirante = isCadeirante ? 1 : 0;
    }

    public boolean isCheque() {
        return cheque == 1;
    }

    public void setCheque(boolean isCheque) {
        cheque = isCheque ? 1 : 0;
    }

    public boolean isCartao() {
        return cartao == 1;
    }

    public void setCartao(boolean isCartao) {
        cartao = isCartao ? 1 : 0;
    }

    public boolean isDebito() {
        return debito == 1;
    }

    public void setDebito(boolean isDebito) {
        debito = isDebito ? 1 : 0;
    }

    public boolean getWaypago() {
        return waypago == 1;
    }

    public void setWaypago(boolean isWaypago) {
        waypago = isWaypago ? 1 : 0;
    }

    public int getPassageiros() {
        return passageiros;
    }

    public void setPassageiros(int passageiros) {
        this.passageiros = passageiros;
    }

    public boolean isBanhista() {
        return banhista == 1;
    }

    public void setBanhista(boolean isBanhista) {
        banhista = isBanhista ? 1 : 0;
    }

    public boolean isPremier() {
        return premier == 1;
    }

    public void setPremier(boolean isPremier) {
        premier = isPremier ? 1 : 0;
    }

    /**
     * Unlike the other flags, this one tests for non-zero, so any non-zero value reads true;
     * getFavorito returns the raw int.
     */
    public boolean isFavoritos() {
        return this.favoritos != 0;
    }

    public int getFavorito() {
        return favoritos;
    }

    public void setFavoritos(boolean isFavoritos) {
        favoritos = isFavoritos ? 1 : 0;
    }

    public int getGrupos() {
        return grupos;
    }

    public void setGrupos(int grupos) {
        this.grupos = grupos;
    }

    /**
     * Any positive value counts: 1 or 2 give true, and 0 or a negative value gives false.
     */
    public boolean isWayTicket() {
        return wayticket > 0;
    }

    /**
     * Stores the raw int and returns it, so a caller can set and read the value in one expression.
     */
    public int setWayTicket(int isWayticket) {
        wayticket = isWayticket;
        return wayticket;
    }

    public int getWayTicket() {
        return wayticket;
    }

    /**
     * A way-ticket ride is paid in the app; otherwise the debit flag tells debit from money.
     */
    public PaymentMethod paymentMethod() {
        if (isWayTicket()) {
            return new InAppPayment();
        }
        // The cartao and cheque flags play no part. With wayticket 0, debito 1 gives DebitPayment
        // and debito 0 gives MoneyPayment.
        return isDebito() ? new DebitPayment() : new MoneyPayment();
    }

    /**
     * Maps the stored int through CategoriaEnum.from on each call; setCategoria stores the raw
     * int.
     */
    public CategoriaEnum getCategoria() {
        return CategoriaEnum.from(categoria);
    }

    public void setCategoria(int tipo) {
        categoria = tipo;
    }

    /**
     * True only for exactly 1, though setTaxaRetorno accepts any int, so a stored 2 reads as
     * false.
     */
    public boolean isTaxaRetorno() {
        return taxaRetorno == 1;
    }

    public void setTaxaRetorno(int isPago) {
        taxaRetorno = isPago;
    }

    public int getDesconto() {
        return desconto;
    }

    public void setDesconto(int desconto) {
        this.desconto = desconto;
    }

    public FareType getFareType() {
        return fareType;
    }

    public void setFareType(FareType fareType) {
        this.fareType = fareType;
    }
}
