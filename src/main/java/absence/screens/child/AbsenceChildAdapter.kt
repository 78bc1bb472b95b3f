/*
 * Shows absence logs as cards in a RecyclerView, one card per ImmutableAbsenceLog. The ListAdapter
 * diffs each submitted list with the private DiffUtil callback. onCreateViewHolder inflates a card
 * binding, and onBindViewHolder passes the log at that position to the holder's bind, which fills
 * in the day count, period, creator or editor, confirmer, reporter and explanation. What the menu
 * button and explanation show depends on RealmController.mCurrentUserRole, which is read each time
 * a card is bound.
 */
package absence.screens.child

import absence.utils.ImmutableAbsenceLog
import absence.utils.getDatePeriod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AbsenceHistoryItemCardViewBinding
import timber.log.Timber
import user_role.RealmController
import util.toLocalDate

class AbsenceChildAdapter constructor
    (
    val editItemCallback:
        (item: AbsenceChildViewModel.HistoryViewItem) -> Unit
) : ListAdapter<ImmutableAbsenceLog, AbsenceChildAdapter.AbsenceChildViewHolder>(DiffUtil) {

    inner class AbsenceChildViewHolder(val binding: AbsenceHistoryItemCardViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * One short localized date format per holder, used for the period and for every
         * name-and-date row in bind.
         */
        private val formatter =
            DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)

        init {
            // The listener is set once per holder, so it looks up the log by position at click
            // time instead of keeping one. NO_POSITION skips clicks while the holder has no
            // adapter position. The callback gets the log, the button id and the clicked view.
            binding.historyItemCustomLayout.historyItemMenuButton.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(position)
                editItemCallback(
                    AbsenceChildViewModel.HistoryViewItem(
                        item,
                        R.id.history_item_menu_button,
                        it
                    )
                )
            }
        }

        /**
         * The day count includes both ends. Start on the 3rd and end on the 5th gives between = 2,
         * plus 1 makes 3 days. A start equal to the end gives 1, which picks the singular string.
         */
        fun bind(log: ImmutableAbsenceLog) {
            // Default is 1 day
            val absentDays = ChronoUnit.DAYS
                .between(log.startDate, log.endDate) + 1

            binding.historyItemCustomLayout.apply {

                // Only super users see the menu button.
                historyItemMenuButton.isVisible = RealmController.mCurrentUserRole?.isSuperUser == true

                absentDaysTv.text =
                    if (absentDays == 1L)
                        itemView.context.getString(R.string.absence_absence_nr_of_one_day)
                    else
                        itemView.context.getString(
                            R.string.absence_absence_nr_of_days,
                            absentDays.toString()
                        )

                absentPeriodTv.text =
                    log.startDate.getDatePeriod(log.endDate, formatter)

                // Created-by rows show only for logs never edited. The edited-by rows below copy
                // the opposite of these, so this must run first, and exactly one of the two pairs
                // is visible.
                createdByLabel.isVisible = log.editedAt == null
                createdByTv.isVisible = log.editedAt == null
                // The lambda is called at once so try/catch can yield a value. An
                // IllegalStateException is logged and leaves the text empty. A missing name or
                // date becomes empty text around the space.
                createdByTv.text = {
                    try {
                        "${log.user?.fullName ?: ""} ${
                            log.origin?.createdAt?.toLocalDate()?.format(formatter) ?: ""
                        }"
                    } catch (e: IllegalStateException) {
                        Timber.e(e)
                        ""
                    }
                }()

                editedByLabel.isVisible = createdByLabel.isGone
                editedByTv.isVisible = createdByTv.isGone

                // The edited-by row takes its name from log.user, the same field as the created-by
                // row.
                editedByTv.text = "${log.user?.fullName ?: ""} " +
                        "${log.editedAt?.format(formatter) ?: ""}"

                confirmedByLabel.isVisible = log.confirmed
                confirmedByTv.isVisible = log.confirmed

                confirmedByTv.text = "${log.confirmedBy?.fullName ?: ""} " +
                        "${log.confirmedAt?.format(formatter) ?: ""}"

                // The reported-back row shows only for unconfirmed logs that have a reporter.
                val reportedBackBy = !log.confirmed && log.reportedBackBy != null
                reportedBackByLabel.isVisible =
                    reportedBackBy
                reportedBackByTv.isVisible =
                    reportedBackBy

                reportedBackByTv.text =
                    "${log.reportedBackBy?.fullName ?: ""} " +
                            "${log.reportedBackAt?.format(formatter) ?: ""}"

                // Hidden when info is null or blank, even when the notice text would replace it.
                absentExplanationTv.isVisible =
                    !log.info.isNullOrBlank()

                // Staff without sensitive rights see a notice instead of the explanation.
                absentExplanationTv.text =
                    RealmController.mCurrentUserRole.let { userRole ->
                        if (
                            userRole != null &&
                            !userRole.hasSensitiveRights() &&
                            RealmController.mCurrentUserRole?.isStaff == true
                        )
                            // The notice is used only when the role is non-null, lacks sensitive
                            // rights and isStaff is true. A null role shows log.info.
                            itemView.context.getString(R.string.child_sensitive_rights)
                        else
                            log.info ?: ""
                    }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsenceChildViewHolder {
        val binding = AbsenceHistoryItemCardViewBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        return AbsenceChildViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AbsenceChildViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    private object DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<ImmutableAbsenceLog>() {
        override fun areItemsTheSame(
            oldItem: ImmutableAbsenceLog,
            newItem: ImmutableAbsenceLog
        ): Boolean {
            // Logs are matched by equality, so two different logs for the same kid are never
            // taken as the same item.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ImmutableAbsenceLog,
            newItem: ImmutableAbsenceLog
        ): Boolean {
            // Returns true only when the logs are equal and their info, start and end dates also
            // match. False makes the list rebind that card.
            return oldItem == newItem &&
                    oldItem.info == newItem.info &&
                    oldItem.startDate == newItem.startDate &&
                    oldItem.endDate == newItem.endDate
        }
    }
}
