// Stand-in for the Kotlin Android Extensions accessors of layout fragment_new_register (the plug-in
// no longer exists; see ViewLookup.kt): one property per view the app reads, looked up by id.
// It names the app's own form views, so it sits with the app's sources (and in left-out.txt while
// those views do not compile) rather than in stubs/, which is always compiled.
package kotlinx.android.synthetic.main.fragment_new_register

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import br.com.aldevo.taxista.R
import br.com.eldetia.monad.common.FormTextFieldView
import br.com.eldetia.monad.common.SelectableFormView
import kotlinx.android.synthetic.main.lookedUp

val Fragment.cadastrar: Button get() = lookedUp(view?.findViewById(R.id.cadastrar))
val Fragment.celular: FormTextFieldView get() = lookedUp(view?.findViewById(R.id.celular))
val Fragment.checkAcceptTerms: CheckBox get() = lookedUp(view?.findViewById(R.id.checkAcceptTerms))
val Fragment.cidade: SelectableFormView get() = lookedUp(view?.findViewById(R.id.cidade))
val Fragment.confirmarSenha: FormTextFieldView get() = lookedUp(view?.findViewById(R.id.confirmarSenha))
val Fragment.cpf: FormTextFieldView get() = lookedUp(view?.findViewById(R.id.cpf))
val Fragment.email: FormTextFieldView get() = lookedUp(view?.findViewById(R.id.email))
val Fragment.estado: SelectableFormView get() = lookedUp(view?.findViewById(R.id.estado))
val Fragment.nomeCompleto: FormTextFieldView get() = lookedUp(view?.findViewById(R.id.nomeCompleto))
val Fragment.senha: FormTextFieldView get() = lookedUp(view?.findViewById(R.id.senha))
val Fragment.useTermsLink: TextView get() = lookedUp(view?.findViewById(R.id.useTermsLink))
