/*
 * Gathers the registration screens' network calls behind one object. Each load or save method
 * sends a request through one of three OkHelper API clients or through ServiceModel. It routes the
 * reply through a small callback class that maps it to a view model or an error string. Most
 * replies pass through proxyCallback first, which drops results once detach() has been called and
 * can move them onto a thread chosen by threadLambda. The top-level helpers convert legacy server
 * models into this module's types.
 */
package br.com.eldetia.monad.register.rpc

import android.util.Log
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.service.ServiceModel
import br.com.eldetia.monad.common.data.numbersOnly
import br.com.eldetia.monad.common.data.numericCharsOnly
import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.AccountType
import br.com.eldetia.monad.register.model.Carro
import br.com.eldetia.monad.register.model.Cidade
import br.com.eldetia.monad.register.model.CpfRequest
import br.com.eldetia.monad.register.model.DadosCep
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.Estado
import br.com.eldetia.monad.register.pages.Documentation.DocumentationViewModel
import br.com.eldetia.monad.register.pages.PersonalData.PersonalDataViewModel
import br.com.eldetia.monad.register.pages.PreRegister.PreRegisterViewModel
import br.com.eldetia.monad.register.pages.paymentData.PaymentDataViewModel
import br.com.eldetia.monad.register.pages.vehicle.Advantage
import br.com.eldetia.monad.register.pages.vehicle.VeichleViewModel
import br.com.eldetia.monad.register.select.bank.Bank
import br.com.eldetia.monad.register.select.city.City
import br.com.eldetia.monad.register.select.state.State
import br.com.eldetia.monad.rpc.model.LegacyResponse
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.net.URLEncoder
import kotlin.reflect.full.memberProperties
import org.jetbrains.anko.doAsync

/**
 * Exactly one handler runs: Right passes its b to rightHandler and Left passes its a to
 * leftHandler; nothing is returned.
 */
fun <A, B> Either<A, B>.unwrap(leftHandler: (A) -> Unit, rightHandler: (B) -> Unit) {
    if (this is Either.Right) rightHandler(b)
    else if (this is Either.Left) leftHandler(a)
}

/**
 * Gives the AccountType whose legacyId equals this string, or null when none matches.
 */
fun String?.toAccountType(): AccountType? =
    AccountType.all().firstOrNull { it.legacyId == this }

/**
 * Reads every Carro member property by reflection; a property whose value equals TRUE_LEGACY adds
 * the Advantage whose legacyKey equals the property name. For example, a property holding "1" with
 * a matching Advantage adds it, while one holding "0" or lacking a match adds nothing. A null
 * Carro gives an empty list.
 */
fun Carro?.toMonadAdvantageList(): List<Advantage> =
    this?.let { veichle ->
        Carro::class.memberProperties.fold(mutableListOf<Advantage>()) { solution, it ->
            if (it.get(veichle) == RegisterFacade.TRUE_LEGACY) {
                solution.apply {
                    Advantage.all().firstOrNull { advantage -> advantage.legacyKey == it.name }?.also {
                        add(it)
                    }
                }
            } else solution
        }
    } ?: emptyList()

/**
 * A null or non-numeric idCidade becomes 0 and a null name becomes "", so a non-null Cidade always
 * yields a City.
 */
fun Cidade?.toMonad(): City? = this?.let {
    City(it.idCidade?.toIntOrNull() ?: 0, it.cidade ?: "")
}

fun Estado?.toMonad(): State? = this?.let {
    State(it.idEstado?.toIntOrNull() ?: 0, it.nome ?: "", it.uf ?: "")
}

/**
 * When given, threadLambda receives each result-delivering block and decides where it runs; when
 * null, results run on whichever thread the client calls back on.
 */
class RegisterFacade(val threadLambda: ((() -> Unit) -> Unit)? = null) {
    /**
     * Volatile so that a write from detach() is seen by callbacks that read the flag on other
     * threads.
     */
    @Volatile
    var detached = false

    val gson = Gson()

    val api3 = OkHelper.Api3()
    val api2 = OkHelper.Api2()
    val api1 = OkHelper.Api1()

    fun checkCpfIsRegistered(
            cpf_: String,
            successCallback: () -> Unit,
            errorcallback: (String) -> Unit) {

        val cpf = cpf_.numbersOnly()

        // The digits-only CPF is posted to api3, and CheckCpfCallback decides which of the two
        // callbacks runs.
        api3.postForLegacy("taxista/verificaCpf", CpfRequest(cpf), proxyCallback(CheckCpfCallback(errorcallback, successCallback)))
    }

    fun savePreRegister(data: PreRegisterViewModel, successCallback: () -> Unit, errorcallback: (String) -> Unit) {
        // The form is posted only after the CPF check calls its success callback; a CPF-check
        // error reaches errorcallback unchanged.
        checkCpfIsRegistered(data.cpf, { putPreRegister(data, errorcallback, successCallback) }, SavePreRegisterError(errorcallback))

    }

    fun getCep(cep: String, successCallback: (DadosCep) -> Unit, errorcallback: (String) -> Unit) {
        // Anko's doAsync runs the block on a background executor and hands any thrown Throwable to
        // CepErrorHandler; the block only issues the request, whose reply arrives through
        // proxyCallback.
        doAsync (CepErrorHandler(errorcallback)){
            api1.getLegacy("/zip/", mapOf("data" to cep), proxyCallback(CepResponseCallback(errorcallback, successCallback)))
        }
    }

    private fun putPreRegister(data: PreRegisterViewModel, errorcallback: (String) -> Unit, successCallback: () -> Unit) {
        // The phone is split so that its first two digits are ddd and the rest is celular: if
        // numericCharsOnly gives "11987654321", ddd is "11" and celular is "987654321". Keys and
        // values are URL-encoded as UTF-8 and joined with &; the eight fixed entries keep reduce
        // from ever seeing an empty list.
        val parametros = mapOf(
                "ddd" to data.celular.numericCharsOnly().take(2),
                "estado" to "${data.estado?.id}",
                "nome" to data.nomeCompleto,
                "cpf" to data.cpf.numericCharsOnly(),
                "email" to data.email,
                "cidade" to "${data.cidade?.id}",
                "senha1" to data.senha,
                "celular" to data.celular.numericCharsOnly().drop(2)
        ).map { (k,v) -> "${URLEncoder.encode(k,"UTF-8")}=${URLEncoder.encode(v,"UTF-8")}" }
                .reduce { acc, item -> "$acc&$item" }

        Log.e("registro api  ", "${api2}taxistas/cadastroSimplificado")

        // Sent as a form body rather than JSON, and the resulting LegacyResponse is judged by
        // processGenRes.
        api2.postForLegacy(
                "taxistas/cadastroSimplificado",
                parametros,
                encode = OkHelper.FORM_URL_ENCODED,
                callback = proxyCallback { it: Either<ErrorT, LegacyResponse<Any>> -> processGenRes(it, successCallback, errorcallback) })
    }

    fun getRawData(successCallback: (DataModel?) -> Unit, errorcallback: (String) -> Unit) {
        doAsync (RawDataErrorHandler(errorcallback)){
            // getRawData, getPersonalData, getDocumentation, getVeichleData and getPaymentData all
            // fetch the same /taxista record; only the callback class that maps it differs.
            api3.getLegacy("/taxista",callback= RawDataCallback(errorcallback, successCallback).let(::proxyCallback))
        }
    }

    fun getPersonalData(successCallback: (PersonalDataViewModel) -> Unit, errorcallback: (String) -> Unit) {
        doAsync (PersonalDataErrorHandler(errorcallback)){
            api3.getLegacy("/taxista",callback= PersonalDataCallback(errorcallback, successCallback).let(::proxyCallback))
        }
    }

    fun getPersonalExtrato(successCallback: (PersonalDataViewModel) -> Unit, errorcallback: (String) -> Unit) {
        doAsync (PersonalExtratoErrorHandler(errorcallback)){
            api3.getLegacy("/cartao/extrato",callback= PersonalExtratoCallback(errorcallback, successCallback).let(::proxyCallback))
        }
    }

    fun savePersonalData(data: PersonalDataViewModel, successCallback: () -> Unit, errorcallback: (String) -> Unit) {

        // Here the doAsync task is SavePersonalDataTask itself, a function of
        // AnkoAsyncContext<RegisterFacade>, so the PUT is issued from the background executor.
        doAsync (SavePersonalDataErrorHandler(errorcallback),SavePersonalDataTask(data,this,errorcallback,successCallback))

    }

    fun getDocumentation(successCallback: (DocumentationViewModel) -> Unit, errorcallback: (String) -> Unit) {
        doAsync (DocumentationErrorHandler(errorcallback)){
            api3.getLegacy("/taxista",callback= DocumentationCallback(errorcallback, successCallback).let(::proxyCallback))
        }
    }

    fun saveDocumentation(data: DocumentationViewModel, successCallback: () -> Unit, errorcallback: (String) -> Unit) {
        doAsync (SaveDocumentationErrorHandler(errorcallback),SaveDocumentationTask(data,this,errorcallback,successCallback))
    }

    fun getVeichleData(successCallback: (VeichleViewModel) -> Unit, errorcallback: (String) -> Unit) {
        doAsync (VeichleErrorHandler(errorcallback)){
            api3.getLegacy("/taxista",callback= VeichleCallback(errorcallback, successCallback).let(::proxyCallback))
        }
    }

    fun saveVeichleData(data: VeichleViewModel, successCallback: () -> Unit, errorcallback: (String) -> Unit) {
        doAsync (SaveVeichleErrorHandler(errorcallback),SaveVeichleTask(data,this,errorcallback,successCallback))
    }

    fun getPaymentData(successCallback: (PaymentDataViewModel) -> Unit, errorcallback: (String) -> Unit) {
        doAsync (PaymentErrorHandler(errorcallback)){
            api3.getLegacy("/taxista",callback= PaymentCallback(errorcallback,this,successCallback).let(::proxyCallback))
        }
    }

    fun savePaymentData(data: PaymentDataViewModel, successCallback: () -> Unit, errorcallback: (String) -> Unit) {
        // The view model is mapped onto a fresh DataModel on the calling thread, before the
        // background task starts.
        val model = data.toDataModel(DataModel())
        Log.e("payment ","teste ")
        doAsync (SavePaymentErrorHandler(errorcallback)){
            api3.putForLegacy("taxista",model, SavePaymentCallback(errorcallback,successCallback,this@RegisterFacade).let(::proxyCallback))
        }
    }

    /**
     * Uses ServiceModel and calls callback directly, without proxyCallback, so detach() and
     * threadLambda do not affect it. An erro flag yields ApplicationError with the server mensagem
     * or "". A null data array yields an empty list, and a failure reported by ServiceModel
     * becomes NetworkError.
     */
    fun getStates(callback: (Either<ErrorT, List<State>>) -> Unit) {
        ServiceModel.enviaRequisicao(Request.Method.GET,
                "${Urls.url_get_estados}1",
                "",
                { json ->
                    val type: Type = TypeToken.getParameterized(LegacyResponse::class.java, Array<Estado>::class.java).type
                    val res = Gson().fromJson<LegacyResponse<Array<Estado>>>(json.toString(), type)
                    if (res.erro == true) {
                        callback(ErrorT.ApplicationError(res.mensagem ?: "").left())
                    } else {
                        callback((res.data?.map { estado ->
                            estado.toMonad() ?: State(0, "", "")
                        }?: emptyList()).right())
                    }
                },
                {
                    callback(ErrorT.NetworkError.left())
                })
    }

    fun getCities(stateId: Int, callback: (Either<ErrorT, List<City>>) -> Unit) {

        // Parses exactly as getStates does, with stateId appended to the URL and sent as
        // ServiceModel's uncached request.
        ServiceModel.enviaRequisicaoSemCache(Request.Method.GET,
                "${Urls.url_get_cidades}$stateId",
                "",
                { json ->
                    val type: Type = TypeToken.getParameterized(LegacyResponse::class.java, Array<Cidade>::class.java).type
                    val res = Gson().fromJson<LegacyResponse<Array<Cidade>>>(json.toString(), type)
                    if (res.erro == true) {
                        callback(ErrorT.ApplicationError(res.mensagem ?: "").left())
                    } else {
                        callback((res.data?.map { cidade ->
                            cidade.toMonad() ?: City(0, "")
                        }?: emptyList()).right())
                    }
                },
                {
                    callback(ErrorT.NetworkError.left())
                })
    }

    fun getBanks(callback: (Either<ErrorT, List<Bank>>) -> Unit) {

        // Issued on the calling thread without doAsync, so no error handler catches exceptions
        // thrown while starting it.
        api3.getLegacy("/banco",callback= BanksCallback(callback).let(::proxyCallback))
    }


    fun detach() {
        // Nothing is cancelled here; results wrapped by proxyCallback are dropped once the flag is
        // set.
        detached = true
    }

    /**
     * The detached flag is read when the wrapper is built and again when a result arrives, so a
     * later detach() silences a request already in flight.
     */
    internal fun <T> proxyCallback(callback: (T) -> Unit): (T) -> Unit {
        return try {
            if (detached) {
                Log.e("RegisterFacade", "Detached")
                DetachedCallback
            } else {
                // The flag is read again inside the block that threadLambda runs, so a detach
                // between arrival and dispatch still drops the result.
                if (threadLambda != null) {
                    { o:T -> threadLambda { if (!detached) callback(o) } }
                } else {
                    DirectCallback { o: T -> if (!detached) callback(o) }
                }
            }
        } catch (e: Exception) {
            Log.e("RegisterFacade", "Detached")
            FailedCallback
        }
    }

    fun <T> processGenRes(e: Either<ErrorT, LegacyResponse<T>>, successCallback: () -> Unit, errorcallback: (String) -> Unit) {
        // Left results go to UnwrapLeft and Right results to UnwrapRight, and both receive
        // errorcallback.
        e.unwrap(UnwrapLeft(errorcallback), UnwrapRight(errorcallback,successCallback))
    }

    companion object {
        /**
         * These are legacy boolean strings; toMonadAdvantageList compares each Carro property
         * against TRUE_LEGACY.
         */
        val TRUE_LEGACY = "1"
        val FALSE_LEGACY = "0"
    }
}
