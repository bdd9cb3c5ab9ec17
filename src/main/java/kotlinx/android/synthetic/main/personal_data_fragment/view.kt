// Stand-in for the Kotlin Android Extensions accessors of layout personal_data_fragment.view (the plug-in
// no longer exists; see ViewLookup.kt): one property per view the app reads, looked up by id.
// It names the app's own form views, so it sits with the app's sources (and in left-out.txt while
// those views do not compile) rather than in stubs/, which is always compiled.
package kotlinx.android.synthetic.main.personal_data_fragment.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import br.com.aldevo.taxista.R
import br.com.eldetia.monad.common.FormDateView
import br.com.eldetia.monad.common.FormTextFieldView
import br.com.eldetia.monad.common.SelectPhotoViewPerfil
import br.com.eldetia.monad.common.SelectableFormView
import br.com.eldetia.monad.common.radioselect.RadioSelectView
import kotlinx.android.synthetic.main.lookedUp

val View?.bairro: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.bairro))
val View?.celular: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.celular))
val View?.cep: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.cep))
val View?.cidade: SelectableFormView get() = lookedUp(this?.findViewById(R.id.cidade))
val View?.complemento: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.complemento))
val View?.continuar: Button get() = lookedUp(this?.findViewById(R.id.continuar))
val View?.cpf: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.cpf))
val View?.dataNascimento: FormDateView get() = lookedUp(this?.findViewById(R.id.dataNascimento))
val View?.email: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.email))
val View?.endereco: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.endereco))
val View?.estado: SelectableFormView get() = lookedUp(this?.findViewById(R.id.estado))
val View?.mae: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.mae))
val View?.nomeCompleto: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.nomeCompleto))
val View?.numero: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.numero))
val View?.password_editText: EditText get() = lookedUp(this?.findViewById(R.id.password_editText))
val View?.profilePhoto: SelectPhotoViewPerfil get() = lookedUp(this?.findViewById(R.id.profilePhoto))
val View?.senha_confirmar: EditText get() = lookedUp(this?.findViewById(R.id.senha_confirmar))
val View?.sexo: RadioSelectView get() = lookedUp(this?.findViewById(R.id.sexo))
val View?.telefoneSecundario: FormTextFieldView get() = lookedUp(this?.findViewById(R.id.telefoneSecundario))
val View?.txt_senha_confirmar: TextView get() = lookedUp(this?.findViewById(R.id.txt_senha_confirmar))
