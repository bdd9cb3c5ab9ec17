/*
 * Returns a fixed base URL per Api value, with HTTP and HTTPS on separate ports.
 */
package br.com.aldevo.taxista.network

class UrlProviderImpl : UrlProvider {

    override fun baseUrl(api: Api) : String {
        // With no else branch, each new Api constant must be mapped here before this compiles.
        return when (api) {
            Api.API2 -> "http://api.example:4000/api/v2"
            Api.API2_SSL -> "https://api.example:4443/api/v2"
            Api.API3 -> "http://api3.example:4000/v3"
            Api.API3_SSL -> "https://api3.example:4443/v3"
            Api.API_REGISTER -> "https://register.example:4443/v3/taxista"
        }
    }
}
