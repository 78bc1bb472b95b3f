/*
 * Feeds a RecyclerView with a mixed list of OverviewListItem rows for an event overview:
 * department headers, rows for users whose response is not required, and rows for users whose
 * response is required. getItemViewType maps each subtype to a negative view type,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the item to that
 * holder's bind. Both user-row holders read the adapter-wide filterOn at bind time to choose which
 * icons, buttons and texts appear, so filterOn has to be set through updateAdapter before the list
 * it applies to is submitted. Card and remind taps go back to the two constructor callbacks with
 * the item at the tapped position.
 */
package events.screens.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import events.models.EventNoResponseOverviewUserData
import events.models.EventRequiresResponseOverviewUserData
import events.models.KidRelation
import events.models.OverviewFilterOnEnum
import events.models.OverviewListItem
import java.time.format.DateTimeFormatter
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsOverviewHeaderItemBinding
import se.weltalor.android.tyra.databinding.EventsOverviewNoResponseUserDataItemBinding
import se.weltalor.android.tyra.databinding.EventsOverviewRequiresResponseUserDataItemBinding
import util.setProfileImage

/*
Display all responses to a specific  event/department
* */

class EventsOverviewUserAdapter(
    val clickedCard: (OverviewListItem) -> Unit,
    val clickedRemind: (OverviewListItem) -> Unit,

    ) : ListAdapter<OverviewListItem, RecyclerView.ViewHolder>(DiffUtil()) {


    /**
     * View type ids are negative, and onCreateViewHolder throws for any value other than these
     * three; only HEADER is visible outside the class.
     */
    companion object {
        const val HEADER = -1
        private const val NO_REQUIRED_USER_DATA = -2
        private const val REQUIRED_USER_DATA = -3
    }

    /**
     * dateFormat renders a declined row's cancellation date, and timeFormatter renders the clock
     * time of the last presence change in required-response rows.
     */
    private val dateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * Shared by every holder and read only while binding; it stays ACCEPTED until updateAdapter
     * sets another value.
     */
    private var filterOn: OverviewFilterOnEnum = OverviewFilterOnEnum.ACCEPTED

    /**
     * Set the filter before submitList so rows bound during this diff read the new filter. The
     * diff does not compare filterOn, so a changed filter first clears the list and every row is
     * bound again with the new filter's setup.
     */
    fun updateAdapter(filterOnEnum: OverviewFilterOnEnum, listItems: List<OverviewListItem>) {
        if (filterOnEnum != filterOn) this.submitList(null)
        this.filterOn = filterOnEnum
        this.submitList(listItems)
    }

    /**
     * The when has no else branch, so it must cover every OverviewListItem subtype; adding a
     * subtype stops this from compiling until it gets a view type here and a holder below.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is OverviewListItem.Header -> HEADER
            is OverviewListItem.NoResponseUserData -> NO_REQUIRED_USER_DATA
            is OverviewListItem.RequiredResponseUserData -> REQUIRED_USER_DATA
        }
    }

    /**
     * Each binding is inflated against parent with attachToParent false, because RecyclerView
     * attaches the returned view itself while parent still supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> HeaderViewHolder(
                EventsOverviewHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            NO_REQUIRED_USER_DATA ->
                NoResponseUserDataViewHolder(
                    EventsOverviewNoResponseUserDataItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )

            REQUIRED_USER_DATA ->
                RequiredUserDataViewHolder(
                    EventsOverviewRequiresResponseUserDataItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )

            else -> throw ClassCastException("Unknown viewType ${viewType}")
        }
    }

    /**
     * The branch is picked by the holder's class, not the item, so it relies on getItemViewType
     * having created the holder that matches the item at this position; the header path casts
     * explicitly and would throw ClassCastException on a mismatch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HeaderViewHolder) {
            val header: OverviewListItem.Header =
                getItem(position) as OverviewListItem.Header
            holder.bind(header)
        } else if (holder is NoResponseUserDataViewHolder) {
            holder.bind(getItem(position))
        } else if (holder is RequiredUserDataViewHolder) {
            // isUser is true only when requireResponseUserData exists and its isUser flag is true;
            // a null record or a false flag gives false, which makes setupChildren list relatives
            // instead of kids.
            holder.bind(getItem(position), getItem(position).requireResponseUserData?.isUser == true)
        }
    }


    /**
     * Row for a user whose response is not required: name, picture, up to two child names and,
     * depending on filterOn, a read icon or a remind button.
     */
    inner class NoResponseUserDataViewHolder(val binding: EventsOverviewNoResponseUserDataItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Listeners are set once per holder and look up the item at click time through
            // bindingAdapterPosition, so a recycled holder reports its current row; NO_POSITION,
            // for example during a removal animation, drops the click.
            binding.root.setOnClickListener {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { clickedCard(getItem(it)) }
            }
            binding.remindButton.setOnClickListener {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { clickedRemind(getItem(it)) }
            }
        }

        /**
         * Name, image and reminder state are bound even when noResponseUserData is null; the child
         * and filter setup run only when it is present.
         */
        fun bind(item: OverviewListItem) {
            with(binding) {
                nameTv.text = item.noResponseUserData?.name ?: ""
                image.setProfileImage(item.noResponseUserData?.thumbnail)
                // A sent reminder shows the sent label and disables the button, so clickedRemind
                // cannot fire again from this row until an item with wasReminderSent false is
                // bound.
                remindButton.text =
                    itemView.context.getString(if (item.wasReminderSent) R.string.sent else R.string.remind)
                remindButton.isEnabled = !item.wasReminderSent
                item.noResponseUserData?.apply {
                    setupChildren(this)
                }

                // ALL, READ and UNREAD each have their own setup; any other filter, including the
                // default ACCEPTED, falls to the else branch and gets the same per-user read state
                // as ALL.
                when (filterOn) {
                    OverviewFilterOnEnum.ALL -> {
                        item.noResponseUserData?.apply {
                            setupAll(this)
                        }
                    }

                    OverviewFilterOnEnum.READ -> {
                        item.noResponseUserData?.apply {
                            setupRead(this)
                        }
                    }

                    OverviewFilterOnEnum.UNREAD -> {
                        item.noResponseUserData?.apply {
                            setupUnread(this)
                        }
                    }

                    else -> {
                        item.noResponseUserData?.apply {
                            setupAll(this)
                        }
                    }
                }
            }

        }

        /**
         * Visibility follows the user's own hasRead flag: a read user shows the read icon and
         * hides the remind button, and an unread user the reverse. INVISIBLE keeps the hidden
         * view's space, so the row keeps the same shape either way.
         */
        private fun setupAll(userData: EventNoResponseOverviewUserData) {
            with(binding) {
                readIcon.visibility = if (userData.hasRead) View.VISIBLE else View.INVISIBLE
                remindButton.visibility = if (userData.hasRead) View.INVISIBLE else View.VISIBLE
            }
        }

        /**
         * The READ filter fixes the row as read: read icon shown and remind button hidden.
         */
        private fun setupRead(userData: EventNoResponseOverviewUserData) {
            with(binding) {
                readIcon.visibility = View.VISIBLE
                remindButton.visibility = View.INVISIBLE
            }
        }

        /**
         * The mirror of setupRead for the UNREAD filter: remind button shown and read icon hidden.
         */
        private fun setupUnread(userData: EventNoResponseOverviewUserData) {
            with(binding) {
                readIcon.visibility = View.INVISIBLE
                remindButton.visibility = View.VISIBLE
            }
        }

        /**
         * Shows up to two child names plus a count for the rest; a null kids list counts as empty,
         * so every view is gone.
         */
        private fun setupChildren(userData: EventNoResponseOverviewUserData) {
            with(binding) {
                // The count is built before the size check, so with fewer than three kids it holds
                // zero or a negative number; it is made visible only in the else branch, where
                // size is three or more. Example: five kids show the first two names and
                // plus_a_value formatted with "3".
                childExtraCount.text =
                    itemView.context.getString(
                        R.string.plus_a_value, ((userData.kids ?: listOf()).size - 2).toString()
                    )
                when ((userData.kids ?: listOf()).size) {
                    0 -> {
                        child1Name.visibility = View.GONE
                        child2Name.visibility = View.GONE
                        childExtraCount.visibility = View.GONE
                    }

                    1 -> {
                        child1Name.visibility = View.VISIBLE
                        child2Name.visibility = View.GONE
                        childExtraCount.visibility = View.GONE
                        // A kid whose name is null shows the not_specified text instead.
                        child1Name.text =
                            userData.kids?.get(0)?.name ?: itemView.context.getString(R.string.not_specified)
                    }

                    2 -> {
                        child1Name.visibility = View.VISIBLE
                        child2Name.visibility = View.VISIBLE
                        childExtraCount.visibility = View.GONE
                        child1Name.text =
                            userData.kids?.get(0)?.name ?: itemView.context.getString(R.string.not_specified)
                        child2Name.text =
                            userData.kids?.get(1)?.name ?: itemView.context.getString(R.string.not_specified)
                    }

                    else -> {
                        // Three or more kids: both name slots and the extra count are visible, and
                        // the kids after the second are shown only as that count.
                        child1Name.visibility = View.VISIBLE
                        child2Name.visibility = View.VISIBLE
                        childExtraCount.visibility = View.VISIBLE
                        child1Name.text =
                            userData.kids?.get(0)?.name ?: itemView.context.getString(R.string.not_specified)
                        child2Name.text =
                            userData.kids?.get(1)?.name ?: itemView.context.getString(R.string.not_specified)
                    }
                }
            }
        }
    }

    /**
     * Row for a user whose response is required; its visible parts depend most on the filter,
     * showing presence, message, extra participants, cancellation time or a remind button.
     */
    inner class RequiredUserDataViewHolder(val binding: EventsOverviewRequiresResponseUserDataItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { clickedCard(getItem(it)) }
            }
            binding.remindButton.setOnClickListener {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { clickedRemind(getItem(it)) }
            }
        }

        fun bind(item: OverviewListItem, isUser: Boolean) {
            with(binding) {
                // Every optional view is first reset to hidden, because a recycled holder may
                // still show views set by a row bound under another filter; the filter setup below
                // turns on only what it needs.
                childIcon.visibility = View.GONE
                messageIcon.visibility = View.GONE
                messageButton.visibility = View.GONE
                messageTv.visibility = View.GONE
                remindButton.visibility = View.GONE
                usersPlusCounter.visibility = View.INVISIBLE
                responseStatusContainer.visibility = View.GONE
                responseStatusHeader.visibility = View.GONE
                responseStatusTime.visibility = View.GONE

                image.setProfileImage(item.requireResponseUserData?.thumbnail)
                nameTv.text = item.requireResponseUserData?.name ?: ""
                // Unlike the no-response row, the button is never disabled here; only NOT_REPLIED
                // makes it visible at all.
                remindButton.text =
                    itemView.context.getString(if (item.wasReminderSent) R.string.sent else R.string.remind)

                // setupChildren also sets the presence icon image and time text, while
                // setupAccepted decides whether they are visible.
                item.requireResponseUserData?.apply {
                    setupChildren(this, isUser)
                }

                // Any filter other than the four listed, such as ALL, falls back to the accepted
                // layout.
                when (filterOn) {
                    OverviewFilterOnEnum.ACCEPTED -> {
                        item.requireResponseUserData?.apply {
                            setupAccepted(this)
                        }
                    }

                    OverviewFilterOnEnum.DECLINED -> {
                        item.requireResponseUserData?.apply {
                            setupDeclined(this)
                        }
                    }

                    OverviewFilterOnEnum.NOT_REPLIED -> {
                        item.requireResponseUserData?.apply {
                            setupNotReplied(this)
                        }
                    }

                    OverviewFilterOnEnum.HAS_MESSAGE -> {
                        item.requireResponseUserData?.apply {
                            setupHasMessage(this)
                        }
                    }

                    else -> {
                        item.requireResponseUserData?.apply {
                            setupAccepted(this)
                        }
                    }
                }
            }
        }

        /**
         * Accepted layout: the presence icon appears once presence is known as true or false, the
         * presence time once a change time exists, the message icon for a non-blank message, and
         * the plus counter for a non-zero extraParticipants. Example: extraParticipants 2 shows
         * the counter with plus_a_value formatted with "2"; null or 0 leaves it invisible but
         * still taking space.
         */
        private fun setupAccepted(userData: EventRequiresResponseOverviewUserData) {
            with(binding) {
                childIcon.visibility =
                    if (userData.isPresent != null) View.VISIBLE else View.GONE
                presenceTimeLabel.visibility =
                    if (userData.lastPresentChangeAt != null) View.VISIBLE else View.GONE
                messageIcon.visibility =
                    if (userData.message.isNullOrBlank()) View.GONE else View.VISIBLE
                usersPlusCounter.visibility =
                    if ((userData.extraParticipants ?: 0) != 0) View.VISIBLE else View.INVISIBLE
                usersPlusCounter.text =
                    itemView.context.getString(R.string.plus_a_value, userData.extraParticipants.toString())
            }
        }

        /**
         * All three status views use the same cancelledAt check, so a declined user without a
         * cancellation time shows no status at all; the time view gets the date in yyyy-MM-dd
         * form.
         */
        private fun setupDeclined(userData: EventRequiresResponseOverviewUserData) {
            with(binding) {
                responseStatusContainer.visibility =
                    if (userData.cancelledAt != null) View.VISIBLE else View.GONE
                responseStatusHeader.visibility =
                    if (userData.cancelledAt != null) View.VISIBLE else View.GONE
                responseStatusTime.visibility =
                    if (userData.cancelledAt != null) View.VISIBLE else View.GONE
                responseStatusTime.text = userData.cancelledAt?.format(dateFormat)
            }
        }

        /**
         * Only the remind button is turned on; every other view keeps the hidden state set at the
         * start of bind.
         */
        private fun setupNotReplied(userData: EventRequiresResponseOverviewUserData) {
            with(binding) {
                remindButton.visibility = View.VISIBLE
            }
        }

        /**
         * Message layout: icon and text appear together for a non-blank message, and the
         * extra-participants counter works the same as in the accepted layout.
         */
        private fun setupHasMessage(userData: EventRequiresResponseOverviewUserData) {
            with(binding) {
                messageIcon.visibility =
                    if (userData.message.isNullOrBlank()) View.GONE else View.VISIBLE
                messageTv.visibility =
                    if (userData.message.isNullOrBlank()) View.GONE else View.VISIBLE
                messageTv.text = userData.message ?: ""
                usersPlusCounter.visibility =
                    if ((userData.extraParticipants ?: 0) != 0) View.VISIBLE else View.INVISIBLE
                usersPlusCounter.text =
                    itemView.context.getString(R.string.plus_a_value, userData.extraParticipants.toString())
            }
        }

        /**
         * isUser selects kids as the names to show and otherwise relatives; a null name shows as
         * empty text in kids, but as not_specified in relatives.
         */
        private fun setupChildren(userData: EventRequiresResponseOverviewUserData, isUser: Boolean) {
            with(binding) {
                childIcon.apply {
                    // Presence has three states, each with its own drawable; null means no
                    // presence is recorded, and setupAccepted hides the icon in that case.
                    when (userData.isPresent) {
                        true -> setImageResource(R.drawable.child_reaching_green_forrest_sharp_solid)
                        false -> setImageResource(R.drawable.child_pink_fluff_sharp_solid)
                        null -> setImageResource(R.drawable.child_grey_120_solid)
                    }
                }

                // Formatted as HH:mm, so a change at 14:05 shows "14:05"; a null time gives empty
                // text.
                presenceTimeLabel.text = userData.lastPresentChangeAt?.format(timeFormatter) ?: ""
                // The same size-minus-two count as in the no-response row, taken from whichever
                // list isUser selects; for example, four relatives give "2". It becomes visible
                // only for three or more entries.
                childExtraCount.text =
                    itemView.context.getString(
                        R.string.plus_a_value, if (isUser) ((userData.kids
                            ?: listOf()).size - 2).toString() else ((userData.relatives
                            ?: listOf()).size - 2).toString()
                    )

                // With fewer than three entries the extra count is INVISIBLE rather than GONE, so
                // it keeps its space in this layout, unlike the no-response row.
                val relations: List<KidRelation> = if (isUser) userData.kids ?: listOf() else userData.relatives ?: listOf()
                when (relations.size) {
                    0 -> {
                        child1Name.visibility = View.GONE
                        child2Name.visibility = View.GONE
                        childExtraCount.visibility = View.INVISIBLE
                    }

                    1 -> {
                        child1Name.visibility = View.VISIBLE
                        child2Name.visibility = View.GONE
                        childExtraCount.visibility = View.INVISIBLE
                        child1Name.text =
                            if (isUser) {
                                userData.kids?.get(0)?.name ?: ""
                            } else {
                                userData.relatives?.get(0)?.name ?: itemView.context.getString(R.string.not_specified)
                            }
                    }

                    2 -> {
                        child1Name.visibility = View.VISIBLE
                        child2Name.visibility = View.VISIBLE
                        childExtraCount.visibility = View.INVISIBLE
                        child1Name.text =
                            if (isUser) {
                                userData.kids?.get(0)?.name ?: ""
                            } else {
                                userData.relatives?.get(0)?.name ?: itemView.context.getString(R.string.not_specified)
                            }
                        child2Name.text =
                            if (isUser) {
                                userData.kids?.get(1)?.name ?: ""
                            } else {
                                userData.relatives?.get(1)?.name ?: itemView.context.getString(R.string.not_specified)
                            }
                    }

                    else -> {
                        child1Name.visibility = View.VISIBLE
                        child2Name.visibility = View.VISIBLE
                        childExtraCount.visibility = View.VISIBLE
                        child1Name.text =
                            if (isUser) {
                                userData.kids?.get(0)?.name ?: ""
                            } else {
                                userData.relatives?.get(0)?.name ?: itemView.context.getString(R.string.not_specified)
                            }
                        child2Name.text =
                            if (isUser) {
                                userData.kids?.get(1)?.name ?: ""
                            } else {
                                userData.relatives?.get(1)?.name ?: itemView.context.getString(R.string.not_specified)
                            }
                    }
                }
            }
        }
    }

    /**
     * Header row with no click handling: the department name and dataCountMax formatted through
     * parentheses_value.
     */
    inner class HeaderViewHolder(val binding: EventsOverviewHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(header: OverviewListItem.Header) {
            with(this.binding) {
                departmentName.text = header.departmentName
                userDataCount.text = itemView.context.getString(R.string.parentheses_value, header.dataCountMax)
            }
        }

    }

    /**
     * Named the same as the library class, so the supertype is written fully qualified;
     * ListAdapter runs these checks on a background thread to work out changes between submitted
     * lists.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<OverviewListItem>() {
        override fun areItemsTheSame(oldItem: OverviewListItem, newItem: OverviewListItem): Boolean {
            // Identity is the id alone, so a row whose id survives a submit is kept, and possibly
            // moved or rebound, rather than removed and inserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: OverviewListItem, newItem: OverviewListItem
        ): Boolean {
            // In Kotlin a null record hashes to 0, so for two header items both user-data checks
            // pass and only wasReminderSent and the two counts decide whether the header is
            // rebound.
            return (oldItem.noResponseUserData.hashCode() == newItem.noResponseUserData.hashCode()
                    && oldItem.requireResponseUserData.hashCode() == newItem.requireResponseUserData.hashCode()
                    && oldItem.wasReminderSent == newItem.wasReminderSent
                    && oldItem.dataCount == newItem.dataCount && oldItem.dataCountMax == newItem.dataCountMax)
        }

    }
}
