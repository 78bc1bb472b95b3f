package settings.screens.nin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingFragment
import enums.NinEnum
import interfaces.CustomOnBackPressHandling
import java.util.Locale
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live_data.SnackBarLiveData
import login.screens.edit_user.EditUserFragment
import object_version.ObjectVersionUtil
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.UserNinFragmentBinding
import util.getNinForCountry
import util.hideKeyboard
import util.popFragment
import util.setHideKeyboardOnTouch
import util.setUpSnackBar
import util.watchAsFlow
import kotlin.LazyThreadSafetyMode

/**
 * Screen where the user enters a national identity number, gives consent and then saves or
 * cancels. The view model's flows and live data drive the screen's text state, button state and
 * exit.
 */
class UserNinFragment : ViewBindingFragment<UserNinFragmentBinding>(),
	CustomOnBackPressHandling {

	/**
	 * Created on first access, which must happen while the fragment is attached because the
	 * factory calls requireContext. The factory ignores the requested class and always builds a
	 * UserNinViewModel with a SnackBarLiveData on the same context.
	 */
	private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		ViewModelProvider(this, object : ViewModelProvider.Factory {
			override fun <T : ViewModel> create(aClass: Class<T>): T {
				return UserNinViewModel(requireContext(), SnackBarLiveData(requireContext())) as T
			}
		}).get(UserNinViewModel::class.java)
	}

	override fun inflateBinding(
		inflater: LayoutInflater,
		container: ViewGroup?
	): UserNinFragmentBinding = UserNinFragmentBinding.inflate(
		inflater, container, false
	)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initViews()
		initListeners()
	}

	private fun initViews() {
		// Lower-case short name for the country's number type. It is capitalized for the input
		// hint and formatted into the explanation and consent texts.
		val countryCode = getNinForCountry(requireContext(), NinEnum.SHORT_TEXT_LOWER_CASE)
		views.ninInputLayout.hint = countryCode.capitalize(Locale.getDefault())
		views.ninInfoText.text = getString(R.string.nin_long_text_explanation, countryCode)
		views.consentLabel.text = getString(R.string.tyra_my_consent_nin_msg, countryCode)
		views.formatLabel.text = getNinForCountry(requireContext(), NinEnum.SHORT_NUMBER)
		views.ninInputLayout.isHintAnimationEnabled = false
	}

	private fun initListeners() {
		// Observe snackbar
		setUpSnackBar(viewModel.snackBarLiveData)

		// Hide keyboard on touch
		setHideKeyboardOnTouch(views.root)

		// Observe object versioning dialogs
		ObjectVersionUtil.setUpDialog(viewModel.objectVersioning, this)

		// Save NIN
		views.saveButton.setOnClickListener {
			hideKeyboard()
			// A null Editable is passed on as null rather than an empty string.
			viewModel.saveNin(requireContext(), views.ninInput.text?.toString())
		}

		// Cancel button
		views.cancelButton.setOnClickListener {
			hideKeyboard()
			viewModel.cancel()
		}

		views.clearTextButton.setOnClickListener {
			hideKeyboard()
			// Emptying the field also reaches the text flow below, whose blank check then hides
			// this clear button.
			views.ninInput.setText("")
		}

		// Listen on consent change
		views.consentSwitch.setOnCheckedChangeListener { _, isChecked ->
			hideKeyboard()
			viewModel.consentChanged(isChecked)
		}

		// Null emissions are skipped, so the button keeps its previous enabled state.
		viewModel.isSaveEnabled.observe(viewLifecycleOwner, {
			if (it != null) views.saveButton.isEnabled = it
		})

		// Observe text change and validate the entered NIN
		views.ninInput.let { editText ->
			viewLifecycleOwner.lifecycleScope.let { scope ->
				viewModel.validation.let { nin ->
					editText.watchAsFlow()
						.filterNotNull()
						.combine(nin)
						{ enteredText, validation ->
							val isValid = validation.first(enteredText)
							// combine re-runs this whenever either the entered text or the
							// validation pair emits. The pair's first element is the predicate. A
							// valid number turns the format label blue, and blank text hides the
							// clear button.
							setTextState(enteredText.isBlank(), isValid)
						}
						.launchIn(scope)
				}
			}
		}

		// Emissions of false do nothing. On true, the last EditUserFragment held by the parent
		// fragment manager is refreshed before this fragment is popped.
		viewModel.fragmentFinished
			.onEach { showRefresh ->
				if (showRefresh) {
					parentFragmentManager.fragments
						.filterIsInstance<EditUserFragment>()
						.lastOrNull()?.refresh()
					popFragment()
				}
			}
			.launchIn(viewLifecycleOwner.lifecycleScope)

		viewModel.savedUserNin
			.onEach {
				// The saved number is appended to whatever the field already holds. A null value
				// leaves the text untouched and shows the consent group, while a saved number
				// hides it.
				initialNinState(it)
			}
			.launchIn(viewLifecycleOwner.lifecycleScope)

		// The second argument is true only when hasDbNin is false.
		viewModel.savingNin // ARE WE SAVING?
			.combine(viewModel.hasDbNin) { isSaving, hasDb -> // IS THERE A NIN IN DB?
				setViewState(isSaving, !hasDb)
			}
			.launchIn(viewLifecycleOwner.lifecycleScope)
	}

	private fun setTextState(hideClearText: Boolean, isValid: Boolean) {
		views.clearTextButton.visibility = if (hideClearText) View.GONE else View.VISIBLE
		views.formatLabel.setTextColor(
			if (isValid) ContextCompat.getColor(
				requireContext(),
				R.color.ab_blue
			) else ContextCompat.getColor(requireContext(), R.color.black)
		)
	}

	private fun initialNinState(savedNin: String?) {
		savedNin?.let {
			views.ninInput.append(it)
		}
		views.consentGroup.visibility = if (savedNin != null) View.GONE else View.VISIBLE
	}

	private fun setViewState(isSaving: Boolean, hasNin: Boolean) {
		views.run {
			cancelButton.isEnabled = !isSaving
			consentSwitch.isEnabled = !isSaving
			// While saving, the button label is cleared and savingBar is shown in its place.
			// Otherwise a true hasNin gives the save label and a visible cancel button reading the
			// "later" text. A false hasNin gives the update_app label and hides the cancel button.
			saveButton.text = if (isSaving) null else getString(
				if (hasNin) R.string.action_save else R.string.update_app
			)
			cancelButton.setText(if (hasNin) R.string.custom_footer_later else R.string.tyra_cancel)
			cancelButton.visibility = if (hasNin) View.VISIBLE else View.GONE
			saveButton.visibility = View.VISIBLE
			savingBar.visibility = if (isSaving) View.VISIBLE else View.GONE
		}
	}

	/**
	 * Back presses are taken over until fragmentFinished holds true. After that, default back
	 * handling applies.
	 */
	override fun isHandlingOnBackPress(): Boolean
		= !viewModel.fragmentFinished.value

	/**
	 * Back goes through the same cancel path as the cancel button, and returning true marks the
	 * press as consumed.
	 */
	override fun onBackPress(activity: FirstPageActivity): Boolean {
		viewModel.cancel()
		return true
	}

	companion object {
		@JvmStatic
		fun newInstance() = UserNinFragment()
	}

}
