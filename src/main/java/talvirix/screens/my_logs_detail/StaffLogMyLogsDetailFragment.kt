package talvirix.screens.my_logs_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingFragment
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import model.DestType
import se.weltalor.android.tyra.databinding.FragmentStaffLogMyLogsDetailBinding
import talvirix.model.StaffLogOwnWeek
import talvirix.recycler.own_detail.StaffLogOwnDetailAdapter

/**
 * Fragment for showing a week of own staff logs detail.
 *
 * Expected parameters:
 * - @param [DestType] destType - optional destination type. See [newInstance].
 * - @param [StaffLogOwnWeek] week - the week to show. See [newInstance].
 */
class StaffLogMyLogsDetailFragment : ViewBindingFragment<FragmentStaffLogMyLogsDetailBinding>(){

    // region HELPER CLASSES

    interface GoToModule {
        fun openStaffLogDetailView(destType: DestType?, week: StaffLogOwnWeek)
    }

    // endregion helper classes

    // region CONSTANTS

    companion object {
        private const val STAFF_LOG_WEEK = "StaffLogMyLogsDetailFragment.week"
        private const val DEST_TYPE = "StaffLogMyLogsDetailFragment.destType"

        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @param [destType] optional value that may be passed into parameter.
         * @param [week] see [StaffLogOwnWeek] model.
         *
         * @return A new instance of fragment [StaffLogMyLogsDetailFragment]
         */
        @JvmStatic
        fun newInstance(destType: DestType?, week: StaffLogOwnWeek)
                = StaffLogMyLogsDetailFragment().apply {
            // A null destType is stored as a null entry, which the view model factory reads back
            // as null.
            arguments = bundleOf(
                    STAFF_LOG_WEEK to week,
                    DEST_TYPE to destType)
        }
    }

    // endregion constants

    // region LATE INIT VARS

    private lateinit var adapter: StaffLogOwnDetailAdapter

    // endregion late init vars

    // region LAZY INIT VARS

    private val vm: StaffLogMyLogsDetailViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Create ViewModel.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // Both values come from the arguments set in newInstance. A missing or wrongly typed
            // week throws IllegalStateException, while a missing destType just becomes null.
            @Suppress("unchecked_cast")
            override fun <T : ViewModel> create(modelClass: Class<T>): T
                    = StaffLogMyLogsDetailViewModel(requireContext(),
                    arguments?.get(DEST_TYPE) as? DestType,
                    (arguments?.get(STAFF_LOG_WEEK) as? StaffLogOwnWeek) ?: throw IllegalStateException()) as T
        }).get(StaffLogMyLogsDetailViewModel::class.java)
    }

    // endregion lazy init vars

    // region INHERITED FUN

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
            FragmentStaffLogMyLogsDetailBinding.inflate(inflater, container, false)

    /**
     * Called immediately after [onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // await suspends without blocking the main thread, so the list stays unset until the view
        // model finishes loading the user settings.
        lifecycleScope.launch {
            // Wait for the user (name, image) and the schedule module flag before setting up the list.
            val data = vm.userSettings.await()
            initRecycler(data.first.fullName, data.first.thumbImage, data.second)
            // Must run after initRecycler, because the observer calls submitList on the lateinit
            // adapter. Observing first could throw UninitializedPropertyAccessException.
            initObserver()
        }
    }

    // endregion inherit fun

    // region HELPER FUN

    private fun initRecycler(userName: String, userImage: String?, hasSchedMod: Boolean) {
        // The adapter gets the user name, image and schedule flag that were awaited above, so it
        // is built only after they are known.
        adapter = StaffLogOwnDetailAdapter(lifecycleScope, userName, userImage, hasSchedMod)
        with(views.recycler) {
            // The qualified this is needed because inside with(views.recycler) a plain adapter
            // means RecyclerView.adapter, not the fragment's field.
            adapter = this@StaffLogMyLogsDetailFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun initObserver() {
        vm.days.observe(viewLifecycleOwner, Observer { list ->
            list ?: return@Observer

            adapter.submitList(list)
        })
    }

    // endregion helper fun
}
