// Stand-in for the Kotlin Android Extensions accessors of layout main_new (the plug-in
// no longer exists; see ViewLookup.kt): one property per view the app reads, looked up by id.
package kotlinx.android.synthetic.main.main_new

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import br.com.aldevo.taxista.R
import kotlinx.android.synthetic.main.lookedUp

val Activity.btnCadastro: TextView get() = lookedUp(findViewById(R.id.btnCadastro))
val Activity.btn_versao_passageiro: TextView get() = lookedUp(findViewById(R.id.btn_versao_passageiro))
val Activity.cpf_editText: EditText get() = lookedUp(findViewById(R.id.cpf_editText))
val Activity.esqueci_minha_senha: TextView get() = lookedUp(findViewById(R.id.esqueci_minha_senha))
val Activity.help_button: TextView get() = lookedUp(findViewById(R.id.help_button))
val Activity.login_button: Button get() = lookedUp(findViewById(R.id.login_button))
val Activity.password_editText: EditText get() = lookedUp(findViewById(R.id.password_editText))
