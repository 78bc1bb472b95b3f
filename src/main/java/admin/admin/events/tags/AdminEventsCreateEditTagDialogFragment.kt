/*
 * Shows a dialog for creating, editing or archiving an event tag, and hands the outcome back
 * through the fragment result API instead of calling its owner. show() packs the tag, its state
 * and the staff-option flag into arguments, and lazy properties read them back on first use.
 * initUi fills the views from the tag, and every colour choice goes through clickedTagColor, which
 * keeps prevColorBtn as the one selected button and moves a selector view over it. Saving checks
 * colour and name first, archiving skips those checks, and both end in
 * setFragmentResultAndDismiss, which posts a bundle under REQUEST_KEY and closes the dialog.
 */
package admin.admin.events.tags

import android.animation.LayoutTransition
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import dialogs.UpdateDialog
import model.TagData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AdminEventsCreateEditTagDialogBinding
import util.hideKeyboard

class AdminEventsCreateEditTagDialogFragment :
    ViewBindingDialogFragment<AdminEventsCreateEditTagDialogBinding>() {

    /**
     * Each key is prefixed with TAG, so the same constants name entries in both the argument
     * bundle and the result bundle.
     */
    companion object {
        const val TAG = "AdminEventsCreateEditTagDialogFragment.TAG"
        const val REQUEST_KEY = "${TAG}requestKey"
        const val TAG_OBJECT = "${TAG}tagObject"
        const val TAG_NAME = "${TAG}tagName"
        const val TAG_STATE = "${TAG}tagState"
        const val TAG_COLOR = "${TAG}tagColor"
        const val IS_STAFF_ONLY = "${TAG}isStaffOnly"
        const val HIDE_STAFF_OPTION = "${TAG}hideStaffOnly"
        /**
         * The dialog is attached to the owner's parent fragment manager, and the result is posted
         * under the constant REQUEST_KEY.
         */
        fun show(
            owner: Fragment,
            requestKey: String,
            tag: TagData?,
            state: TagsState,
            hideStaffOnlyOption: Boolean = false
        ) {
            AdminEventsCreateEditTagDialogFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    TAG_OBJECT to tag,
                    TAG_STATE to state,
                    HIDE_STAFF_OPTION to hideStaffOnlyOption
                )
            }.show(owner.parentFragmentManager, TAG)
        }
    }

    /**
     * A null tag means a new tag is being created; a value of the wrong type also gives null.
     */
    private val tag by lazy { arguments?.get(TAG_OBJECT) as? TagData }
    /**
     * A missing state or one of the wrong type throws IllegalArgumentException on first access,
     * which happens in initUi and the save listener.
     */
    private val tagState by lazy {
        arguments?.get(TAG_STATE) as? TagsState ?: throw IllegalArgumentException(
            TAG_STATE
        )
    }
    private val hideStaffOnlyOption by lazy {
        arguments?.get(HIDE_STAFF_OPTION) as? Boolean ?: false
    }

    /**
     * The colour button now selected; null means no colour is chosen, and save() rejects that.
     */
    private var prevColorBtn: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        safeBinding = AdminEventsCreateEditTagDialogBinding.inflate(inflater, container, false).apply {
            // Set at inflation, so the staff-only row is never drawn when the option is hidden.
            staffOnlyContainer.visibility =
                if (hideStaffOnlyOption) View.GONE else View.VISIBLE
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        initListeners()
    }

    private fun initUi() = binding.apply {
        // The name can be typed only when adding; any other state shows the name read-only.
        newCreateEditTagEditText.isEnabled = (tagState == TagsState.Add)

        // The title depends on whether a tag was passed, not on tagState.
        newCreateEditTagTitle.text =
            getString(if (tag == null) R.string.tyra_create else R.string.edit_note_str)

        archiveButton.visibility = if(tag != null) View.VISIBLE else View.GONE

        // Lets the selector view animate as it moves from one colour button to another.
        colorLay.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        mSavingDialog = UpdateDialog.newInstance(
            getString(R.string.tyra_saving), ""
        ).apply { setCancelable(false) }
        // With no view given, clickedTagColor finds the button whose tag equals the stored colour
        // string.
        tag?.let {
            newCreateEditTagEditText.setText(it.name)
            clickedTagColor(color = it.color)
        }

        staffOnlySwitch.isChecked = tag?.onlyStaff ?: false
    }

    private lateinit var mSavingDialog: UpdateDialog

    private fun initListeners() = binding.apply {
        cancelButton.setOnClickListener {
            this@AdminEventsCreateEditTagDialogFragment.hideKeyboard()
            dismiss()
        }
        saveButton.setOnClickListener {
            this@AdminEventsCreateEditTagDialogFragment.hideKeyboard()
            // Add and Edit both validate and save; any other state goes straight to the archive
            // confirmation.
            when (tagState) {
                TagsState.Add -> {
                    save()
                }
                TagsState.Edit -> {
                    save()
                }
                else -> {
                    showArchiveDialog()
                }
            }
        }
        archiveButton.setOnClickListener {
            this@AdminEventsCreateEditTagDialogFragment.hideKeyboard()
            showArchiveDialog()
        }
    }

    private fun showArchiveDialog(){
        val title = getString(R.string.new_create_edit_tag_archive) +  "?"
        AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(title)
            .setPositiveButton(R.string.tyra_archive) { _, _ ->
                archive()
            }
            .setNegativeButton(R.string.tyra_cancel) { dialog, which ->
                dialog.dismiss()
            }
            .create().apply {
                // The buttons are recoloured only after show(), because getButton returns null
                // before the dialog is shown.
                show()
                getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.new_tag_red_4))
                getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            }
    }

    /**
     * Called with a clicked view, or with no view and a colour string; the old selection is
     * cleared first, so at most one button stays selected.
     */
    fun clickedTagColor(v: View? = null, color: String? = null) {
        hideKeyboard(v)

        prevColorBtn?.isSelected = false

        prevColorBtn = v as? Button
        // Not a Button click: the selector is hidden first, so if no child's tag matches the
        // colour, no stale highlight remains.
        if (prevColorBtn == null) {
            binding.newCreateTagSelectorView.visibility = View.GONE
            prevColorBtn =
                binding.colorLay.children
                    .firstOrNull { it is Button && it.tag as? String == color } as? Button
            if (prevColorBtn != null) {
                prevColorBtn?.isSelected = true
                selectColorAnimation(prevColorBtn!!)
            }
        } else {
            prevColorBtn?.isSelected = true
            prevColorBtn!!.left
            selectColorAnimation(prevColorBtn!!)
        }

        // Falls back to the given color when no button holds a tag
        ((prevColorBtn?.tag ?: color) as? String)?.let {
            // Color.parseColor throws IllegalArgumentException if the tag string is not a colour
            // it can parse.
            binding.tagIcon.setColorFilter(Color.parseColor(it))
        }
    }

    /**
     * Pins the selector to all four edges of the clicked view so it sits over it; setting the
     * params again triggers the layout change that the transition animates.
     */
    private fun selectColorAnimation(clickedView: View) {
        binding.newCreateTagSelectorView.visibility = View.VISIBLE
        (binding.newCreateTagSelectorView.layoutParams as ConstraintLayout.LayoutParams).run {
            startToStart = clickedView.id
            endToEnd = clickedView.id
            topToTop = clickedView.id
            bottomToBottom = clickedView.id
            binding.newCreateTagSelectorView.layoutParams = this
        }
    }

    /**
     * The checks run in order, so only the first problem is reported; a name of only spaces trims
     * to empty and is rejected.
     */
    private fun save() {
        when {
            prevColorBtn == null -> {                                    // No color set
                Toast.makeText(
                    requireContext(), getString(R.string.new_create_edit_tag_no_color),
                    Toast.LENGTH_SHORT
                ).show()
            }
            binding.newCreateEditTagEditText.text.trim()
                .isEmpty() -> {                  // No Name set
                Toast.makeText(
                    requireContext(), getString(R.string.admin_need_text),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {                                                               // Ok to Save
                // The colour saved is the tag string of the selected button.
                setFragmentResultAndDismiss(
                    tag,
                    binding.newCreateEditTagEditText.text.toString().trim(),
                    prevColorBtn!!.tag as String,
                    binding.staffOnlySwitch.isChecked,
                    tagState
                )
            }
        }
    }

    /**
     * No checks here: the colour may be null when none is selected, and the state is always
     * Remove.
     */
    private fun archive() = binding.apply {
        setFragmentResultAndDismiss(
            tag,
            newCreateEditTagEditText.text.toString().trim(),
            prevColorBtn?.tag as? String,
            staffOnlySwitch.isChecked,
            TagsState.Remove)
    }

    private fun setFragmentResultAndDismiss(
        newTag: TagData?,
        tagName: String,
        tagColor: String?,
        isStaffOnly: Boolean,
        tagState: TagsState,
    ){
        // newTag is the original tag object, or null on create; the edited name, colour and flag
        // travel as separate entries.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                TAG_OBJECT to newTag,
                TAG_NAME to tagName,
                TAG_COLOR to tagColor,
                IS_STAFF_ONLY to isStaffOnly,
                TAG_STATE to tagState
            )
        )
        dismiss()
    }
}
