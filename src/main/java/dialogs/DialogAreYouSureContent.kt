package dialogs

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AreYouSureContentDialogBinding
import util.dismissOnMultiUserPin
import util.extra
import util.extraNotNull
import util.setTint
import util.vibrate

/**
 * [DialogAreYouSureContent] displays a customized alert dialog style.
 *
 * It displays the content in the dialog, if one is given.
 * It also shows an 'option' checkbox, if an option-text is given.
 */
class DialogAreYouSureContent : ViewBindingDialogFragment<AreYouSureContentDialogBinding>() {
    /**
     * This is not stored in the arguments, so it is null after the fragment is recreated, and both
     * buttons then report through fragment results instead.
     */
    private var action: (() -> Unit)? = null

    /**
     * [actionType] is used to give action button the correct style for the given [ActionType].
     */
    val actionType: ActionType by extraNotNull(ACTION, ActionType.DELETE)

    /**
     * [title] is the title used by the dialog title label.
     */
    val title: String by extraNotNull(TITLE, "")

    /**
     * [content] is the alert information that are display beneath the title.
     */
    val content: String by extraNotNull(CONTENT, "")

    /**
     * [optionText] is the information that accompanies the option checkbox
     * that is displayed just before the action buttons.
     */
    val optionText: String? by extra<String>(OPTION, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnMultiUserPin()
        // setStyle must run before the dialog is created, so it belongs in onCreate and not in a
        // later callback.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        safeBinding = AreYouSureContentDialogBinding.inflate(inflater, container, false)

        AlertDialog.Builder(activity).setView(binding.root)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleLabel.text = title

        when (actionType) {
            ActionType.ARCHIVE -> setArchiveBtnUI()
            ActionType.DELETE -> setDeleteBtnUI()
            ActionType.DELETE_SHARED -> setDeleteSharedBtnUI()
            ActionType.MAKE_EDITABLE -> setMakeEditableBtnUI()
            ActionType.SHARE -> setShareBtnUI()
            else -> {
            }
        }

        // Blank content hides the view with isGone, so it takes no space under the title.
        if (content.isNotBlank()) {
            binding.content.text = content
            binding.content.isVisible = true
        } else {
            binding.content.isGone = true
        }

        // The checkbox is shown only for non-blank text, and newInstance defaults the option to
        // null, so by default it is hidden.
        if (!optionText.isNullOrBlank()) {
            binding.optionCheckbox.text = optionText
            binding.optionCheckbox.isVisible = true
        } else {
            binding.optionCheckbox.isGone = true
        }

        binding.actionBtn.setOnClickListener {
            val result = bundleOf(CONFIRMED_KEY to true)

            // OPTION is only present when the checkbox was shown, so receivers must not assume the
            // key exists.
            if (!optionText.isNullOrBlank()) result.putBoolean(OPTION, binding.optionCheckbox.isChecked)

            // A custom action replaces the fragment result
            action?.invoke() ?: if (actionType == ActionType.DELETE_SHARED) {
                // Shared deletes need a radio choice; a click with no choice leaves the dialog
                // open.
                val selectedOption = binding.radioGroup.children.filterIsInstance<RadioButton>().any {
                    it.isChecked
                }

                if (selectedOption) {
                    // True only when the "everyone" button is checked; any other checked radio
                    // button reports false.
                    result.putBoolean(DELETE_KEY, binding.everyone.isChecked)
                    setFragmentResult(REQUEST_KEY, result)
                } else {
                    // Returning here skips dismiss(), so the user can pick an option and press the
                    // action button again.
                    binding.radioGroup.vibrate()
                    return@setOnClickListener
                }
            } else setFragmentResult(REQUEST_KEY, result)

            dismiss()
        }

        binding.cancelBtn.setOnClickListener {
            // Without a custom action, the cancellation is reported as fragment result
            if (action == null) {
                // A cancel result carries only CONFIRMED_KEY, never OPTION or DELETE_KEY.
                setFragmentResult(REQUEST_KEY, bundleOf(CONFIRMED_KEY to false))
            }

            dismiss()
        }
    }

    private fun setArchiveBtnUI() {
        val red = ContextCompat.getColor(requireContext(), R.color.ska_delete_text_color_red)
        val grey = ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey)

        binding.actionBtn.setTextColor(red)
        binding.titleLabel.setBackgroundColor(red)
        binding.actionBtn.backgroundTintList = ColorStateList.valueOf(grey)
        binding.actionBtn.setIconResource(R.drawable.ic_archive_solid)
        binding.actionBtn.setIconTintResource(R.color.ska_delete_text_color_red)
        binding.optionCheckbox.setTint(R.color.ska_delete_text_color_red)
        binding.actionBtn.setText(R.string.tyra_archive)
    }

    private fun setShareBtnUI() {
        val blue = ContextCompat.getColor(requireContext(), R.color.newPrimary)
        val grey = ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey)

        binding.actionBtn.setTextColor(blue)
        binding.titleLabel.setBackgroundColor(blue)
        binding.optionCheckbox.setTint(R.color.newPrimary)
        binding.actionBtn.backgroundTintList = ColorStateList.valueOf(grey)
        binding.actionBtn.setText(R.string.tyra_share)
    }

    private fun setMakeEditableBtnUI() {
        val blue = ContextCompat.getColor(requireContext(), R.color.newPrimary)
        val grey = ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey)

        binding.actionBtn.setTextColor(blue)
        binding.titleLabel.setBackgroundColor(blue)
        binding.optionCheckbox.setTint(R.color.newPrimary)
        binding.actionBtn.backgroundTintList = ColorStateList.valueOf(grey)
        binding.actionBtn.setText(R.string.note_make_editable)
    }

    private fun setDeleteBtnUI() {
        val red = ContextCompat.getColor(requireContext(), R.color.ska_delete_text_color_red)
        val grey = ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey)

        binding.actionBtn.setTextColor(red)
        binding.titleLabel.setBackgroundColor(red)
        binding.actionBtn.backgroundTintList = ColorStateList.valueOf(grey)
        binding.actionBtn.setIconResource(R.drawable.ic_trash_duotone_grey)
        binding.actionBtn.setText(R.string.delete)
        binding.optionCheckbox.setTint(R.color.ska_delete_text_color_red)
        binding.actionBtn.setIconTintResource(R.color.ska_delete_text_color_red)
    }

    private fun setDeleteSharedBtnUI() {
        // Shared deletes use the same red delete styling, plus the scope choice.
        setDeleteBtnUI()
        // The radio group is only made visible for DELETE_SHARED, the one type whose confirm step
        // reads it.
        binding.radioGroup.isVisible = true
    }

    /**
     * Set desire action into action button.
     *
     * The action is only kept in memory and is not part of the fragment arguments.
     */
    fun setActionListener(action: () -> Unit): DialogAreYouSureContent {
        this.action = action
        return this
    }

    companion object {
        private const val ACTION = "DialogAreYouSureContent.ACTION"
        private const val CONTENT = "DialogAreYouSureContent.CONTENT"
        private const val TITLE = "DialogAreYouSureContent.TITLE"

        /**
         * Name of the passed bundle parameter, telling whether the user confirmed
         */
        const val CONFIRMED_KEY = "DialogAreYouSureContent.confirmed_key"

        /**
         * Name of the optional type of delete user has chosen
         */
        const val DELETE_KEY = "DialogAreYouSureContent.DELETE_KEY"

        /**
         * Name of the passed bundle parameter, holding the state of the option checkbox
         */
        const val OPTION = "DialogAreYouSureContent.OPTION"

        /**
         * The key for fragment result.
         */
        const val REQUEST_KEY = "DialogAreYouSureContent.request_key"

        /**
         * Tag of [DialogAreYouSureContent]
         */
        const val TAG = "DialogAreYouSureContent.TAG"

        /**
         * Create a new instance of a simple alert
         *
         * @param type is the given type of action that is needed
         *             for the alert changing its render with regards to what action is needed.
         * @param title is the given title distributed for the alert.
         * @param content is the information for the alert
         * @param option is the information for the option check element.
         */
        fun newInstance(
                type: ActionType,
                title: String,
                content: String? = null,
                option: String? = null
        ): DialogAreYouSureContent {
            return DialogAreYouSureContent().apply {
                // ActionType is an enum, so it is Serializable and bundleOf can store it in the
                // arguments.
                arguments = bundleOf(
                        ACTION to type,
                        TITLE to title,
                        OPTION to option,
                        CONTENT to content
                )
            }
        }
    }

    enum class ActionType {
        DELETE, DELETE_SHARED, ARCHIVE, SHARE, MAKE_EDITABLE
    }
}
