package br.com.aldevo.npackage.insurance.individualflows.offers

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import br.com.aldevo.npackage.insurance.individualflows.offers.model.Budgets

/**
 * The view factory of an offer's details page: the offer's detailed information (HTML from the
 * server) in a TextView.
 */
fun detailsView(budgets: List<Budgets>, index: Int): (Context) -> View = { context ->
    TextView(context).apply {
        text = Html.fromHtml(budgets[index].infoDetail, Html.FROM_HTML_MODE_COMPACT)
    }
}
