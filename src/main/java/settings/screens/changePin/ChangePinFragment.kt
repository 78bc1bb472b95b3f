/*
 * Shows a screen for entering and confirming a new PIN and hands both values to
 * ChangePinFragmentViewModel, which does the saving. The fragment observes three streams from that
 * view model. The loading state shows or hides a non-cancelable saving dialog and, once saving is
 * done, decides where to navigate back to. A second stream asks the host to run its validator, and
 * the third shows snackbar messages. The ChangePinEnum passed through newInstance picks the return
 * path: OVERVIEW_USER refreshes and returns to an EditUserFragment, and any other value is sent to
 * the host through GoBackToModule.
 */
package settings.screens.changePin

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import enums.ChangePinEnum
import interfaces.OnRunValidatorNoPin
import login.screens.edit_user.EditUserFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentChangePinBinding
import util.popFragment
import util.setHideKeyboardOnTouchAndClearFocus
import util.showSnackBar

class ChangePinFragment: ViewBindingFragment<FragmentChangePinBinding>() {

    private val mViewModel by viewModels<ChangePinFragmentViewModel>()

    /**
     * The host activity implements this so the fragment can return to whichever module opened it.
     */
    interface GoBackToModule {
        fun goBackToPrevModuleFrChangePin(changePinEnum: ChangePinEnum)
    }

    private var mGoBackToModule: GoBackToModule? = null
    private var runValidatorNoFetch: OnRunValidatorNoPin? = null
    private lateinit var mLoadingDialog: UpdateDialog
    private lateinit var mTf: Typeface

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host lacking either interface makes the cast throw, and the trace is only printed. A
        // failure on the first cast skips the second, so both callbacks can stay null and the
        // later ?. calls do nothing.
        try {
            mGoBackToModule = context as GoBackToModule
            runValidatorNoFetch = context as OnRunValidatorNoPin
        } catch (castException: ClassCastException) {
            castException.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing both callbacks means the fragment keeps no reference to the host after
        // detaching.
        mGoBackToModule = null
        runValidatorNoFetch = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The view model, not the fragment, keeps the enum, so the navigation choice in the
            // loading observer reads it from there.
            mViewModel.mChangePinEnum = it.getSerializable(CHANGE_PIN_ENUM) as ChangePinEnum
        }
        val assets: AssetManager = requireContext().assets
        mTf = Typeface.createFromAsset(assets, "fonts/pone.ttf")
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentChangePinBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHideKeyboardOnTouchAndClearFocus(binding.root)
        initViews()
        initTypeFace()
        initObservers()
        setListeners()
        // mLoadingDialog is lateinit and the loading observer reads it, so it must be assigned
        // before that observer first delivers a value.
        initSaveDialog()
    }

    private fun initViews() {
        binding.apply {
            userChangePinCurrPinLabel.text = getString(R.string.change_pin_info_text, "\u2699")
        }
    }

    private fun initTypeFace() {
        binding.apply {
            userChangePinTyraImageLabel.typeface = mTf
        }
    }

    private fun initObservers() {
        mViewModel.mRunAppController.observe(viewLifecycleOwner) {
            runValidatorNoFetch?.runValidatorNoPin()
        }

        mViewModel.mLoading.observe(viewLifecycleOwner) {
            it?.let {
                if (it.saving) {
                    if (!mLoadingDialog.isVisible)
                        mLoadingDialog.show(parentFragmentManager, "user.pin.loading.dialog")
                } else {
                    if (mLoadingDialog.isVisible)
                        mLoadingDialog.dismiss()
                }
                if (it.doneGoBack) {
                    // For OVERVIEW_USER, the newest EditUserFragment in the parent manager is
                    // refreshed before this fragment pops itself. If none is found, neither step
                    // runs.
                    if (mViewModel.mChangePinEnum == ChangePinEnum.OVERVIEW_USER) {
                        parentFragmentManager.fragments.filterIsInstance<EditUserFragment>().lastOrNull()?.let {
                            it.refresh()
                            popFragment()
                        }
                    } else
                        mGoBackToModule?.goBackToPrevModuleFrChangePin(mViewModel.mChangePinEnum)
                }
            }
        }

        mViewModel.mSnackBarMessage.observe(viewLifecycleOwner) {
            showSnackBar(it)
        }
    }

    private fun setListeners() {
        binding.apply {
            userChangePinSaveButton.setOnClickListener {
                // Ignoring taps while loading keeps a second save from starting during one already
                // in progress.
                if (!mViewModel.mLoading.isLoading()) {
                    mViewModel.saveNewPinCode(
                        userChangePinNewPinEditText.editText?.text.toString().trim(),
                        userChangePinConfNewPinEditText.editText?.text.toString().trim()
                    )
                }
            }
        }
    }

    private fun initSaveDialog() {
        mLoadingDialog = UpdateDialog.newInstance(getString(R.string.tyra_saving), "").apply {
            // The dialog cannot be dismissed by the user and is closed only when the loading state
            // reports saving as false.
            isCancelable = false
        }
    }

    companion object {

        private const val CHANGE_PIN_ENUM = "CHANGE_PIN_ENUM"

        fun newInstance(frSettings: ChangePinEnum) =
            ChangePinFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CHANGE_PIN_ENUM, frSettings)
                }
            }
    }

}
