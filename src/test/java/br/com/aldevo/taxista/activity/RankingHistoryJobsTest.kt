/*
 * Checks the ranking, reputation, ride history and ride detail screens against the seeded data of
 * one driver account. Each test starts logged in by the @Before and ends with the app's logout, so
 * no state carries over. Screens open through the local open helper. The deletion tests share
 * deleteFromItsDetail, which returns the detail screen's result to the list through receiveResult
 * and then idles so the list can react.
 */
package br.com.aldevo.taxista.activity

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.historydetail.HistoryDetailActivity
import br.com.aldevo.taxista.activity.minhasCorridas.MinhasCorridasActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Ranking, reputation, my rides and a ride's detail, as Carlos (seed rides) sees them. */
class RankingHistoryJobsTest : DriverTest() {

    /** The next test starts as a fresh install: the app's logout. */
    @After
    fun logout() = br.com.aldevo.taxista.logout.Logout.logout(app)

    /**
     * Login runs before every test, so each one reads the same account's seeded rides.
     */
    @Before
    fun login() = DriverScreens.login("52998224725", "1234")

    /**
     * A generic wrapper, so each test gets the concrete activity type back without a cast of its
     * own.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>): T = DriverScreens.open(Intent(app, cls), 4)

    @Test
    fun rankingShowsThePodiumOfEachTabAndTheDriversPosition() {
        val texts = AppStart.texts(open(RankingActivity::class.java))
        // general: 2 finished rides of 10 points plus ratings 5 and 4; Renata 10 + 3
        assertTrue(texts.toString(), texts.containsAll(listOf("Pontuação geral", "Carlos Pereira", "29 pontos", "13 pontos", "1 favoritos")))
        // The position is checked on the Taxista singleton rather than on screen; once the ranking
        // screen has loaded, it must hold first place.
        assertEquals("1", Taxista.getInstance().colocacaoRanking)
    }

    @Test
    fun reputationListsTheRatingsPassengersGave() {
        val a = open(ReputacaoActivity::class.java)
        val ratings = a.findViewById<android.widget.ListView>(R.id.lista_avaliacoes).adapter
        // The first rating has an empty comment, so ratings without text must stay in the list
        // rather than be skipped; the order is the adapter's.
        assertEquals(listOf("", "Muito educado"), (0 until ratings.count).map { (ratings.getItem(it) as br.com.aldevo.taxista.model.ReputacaoModel).comentario })
    }

    @Test
    fun myRidesListHistoryAndRidesUnderAnalysis() {
        val a = open(MinhasCorridasActivity::class.java)
        val texts = AppStart.texts(a)
        // endsWith matches the amount whatever prefix the row prints before it.
        assertTrue(texts.toString(), texts.containsAll(listOf("Histórico", "Em Análise")) && texts.any { it.endsWith("41,00") })
        // the ride under analysis stands in both tabs
        assertEquals(texts.toString(), 2, texts.count { it.endsWith("18,50") })
    }

    /** The driver opens the ride of [row] in [list], deletes it from its detail and is back on the list with the result. */
    private fun deleteFromItsDetail(list: MinhasCorridasActivity, row: android.view.View) {
        row.performClick()
        // The request is peeked rather than taken, so it stays queued; its intent carries the
        // request code that receiveResult below needs to match.
        val asked = shadowOf(list).peekNextStartedActivityForResult()
        val detail = DriverScreens.next<HistoryDetailActivity>()
        detail.findViewById<Toolbar>(R.id.toolbar_item_historico).menu.performIdentifierAction(R.id.excluir_historico, 0)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        DriverScreens.idle(3)
        // The list learns of the deletion only through its activity result, so the detail's result
        // code and intent are delivered to it explicitly.
        shadowOf(list).receiveResult(asked.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        DriverScreens.idle(1)
    }

    @Test
    fun rideDetailDeletesTheRideFromHistory() {
        val list = open(MinhasCorridasActivity::class.java)
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view_historico_corridas)
        // the second row (Avenida Paulista): the list drops that row, not its top one
        deleteFromItsDetail(list, recycler.findViewHolderForAdapterPosition(1)!!.itemView)
        // The server's history, fetched after the deletion, must have lost only the chosen ride
        // while the two others remain.
        val history = DriverScreens.api("POST", "http://api.example:4000/api/v2/chamadas/historico/", "limit=20&offset=0")
        assertFalse(history, history.contains("Avenida Paulista"))
        assertTrue(history, history.contains("Rua Augusta") && history.contains("Rua da Consolação"))
        val texts = AppStart.texts(list)
        // On screen, the deleted ride's amount is gone, while the amount of the ride under
        // analysis still shows twice, once in each tab.
        assertTrue(texts.toString(), texts.none { it.endsWith("41,00") } && texts.count { it.endsWith("18,50") } == 2)
    }

    @Test
    fun rideUnderAnalysisDeletedLeavesItsTab() {
        val list = open(MinhasCorridasActivity::class.java)
        val analysis = list.findViewById<RecyclerView>(R.id.recycler_view_analise)
        deleteFromItsDetail(list, analysis.findViewHolderForAdapterPosition(0)!!.itemView)
        // Deleting the only ride under analysis must leave that tab's adapter empty.
        assertEquals(0, analysis.adapter!!.itemCount)
    }

    @Test
    fun rideDetailRatesThePassengerAsFavourite() {
        val list = open(MinhasCorridasActivity::class.java)
        list.findViewById<RecyclerView>(R.id.recycler_view_historico_corridas).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = DriverScreens.next<HistoryDetailActivity>()
        detail.findViewById<Toolbar>(R.id.toolbar_item_historico).menu.performIdentifierAction(R.id.avaliar_historico, 0)
        DriverScreens.idle(3)
        // Rating and favourite are both set before the rate button is pressed. The passenger's
        // record on the server must then carry the rating as 4.0 and the favourite flag as 1.
        detail.findViewById<android.widget.RatingBar>(R.id.ratingavaliar).rating = 4f
        detail.findViewById<android.view.View>(R.id.linear_favorito).performClick()
        detail.findViewById<android.view.View>(R.id.btn_avaliar_passageiro).performClick()
        DriverScreens.idle(3)
        val info = DriverScreens.api("POST", "http://api.example:4000/api/v2/avaliacoes/info", "idUsuario=7001")
        assertTrue(info, info.contains("\"notaUsuario\":4.0") && info.contains("\"favorito\":1"))
    }
}
