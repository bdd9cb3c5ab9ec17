/*
 * Builds a PrePaidCard from the cardPayModel argument; a null expirationDate makes validadeMes and
 * validadeAno the text "null", as StringBuilder appends null that way.
 */
package br.com.eldetia.monad.register.model

import br.com.eldetia.monad.register.pages.paymentData.CardPayModel

fun CardPayModel.toDataModel(cardPayModel: CardPayModel) = PrePaidCard(
    pan = cardPayModel.cardNumber,
    cvv = cardPayModel.cvv,
    validadeMes = StringBuilder("").append(cardPayModel.expirationDate?.monthValue).toString(),
    validadeAno = StringBuilder("").append(cardPayModel.expirationDate?.year).toString(),
    nomeMae = cardPayModel.nameInCard
)
