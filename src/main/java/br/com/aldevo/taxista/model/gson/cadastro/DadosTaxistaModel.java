/*
 * Holds the taxi driver's personal and address data, exchanged through Gson and passed around by
 * Java serialization. Plain String fields use getters that return "" whenever isNullOrEmpty holds.
 * City and state are untyped Object fields that accept whatever JSON shape arrives. Text getters
 * turn those fields into strings, and the *Classe getters convert them to DadosCadastro.Cidade or
 * DadosCadastro.Estado by a Gson round trip, caching the first non-null result. The photo bitmap
 * is transient and never comes from JSON or Java serialization.
 */
package br.com.aldevo.taxista.model.gson.cadastro;

import android.graphics.Bitmap;

import br.com.aldevo.taxista.model.gson.DadosCadastro;
import static br.com.aldevo.taxista.util.Util.isNullOrEmpty;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.io.Serializable;

/**
 * Modelo que representa os dados cadastrais do taxista.
 */
public class DadosTaxistaModel implements Serializable{

    @SerializedName("nome")
    private String nome;

    @SerializedName("foto")
    private String foto;

    /**
     * Being transient, this field is skipped by Java serialization and by Gson. It is null after
     * the object is rebuilt and must be set again through setFotoTaxistaBitmap.
     */
    private transient Bitmap fotoTaxistaBitmap;

    @SerializedName("email")
    private String email;

    @SerializedName("cpf")
    private String cpf;

    @SerializedName("telefone1")
    private String telefone1;

    @SerializedName("telefone2")
    private String telefone2;

    @SerializedName("senha")
    private String senha;

    @SerializedName("senhaAtual")
    private String senhaAtual;

    /**
     * Typed as Object so Gson accepts any JSON value here. With Gson's default handling, a JSON
     * object becomes a map, a string stays a String and a number becomes a Double. setCidade may
     * later replace the value with a plain String.
     */
    @SerializedName("cidade")
    public Object cidade;

    @SerializedName("estado")
    public Object estado;

    @SerializedName("documento")
    private String documento;

    @SerializedName("endereco")
    private String endereco;

    @SerializedName("numero")
    private String numero;

    @SerializedName("complemento")
    private String complemento;

    @SerializedName("bairro")
    private String bairro;

    @SerializedName("cep")
    private String cep;

    /**
     * Gets the same untyped treatment as cidade and estado. Only setCidadeResidencia and
     * getCidadeResidenciaClasse touch it, and there is no plain String getter.
     */
    @SerializedName("cidadeResidencia")
    public Object cidadeResidencia;

    @SerializedName("estadoResidencia")
    public Object estadoResidencia;

    /**
     * Both country ids default to "1" when the JSON omits them. Their getters return the raw
     * value, so an explicit null or empty value is not turned into "" as it is for the other
     * fields.
     */
    @SerializedName("idPaisTelefone1")
    private String idPaisTelefone1 = "1";

    @SerializedName("idPaisTelefone2")
    private String idPaisTelefone2 = "1";

    /**
     * Caches for the converted city and state objects. They are neither transient nor annotated,
     * so Gson also writes them under their field names when this model is serialized, beside the
     * raw Object fields.
     */
    private DadosCadastro.Cidade cidadeClasse;
    private DadosCadastro.Estado estadoClasse;
    private DadosCadastro.Cidade cidadeResidenciaClasse;
    private DadosCadastro.Estado estadoResidenciaClasse;

    public String getNome() {
        return isNullOrEmpty(nome) ? "" : nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFoto() {
        return isNullOrEmpty(foto) ? "" : foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public Bitmap getFotoTaxistaBitmap() {
        return fotoTaxistaBitmap;
    }

    public void setFotoTaxistaBitmap(Bitmap fotoTaxistaBitmap) {
        this.fotoTaxistaBitmap = fotoTaxistaBitmap;
    }

    public String getEmail() {
        return isNullOrEmpty(email) ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCpf() {
        return isNullOrEmpty(cpf) ? "" : cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getTelefone1() {
        return isNullOrEmpty(telefone1) ? "" : telefone1;
    }

    public void setTelefone1(String telefone1) {
        this.telefone1 = telefone1;
    }

    public String getTelefone2() {
        return isNullOrEmpty(telefone2) ? "" : telefone2;
    }

    public void setTelefone2(String telefone2) {
        this.telefone2 = telefone2;
    }

    public String getSenha() {
        return isNullOrEmpty(senha) ? "" : senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    /**
     * Returns "" for null or JsonNull, getAsString for any other JsonElement, and toString
     * otherwise. Example: after setCidade("Recife") the result is "Recife"; a city object that
     * Gson read into a map returns the map's toString text instead.
     */
    public String getCidade() {
        return cidade == null || cidade instanceof JsonNull ? "" : cidade instanceof JsonElement ? ((JsonElement)cidade).getAsString() : cidade.toString();
    }

    /**
     * Storing a String here changes what getCidadeClasse serializes on its next uncached call: it
     * then converts a JSON string rather than the structure that was deserialized.
     */
    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado == null || estado instanceof JsonNull ? "" : estado instanceof JsonElement ? ((JsonElement)estado).getAsString() : estado.toString();
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getDocumento() {
        return isNullOrEmpty(documento) ? "" : documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public void setCidadeResidencia(String cidadeResidencia) {
        this.cidadeResidencia = cidadeResidencia;
    }

    public void setEstadoResidencia(String estadoResidencia) {
        this.estadoResidencia = estadoResidencia;
    }

    public String getSenhaAtual() {
        return isNullOrEmpty(senhaAtual) ? "" :senhaAtual;
    }

    public void setSenhaAtual(String senhaAtual) {
        this.senhaAtual = senhaAtual;
    }

    public String getEndereco() {
        return isNullOrEmpty(endereco) ? "" :endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return isNullOrEmpty(numero) ? "" :numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return isNullOrEmpty(complemento) ? "" :complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return isNullOrEmpty(bairro) ? "" :bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCep() {
        return isNullOrEmpty(cep) ? "" :cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    /**
     * This converts cidade by writing it to JSON and reading it back as DadosCadastro.Cidade, then
     * caches the result. The cache is never cleared, so a later setCidade does not change what
     * this returns. A null cidade becomes the JSON text "null", which reads back as null, so
     * nothing is cached and the next call tries again. Any exception from the conversion goes to
     * Crashlytics.getInstance().core.logException(e) and null is returned; a failure is not cached either.
     */
    public DadosCadastro.Cidade getCidadeClasse() {

        try {
            if (cidadeClasse == null) {
                cidadeClasse = new Gson().fromJson(
                        new Gson().toJson(cidade), DadosCadastro.Cidade.class
                );
            }
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
        }

        return cidadeClasse;
    }

    public void setCidadeClasse(DadosCadastro.Cidade cidadeClasse) {
        this.cidadeClasse = cidadeClasse;
    }

    /**
     * Converts estado the way getCidadeClasse converts cidade. It uses a Gson round trip, keeps
     * the result once it is non-null, and on failure logs to Crashlytics and returns null.
     */
    public DadosCadastro.Estado getEstadoClasse() {
        try {
            if (estadoClasse == null) {
                estadoClasse = new Gson().fromJson(
                        new Gson().toJson(estado), DadosCadastro.Estado.class
                );
            }
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
        }
        return estadoClasse;
    }

    public void setEstadoClasse(DadosCadastro.Estado estadoClasse) {
        this.estadoClasse = estadoClasse;
    }

    /**
     * Converts cidadeResidencia by the same Gson round trip and caches a non-null result. No
     * setter resets this cache, so after the first success, later calls to setCidadeResidencia are
     * not reflected here.
     */
    public DadosCadastro.Cidade getCidadeResidenciaClasse() {
        try {
            if (cidadeResidenciaClasse == null) {
                cidadeResidenciaClasse = new Gson().fromJson(
                        new Gson().toJson(cidadeResidencia), DadosCadastro.Cidade.class
                );
            }
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
        }

        return cidadeResidenciaClasse;
    }

    /**
     * Applies the same conversion to estadoResidencia, producing a DadosCadastro.Estado. The
     * result is cached after the first non-null value, and no setter resets it.
     */
    public DadosCadastro.Estado getEstadoResidenciaClasse() {
        try{
        if (estadoResidenciaClasse == null) {
            estadoResidenciaClasse = new Gson().fromJson(
                    new Gson().toJson(estadoResidencia), DadosCadastro.Estado.class
            );
        }
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
        }

        return estadoResidenciaClasse;
    }

    public String getIdPaisTelefone1() {
        return idPaisTelefone1;
    }

    public void setIdPaisTelefone1(String idPaisTelefone1) {
        this.idPaisTelefone1 = idPaisTelefone1;
    }

    public String getIdPaisTelefone2() {
        return idPaisTelefone2;
    }

    public void setIdPaisTelefone2(String idPaisTelefone2) {
        this.idPaisTelefone2 = idPaisTelefone2;
    }
}
