/*
 * Lists the six kinds of bottom sheet content, including an Empty case.
 */
package br.com.aldevo.npackage.main.bottomsheet

enum class BSMain {
    Discount,
    InfoDiscount,
    Available,
    NotAvailable,
    Prospect,
    Empty,
}
