/*
 * Stateless in-app payment option that reports PaymentType.PAY_APP with its own drawable and
 * string. The Parcelable methods carry no data: writeToParcel writes nothing and the Parcel
 * constructor ignores its source, so a rebuilt instance behaves exactly like a new one.
 */
package br.com.aldevo.taxista.payment.methods

import android.os.Parcel
import android.os.Parcelable

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.payment.PaymentType

class InAppPayment() : PaymentMethod, Parcelable {

  override fun paymentType(): PaymentType {
    return PaymentType.PAY_APP
  }

  override fun icon(): Int {
    return R.drawable.ic_payapp
  }

  override fun description(): Int {
    return R.string.payment_identifier_in_app
  }

  constructor(source: Parcel) : this()

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = Unit

  companion object {
    /**
     * CREATOR must be a static field named CREATOR for Android to rebuild the object.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<InAppPayment> = object : Parcelable.Creator<InAppPayment> {
      override fun createFromParcel(source: Parcel): InAppPayment = InAppPayment(source)
      override fun newArray(size: Int): Array<InAppPayment?> = arrayOfNulls(size)
    }
  }
}
