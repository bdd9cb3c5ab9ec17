/*
 * Keeps the signed-in taxi driver's profile, session flags and cached server data for the whole
 * app, backed by the private SharedPreferences file "pref". Callers reach one shared instance
 * through getInstance(). Most getters read straight from the preferences, and most setters write
 * through one Editor and apply or commit at once, so values outlive the process. A few flags live
 * only in memory (error counter, first login, pending photo or optional-item refresh) and are lost
 * when the instance is replaced. Setting the geocode or route order also pushes the parsed order
 * into GeoCodeFactory or RouteFactory, and changes to "tipo" and "taxistaApoioPermitido" are
 * announced through a PropertyChangeSupport.
 */
package br.com.aldevo.taxista.model;

import br.com.aldevo.taxista.application.AldeVo;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import br.com.aldevo.framework.geocode.GeoCodeFactory;
import br.com.aldevo.framework.route.RouteFactory;
import br.com.aldevo.framework.utils.enums.GeoCodeEnum;
import br.com.aldevo.framework.utils.enums.RouteEnum;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.model.gson.DadosPerfilModel;
import br.com.aldevo.taxista.model.gson.MensagensModel;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.Util;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.beans.PropertyChangeSupport;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * getInstance and clearTaxista both assign the static ref, so a reference kept from before
 * clearTaxista still points at the old object and its own in-memory fields.
 */
public class Taxista {

    //Consts
    public final static String PREFERENCIAS = "pref";
    /**
     * The single live instance, replaced as a whole by clearTaxista.
     */
    private static Taxista ref;
    /**
     * Static, so every constructor call sets it again. Static methods such as
     * apagarDadosDasPreferencias use it and need an instance to have been built first.
     */
    private static SharedPreferences mPrefs;

    /**
     * Source of the "tipo" and "taxistaApoioPermitido" change events. PropertyChangeSupport fires
     * nothing when the old and new values are equal, so storing the same value twice notifies no
     * listener.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Held only in memory and starts empty on each new instance. setListaTermos stores the
     * caller's list object itself.
     */
    private List<DadosPerfilModel.Termo> termos = new ArrayList<>();

    private MensagensModel mensagensModel = null;

    private CarroTaxista carroTaxista;

    /**
     * In-memory counter that goes back to 0 whenever clearTaxista builds a new instance.
     */
    private int contadorErro = 0;

    private boolean primeiroLogin = false;

    private Bitmap fotoPerfilBitmap = null;

    public int getAtualizacoes() {
        return atualizacoes;
    }

    public void setAtualizacoes(int atualizacoes) {
        this.atualizacoes = atualizacoes;
    }

    private int atualizacoes;

    public int getDias() {
        return dias;
    }

    public void setDias(int dias) {
        this.dias = dias;
    }

    private int dias;

    public boolean isPrimeiroLogin() {
        return primeiroLogin;
    }

    public void setPrimeiroLogin(boolean primeiroLogin) {
        this.primeiroLogin = primeiroLogin;
    }


    /**
     * Private, so instances come only from getInstance and clearTaxista. The Editor is taken once
     * here and shared by every setter.
     */
    private Taxista() {
        mPrefs = AldeVo.getAppContext().getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
        editor = mPrefs.edit();
    }

    /**
     * Built lazily on first use. The constructor needs AldeVo.getAppContext(), so the first call
     * must come after that context exists.
     */
    public static Taxista getInstance() {
        // Se a ref for nula
        if (ref == null)
            ref = new Taxista();

        return ref;
    }

    /**
     * Deserializes the stored "dados_atualizados" JSON on every call. It returns 0 when nothing is
     * stored, the car is missing or its discount is null; otherwise it returns the discount's
     * intValue().
     */
    public int getDesconto() {
        Dados dados = getDadosAtualizados();

        if(dados != null && dados.getCarro() != null) {
            if(dados.getCarro().getDesconto() != null) {
                return dados.getCarro().getDesconto().intValue();
            }
        }

        return 0;
    }

    public boolean isExibiuDialogAtualiza() {
        return mPrefs.getBoolean(Constantes.EXIBIU_DIALOG_ATUALIZA, false);
    }

    public void setExibuDialogAtualiza(boolean exibiuDialog) {
        editor.putBoolean(Constantes.EXIBIU_DIALOG_ATUALIZA, exibiuDialog).apply();
    }

    /**
     * Builds a fresh instance, so in-memory fields (counters, bitmap, term list, car object,
     * refresh flags) return to their defaults. Everything already in the preferences file stays.
     */
    public void clearTaxista() {
        ref = new Taxista();
    }

    /**
     * Clears every key in the "pref" file through a new editor. Because mPrefs is static,
     * getInstance() must have run at least once. The in-memory fields of the current instance are
     * left as they are.
     */
    public static void apagarDadosDasPreferencias() {
        mPrefs.edit().clear().apply();
    }

    /**
     * Created once per instance on first request and given the same preferences file name.
     */
    public CarroTaxista getCarroTaxista() {
        if (carroTaxista == null)
            carroTaxista = new CarroTaxista(PREFERENCIAS);
        return carroTaxista;
    }

    /**
     * Returns "0" when no id has been stored, and that default also feeds the hash input in
     * getSha1Senha.
     */
    public String getId() {
        return mPrefs.getString("id", "0");
    }

    public void setFecharAPP(boolean fecharApp) {
        editor.putBoolean("fecharApp", fecharApp).apply();
    }

    public boolean getAppClosed() {
        return mPrefs.getBoolean("fecharApp", false);
    }

    public void setId(String id) {
        editor.putString("id", id).apply();
    }

    public String getColocacaoRanking() {
        return mPrefs.getString("colocaoRanking", "");
    }

    public void setColocacaoRanking(String colocacao) {
        editor.putString("colocaoRanking", colocacao).apply();
    }

    public String getHash() {
        return mPrefs.getString("hash", "");
    }

    public void setHash(String hash) {
        // The old hash must be read before the new one is stored. When it differs, the next hash
        // refresh is pushed to 24 hours from now (UM_DIA).
        String hashAtual = mPrefs.getString("hash", "");
        if (!hashAtual.equals(hash)) {
            getInstance().setTimeAtualizaHash(Constantes.UM_DIA + System.currentTimeMillis());
        }
        editor.putString("hash", hash).apply();
    }

    public String getFoto() {
        return mPrefs.getString("foto", "");
    }

    public void setFoto(String foto) {
        editor.putString("foto", foto).apply();
    }

    public String getNome() {
        return mPrefs.getString("Nome", "");
    }

    /**
     * The name is shortened by concatenaNomeSobrenome before it is stored, so getNome returns the
     * short form.
     */
    public void setNome(String nome) {
        nome = concatenaNomeSobrenome(nome);
        editor.putString("Nome", nome).apply();
    }

    public String getUsuario() {
        return mPrefs.getString("usuario", "");
    }

    public void setUsuario(String usuario) {
        editor.putString("usuario", usuario).apply();
    }

    public boolean isTaxistaTeste() {
        return mPrefs.getBoolean("taxista_teste", false);
    }

    /**
     * commit writes synchronously, so the flag is already persisted when VERIFICAR_MOCK is
     * dispatched. A dispatch failure is logged to Crashlytics and not rethrown.
     */
    public void setTaxistaTeste(boolean teste) {
        editor.putBoolean("taxista_teste", teste).commit();
        try {
            Message msg2 = Message.obtain(null, MessageTypes.VERIFICAR_MOCK.getValue());
            DispatcherMessage.getInstance().dispatchMessage(msg2);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Applies the same shortening as setNome. For a name stored through setNome the result equals
     * getNome; for example, stored "Ana Souza" has two parts and comes back unchanged.
     */
    public String getNomeSobrenome() {
        String ns = getNome();
        return concatenaNomeSobrenome(ns);
    }

    public int getContadorErro() {
        return contadorErro;
    }

    public void setContadorErro(int contadorErro) {
        this.contadorErro = contadorErro;
    }

    public String getTipo() {
        return mPrefs.getString("tipo", "");
    }

    /**
     * The previous value is read before the write so the change event carries both old and new
     * values. No event fires when they are equal.
     */
    public void setTipo(String tipo) {
        String tipoAnterior = mPrefs.getString("tipo", "");
        editor.putString("tipo", tipo).apply();
        propertyChangeSupport.firePropertyChange("tipo", tipoAnterior, tipo);
    }

    public String getCadastroCompleto() {
        return mPrefs.getString("cadastro_completo", "");
    }

    public void setCadastroCompleto(String cc) {
        editor.putString("cadastro_completo", cc).apply();
    }

    /**
     * The stored registration is complete ("cadastro_completo" is "true").
     */
    public static boolean finishedRegistration() {
        return "true".equals(getInstance().getCadastroCompleto());
    }

    /**
     * Stores "true" or "false", the exact text that finishedRegistration compares against.
     */
    public static void setFinishedRegistration(boolean finished) {
        getInstance().setCadastroCompleto(String.valueOf(finished));
    }

    public String getCidade() {
        return mPrefs.getString("cidade", "");
    }

    public void setCidade(String cidade) {
        editor.putString("cidade", cidade).apply();
    }

    public String getIdCidade() {
        return mPrefs.getString("idCidade", "");
    }

    public void setIdCidade(String idCidade) {
        editor.putString("idCidade", idCidade).apply();
    }

    public String getUf() {
        return mPrefs.getString("uf", "");
    }

    public void setUf(String uf) {
        editor.putString("uf", uf).apply();
    }

    public String getEstado() {
        return mPrefs.getString("estado", "");
    }

    public void setEstado(String estado) {
        editor.putString("estado", estado).apply();
    }

    public boolean isLogado() {
        return mPrefs.getBoolean("logado", false);
    }

    public void setLogado(boolean logado) {
        editor.putBoolean("logado", logado).commit();
    }

    public void setIsOnline(boolean isOnline) {
        editor.putBoolean("isOnline", isOnline).apply();
    }

    /**
     * One editor per instance. Each setter calls apply or commit right after its put, so no edit
     * stays pending between calls.
     */
    private final SharedPreferences.Editor editor;

    public void setTimeAtualizaHash(long valor) {
        editor.putLong(Constantes.ATUALIZA_HASH, valor).apply();
    }

    /**
     * True while a hash refresh is under way; the stream skips its polls meanwhile.
     */
    public boolean getHashUpdating() {
        return mPrefs.getBoolean(Constantes.UPDATING_HASH, false);
    }

    public void setHashUpdating(boolean updatingHash) {
        editor.putBoolean(Constantes.UPDATING_HASH, updatingHash).apply();
    }

    /**
     * -1 means no hash refresh time has been stored yet.
     */
    public long getTimeAtualizaHash() {
        return mPrefs.getLong(Constantes.ATUALIZA_HASH, -1L);
    }

    /**
     * Defaults to "1" when no status is stored.
     */
    public String getStatus() {
        return mPrefs.getString("status", "1");
    }

    public void setStatus(String status) {
        editor.putString("status", status).apply();
    }

    public long getTempoStatusOcupado() {
        return mPrefs.getLong("tempo_status", 0);
    }

    public void setTempoStatusOcupado(long time) {
        editor.putLong("tempo_status", time).commit();
    }

    public int getTentativasRestartService() {
        return mPrefs.getInt("restart_service_count", 0);
    }

    public void setTentativasRestartService(int tempo) {
        editor.putInt("restart_service_count", tempo).commit();
    }

    public String getQuantidadeAvaliacoes() {
        return mPrefs.getString("quantidadeAvaliacoes", "0");
    }

    public void setQuantidadeAvaliacoes(String quantidade) {
        editor.putString("quantidadeAvaliacoes", quantidade).apply();
    }

    public String getMediaAvaliacao() {
        return mPrefs.getString("mediaAvaliacao", "0");
    }

    public void setMediaAvaliacao(String media) {
        editor.putString("mediaAvaliacao", media).apply();
    }

    public String getTotalFavoritos() {
        return mPrefs.getString("totalFavoritos", "");
    }

    public void setTotalFavoritos(String totalFavoritos) {
        editor.putString("totalFavoritos", totalFavoritos).commit();
    }

    public String getTotalFavoritosAvaliacao() {
        return mPrefs.getString("total_favorito_avaliacao", "");
    }

    public void setTotalFavoritosAvaliacao(String totalFavoritos) {
        editor.putString("total_favorito_avaliacao", totalFavoritos).apply();
    }

    public String getTotalBlacklist() {
        return mPrefs.getString("totalBlacklist", "0");
    }

    public void setTotalBlacklist(String total) {
        editor.putString("totalBlacklist", total).apply();
    }

    public void setTotalBlacklistSemAvaliacao(String total) {
        editor.putString("total_black_list_sem_avaliacao", total).apply();
    }

    public void setSenhaSeguranca(boolean tem) {
        editor.putBoolean("senhaPay", tem).apply();
    }

    public String getPlaca() {
        return mPrefs.getString("placa", "");
    }

    public void setPlaca(String placa) {
        editor.putString("placa", placa).apply();
    }

    public String getCarroStr() {
        return mPrefs.getString("modelo", "");
    }

    public void setCarroStr(String carro) {
        editor.putString("modelo", carro).apply();
    }

    public boolean isWayTicket() {
        return mPrefs.getBoolean("wayticket", false);
    }

    public void setWayTicket(boolean tem) {
        editor.putBoolean("wayticket", tem).apply();
    }

    public void setContaRecebimento(boolean ok) {
        editor.putBoolean("contaRecebimento", ok).apply();
    }

    public String getCpf() {
        return mPrefs.getString("cpf", "");
    }

    public void setCpf(String cpf) {
        editor.putString("cpf", cpf).apply();
    }

    /**
     * A null or empty ordem keeps the order already stored under "ordem_geocode". When none is
     * stored, the default GOOGLE, HERE, BING, OSM is built from the enum codes. The chosen text is
     * saved before it is parsed, so a value that is not a JSON array is still stored; the parse
     * exception is only logged, and GeoCodeFactory keeps its previous order.
     */
    public void setOrdemGeocode(String ordem) {
        String ordemGeocode = "";
        if (Util.isNullOrEmpty(ordem)) {
            ordemGeocode = getOrdemGeocodeAntigo();
            if (Util.isNullOrEmpty(ordemGeocode)) {
                JSONArray rotas = new JSONArray();
                rotas.put(GeoCodeEnum.GOOGLE.getInt());
                rotas.put(GeoCodeEnum.HERE.getInt());
                rotas.put(GeoCodeEnum.BING.getInt());
                rotas.put(GeoCodeEnum.OSM.getInt());
                ordemGeocode = rotas.toString();
            }
        } else {
            ordemGeocode = ordem;
        }
        try {
            editor.putString("ordem_geocode", ordemGeocode).apply();
            GeoCodeFactory.getFactory().setOrdemFactoryCodeEnum(new JSONArray(ordemGeocode));
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

        }
    }

    //antigo
    private String getOrdemGeocodeAntigo() {
        // Returns "" when the key is absent. It also returns "" after logging when reading throws,
        // for instance when a non-string value sits under that key.
        String ordem = "";
        try {
            ordem = mPrefs.getString("ordem_geocode", "");
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
        return ordem;
    }

    /**
     * Same rules as setOrdemGeocode, but for RouteFactory. The default order is ALDEVO, HERE,
     * GOOGLE, BING.
     */
    public void setRota(String ordem) {
        String rotaPref = "";
        if (Util.isNullOrEmpty(ordem)) {
            rotaPref = getOrdemRotaAntiga();
            if (Util.isNullOrEmpty(rotaPref)) {
                //padrao
                JSONArray rotas = new JSONArray();
                rotas.put(RouteEnum.ALDEVO.getInt());
                rotas.put(RouteEnum.HERE.getInt());
                rotas.put(RouteEnum.GOOGLE.getInt());
                rotas.put(RouteEnum.BING.getInt());
                rotaPref = rotas.toString();
            }

        } else {
            rotaPref = ordem;
        }
        try {
            // Same sequence as in setOrdemGeocode: the text is saved first and then parsed, and a
            // parse failure leaves RouteFactory unchanged.
            editor.putString("rota", rotaPref).apply();
            RouteFactory.getFactory().setOrdemFactoryCodeEnum(new JSONArray(rotaPref));
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    //antigo
    private String getOrdemRotaAntiga() {
        // Same rule as getOrdemGeocodeAntigo, applied to the "rota" key.
        String ordem = "";
        try {
            ordem = mPrefs.getString("rota", "");
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
        return ordem;
    }

    /**
     * Keeps only the first and last words when the name has more than three space-separated parts,
     * or exactly three parts with a middle part longer than two characters; otherwise the name is
     * returned unchanged. For example, "Ana Maria de Souza" gives "Ana Souza", "Ana Maria Souza"
     * gives "Ana Souza", and "Ana de Souza" stays whole. nome must not be null, since split is
     * called on it.
     */
    private String concatenaNomeSobrenome(String nome) {
        Log.d("LOGIN_WUT", "split nome: " + nome + " okok");
        String[] lst = nome.split(" ");

        if (lst.length > 3) {
            nome = lst[0] + " " + lst[lst.length-1];
        } else if ((lst.length == 3) && (lst[1].length() > 2)) {
            nome = lst[0] + " " + lst[lst.length-1];
        }

        return nome;
    }

    public long getTimeAtualizar() {
        return mPrefs.getLong("timeAtualizar", 0L);
    }

    public void setTimeAtualizar(long time) {
        editor.putLong("timeAtualizar", time).apply();
    }

    /**
     * When nothing is stored, the default is one hour after the current time, so each such call
     * returns a later value.
     */
    public long getIntervaloDadosPerfil() {
        if (mPrefs != null) {
            return mPrefs.getLong("intervaloDadosPerfil", System.currentTimeMillis() + Constantes.UMA_HORA);
        }
        return System.currentTimeMillis() + Constantes.UMA_HORA;
    }

    public void setIntervaloDadosPerfil(long intervalo) {
        if (mPrefs != null) {
            editor.putLong("intervaloDadosPerfil", intervalo).apply();
        }
    }

    public void setStatusSenha(int status) {
        editor.putInt("statusSenha", status).apply();
    }

    /**
     * Serialized by Gson into a JSON array and committed synchronously; getPendencias reads it
     * back.
     */
    public void setPendencias(ArrayList<PendenciasModel> listaPendencias){

        Gson gson = new Gson();
        String json = gson.toJson(listaPendencias);
        editor.putString(Constantes.PENDENCIAS, json).commit();
    }

    public ArrayList<PendenciasModel> getPendencias(){

        String json = mPrefs.getString(Constantes.PENDENCIAS, "");
        // The TypeToken keeps the element type, so Gson builds PendenciasModel objects rather than
        // generic maps.
        Type listType = new TypeToken<ArrayList<PendenciasModel>>(){}.getType();
        ArrayList<PendenciasModel> listaPendencias;

        // An absent or empty value gives a new empty list, never null.
        if(!json.equals("")){
            Gson gson = new Gson();
            listaPendencias = gson.fromJson(json, listType);
        } else {
            listaPendencias = new ArrayList<>();
        }

        return listaPendencias;
    }

    public List<DadosPerfilModel.Termo> getListaTermos() {
        return termos;
    }

    public void setListaTermos(List<DadosPerfilModel.Termo> termos) {
        this.termos = termos;
    }

    public boolean isTaxistaApoioPermitido() {
        return mPrefs.getBoolean("taxistaApoioPermitido", false);
    }

    /**
     * The old value comes from the preferences when the key exists, otherwise from the in-memory
     * field, which is false on a new instance. The event then fires only if that old value differs
     * from the new one.
     */
    public void setTaxistaApoioPermitido(boolean taxistaApoioPermitido) {
        boolean anterior = this.taxistaApoioPermitido;
        if (mPrefs.contains("taxistaApoioPermitido")) {
            anterior = mPrefs.getBoolean("taxistaApoioPermitido", false);
        }

        editor.putBoolean("taxistaApoioPermitido", taxistaApoioPermitido).apply();
        this.taxistaApoioPermitido = taxistaApoioPermitido;

        propertyChangeSupport.firePropertyChange("taxistaApoioPermitido", anterior, this.taxistaApoioPermitido);
    }

    private boolean taxistaApoioCadastrado;

    /**
     * True if either the in-memory field or the stored value is true. setTaxistaApoioCadastrado
     * writes both, so after a call with false on the same instance the result is false.
     */
    public boolean isTaxistaApoioCadastrado() {
        return taxistaApoioCadastrado || mPrefs.getBoolean("taxistaApoioCadastrado", false);
    }

    public void setTaxistaApoioCadastrado(boolean taxistaApoioCadastrado) {
        editor.putBoolean("taxistaApoioCadastrado", taxistaApoioCadastrado).apply();
        this.taxistaApoioCadastrado = taxistaApoioCadastrado;
    }

    private boolean taxistaApoioPermitido;

    public void setTaxistaApoioPrimeiraVez(boolean primeiraVez) {
        editor.putBoolean("taxistaApoioPrimeiraVez", primeiraVez).apply();
    }

    private boolean viuAlertaTaxistaApoio;

    /**
     * Same two-source rule as isTaxistaApoioCadastrado.
     */
    public boolean isViuAlertaTaxistaApoio() {
        return viuAlertaTaxistaApoio || mPrefs.getBoolean("viuAlertaTaxistaApoio", false);
    }

    public void setViuAlertaTaxistaApoio(boolean viuAlertaTaxistaApoio) {
        editor.putBoolean("viuAlertaTaxistaApoio", viuAlertaTaxistaApoio).apply();
        this.viuAlertaTaxistaApoio = viuAlertaTaxistaApoio;
    }

    public boolean isFinalizouCadastro() {
        return mPrefs.getBoolean("finalizou_cadastro", false);
    }

    public void setFinalizouCadastro(boolean status) {
        editor.putBoolean("finalizou_cadastro", status).apply();
    }

    public boolean isAtendendoChamada() {
        return mPrefs.getBoolean(Constantes.ATENDENDO_CHAMADA_STR, false);
    }

    public void setAtendendoChamada(boolean atendendoChamada) {
        editor.putBoolean(Constantes.ATENDENDO_CHAMADA_STR, atendendoChamada).apply();
    }

    public Bitmap getFotoPerfilBitmap() {
        return fotoPerfilBitmap;
    }

    public void setFotoPerfilBitmap(Bitmap fotoPerfilBitmap) {
        this.fotoPerfilBitmap = fotoPerfilBitmap;
    }

    public MensagensModel getMensagensModel() {
        return mensagensModel;
    }

    /**
     * Serialized by Gson and committed synchronously. A null dados is stored as the JSON text
     * "null", which getDadosAtualizados turns back into null.
     */
    public void setDadosAtualizados(Dados dados) {
        editor.putString("dados_atualizados", new Gson().toJson(dados)).commit();
    }

    /**
     * Returns null when nothing is stored. The JSON is parsed again on each call, so every call
     * returns a separate object.
     */
    public Dados getDadosAtualizados() {
        Dados dados = null;
        String dados_str = mPrefs.getString("dados_atualizados", "");
        if(dados_str != null && !dados_str.isEmpty()) {
            dados = new Gson().fromJson(dados_str, Dados.class);
        }

        return  dados;
    }

    /**
     * Held only in memory, unlike the stored "atualizou_opcionais" flag; a new instance starts
     * with false.
     */
    private boolean atualizarOpcionais;

    public void setAtualizarOpcionais(boolean atualizarOpcionais) {
        this.atualizarOpcionais = atualizarOpcionais;
    }

    private boolean atualizarFoto;

    public void setAtualizarFoto(boolean atualizarFoto) {
        this.atualizarFoto = atualizarFoto;
    }

    /**
     * The hash input is the stored id, then the CPF, then a fixed salt string, with "0" and ""
     * used when they are unset. The input is encoded as ISO-8859-1 and hashed with SHA-1, giving
     * 20 bytes and therefore a 40-character lowercase hex string.
     */
    public String getSha1Senha() throws NoSuchAlgorithmException, UnsupportedEncodingException {

        String salt = "SALT_PLACEHOLDER";
        String senha = getId() + getCpf() + salt;

        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // senha.length() counts characters, which matches the byte count because ISO-8859-1 always
        // produces one byte per character.
        md.update(senha.getBytes("iso-8859-1"), 0, senha.length());

        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first: the loop body runs twice, first
     * with the top four bits, then with the low four. For example, byte -1 gives 15 and 15, so
     * "ff"; byte 10 gives 0 and 10, so "0a".
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            // The mask is needed because a negative byte widens to a negative int. For -1, >>> 4
            // yields 0x0FFFFFFF, and & 0x0F cuts it to 15.
            int halfbyte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    public boolean isAtualizouOpcionais() {
        return mPrefs.getBoolean("atualizou_opcionais", false);
    }

    public void setAtualizouOpcionais(boolean atualizou){
        editor.putBoolean("atualizou_opcionais", atualizou).apply();
    }

    public boolean isAtualizarFoto() {
        return atualizarFoto;
    }

    public boolean isAtualizarOpcionais() {
        return atualizarOpcionais;
    }

    /**
     * 0 when no registration step has been stored.
     */
    public int getEtapaCadastro(){
        return mPrefs.getInt("etapaCadastro", 0);
    }

    public void setEtapaCadastro(int etapa){
        editor.putInt("etapaCadastro", etapa).apply();
    }
}
