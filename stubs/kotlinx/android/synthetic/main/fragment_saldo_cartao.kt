// Stand-in for the Kotlin Android Extensions accessors of layout fragment_saldo_cartao (the plug-in
// no longer exists; see ViewLookup.kt): one property per view the app reads, looked up by id.
package kotlinx.android.synthetic.main.fragment_saldo_cartao

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import br.com.aldevo.taxista.R
import kotlinx.android.synthetic.main.lookedUp

val Fragment.card_number: TextView get() = lookedUp(view?.findViewById(R.id.card_number))
val Fragment.label_bloqueado: TextView get() = lookedUp(view?.findViewById(R.id.label_bloqueado))
val Fragment.llstatus: LinearLayout get() = lookedUp(view?.findViewById(R.id.llstatus))
val Fragment.saldo_value: TextView get() = lookedUp(view?.findViewById(R.id.saldo_value))
val Fragment.switch_status: SwitchCompat get() = lookedUp(view?.findViewById(R.id.switch_status))
val Fragment.tv_status_card: TextView get() = lookedUp(view?.findViewById(R.id.tv_status_card))
