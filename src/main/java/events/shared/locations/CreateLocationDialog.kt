/*
 * Runs a full-screen, non-cancelable dialog that lets the user create or edit a free-text,
 * street-address or coordinate location and returns it to the caller as a fragment result. Text
 * fields feed setter methods that copy new values into the single location state flow, and a chain
 * of shared flows derived from it enables the test and done buttons. The location type comes from
 * the TYPE argument and must be stamped onto the state in onViewCreated before initViews and
 * initListeners read it. The test button opens a map app or a browser for the current address or
 * coordinate, and done or cancel posts the result and dismisses.
 */
package events.shared.locations

import kotlinx.coroutines.flow.flow
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.parse.ParseGeoPoint
import custom.viewbinding.ViewBindingDialogFragment
import enums.Territory
import events.models.ActionMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.Location
import model.LocationData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsCreateLocationDialogBinding
import user_role.RealmController
import util.SnackColor
import util.collectOnLifeCycle
import util.createSnackData
import util.hideKeyboard
import util.showKeyboard
import util.showSnackBar
import util.watchAsFlow

class CreateLocationDialog : ViewBindingDialogFragment<EventsCreateLocationDialogBinding>() {

    /**
     * Read lazily from the arguments set in show(); it falls back to CREATE when ACTION is
     * missing.
     */
    private val initActionMode by lazy(getExtraNotNull(ACTION, ActionMode.CREATE))
    private val typeString by lazy(getExtraOrDefault(TYPE))
    /**
     * Kept as a flow so the mode sent back in setResultAndDismiss is read from one place.
     */
    private val actionMode by lazy { MutableStateFlow(initActionMode) }
    /**
     * Single source of truth for the edited location. It starts as a non-null empty location, and
     * every setter uses it?.copy, so a null value would stay null and ignore all edits.
     */
    internal val location = MutableStateFlow<LocationData?>(LocationData.returnEmptyGeoLocation())
    /**
     * Replays its latest value to late collectors; isDoneButtonEnabled only uses its emissions as
     * a trigger.
     */
    private val isFreetextLocationCompleteInterface =
        FreetextTestableFlow(location)
            .shareIn(lifecycleScope, SharingStarted.Eagerly, replay = 1)
    /**
     * Wraps location in a cold flow handed to AddressTestableCollector, then shares it eagerly
     * from construction with replay 1, so the first collector in initListeners gets a value at
     * once.
     */
    private val isAddressTestable =
        flow { location.collect(AddressTestableCollector(this)) }
            .shareIn(lifecycleScope, SharingStarted.Eagerly, replay = 1)
    /**
     * Written only by updateCoordinateToTest, which parses the coordinate text, so coordinate
     * checks need both this flag and the location.
     */
    internal val isValidLatLng = MutableStateFlow(false)
    private val isCoordinateTestable = location.combine(isValidLatLng) { geoLocation, isCoordinateValid ->
        isCoordinateTestable(geoLocation, isCoordinateValid)
    }
        .shareIn(lifecycleScope, SharingStarted.Eagerly, replay = 1)
    /**
     * Drives the test-location button. combine waits until both the address and the coordinate
     * flows have emitted once.
     */
    private val isPositionTestable = isAddressTestable.combine(isCoordinateTestable) { isAddressOk, isCoordinateOk ->
        isPositionTestable(isAddressOk, isCoordinateOk)
    }
        .shareIn(lifecycleScope, SharingStarted.Eagerly, replay = 1)
    /**
     * The freetext flow's value is ignored. Each emission re-reads the freetext input, so done is
     * enabled when the position is acceptable or the freetext name is non-blank, for example "Gym"
     * with no address.
     */
    private val isDoneButtonEnabled = isFreetextLocationCompleteInterface.combine(isPositionTestable) { _, isPositionOk ->
        isPositionOk || !safeBinding?.freetextNameInput?.text.isNullOrBlank()
    }
        .shareIn(lifecycleScope, SharingStarted.Eagerly, replay = 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        // Back press and outside taps cannot close the dialog, so the user leaves through done or
        // cancel, which both post a result.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stored in safeBinding so isDoneButtonEnabled can read the freetext input null-safely
        // when no view exists.
        safeBinding = EventsCreateLocationDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViews and initListeners, since both switch on the type. An unknown
        // TYPE string is resolved only by Location.Type.getType.
        location.update { it?.copy(type = Location.Type.getType(typeString)) }
        initViews(location.value, actionMode.value)
        initListeners(location.value, actionMode.value)
    }

    /**
     * Shows only the container for the location's type. CREATE focuses the name field, while EDIT
     * and NEWLY_CREATED prefill the inputs from the current location. A null type leaves the
     * layout unchanged.
     */
    private fun initViews(location: LocationData?, action: ActionMode) {
        val locationType = location?.type
        with(binding) {
            when(action) {
                ActionMode.CREATE -> {
                    when(locationType) {
                        Location.Type.FREETEXT -> {
                            header.text = getString(R.string.events_freetext_location)
                            freetextContainer.isVisible = true
                            addressContainer.isVisible = false
                            coordinatesContainer.isVisible = false
                            // Focus is requested first so the keyboard opened in the launched
                            // coroutine targets this field.
                            freetextNameInput.requestFocus()
                            // Launched in the view lifecycle scope so the job ends with the view.
                            viewLifecycleOwner.lifecycleScope.launch { freetextNameInput.showKeyboard() }
                        }
                        Location.Type.ADDRESS -> {
                            header.text = getString(R.string.tyra_address)
                            freetextContainer.isVisible = false
                            addressContainer.isVisible = true
                            coordinatesContainer.isVisible = false
                            addressNameInput.requestFocus()
                            viewLifecycleOwner.lifecycleScope.launch { addressNameInput.showKeyboard() }
                        }
                        Location.Type.COORDINATES -> {
                            header.text = getString(R.string.coordinates)
                            freetextContainer.isVisible = false
                            addressContainer.isVisible = false
                            coordinatesContainer.isVisible = true
                            coordinatesNameInput.requestFocus()
                            viewLifecycleOwner.lifecycleScope.launch { coordinatesNameInput.showKeyboard() }
                        }
                        null -> {
                            // Do nothing
                        }
                    }
                }
                ActionMode.EDIT,
                ActionMode.NEWLY_CREATED -> {
                    header.text = getString(if(action == ActionMode.EDIT) R.string.events_edit_location else R.string.events_edit_this_newly_created_location)
                    when(locationType) {
                        Location.Type.FREETEXT -> {
                            freetextContainer.isVisible = true
                            addressContainer.isVisible = false
                            coordinatesContainer.isVisible = false
                            freetextNameInput.setText(location?.name)
                            // Each setText is paired with the matching setter so the state matches
                            // the field before the debounced watchers fire. The setters' equality
                            // guards then drop the echoed value.
                            setName(location?.name)
                        }
                        Location.Type.ADDRESS -> {
                            freetextContainer.isVisible = false
                            addressContainer.isVisible = true
                            coordinatesContainer.isVisible = false
                            addressNameInput.setText(location?.name)
                            setName(location?.name)
                            streetAddressInput.setText(location?.streetAddress)
                            setStreetAddress(location?.streetAddress)
                            zipCodeInput.setText(location?.zipCode)
                            setZipCode(location?.zipCode)
                            cityInput.setText(location?.city)
                            setCity(location?.city)
                        }
                        Location.Type.COORDINATES -> {
                            freetextContainer.isVisible = false
                            addressContainer.isVisible = false
                            coordinatesContainer.isVisible = true
                            coordinatesNameInput.setText(location?.name)
                            setName(location?.name)
                            coordinatesInput.setText("${location?.geoPoint?.latitude},${location?.geoPoint?.longitude}")
                            // Seeds isValidLatLng and geoPoint from the prefilled text. A null
                            // geoPoint yields "null,null", which fails parsing and marks the
                            // coordinate invalid.
                            updateCoordinateToTest("${location?.geoPoint?.latitude},${location?.geoPoint?.longitude}")
                        }
                        null -> {
                            // Do nothing
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Wires each input to its setter and binds the two button states. The type used by the test
     * button is taken from the location passed here, not re-read on each click.
     */
    private fun initListeners(locationInterface: Location?, action: ActionMode) {
        val owner = this@CreateLocationDialog
        with(binding) {
            // distinctUntilChanged drops repeated identical text, then debounce waits 100 ms of
            // quiet. Typing "Park" quickly writes one setName("Park") instead of four updates.
            freetextNameInput.watchAsFlow()
                .distinctUntilChanged()
                .debounce(100)
                .collectOnLifeCycle(owner, Lifecycle.State.RESUMED) { setName(it) }

            addressNameInput.watchAsFlow()
                .distinctUntilChanged()
                .debounce(100)
                .collectOnLifeCycle(owner, Lifecycle.State.RESUMED) { setName(it) }

            streetAddressInput.watchAsFlow()
                .distinctUntilChanged()
                .debounce(100)
                .collectOnLifeCycle(owner, Lifecycle.State.RESUMED) { setStreetAddress(it) }

            zipCodeInput.watchAsFlow()
                .distinctUntilChanged()
                .debounce(100)
                .collectOnLifeCycle(owner, Lifecycle.State.RESUMED) { setZipCode(it) }

            cityInput.watchAsFlow()
                .distinctUntilChanged()
                .debounce(100)
                .collectOnLifeCycle(owner, Lifecycle.State.RESUMED) { setCity(it) }

            coordinatesNameInput.watchAsFlow()
                .distinctUntilChanged()
                .debounce(100)
                .collectOnLifeCycle(owner, Lifecycle.State.RESUMED) { setName(it) }

            coordinatesInput.watchAsFlow()
                .distinctUntilChanged()
                .debounce(100)
                .collectOnLifeCycle(owner, Lifecycle.State.RESUMED) { updateCoordinateToTest(it) }

            // Both button states follow the shared flows while the dialog is resumed, with RESUMED
            // passed to collectOnLifeCycle.
            isPositionTestable.collectOnLifeCycle(owner, Lifecycle.State.RESUMED) { testLocationButton.isEnabled = it }
            isDoneButtonEnabled.collectOnLifeCycle(owner, Lifecycle.State.RESUMED) { doneButton.isEnabled = it }

            // Sends whatever location state exists now. Validity is only enforced through the done
            // button's enabled state.
            doneButton.setOnClickListener { setResultAndDismiss(location.value) }
            // Cancel still posts a result, with a null location and the current action mode.
            cancelButton.setOnClickListener { setResultAndDismiss(null) }

            testLocationButton.setOnClickListener {
                openGoogleMaps(locationInterface?.type)
            }
        }
    }

    /**
     * The early return skips the update when the value already matches, for example the echo from
     * initViews' setText.
     */
    private fun setName(string: String?) {
        if (string == location.value?.name) return
        location.update { it?.copy(name = string) }
    }

    private fun setStreetAddress(string: String?) {
        if (string == location.value?.streetAddress) return
        location.update { it?.copy(streetAddress = string) }
    }

    private fun setZipCode(string: String?) {
        if (string == location.value?.zipCode) return
        location.update { it?.copy(zipCode = string) }
    }

    private fun setCity(string: String?) {
        if (string == location.value?.city) return
        location.update { it?.copy(city = string) }
    }

    private fun updateCoordinateToTest(string: String?) {
        // Runs in the fragment's lifecycleScope and writes both the flag and geoPoint, so an
        // invalid entry clears any earlier point.
        lifecycleScope.launch {
            // Expects "latitude,longitude"
            val latLng = string?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }
            // Needs exactly two numbers. "59.3, 18.1" trims to [59.3, 18.1] and builds a point,
            // while "59.3,abc" leaves [59.3] and gives null. runCatching turns a constructor
            // failure into null as well.
            val geoPoint = latLng?.takeIf { it.size == 2 }
                ?.let { runCatching { ParseGeoPoint(it[0], it[1]) }.getOrNull() }
            isValidLatLng.value = geoPoint != null
            location.update { it?.copy(geoPoint = geoPoint) }
        }
    }

    /**
     * Free-text and null types have no position to show, so the click does nothing for them.
     */
    private fun openGoogleMaps(geoLocationTypeInerface: Location.Type?) {
        when(geoLocationTypeInerface) {
            Location.Type.FREETEXT -> { }
            Location.Type.ADDRESS -> { location.value?.let { openAddressGoogleMaps(it) } }
            Location.Type.COORDINATES -> { location.value?.let { openCoordinatesGoogleMaps(it) } }
            null -> { }
        }
    }

    private fun openAddressGoogleMaps(locationInterface: Location) {
        val streetAddress = locationInterface.streetAddress
        val zipCode = locationInterface.zipCode
        val city = locationInterface.city

        // The current territory picks the geo centre the query is sent with. NONE and unlisted
        // codes keep the default set on the next line, which equals the SWEDEN one.
        val createdInTerritory = RealmController.getCurrentTerritory()
        // The query joins street, zip code and city with commas, as in "Main St 1, 12345, Town".
        var gmmIntentUri = Uri.parse("geo:59.334591,18.063240?q=$streetAddress, $zipCode, $city")
        when(createdInTerritory) {
            Territory.NONE.code -> { /* do nothing */ }
            Territory.SWEDEN.code -> { gmmIntentUri = Uri.parse("geo:59.334591,18.063240?q=$streetAddress, $zipCode, $city") }
            Territory.SPAIN.code -> { gmmIntentUri = Uri.parse("geo:40.416775,-3.703790?q=$streetAddress, $zipCode, $city") }
            Territory.NORWAY.code -> { gmmIntentUri = Uri.parse("geo:59.911491,10.757933?q=$streetAddress, $zipCode, $city") }
            else -> { /* Do nothing */ }
        }

        try {
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            // When the Maps app cannot handle the intent, a browser selector is opened with an
            // https Maps link for the same address.
            if (mapIntent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(mapIntent)
            } else {
                val mySelectorIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
                // Uri.encode escapes the spaces and commas so the browser receives a single q
                // parameter.
                mySelectorIntent.data = Uri.parse("https://www.google.com/maps?q=" + Uri.encode("$streetAddress, $zipCode, $city"))
                startActivity(mySelectorIntent)
            }
        } catch (e: Exception) {
            // startActivity failures, such as no handler for the selector, are caught here and
            // shown as a red snackbar.
            showSnackBar(createSnackData(requireContext(), SnackColor.Red, getString(R.string.ss12k_missing_address)))
        }
    }

    private fun openCoordinatesGoogleMaps(locationInterface: Location) {
        val coordinate = locationInterface.geoPoint
        if (coordinate != null) {
            // The "loc:" query places a pin at the exact latitude and longitude rather than
            // searching by text.
            val gmmIntentUri = Uri.parse("http://maps.google.com/maps?q=loc:" + coordinate.latitude + "," + coordinate.longitude)
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            try {
                if (mapIntent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(mapIntent)
                } else {
                    val url = "https://www.google.com/maps?q=" + coordinate.latitude + "," + coordinate.longitude
                    val mySelectorIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
                    mySelectorIntent.data = Uri.parse(url)
                    startActivity(mySelectorIntent)
                }
            } catch (e: java.lang.Exception) {
                showSnackBar(createSnackData(requireContext(), SnackColor.Red, getString(R.string.ss12k_missing_address)))
            }
        } else {
            // A missing geoPoint is reported with the same snackbar as a failed launch.
            showSnackBar(createSnackData(requireContext(), SnackColor.Red, getString(R.string.ss12k_missing_address)))
        }
    }

    private fun setResultAndDismiss(location: LocationData?) {
        // setFragmentResult posts to this dialog's parent fragment manager, which is
        // owner.parentFragmentManager from show(). The caller must listen there for REQUEST_KEY.
        // bundleOf accepts the location only if it is a type a Bundle can hold.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                GEO_LOCATION to location,
                ACTION to actionMode.value
            )
        )
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Hides any keyboard opened by initViews once the dialog closes, whichever button closed
        // it.
        hideKeyboard()
    }

    companion object {
        const val TAG = "CreateLocationDialog.TAG"
        /**
         * Keys are prefixed with TAG to avoid clashes in shared bundles, so ACTION is
         * "CreateLocationDialog.TAGaction".
         */
        const val ACTION = "${TAG}action"
        const val TYPE = "${TAG}type"
        const val REQUEST_KEY = "${TAG}requestKey"
        const val GEO_LOCATION = "${TAG}geoLocation"

        /**
         * Builds the dialog with its TYPE and ACTION arguments before showing it, because the lazy
         * fields read them on first use. The instance is returned so the caller can keep a
         * reference.
         */
        fun show(owner: Fragment, typeString: String?, action: ActionMode): CreateLocationDialog {
            return CreateLocationDialog().apply {
                arguments = bundleOf(
                    TYPE to typeString,
                    ACTION to action,
                )
            }.also { dialog ->
                dialog.show(owner.parentFragmentManager, TAG)
            }
        }
    }
}
