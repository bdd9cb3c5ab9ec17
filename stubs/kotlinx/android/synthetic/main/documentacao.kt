// Stand-in for the Kotlin Android Extensions accessors of layout documentacao (the plug-in
// no longer exists; see ViewLookup.kt): one property per view the app reads, looked up by id.
package kotlinx.android.synthetic.main.documentacao

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import br.com.aldevo.taxista.R
import kotlinx.android.synthetic.main.lookedUp

/**
 * Unlike the plug-in's accessors, which keep each view they find in a per-fragment cache until the
 * view is destroyed, these call findViewById again on every read, so each use of a property
 * repeats the search.
 */
val Fragment.ALVARACamera: Button get() = lookedUp(view?.findViewById(R.id.ALVARACamera))
val Fragment.ALVARAGaleria: Button get() = lookedUp(view?.findViewById(R.id.ALVARAGaleria))
val Fragment.CNHCamera: Button get() = lookedUp(view?.findViewById(R.id.CNHCamera))
val Fragment.CNHGaleria: Button get() = lookedUp(view?.findViewById(R.id.CNHGaleria))
val Fragment.CameraDocumento: Button get() = lookedUp(view?.findViewById(R.id.CameraDocumento))
val Fragment.GaleriaDocumento: Button get() = lookedUp(view?.findViewById(R.id.GaleriaDocumento))
val Fragment.btn_rotacionar_alvara: ImageButton get() = lookedUp(view?.findViewById(R.id.btn_rotacionar_alvara))
val Fragment.btn_rotacionar_cnh: ImageButton get() = lookedUp(view?.findViewById(R.id.btn_rotacionar_cnh))
val Fragment.btn_rotacionar_permissao: ImageButton get() = lookedUp(view?.findViewById(R.id.btn_rotacionar_permissao))
val Fragment.btn_salvar: Button get() = lookedUp(view?.findViewById(R.id.btn_salvar))
val Fragment.cidade: TextView get() = lookedUp(view?.findViewById(R.id.cidade))
val Fragment.foto_alvara: ImageView get() = lookedUp(view?.findViewById(R.id.foto_alvara))
val Fragment.foto_cnh: ImageView get() = lookedUp(view?.findViewById(R.id.foto_cnh))
val Fragment.foto_permissao: ImageView get() = lookedUp(view?.findViewById(R.id.foto_permissao))
val Fragment.lista_estado: TextView get() = lookedUp(view?.findViewById(R.id.lista_estado))
val Fragment.numero: EditText get() = lookedUp(view?.findViewById(R.id.numero))
val Fragment.spinner_validade_alvara: TextView get() = lookedUp(view?.findViewById(R.id.spinner_validade_alvara))
val Fragment.spinner_validade_cnh: TextView get() = lookedUp(view?.findViewById(R.id.spinner_validade_cnh))
val Fragment.validade_permissao: TextView get() = lookedUp(view?.findViewById(R.id.validade_permissao))
