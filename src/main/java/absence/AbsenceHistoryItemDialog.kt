/*
 * Shows one absence log entry read-only in a dialog. A factory puts the log and the viewer's role
 * into the fragment arguments, onViewCreated reads them back, and initViews fills the bound layout
 * from them. Each row's text comes from the log, and whether a row and its label are visible
 * depends on which log fields are set. The arguments must be present before the view is created,
 * or reading them throws.
 */
package absence

import absence.utils.ImmutableAbsenceLog
import absence.utils.getDatePeriod
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import custom.viewbinding.ViewBindingDialogFragment
import java.time.temporal.ChronoUnit
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AbsenceHistoryItemDialogBinding
import util.toLocalDate

class AbsenceHistoryItemDialog : ViewBindingDialogFragment<AbsenceHistoryItemDialogBinding>() {
    /**
     * Short localized date style used for every date printed in the dialog.
     */
    private val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
    private lateinit var logArgs: ImmutableAbsenceLog
    private lateinit var roleArgs: UserRole

    companion object {
        const val LOG = "log"
        const val ROLE = "role"
        const val TAG = "AbsenceHistoryItemDialog.TAG"

        fun newInstance(log: ImmutableAbsenceLog, role: UserRole): AbsenceHistoryItemDialog {
            val fragment = AbsenceHistoryItemDialog()

            fragment.arguments = bundleOf(LOG to log, ROLE to role)

            return fragment
        }

        /**
         * Wraps newInstance and shows the dialog under TAG, so the fragment manager can find it by
         * that tag.
         */
        fun show(
            fragmentManager: FragmentManager,
            log: ImmutableAbsenceLog, role: UserRole
        ): AbsenceHistoryItemDialog {
            val dialog = newInstance(log, role)

            dialog.show(fragmentManager, TAG)

            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.absence_history_item_dialog, container, false)
        setSafeBinding(AbsenceHistoryItemDialogBinding.bind(view))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or wrongly typed argument throws IllegalStateException instead of rendering a
        // half-filled dialog.
        logArgs = arguments?.get(LOG) as? ImmutableAbsenceLog ?: throw IllegalStateException()
        roleArgs = arguments?.get(ROLE) as? UserRole ?: throw IllegalStateException()
        initViews(logArgs)
    }

    private fun initViews(log: ImmutableAbsenceLog) {
        // Inclusive day count: a log starting and ending on the same day gives 0 + 1 = 1 and picks
        // the singular string, while the 1st to the 3rd gives 2 + 1 = 3.
        val originalDays = ChronoUnit.DAYS.between(log.startDate, log.endDate) + 1

        binding.positiveButton.setOnClickListener { dismiss() }

        binding.historyItemConstraintLayout.apply {
            historyItemMenuButton.visibility = View.GONE
            absentDaysTv.text =
                if (originalDays == 1L) requireContext().getString(R.string.absence_absence_nr_of_one_day)
                else requireContext().getString(
                    R.string.absence_absence_nr_of_days,
                    originalDays.toString()
                )
            absentPeriodTv.text = log.startDate.getDatePeriod(log.endDate, formatter)

            // The creator row shows only while the log has never been edited.
            createdByLabel.visibility =
                if (log.editedAt != null) View.GONE else View.VISIBLE
            createdByTv.visibility = if (log.editedAt != null) View.GONE else View.VISIBLE
            // A null user or creation date becomes an empty string, so the text can be just a
            // single space.
            createdByTv.text = "${log.user?.fullName ?: ""} ${
                log.origin?.createdAt?.toLocalDate()?.format(formatter) ?: ""}"

            // The editor rows mirror the creator rows' visibility, so these lines must run after
            // those are set.
            editedByLabel.visibility =
                if (createdByLabel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            editedByTv.visibility =
                if (createdByTv.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            editedByTv.text = "${log.user?.fullName ?: ""} ${log.editedAt?.format(formatter) ?: ""}"

            // Confirmed-by rows follow the confirmed flag only, so a confirmed log with a null
            // confirmer still shows the row.
            confirmedByLabel.visibility = if (log.confirmed) View.VISIBLE else View.GONE
            confirmedByTv.visibility = if (log.confirmed) View.VISIBLE else View.GONE
            confirmedByTv.text =
                "${log.confirmedBy?.fullName ?: ""} ${log.confirmedAt?.format(formatter) ?: ""}"

            // Staff without sensitive rights see a fixed placeholder instead of the explanation,
            // while everyone else, including non-staff without those rights, sees log.info.
            absentExplanationTv.text =
                if (!roleArgs.hasSensitiveRights()) {
                    if (roleArgs.isStaff) this@AbsenceHistoryItemDialog.requireContext()
                        .getString(R.string.child_sensitive_rights)
                    else log.info
                } else log.info

            // The reported-back rows appear only when a reporter is set, even if a report time
            // exists.
            reportedBackByTv.visibility = if (log.reportedBackBy != null) View.VISIBLE else View.GONE
            reportedBackByLabel.visibility =
                if (log.reportedBackBy != null) View.VISIBLE else View.GONE

            reportedBackByTv.text =
                "${log.reportedBackBy?.fullName ?: ""} ${log.reportedBackAt?.format(formatter) ?: ""}"
        }
    }
}
