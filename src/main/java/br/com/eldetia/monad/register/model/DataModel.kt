/*
 * Maps a Gson-deserialized registration record into the view models of the personal data,
 * documentation, vehicle and payment pages. Each extension reads nested nullable sections and
 * replaces missing text with empty strings. Date strings become LocalDate values, and a failed
 * parse is logged and gives null. Legacy flags on the carro section decide whether bank account
 * and card data are enabled. The converters share no state and can be called in any order.
 */
package br.com.eldetia.monad.register.model

import android.text.TextUtils
import android.util.Log
import br.com.aldevo.taxista.driver.profile.documentation.DocumentType
import br.com.eldetia.monad.cartao.ExtratoVDT
import br.com.eldetia.monad.common.data.base64OrUrl
import br.com.eldetia.monad.register.pages.Documentation.DocumentationViewModel
import br.com.eldetia.monad.register.pages.PersonalData.Gender
import br.com.eldetia.monad.register.pages.PersonalData.PersonalDataViewModel
import br.com.eldetia.monad.register.pages.paymentData.BankAccountPayModel
import br.com.eldetia.monad.register.pages.paymentData.CardPayModel
import br.com.eldetia.monad.register.pages.paymentData.PaymentDataViewModel
import br.com.eldetia.monad.register.pages.vehicle.VeichleViewModel
import br.com.eldetia.monad.register.rpc.toAccountType
import br.com.eldetia.monad.register.rpc.toMonad
import br.com.eldetia.monad.register.rpc.toMonadAdvantageList
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import org.threeten.bp.format.DateTimeParseException

/**
 * Gson maps each property from its quoted JSON key, so extratoVDT is filled from "body". Every
 * section is nullable, and the converters below treat a missing section as blank data.
 */
data class DataModel(
    @SerializedName("carro")
    var carro: Carro? = null,
    @SerializedName("contaPagamento")
    var contaPagamento: ContaPagamento? = null,
    @SerializedName("taxistaPix")
    var taxistaPix: TaxistaPix? = null,
    @SerializedName("documentos")
    var documentos: List<Documento>? = null,
    @SerializedName("perfil")
    var perfil: Perfil? = null,
    @SerializedName("taxista")
    var taxista: Taxista? = null,
    @SerializedName("cartaoCredito")
    var cartaoCredito: Card? = null,
    @SerializedName("body")
    var extratoVDT: List<ExtratoVDT>? = null
) : Serializable {
    companion object {
        /**
         * Returns an instance with every section null; each converter then yields empty strings
         * and null values.
         */
        fun empty(): DataModel = DataModel()
    }
}

/**
 * Text fields fall back to "" when taxista or perfil is missing. sexo takes the first Gender whose
 * legacyId equals perfil.sexo and stays null when none matches.
 */
fun DataModel.toPersonalData(): PersonalDataViewModel {
    return PersonalDataViewModel(
        fotoPerfil = this.taxista?.foto,
        nomeCompleto = this.taxista?.nome ?: "",
        cpf = this.taxista?.cpf ?: "",
        email = this.taxista?.email ?: "",
        celular = this.taxista?.telefone1 ?: "",
        contatoSecundario = this.taxista?.telefone2 ?: "",
        dataDeNascimento = this.perfil?.dataNascimento?.let { toLocalDateOrNull(it) },
        nomeMae = this.perfil?.nomeMae ?: "",
        cep = this.taxista?.cep ?: "",
        endereco = this.taxista?.endereco ?: "",
        numemro = this.taxista?.numero ?: "",
        complemento = this.taxista?.complemento ?: "",
        bairro = this.taxista?.bairro ?: "",
        uf = this.taxista?.estadoResidencia.toMonad(),
        cidade = this.taxista?.cidadeResidencia.toMonad(),
        sexo = Gender.all.find { gender -> gender.legacyId == this.perfil?.sexo },
        cartaoCredito = this.cartaoCredito,
        extratoVDT = this.extratoVDT
    )
}

fun DataModel.toDocumentation(): DocumentationViewModel {
    // When several documents share a type, only the first in list order is used. A null list or no
    // match leaves that date and photo null.
    val imageCNH = this.documentos?.firstOrNull{ it.idTaxistaDocumentoTipo == DocumentType.CNH.type}
    val imageAlvara = this.documentos?.firstOrNull{it.idTaxistaDocumentoTipo == DocumentType.PERMISSAO_DO_TAXISTA.type}
    return DocumentationViewModel(
        atuationState = this.taxista?.estado?.toMonad(),
        atuationCity = this.taxista?.cidade?.toMonad(),
        permissionNumber = this.taxista?.documento ?: "",
        permissionExpirationDate = toLocalDateOrNull(imageAlvara?.dataValidade),
        permissionPhoto = imageAlvara?.foto,
        cnhExpirationDate = toLocalDateOrNull(imageCNH?.dataValidade),
        cnhPhoto = imageCNH?.foto
    )
}

/**
 * LocalDate.parse expects the ISO yyyy-MM-dd form. A null argument or any other text throws inside
 * the try, is logged with its stack trace and gives null, so one bad date never aborts a whole
 * conversion.
 */
private fun toLocalDateOrNull(strLocalDate: String?) : LocalDate? {
    return try {
        return LocalDate.parse(strLocalDate)
    }catch (exception: Exception){
        Log.e("strLocalDate", Log.getStackTraceString(exception))
        null
    }
}

fun DataModel.toVeichleData(): VeichleViewModel {
    // Vehicle permission data comes from the first ALVARA document; its photo goes through
    // base64OrUrl before reaching the view model.
    val apovelCertificate = this.documentos?.firstOrNull { it.idTaxistaDocumentoTipo == DocumentType.ALVARA.type }
    return VeichleViewModel(
        model = this.carro?.modelo ?: "",
        plate = this.carro?.placa ?: "",
        passengerQuantity = this.carro?.passageiros ?: "",
        taxiPermissionExpirationDate = toLocalDateOrNull(apovelCertificate?.dataValidade),
        taxiPermissionPhoto = base64OrUrl(apovelCertificate?.foto),
        advantages = this.carro.toMonadAdvantageList()
    )
}

fun DataModel.toPaymentData(): PaymentDataViewModel {
    // Names are compared lowercased and trimmed. When both are null the nulls compare equal, so
    // sameName is true.
    val sameName =
        this.taxista?.nome?.lowercase(Locale.getDefault())?.trim() ==
        this.contaPagamento?.nomeTitular?.lowercase(Locale.getDefault())?.trim()
    val contaPagamento = this.contaPagamento
    // Copying the mutable property into a local val lets the compiler smart-cast it to non-null.
    // The account model is built only when wayticket holds the legacy true value and an account is
    // present.
    val bankAccount =
        if (this.carro?.wayticket.toLegacyBoolean() && contaPagamento != null) {
            BankAccountPayModel(
                bank = contaPagamento.banco?.toBank(),
                agency = contaPagamento.agencia ?: "",
                agencyDv = contaPagamento.agenciaDv ?: "",
                account = contaPagamento.conta ?: "",
                accountDv = contaPagamento.contaDv ?: "",
                accountType = contaPagamento.operacao.toAccountType(),
                amIAccountOwner = sameName,
                accountOwnerName = contaPagamento.nomeTitular ?: "",
                accountOwnerCpf = contaPagamento.cpf ?: ""
            )
        } else {
            null
        }

    // Builds "month/year" from the card's validity fields. Without a card the string stays empty,
    // the parse below is skipped and localDate remains null.
    val strLocalDate = this.cartaoCredito?.let { "${it.validadeMes}/${it.validadeAno}" } ?: ""
    var localDate: LocalDate? = null

    if (!TextUtils.isEmpty(strLocalDate)) {
        val dtf = DateTimeFormatterBuilder()
            .parseCaseInsensitive()
            .append(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
            .toFormatter()
        try {
            // Prefixing "01/" turns "MM/yyyy" into "01/MM/yyyy", so the dd/MM/yyyy pattern yields
            // the first day of the expiry month. Text that does not fit the pattern is swallowed
            // and leaves localDate null.
            localDate = LocalDate.parse("01/$strLocalDate", dtf)
        } catch (ignored: DateTimeParseException) {}
    }

    val addCard = this.carro?.debito.toLegacyBoolean()
    return PaymentDataViewModel(
        addCard = addCard,
        bankAccountPayModel = bankAccount,
        vdtCardPayModel = CardPayModel(
            cardNumber = this.cartaoCredito?.ultimosDigitos ?: "",
            nameInCard = this.cartaoCredito?.nomeMae ?: "",
            expirationDate = localDate,
            cvv = "",
            expirationDateString = strLocalDate
        ),
        driverName = this.taxista?.nome,
        driverCPF = this.taxista?.cpf,
        useVDT = this.carro?.wayticket.toLegacyBoolean()
    )
}

// The legacy API encodes true as "1"
private fun String?.toLegacyBoolean(): Boolean {
    // A null receiver, or any text other than exactly "1" such as "true" or " 1", maps to false.
    return this == "1"
}
