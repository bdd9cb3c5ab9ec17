package br.com.aldevo.taxista.communication.response;

/**
 * The login reply as the older login screen reads it: the driver's session and profile, and the
 * city with its state.
 */
public class LoginResponse {

	private String id;
	private String usuario;
	private String nome;
	private String hash;
	private String foto;
	private String tipo;
	private String privacidade;
	private boolean cadastroCompleto;
	private Cidade cidade;

	public String getId() {
		return id;
	}

	public String getUsuario() {
		return usuario;
	}

	public String getNome() {
		return nome;
	}

	public String getHash() {
		return hash;
	}

	public String getFoto() {
		return foto;
	}

	public String getTipo() {
		return tipo;
	}

	public String getPrivacidade() {
		return privacidade;
	}

	public boolean isCadastroCompleto() {
		return cadastroCompleto;
	}

	public Cidade getCidade() {
		return cidade;
	}

	/**
	 * nome is the state's name; uf its abbreviation.
	 */
	public static class Cidade {
		private String idCidade;
		private String cidade;
		private String nome;
		private String uf;

		public String getId_cidade() {
			return idCidade;
		}

		public String getCidade() {
			return cidade;
		}

		public String getNome() {
			return nome;
		}

		public String getUf() {
			return uf;
		}
	}
}
