/*
 * Shows a confirmation dialog whose arguments, set by newInstance, choose the action type, the
 * title and an optional checkbox label. These are read lazily in onViewCreated, which picks the
 * button styling and shows or hides the checkbox. Confirm or cancel either invokes the listener
 * from setActionListener or publishes a fragment result under REQUEST_KEY, never both. For
 * DELETE_SHARED, confirm also needs a radio choice and adds it to the result as DELETE_KEY.
 */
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
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AreYouSureDialogBinding
import util.dismissOnMultiUserPin
import util.setTint
import util.vibrate

class DialogAreYouSure : ViewBindingDialogFragment<AreYouSureDialogBinding>() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		dismissOnMultiUserPin()
		setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
		val view = inflater.inflate(R.layout.are_you_sure_dialog, container)
		setSafeBinding(AreYouSureDialogBinding.bind(view))
		
		AlertDialog.Builder(activity).setView(binding.root)
		return binding.root
	}
	
	override fun onViewCreated(view: View, state: Bundle?) {
		super.onViewCreated(view, state)
		binding.titleLabel.setText(title)
		
		// Every ActionType has a branch. Missing arguments fall back to DELETE through actionType.
		if (actionType == ActionType.ARCHIVE) {
			setArchiveBtnUI()
		} else if (actionType == ActionType.SHARE) {
			setShareBtnUI()
		} else if (actionType == ActionType.DELETE) {
			setDeleteBtnUI()
		} else if (actionType == ActionType.DELETE_SHARED) {
			setDeleteSharedBtnUI()
		} else if (actionType == ActionType.MAKE_EDITABLE) {
			setMakeEditableBtnUI()
		}
		
		// The checkbox shows only for a non-blank label. The same test below keeps OPTION out of
		// the result bundle whenever the box was hidden.
		if (optionText.isNullOrBlank()) {
			binding.optionCheckbox.visibility = View.GONE
		} else {
			binding.optionCheckbox.text = optionText
			binding.optionCheckbox.visibility = View.VISIBLE
		}
		
		binding.actionBtn.setOnClickListener {
			val bundle = bundleOf(CONFIRMED_KEY to true)
			if (!optionText.isNullOrBlank()) bundle.putBoolean(OPTION, binding.optionCheckbox.isChecked)
			// invoke() returns a non-null Unit, so run executes only when no listener is set. A
			// listener therefore replaces the fragment result entirely.
			action?.invoke() ?: run {
				if (actionType == ActionType.DELETE_SHARED) {
					var atLeastOneIsChecked = false
					// Any child that is not a RadioButton becomes null through the safe cast and
					// is ignored. One checked button is enough.
					binding.radioGroup.children.forEach { v ->
						val radioBtn = v as? RadioButton
						if(radioBtn?.isChecked == true) atLeastOneIsChecked = true
					}
					// Nothing chosen yet: shake the choices and keep the dialog open
					if(!atLeastOneIsChecked) {
						binding.radioGroup.vibrate()
						return@setOnClickListener
					}
					// DELETE_KEY is true only for the everyone button. Any other checked radio
					// sends false.
					val deleteEveryone = binding.everyone.isChecked
					bundle.putBoolean(DELETE_KEY, deleteEveryone)
					setFragmentResult(REQUEST_KEY, bundle)
				} else setFragmentResult(REQUEST_KEY, bundle)
			}
			// The early return above skips this, so the dialog stays open until a choice is made.
			dismiss()
		}
		binding.cancelBtn.setOnClickListener {
			// With a listener set, cancel only dismisses, and no result or callback reports the
			// refusal.
			if (action == null) setFragmentResult(REQUEST_KEY, bundleOf(CONFIRMED_KEY to false))
			dismiss()
		}
	}

	private fun setArchiveBtnUI() {
		// Archive uses the delete red with an archive icon on a grey button.
		binding.actionBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.ska_delete_text_color_red))
		binding.titleLabel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ska_delete_text_color_red))
		binding.actionBtn.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey))
		binding.actionBtn.setIconResource(R.drawable.ic_archive_solid)
		binding.actionBtn.setIconTintResource(R.color.ska_delete_text_color_red)
		binding.optionCheckbox.setTint(R.color.ska_delete_text_color_red)
		binding.actionBtn.setText(R.string.tyra_archive)
	}
	
	/**
	 * Unlike the red variants, this sets no icon on the button.
	 */
	private fun setShareBtnUI() {
		binding.actionBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.newPrimary))
		binding.titleLabel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.newPrimary))
		binding.optionCheckbox.setTint(R.color.newPrimary)
		binding.actionBtn.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey))
		binding.actionBtn.setText(R.string.tyra_share)
	}
	
	private fun setMakeEditableBtnUI() {
		binding.actionBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.newPrimary))
		binding.titleLabel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.newPrimary))
		binding.optionCheckbox.setTint(R.color.newPrimary)
		binding.actionBtn.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey))
		binding.actionBtn.setText(R.string.note_make_editable)
	}
	
	private fun setDeleteBtnUI() {
		binding.actionBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.ska_delete_text_color_red))
		binding.titleLabel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ska_delete_text_color_red))
		binding.actionBtn.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey))
		binding.actionBtn.setIconResource(R.drawable.ic_trash_duotone_grey)
		binding.actionBtn.setText(R.string.delete)
		binding.optionCheckbox.setTint(R.color.ska_delete_text_color_red)
		binding.actionBtn.setIconTintResource(R.color.ska_delete_text_color_red)
	}
	
	/**
	 * Starts from the delete styling, then shows the radio group that the confirm handler requires
	 * a choice from.
	 */
	private fun setDeleteSharedBtnUI() {
		setDeleteBtnUI()
		binding.radioGroup.visibility = View.VISIBLE
	}
	
	/**
	 * Kept as a plain field, not in arguments. When non-null it decides which result path both
	 * buttons take.
	 */
	private var action: (() -> Unit)? = null
	/**
	 * Returns this so it can be chained after newInstance.
	 */
	fun setActionListener(action: () -> Unit): DialogAreYouSure {
		this.action = action
		return this
	}
	
	enum class ActionType { DELETE, DELETE_SHARED, ARCHIVE, SHARE, MAKE_EDITABLE }
	/**
	 * Lazy, so it reads arguments on first use in onViewCreated. A missing or mistyped value falls
	 * back to DELETE.
	 */
	val actionType: ActionType by lazy { (arguments?.get(ACTION) as? ActionType) ?: ActionType.DELETE }
	/**
	 * Falls back to an empty title if the argument is missing.
	 */
	val title: String by lazy { (arguments?.get(TITLE) as? String) ?: "" }
	/**
	 * Null when newInstance got no option, which hides the checkbox.
	 */
	val optionText: String? by lazy { arguments?.get(OPTION) as? String ?: null }
	
	companion object {
		private const val ACTION = "AreYouSureDialog.ACTION"
		private const val TITLE = "AreYouSureDialog.TITLE"
		/**
		 * Also serves as the result key for the checkbox state, so callers read the boolean under
		 * the same name as the label argument.
		 */
		const val OPTION = "AreYouSureDialog.OPTION"
		const val TAG = "AreYouSureDialog.TAG"
		const val REQUEST_KEY = "AreYouSureDialog.request_key"
		const val CONFIRMED_KEY = "AreYouSureDialog.confirmed_key"
		const val DELETE_KEY = "AreYouSureDialog.DELETE_KEY"
		/**
		 * The enum goes into the bundle as a Serializable. A null option is stored as null and
		 * later hides the checkbox.
		 */
		fun newInstance(type: ActionType, title: String, option: String? = null): DialogAreYouSure {
			return DialogAreYouSure().apply {
				arguments = bundleOf(
					ACTION to type,
					TITLE to title,
					OPTION to option
				)
			}
		}
	}
}
