/*
 * Names each bottom sheet the insurance manager can show; EMPTY means none.
 */
package br.com.aldevo.npackage.insurance.manager.bottomsheet.manage

enum class InsuranceBottomSheets {
    EXIT, EMPTY, CEP, EXEMPTION, INSURANCE_BONUS, SOCIAL_NAME, CVV, CHASSI, IDENTIFICATION_CODE
}
