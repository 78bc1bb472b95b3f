/*
 * Shows a bottom sheet where the user browses saved locations, picks one, sees its details, opens
 * it in a map app, archives it or creates a new one. The fragment owns no location state: it
 * forwards every click, tab change and created-location result to ShowSavedLocationsViewModel,
 * then redraws from the flows that model exposes. Those flows are selection, filtered list,
 * loading flag and the pair of counts. The view model is built from the ActionMode argument, so
 * the fragment must come from newInstance or show. onViewCreated wires views before observers and
 * tabs, so the shared/mine filter is set before the first list arrives.
 */
package events.shared.locations

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import dialogs.DialogAreYouSure
import enums.Territory
import events.models.ActionMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.Location
import model.LocationData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsShowSavedLocationsDialogFragmentBinding
import util.SnackColor
import util.collectOnLifeCycle
import util.createSnackData
import util.getDp
import util.setHeightPercent
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar
import util.showSnackBar

class ShowSavedLocationsDialogFragment : ViewBindingBottomSheetDialogFragment<EventsShowSavedLocationsDialogFragmentBinding>() {

    /**
     * The factory runs only when this fragment's ViewModelStore has no instance yet, so a
     * recreated fragment reuses the existing model. A missing or non-ActionMode ACTION argument
     * throws IllegalArgumentException here, on first access of vm.
     */
    internal val vm: ShowSavedLocationsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                val context = requireContext()
                val action = arguments?.get(ACTION) as? ActionMode ?: throw IllegalArgumentException(ACTION)
                @Suppress("UNCHECKED_CAST")
                return ShowSavedLocationsViewModel(context, action) as T
            }
        }).get(ShowSavedLocationsViewModel::class.java)
    }

    /**
     * The first access also attaches the adapter and a vertical layout manager to the recycler
     * view. This happens in the list collector, after the view and its lifecycle owner exist. The
     * adapter reads vm.selectedLocation and reports taps through updateSelectedLocation.
     */
    private val locationsAdapter: LocationsSelectAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LocationsSelectAdapter(viewLifecycleOwner.lifecycleScope, vm.selectedLocation, vm::updateSelectedLocation)
            .apply {
                with(binding.savedLocationsRecyclerView) {
                    adapter = this@apply
                    layoutManager = LinearLayoutManager(requireContext())
                    setHasFixedSize(true)
                }
            }
    }

    /**
     * The sheet behaviour belongs to the container the dialog wraps around the root. The parent is
     * therefore only there once the view is attached, which is why it is first read in
     * onViewCreated.
     */
    private val behavior: BottomSheetBehavior<View> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BottomSheetBehavior.from(binding.root.parent as View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle
        )
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.events_show_saved_locations_dialog_fragment, container, false)
            .also {
                // The binding is stored here because the lazy members and observers all read it
                // later. The header text picks one of two strings by whether the action is EDIT.
                safeBinding = EventsShowSavedLocationsDialogFragmentBinding.bind(it)
                binding.headerTv.text = requireContext().getString(
                    if (vm.action == ActionMode.EDIT) R.string.locations else R.string.events_saved_locations
                )
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setHeightPercent(0.98)

        // Dragging is turned off and the sheet starts expanded, so it can only be closed by
        // cancelling or by the done button.
        behavior.run {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        // The width is capped only on layouts whose isTablet resource is true.
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            behavior.maxWidth = 600.getDp()
        }

        initViews()
        initObservers()
        initTabLayout()
    }

    private fun initViews() {
        with(binding) {
            this@ShowSavedLocationsDialogFragment.setHideKeyboardOnTouchAndClearFocus(root)
            // Super users get the shared/mine tabs and start on the shared list, matching tab 0.
            // Other users see only the "my locations" label with its count.
            savedLocationsTabLayout.visibility = if (vm.isSuperUser.value) View.VISIBLE else View.GONE
            if (vm.isSuperUser.value) {
                vm.updateIsShowShared(true)
            }
            myLocationsTv.visibility = if (!vm.isSuperUser.value) View.VISIBLE else View.GONE
            myLocationsCount.visibility = if (vm.isSuperUser.value) View.GONE else View.VISIBLE

            // Only ADDRESS and COORDINATES locations open a map. Any other type, or no selection,
            // makes the click do nothing.
            locationButton.setOnClickListener {
                if (vm.selectedLocation.value != null) {
                    when(vm.selectedLocation.value?.type) {
                        Location.Type.ADDRESS -> {
                            openAddressGoogleMaps(vm.selectedLocation.value!!)
                        }
                        Location.Type.COORDINATES -> {
                            openCoordinatesGoogleMaps(vm.selectedLocation.value!!)
                        }
                        else -> {}
                    }
                }
            }
            // A selection with an origin is archived only after confirmation. A selection without
            // one is simply cleared instead.
            archiveButton.setOnClickListener {
                if (vm.selectedLocation.value?.origin != null) {
                    askUserToArchiveSelectedLocation()
                } else {
                    vm.updateSelectedLocation(null)
                }
            }
            createLocationButton.setOnClickListener {
                CreateLocationDialogFragment.show(this@ShowSavedLocationsDialogFragment)
            }
            doneButton.setOnClickListener {
                dismiss()
            }
        }
        // Only results posted under this exact key reach handleCreatedLocation, so it must equal
        // the key the create dialog sends with.
        setFragmentResultListener("CreateLocationDialogFragment.TAGrequestKey") { requestKey, bundle ->
            handleCreatedLocation(requestKey, bundle)
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar, true)
        // debounce(100) collapses emissions less than 100 ms apart into the last one, which avoids
        // flicker on rapid updates. Collection goes through collectOnLifeCycle with RESUMED as the
        // given state.
        vm.isLoading.debounce(100).collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        vm.selectedLocation.debounce(100).collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            updateLocationCardView(it)
        }
        vm.filteredSavedLocations.debounce(100).collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.emptyResult.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            // Each new list is diffed by the adapter, and the empty-result label is shown when the
            // filtered list has no items.
            locationsAdapter.submitList(it.ifEmpty { emptyList() })
        }
        // The pair holds the shared count first and the own count second. For (3, 5), the tabs
        // read "shared (3)" and "mine (5)", and myLocationsCount shows 5 through the
        // parentheses_value format.
        vm.counter.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { counterPair ->
            val firstTabTitle = counterPair.first
            val secondTabTitle = counterPair.second
            binding.myLocationsCount.text = requireContext().getString(R.string.parentheses_value, secondTabTitle.toString())
            val formattedTabTitle1 = "${requireContext().getString(R.string.events_shared_locations)} ($firstTabTitle)"
            val formattedTabTitle2 = "${requireContext().getString(R.string.events_my_locations)} ($secondTabTitle)"
            // safeBinding is used so a count that arrives without a bound view changes nothing.
            safeBinding?.savedLocationsTabLayout?.let { tabLayout ->
                tabLayout.getTabAt(0)?.text = formattedTabTitle1
                tabLayout.getTabAt(1)?.text = formattedTabTitle2
            }
        }
    }

    private fun askUserToArchiveSelectedLocation() {
        // Main.immediate runs the body at once when already on the main thread. first() then takes
        // the current selection and stops collecting.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            vm.selectedLocation.first()?.let { name ->
                DialogAreYouSure
                    .newInstance(
                        DialogAreYouSure.ActionType.ARCHIVE,
                        name.name ?: name.streetAddress ?: getString(R.string.tyra_archive)
                    )
                    .apply {
                        show(parentFragmentManager, "AreYouSureDialog.TAG")
                        // The model archives only when the user confirms in the dialog. Dismissing
                        // it leaves the selection as it was.
                        setActionListener {
                            vm.archiveSelectedLocation()
                        }
                    }
            }
        }
    }

    private fun initTabLayout() {
        binding.savedLocationsTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Selecting and reselecting a tab both map position 0 to shared and position 1 to
                // own locations.
                when(tab?.position) {
                    0 -> vm.updateIsShowShared(true)
                    1 -> vm.updateIsShowShared(false)
                    else -> {}
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {
                when(tab?.position) {
                    0 -> vm.updateIsShowShared(true)
                    1 -> vm.updateIsShowShared(false)
                    else -> {}
                }
            }
        })
    }

    private fun updateLocationCardView(location: LocationData?) {
        // No selection, or one with a blank name, shows the "no location selected" text and hides
        // both action buttons.
        if (location == null) {
            binding.locationName.text = requireContext().getString(R.string.events_no_location_selected)
            binding.locationStreet.visibility = View.GONE
            binding.addressContainer.visibility = View.GONE
            binding.archiveButton.visibility = View.INVISIBLE
            binding.locationButton.visibility = View.INVISIBLE
        } else {
            binding.archiveButton.visibility = if (location.name.isNullOrBlank()) View.GONE else View.VISIBLE
            if (location.name.isNullOrBlank()) {
                binding.locationName.text = requireContext().getString(R.string.events_no_location_selected)
                binding.locationStreet.visibility = View.GONE
                binding.addressContainer.visibility = View.GONE
                binding.archiveButton.visibility = View.INVISIBLE
                binding.locationButton.visibility = View.INVISIBLE
            } else {
                binding.locationName.text = location.name
                // FREETEXT shows only the name. ADDRESS fills street, zip and city and enables the
                // map button. COORDINATES puts "latitude,longitude" in the street line and hides
                // the zip/city row.
                when (location.type) {
                    Location.Type.FREETEXT -> {
                        binding.locationStreet.visibility = View.GONE
                        binding.addressContainer.visibility = View.GONE
                        binding.locationButton.visibility = View.INVISIBLE
                    }
                    Location.Type.ADDRESS -> {
                        binding.locationStreet.text = location.streetAddress
                        binding.locationZip.text = location.zipCode
                        binding.locationCity.text = location.city
                        binding.locationStreet.visibility = View.VISIBLE
                        binding.addressContainer.visibility = View.VISIBLE
                        binding.locationButton.visibility = View.VISIBLE
                    }
                    Location.Type.COORDINATES -> {
                        binding.locationStreet.text = "${location.geoPoint?.latitude},${location.geoPoint?.longitude}"
                        binding.locationStreet.visibility = View.VISIBLE
                        binding.addressContainer.visibility = View.GONE
                        binding.locationButton.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }

    internal fun handleCreatedLocation(resultKey: String, bundle: Bundle) {
        // The cast yields null when the key is absent, and the model receives that null as it is.
        val createdLocation = bundle.get("CreateLocationDialogFragment.TAGlocation") as LocationData?
        vm.updateNewlySavedLocation(createdLocation)
    }

    private fun openAddressGoogleMaps(locationInterface: Location) {
        val address = locationInterface.streetAddress
        val zip = locationInterface.zipCode
        val city = locationInterface.city
        // The address parts are joined with ", " and percent-encoded. For example, "A 1", "2", "B"
        // becomes "A%201%2C%202%2C%20B" in the q parameter.
        val query = Uri.encode("$address, $zip, $city")
        var gmmIntentUri = Uri.parse("geo:59.334591,18.063240?q=$query")
        // The territory comes from the latest cached user role. SWEDEN is used when nothing has
        // been emitted yet or the role lacks a territory.
        val userTerritory = vm.userRole.replayCache.firstOrNull()?.schoolSubClass?.territoryEnum ?: Territory.SWEDEN
        // Centre the map search on the capital of the user's territory
        when (userTerritory) {
            Territory.SWEDEN, Territory.NONE -> {
                gmmIntentUri = Uri.parse("geo:59.334591,18.063240?q=$query")
            }
            Territory.NORWAY -> {
                gmmIntentUri = Uri.parse("geo:59.911491,10.757933?q=$query")
            }
            Territory.SPAIN -> {
                gmmIntentUri = Uri.parse("geo:40.416775,-3.703790?q=$query")
            }
        }
        // Any exception while starting the activity, such as no app handling the URI, ends in a
        // red snackbar instead of a crash.
        try {
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            // resolveActivity is null when no Maps activity matches, and the same geo URI is then
            // handed to any app that handles it.
            if (mapIntent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(mapIntent)
            } else {
                mapIntent.setPackage(null)
                startActivity(mapIntent)
            }
        } catch (e: Exception) {
            showSnackBar(
                createSnackData(
                    context = requireContext(),
                    snackColor = SnackColor.Red,
                    message = getString(R.string.ss12k_missing_address)
                )
            )
        }
    }

    /**
     * Coordinates go to the Maps app when it resolves. Otherwise they go to an https maps page,
     * which a browser can open. A location without a geoPoint shows the same red snackbar as a
     * failed launch.
     */
    private fun openCoordinatesGoogleMaps(locationInterface: Location) {
        locationInterface.geoPoint?.let { geoPoint ->
            val gmmIntentUri = Uri.parse("http://maps.google.com/maps?q=loc:${geoPoint.latitude},${geoPoint.longitude}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            try {
                if (mapIntent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(mapIntent)
                } else {
                    val webUri = "https://www.google.com/maps?q=${geoPoint.latitude},${geoPoint.longitude}"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUri)))
                }
            } catch (e: Exception) {
                showSnackBar(
                    createSnackData(
                        context = requireContext(),
                        snackColor = SnackColor.Red,
                        message = getString(R.string.ss12k_missing_address)
                    )
                )
            }
        } ?: run {
            showSnackBar(
                createSnackData(
                    context = requireContext(),
                    snackColor = SnackColor.Red,
                    message = getString(R.string.ss12k_missing_address)
                )
            )
        }
    }

    companion object {
        const val TAG = "ShowSavedLocationsDialogFragment.TAG"
        const val ACTION = "ShowSavedLocationsDialogFragment.TAGaction"
        const val REQUEST_KEY = "ShowSavedLocationsDialogFragment.TAGrequestKey"
        const val LOCATION = "ShowSavedLocationsDialogFragment.TAGlocation"
        /**
         * The ActionMode goes into the arguments so the view model factory can read it again after
         * the fragment is recreated.
         */
        fun newInstance(actionMode: ActionMode): ShowSavedLocationsDialogFragment = ShowSavedLocationsDialogFragment().apply {
            arguments = bundleOf(
                ACTION to actionMode
            )
        }
        /**
         * The dialog is shown on the owner's parent FragmentManager, making it a sibling of the
         * owner, and is tagged with TAG.
         */
        fun show(owner: Fragment, actionMode: ActionMode): ShowSavedLocationsDialogFragment {
            val dialog = newInstance(actionMode = actionMode)
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }
}
