package br.com.aldevo.taxista.network

/**
 * The backend APIs a URL is built on; UrlProvider gives each its base URL.
 */
enum class Api {
    API2,
    API2_SSL,
    API3,
    API3_SSL,
    API_REGISTER
}
