/*
 * Implements RouteCreator: getRoute returns the String from BackgroundService.limparListaPontos().
 */
package br.com.aldevo.taxista.route

import br.com.aldevo.taxista.service.BackgroundService

class RouteCreatorImpl: RouteCreator {

    override fun getRoute(): String {
        return BackgroundService.limparListaPontos()
    }

    override fun clearRoute() {
    }

}
