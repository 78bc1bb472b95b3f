/*
 * Shows a nearly full-height bottom sheet where the user picks a location type, builds the
 * location in a child dialog, previews it and saves it. Choosing a radio button drops any unsaved
 * location in the view model and opens CreateLocationDialog. Its result comes back through
 * handleCreatedLocation, which puts the location into the view model's createdLocation flow, and
 * initObservers redraws the preview card from that flow. The save button or an admin-save result
 * passes the location to saveThisLocation. When newlySavedLocation emits, the sheet publishes it
 * under REQUEST_KEY and dismisses itself.
 */
package events.shared.locations

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import enums.Territory
import events.models.ActionMode
import kotlinx.coroutines.flow.debounce
import model.Location
import model.LocationData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsCreateLocationDialogFragmentBinding
import util.SnackColor
import util.collectOnLifeCycle
import util.createSnackData
import util.getDp
import util.setHeightPercent
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar
import util.showSnackBar

class CreateLocationDialogFragment :
    ViewBindingBottomSheetDialogFragment<EventsCreateLocationDialogFragmentBinding>() {

    /**
     * Created on first access through CreateLocationViewModelProvider, which gets the view model
     * from this fragment's ViewModelStore, so the same instance is returned for as long as that
     * store lives.
     */
    private val vm by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        CreateLocationViewModelProvider(this, this),
    )

    /**
     * The binding's root sits inside the bottom sheet container, so its parent is the view the
     * behaviour is attached to; this needs the view attached, and it is first read in
     * onViewCreated.
     */
    private val behavior: BottomSheetBehavior<View> by lazy { BottomSheetBehavior.from(binding.root.parent as View) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here because the dialog is created after onCreate, and it would
        // not pick up a later style change.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates without attaching to the container and gives the binding to setSafeBinding,
        // which every later binding access in this class relies on.
        return inflater.inflate(R.layout.events_create_location_dialog_fragment, container, false)
            .also { setSafeBinding(EventsCreateLocationDialogFragmentBinding.bind(it)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Takes 98% of the height and opens fully expanded; turning dragging off means the sheet
        // cannot be pulled partway down or dragged away.
        view.setHeightPercent(.98)
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        requireContext().apply {
            // On tablets the width is capped at 600 dp, which getDp converts to pixels.
            if (resources.getBoolean(R.bool.isTablet)) {
                behavior.maxWidth = 600.getDp()
            }
        }

        // initObservers runs last, so the listeners and default selection are in place before the
        // first values from the view model redraw the card.
        initViews()
        initCreateLocation()
        initObservers()
    }

    private fun initViews() {
        setHideKeyboardOnTouchAndClearFocus(binding.root)
        // Selects the optional choice as the default. This runs before initCreateLocation attaches
        // the radio group listener, so this first click neither deletes a location nor opens the
        // creation dialog.
        binding.optionalRadioButton.performClick()

        // Save stays disabled until updateLocationCardView receives a location with a non-blank
        // name.
        binding.saveLocationButton.isEnabled = false

        binding.locationButton.setOnClickListener {
            // Reads the latest emitted location straight from the replay cache instead of
            // collecting; with an empty cache the click does nothing.
            if (vm.createdLocation.replayCache.firstOrNull() != null) {
                when (vm.createdLocation.replayCache.firstOrNull()?.type) {
                    Location.Type.ADDRESS ->
                        openAddressGoogleMaps(vm.createdLocation.replayCache.firstOrNull()!!)

                    Location.Type.COORDINATES ->
                        openCoordinatesGoogleMaps(vm.createdLocation.replayCache.firstOrNull()!!)

                    else -> {
                        // Other location types have no map to open
                    }
                }
            }
        }

        // Clears the chosen location and resets to the optional choice. If that choice was not
        // already checked, the click fires the group listener, which deletes the unsaved location
        // but opens no dialog.
        binding.archiveButton.setOnClickListener {
            vm.updateCreatedLocation(null)
            binding.optionalRadioButton.performClick()
            binding.saveLocationButton.isEnabled = false
        }

        // Only records the shared state in the view model. Setting isChecked in
        // updateLocationCardView also fires this listener and writes the same state back.
        binding.shareSwitch.setOnCheckedChangeListener { _, isChecked ->
            vm.updateSharedState(
                if (isChecked) {
                    Location.SharedState.SHARED
                } else {
                    Location.SharedState.PRIVATE
                },
            )
        }

        // For users who are not super users the shared state is forced to PRIVATE whatever the
        // switch holds, so from this button only a super user can save a shared location.
        binding.saveLocationButton.setOnClickListener {
            vm.createdLocation.replayCache.firstOrNull()?.let { creatingLocationNN ->
                val creatingLocationNNNewSharedState =
                    creatingLocationNN.copy(
                        shared =
                            if (vm.isSuperUser.value) {
                                creatingLocationNN.shared
                            } else {
                                Location.SharedState.PRIVATE
                            },
                    )
                vm.saveThisLocation(creatingLocationNNNewSharedState)
            }
        }

        // The extension registers on parentFragmentManager and is tied to this fragment's
        // lifecycle; the child dialogs must publish under these exact keys to reach the handlers
        // below.
        setFragmentResultListener("CreateLocationDialog.TAGrequestKey", CreateLocationResultListener(this))
        setFragmentResultListener("AdminSaveLocationDialog.TAGrequestKey", AdminSaveResultListener(this))
    }

    private fun initCreateLocation() {
        val coordinatesString = getString(R.string.coordinates)
        val optionalString = getString(R.string.events_if_your_location_does_not_have_an_address)

        // Builds a two-line label for the coordinates option, with the title at normal size and
        // the explanation below it at 83%.
        val largeInfo =
            SpannableStringBuilder().apply {
                val coordinatesWeight = RelativeSizeSpan(1f)
                val coordinatesStart = length
                append(coordinatesString)
                append('\n')
                // Each start is taken before its append, so each span covers only its own text. If
                // the title is 11 characters, the first span runs from 0 to 12 including the
                // newline, and the second starts at 12.
                setSpan(coordinatesWeight, coordinatesStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                val optionalWeight = RelativeSizeSpan(0.83f)
                val optionalStart = length
                append(optionalString)
                setSpan(optionalWeight, optionalStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        // Set as an immutable SpannedString copy of the builder.
        binding.coordinatesRadioButton.text = SpannedString(largeInfo)

        // Every change of choice first drops the unsaved location. It then opens the creation
        // dialog in CREATE mode for the chosen type and stores that type.
        binding.addLocationRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            vm.deleteUnsavedLocation()

            // The optional button matches no branch and gives null, so no dialog opens for it.
            val locationId =
                when {
                    checkedId == binding.addAddressRadioButton.id -> Location.Type.ADDRESS
                    checkedId == binding.freetextRadioButton.id -> Location.Type.FREETEXT
                    checkedId == binding.coordinatesRadioButton.id -> Location.Type.COORDINATES
                    else -> null
                }

            // Open the dialog for creating a location of the chosen type
            locationId?.let { CreateLocationDialog.show(this@CreateLocationDialogFragment, it.value, ActionMode.CREATE) }

            // The same mapping runs again after the dialog is shown. The early return keeps an
            // unmatched id away from setLocationType.
            vm.setLocationType(
                when {
                    checkedId == binding.addAddressRadioButton.id -> Location.Type.ADDRESS
                    checkedId == binding.freetextRadioButton.id -> Location.Type.FREETEXT
                    checkedId == binding.coordinatesRadioButton.id -> Location.Type.COORDINATES
                    else -> {
                        // Any other choice leaves the location type unchanged
                        return@setOnCheckedChangeListener
                    }
                },
            )
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar, true)

        // Each flow is debounced by 100 ms, so within a quick burst only the last value reaches
        // the view; for example, values at 0 ms and 50 ms produce only the second.
        vm.isLoading
            .debounce(100)
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { isLoading ->
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }

        vm.createdLocation
            .debounce(100)
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { newCreatedLocation ->
                updateLocationCardView(newCreatedLocation)
            }

        // A newly saved location ends the sheet by handing it to the caller and dismissing.
        vm.newlySavedLocation
            .debounce(100)
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { newLocation ->
                setResultAndDismiss(newLocation)
            }
    }

    /**
     * A null location hides the card and every control and disables save. A blank name hides the
     * card, archive and map buttons but leaves the switch and save button unchanged. A named
     * location shows the card with fields that depend on its type.
     */
    private fun updateLocationCardView(location: LocationData?) {
        if (location == null) {
            binding.locationCardView.visibility = View.INVISIBLE
            binding.noLocationSelectedTv.visibility = View.VISIBLE
            binding.saveLocationButton.isEnabled = false
            binding.archiveButton.visibility = View.INVISIBLE
            binding.locationButton.visibility = View.INVISIBLE
            binding.shareSwitch.visibility = View.INVISIBLE
        } else {
            if (location.name.isNullOrBlank()) {
                binding.locationCardView.visibility = View.INVISIBLE
                // The card was just set INVISIBLE, so this works out to VISIBLE.
                binding.noLocationSelectedTv.visibility =
                    if (!(binding.locationCardView.visibility == View.INVISIBLE)) View.INVISIBLE else View.VISIBLE
                binding.archiveButton.visibility = View.INVISIBLE
                binding.locationButton.visibility = View.INVISIBLE
            } else {
                // The name is non-blank in this branch, so archive becomes VISIBLE and save is
                // enabled.
                binding.archiveButton.visibility =
                    if (!location.name.isNullOrBlank()) View.VISIBLE else View.GONE
                binding.shareSwitch.isChecked = location.shared == Location.SharedState.SHARED
                // Only super users see the sharing switch; INVISIBLE keeps its space in the layout
                // for everyone else.
                binding.shareSwitch.visibility = if (vm.isSuperUser.value) View.VISIBLE else View.INVISIBLE
                binding.saveLocationButton.isEnabled = !location.name.isNullOrBlank()

                binding.locationCardView.visibility = View.VISIBLE
                // The card was just made visible, so the placeholder text becomes INVISIBLE.
                binding.noLocationSelectedTv.visibility =
                    if (!(binding.locationCardView.visibility == View.INVISIBLE)) View.INVISIBLE else View.VISIBLE

                binding.locationName.text = location.name

                when (location.type) {
                    // Free text has no address and no map target, so the street, the address block
                    // and the map button are hidden.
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
                        // Shown as "latitude,longitude" in the street field; with a null geoPoint
                        // the template prints "null,null".
                        binding.locationStreet.text =
                            "${location.geoPoint?.latitude},${location.geoPoint?.longitude}"
                        binding.locationStreet.visibility = View.VISIBLE
                        binding.addressContainer.visibility = View.GONE
                        binding.locationButton.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Any result whose location has a non-blank name becomes the created location, whatever the
     * action mode. A missing location or a blank name clears it and resets to the optional choice.
     * The action key must be present, because a null cast to the non-null ActionMode throws.
     */
    internal fun handleCreatedLocation(
        requestKey: String,
        bundle: Bundle,
    ) {
        val geoLocation =
            bundle.get("CreateLocationDialog.TAGgeoLocation") as LocationData?
        val actionMode = bundle.get("CreateLocationDialog.TAGaction") as ActionMode

        if (geoLocation != null) {
            if (actionMode == ActionMode.CREATE &&
                !geoLocation.name.isNullOrBlank()
            ) {
                vm.updateCreatedLocation(geoLocation)
            } else if (!geoLocation.name.isNullOrBlank()) {
                vm.updateCreatedLocation(geoLocation)
            } else {
                // A location without a name clears the selection
                vm.updateCreatedLocation(null)
                // This reset fires the group listener, which also deletes the unsaved location in
                // the view model.
                binding.optionalRadioButton.performClick()
                binding.saveLocationButton.isEnabled = false
            }
        } else {
            // A result with no location is handled the same way as one with a blank name.
            vm.updateCreatedLocation(null)
            binding.optionalRadioButton.performClick()
            binding.saveLocationButton.isEnabled = false
        }
    }

    /**
     * SAVE stores the location as PRIVATE, SHARE stores it as SHARED, DELETE clears the created
     * location, and other modes do nothing; the loading flag is raised while this runs. Both
     * bundle keys must be present, since both casts are to non-null types.
     */
    internal fun handleAdminSaveDialog(
        requestKey: String,
        bundle: Bundle,
    ) {
        vm.isLoading.value = true

        val location = bundle.get("AdminSaveLocationDialog.TAGlocation") as LocationData
        val actionMode = bundle.get("AdminSaveLocationDialog.TAGactionMode") as ActionMode

        when (actionMode) {
            ActionMode.SAVE -> {
                val updatedLocation =
                    location.copy(
                        shared = Location.SharedState.PRIVATE,
                    )
                vm.saveThisLocation(updatedLocation)
            }

            ActionMode.SHARE -> {
                val updatedLocation =
                    location.copy(
                        shared = Location.SharedState.SHARED,
                    )
                vm.saveThisLocation(updatedLocation)
            }

            ActionMode.DELETE -> {
                vm.updateCreatedLocation(null)
            }

            else -> { }
        }

        vm.isLoading.value = false
    }

    /**
     * The query is "street, zip, city" percent-encoded, so "Main St 1", "12345", "Town" becomes
     * q=Main%20St%201%2C%2012345%2C%20Town. The fixed point in front of it depends on the user's
     * territory, and SWEDEN is used when the role or territory is unknown.
     */
    private fun openAddressGoogleMaps(locationInterface: LocationData) {
        val streetAddress = locationInterface.streetAddress
        val zipCode = locationInterface.zipCode
        val city = locationInterface.city
        val query = Uri.encode("$streetAddress, $zipCode, $city")
        val geoUri =
            when (vm.userRole.replayCache.firstOrNull()?.schoolSubClass?.territoryEnum ?: Territory.SWEDEN) {
                Territory.SWEDEN, Territory.NONE -> "geo:59.334591,18.063240?q=$query"

                Territory.SPAIN -> "geo:40.416775,-3.703790?q=$query"
                Territory.NORWAY -> "geo:59.911491,10.757933?q=$query"
            }
        try {
            val mapIntent =
                Intent(Intent.ACTION_VIEW, geoUri.toUri()).apply {
                    setPackage("com.google.android.apps.maps")
                }
            if (mapIntent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(mapIntent)
            } else {
                // Google Maps isn't available, so let any app that handles geo URIs show the location.
                mapIntent.setPackage(null)
                startActivity(mapIntent)
            }
        } catch (_: Exception) {
            showSnackBar(
                createSnackData(
                    requireContext(),
                    SnackColor.Red,
                    getString(R.string.ss12k_missing_address),
                ),
            )
        }
    }

    /**
     * Opens the coordinates as a maps.google.com loc: URL in the Maps app or, failing that, as a
     * web URL; with no geoPoint it shows the red snackbar instead.
     */
    private fun openCoordinatesGoogleMaps(locationInterface: LocationData) {
        val geoPoint = locationInterface.geoPoint
        if (geoPoint != null) {
            val uri =
                ("http://maps.google.com/maps?q=loc:" +
                    "${geoPoint.latitude}," +
                    geoPoint.longitude).toUri()

            Intent(Intent.ACTION_VIEW, uri)
                .apply { `package` = "com.google.android.apps.maps" }
                .run {
                    if (resolveActivity(requireContext().packageManager) != null) {
                        startActivity(this)
                    } else {
                        // Google Maps isn't available, so let a browser show the location.
                        val webUri = "https://www.google.com/maps?q=${geoPoint.latitude},${geoPoint.longitude}"
                        startActivity(Intent(Intent.ACTION_VIEW, webUri.toUri()))
                    }
                }
        } else {
            showSnackBar(
                createSnackData(
                    requireContext(),
                    SnackColor.Red,
                    getString(R.string.ss12k_missing_address),
                ),
            )
        }
    }

    /**
     * Publishes the location, which may be null, under REQUEST_KEY with the key LOCATION and then
     * dismisses; a caller's listener must use these constants.
     */
    private fun setResultAndDismiss(location: LocationData?) {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                LOCATION to location,
            ),
        )
        dismiss()
    }

    companion object {
        const val TAG = "CreateLocationDialogFragment.TAG"
        const val REQUEST_KEY = "CreateLocationDialogFragment.TAGrequestKey"
        const val LOCATION = "CreateLocationDialogFragment.TAGlocation"

        fun newInstance() = CreateLocationDialogFragment()

        /**
         * Shown on the owner's parentFragmentManager, the same manager that setResultAndDismiss
         * posts to, so the owner can listen there for REQUEST_KEY.
         */
        fun show(owner: Fragment) = newInstance().also { it.show(owner.parentFragmentManager, TAG) }
    }
}
