/*
 * Groups the state and city types of the driver's registration; the outer class has no fields of
 * its own, only the two nested types.
 */
package br.com.aldevo.taxista.model.gson;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Estado e cidade do cadastro do taxista, como o servidor os manda dentro de "taxista".
 */
public class DadosCadastro implements Serializable {

    /**
     * Estado and Cidade are inner, not static, classes, so each instance holds a reference to an
     * outer DadosCadastro. Serializing one also writes that outer instance, which is why the outer
     * class must be Serializable too.
     */
    public class Estado implements Serializable {

        /**
         * SerializedName maps the JSON key id_estado onto idEstado; nome keeps its own key.
         */
        @SerializedName("id_estado")
        private String idEstado;

        @SerializedName("nome")
        private String nome;

        public String getIdEstado() {
            return idEstado;
        }

        public void setIdEstado(String idEstado) {
            this.idEstado = idEstado;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }
    }

    public class Cidade implements Serializable {

        /**
         * The JSON keys are id_cidade and cidade. Both ids are held as Strings, not numbers.
         */
        @SerializedName("id_cidade")
        private String idCidade;

        @SerializedName("cidade")
        private String cidade;

        public String getIdCidade() {
            return idCidade;
        }

        public void setIdCidade(String idCidade) {
            this.idCidade = idCidade;
        }

        public String getCidade() {
            return cidade;
        }

        public void setCidade(String cidade) {
            this.cidade = cidade;
        }
    }
}
