/*
 * Stateless debit payment option that reports PaymentType.DEBIT with the debit drawable and
 * string. It is Parcelable so it can be passed in an Intent or Bundle, but it writes nothing and
 * reads nothing, so every unparcelled instance behaves like a fresh one.
 */
package br.com.aldevo.taxista.payment.methods

import android.os.Parcel
import android.os.Parcelable

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.payment.PaymentType

class DebitPayment() : PaymentMethod, Parcelable {

  override fun paymentType(): PaymentType {
    return PaymentType.DEBIT
  }

  override fun icon(): Int {
    return R.drawable.debit
  }

  override fun description(): Int {
    return R.string.payment_identifier_debit
  }

  constructor(source: Parcel) : this()

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = Unit

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DebitPayment> = object : Parcelable.Creator<DebitPayment> {
      override fun createFromParcel(source: Parcel): DebitPayment = DebitPayment(source)
      override fun newArray(size: Int): Array<DebitPayment?> = arrayOfNulls(size)
    }
  }
}
