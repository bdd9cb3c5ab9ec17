/*
 * Holds the payment page's state and copies it into a given DataModel in place. toDataModel writes
 * the car flags, and it writes the bank account and Pix records only when their page models are
 * set. toDataModelWithCard does the same and then adds the VDT card when one is set. Both return
 * the model they were given.
 */
package br.com.eldetia.monad.register.pages.paymentData

import br.com.eldetia.monad.register.model.Card
import br.com.eldetia.monad.register.model.Carro
import br.com.eldetia.monad.register.model.ContaPagamento
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.TaxistaPix
import br.com.eldetia.monad.register.model.pixKeyTypeToSendApi
import br.com.eldetia.monad.register.rpc.RegisterFacade

/**
 * The payment page's data: how the driver is paid (bank account, the prepaid VDT card, Pix), the
 * card machine in the car and the password that confirms the change. toDataModel fills the
 * legacy record that is sent with PUT taxista; legacy flags are "1" or "0".
 */
class PaymentDataViewModel(
    var addCard: Boolean = false,
    var bankAccountPayModel: BankAccountPayModel? = null,
    var vdtCardPayModel: CardPayModel? = null,
    var driverName: String? = null,
    var driverCPF: String? = null,
    var useVDT: Boolean = false,
    var pixPayModel: PixPayModel? = null,
    var inCarCard: Boolean = false,
    var wayTicket: Boolean = false,
    var password: String? = null
) {
    /**
     * This and the next getter are read-only aliases of the driver fields and are read again on
     * each access.
     */
    val userNameForAutocomplete: String? get() = driverName

    val userCpfForAutocomplete: String? get() = driverCPF

    fun toDataModel(model: DataModel): DataModel {
        // An existing car record is reused so its other fields survive; only the three flags are
        // overwritten.
        val carro = model.carro ?: Carro()
        carro.wayticket = wayTicket.toLegacy()
        carro.debito = addCard.toLegacy()
        carro.cartao = inCarCard.toLegacy()
        model.carro = carro
        // With no bank model, the model's contaPagamento is left as it was, not cleared.
        bankAccountPayModel?.let { bank ->
            model.contaPagamento = ContaPagamento(
                agencia = bank.agency,
                agenciaDv = bank.agencyDv,
                banco = bank.bank?.toLegacyBanco(),
                conta = bank.account,
                contaDv = bank.accountDv,
                cpf = bank.accountOwnerCpf,
                idBanco = bank.bank?.id?.toString(),
                nomeTitular = bank.accountOwnerName,
                operacao = bank.accountType?.legacyId,
                senha = password
            )
        }
        // A null Pix key type gives a null type in the record, while hasPix and key are sent as
        // set.
        pixPayModel?.let { pix ->
            model.taxistaPix = TaxistaPix(pix.type?.let { pixKeyTypeToSendApi(it) }, pix.hasPix, pix.key)
        }
        return model
    }

    /**
     * Card data is added only here, so a plain toDataModel never sends the card.
     */
    fun toDataModelWithCard(model: DataModel): DataModel {
        toDataModel(model)
        // The month is padded to two digits, so month 3 becomes "03", and the year is written in
        // full.
        vdtCardPayModel?.let { card ->
            model.cartaoCredito = Card(
                validadeAno = card.expirationDate?.year?.toString(),
                validadeMes = card.expirationDate?.monthValue?.toString()?.padStart(2, '0'),
                nomeMae = card.nameInCard,
                pan = card.cardNumber,
                cvv = card.cvv,
                expirationDate = card.expirationDateString
            )
        }
        return model
    }

    /**
     * Used for each car flag, so true becomes RegisterFacade.TRUE_LEGACY and false becomes
     * RegisterFacade.FALSE_LEGACY.
     */
    private fun Boolean.toLegacy() = if (this) RegisterFacade.TRUE_LEGACY else RegisterFacade.FALSE_LEGACY
}
