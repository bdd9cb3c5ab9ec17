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
 * The JSON key body fills extratoVDT. Java serialization fails unless every non-null field's type
 * is also Serializable.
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
         * Each call returns a new instance with every field null.
         */
        fun empty(): DataModel = DataModel()
    }
}

fun DataModel.toPersonalData(): PersonalDataViewModel {
    return PersonalDataViewModel(
        foto = this.taxista?.foto,
        name = this.taxista?.nome ?: "",
        cpf = this.taxista?.cpf ?: "",
        email = this.taxista?.email ?: "",
        phone1 = this.taxista?.telefone1 ?: "",
        phone2 = this.taxista?.telefone2 ?: "",
        bornDate = this.perfil?.dataNascimento?.let { toLocalDateOrNull(it) },
        motherName = this.perfil?.nomeMae ?: "",
        zipCode = this.taxista?.cep ?: "",
        address = this.taxista?.endereco ?: "",
        addressNumber = this.taxista?.numero ?: "",
        addressComplement = this.taxista?.complemento ?: "",
        addressNeighborhood = this.taxista?.bairro ?: "",
        residenceState = this.taxista?.estadoResidencia.toMonad(),
        residenceCity = this.taxista?.cidadeResidencia.toMonad(),
        gender = Gender.all.find { gender -> gender.legacyId == this.perfil?.sexo },
        cardData = this.cartaoCredito,
        ticketData = this.extratoVDT
    )
}

fun DataModel.toDocumentation(): DocumentationViewModel {
    // Only the first document of each type is used; later duplicates are ignored, and a missing
    // list or type leaves both date and photo null.
    val imageCNH = this.documentos?.firstOrNull{ it.idTaxistaDocumentoTipo == DocumentType.CNH.type}
    val imageAlvara = this.documentos?.firstOrNull{it.idTaxistaDocumentoTipo == DocumentType.PERMISSAO_DO_TAXISTA.type}
    return DocumentationViewModel(
        state = this.taxista?.estado?.toMonad(),
        city = this.taxista?.cidade?.toMonad(),
        documentNumber = this.taxista?.documento ?: "",
        certificateDueDate = toLocalDateOrNull(imageAlvara?.dataValidade),
        certificateFoto = imageAlvara?.foto,
        cardValidate = toLocalDateOrNull(imageCNH?.dataValidade),
        cardFoto = imageCNH?.foto
    )
}

/**
 * Catches every exception, so a null or non-ISO string (LocalDate.parse expects yyyy-MM-dd) is
 * logged and gives null instead of failing the whole mapping.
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
    val apovelCertificate = this.documentos?.firstOrNull { it.idTaxistaDocumentoTipo == DocumentType.ALVARA.type }
    return VeichleViewModel(
        carModel = this.carro?.modelo ?: "",
        podecarPlate = this.carro?.placa ?: "",
        passengerQuantity = this.carro?.passageiros ?: "",
        dueDate = toLocalDateOrNull(apovelCertificate?.dataValidade),
        carFoto = apovelCertificate?.foto.base64OrUrl(),
        advantages = this.carro.toMonadAdvantageList()
    )
}

fun DataModel.toPaymentData(): PaymentDataViewModel {
    // Case-insensitive and trimmed at both ends; also true when both names are null.
    val sameName =
        this.taxista?.nome?.lowercase(Locale.getDefault())?.trim() ==
        this.contaPagamento?.nomeTitular?.lowercase(Locale.getDefault())?.trim()
    val bankAccount =
        if (this.carro?.wayticket.toLegacyBoolean() && this.contaPagamento != null) {
            BankAccountPayModel(
                bank = this.contaPagamento.banco?.toBank(),
                agency = this.contaPagamento.agencia ?: "",
                agencyDv = this.contaPagamento.agenciaDv ?: "",
                account = this.contaPagamento.conta ?: "",
                accountDv = this.contaPagamento.contaDv ?: "",
                accountType = this.contaPagamento.operacao.toAccountType(),
                amIAccountOwner = sameName,
                accountOwnerName = this.contaPagamento.nomeTitular ?: "",
                accountOwnerCpf = this.contaPagamento.cpf ?: ""
            )
        } else {
            null
        }

    // Null month or year fields still yield a non-empty string such as "null/null", which then
    // fails to parse and leaves localDate null.
    val strLocalDate = this.cartaoCredito?.let { "${it.validadeMes}/${it.validadeAno}" } ?: ""
    var localDate: LocalDate? = null

    if (!TextUtils.isEmpty(strLocalDate)) {
        val dtf = DateTimeFormatterBuilder()
            .parseCaseInsensitive()
            .append(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
            .toFormatter()
        try {
            // Card expiry has no day, so "01/" turns MM/yyyy into the first of that month; the
            // month needs two digits and the year four, or parsing fails and localDate stays null.
            localDate = LocalDate.parse("01/$strLocalDate", dtf)
        } catch (ignored: DateTimeParseException) {}
    }

    // Whether a card is added follows the vehicle's debito flag, not whether card data exists.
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
    return this == "1"
}
