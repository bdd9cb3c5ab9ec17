/*
 * Converts the network response into the app model top-down: ResponseOffers to Offers, its data to
 * DataBudgets, and each ResponseBudgets to Budgets.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.model

fun ResponseOffers.toOffers(): Offers {
    return Offers(
        data = data.toDataBudgets()
    )
}

fun ResponseDataBudgets.toDataBudgets(): DataBudgets {

    return DataBudgets(
        budgets = budgets.toBudgets()
    )
}

fun List<ResponseBudgets>.toBudgets(): List<Budgets> {
    // map keeps order and count, so an empty list gives an empty list.
    return this.map {
        // The advantages list is passed by reference, not copied.
        Budgets(
            budgetCode = it.budgetCode,
            companyName = it.companyName,
            infoDetail = it.infoDetail,
            finalAward = it.finalAward,
            paymentPortoCard = it.paymentPortoCard,
            paymentCardMultiple = it.paymentCardMultiple,
            paymentCard = it.paymentCard,
            advantages = it.advantages,
            logo = it.logo,
            bestOffer = it.bestOffer
        )
    }
}
