/*
 * Runs the driver registration flow, either as a four-step wizard or as a single form page opened
 * for editing. In edit mode, onCreate shows only the requested page and finishes with a result
 * when that page reports done or cancel. Otherwise it fetches the saved profile through
 * RegisterFacade and picks the starting page from the stored registration step. It then advances
 * through fragmentSequence as each page calls onDoneCallback. loadFragment commits only while the
 * activity is resumed; earlier requests are queued and replayed in onResume. The IS_REGISTER
 * preference is set to true when the wizard starts and reset to false in onDestroy.
 */
package br.com.eldetia.monad.register

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import br.com.eldetia.monad.common.dialogs.showSafe
import br.com.eldetia.monad.payment.errorDialog
import br.com.eldetia.monad.register.pages.Documentation.DocumentationFragment
import br.com.eldetia.monad.register.pages.PersonalData.PersonalDataFragment
import br.com.eldetia.monad.register.pages.paymentData.PaymentDataFragment
import br.com.eldetia.monad.register.pages.vehicle.VehicleFragment
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.deletion.UserDeletionActivity
import br.com.aldevo.taxista.service.DadosPerfilService
import br.com.aldevo.taxista.splash.Splash
import br.com.aldevo.taxista.util.DeferredFragmentTransaction
import java.util.ArrayDeque
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.indeterminateProgressDialog
import params.com.stepview.StatusViewScroller

class RegisterActivity : AppCompatActivity() {
    /**
     * Values travel as the serializable EXTRA_EDIT_PAGE extra to choose the single page shown in
     * edit mode.
     */
    enum class RegisterPage {
        PersonalData,
        Documentation,
        Veichle,
        PaymentInfo
    }

    /**
     * The order here is the wizard order: goNextPage, goPreviousPage and the step indicator all
     * look up the current fragment's class with indexOf, so a class missing from this list yields
     * -1.
     */
    val fragmentSequence: List<KClass<out Fragment>> = listOf(
        PersonalDataFragment::class,
        DocumentationFragment::class,
        VehicleFragment::class,
        PaymentDataFragment::class
    )

    /**
     * Posts the given block to the main thread; the facade receives this lambda when it is
     * constructed.
     */
    val runUi = { l: () -> Unit -> runOnUiThread { l.invoke() } }
    val facade = RegisterFacade(runUi)
    var loadingDialog: ProgressDialog? = null
    var currentFragment: Fragment? = null

    /**
     * Holds fragment loads requested while the activity was not resumed, in FIFO order, until
     * onResume drains them.
     */
    private val queueDeferredFragmentTransactions: ArrayDeque<DeferredFragmentTransaction> = ArrayDeque()
    /**
     * True between onResume and onPause; loadFragment and the final success dialog both check it.
     */
    var isRunning: Boolean = false

    /**
     * Detaches the finished page's callbacks before advancing. The cast throws if currentFragment
     * is null or does not implement IFormPage.
     */
    val onDoneCallback: () -> Unit = {
        val page = currentFragment as IFormPage
        page.onCanceledCallback = null
        page.onDoneCallback = null
        goNextPage()
    }

    /**
     * hideLoading runs first so that at most one progress dialog is referenced at a time. The
     * dialog cannot be cancelled by the user.
     */
    private fun showLoading(message: String = this.getString(R.string.msg_loading_data)) {
        hideLoading()
        loadingDialog = indeterminateProgressDialog(message)
        loadingDialog?.setCancelable(false)
        loadingDialog?.showSafe(this)
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // A present extra means edit mode, and the step indicator is hidden because there is no
        // sequence to show.
        val pageToEdit = intent.getSerializableExtra(EXTRA_EDIT_PAGE) as RegisterPage?
        if (pageToEdit != null) {
            (findViewById<StatusViewScroller>(R.id.wizardStatus)).visibility = View.GONE

            val editingFragment: Fragment = when (pageToEdit) {
                RegisterPage.PersonalData -> PersonalDataFragment()
                RegisterPage.Documentation -> DocumentationFragment()
                RegisterPage.Veichle -> VehicleFragment()
                RegisterPage.PaymentInfo -> PaymentDataFragment()
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, editingFragment)
                .commit()

            // In edit mode currentFragment is never set. The callbacks finish the activity instead
            // of advancing, and on done the profile data is requested again in the background.
            val page = editingFragment as IFormPage
            page.onDoneCallback = {
                setResult(Activity.RESULT_OK)
                doAsync { DadosPerfilService.getDadosPerfilReq() }
                finish()
            }
            page.onCanceledCallback = {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            toolbar.title = page.title
        } else {
            showLoading()

            // The edit() result is null-checked inside apply, so the flag is written only when an
            // editor exists.
            val pref = this.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE)
            pref?.edit().apply {
                if( this != null) {
                    putBoolean("IS_REGISTER",true)
                    apply()
                }

            }

            facade.getRawData ({
                hideLoading()
                // The stored step maps to the next page to fill. For example, "1" gives index 2
                // (VehicleFragment), and both "2" and "3" give PaymentDataFragment. A null
                // profile, a non-numeric value or any other number starts at PersonalDataFragment.
                currentFragment = when (it?.perfil?.etapaCadastro?.toIntOrNull()) {
                    0 -> fragmentSequence[1].createInstance() // Documento 0
                    1 -> fragmentSequence[2].createInstance() // Veículo 1
                    2 -> fragmentSequence[3].createInstance() // Pagamento 2
                    3 -> fragmentSequence[3].createInstance() // Pagamento 3
                    else -> fragmentSequence.first().createInstance() // Perfil novo
                }
                loadFragment(currentFragment!!)
            }, {
                // On a connection failure only an error dialog is shown, and no page is loaded.
                hideLoading()
                this@RegisterActivity.errorDialog(this@RegisterActivity.getString(R.string.msg_error_connection),"Erro")
            })
        }
    }

    override fun onResume() {
        super.onResume()

        // isRunning must be true before the loop; otherwise each replayed loadFragment would queue
        // itself again and the loop would never empty the queue.
        isRunning = true
        while (queueDeferredFragmentTransactions.isNotEmpty()) {
            queueDeferredFragmentTransactions.remove().commit()
        }
    }

    override fun onPause() {
        super.onPause()

        isRunning = false
    }

    private fun loadFragment(cf: Fragment) {
        // Commits only while resumed, which keeps transactions from being committed after the
        // state may already have been saved.
        if (isRunning) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.right_to_left_interpolator,
                    R.anim.left_to_right_slide
                )
                .replace(R.id.fragmentContainer, cf)
                .addToBackStack(cf::class.simpleName)
                .commit()

            // The page gets the shared callbacks. The step indicator is then set to the sequence
            // index plus 2, for example PersonalDataFragment (0) gives 2 and PaymentDataFragment
            // (3) gives 5.
            val page = cf as IFormPage

            page.onCanceledCallback = onCanceledCallback
            page.onDoneCallback = onDoneCallback

            (findViewById<StatusViewScroller>(R.id.wizardStatus)).statusView.setCurrentCount(fragmentSequence.indexOf(cf::class) + 2)
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.title = page.title
        } else {
            // Not resumed yet: keep the transaction until onResume
            val commitTransaction = object : DeferredFragmentTransaction() {
                override fun commit() {
                    this@RegisterActivity.loadFragment(cf)
                }
            }

            commitTransaction.contentFrameId = R.id.fragmentContainer
            commitTransaction.replacingFragment = cf

            queueDeferredFragmentTransactions.add(commitTransaction)
        }
    }

    /**
     * Shared cancel handler for wizard pages: it leaves the flow with RESULT_CANCELED.
     */
    val onCanceledCallback: () -> Unit = {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Indices 0 to 2 advance to a fresh instance of the next class. The last page, index 3, shows
     * the success dialog instead, and nothing happens if the activity is not resumed at that
     * moment. An index of -1 also passes the test and loads the first page.
     */
    fun goNextPage() {
        val currentFragmentIndex = fragmentSequence.indexOf(currentFragment!!::class)

        if (currentFragmentIndex <= (fragmentSequence.size - 2)) {
            currentFragment = fragmentSequence[currentFragmentIndex + 1].createInstance()
            loadFragment(currentFragment!!)
        } else {
            if (isRunning) {
                val view = layoutInflater.inflate(R.layout.register_success_dialotg, null, false)

                AlertDialog.Builder(this)
                    .setView(view)
                    .setPositiveButton("Ok"){ dialog, _ ->
                        dialog?.dismiss()

                        // CLEAR_TOP together with NEW_TASK restarts the app at Splash once
                        // registration is complete.
                        val intent = Intent(this@RegisterActivity.applicationContext, Splash::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        this@RegisterActivity.finish()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    /**
     * Creates a new instance of the previous class rather than reusing an earlier one. On the
     * first page it closes the activity.
     */
    fun goPreviousPage() {
        val currentFragmentIndex = fragmentSequence.indexOf(currentFragment!!::class)

        if (currentFragmentIndex > 0) {
            currentFragment = fragmentSequence[currentFragmentIndex - 1].createInstance()
            loadFragment(currentFragment!!)
        } else {
            this.finish()
        }
    }

    /**
     * currentFragment is null while the initial data is loading and throughout edit mode, so Back
     * then finishes the activity directly.
     */
    override fun onBackPressed() {
        if (currentFragment != null) {
            goPreviousPage()
        } else {
            this.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The flag is reset in every mode, including edit mode where it was never set.
        val pref = this.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE)
        pref?.edit().apply {
            if( this != null) {
                putBoolean("IS_REGISTER",false)
                apply()
            }

        }
    }

    companion object {
        val EXTRA_MODEL_DATA = "EXTRA_MODEL_DATA"
        val EXTRA_EDIT_PAGE = "EXTRA_EDIT_PAGE"

        /**
         * Omitting pageToEdit starts the full wizard; passing it opens that single page for
         * editing.
         */
        fun intent(context: Context, pageToEdit: RegisterPage? = null): Intent {
            val intent = Intent(context, RegisterActivity::class.java)
            if (pageToEdit != null) {
                intent.putExtra(EXTRA_EDIT_PAGE, pageToEdit)
            }

            return intent
        }

        /**
         * The intent targets the runtime class of the given activity instance.
         */
        fun intentDeletion(context: Context, activity: UserDeletionActivity): Intent {
            return Intent(context, activity::class.java)
        }
    }
}
