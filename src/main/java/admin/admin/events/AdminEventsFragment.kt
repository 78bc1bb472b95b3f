/*
 * Admin screen where the user picks a five- or seven-day event week and opens the tag list or the
 * saved-locations dialog. Once the view exists, click listeners are set and two view-model flows
 * are collected while the fragment is resumed. The loading flow shows or hides the progress bar,
 * and the settings flow chooses the checked radio button. Each selection change, including one
 * caused by that programmatic check, goes back to the view model as a seven-day flag. The
 * companion factory gives navigation a new instance, a tag and a title.
 */
package admin.admin.events

import admin.admin.events.tags.TagsListFragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.core.view.isGone
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import custom.viewbinding.ViewBindingFragment
import events.models.ActionMode
import events.shared.locations.ShowSavedLocationsDialogFragment
import kotlin.LazyThreadSafetyMode
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AdminEventsFragmentBinding
import util.FragmentFactory
import util.collectOnLifeCycle
import util.openFragment
import util.setUpSnackBar

class AdminEventsFragment : ViewBindingFragment<AdminEventsFragmentBinding>(),
    RadioGroup.OnCheckedChangeListener {

    /**
     * Built on first use, which happens in initObservers after the view exists, so requireContext
     * has an attached fragment. ViewModelProvider returns the instance already stored for this
     * fragment and calls the factory only when none exists.
     */
    private val vm: AdminEventsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                // The requested class is ignored and an AdminEventsViewModel is always built; the
                // unchecked cast holds because get asks for exactly that class.
                override fun <T : ViewModel> create(aClass: Class<T>): T =
                    AdminEventsViewModel(
                        requireContext().applicationContext,
                    ) as T
            },
        ).get(AdminEventsViewModel::class.java)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AdminEventsFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    private fun initViews() {
        // This listener is set before the observers start, so checks made from the settings flow
        // also reach onCheckedChanged.
        binding.weekdaysRadioGroup.setOnCheckedChangeListener(this@AdminEventsFragment)
        binding.tagsCard.setOnClickListener {
            openFragment(TagsListFragment.getFragmentFactory())
        }
        binding.locationsCard.setOnClickListener {
            ShowSavedLocationsDialogFragment.show(
                this@AdminEventsFragment,
                ActionMode.SHOW_SAVED
            )
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)
        vm.isLoading
            .collectOnLifeCycle(
                owner = this@AdminEventsFragment,
                state = Lifecycle.State.RESUMED,
            ) {
                // isGone = true means View.GONE, so the bar is visible only while loading is true.
                binding.progressBar.isGone = !it
            }

        vm.schoolSettings
            .collectOnLifeCycle(
                owner = this@AdminEventsFragment,
                state = Lifecycle.State.RESUMED,
            ) { settings ->
                binding.weekdaysRadioGroup.check(
                    if (settings.eventIs7DayWeek) binding.selectionSevenDayWeek.id
                    else binding.selectionFiveDayWeek.id
                )
            }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            binding.selectionFiveDayWeek.id -> vm.updateIsSevenDaysWeek(false, requireContext())
            binding.selectionSevenDayWeek.id -> vm.updateIsSevenDaysWeek(true, requireContext())
            else -> vm.updateIsSevenDaysWeek(false, requireContext())
        }
    }


    companion object {
        const val TAG = "AdminEventsFragment.TAG"

        @JvmStatic
        fun getFragmentFactory(): FragmentFactory {
            return object : FragmentFactory{
                override fun createFragment(context: Context) = AdminEventsFragment()
                override val tag: String
                    get() = TAG

                /**
                 * Resolved through the caller's context, so the title follows that context's
                 * locale.
                 */
                override fun getTitle(context: Context): String {
                    return context.getString(R.string.tyra_events_module)
                }
            }
        }
    }
}
