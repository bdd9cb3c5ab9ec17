/*
 * Declares the single suspend call that supplies an InspectionService.
 */
package br.com.aldevo.npackage.insurance.inspection.service

interface InspectionRemoteDataSource {
    suspend fun inspectionService(): InspectionService
}
