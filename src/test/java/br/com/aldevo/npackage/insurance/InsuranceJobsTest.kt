package br.com.aldevo.npackage.insurance

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchActivity
import br.com.aldevo.npackage.insurance.inspection.VehicleInspectionActivity
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.ComposeTap.tap
import br.com.aldevo.taxista.start.ComposeTap.tapOver
import br.com.aldevo.taxista.start.ComposeTap.type
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverSession
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class InsuranceJobsTest : DriverTest() {

    @Before
    fun login() {
        DriverSession.login("529.982.247-25", "1234")
    }

    /** Lets the app run until the screen shows what it waits for; the assertions that follow say what it missed. */
    private fun settle(activity: Activity, until: (List<String>) -> Boolean) {
        Driver.awaits { until(AppStart.texts(activity)) }
    }

    /** The insurance card's intent opens the onboarding; interest resumes at the server's stage (initial quote). */
    @Test
    fun onboardingResumesAtTheServersStage() {
        val intent = Intent(app, InsuranceManagerActivity::class.java)
            .putExtra("statusTermsPorto", false).putExtra("idTermsPorto", "3")
        val activity = Robolectric.buildActivity(InsuranceManagerActivity::class.java, intent).setup().get()
        settle(activity) { "Desejo adesão com 10% de desconto" in it && activity.insuranceManagerViewModel.uiState.value.whatsappUrl.isNotEmpty() }
        assertTrue(AppStart.texts(activity).toString(), "10% DE DESCONTO" in AppStart.texts(activity))
        assertEquals("https://wa.me/5511987650000", (activity.insuranceManagerViewModel.uiState.value).whatsappUrl)
        assertEquals(null, activity.supportActionBar)

        tap(activity, "Desejo adesão com 10% de desconto")
        settle(activity) { "Dados do condutor principal:" in it }
        assertTrue(AppStart.texts(activity).toString(), "Dados do condutor principal:" in AppStart.texts(activity))
    }

    /** Opens the flow from the insurance card's intent and says yes: the screen of the server's stage. */
    private fun resume(until: String): InsuranceManagerActivity {
        val intent = Intent(app, InsuranceManagerActivity::class.java)
            .putExtra("statusTermsPorto", false).putExtra("idTermsPorto", "3")
        val activity = Robolectric.buildActivity(InsuranceManagerActivity::class.java, intent).setup().get()
        // The driver reads the offer while the stage arrives; a tap before it starts at the quote.
        settle(activity) { "Desejo adesão com 10% de desconto" in it && activity.initialQuoteViewModel.dataInitialQuote.value != null }
        tap(activity, "Desejo adesão com 10% de desconto")
        settle(activity) { until in it }
        return activity
    }

    /** A picker the screen opened for a result: the driver taps [item] there and the answer comes back. */
    private fun pick(activity: Activity, item: String) {
        val started = shadowOf(activity).nextStartedActivityForResult
        val search = Robolectric.buildActivity(InsuranceSearchActivity::class.java, started.intent).setup().get()
        settle(search) { item in it }
        tap(search, item)
        shadowOf(activity).receiveResult(started.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        run(1)
    }

    /** The server's contract moved on to the offers as the quote's three phases would move it. */
    private fun serverAtTheOffers() {
        val api = "https://api.example:4443/v3/taxistaSeguro/contratacao/estagio/COTACAO_INICIAL/"
        for (phase in 1..3) DriverScreens.api("POST", api + phase, """{"possuiBonus":false,"numeroOcupacao":"1"}""")
    }

    /** The driver chose the offer (as the offers test does): the contract is at the proposal; [kept] the data it holds. */
    private fun serverAtTheProposal(kept: String = "") {
        serverAtTheOffers()
        val contract = backend.BackendServer.start().insurance()
        val offer = contract.getAsJsonArray("orcamentos")[0].asJsonObject.get("codigoOferta").asString
        val api = "https://api.example:4443/v3/taxistaSeguro/contratacao/estagio/"
        DriverScreens.api("POST", api + "OFERTAS_DE_SEGURO/1", """{"numeroCotacao":"${contract.get("numeroCotacao").asString}","codigoOferta":"$offer"}""")
        if (kept.isNotEmpty()) DriverScreens.api("POST", api + "PROPOSTA_DE_SEGURO/1", kept)
    }

    /** The proposal's phases filled from what the server holds, passed with PRÓXIMO up to the payment choice. */
    private fun atThePaymentChoice(): InsuranceManagerActivity {
        serverAtTheProposal("""{"codigoFaixaDeRenda":"1","cnh":"12345678901","cnhDataEmissao":"15032015","numeroResidencial":"1578","chassi":"9BWZZZ377VT004251"}""")
        val activity = resume("Informe sua renda:")
        for (next in listOf("N° CNH", "Chassi do veículo", "Escolha a forma de pagamento")) {
            tap(activity, "PRÓXIMO")
            settle(activity) { next in it }
            run(1)
        }
        return activity
    }

    /** On the other card's screen: number, name, validity and installments, then PRÓXIMO. */
    private fun payWithOtherCard(activity: Activity, number: String) {
        tap(activity, "Demais bandeiras")
        settle(activity) { "PAGAMENTO CARTÃO DEMAIS BANDEIRAS" in it }
        type(activity, "Número do cartão", number)
        type(activity, "Nome impresso no cartão", "Carlos A Souza")
        type(activity, "Validade", "1230")
        tapOver(activity, "Parcelamento"); pick(activity, "10x         R\$ 304,00 ")
        tap(activity, "PRÓXIMO")
    }

    /** From the payment choice, paid with another card, to the summary. */
    private fun atTheSummary(): InsuranceManagerActivity {
        val activity = atThePaymentChoice()
        payWithOtherCard(activity, "4111111111111111")
        settle(activity) { "Escolha a forma de pagamento" in it }
        tap(activity, "PRÓXIMO")
        settle(activity) { "CONTRATAR" in it }
        return activity
    }

    /** The quote's three phases with their pickers; an empty occupation holds the first page; the server prices offers. */
    @Test
    fun initialQuoteGoesThroughItsPickersToTheOffers() {
        val activity = resume("Dados do condutor principal:")
        tap(activity, "PRÓXIMO")
        run(2)
        assertTrue("Dados do condutor principal:" in AppStart.texts(activity))
        tapOver(activity, "Ocupação"); pick(activity, "Taxista")
        tap(activity, "PRÓXIMO")
        settle(activity) { "Dados do veículo:" in it }
        tap(activity, "Veículo 0KM ou não possui placa.")
        tapOver(activity, "Marca do veículo"); pick(activity, "Chevrolet")
        tapOver(activity, "Modelo do veículo"); pick(activity, "Spin")
        tapOver(activity, "Ano do veículo"); pick(activity, "Spin 1.8 LT 2022")
        type(activity, "Data de entrega do veículo", "10122026")
        tap(activity, "Sim.")
        tapOver(activity, "Tipo de isenção"); pick(activity, "Isenção de IPI")
        tap(activity, "PRÓXIMO")
        settle(activity) { "Você possui bônus? [icon]" in it }
        tap(activity, "Sim.")
        tap(activity, "Porto Seguro")
        tapOver(activity, "Classe de bônus"); pick(activity, "Classe 3")
        tapOver(activity, "Motivo do Bônus"); pick(activity, "Renovação")
        tap(activity, "CALCULAR")
        settle(activity) { "Melhor oferta!" in it }

        val contract = backend.BackendServer.start().insurance()
        assertEquals("OFERTAS_DE_SEGURO", contract.get("estagio").asString)
        val user = contract.getAsJsonObject("usuario")
        assertEquals(listOf("111", "1", "3", "Taxista"), listOf("idVersao", "isencaoTipo", "bonusClasse", "nomeOcupacao").map { user.get(it).asString })
    }

    /** The server's offers, the best one marked, its details; choosing it moves the contract to the proposal. */
    @Test
    fun offersShowTheQuoteAndChoosingOneMovesToTheProposal() {
        serverAtTheOffers()
        val activity = resume("Contratar")
        val texts = AppStart.texts(activity)
        assertTrue(texts.toString(), "Azul Seguros" in texts && "Melhor oferta!" in texts && "R$ 3200,00" in texts)
        tap(activity, "Contratar")
        settle(activity) { "PROPOSTA SEGURO AUTO" in it }
        val contract = backend.BackendServer.start().insurance()
        assertEquals("PROPOSTA_DE_SEGURO", contract.get("estagio").asString)
        assertEquals("Porto Seguro", contract.getAsJsonObject("ofertaEscolhida").get("nomeEmpresa").asString)
    }

    /** Income from its picker; a CNH one digit short holds phase 2; a new CEP fills the address; the server keeps each phase. */
    @Test
    fun proposalGoesThroughItsFourPhases() {
        serverAtTheProposal()
        val activity = resume("Informe sua renda:")
        tapOver(activity, "Selecione uma opção"); pick(activity, "De R\$ 3.001 a R\$ 6.000")
        tap(activity, "PRÓXIMO")
        settle(activity) { "N° CNH" in it }
        type(activity, "N° CNH", "1234567890")
        type(activity, "Data da emissão", "15032015")
        tap(activity, "PRÓXIMO")
        run(2)
        assertEquals("2", backend.BackendServer.start().insurance().get("fase").asString)
        type(activity, "N° CNH", "12345678901")
        tap(activity, "PRÓXIMO")
        settle(activity) { "Avenida Paulista" in it }
        type(activity, "CEP", "20040002")
        settle(activity) { "Rua da Assembleia" in it }
        type(activity, "Número", "120")
        type(activity, "Chassi do veículo", "9BWZZZ377VT004251")
        tap(activity, "PRÓXIMO")
        settle(activity) { "Escolha a forma de pagamento" in it }

        val contract = backend.BackendServer.start().insurance()
        assertEquals("4", contract.get("fase").asString)
        val user = contract.getAsJsonObject("usuario")
        assertEquals(listOf("2", "12345678901", "15032015", "20040002", "Rua da Assembleia", "Centro", "120", "9BWZZZ377VT004251"),
            listOf("codigoFaixaDeRenda", "cnh", "cnhDataEmissao", "cep", "endereco", "bairro", "numeroResidencial", "chassi").map { user.get(it).asString })
    }

    /** Another card (code 62); a number that fails its check digit holds the card's screen; the choice shows the card. */
    @Test
    fun otherCardIsChosenAsThePaymentMethod() {
        val activity = atThePaymentChoice()
        payWithOtherCard(activity, "4111111111111112")
        run(3)
        assertTrue("PAGAMENTO CARTÃO DEMAIS BANDEIRAS" in AppStart.texts(activity))
        type(activity, "Número do cartão", "4111111111111111")
        tap(activity, "PRÓXIMO")
        settle(activity) { "Escolha a forma de pagamento" in it }
        val texts = AppStart.texts(activity)
        assertTrue(texts.toString(), "Cartão final nª: 1111" in texts && "Pagamento: 10x R\$ 304,00" in texts)
        val card = activity.proposalViewModel.cardData.value
        assertEquals(listOf("62", "4111111111111111", "10"), listOf(card.codigoFormaPagamento, card.numberCard, card.installments))

        // debit from the driver's own account (the other person's box left unticked) is taken too
        tap(activity, "Débito em conta corrente")
        settle(activity) { "Quero utilizar uma conta corrente de outra pessoa." in it }
        tapOver(activity, "Banco"); pick(activity, "Banco do Brasil")
        type(activity, "Agência", "1234")
        type(activity, "Conta", "98765")
        type(activity, "Dígito", "0")
        tapOver(activity, "Parcelamento"); pick(activity, "10x         R\$ 304,00 ")
        tap(activity, "PRÓXIMO")
        settle(activity) { "Escolha a forma de pagamento" in it }
        assertEquals(SelectMethodPayment.PAYMENT_BANK, activity.insuranceManagerViewModel.selectPaymentMethod.value)
    }

    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /** The server's summary; CONTRATAR sends the card and moves the contract to the inspection, whose screen opens. */
    @Test
    fun summaryAndFinishSendTheProposal() {
        val activity = atTheSummary()
        val html = shadowOf(webView(activity.window.decorView)!!).lastLoadDataWithBaseURL.data
        assertTrue(html, "Segurado: Carlos Alberto Souza" in html && "Seguradora: Porto Seguro" in html)
        tap(activity, "CONTRATAR")
        settle(activity) { activity.isFinishing }

        val proposal = backend.BackendServer.start().insurance().apply { assertEquals("FINALIZACAO", get("estagio").asString) }
            .getAsJsonObject("propostaFinalizada")
        val paid = proposal.getAsJsonObject("pagamento")
        assertEquals(listOf("Cartão de crédito", "4111111111111111", "10", "12/30"),
            listOf(proposal.get("formaPagamento").asString) + listOf("numeroCartao", "quantidadeParcelas", "validadeCartao").map { paid.get(it).asString })
        assertEquals(VehicleInspectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The contract left the proposal stage meanwhile (409); the finish shows its error screen and stays. */
    @Test
    fun finishRefusedByTheServerShowsTheErrorScreen() {
        val activity = atTheSummary()
        DriverScreens.api("POST", "https://api.example:4443/v3/taxistaSeguro/contratacao/finaliza", """{"codigoFormaPagamento":"52","quantidadeParcelas":"4"}""")
        tap(activity, "CONTRATAR")
        settle(activity) { it.any { t -> t.startsWith("Não foi possível concluir") } }
        assertTrue(AppStart.texts(activity).toString(), AppStart.texts(activity).any { it.startsWith("Não foi possível concluir o envio dos seus dados.") })
        assertFalse(activity.isFinishing)
        assertEquals("Débito em conta", backend.BackendServer.start().insurance().getAsJsonObject("propostaFinalizada").get("formaPagamento").asString)
    }

    /** The inspection status lists the server's steps; the online inspection opens its link, the FAB WhatsApp. */
    @Test
    fun inspectionStatusOpensItsLinks() {
        val activity = Robolectric.buildActivity(VehicleInspectionActivity::class.java).setup().get()
        settle(activity) { "Agende a vistoria do veículo." in it }
        val texts = AppStart.texts(activity)
        assertTrue(texts.toString(), "Recebemos a sua proposta." in texts && "Acompanhe a sua contratação" in texts)

        tap(activity, "Realizar vistoria online")
        assertEquals("https://www.portoseguro.com.br/vistoria", shadowOf(app).nextStartedActivity.dataString)
        tap(activity, "Tire suas dúvidas\nno Whatsapp da Bnice")
        assertEquals("https://wa.me/", shadowOf(app).nextStartedActivity.dataString)
    }
}
