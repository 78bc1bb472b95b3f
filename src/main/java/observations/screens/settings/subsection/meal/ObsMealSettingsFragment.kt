/*
 * Lets the user switch meal tracking on or off and choose, reorder and remove meal types, with a
 * view model holding the state. onCreate builds the view model from the arguments and from the
 * target fragment's updateChainView. onViewCreated then wires the recycler, the observers and the
 * listeners. The view model's LiveData drives the switch, the title, the blocker and the list
 * scale, and user actions go back through activeChanged, setMeals, mealMoved and mealRemoved.
 * While tracking is on with no meals, back presses are intercepted and the user is offered to turn
 * it off, behind a saving dialog that closes when goBack fires.
 */
package observations.screens.settings.subsection.meal

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import custom.adapter.dragswipetouchhelper.addDragSwipeItemTouchHelper
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import documentation.DividerItemDecoration
import interfaces.CustomOnBackPressHandling
import observations.model.ObservationsSettingsPassData
import observations.recyclers.mealsettings.MealTypeAdapter
import observations.screens.settings.ObsSettingsFragment
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ObsMealSettingsFragmentBinding
import util.SnackColor
import util.getViewModel
import util.setUpSnackBar

private const val BOTTLE_MODE_KEY = "food_section_key"
private const val DATA_KEY = "ObservationsSettingsPassData"
private const val OBS_MEAL_SETTINGS_SAVING_DIALOG_TAG =
    "obs_meal_settings_saving_dialog_tag"

class ObsMealSettingsFragment :
    ViewBindingFragment<ObsMealSettingsFragmentBinding>(),
    CustomOnBackPressHandling {

    companion object {
        /**
         * Packs the pass data and the bottle-mode flag into the arguments; onCreate reads the data
         * back under DATA_KEY.
         */
        fun newInstance(
            data: ObservationsSettingsPassData,
            bottleMode: Boolean
        ) = ObsMealSettingsFragment().apply {
            val dataBundle = Bundle().apply {
                putParcelable(DATA_KEY, data)
                putBoolean(BOTTLE_MODE_KEY, bottleMode)
            }
            arguments = dataBundle
        }
    }

    private lateinit var vm: ObsMealSettingsViewModel
    private lateinit var mealTypeAdapter: MealTypeAdapter
    /**
     * Set only by showUpdatingDialog and dismissed by the goBack observer if it is still visible.
     */
    private var mSavingDialog: UpdateDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        // If there are no arguments this is null, and it goes to the factory unchanged.
        val data = arguments?.getParcelable<ObservationsSettingsPassData>(DATA_KEY)
        // The cast requires the target fragment to be an ObsSettingsFragment, otherwise onCreate
        // throws; the bound reference lets the view model call updateChainView on that fragment.
        val chainEndListener = (targetFragment as ObsSettingsFragment)::updateChainView
        vm = getViewModel(
            ObsMealSettingsViewModel::class.java,
            ObsMealSettingsViewModelFactory(
                context,
                data,
                chainEndListener
            )
        )
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ObsMealSettingsFragmentBinding {
        return ObsMealSettingsFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler must be set up before the observers, because the meals observer calls
        // loadMealList on the lateinit mealTypeAdapter.
        setUpRecycler()
        setUpObservers()
        setUpListeners()
    }

    private fun setUpRecycler() {
        binding.mealRecyclerList.apply {
            adapter =
                MealTypeAdapter(vm::mealMoved, vm::mealRemoved)
                    .also { mealTypeAdapter = it }
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context))
        }
        binding.mealRecyclerList.addDragSwipeItemTouchHelper(mealTypeAdapter)
    }

    private fun setUpObservers() {
        setUpSnackBar(vm.snackbar)
        // These are locals of this call, so they reset whenever the view is recreated, and the
        // first emission after that applies the mode without animation.
        var firstTime = true
        var oldActive = vm.getActive()
        vm.activeLiveData.observe(viewLifecycleOwner) { active ->
            if (active != null) {
                binding.settingsSwitch.isChecked = active
                binding.settingsSwitch.jumpDrawablesToCurrentState()
                binding.editMealsButton.visibility = if (active) VISIBLE else GONE
                // The title is also written by the meals observer from meals.size, so whichever
                // observer runs last sets the count.
                binding.mealListTitle.text =
                    getString(R.string.obs_meal_list_header, vm.mealsSize)
                binding.mealListTitle.visibility =
                    if (active) VISIBLE else View.INVISIBLE
                // For example, a first emission of true calls modeChange(true, false), which jumps
                // scaleY to 1 without opening the picker; a later change from false to true calls
                // modeChange(true, true), which animates and may open the picker.
                if (oldActive != active || firstTime) {
                    if (active) {
                        modeChange(true, !firstTime)
                        binding.mealBlocker.visibility = GONE
                    } else {
                        modeChange(false, !firstTime)
                        binding.mealBlocker.visibility = VISIBLE
                        // The raised elevation draws the blocker above the list while tracking is
                        // off.
                        ViewCompat.setElevation(binding.mealBlocker, 20f)
                    }
                }
                firstTime = false
                oldActive = active
            }
        }
        vm.mealsLiveData.observe(viewLifecycleOwner) { meals ->
            if (meals != null) {
                binding.mealListTitle.text =
                    getString(R.string.obs_meal_list_header, meals.size)
                mealTypeAdapter.loadMealList(meals)
            }
        }
        vm.goBack.observe(viewLifecycleOwner) { goback ->
            if (goback && isAdded) {
                mSavingDialog?.apply {
                    if (isVisible) {
                        dismiss()
                    }
                }
                activity?.onBackPressed()
            }
        }
        vm.getMealActiveUpdateProgress().observe(viewLifecycleOwner) { active ->
            if (active != null) {
                binding.activeChangeProgress.visibility = if (active) VISIBLE else GONE
            }
        }
        vm.getMealSetUpdateProgress().observe(viewLifecycleOwner) { active ->
            if (active != null) {
                binding.updateProgress.visibility = if (active) VISIBLE else GONE
            }
        }
    }

    private fun setUpListeners() {
        binding.editMealsButton.setOnClickListener {
            openChooseMealTypeDialog()
        }
        binding.settingsSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                vm.activeChanged(isChecked)
            }
        }
    }

    private fun openChooseMealTypeDialog() {
        val (allMeals, selected) = vm.getMeals()
        // The dialog ticks items inside the selected array itself, so a copy is kept to compare
        // against on save. For example, [true, false] becoming [true, true] counts as a change,
        // and both meals are passed to setMeals.
        val original = selected.copyOf()
        val dialog = AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setMultiChoiceItems(
                allMeals.map { getString(it.title) }.toTypedArray(),
                selected
            ) { _, _, _ -> }
            .setTitle(R.string.obs_select_meal)
            .setPositiveButton(R.string.tyra_save) { _, _ ->
                val noChange = selected.contentEquals(original)
                if (!noChange) {
                    val selectedMeals =
                        allMeals.filterIndexed { index, _ -> selected[index] }
                    vm.setMeals(selectedMeals)
                } else {
                    vm.snackbar.showSnack(SnackColor.Yellow, R.string.no_change)
                }
            }
            .setNegativeButton(R.string.tyra_cancel) { d, _ -> d.dismiss() }
            .setCancelable(true)
            .create()
        dialog.show()
        // getButton returns the buttons only after show(), so the buttons are coloured after the
        // dialog is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            ?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimaryDark
                )
            )
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            ?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimaryDark
                )
            )
    }

    /**
     * Expands or collapses the meal list when meals are turned on or off, and
     * opens the meal picker when turned on with no meals chosen.
     * @param animate whether the change should be animated.
     */
    private fun modeChange(active: Boolean, animate: Boolean) {
        // Turning on scales the list from 0 to 1, and turning off scales it from 1 to 0.
        val (from, to) = if (active) Pair(0f, 1f) else Pair(1f, 0f)
        if (animate) {
            if (active) {
                // The picker opens only on an animated switch to on, not on the first render.
                if (vm.mealsSize == 0) {
                    openChooseMealTypeDialog()
                }
            }
            // Setting the pivot at the top makes the list grow and shrink from its top edge.
            binding.mealRecyclerList.pivotY = 0f
            ObjectAnimator.ofFloat(binding.mealRecyclerList, View.SCALE_Y, from, to)
                .start()
        } else {
            // Without animation, the scale jumps straight to its end value.
            binding.mealRecyclerList.scaleY = to
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model can outlive the view, so this reference is cleared when the view is
        // destroyed.
        vm.updateBackStack = null
    }

    override fun isHandlingOnBackPress(): Boolean {
        // The back press is taken over only while tracking is on and no meals are chosen.
        return vm.getActive() && vm.mealsSize == 0
    }

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        showNoFoodChosenInActiveStateDialog()
        // Returning true consumes the back press, so the screen stays until the user turns
        // tracking off or cancels.
        return true
    }

    private fun showNoFoodChosenInActiveStateDialog() {
        val dialog =
            AlertDialog.Builder(
                requireContext(),
                R.style.DeviceDialogTheme
            )
                .setTitle(R.string.obs_meal_settings_no_meals_chosen_header)
                .setMessage(R.string.obs_setttings_no_meal_error)
                .setPositiveButton(R.string.tyra_turn_off) { _, _ ->
                    showUpdatingDialog()
                    // The saving dialog is shown before the change starts, and the goBack observer
                    // dismisses it and then leaves the screen.
                    vm.activeChanged(false, true)
                }
                .setNegativeButton(R.string.tyra_cancel) { d, _ ->
                    d.dismiss()
                }
                .setCancelable(true)
                .create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            ?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimaryDark
                )
            )
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            ?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimaryDark
                )
            )
    }

    private fun showUpdatingDialog() {
        mSavingDialog = UpdateDialog.newInstance(getString(R.string.tyra_saving), "")
        // The dialog cannot be cancelled, so the user cannot close it before goBack fires.
        mSavingDialog?.isCancelable = false
        mSavingDialog?.show(
            parentFragmentManager.beginTransaction(),
            OBS_MEAL_SETTINGS_SAVING_DIALOG_TAG
        )
    }
}
