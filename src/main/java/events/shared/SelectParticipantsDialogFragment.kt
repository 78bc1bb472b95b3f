/*
 * Shows a near full-height bottom sheet where the user picks participants from a sectioned list,
 * then returns the picked state to the caller as a fragment result. Callers use show, which packs
 * the selectable and editable participant lists into the fragment arguments, and the lazily built
 * view model reads them back from there. Row taps and select-all taps from the adapter go to the
 * view model. The view model's loading flag and sectioned items are collected while the sheet is
 * resumed, driving the progress bar, the list and the empty label. Save posts the current items
 * under REQUEST_KEY and dismisses; cancel only dismisses.
 */
package events.shared

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import events.models.SectionedItem
import kotlinx.coroutines.flow.debounce
import model.KidSubClassKotlin
import se.weltalor.android.tyra.databinding.EventsHandleParticipantsDialogFragmentBinding
import util.collectOnLifeCycle
import util.getDp
import util.setHeightPercent
import util.setUpSnackBar

class SelectParticipantsDialogFragment :
  ViewBindingBottomSheetDialogFragment<EventsHandleParticipantsDialogFragmentBinding>() {

  companion object {
    /**
     * Every key below is built from TAG; for example, REQUEST_KEY is TAG followed directly by
     * "requestKey" with no separator.
     */
    const val TAG = "SelectParticipantsDialogFragment.TAG"
    const val REQUEST_KEY = TAG + "requestKey"
    const val SELECTABLE_PARTICIPANTS = "${TAG}selectableParticipants"
    const val EDITABLE_PARTICIPANTS = "${TAG}editableParticipants"
    const val IS_EDIT = "${TAG}isEdit"


    /**
     * Both lists go into the arguments bundle, where the view model factory later reads them;
     * editableParticipants defaults to an empty list.
     */
    fun newInstance(
      participants: List<KidSubClassKotlin>,
      editableParticipants: List<KidSubClassKotlin> = emptyList()
    ): SelectParticipantsDialogFragment {
      val args = bundleOf(
        SELECTABLE_PARTICIPANTS to participants,
        EDITABLE_PARTICIPANTS to editableParticipants
      )

      return SelectParticipantsDialogFragment().apply {
        arguments = args
      }
    }

    /**
     * The dialog is shown on the owner's parentFragmentManager, so a result listener for
     * REQUEST_KEY must be registered on that same manager.
     */
    fun show(
      owner: Fragment,
      selectableParticipants: List<KidSubClassKotlin>,
      editableParticipants: List<KidSubClassKotlin> = emptyList()
    ): SelectParticipantsDialogFragment =
      newInstance(selectableParticipants, editableParticipants).apply {
        show(owner.parentFragmentManager, TAG)
      }
  }

  /**
   * A missing selectable list throws IllegalStateException, while a missing editable list becomes
   * empty. The view model is first created in initObservers, after the view exists.
   */
  private val vm by lazy {
    ViewModelProvider(
      this@SelectParticipantsDialogFragment, /* factory = */
      object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(aClass: Class<T>): T {
          return SelectParticipantsViewModel(
            requireContext(),
            arguments?.get(SELECTABLE_PARTICIPANTS) as? List<KidSubClassKotlin>
              ?: throw IllegalStateException(),
            arguments?.get(EDITABLE_PARTICIPANTS) as? List<KidSubClassKotlin> ?: emptyList()
          ) as T
        }

      }
    )[SelectParticipantsViewModel::class.java]
  }

  /**
   * Created at construction time, before any view exists; both callbacks only forward to the view
   * model.
   */
  private val adapter = SelectParticipantsAdapter(::updateListItem, ::updateSelectAll)

  /**
   * Relies on the binding root already sitting inside the sheet's container view, so it is first
   * used in onViewCreated.
   */
  private val behavior by lazy {
    BottomSheetBehavior.from(binding.root.parent as View)
  }

  @SuppressLint("ResourceType")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, se.weltalor.android.tyra.R.style.BaseBottomSheetDialogSketchStyle)
    this.isCancelable = true
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(
      se.weltalor.android.tyra.R.layout.events_handle_participants_dialog_fragment,
      container,
      false
    )

    setSafeBinding(EventsHandleParticipantsDialogFragmentBinding.bind(view))
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The sheet is sized to 98% height, cannot be dragged and opens fully expanded.
    view.setHeightPercent(0.98)
    behavior.isDraggable = false
    behavior.state = BottomSheetBehavior.STATE_EXPANDED

    // On tablets, the sheet width is capped at 600 dp.
    if (requireContext().resources.getBoolean(se.weltalor.android.tyra.R.bool.isTablet))
      behavior.maxWidth = 600.getDp()

    initViews()
    initRecycler()
    initObservers()
  }


  private fun initViews() {
    binding.headerTv.text = getString(se.weltalor.android.tyra.R.string.events_add_participants)
    binding.cancelButton.setOnClickListener { dismiss() }
    binding.saveButton.setOnClickListener {
      setDialogResultAndDismiss()
    }
  }

  private fun initRecycler() {
    binding.recycler.adapter = adapter
    binding.recycler.layoutManager = GridLayoutManager(
      /* context = */ requireContext(),
      // Single column on tablets and phones alike
      /* spanCount = */ requireContext().resources.getBoolean(se.weltalor.android.tyra.R.bool.isTablet)
        .let { 1 }
    )
  }

  private fun initObservers() {
    setUpSnackBar(vm.snackBar, true)
    // Drops values replaced within 100 ms, so a true followed by false 50 ms later only hides the
    // bar.
    vm.isLoading.debounce(100)
      .collectOnLifeCycle(this@SelectParticipantsDialogFragment, Lifecycle.State.RESUMED) {
        binding.progressBar.visibility = if (it) VISIBLE else GONE
      }

    vm.sectionedItems.debounce(200)
      .collectOnLifeCycle(this@SelectParticipantsDialogFragment, Lifecycle.State.RESUMED) {
        // The progress bar is hidden on every list emission, whatever the loading flag says.
        binding.progressBar.visibility = GONE

        // Passing a copy means the adapter diffs against a new list instance each time.
        adapter.submitList(it.toList())
        binding.emptyLabel.visibility = if (it.isNotEmpty()) GONE else VISIBLE
      }
  }

  private fun updateListItem(listItem: SectionedItem) {
    vm.updateParticipant(listItem)
  }

  private fun updateSelectAll(listItem: SectionedItem) {
    vm.updateDepNames(listItem)
  }

  /**
   * The result reuses the SELECTABLE_PARTICIPANTS key but carries the view model's current
   * sectioned items, not the input participant list.
   */
  private fun setDialogResultAndDismiss() {
    setFragmentResult(
      REQUEST_KEY, bundleOf(
        SELECTABLE_PARTICIPANTS to vm.sectionedItems.value
      )
    )
    dismiss()
  }
}
