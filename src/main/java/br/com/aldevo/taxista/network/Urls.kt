/*
 * Holds the app's endpoint strings: fixed web, store, sharing and Google Maps addresses, plus
 * backend paths joined onto a base URL that urlProvider supplies for each Api value. Most backend
 * endpoints are lazy vals, so each is built once on first read and then cached. The three
 * function-typed endpoints instead call urlForApi on every invocation. Because of that caching,
 * urlProvider must be assigned before any lazy endpoint is first read. Otherwise that endpoint
 * keeps a relative path with no host for the life of the process.
 */
package br.com.aldevo.taxista.network

object Urls {

    /**
     * Supplies the base URLs. Reassigning it later only affects lazy endpoints that have not been
     * read yet and the function-typed endpoints.
     */
    var urlProvider: UrlProvider? = null

    val play_store_url = "market://details?id=br.com.aldevo.taxista"

    val old_url_termos = "https://w1.rideapp.example/termos"

    val new_url_terms = "https://rideapp.example/index.php/termos-e-condicoes-de-uso/"

    val url_conditions = "https://rideapp.example/termos-e-condicoes-de-uso/condicoes-de-pagamentos-de-taxistas-central-juridica/"

    val url_faq = "https://rideapp.example/index.php/central-de-ajuda-faq/"

    /**
     * Has no scheme prefix, unlike the other web addresses in this object.
     */
    val url_to_share = "www.cabapp.example/"

    /**
     * Ends at the text= query parameter, so the message is appended directly and must be
     * URL-encoded for spaces and symbols.
     */
    val twitter_com_share_tweet = "https://twitter.com/intent/tweet?text="

    val url_material_personalizado = "https://www.cabapp.example/material/"

    /**
     * Start of a geocode request; the fragments below extend its query string when concatenated
     * after it.
     */
    val maps_geocode_url = "http://maps.googleapis.com/maps/api/pipeline/json?"
    val maps_geocode_latlng2 = "latlng="
    /**
     * The sensor and language fragments start with &, so they must follow a first parameter such
     * as the latlng= one and cannot open the query.
     */
    val maps_geocode_sensor = "&sensor=true"
    val maps_geocode_language = "&language=pt-BR"

    val maps_matrix_distance = "http://maps.googleapis.com/maps/api/distancematrix/json?"

    // Base URL of the given API, or an empty string when no provider is set
    internal fun urlForApi(api: Api): String{
        return urlProvider?.baseUrl(api).orEmpty()
    }

    /**
     * Like every by-lazy endpoint below, it is computed once under Kotlin's default synchronized
     * lazy mode and then cached. API2_SSL and API2 are separate keys, so the provider may return
     * different bases for them.
     */
    val taxista_login: String by lazy {
        urlForApi(Api.API2_SSL) + "/login/loga"
    }

    val url_notificacoes: String by lazy {
        urlForApi(Api.API2) + "/mensagens/historico/"
    }

    val url_mensagens_inbox: String by lazy {
        urlForApi(Api.API2) + "/mensagens/inbox/"
    }

    /**
     * Ends with a slash, so whatever a caller appends becomes the next path segment.
     */
    val url_mensagens_inbox_especifica: String by lazy {
        urlForApi(Api.API2) + "/mensagens/view/"
    }

    val privacidade: String by lazy {
        urlForApi(Api.API2) + "/taxistas/privacidade"
    }

    val taxista_cadastro: String by lazy {
        urlForApi(Api.API2_SSL) + "/taxistas/cadastroSimplificado"
    }

    val login_recuperar: String by lazy {
        urlForApi(Api.API2) + "/login/recuperar"
    }

    val chamadas_info_full: String by lazy {
        urlForApi(Api.API2) + "/chamadas/infoFull"
    }

    val chamadas_aceitarFull: String by lazy {
        urlForApi(Api.API2) +  "/chamadas/aceitarFull"
    }

    val chamadas_avisa_passageiro: String by lazy {
        urlForApi(Api.API2) +  "/chamadas/avisaPassageiro"
    }

    val url_historico_chamadas: String by lazy {
        urlForApi(Api.API2)+ "/chamadas/historico/"
    }

    val avaliacao_info: String by lazy {
        urlForApi(Api.API2) + "/avaliacoes/info"
    }

    val salvar_avaliacao: String by lazy {
        urlForApi(Api.API2) + "/avaliacoes/avaliar/"
    }

    val taxista_index: String by lazy {
        urlForApi(Api.API2) +  "/taxistas/index"
    }

    /**
     * Same /taxista/info path as url_dados_perfil, but resolved against API3 instead of API3_SSL.
     */
    val taxista_termo_info: String by lazy {
        urlForApi(Api.API3) + "/taxista/info"
    }

    val taxista_termo_aceite: String by lazy {
        urlForApi(Api.API3) + "/termo/aceite/"
    }

    val telefones_lista: String by lazy {
        urlForApi(Api.API2) + "/telefones/lista"
    }

    val url_cpf: String by lazy {
        urlForApi(Api.API3) + "/taxista/verificaCpf"
    }

    /**
     * No path is appended, so this is exactly the API_REGISTER base, or an empty string if no
     * provider was set when first read.
     */
    val url_atualizar_taxista: String by lazy {
        urlForApi(Api.API_REGISTER)
    }

    val url_dados_perfil: String by lazy {
        urlForApi(Api.API3_SSL) + "/taxista/info"
    }

    val url_get_banco: String by lazy {
        urlForApi(Api.API3) + "/banco"
    }

    val url_enviar_email_senha: String by lazy {
        urlForApi(Api.API3_SSL) + "/login/pagamento/recuperar"
    }

    val url_hash: String by lazy {
        urlForApi(Api.API3_SSL) + "/taxista/hash"
    }

    val url_aceite_termos: String by lazy {
        urlForApi(Api.API3) + "/termo"
    }

    val url_get_estados: String by lazy {
        urlForApi(Api.API3) + "/estado/"
    }

    val url_get_cidades: String by lazy {
        urlForApi(Api.API3) + "/cidade/"
    }

    val url_solicita_pagamento_voucher:String by lazy {
        urlForApi(Api.API3_SSL) + "/ticket/paga"
    }

    val url_cancela_solicitacao_voucher: String by lazy {
        urlForApi(Api.API3_SSL) + "/ticket/rejeita"
    }

    val url_inserir_valor_chamada: String by lazy {
        urlForApi(Api.API3_SSL) + "/chamada/valorCorrida"
    }

    val url_pagamento_lista: String by lazy {
        urlForApi(Api.API3_SSL) + "/solicitacaoPagamento/"
    }

    val url_cancelamento_pagamento_lista: String by lazy {
        urlForApi(Api.API3_SSL) + "/solicitacaoPagamento/cancelar/"
    }

    val url_ticket_historico: String by lazy {
        urlForApi(Api.API3_SSL) + "/ticket/historico/"
    }

    val url_lista_extrato: String by lazy {
        urlForApi(Api.API3_SSL) + "/contacorrente/"
    }

    val url_lista_extrato_vdt: String by lazy {
        urlForApi(Api.API3) + "/cartao/extrato/"
    }

    val url_raking: String by lazy {
        urlForApi(Api.API3) + "/ranking"
    }

    val url_raking_favoritos: String by lazy {
        urlForApi(Api.API3) + "/ranking/favoritos"
    }

    val url_raking_pontos_recentes: String by lazy {
        urlForApi(Api.API3) + "/ranking/pontosRecentes"
    }

    val url_raking_posicao: String by lazy {
        urlForApi(Api.API3) + "/ranking/posicao"
    }

    val url_raking_posicao_favoritos: String by lazy {
        urlForApi(Api.API3) + "/favoritos/posicao"
    }

    val url_raking_posicao_pontos_recente: String by lazy {
        urlForApi(Api.API3) + "/pontosRecentes/posicao"
    }

    val url_salvar_divergencia: String by lazy {
        urlForApi(Api.API3) + "/divergencia"
    }

    val url_get_categoria_divergencia: String by lazy {
        urlForApi(Api.API3) + "/divergencia/categoria/"
    }

    val chamadas_concluir: String by lazy {
        urlForApi(Api.API3) + "/chamada/concluir"
    }

    val url_enviar_recibo: String by lazy {
        urlForApi(Api.API3) + "/historico/chamadas/recibo/"
    }

    /**
     * This and url_buscar_dados_taxista_Apoio resolve to the identical /voluntario/ address.
     */
    val url_cadastrar_editar_taxista_Apoio: String by lazy {
        urlForApi(Api.API3) + "/voluntario/"
    }

    val url_buscar_dados_taxista_Apoio: String by lazy {
        urlForApi(Api.API3) + "/voluntario/"
    }

    val url_lista_avaliacoes_recebidas: String by lazy {
        urlForApi(Api.API3) + "/avaliacao/lista/recebida/"
    }

    val url_deleta_item_historico: String by lazy {
        urlForApi(Api.API3) + "/historico/chamadas/"
    }

    val url_contatos_agenda: String by lazy {
        urlForApi(Api.API3) + "/contatos/agenda/"
    }

    val url_taxistas_sugeridos:String by lazy {
        urlForApi(Api.API3) + "/contatos/taxistas/sugeridos/"
    }

    val url_status_chat : String by lazy {
        urlForApi(Api.API3) + "/passageiro/info/"
    }

    val url_alterar_situacao_taxista: String by lazy {
        urlForApi(Api.API3) + "/contatos/situacao/"
    }

    /**
     * Ends with ?data=, so the caller appends the query value directly to the string.
     */
    val url_verificar_mensagens_novas : String by lazy {
        urlForApi(Api.API3) + "/mensagem/sincronismo?data="
    }

    val url_passageiro_embarcou : String by lazy {
        urlForApi(Api.API3_SSL) + "/chamada/embarcar"
    }

    val url_buscar_endereco_destino : String by lazy {
        urlForApi(Api.API3_SSL) + "/chamada/destino/"
    }

    val url_rejeitar_chamada : String by lazy {
        urlForApi(Api.API3_SSL) + "/chamada/rejeitar/"
    }

    val url_tracking : String by lazy {
        urlForApi(Api.API3) + "/localizacao"
    }

    val url_check_campaign: String by lazy {
        urlForApi(Api.API3) + "/campanhas"
    }

    /**
     * This is a function, not a lazy val: the base is looked up on each call, so it follows later
     * changes to urlProvider. Example: id "7" gives the API3 base followed by
     * /campanhas/7/respostas.
     */
    val url_answer_campaign: (String) -> String = { campaignId ->
        urlForApi(Api.API3) + "/campanhas/$campaignId/respostas"
    }

    /**
     * Both ids are interpolated into the path as given, with no encoding applied here.
     */
    val url_send_campaign_form_with_answer: (String, String) -> String = { campaignId, answerId ->
        urlForApi(Api.API3) + "/campanhas/$campaignId/respostas/$answerId"
    }

    val url_ride_shown : String by lazy {
        urlForApi(Api.API3) + "/chamada/oferta"
    }

    val url_driver_get_member: String by lazy {
        urlForApi(Api.API3) + "/indicacao"
    }

    val url_cancel_ride : String by lazy {
        urlForApi(Api.API3) + "/chamada/cancelar/"
    }

    val url_pagamento : String by lazy {
        urlForApi(Api.API3_SSL) + "/taxista/formaRecebimento"
    }

    /**
     * The Long id is written in decimal by the string template; for example, 42 gives the API3
     * base followed by /chamada/42/chat/.
     */
    val url_chat_data : (Long) -> String = { chamadaId ->
        urlForApi(Api.API3) + "/chamada/$chamadaId/chat/"
    }

    val alarm_setup : String by lazy {
        urlForApi(Api.API3) + "/configuracao/despertador"
    }

    /**
     * Ends with a slash and shares the /taxista/ prefix with other API3_SSL endpoints such as
     * url_hash and url_pagamento.
     */
    val url_taxi_driver_get_pix : String by lazy {
        urlForApi(Api.API3_SSL) + "/taxista/"
    }

    val url_taxi_driver_pix : String by lazy {
        urlForApi(Api.API3_SSL) + "/pix/"
    }

    /**
     * Sits under the /pix/ path of url_taxi_driver_pix on the same API3_SSL base.
     */
    val url_taxi_driver_has_pix : String by lazy {
        urlForApi(Api.API3_SSL) + "/pix/haspix/"
    }

    /**
     * Shares the /ticket/ prefix with the voucher payment, rejection and history endpoints on the
     * same API3_SSL base.
     */
    val url_history_detail : String by lazy {
        urlForApi(Api.API3_SSL) + "/ticket/"
    }

}
