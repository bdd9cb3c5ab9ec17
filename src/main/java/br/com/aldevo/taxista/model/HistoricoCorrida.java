/*
 * Describes one past ride. Gson fills it from JSON using the @SerializedName keys, and Android
 * passes it between components as a Parcelable. Most getters turn a null or empty string into ""
 * and a null id into 0, but taxa, taxaTaxista, monetizacao and link are returned as stored.
 * getPagamentoApp derives a payment label from wayticket and stores it in pagamentoApp, so the
 * value writeToParcel sends depends on whether that getter ran first.
 */
package br.com.aldevo.taxista.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.aldevo.taxista.util.Util;

import com.google.gson.annotations.SerializedName;

public class HistoricoCorrida implements Parcelable {

    /**
     * Reads in the same order writeToParcel writes. The id comes first as a long, then twenty-one
     * strings.
     */
    public HistoricoCorrida(Parcel parcel){
        id = parcel.readLong();
        idPassageiro = parcel.readString();
        data = parcel.readString();
        ativo = parcel.readString();
        dataHoraAtendimento = parcel.readString();
        horaAtendimento = parcel.readString();
        horaConclusao = parcel.readString();
        endereco = parcel.readString();
        nome = parcel.readString();
        foto = parcel.readString();
        celular = parcel.readString();
        valor = parcel.readString();
        valorLiquido = parcel.readString();
        status = parcel.readString();
        formaPagamento = parcel.readString();
        destino = parcel.readString();
        pagamentoApp = parcel.readString();
        wayticket = parcel.readString();
        link = parcel.readString();
        taxa = parcel.readString();
        taxaTaxista = parcel.readString();
        monetizacao = parcel.readString();
    }

    /**
     * Boxed Long, so an id missing from the JSON stays null. getId then reports 0.
     */
    @SerializedName(value = "id")
    private Long id;

    @SerializedName(value = "idPassageiro")
    private String idPassageiro;

    @SerializedName(value = "data")
    private String data;

    @SerializedName(value = "ativo")
    private String ativo;

    @SerializedName(value = "dataHoraAtendimento")
    private String dataHoraAtendimento;

    @SerializedName(value = "horaAtendimento")
    private String horaAtendimento;

    @SerializedName(value = "horaConclusao")
    private String horaConclusao;

    @SerializedName(value = "endereco")
    private String endereco;

    @SerializedName(value = "nome")
    private String nome;

    @SerializedName(value = "foto")
    private String foto;

    @SerializedName(value = "celular")
    private String celular;

    @SerializedName(value = "valor")
    private String valor;

    /**
     * The JSON key is "valoLiquido", which differs from the field name. Gson matches on the key
     * given here, so it must agree with the data sent.
     */
    @SerializedName(value = "valoLiquido")
    private String valorLiquido;

    @SerializedName(value = "status")
    private String status;

    @SerializedName(value = "formaPagamento")
    private String formaPagamento;

    @SerializedName(value = "destino")
    private String destino;

    private String pagamentoApp;

    @SerializedName(value = "wayticket")
    private String wayticket;

    /**
     * Link of the analysis form of a ride under analysis (status 9).
     */
    @SerializedName(value = "link")
    private String link;

    @SerializedName(value = "taxa")
    private String taxa;

    @SerializedName(value = "taxaTaxista")
    private String taxaTaxista;

    @SerializedName(value = "monetizacao")
    private String monetizacao;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses getId() rather than the field because writeLong needs a primitive, and unboxing a
        // null id would throw. A null id therefore comes back from the Parcel as 0.
        dest.writeLong(getId());
        dest.writeString(idPassageiro);
        dest.writeString(data);
        dest.writeString(ativo);
        dest.writeString(dataHoraAtendimento);
        dest.writeString(horaAtendimento);
        dest.writeString(horaConclusao);
        dest.writeString(endereco);
        dest.writeString(nome);
        dest.writeString(foto);
        dest.writeString(celular);
        dest.writeString(valor);
        dest.writeString(valorLiquido);
        dest.writeString(status);
        dest.writeString(formaPagamento);
        dest.writeString(destino);
        // Writes the raw field, which is still whatever Gson or the Parcel set (possibly null)
        // unless getPagamentoApp has run.
        dest.writeString(pagamentoApp);
        dest.writeString(wayticket);
        dest.writeString(link);
        dest.writeString(taxa);
        dest.writeString(taxaTaxista);
        dest.writeString(monetizacao);
    }

    public static final Creator<HistoricoCorrida> CREATOR = new Creator<HistoricoCorrida>() {
        @Override
        public HistoricoCorrida createFromParcel(Parcel in) {
            return new HistoricoCorrida(in);
        }

        @Override
        public HistoricoCorrida[] newArray(int size) {
            return new HistoricoCorrida[size];
        }
    };

    public Long getId() {
        // A null id returns 0, so callers always get a number.
        return id != null ? id : 0;
    }

    public String getIdPassageiro() {
        return Util.isNullOrEmpty(idPassageiro) ? "" : idPassageiro;
    }

    public String getData() {
        return Util.isNullOrEmpty(data) ? "" : data;
    }

    public String getAtivo() {
        return Util.isNullOrEmpty(ativo) ? "" : ativo;
    }

    public String getDataHoraAtendimento() {
        return Util.isNullOrEmpty(dataHoraAtendimento) ? "" : dataHoraAtendimento;
    }

    public String getHoraAtendimento() {
        return Util.isNullOrEmpty(horaAtendimento) ? "" : horaAtendimento;
    }

    public String getHoraConclusao() {
        return Util.isNullOrEmpty(horaConclusao) ? "" : horaConclusao;
    }

    public String getEndereco() {
        return Util.isNullOrEmpty(endereco) ? "" : endereco;
    }

    public String getDestino() {
        return Util.isNullOrEmpty(destino) ? "" : destino;
    }

    public String getNome() {
        return Util.isNullOrEmpty(nome) ? "" : nome;
    }

    public String getFoto() {
        return Util.isNullOrEmpty(foto) ? "" : foto;
    }

    public String getCelular() {
        return Util.isNullOrEmpty(celular) ? "" : celular;
    }

    public String getValor() {
        return Util.isNullOrEmpty(valor) ? "" : valor;
    }

    public String getValorLiquido() {
        return Util.isNullOrEmpty(valorLiquido) ? "" : valorLiquido;
    }

    public String getStatus() {
        return Util.isNullOrEmpty(status) ? "" : status;
    }

    public String getFormaPagamento() {
        return Util.isNullOrEmpty(formaPagamento) ? "" : formaPagamento;
    }

    public String getWayticket() {
        return Util.isNullOrEmpty(wayticket) ? "" : wayticket;
    }

    public String getPagamentoApp() {

        // An empty wayticket returns "" and leaves the stored pagamentoApp unchanged.
        if (Util.isNullOrEmpty(getWayticket()))
            return "";

        // For example, wayticket "0" gives "PAGAMENTO FORA DO APP", while "1" or any other
        // non-empty value gives "PAGAMENTO DENTRO DO APP". The label is also kept in the field for
        // later parcelling.
        if(getWayticket().equals("0")){
            pagamentoApp = "PAGAMENTO FORA DO APP";
        }
        else{
            pagamentoApp = "PAGAMENTO DENTRO DO APP";
        }
        return pagamentoApp;
    }

    public String getTaxa() {
        // Unlike the string getters above, this and the next three return the value as stored,
        // which can be null.
        return taxa;
    }

    public String getTaxaTaxista() {
        return taxaTaxista;
    }

    public String getMonetizacao() {
        return monetizacao;
    }

    public String getLink() {
        return link;
    }
}
