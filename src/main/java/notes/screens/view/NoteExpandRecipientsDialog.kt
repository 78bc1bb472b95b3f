/*
 * Full-screen dialog that lists the recipients of a note in a single vertical column. Callers use
 * show or newInstance, which put the list into the fragment arguments under RECIPIENTS.
 * onViewCreated reads the list back and falls back to an empty list when the arguments are absent
 * or hold something that is not a List. It then hands the list to the recipients adapter, and the
 * close button only dismisses the dialog.
 */
package notes.screens.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.NoteExpandRecipientsDialogBinding

class NoteExpandRecipientsDialog : ViewBindingDialogFragment<NoteExpandRecipientsDialogBinding>() {

    private var recipients: List<NoteCommentSeenItem> = emptyList()
    private var adapterOfRecipients = NoteExpandRecipientsAdapter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so DeviceDialogTheme applies
        // to it.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The inflated layout is stored before binding is read here and in initViews and
        // initRecyclerView.
        setSafeBinding(NoteExpandRecipientsDialogBinding.inflate(inflater, container, false))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recipientsFromArguments = emptyList<NoteCommentSeenItem>()

        recipients = arguments?.let {
            it[RECIPIENTS] as? List<NoteCommentSeenItem> ?: recipientsFromArguments
        } ?: recipientsFromArguments

        initViews()
        initRecyclerView(recipients)
    }

    fun initViews() {
        binding.apply {
            closeButton.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun initRecyclerView(recipients: List<NoteCommentSeenItem>) {
        binding.apply {
            readHeader.text = getString(R.string.tyra_read_at, "")
            recipientsRecyclerView.adapter = adapterOfRecipients

            val isTablet = requireContext().resources.getBoolean(R.bool.isTablet)
            // With a single column, the grid behaves like a plain vertical list.
            val columnSpanCount = 1

            recipientsRecyclerView.layoutManager =
                GridLayoutManager(context, columnSpanCount, GridLayoutManager.VERTICAL, false)
        }

        adapterOfRecipients.submitList(recipients)
    }

    companion object {
        const val TAG = "NoteExpandRecipientsDialog.TAG"

        /**
         * Prefixing the key with TAG keeps it distinct from other keys in the arguments bundle.
         */
        private const val RECIPIENTS = "${TAG}recipients"

        fun newInstance(recipients: List<NoteCommentSeenItem>): NoteExpandRecipientsDialog {
            return NoteExpandRecipientsDialog().apply {
                arguments =
                    bundleOf(
                        RECIPIENTS to recipients)
            }
        }

        /**
         * Creates the dialog, shows it under TAG and returns it so the caller can keep a
         * reference.
         */
        fun show(fragmentManager: FragmentManager, recipients: List<NoteCommentSeenItem>): NoteExpandRecipientsDialog {
            return newInstance(recipients).also { dialog ->
                dialog.show(fragmentManager, TAG)
            }
        }
    }
}
