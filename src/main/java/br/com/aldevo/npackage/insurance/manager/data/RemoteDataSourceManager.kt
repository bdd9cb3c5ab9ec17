/*
 * Supplies the remote service to repositories without exposing how it is built.
 */
package br.com.aldevo.npackage.insurance.manager.data

import br.com.aldevo.npackage.insurance.manager.service.ManagerService

interface RemoteDataSourceManager {
    suspend fun serviceManager(): ManagerService
}
