/*
 * Private singleton callback taking a String, whose invoke body is empty.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

private object NewCardPortoCallback5 : Function1<String, Unit> {
                        override fun invoke(p: String) {
                        }
                    }
