/*
 * Shows a bottom sheet where the user picks one language from a list passed in through its
 * arguments, and sends the chosen code back as a fragment result. show() splits (code, name) pairs
 * into two parallel lists in the arguments. Lazy properties zip those lists back into items with
 * Add status. onViewCreated sets up the grid and shows every item, then replaces the list each
 * time the search text changes. A tap posts RESULT_KEY with the code under LANGUAGE_ID and closes
 * the sheet.
 */
package settings.screens.translation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogTranslationAddLanguageBinding
import util.collectOnLifeCycle
import util.watchAsFlow
import java.util.Locale

class TranslationAddLanguageBottomSheetDialog :
    ViewBindingBottomSheetDialogFragment<DialogTranslationAddLanguageBinding>() {

    /**
     * Read on first use; a missing or wrongly typed list throws, with the argument key as the
     * message.
     */
    private val id by lazy { arguments?.get(LANGUAGE_ID) as? List<String> ?: throw IllegalArgumentException(LANGUAGE_ID) }

    private val names by lazy { arguments?.get(LANGUAGE_NAMES) as? List<String> ?: throw IllegalArgumentException(LANGUAGE_NAMES) }

    /**
     * zip pairs codes and names by position and stops at the shorter list, so 3 codes and 2 names
     * give 2 items.
     */
    private val selectableLanguages: List<TranslationModelView> by lazy { id.zip(names).map { TranslationModelView(it.second, it.first, TranslationModelView.Status.Add, false) } }
    private val adapter = TranslationModelAdapter(this::itemCallback)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so that `theme` already holds this style when onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.ResizeBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        // The sheet view only exists once the dialog is shown, so its height and state are set in
        // this listener.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog

            val bottomSheetView = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)

            bottomSheetView?.let {
                val behavior = BottomSheetBehavior.from(it)
                setupFullHeight(it)
                // Opens fully expanded, without the collapsed peek step.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return dialog
    }


    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        // MATCH_PARENT lets the sheet fill the screen height.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        safeBinding = DialogTranslationAddLanguageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initList()

        adapter.submitList(selectableLanguages as List<TranslationModelView>)

        binding.queryInput.watchAsFlow().collectOnLifeCycle(viewLifecycleOwner, Lifecycle.State.RESUMED) { query ->
            if (!query.isNullOrBlank())
                // Case-insensitive substring match under Locale.ROOT, so "SWE" matches "Swedish";
                // a blank query restores the full list.
                adapter.submitList(selectableLanguages.filter { it.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)) })
            else
                adapter.submitList(selectableLanguages)
        }
    }

    private fun initList() {
        binding.list.adapter = adapter
        binding.list.layoutManager = GridLayoutManager(
            requireContext(),
            if (resources.getBoolean(R.bool.isTablet)) 4 else 2
        )
    }

    /**
     * The action is not read, so every tap returns the item's code.
     */
    private fun itemCallback(item: TranslationModelView, action: TranslationItemClickAction) {
        setFragmentResult(RESULT_KEY, bundleOf(LANGUAGE_ID to item.languageCode))
        dismiss()
    }

    companion object {

        const val TAG = "TranslationAddLanguageBottomSheetDialog.TAG"
        /**
         * Each key is the tag text with a suffix, for example
         * "TranslationAddLanguageBottomSheetDialog.TAGRESULT_KEY".
         */
        const val RESULT_KEY = "TranslationAddLanguageBottomSheetDialog.TAG" + "RESULT_KEY"
        const val LANGUAGE_ID = "TranslationAddLanguageBottomSheetDialog.TAG" + "LANGUAGE_ID"
        const val LANGUAGE_NAMES = "TranslationAddLanguageBottomSheetDialog.TAG" + "LANGUAGE_NAMES"

        /**
         * Each pair is (code, name). The dialog is shown on owner's parentFragmentManager, and its
         * result is posted to that same manager.
         */
        fun show(owner: Fragment, selectableLanguages: List<Pair<String, String>>): TranslationAddLanguageBottomSheetDialog {
            return TranslationAddLanguageBottomSheetDialog()
                .apply {
                    arguments = bundleOf(LANGUAGE_ID to selectableLanguages.map { it.first },
                        LANGUAGE_NAMES to selectableLanguages.map { it.second })
                }
                .apply { show(owner.parentFragmentManager, TAG) }
        }
    }
}
