/*
 * Presents a bottom sheet where the user picks an event location by address, free text,
 * coordinates or from saved lists split into shared and personal tabs, and hands the choice back
 * to the caller as a fragment result. The view model holds the state: the created location, the
 * selected saved location, the loading flag, the tab counts and the filtered list. The fragment
 * collects those flows while resumed and redraws the location card through updateViews. Child
 * dialogs report back through fragment result listeners, whose handlers push their data into the
 * view model. The done button posts the selected saved location, or failing that the created one,
 * under REQUEST_KEY and dismisses the sheet.
 */
package events.shared.locations

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import enums.Territory
import events.models.ActionMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.Location
import model.LocationData
import model.LocationParseClass
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsAddLocationDialogFragmentBinding
import util.SnackColor
import util.collectOnLifeCycle
import util.createSnackData
import util.getDp
import util.setHeightPercent
import util.setHideKeyboardOnTouchAndClearFocus
import util.setTint
import util.setUpSnackBar
import util.showSnackBar

class AddLocationDialogFragment: ViewBindingBottomSheetDialogFragment<EventsAddLocationDialogFragmentBinding>() {

    /**
     * Built through a factory because the view model needs the context and the ActionMode stored
     * under ACTION in the arguments. A fragment created without that argument throws
     * IllegalArgumentException the first time vm is touched.
     */
    private val vm: AddLocationViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                val action = arguments?.get(ACTION) as? ActionMode ?:
                throw IllegalArgumentException(ACTION)
                return AddLocationViewModel(requireContext(), action) as T
            }
        }
    }

    /**
     * Resolved lazily from the parent of the binding root, which only exists once the view is
     * attached, so it is first used in onViewCreated.
     */
    private val behavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(binding.root.parent as View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.BaseBottomSheetDialogSketchStyle
        )
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Inflate layout for this fragment and set binding
        val layout = R.layout.events_add_location_dialog_fragment
        val view = inflater.inflate(layout, container, false)
        // safeBinding must be assigned before any init method runs, because the binding accessor
        // they all use returns this layout.
        safeBinding = EventsAddLocationDialogFragmentBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet fills 98% of the height, opens fully expanded and cannot be dragged. On
        // tablets its width is capped at 600 dp.
        view.setHeightPercent(0.98)
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        val res = requireContext().resources
        if (res.getBoolean(R.bool.isTablet)) {
            behavior.maxWidth = getDp(600)
        }
        // Order matters: initViews registers the result listeners and the default type, and
        // initObservers starts the collectors. initTabLayout adds its listener before selecting
        // the first tab, so that selection already reaches the view model.
        initViews()
        initObservers()
        initTabLayout()
        initListeners()
    }

    private fun initViews() {

        val binding = binding

        setHideKeyboardOnTouchAndClearFocus(binding.root)

        // The sheet starts in address mode with all edit fields cleared.
        vm.setGeoLocationType(Location.Type.ADDRESS)

        val coordinatesText = getString(R.string.coordinates)
        val explainText = getString(R.string.events_if_your_location_does_not_have_an_address)
        // Two-line radio label: the heading at normal size on the first line, the explanation at
        // 83% size on the second.
        val text = buildSpannedString {
            inSpans(RelativeSizeSpan(1f)) {appendLine(coordinatesText)}
            inSpans(RelativeSizeSpan(0.83f)) {append(explainText)}
        }
        binding.coordinatesRadioButton.text = text

        // Both detail groups start hidden; updateViews shows them once a location with an address
        // or coordinates arrives.
        binding.addressWidgetGroup.visibility = View.GONE
        binding.coordinatesWidgetGroup.visibility = View.GONE
        binding.savedLocationsTabLayout.visibility = View.VISIBLE

        vm.resetAllEditText()

        binding.editLocationIcon.setOnClickListener {
            ShowSavedLocationsDialogFragment.show(this, ActionMode.SHOW_SAVED)
        }

        // Reads the latest created location from the replay cache without suspending, so the click
        // does nothing if none exists yet. Super users get the admin dialog to choose save or
        // share; everyone else saves a copy marked PRIVATE.
        binding.saveLocationButton.setOnClickListener {
            if (vm.isSuperUser.value) {
                vm.createdLocation.replayCache.firstOrNull()?.let {
                    AdminSaveLocationDialog.show(parentFragmentManager, it)
                }
            } else {
                vm.createdLocation.replayCache.firstOrNull()?.let {
                    val myLocation = it.copy(shared = Location.SharedState.PRIVATE)
                    vm.saveThisLocation(myLocation)
                }
            }
        }

        binding.doneButton.setOnClickListener {
            setResultAndDismiss()
        }
        // These keys are literal strings, so they must match exactly the keys the child dialogs
        // use when they set their results.
        setFragmentResultListener("ShowSavedLocationsDialogFragment.TAGrequestKey", ::handleFromSavedGeoLocation)
        setFragmentResultListener("CreateLocationDialog.TAGrequestKey", ::handleCreatedLocation)
        setFragmentResultListener("AdminSaveLocationDialog.TAGrequestKey", ::handleAdminSaveDialog)
    }

    private fun initObservers() {

        setUpSnackBar(vm.snackbar, true)

        // With a 100 ms debounce, a loading value replaced within 100 ms never reaches the
        // progress bar.
        vm.isLoading.debounce(100L).collectOnLifeCycle(this, state = Lifecycle.State.RESUMED) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        // The action mode is read from vm.actionMode at the moment each location arrives, so a
        // mode change alone does not redraw the views.
        vm.createdLocation.debounce(100L).collectOnLifeCycle(this, state = Lifecycle.State.RESUMED) {
            updateViews(it, vm.actionMode.value)
        }
        // The empty-result label appears only when the list is empty and the saved-location option
        // is checked. The radio group listener applies the same rule, so both paths agree;
        // safeBinding skips the update when no view is bound.
        vm.filteredSavedLocations.collectOnLifeCycle(this, state = Lifecycle.State.RESUMED) { list ->
            locationsSelectAdapter.submitList(list)
            safeBinding?.emptyResult?.visibility= if (list.isEmpty()
                && safeBinding?.savedLocationRadioButton?.isChecked == true) View.VISIBLE else View.GONE
        }
        vm.isDoneButtonVisible.collectOnLifeCycle(this, state = Lifecycle.State.RESUMED) { visible ->
            binding.doneButton.visibility = if (visible) View.VISIBLE else View.GONE
        }
        // The counter is destructured as (shared, my), and each tab title becomes its label
        // followed by the count, e.g. a shared count of 3 gives "<label> (3)". Tab 0 is shared,
        // tab 1 is personal.
        vm.counter.collectOnLifeCycle(this, state = Lifecycle.State.RESUMED) {(shared, my) ->
            val sharedText = "${requireContext().getString(R.string.events_shared_locations)} ($shared)"
            val myLocationsText = "${requireContext().getString(R.string.events_my_locations)} ($my)"
            safeBinding?.savedLocationsTabLayout?.apply {
                getTabAt(0)?.text = sharedText
                getTabAt(1)?.text = myLocationsText
            }
        }
    }

    private fun initTabLayout() {
        binding.savedLocationsTabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Any tab change first clears the selected saved location, so the done button
                // cannot return an item from the other list. It then asks the view model for
                // shared locations (tab 0) or own locations (tab 1) in a coroutine.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    vm.updateSelectedLocation(null)
                    tab?.let {
                        lifecycleScope.launch {
                            when (it.position) {
                                0 -> { vm.updateIsShowShared(true) }
                                1 -> { vm.updateIsShowShared(false) }
                            }
                        }
                    }
                }
                override fun onTabUnselected(tab: TabLayout.Tab?) {  }
                // Tapping the current tab repeats the same steps, clearing the selection and
                // refreshing the filter.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    vm.updateSelectedLocation(null)
                    tab?.let {
                        lifecycleScope.launch {
                            when (it.position) {
                                0 -> { vm.updateIsShowShared(true) }
                                1 -> { vm.updateIsShowShared(false) }
                            }
                        }
                    }
                }
            }
        )
        // Super users start on the shared tab, others on their own tab.
        if (vm.isSuperUser.value) binding.savedLocationsTabLayout.getTabAt(0)?.select() else
            binding.savedLocationsTabLayout.getTabAt(1)?.select()
    }

    /**
     * Redraws the location card for the latest created location; a null location leaves every view
     * as it was.
     */
    private fun updateViews(location: LocationData?, actionMode: ActionMode) {

        val binding = binding
        if (location == null) return

        // Lock the radio buttons to the type of a newly created, named location
        if (location.origin == null &&
            !location.name.isNullOrBlank() && !binding.savedLocationRadioButton.isChecked
        ) {
            // Example: a newly created ADDRESS location named "Gym" with no origin enables only
            // the address option and disables the saved one. Any other case, including a checked
            // saved option, re-enables all four.
            binding.addAddressRadioButton.isEnabled = location.type == Location.Type.ADDRESS
            binding.freetextRadioButton.isEnabled = location.type == Location.Type.FREETEXT
            binding.coordinatesRadioButton.isEnabled = location.type == Location.Type.COORDINATES
            binding.savedLocationRadioButton.isEnabled = false
        } else {
            binding.addAddressRadioButton.isEnabled = true
            binding.freetextRadioButton.isEnabled = true
            binding.coordinatesRadioButton.isEnabled = true
            binding.savedLocationRadioButton.isEnabled = true
        }
        // Save and remove show for any named location, but the CREATE branch below hides them
        // again.
        binding.saveLocationButton.visibility = if (!location.name.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.removeButton.visibility = if (!location.name.isNullOrBlank()) View.VISIBLE else View.GONE

        // CREATE shows a placeholder title on a clickable card. NEWLY_CREATED and FROM_SAVED show
        // the name and set up the map button for the type. Other modes change only the enabling
        // and the save/remove visibility above.
        when (actionMode) {
            ActionMode.CREATE -> {
                binding.locationName.text = getString(R.string.events_add_a_location)
                binding.locationCardView.isClickable = true
                binding.locationButton.visibility = View.INVISIBLE
                binding.addressWidgetGroup.visibility = View.GONE
                binding.coordinatesWidgetGroup.visibility = View.GONE
                binding.saveLocationButton.visibility = View.GONE
                binding.removeButton.visibility = View.GONE
            }
            ActionMode.NEWLY_CREATED,
            ActionMode.FROM_SAVED -> {
                binding.locationName.text = location.name
                binding.locationButton.visibility = View.VISIBLE
                binding.locationCardView.isClickable = false
                when (location.type) {
                    Location.Type.FREETEXT -> {
                        binding.addressWidgetGroup.visibility = View.GONE
                        binding.coordinatesWidgetGroup.visibility = View.GONE
                        // Free text has no place to open, so the button gets a grey slash icon and
                        // its listener is removed. Otherwise a listener left from an earlier
                        // address or coordinates location would still fire.
                        binding.locationButton.setImageResource(R.drawable.location_dot_slash_solid)
                        binding.locationButton.setTint(R.color.grey_120)
                        binding.locationButton.setOnClickListener(null)
                    }
                    Location.Type.ADDRESS -> {
                        binding.addressWidgetGroup.visibility = View.VISIBLE
                        binding.coordinatesWidgetGroup.visibility = View.VISIBLE
                        binding.locationStreet.text = location.streetAddress
                        binding.locationZip.text = location.zipCode
                        binding.locationCity.text = location.city
                        binding.locationButton.setImageResource(R.drawable.location_dot_solid)
                        binding.locationButton.setTint(R.color.green_check_in_color)
                        binding.locationButton.setOnClickListener {
                            openAddressGoogleMaps(location)
                        }
                    }
                    Location.Type.COORDINATES -> {
                        binding.addressWidgetGroup.visibility = View.GONE
                        binding.coordinatesWidgetGroup.visibility = View.VISIBLE
                        // Coordinates go into the street field as "lat,lng", e.g. "59.3,18.0"; a
                        // missing geoPoint shows as "null,null".
                        binding.locationStreet.text = "${location.geoPoint?.latitude}," +
                                "${location.geoPoint?.longitude}"
                        binding.locationButton.setImageResource(R.drawable.location_dot_solid)
                        binding.locationButton.setTint(R.color.green_check_in_color)
                        binding.locationButton.setOnClickListener {
                            openCoordinatesGoogleMaps(location)
                        }
                    }
                    else -> { }
                }
            }
            else -> { }
        }
    }

    /**
     * Handles the admin dialog's reply, which carries a Location and the chosen ActionMode. SHARE
     * marks the location SHARED: a LocationParseClass is changed in place, while a LocationData is
     * copied. SAVE stores the location as it is, and any other mode returns the sheet to CREATE.
     */
    private fun handleAdminSaveDialog(requestKey: String, bundle: Bundle) {
        vm.isLoading.value = true
        val location = bundle.get("AdminSaveLocationDialog.TAGlocation") as Location
        when (bundle.get("AdminSaveLocationDialog.TAGactionMode") as ActionMode) {
            ActionMode.SHARE -> {
                val newLocation = when (location) {
                    is LocationParseClass -> {
                        location.shared = Location.SharedState.SHARED
                        location
                    }
                    is LocationData -> {
                        location.copy(shared = Location.SharedState.SHARED)
                    }
                    else -> location
                }
                vm.saveThisLocation(newLocation)
            }
            ActionMode.SAVE -> { vm.saveThisLocation(location) }
            else -> { vm.updateActionMode(ActionMode.CREATE)}
        }
        vm.isLoading.value = false
    }

    /**
     * Created on first access, which is the first emission of filteredSavedLocations, and attached
     * to the recycler view at that moment. The adapter reads and updates vm.selectedLocation, so
     * taps in the list drive what setResultAndDismiss returns.
     */
    private val locationsSelectAdapter: LocationsSelectAdapter by lazy {
        val locationsAdapter = LocationsSelectAdapter(
            viewLifecycleOwner.lifecycleScope,
            vm.selectedLocation,
            vm::updateSelectedLocation)
        binding.savedLocationsRecyclerView.apply {
            adapter = locationsAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        locationsAdapter
    }

    /**
     * A null location switches back to the saved-location option. A named location arriving in
     * CREATE mode becomes NEWLY_CREATED, and a named one in any other mode keeps that mode. An
     * unnamed one falls back to CREATE, which shows the placeholder card.
     */
    private fun handleCreatedLocation(requestKey: String, bundle: Bundle) {
        val location = bundle.get("CreateLocationDialog.TAGgeoLocation") as LocationData?
        val actionMode = bundle.get("CreateLocationDialog.TAGaction") as ActionMode

        if (location != null) {
            when {
                actionMode == ActionMode.CREATE &&
                        !location.name.isNullOrBlank()
                        -> vm.updateCreatedLocation(location, ActionMode.NEWLY_CREATED)

                !location.name.isNullOrBlank() -> vm.updateCreatedLocation(location, actionMode)

                else -> vm.updateCreatedLocation(location, ActionMode.CREATE)
            }
        } else binding.savedLocationRadioButton.performClick()
    }

    /**
     * The action mode arrives as a string. Without a location in the bundle nothing changes. API
     * 33 and above uses the typed getParcelable; older versions use the deprecated form.
     */
    private fun handleFromSavedGeoLocation(key: String, args: Bundle) {
        val actionMode = ActionMode.getActionMode(args.getString("ShowSavedLocationsDialogFragment.TAGaction"))
        val location = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("ShowSavedLocationsDialogFragment.TAGlocation", Location::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Location>("ShowSavedLocationsDialogFragment.TAGlocation")
        } ?: return
        vm.updateSavedLocation(actionMode, location as Location)
    }

    /**
     * Builds a geo URI centred on fixed coordinates picked by the user's territory, with the
     * address as the search query. It first targets the package named below; if that package
     * cannot resolve the intent, the package is cleared so any geo-capable app can open it. Any
     * exception shows a red snackbar.
     */
    private fun openAddressGoogleMaps(locationInterface: Location) {

        val streetAddress = locationInterface.streetAddress
        val zipCode = locationInterface.zipCode
        val city = locationInterface.city

        // Reads the role from the replay cache; with no role, school subclass or territory yet, it
        // uses SWEDEN, which shares its coordinates with NONE.
        val firstRole = vm.userRole.replayCache.firstOrNull()
        val myTerritory = firstRole?.schoolSubClass?.territoryEnum ?: Territory.SWEDEN
        val coordinates = when (myTerritory) {
            Territory.SWEDEN ,
            Territory.NONE -> "geo:59.334591,18.063240"
            Territory.SPAIN -> "geo:40.416775,-3.703790"
            Territory.NORWAY -> "geo:59.911491,10.757933"
        }
        // A geo URI with a query, for example "geo:<lat>,<lng>?q=Storgatan 1, 11122, Stockholm".
        // The address parts are encoded.
        val geoUri = "$coordinates?q=${Uri.encode("$streetAddress, $zipCode, $city")}"
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)).apply {
                setPackage("com.google.android.apps.maps")
            }
            if (intent.resolveActivity(requireContext().packageManager) != null) {  // Explicitly use google maps
                startActivity(intent)                                               // If GMaps is installed
            } else {
                // Any app that can handle the geo URI
                intent.setPackage(null)
                startActivity(intent)
            }
        } catch (e: Exception) {
            val snackData = createSnackData(
                requireContext(), SnackColor.Red,
                getString(R.string.ss12k_missing_address))
            showSnackBar(snackData)
        }
    }

    /**
     * With a geoPoint, it first tries the maps package with a "loc:" query. If that does not
     * resolve, it opens the https link in any app that accepts it. Without a geoPoint it shows the
     * same red missing-address snackbar as the address path.
     */
    private fun openCoordinatesGoogleMaps(locationInterface: Location) {
        val geoPoint = locationInterface.geoPoint
        if (geoPoint != null) {
            val geoUri = "http://maps.google.com/maps?q=loc:" +
                    "${geoPoint.latitude},${geoPoint.longitude}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)).apply {
                setPackage("com.google.android.apps.maps")
            }
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            } else {
                val coordinates =
                    "https://www.google.com/maps?q=${geoPoint.latitude},${geoPoint.longitude}"
                // Any app that can open the link
                startActivity(Intent(Intent.ACTION_VIEW, coordinates.toUri()))
            }
        } else {
            val snackData = createSnackData(
                requireContext(), SnackColor.Red,
                getString(R.string.ss12k_missing_address)
            )
            showSnackBar(snackData)
        }
    }

    private fun initListeners() {
        val binding = binding
        // Discards the unsaved location, then clicks the saved option so the checked-change
        // listener below resets the rest of the views.
        binding.removeButton.setOnClickListener {
            vm.deleteUnsavedLocation()
            binding.savedLocationRadioButton.performClick()
        }
        // The card shows only for a create option when a created location exists; the saved list
        // container shows only for the saved option.
        binding.addLocationRadioGroup.setOnCheckedChangeListener { _, id ->
            binding.locationCardView.visibility = if (id == binding.savedLocationRadioButton.id ||
                vm.createdLocation.replayCache.firstOrNull() == null) View.GONE else View.VISIBLE

            binding.savedLocationsContainer.visibility =
                if (id == binding.savedLocationRadioButton.id) View.VISIBLE else View.GONE

            val emptyResult = binding.emptyResult
            val list = vm.filteredSavedLocations.replayCache.firstOrNull() ?: listOf()
            emptyResult.visibility = if (list.isEmpty() && binding.savedLocationRadioButton.isChecked)
                View.VISIBLE else View.GONE
            val type = when (id) {
                binding.addAddressRadioButton.id -> Location.Type.ADDRESS
                binding.freetextRadioButton.id -> Location.Type.FREETEXT
                binding.coordinatesRadioButton.id -> Location.Type.COORDINATES
                else -> null
            }
            // When a created location is already cached, picking a create type opens
            // CreateLocationDialog for that type in CREATE mode. Its reply arrives in
            // handleCreatedLocation.
            type?.let { location ->
                if (vm.createdLocation.replayCache.firstOrNull() != null) CreateLocationDialog
                    .show(this, location.value, ActionMode.CREATE)
            }
            when {
                // Each create option hides the empty label, sets the type and discards any unsaved
                // location. The saved option also reselects the default tab for the user's role.
                id == binding.addAddressRadioButton.id -> {
                    binding.emptyResult.visibility = View.GONE
                    vm.setGeoLocationType(Location.Type.ADDRESS)
                    vm.deleteUnsavedLocation()
                }
                id == binding.freetextRadioButton.id -> {
                    binding.emptyResult.visibility = View.GONE
                    vm.setGeoLocationType(Location.Type.FREETEXT)
                    vm.deleteUnsavedLocation()
                }
                id == binding.coordinatesRadioButton.id -> {
                    binding.emptyResult.visibility = View.GONE
                    vm.setGeoLocationType(Location.Type.COORDINATES)
                    vm.deleteUnsavedLocation()
                }
                id == binding.savedLocationRadioButton.id -> {
                    binding.savedLocationsTabLayout.visibility = View.VISIBLE
                    if (vm.isSuperUser.value) binding.savedLocationsTabLayout.getTabAt(0)?.select() else
                        binding.savedLocationsTabLayout.getTabAt(1)?.select()
                    vm.deleteUnsavedLocation()
                }
            }
        }
    }

    /**
     * Dispatchers.Main.immediate runs the block at once when already on the main thread. A
     * selected saved location wins; otherwise first() waits for the created location, returning at
     * once if one is replayed. A location with an origin is reported as FROM_SAVED, one without as
     * NEWLY_CREATED. With no location at all, no result is set but the sheet still closes.
     */
    private fun setResultAndDismiss() {
        lifecycleScope.launch (Dispatchers.Main.immediate) {
            val newLocation = vm.selectedLocation.value
                ?: vm.createdLocation.first()
            val actionMode =
                if (newLocation?.origin != null) ActionMode.FROM_SAVED else ActionMode.NEWLY_CREATED
            newLocation?.let {
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(
                        NEW_LOCATION to it,
                        ACTION to actionMode
                    )
                )
            }
            dismiss()
        }
    }

    companion object {
        const val TAG = "AddLocationDialogFragment.TAG"
        const val REQUEST_KEY = "AddLocationDialogFragment.TAGrequestKey"
        const val NEW_LOCATION = "AddLocationDialogFragment.TAGnewLocation"
        const val EDITED_LOCATION = "AddLocationDialogFragment.TAGeditedLocation"
        const val ACTION = "AddLocationDialogFragment.TAGaction"

        /**
         * The action mode goes into the arguments, where the view model factory reads it back.
         */
        fun newInstance(actionMode: ActionMode) =
            AddLocationDialogFragment().apply {
                arguments = bundleOf(
                    ACTION to actionMode
                )
            }

        /**
         * Shown on the owner's parentFragmentManager, the same manager setFragmentResult posts to,
         * so the owner's result listener for REQUEST_KEY receives the choice.
         */
        fun show(owner: Fragment, actionMode: ActionMode): AddLocationDialogFragment {
            val dialog = newInstance(actionMode)
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }
}
