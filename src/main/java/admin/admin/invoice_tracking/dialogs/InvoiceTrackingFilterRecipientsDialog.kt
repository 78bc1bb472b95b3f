/*
 * Lets the user pick a subset of recipients from a list passed in through the fragment arguments
 * and sends the chosen list back to the parent as a fragment result. The arguments are read lazily
 * into the full list and the initially chosen list. The chosen list seeds a state flow that the
 * adapter's selection callback replaces and that redraws the header label, icon and OK button.
 * onViewCreated wires the buttons, then builds the recycler and adapter, then subscribes to the
 * flow. OK is refused with a snackbar while nothing is chosen.
 */
package admin.admin.invoice_tracking.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import model.ItRecipient
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingFilterRecipientDialogBinding
import ska.model.OnChooseAddressableselectedChangedListener
import ska.model.SelectorType
import ska.screens.choose_addressable.ChooseAddressableAdapter
import util.dismissOnMultiUserPin

class InvoiceTrackingFilterRecipientsDialog :
    ViewBindingDialogFragment<InvoiceTrackingFilterRecipientDialogBinding>(),
    OnChooseAddressableselectedChangedListener<ItRecipient> {

    /**
     * Read from the ALL argument; a missing key or a value that is not a List gives an empty list,
     * and the element type is not checked by the cast.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    val allRecipients: List<ItRecipient> by lazy {
        (arguments?.get(ALL) as? List<ItRecipient>) ?: emptyList()
    }

    /**
     * Read from the CHOSEN argument in the same way; an empty initial choice is treated by
     * initRecycler as every recipient being preselected.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    val initChosenRecipients: List<ItRecipient> by lazy {
        (arguments?.get(CHOSEN) as? List<ItRecipient>) ?: emptyList()
    }

    /**
     * Holds the current selection, seeded with initChosenRecipients and replaced only through
     * onChooseAddressableSelectedChanged in this class.
     */
    val chosenRecipients by lazy { MutableStateFlow(initChosenRecipients) }

    /**
     * Assigned in initRecycler; the select-all click relies on it, which holds because clicks can
     * only arrive after onViewCreated has finished.
     */
    lateinit var adapter: ChooseAddressableAdapter<ItRecipient>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnMultiUserPin()
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(
            InvoiceTrackingFilterRecipientDialogBinding.bind(
                inflater.inflate(
                    R.layout.invoice_tracking_filter_recipient_dialog,
                    container,
                    false
                )
            )
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initListeners touches adapter only inside click lambdas, so it may run before
        // initRecycler; initSelected runs last so its first emission draws on a fully set up view.
        initListeners()
        initRecycler()
        initSelected()
    }


    private fun initListeners() = with(binding) {

        cancelButton.setOnClickListener {
            dismiss()
        }

        okButton.setOnClickListener {
            // An empty selection never produces a result; the half-transparent OK button is only a
            // visual hint and still receives clicks.
            if (chosenRecipients.value.isEmpty()) {
                showMissingChosenSnack()
            } else {
                // Notify parent fragment for result
                setFragmentResult(
                    RESULT,
                    bundleOf(
                        RESULT to chosenRecipients.value,
                    )
                )
                dismiss()
            }
        }

        selectAllButton.setOnClickListener {
            adapter.selectAll()
        }
    }


    private fun initRecycler() {
        adapter = ChooseAddressableAdapter(selectorType = SelectorType.Multi, selectedChangeListener = this)
        binding.recipientRecycler.adapter = adapter
        with(binding.recipientRecycler) {
            layoutManager =
                GridLayoutManager(
                    activity,
                    if (requireContext().resources.getBoolean(R.bool.isTablet)) 4 else 3
                )
            // Waits for the first layout pass with a non-zero size, removes itself so it runs
            // once, then forces the recycler width to MATCH_PARENT.
            viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (measuredWidth > 0 && measuredHeight > 0) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val params = layoutParams
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams = params
                        }
                    }
                })
        }
        // Sorted by first name and both surnames joined without separators; when no initial choice
        // was passed, all recipients are handed to the adapter as selected.
        adapter.setData(allRecipients.sortedBy { it.kidFirstName + it.kidSurname1 + it.kidSurname2 },
            if (initChosenRecipients.isEmpty()) allRecipients else initChosenRecipients
        )
    }

    private fun initSelected() = chosenRecipients.onEach { recipients ->
        binding.selectedLabel.text = when {
            // With 5 recipients: 5 chosen shows the all-selected text, 1 shows first name and
            // first surname, 3 shows the count text with 3; if both lists are empty, this first
            // branch matches.
            recipients.size == allRecipients.size ->
                getString(R.string.staff_log_stat_all_users_selected)
            // Only the first surname is shown here, although sorting also uses the second one.
            recipients.size == 1 -> recipients.first().let {
                it.kidFirstName + " " + it.kidSurname1
            }
            else -> getString(R.string.staff_log_stat_nbr_users_selected, recipients.size)
        }

        // Set the selectAll button text
        binding.selectAllButton.setText(
            if (recipients.size == allRecipients.size) R.string.event_filter_uncheck_all else R.string.event_filter_mark_all
        )

        // Set appearance based on the number of selected recipients
        if (recipients.size > 1) {
            // The group icon is used for two or more, the single-user icon for zero or one.
            binding.selectedIcon.setImageResource(R.drawable.ic_users_regular)
        } else {
            binding.selectedIcon.setImageResource(R.drawable.ic_user_regular)
        }

        if (recipients.isNotEmpty()) {
            binding.selectedIcon.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ab_blue
                )
            )
            // Full opacity and a blue icon when anything is chosen; half opacity and grey when the
            // selection is empty.
            binding.okButton.alpha = 1.0f
        } else {
            binding.selectedIcon.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.grey
                )
            )
            binding.okButton.alpha = 0.5f
        }
    }.launchIn(lifecycleScope)


    override fun onChooseAddressableSelectedChanged(selected: ArrayList<ItRecipient>) {
        // Copies the adapter's list into a new one; a StateFlow skips the update when the new
        // value equals the current one, so the label is not redrawn then.
        chosenRecipients.value = selected.toList()
    }


    private fun showMissingChosenSnack() {
        val mySnackbar = Snackbar.make(
            requireView(),
            getString(R.string.staff_log_stat_filter_select_atleast_one_user), Snackbar.LENGTH_SHORT
        )

        // Set the background color directly
        mySnackbar.view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.red_check_out_picker_color
            )
        )

        // Stretch the snackbar to full width
        val snackbarView = mySnackbar.view
        // The snackbar view is stretched to the full width of its parent.
        val params = snackbarView.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        snackbarView.layoutParams = params
        mySnackbar.show()
    }


    companion object {
        const val TAG = "InvoiceTrackingFilterRecipientsDialog.TAG"
        const val ALL = "InvoiceTrackingFilterRecipientsDialog.ALL"
        const val CHOSEN = "InvoiceTrackingFilterRecipientsDialog.CHOSEN"
        const val RESULT = "InvoiceTrackingFilterRecipientsDialog.RESULT"

        /**
         * Stores both lists in the argument bundle under ALL and CHOSEN, where allRecipients and
         * initChosenRecipients read them back; an empty chosen list preselects everyone.
         */
        fun newInstance(allRecipients: List<ItRecipient>, chosenRecipients: List<ItRecipient>) =
            InvoiceTrackingFilterRecipientsDialog().apply {
                // Pass all and chosen recipients as arguments
                arguments = bundleOf(
                    ALL to allRecipients,
                    CHOSEN to chosenRecipients
                )
            }
    }

}
