/*
 * A bottom sheet dialog where the user picks who collects a kid and at what time, then hands the
 * edited kid back to the caller. Each companion show overload copies the caller's kid into a
 * check_in_out Kid and puts it, with an update-DB flag, into the arguments, then registers a
 * fragment result listener. The dialog builds its view model from those arguments and draws its
 * flows into the sheet. On save, the view model's finishWithUpdate emission either posts the kid
 * under REQUEST_KEY or just dismisses. The listener then writes pickupWho and timeToPickup back
 * onto the caller's object, or forwards the kid with Action.UPDATE.
 */
package check_in_out.checking_dialog

import android.app.TimePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import attendance.dialog.UpdateKidCallback
import check_in_out.Action
import check_in_out.Kid
import check_in_out.UserInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Parent
import model.Relative
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogKidCheckingOutEditBinding
import timber.log.Timber
import util.SnackColor
import util.collectOnLifeCycle
import util.setUpSnackBar

class KidCheckOutEditDialog : BottomSheetDialogFragment() {

    /**
     * The factory reads both arguments and throws IllegalStateException if KID_KEY is missing or
     * not a Kid, or UPDATE_DB_KEY is not a Boolean, so only instances built by show() can create
     * the view model. ViewModelProvider(this) scopes it to this fragment, so the factory runs only
     * on first creation.
     */
    private val vm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return KidCheckOutEditViewModel(requireContext(),
                    SnackBarLiveData(requireContext()),
                    arguments?.get(KID_KEY) as? Kid ?: throw IllegalStateException(),
                    arguments?.get(UPDATE_DB_KEY) as? Boolean ?: throw IllegalStateException()) as T
            }
        }).get(KidCheckOutEditViewModel::class.java)
    }

    private var safeBinding: DialogKidCheckingOutEditBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because safeBinding is null.
     */
    private val binding get() = safeBinding!!
    /**
     * Kept as a field so onDestroyView removes the same instance that onViewCreated added.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Stays null if the parent view has no BottomSheetBehavior, and is cleared in onDestroyView,
     * so users must null-check it.
     */
    var behaviour: BottomSheetBehavior<View>? = null

    private lateinit var adapter: RelativeAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is created, for the bottom sheet theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        safeBinding = DialogKidCheckingOutEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BottomSheetBehavior.from throws when the parent is not a child of a CoordinatorLayout
        // with a bottom sheet behavior; the error is logged and behaviour stays null.
        try {
            behaviour =
                BottomSheetBehavior.from((binding.root.parent) as View)
        } catch (e: java.lang.Exception) {
            Timber.e(e)
        }

        val constraintLayout: View = binding.root
        layoutListener = getOnGlobalLayoutListener((constraintLayout))
        constraintLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        // listOfNotNull drops missing parts, so a kid with only a first name shows that name with
        // no trailing space.
        binding.kidNameText.text = listOfNotNull(vm.kid.firstName, vm.kid.lastName).joinToString(" ")

        val date = LocalDate.now().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL))
        binding.todayLabel.text = date

        // setPadding takes pixels, so tablets get 32 px side padding, not 32 dp.
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            binding.checkingOutEditConstraintLayout.setPadding(32, 0, 32, 0)
        } else {
            binding.checkingOutEditConstraintLayout.setPadding(0, 0, 0, 0)
        }

        binding.saveButton.setText(if (vm.updateDB) R.string.tyra_save else
            R.string.firstpage_choose)
        initRecycler()
        initListeners()
        initObservers()
    }

    /**
     * On every layout pass this forces the sheet expanded and, 50 ms later, sets the peek height
     * to the content's bottom edge. The coroutine runs in lifecycleScope, so it is cancelled when
     * the fragment is destroyed. Each layout pass launches a new one.
     */
    private fun getOnGlobalLayoutListener(constraintLayout: View) =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Throws ClassCastException if the binding root is not a ConstraintLayout.
                val layout = constraintLayout as ConstraintLayout
                behaviour?.let {
                    it.state = BottomSheetBehavior.STATE_EXPANDED
                    lifecycleScope.launch {
                        delay(50)
                        it.setPeekHeight(layout.bottom, false)
                    }
                }
            }
        }

    private fun initRecycler() {
        adapter = RelativeAdapter(selectedCallback = {
            //relative picked up
            vm.setPickUp(it)
        },
            detailsCallback = {
                showDetailsFragment(it)
            }
        )
        binding.pickupList.adapter = adapter
        binding.pickupList.layoutManager = LinearLayoutManager(requireContext())

        // With no item animator, updates from submitList redraw rows without change animations.
        binding.pickupList.itemAnimator = null
    }

    /**
     * A Parent goes in the third argument and a Relative in the second. Any other UserInterface
     * type only shows a yellow snack.
     */
    private fun showDetailsFragment(ui: UserInterface) {
        when (ui) {
            is Parent -> ContactDetailsDialog.show(childFragmentManager,
                    null,
                    ui)
            is Relative -> ContactDetailsDialog.show(childFragmentManager,
                    ui,
                    null)
            else -> vm.snackBarLiveData.showSnack(SnackColor.Yellow,
                getString(R.string.absence_oops_this_went_wrong_emoji))
        }
    }

    private fun initListeners() {
        binding.saveButton.setOnClickListener {
            // The save outcome comes back through the finishWithUpdate observer, not from this
            // call.
            vm.save(requireContext())
        }

        binding.timeCard.setOnClickListener {
            showTimePickerDialog()
        }

    }

    private fun showTimePickerDialog() {
        // The current selected time seeds the picker, which runs in 24-hour mode (last argument
        // true).
        val initialTime = vm.selectedCheckInOutTime.value

        TimePickerDialog(requireContext(), R.style.TimePickerDialog, timePickerDialogListener,
            initialTime.hour, initialTime.minute, true).show()
    }

    private fun initObservers() {

        setUpSnackBar(vm.snackBarLiveData)

        // timeText is set only for a non-blank time. The schedule label shows "start-end" only
        // when the day has times, and otherwise shows the no-schedule text.
        vm.day.asLiveData().observe(this) { (day, time) ->
            if (!time.isNullOrBlank()) {
                val times = time.split(":")
                val hour = times[0]
                val minutes = times[1]
                binding.timeText.text = time
            }
            if (day?.hasTimes() == true) {
                binding.scheduleTimeLabel.text = "${day.startTime}-${day.endTime}"
            } else {
                binding.scheduleTimeLabel.setText(R.string.menu_no_schedule)
            }
        }

        // A null or empty list hides the recycler and shows the no-relatives label; a non-empty
        // list is submitted to the adapter.
        vm.relatives.asLiveData().observe(this) {
            if (it?.isEmpty() == false) {
                adapter.submitList(it)
            } else {
                binding.pickupList.visibility = View.GONE
                binding.noRelativesLabel.visibility = View.VISIBLE
            }
        }

        // A null emission closes the sheet without posting a result; a kid is posted first and
        // then the sheet is dismissed.
        vm.finishWithUpdate.asLiveData().observe(this) {
            if (it != null) {
                finishWithUpdate(it)
            } else {
                dismiss()
            }
        }

        // debounce(500) renders a loading value only after it has held for 500 ms, so shorter
        // toggles never reach the progress bar. Null values are ignored.
        vm.isLoading.debounce(500).asLiveData().observe(this) {
            if (it != null) {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // Collected at the RESUMED state and formatted as HH:mm, so 7:05 shows as "07:05". This
        // observer and the day observer both write timeText.
        vm.selectedCheckInOutTime.collectOnLifeCycle(this, Lifecycle.State.RESUMED,
            object : FlowCollector<LocalTime> {
                override suspend fun emit(value: LocalTime) {
                    binding.timeText.text = value.format(DateTimeFormatter.ofPattern("HH:mm"))
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // The window background is made transparent, so only the sheet's own drawing shows behind
        // the content.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Hour and minute come from the 24-hour picker (0–23, 0–59), so LocalTime.of accepts them and
     * the result goes to the view model.
     */
    private val timePickerDialogListener = TimePickerDialog.OnTimeSetListener { _,
        hourOfDay,
        minute ->
        val localTime = LocalTime.of(hourOfDay, minute)
        vm.updateSelectedTime(localTime)
    }

    private fun finishWithUpdate(kid: Kid) {
        // The same constant serves as the request key and the bundle key, and the show listeners
        // read the kid back with getParcelable under that key.
        setFragmentResult(REQUEST_KEY, bundleOf(REQUEST_KEY to kid))
        dismiss()
    }

    override fun onDestroyView() {
        // The listener is removed before safeBinding is cleared, because the binding getter throws
        // once it is null.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        behaviour = null
        safeBinding = null
        super.onDestroyView()
    }

    companion object {

        /**
         * Used both as the fragment tag in show and for the duplicate check, so at most one dialog
         * per fragment manager opens through these methods.
         */
        const val TAG = "KidCheckOutEditDialog.TAG"

        private const val REQUEST_KEY = "KidCheckOutEditDialog.request_key"

        private const val KID_KEY = "KidCheckOutEditDialog.kid"

        private const val UPDATE_DB_KEY = "KidCheckOutEditDialog.update_db"

        @JvmStatic
        fun show(
            owner: Fragment,
            kid: Kid,
            updateDBOnSave: Boolean,
            updatedKidCallback: UpdatedKidCallback,
        ) {
            // If a dialog with this tag is already in the owner's parent fragment manager, the
            // call does nothing.
            if (owner.parentFragmentManager.findFragmentByTag(TAG) != null) return
            val dialog = KidCheckOutEditDialog()
            dialog.arguments = bundleOf(
                KID_KEY to kid,
                UPDATE_DB_KEY to updateDBOnSave
            )
            dialog.show(owner.parentFragmentManager, TAG)
            // Registered on the dialog itself, so the listener uses the same fragment manager that
            // finishWithUpdate posts to and is removed when the dialog is destroyed.
            dialog.setFragmentResultListener(REQUEST_KEY) { _, bundle ->
                (bundle.getParcelable<Kid>(REQUEST_KEY))?.let {
                    // Always reported as Action.UPDATE with null as the third argument.
                    updatedKidCallback.updated(it, Action.UPDATE, null)
                }
            }
        }

        /**
         * Accepts [UpdateKidCallback] as parameter as well as a [model.Kid],
         * on which the picked values are set.
         */
        @JvmStatic
        fun show(
            owner: Fragment,
            kid: model.Kid,
            updateDBOnSave: Boolean,
            updateKidCallback: UpdateKidCallback,
        ) {
            if (owner.parentFragmentManager.findFragmentByTag(TAG) != null) return
            val dialog = KidCheckOutEditDialog()
            dialog.arguments = bundleOf(
                KID_KEY to kid.let {
                    // Maps model.Kid field by field into a check_in_out Kid; two positions are
                    // passed as null and one as 0 instead of the source values. pickupWho is
                    // copied into a new ArrayList, so edits made inside the dialog do not touch
                    // the caller's list.
                    Kid(it.id,
                        it.kidName,
                        it.firstName,
                        it.lastName,
                        it.department,
                        it.image,
                        it.thumbImage,
                        it.isCheckIn,
                        null,
                        it.lastCheckInOut,
                        null,
                        it.pickupWho?.let { ArrayList(it) },
                        it.timeToPickup,
                        it.pickupInfo,
                        0,
                        it.school,
                        it.notis,
                    )
                },
                UPDATE_DB_KEY to updateDBOnSave
            )
            dialog.show(owner.parentFragmentManager, TAG)
            dialog.setFragmentResultListener(REQUEST_KEY) { _, bundle ->
                (bundle.getParcelable<Kid>(REQUEST_KEY))?.let {
                    // Only pickupWho and timeToPickup are written back onto the caller's kid;
                    // every other field of the returned kid is ignored.
                    kid.pickupWho = it.pickupWho?.let { ArrayList(it) }
                    kid.timeToPickup = it.timeToPickup
                    updateKidCallback.updatedKid(kid)
                }
            }
        }

        /**
         * Sets the picked values on the given [menu.Kid] and passes it to [updateKidCallback].
         */
        @JvmStatic
        fun show(
            owner: Fragment,
            kid: menu.Kid,
            updateDBOnSave: Boolean,
            updateKidCallback: (menu.Kid) -> Unit,
        ) {
            if (owner.parentFragmentManager.findFragmentByTag(TAG) != null) return
            val dialog = KidCheckOutEditDialog()
            dialog.arguments = bundleOf(
                KID_KEY to kid.let {
                    // Same mapping as the model.Kid overload, taking isCheckedIn, checkInOutDate
                    // and note from the menu.Kid fields.
                    Kid(
                        it.id,
                        it.kidName,
                        it.firstName,
                        it.lastName,
                        it.department,
                        it.image,
                        it.thumbImage,
                        it.isCheckedIn,
                        null,
                        it.checkInOutDate,
                        null,
                        it.pickupWho?.let { ArrayList(it) },
                        it.timeToPickup,
                        it.pickupInfo,
                        0,
                        it.school,
                        it.note,
                    )
                },
                UPDATE_DB_KEY to updateDBOnSave
            )
            dialog.show(owner.parentFragmentManager, TAG)
            dialog.setFragmentResultListener(REQUEST_KEY) { _, bundle ->
                (bundle.getParcelable<Kid>(REQUEST_KEY))?.let {
                    // As in the model.Kid overload, only the pickup list (copied) and pickup time
                    // are applied before the lambda receives the caller's own object.
                    kid.pickupWho = it.pickupWho?.let { ArrayList(it) }
                    kid.timeToPickup = it.timeToPickup
                    updateKidCallback(kid)
                }
            }
        }

    }

}
