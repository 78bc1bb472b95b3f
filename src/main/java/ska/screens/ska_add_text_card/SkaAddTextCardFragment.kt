/*
 * Lets the user write a new text card or edit an existing one passed in the fragment arguments,
 * then hands the result to the host activity through its done listener. A lazily built shared flow
 * polls the editor's HTML and emits a visible character count. Two collectors bound to the RESUMED
 * state turn that count into the counter label's colour and text. Saving rejects empty HTML;
 * otherwise it fills the passed-in model or a new text-type model and reports Add or Edit.
 * hasChanges compares the editor with the starting text.
 */
package ska.screens.ska_add_text_card

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType

import custom.viewbinding.ViewBindingFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

import model.SkaCardsModel

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaAddTextCardBinding

import ska.model.SkaAddCardDoneListener
import ska.model.SkaCardsType
import ska.model.SkaSaveType
import ska.model.SkaUnsavedChangesDialog

import util.collectOnLifeCycle
import util.getColor
import util.hideKeyboard
import util.showKeyboard

class SkaAddTextCardFragment : ViewBindingFragment<FragmentSkaAddTextCardBinding>() {

    /**
     * Null means a new card is being added. It is read from the arguments only in onViewCreated,
     * so save and hasChanges give correct results only after that.
     */
    private var skaCardsModel: SkaCardsModel? = null
    private var mAddTextCardDoneListener: SkaAddCardDoneListener? = null
    /**
     * The label turns red above this limit and first appears above 3000 (5000 * 3 / 5).
     */
    internal val maxTextCounter = 5000
    companion object {
        /**
         * The model is stored under the key "skaCardsModel" and read back in onViewCreated.
         * Passing null opens the screen in add mode.
         */
        fun newInstance(skaCardsModel: SkaCardsModel?): SkaAddTextCardFragment = SkaAddTextCardFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable("skaCardsModel", skaCardsModel)
            arguments = bundle
        }
    }

    // Polls the editor HTML every 250 ms and emits the visible character count when it changes
    private val textCounter: SharedFlow<Int> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // With replay = 1, the second collector gets the latest count at once.
        // WhileSubscribed(5000) keeps the polling loop alive for 5 seconds after the last
        // collector stops.
        flow {
            var old = safeBinding?.editor?.html ?: ""
            emit(countCharacters(old))
            while (currentCoroutineContext().isActive) {
                // Once the binding is gone, the old HTML is reused, so nothing new is emitted
                // until the view exists again.
                val current = safeBinding?.editor?.html ?: old
                if (old != current) {
                    emit(countCharacters(current))
                    old = current
                }
                delay(250)
            }
        }.distinctUntilChanged()
            .flowOn(Dispatchers.Default)
            .shareIn(lifecycleScope, SharingStarted.WhileSubscribed(5000), replay = 1)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host activity that does not implement the listener fails here with an explanatory
            // ClassCastException.
            mAddTextCardDoneListener = context as SkaAddCardDoneListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SkaAddCardDoneListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, the listener is null, so save and the dialog actions report nothing.
        mAddTextCardDoneListener = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSkaAddTextCardBinding {
        return FragmentSkaAddTextCardBinding.inflate(inflater, container, false)
    }

    override fun onSetupView(binding: FragmentSkaAddTextCardBinding, savedInstanceState: Bundle?) {
        // This is needed so that onCreateOptionsMenu is called and the save menu appears.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        skaCardsModel = arguments?.getParcelable("skaCardsModel")
        // Only a new card gets focus and the keyboard, while editing leaves the keyboard closed.
        if (skaCardsModel == null) {
            binding.editor.focusEditor()
            showKeyboard()
        }
        binding.richTextActions.setEditor(binding.editor, skaCardsModel?.text, lifecycleScope)

        // For example, 5001 gives red and 5000 gives grey. distinctUntilChanged means the colour
        // is set only when the count crosses the limit.
        textCounter.map { it > maxTextCounter }.distinctUntilChanged().collectOnLifeCycle(
                owner = this,
                state = Lifecycle.State.RESUMED,
                collector = { redTextColor ->
                    safeBinding?.counterLabel?.setTextColor(getColor(if (redTextColor) R.color.red_warning else R.color.grey_80))
                }
        )
        // For example, 3001 shows "3001/5000". Counts of 3000 or less are dropped, so once the
        // label is visible it is never hidden, and it keeps its last value above 3000.
        textCounter.filter { counter -> counter > (maxTextCounter * 3 / 5) }
                .distinctUntilChanged()
                .collectOnLifeCycle(
                        owner = this,
                        state = Lifecycle.State.RESUMED,
                        collector = { counter ->
                            safeBinding?.counterLabel?.apply {
                                visibility = View.VISIBLE
                                text = "$counter/$maxTextCounter"
                            }
                        }
                )
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.user_info_save, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item leads here, so any selection saves, with the keyboard hidden first.
        hideKeyboard()
        save()
        return super.onOptionsItemSelected(item)
    }

    fun save() {
        // This check is on the raw HTML, so markup without visible text still passes.
        if (binding.editor.html.isNullOrEmpty()) {
            SnackbarManager.show(
                Snackbar.with(activity)
                    .text(getString(R.string.tyra_text_missing))
                    .textColor(Color.WHITE)
                    .color(ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color))
                    .type(SnackbarType.MULTI_LINE))
            return
        }

        // A new card gets a null first argument and the text type value.
        val model = skaCardsModel ?: SkaCardsModel(null, SkaCardsType.Text.value)
        model.text = binding.editor.html
        // An existing model is changed in place before being reported as Edit.
        mAddTextCardDoneListener?.addEditCardDone(if (skaCardsModel == null) SkaSaveType.Add else SkaSaveType.Edit, model)
    }

    fun hasChanges(): Boolean {
        // For a new card, any HTML other than an empty string counts as a change.
        return binding.editor.html != (skaCardsModel?.text ?: "")
    }

    fun setupBackDialog() {
        SkaUnsavedChangesDialog
            .newInstance(R.drawable.file_alt_solid_white)
            .setPositiveActionListener {
                save()
            }
            .setNegativeActionListener {
                // Discarding calls the listener with no arguments, without saving.
                mAddTextCardDoneListener?.addEditCardDone()
            }.show(parentFragmentManager, "ska_unsaved_changes_dialog")
    }

    // Strips HTML tags and counts &nbsp; as a single character
    fun countCharacters(html: String): Int {
        // For example, "<b>a</b>&nbsp;b" becomes "a b", counted as 3.
        return html.replace("<[^>]*>".toRegex(), "")
            .replace("&nbsp;", " ")
            .length
    }
}
