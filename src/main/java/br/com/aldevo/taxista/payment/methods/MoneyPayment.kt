/*
 * Stateless cash payment option that reports PaymentType.MONEY with the money drawable and string.
 * Parcelling stores nothing, because writeToParcel is empty and the Parcel constructor reads
 * nothing, so any unparcelled copy behaves like one made with the empty constructor.
 */
package br.com.aldevo.taxista.payment.methods

import android.os.Parcel
import android.os.Parcelable

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.payment.PaymentType

class MoneyPayment() : PaymentMethod, Parcelable {

  override fun paymentType(): PaymentType {
    return PaymentType.MONEY
  }

  override fun icon(): Int {
    return R.drawable.money
  }

  override fun description(): Int {
    return R.string.payment_identifier_money
  }

  constructor(source: Parcel) : this()

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = Unit

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MoneyPayment> = object : Parcelable.Creator<MoneyPayment> {
      override fun createFromParcel(source: Parcel): MoneyPayment = MoneyPayment(source)
      override fun newArray(size: Int): Array<MoneyPayment?> = arrayOfNulls(size)
    }
  }
}
