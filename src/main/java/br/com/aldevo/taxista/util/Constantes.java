/*
 * Gathers the app's shared string keys, masks, text values and int codes as static fields of one
 * holder with no behaviour. Most are static final literals, which Java inlines into calling code,
 * so reading them does not initialize the class; reading DENSIDADE_TELA or any non-final field
 * does, and that runs the application-context lookup. Several String fields are not final: any
 * code can reassign them and every later reader in the process sees the change. Some values repeat
 * under different names, so those names are interchangeable.
 */
package br.com.aldevo.taxista.util;

import br.com.aldevo.taxista.application.AldeVo;

public class Constantes {

    /**
     * Same text as the package prefix this class lives under.
     */
    public static final String APP_ID = "br.com.aldevo.taxista";
    /**
     * A single comma, for splitting or joining comma-separated text.
     */
    public static final String VIRGULA = ",";

    public static final String ACCOUNT_TYPE_WAY = "ALDEVO";
    public static final String ACCOUNT_NAME = "CONTATO";
    public static final String CADASTRO_COMPLETO = "cadastro_completo";


    public static final String ANDROID = "Android";
    /**
     * Computed once, when the class is initialized, from AldeVo.getAppContext(). That context
     * must already be available then. A failure here leaves every non-constant member of the class
     * unusable for the rest of the process. The value also does not follow later density changes.
     */
    public static final float DENSIDADE_TELA = AldeVo.getAppContext().getResources().getDisplayMetrics().density;
    public static final String RECUPERAR_SENHA = "recuperar_senha";

    public static final String COLOCACAO_RANKING = "colocaoRanking";
    public static final String RANK = "rank";
    public static final String DISTANCIA_PERCORRIDA = "distanciaPercorrida";

    public static final String RECEBE_NOTIFICACOES = "recebe_notificacoes";
    public static final String LOGAR_AUTOMATICAMENTE = "logar_automaticamente";
    /**
     * Not final, so it is not a compile-time constant: each read goes through the field, a
     * reassignment anywhere changes what every later reader gets, and it cannot serve as a switch
     * case label.
     */
    public static String ATENDENDO_CHAMADA_STR = "andamentoChamada";
    public static final String NOME = "Nome";
    public static final String SENHA = "senha";
    public static final String CPF = "cpf";
    public static final String ULTIMO_CPF_LOGIN = "ultimo_cpf_login";
    public static final String FINALIZOU_CADASTRO = "finalizou_cadastro";
    /**
     * ESCOLHE_ESTADO (10) and ESCOLHE_CIDADE (30) differ, and no int code in this class repeats
     * another's value, so code that tells them apart by value can do so.
     */
    public static final int ESCOLHE_ESTADO = 10;
    public static final int ESCOLHE_CIDADE = 30;
    public static final String EMAIL = "email";
    public static final String INFO = "info";

    public static final String MENSAGEM = "mensagem";
    public static final String STATUS_LOCK = "status lock";
    public static final String INFORMANDO_VALOR_CHAMADA = "informando valor chamada";
    public static final String INFORMANDO_STATUS = "informando_status";
    public static final String OFFSET = "offset";
    public static final String LIMIT = "limit";
    public static final String ENDERECO_DESTINO = "endereco_destino";
    public static final String ORDEM_GEOCODE = "ordem_geocode";
    public static final String USUARIO = "usuario";
    public static final String DISPOSITIVO = "dispositivo";
    public static final String SO = "so";
    public static final String VERSAO_SO = "versaoSo";
    public static final String IMEI = "imei";
    public static final String VERSAO_APP = "versaoApp";

    /**
     * Standard MIME type text for JPEG images.
     */
    public static final String IMAGE_STREAM = "image/jpeg";
    public static final String RESULTS = "results";
    public static final String ROTA = "route";
    public static final String APP = "app";
    public static final String OSRM_HEADER = "osrm-header";

    public static final String BAIRRO = "bairro";
    public static final String RUA = "rua";
    public static final String CIDADE = "cidade";
    public static final String ESTADO = "estado";
    public static final String UF = "uf";

    public static final String MEDIA_AVALIACAO = "mediaAvaliacao";
    public static final String QUANTIDADE_AVALIACOES = "quantidadeAvaliacoes";
    public static final String TOTAL_BLACKLIST = "totalBlacklist";
    public static final String TOTAL_FAVORITOS = "totalFavoritos";
    /**
     * Also not final, with the same consequences as ATENDENDO_CHAMADA_STR.
     */
    public static String REMOVEU_ITEM_HISTORICO = "removeuItemHistorico";

    public static final String SENHA_PAY = "senhaPay";
    public static final String WAYTICKET = "wayticket";
    public static final String STATUS_SENHA = "statusSenha";
    /**
     * Not final; its text differs from CADASTRO_DESCONTO_PREFERENCIA (cadastroDescontoPref), so
     * the two never name the same key.
     */
    public static String CADASTRO_DESCONTO = "cadastroDesconto";

    /**
     * Each TELEFONE_WAYn pairs with OPERADORA_TELEFONE_WAYn by the same suffix, 1 to 3; adding a
     * number means adding both halves.
     */
    public static final String TELEFONE_WAY1 = "000 00000-0001";
    public static final String TELEFONE_WAY2 = "000 00000-0002";
    public static final String TELEFONE_WAY3 = "000 00000-0003";

    public static final String OPERADORA_TELEFONE_WAY1 = "Tim";
    public static final String OPERADORA_TELEFONE_WAY2 = "Claro";
    public static final String OPERADORA_TELEFONE_WAY3 = "Vivo";

    public static final String EMAIL_ALDEVO = "contato@empresa.example";
    /**
     * Standard MIME type text for HTML content.
     */
    public static final String EMAIL_TYPE_HTML = "text/html";
    public static final String TITULO = "titulo";
    public static final String URL_CORRIDA_ANALISE = "url_corrida_analise";
    public static final String VAZIO = "";
    public static final String URL = "url";
    public static final String CONTEUDO = "conteudo";

    public static final String ID_TERMO = "idTermo";
    public static final String TIPO_BUSCA = "tipoBusca";

    /**
     * More int codes with no shared value; a new code should take a value not already used in this
     * class.
     */
    public static final int TERMOS = 55;
    public static final int CADASTRO = 300;
    public static final int RANKING = 654;
    public static final int ACTIVITY_CONFIGURACOES_SISTEMA = 567;
    public static final String ID_MENSAGEM = "idMensagem";
    public static final String MENSAGENS = "mensagens";
    public static final String TOTAL_FAVORITOS_AVALIACAO = "total_favorito_avaliacao";
    public static final String TOTAL_BLACKLIST_SEM_AVALIACAO = "total_black_list_sem_avaliacao";
    public static final String IS_FORME = "IS_FORME";

    public static final String CHAMADA = "chamada";
    public static final String GCM = "GCM";
    public static final String INTERVALO_DADOS_PERFIL = "intervaloDadosPerfil";
    public static final String TIME_ATUALIZAR = "timeAtualizar";
    /**
     * Standard HTTP request header name.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String ID = "id";
    public static final String LOGOUT = "logout";
    /**
     * Holds the same text as TOKEN, so either name reaches the same key.
     */
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String STATUS = "status";
    public static final String ID_CHAMADA = "idChamada";
    public static final String ID_USUARIO = "idUsuario";
    public static final String CORRIDA_SUGERIDA = "corridaSugerida";
    public static final String PARAMS = "params";
    public static final int CHAMADA_CANCELADA = 2;
    public static final String ID_SOLICITACAO = "idSolicitacao";
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String MOSTRAR_CHAT_ALDEVO = "mostrar_chat_aldevo";
    public static final int RESULT_TERMOS = 39;
    public static final String GIVEN_NAME_CONTATO_WAY = "AldeVo";
    public static final String FAMILY_NAME_CONTATO_WAY = "Atendimento";
    /**
     * Same text as DEVICE_TOKEN; changing one value without the other splits readers and writers
     * of that key.
     */
    public static final String TOKEN = "deviceToken";
    public static final String ABRIR_TELA = "abrir_tela";
    public static final String COMENTARIO = "comentario";
    public static final String FOTO = "foto";
    public static final String ANIMAIS = "animais";
    public static final String PORTA_MALAS = "portamalas";
    public static final String AR = "ar";
    public static final String FUMANTE = "fumante";
    public static final String CADEIRANTE = "cadeirante";
    public static final String DETALHES_CHAMADA = "detalhesChamada";
    public static final String ID_HISTORICO = "ID_HISTORICO";


    public static final String DATA_NASCIMENTO = "dataNascimento";
    public static final String ID_CATEGORIA = "categoria";
    public static final String DATAHORA = "dataHora";
    public static final String VEL = "vel";
    public static final String PRECISAO = "precisao";
    public static final String PLACA = "placa";
    /**
     * Same text as NUMERO_UM; ZERO is its counterpart.
     */
    public static final String ONE = "1";
    public static final String ZERO = "0";
    public static final String DIR = "dir";
    public static final String ID_ESTADO = "idEstado";
    public static final String ID_CIDADE = "idCidade";
    public static final String LON = "lon";
    public static final String LAT = "lat";
    public static final String HASH = "hash";
    public static final String CHEQUE = "cheque";
    public static final String CARTAO = "cartao";
    public static final String DISTANCIA = "distancia";
    public static final String DATA = "data";
    public static final String DEBITO = "debito";
    public static final String DIVERGENCIA_SEM_NOME_PASSAGEIRO = "divergenciaSNomePassageiro";
    /**
     * The four-letter word, not a Java null; it equals what String.valueOf((Object) null) and
     * concatenating a null produce, so it matches text that came from a null.
     */
    public static final String STRING_NULL = "null";
    public static final String PROSPECT_BUNDLE = "propesct_bundle";
    public static final int PROSPECT = 396;
    public static final String BANHISTA = "banhista";
    public static final String MOSTROU_AVALIACAO = "mostrou_avaliacao";
    public static final String DETALHES_AVALIACAO = "detalhesAvaliacao";
    public static final String ATUALIZOU_OPCIONAIS = "atualizou_opcionais";
    public static final String VIU_ALERTA_TAXISTA_APOIO = "viuAlertaTaxistaApoio";
    public static final String TAXISTA_APOIO_PERMITIDO = "taxistaApoioPermitido";
    public static final String TAXISTA_APOIO_CADASTRADO = "taxistaApoioCadastrado";
    public static final String TAXISTA_APOIO_PRIMEIRA_VEZ = "taxistaApoioPrimeiraVez";
    public static final String ESTOU_NO_tAXI = "estou_no_taxi";
    /**
     * Ends in a slash, so appending a segment, e.g. TAXISTA_USARIO + "42", gives "taxista/42" with
     * no extra separator.
     */
    public static final String TAXISTA_USARIO = "taxista/";
    /**
     * Ten # slots: two inside the parentheses, then four and four.
     */
    public static final String MODELO_TELEFONE = "(##) ####-####";
    /**
     * Eleven # slots: two, then five and four, one more than MODELO_TELEFONE.
     */
    public static final String MODELO_TELEFONE_NOVO = "(##) #####-####";
    /**
     * The masks without the parenthesized part: eight slots here and nine in the next one.
     */
    public static final String MODELO_TELEFONE_SEM_DDD_ANTIGO = "####-####";
    public static final String MODELO_TELEFONE_SEM_DDD_NOVO = "#####-####";
    public static final String MODELO = "modelo";
    /**
     * Not final, like the other String fields declared without final.
     */
    public static String EXIBIU_DIALOG_ATUALIZA = "exibiuDialogAtualiza";
    public static final String TOTAL = "total";
    public static final String BLACKLIST = "blacklist";
    public static final String CONCLUIR_CHAMADA = "concluirChamada";
    public static final String VALOR = "valor";
    /**
     * WAYCARD, MSG_STOP_TIMER, NUMERO, TEMPO_DECISAO and ID_VIEW_AVALIAR are all reassignable,
     * unlike the final fields around them.
     */
    public static String WAYCARD = "wayCard";
    public static String MSG_STOP_TIMER = "msgStop";
    public static String NUMERO = "numero";
    public static String TEMPO_DECISAO = "tempoDecisao";
    public static String ID_VIEW_AVALIAR = "idViewAvaliar";
    public static final String ID_DENUNCIADO = "idDenunciado";
    public static final String CONDICOES_TERMOS = "condicoesTermos";
    public static final String ID_PRIVACIDADE = "idPrivacidade";
    public static String DETALHES_CHAMADA_POSITION = "DETALHES_CHAMADA_POSITION";
    public static String TA_EM_ANALISE = "ta_em_analise";
    public static final String CONTA_RECEBIMENTO = "contaRecebimento";
    public static final String TEMPO = "tempo";
    public static final String NOTA_USUARIO = "notaUsuario";
    /**
     * Not final; its text differs from ATUALIZA_HASH (atualiza_hash) and HASH (hash), so the three
     * name separate keys.
     */
    public static String UPDATING_HASH = "updatingHash";
    public static final String ALT = "alt";
    public static final String CONCLUIDO = "concluido";
    public static final int LISTA_BANCO = 8;
    /**
     * Milliseconds: 24 × UMA_HORA = 24 × 3,600,000 = 86,400,000. As an int it leaves little
     * headroom: 24 days (2,073,600,000) still fits below 2,147,483,647, but UM_DIA * 25 overflows
     * unless one operand is widened to long first.
     */
    public static final int UM_DIA = 86400000;
    /**
     * 8 × 3,600,000 = 28,800,000 ms, one third of UM_DIA.
     */
    public static final int OITO_HORAS = 28800000;
    /**
     * 3,600 seconds × 1,000 = 3,600,000 ms; UM_DIA and OITO_HORAS are multiples of it.
     */
    public static final int UMA_HORA = 3600000;
    public static final String TIPO = "tipo";
    public static final String DDD_2 = "ddd_2";
    public static final String TEL_2 = "tel_2";
    public static final String ATUALIZACAO = "atualizacao";
    public static final String FAVORITO = "favorito";
    public static final String ANONIMO = "anonimo";
    public static final String BLOQUEAR = "bloquear";
    public static final String CADASTRO_DESCONTO_PREFERENCIA = "cadastroDescontoPref";
    public static final int CONFIGURACOES = 600;
    public static final String DESLOGAR = "deslogar";
    public static final String ERRO_CONEXACAO = "erro_conexao";
    public static final String ERRO_TIPO = "erroTipo";
    public static final String ETAPA_CADASTRO = "etapaCadastro";
    public static final String LOGADO = "logado";
    public static final String LOGIN = "login";
    /**
     * Eleven # slots grouped 3.3.3-2.
     */
    public static final String MODELO_CPF = "###.###.###-##";
    public static final String NAO_MOSTRAR_NOVAMENTE_AVALIAR_APLICATIVO = "dontshowagain";
    public static final String NUMERO_UM = "1";
    public static final String OS = "os";
    public static final String PASSAGEIROS = "passageiros";
    public static final String PREFERENCIAS_LOGIN = "preferencia_login";
    public static final String TAG_BUSCANDO_TAXISTA = "buscandoTaxista";
    /**
     * Same text as Boolean.toString(true), so Boolean.parseBoolean(TRUE) yields true.
     */
    public static final String TRUE = "true";
    /**
     * Not final, the last of the reassignable String fields.
     */
    public static String PENDENCIAS = "pendencias";
    /** When the session hash was last renewed, in milliseconds. */
    public static final String ATUALIZA_HASH = "atualiza_hash";
    /** Size in pixels of a map tile. */
    public static final int DENSIDADE_MAPA = 256;
}
