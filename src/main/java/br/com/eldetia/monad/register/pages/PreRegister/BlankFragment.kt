package br.com.eldetia.monad.register.pages.PreRegister

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.eldetia.monad.common.ViewModelReactor
import br.com.eldetia.monad.register.IFormPage
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.aldevo.taxista.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [BlankFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BlankFragment : Fragment(), IFormPage {

    @Deprecated("Use onRegisterDoneCallback here instead")
    override var onDoneCallback: (() -> Unit)? = null
        get() = field
        set(value) {
            field = value
        }

    override var onCanceledCallback: (() -> Unit)? = null

    lateinit var reactor: ViewModelReactor
    lateinit var assigments: List<ViewModelReactor.Assignment<*>>

    var onRegisterDoneCallback: ((String, String) -> Unit)? = null

    var viewModel = PreRegisterViewModel()

    override var title = ""

    private var param1: String? = null
    private var param2: String? = null

    /**
     * Built lazily, so runUi, declared below, is already set when the facade is first created.
     */
    val service: RegisterFacade by lazy {
        RegisterFacade(runUi)
    }

    /**
     * The lambda calls requireActivity only when invoked, so it throws if run while the fragment
     * is detached. Each call posts the block to the UI thread.
     */
    val runUi: (r: () -> Unit) -> Unit = { p: () -> Unit ->
        requireActivity().runOnUiThread { p() }
    }

    /**
     * Created on first access and bound to that thread's looper, so first read it from the main
     * thread.
     */
    val handler: Handler by lazy {
        Handler()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are absent when the fragment is built without newInstance, and both params
        // then stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_new_register, container, false)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment BlankFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            BlankFragment().apply {
                // These keys must match the ones read back in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
