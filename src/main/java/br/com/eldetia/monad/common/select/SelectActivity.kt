/*
 * Lets the user pick one ISelectable from a list fetched by an ILoader and returns it to the
 * calling fragment as an activity result. A fragment starts it through call or callPix, which put
 * the Serializable loader under DATA_LOADER. onCreate reads the loader back, sets up the list,
 * shows a blocking progress dialog and then asks the loader for data. loadCallback hides the
 * dialog and either reports an error or fills the adapter and wires live search over the loaded
 * items. Tapping a row ends the activity with the item under EXTRA_SELECTABLE, which handleResult
 * unpacks from the result the fragment receives.
 */
package br.com.eldetia.monad.common.select

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import arrow.core.Either
import br.com.eldetia.monad.common.Debounce
import br.com.eldetia.monad.common.containsUncollated
import br.com.eldetia.monad.common.dialogs.showSafe
import br.com.aldevo.taxista.R
import com.google.android.material.snackbar.Snackbar
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.indeterminateProgressDialog

class SelectActivity : AppCompatActivity() {

    companion object {
        const val DATA_LOADER = "DATA_LOADER_CLASS_NAME"
        /**
         * Request code shared by call, callPix and handleResult; handleResult ignores a result
         * with any other code.
         */
        const val REQUEST_SELECT = 2112
        const val EXTRA_SELECTABLE = "EXTRA_SELECTABLE"
        const val IS_PIX = "IsPix"

        /**
         * Starts the picker without the IS_PIX flag, so onCreate reads it as false and shows no
         * warning.
         */
        fun call(fragment: Fragment, loader: ILoader<*>) {
            val activity = Intent(fragment.context, SelectActivity::class.java)

            activity.putExtra(DATA_LOADER, loader)

            fragment.startActivityForResult(activity, REQUEST_SELECT)
        }

        /**
         * Same launch as call, plus IS_PIX set to true, which makes onCreate show the warning
         * dialog before the list loads.
         */
        fun callPix(fragment: Fragment, loader: ILoader<*>) {
            val activity = Intent(fragment.context, SelectActivity::class.java)

            activity.putExtra(DATA_LOADER, loader)
            activity.putExtra(IS_PIX, true)

            fragment.startActivityForResult(activity, REQUEST_SELECT)
        }

        fun handleResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ): SelectActivityResult? {
            // Any mismatch yields null, e.g. requestCode 2112 with RESULT_CANCELED after the user
            // backs out, so callers can pass every result through and act only on a non-null one.
            if (requestCode != REQUEST_SELECT || resultCode != Activity.RESULT_OK || data == null)
                return null

            // An OK result must carry EXTRA_SELECTABLE, which onItemSelectedCallback always sets;
            // a null extra would fail this non-null cast.
            return SelectActivityResult(
                data.getSerializableExtra(EXTRA_SELECTABLE) as ISelectable
            )
        }
    }

    /**
     * Assigned by initRecycler, which must run before any call to loadData.
     */
    lateinit var adapter: SelectAdapter<ISelectable>
    /**
     * Holds the one dialog currently shown, so showLoading and hideLoading can replace or dismiss
     * it.
     */
    var loadingDialog: ProgressDialog? = null

    private fun showLoading(message: String = "Carregando dados") {
        // Dismisses any earlier dialog first, so at most one is tracked and none is left showing
        // without a reference.
        hideLoading()

        // Not cancelable, so the user cannot dismiss it before loadCallback hides it.
        loadingDialog = indeterminateProgressDialog(message)?.apply {
            setCancelable(false); showSafe(this@SelectActivity)
        }
    }

    private fun hideLoading() {
        // While the activity is finishing, the dialog is neither dismissed nor its reference
        // cleared.
        if (isFinishing) {
            return
        }

        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select)

        val isNeedShowDialog = intent.extras?.getBoolean(IS_PIX, false)
        if (isNeedShowDialog == true) {
            warningDialog(
                baseContext,
                "A partir de agora, iremos repassar todos os valores de suas corridas para a sua " +
                        "conta bancária Pix cadastrada.\n\n" +
                        "Não iremos utilizar mais os seus dados bancários cadastrados anteriormente " +
                        "para os pagamentos dessas corridas.",
                "Repasse dos valores via Pix"
            )
        }

        findViewById<Toolbar>(R.id.selectToolbar).setNavigationOnClickListener { onBackPressed() }

        // Without a loader there is nothing to show, so the activity closes at once; finish
        // returns Unit, which lets it serve as the elvis fallback.
        val loader = intent.extras?.getSerializable(DATA_LOADER) as? ILoader<*>
            ?: return finish()

        // Hides the keyboard on any editor action but consumes only the search action; the
        // filtering itself comes from the TextWatcher added in loadCallback.
        findViewById<EditText>(R.id.editPesquisar).setOnEditorActionListener { view, id, event ->
            (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                view.windowToken, 0
            )

            id == EditorInfo.IME_ACTION_SEARCH
        }

        // Order matters: the adapter must exist before the loader can deliver data to loadData.
        initRecycler()
        showLoading()

        // The loader may call back later or from another thread; loadCallback handles both cases
        // by switching to the UI thread.
        loader.loadData(::loadCallback)
    }

    internal fun loadCallback(x: Either<ErrorT, List<ISelectable>>) {
        // All view work, including hiding the dialog, runs on the UI thread whichever thread the
        // loader used.
        runOnUiThread {
            hideLoading()

            if (x is Either.Left) {
                Log.e("sa", "${x.a}")
                Snackbar.make(
                    findViewById<RecyclerView>(R.id.recyclerView),
                    "Erro ao carregar dados. Verifique sua conexão a internet.",
                    Snackbar.LENGTH_LONG
                ).show()
            } else if (x is Either.Right) {
                val data = x.b
                loadData(data)

                // One Debounce per successful load, shared by every keystroke, so each edit goes
                // through the same debounce state.
                val debounce = Debounce(500)

                val activity = this

                // The watcher is registered only after data arrives, so typing during loading
                // triggers no filtering.
                findViewById<EditText>(R.id.editPesquisar).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        debounce.attempt({
                            doAsync {
                                // Filters the full loaded list rather than the adapter's current
                                // contents, so both narrowing and widening the query start from
                                // the same source.
                                val filtered = data.filter {
                                    it.searchableString.containsUncollated(
                                        s.toString()
                                    )
                                }

                                // Results come back to the UI thread because the adapter must be
                                // updated there.
                                activity.runOnUiThread {
                                    activity.loadData(filtered)
                                }
                            }
                        })
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                })
            }
        }
    }

    fun initRecycler() {
        // Starts empty; loadData later replaces its contents in place.
        adapter = SelectAdapter(this, arrayListOf(), ::onItemSelectedCallback)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    fun loadData(data: List<ISelectable>) {
        adapter.updateItems(data)
    }

    /**
     * Stores the tapped item under EXTRA_SELECTABLE, the key handleResult reads, and closes the
     * picker with RESULT_OK.
     */
    fun onItemSelectedCallback(item: ISelectable) {
        val intent = Intent()
        intent.putExtra(EXTRA_SELECTABLE, item)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Wrapper that handleResult returns, so callers receive the chosen item typed as ISelectable.
     */
    class SelectActivityResult(
        val selectable: ISelectable
    )

    @SuppressLint("InflateParams")
    private fun warningDialog(context: Context, message: String, title: String) {
        val mInflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        /**
         * Inflated with a null parent, hence the suppressed lint warning; the dialog supplies the
         * container.
         */
        val dialogLayout = mInflater.inflate(R.layout.dialog_warning, null)

        dialogLayout.findViewById<TextView>(R.id.dialog_title_textView).text = title
        dialogLayout.findViewById<TextView>(R.id.dialog_content_textView).text = message

        val dialog = AlertDialog.Builder(this)
        dialog.setView(dialogLayout)
        dialog.setPositiveButton("Ok") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }

        /**
         * Not cancelable, so only the Ok button closes it.
         */
        dialog.setCancelable(false)

        dialog.show()
    }
}
