/*
 * Shows and edits translation settings: two switches seeded from Translation and saved through the
 * view model, plus a list of translation models fed by a view-model flow. onViewCreated sets
 * things up in order: switch states, then listeners, then the list layout, then observers. Turning
 * the active switch on or off also shows or hides every model control. A language chosen in the
 * add-language bottom sheet comes back as a fragment result and starts a download, while deleting
 * a model asks for confirmation first.
 */
package settings.screens.translation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import custom.viewbinding.ViewBindingFragment
import dialogs.DialogAreYouSure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentTranslationSettingBinding
import translation.Translation
import util.FragmentFactory
import util.collectOnLifeCycle
import util.popFragment
import util.setUpSnackBar

class TranslationSettingFragment : ViewBindingFragment<FragmentTranslationSettingBinding>(),
    CompoundButton.OnCheckedChangeListener {

    val vm: TranslationSettingViewModel by viewModels()

    /**
     * Built when the fragment is constructed, with itemCallback as its click handler, so the same
     * adapter is attached again whenever the view is recreated.
     */
    val adapter = TranslationModelAdapter(this::itemCallback)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentTranslationSettingBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData must run before initListeners. Setting isChecked while no listener is attached
        // keeps the seeded values from firing onCheckedChanged and writing them back through the
        // view model.
        initData()
        initListeners()
        initList()
        initObservers()
    }

    private fun initData() = binding.apply {
        activeSwitch.isChecked = Translation.active
        wifiOnlySwitch.isChecked = Translation.useOnlyWifiToDownload

        changeActivatedUI(Translation.active)
    }

    private fun initListeners() = binding.apply {
        activeSwitch.setOnCheckedChangeListener(this@TranslationSettingFragment)
        wifiOnlySwitch.setOnCheckedChangeListener(this@TranslationSettingFragment)

        addModuleButton.setOnClickListener { openAddModuleDialog() }

        doneButton.setOnClickListener {
            // Exit fragment
            popFragment()
        }
    }

    private fun initList() = binding.apply {
        modelsList.adapter = this@TranslationSettingFragment.adapter
        // The span count is 2 when the isTablet boolean resource is true, and 1 otherwise.
        modelsList.layoutManager = GridLayoutManager(
            requireContext(),
            if (requireContext().resources.getBoolean(R.bool.isTablet)) 2 else 1
        )
    }

    private fun initObservers() {

        setUpSnackBar(vm.snackbar)

        // Updates that arrive less than 50 ms apart are merged, so only the last list in a burst
        // reaches submitList. RESUMED is the lifecycle state passed to collectOnLifeCycle.
        vm.getDownloadedModels().debounce(50L).collectOnLifeCycle(this, Lifecycle.State.RESUMED) { models ->
            adapter.submitList(models)
        }

        // These keys must match the ones the bottom sheet uses when it sets its result. A missing
        // or blank language id is ignored.
        setFragmentResultListener("TranslationAddLanguageBottomSheetDialog.TAGRESULT_KEY") { _, bundle ->
            bundle.getString("TranslationAddLanguageBottomSheetDialog.TAGLANGUAGE_ID")?.let {
                if(it.isNotBlank()) vm.downloadModel(it)
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        binding.apply {
            // buttonView is compared by equality with the two bound switches, and any other button
            // is ignored.
            when(buttonView) {
                activeSwitch -> {
                    vm.setTranslationActive(requireContext(), isChecked)
                    changeActivatedUI(isChecked)
                }
                wifiOnlySwitch -> {
                    vm.setTranslationWifiOnly(requireContext(), isChecked)
                }
            }
        }
    }

    /**
     * The two states are mutually exclusive. For example, false shows the explanation and comment
     * icons and hides the Wi-Fi switch, add button, list and labels, while true does the reverse.
     */
    private fun changeActivatedUI(isActivated: Boolean) = binding.apply {
        explanationText.visibility = if(!isActivated) View.VISIBLE else View.GONE
        commentIconGroup.visibility = if(!isActivated) View.VISIBLE else View.GONE

        wifiOnlySwitchLayout.visibility = if(isActivated) View.VISIBLE else View.GONE
        addModuleButton.visibility = if(isActivated) View.VISIBLE else View.GONE
        modelsList.visibility = if(isActivated) View.VISIBLE else View.GONE
        selectLanguageLabel.visibility = if(isActivated) View.VISIBLE else View.GONE
        selectLanguageExplanationLabel.visibility = if(isActivated) View.VISIBLE else View.GONE
    }

    /**
     * A SELECT on a Downloaded or Default model makes it the translation target, and a SELECT on a
     * Recommended model downloads it. Any other status or action does nothing.
     */
    private fun itemCallback(item: TranslationModelView, action: TranslationItemClickAction) {
        when(action) {
            TranslationItemClickAction.DELETE -> askToDeleteModel(item)
            TranslationItemClickAction.SELECT -> {
                when(item.status) {
                    TranslationModelView.Status.Downloaded, TranslationModelView.Status.Default -> { vm.selectTranslateTarget(item)}
                    TranslationModelView.Status.Recommended -> { vm.downloadModel(item)}
                    else -> {}
                }
            }
            else -> {}
        }
    }

    private fun askToDeleteModel(item: TranslationModelView) {
        // The model is deleted only through the action listener, which runs when the user confirms
        // the dialog.
        DialogAreYouSure.newInstance(DialogAreYouSure.ActionType.DELETE, item.name).apply {
            show(this@TranslationSettingFragment.parentFragmentManager, "AreYouSureDialog.TAG")
            setActionListener {
                vm.deleteModel(item)
            }
        }
    }

    private fun openAddModuleDialog(): Job {
        // Runs in the view lifecycle scope, so it is cancelled if the view is destroyed while the
        // language list is still loading. The sheet opens only after getListOfSelectableLanguages
        // returns.
        return viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            val list = vm.getListOfSelectableLanguages()

            TranslationAddLanguageBottomSheetDialog.show(this@TranslationSettingFragment, list)
        }
    }

    /**
     * Lets other code create this screen and get its title from a Context alone. The tag property
     * returns the TAG constant.
     */
    companion object Factory: FragmentFactory {

        override fun createFragment(context: Context): Fragment {
            return TranslationSettingFragment()
        }

        override fun getTitle(context: Context): String {
            return context.getString(R.string.tyra_translation_settings)
        }
        override val tag: String get() {
            return TAG
        }
        const val TAG = "TranslationSettingFragment.TAG"
    }
}
