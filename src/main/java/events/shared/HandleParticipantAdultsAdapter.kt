/*
 * Displays event participants in a RecyclerView as department header rows followed by one card per
 * adult. Each card shows their children or relatives, their presence and reply state, and a
 * selection look that depends on the current activities menu mode. `updateAdapter` stores that
 * mode and then submits the list. `ListAdapter` diffs the new list with the nested `DiffUtil`
 * callback, `getItemViewType` picks the holder kind, and `onBindViewHolder` hands each holder its
 * item. Cards read the shared `optionActivitiesMenu` during binding, so the mode has to be set
 * before the list is submitted. Taps on cards and on header buttons are passed back through the
 * two constructor callbacks.
 */
package events.shared

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewListItem
import java.time.format.DateTimeFormatter
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsOverviewRequiresResponseUserDataItemBinding
import se.weltalor.android.tyra.databinding.EventsParticipantsHeaderItemBinding
import util.getColorCompat
import util.setProfileImage

class HandleParticipantAdultsAdapter(
	val clickedCard: (OverviewListItem) -> Unit,
	val clickedSelectAll: (OverviewListItem) -> Unit,
) : ListAdapter<OverviewListItem, RecyclerView.ViewHolder>(DiffUtil()) {

	private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

	/**
	 * Current menu mode, starting as Close; every card bind reads it to pick stroke colour, icons
	 * and which timestamp to show.
	 */
	private var optionActivitiesMenu: EventOptionActivitiesMenu = EventOptionActivitiesMenu.Close

	/**
	 * The mode is assigned before `submitList` so that rows rebound by this diff draw with the new
	 * mode. Rows whose items compare equal are not rebound by this call.
	 */
	fun updateAdapter(optionMenu: EventOptionActivitiesMenu, listItems: List<OverviewListItem>) {
		optionActivitiesMenu = optionMenu
		submitList(listItems)
	}

	/**
	 * Every item that is not a `Header` maps to the user-data card type.
	 */
	override fun getItemViewType(position: Int): Int = when (getItem(position)) {
		is OverviewListItem.Header -> HEADER
		is OverviewListItem.RequiredResponseUserData -> REQUIRED_USER_DATA
		else -> REQUIRED_USER_DATA
	}

	/**
	 * Views are inflated with attachToRoot false because RecyclerView attaches item views itself.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			REQUIRED_USER_DATA -> {
				EventsOverviewRequiresResponseUserDataItemBinding.inflate(
					LayoutInflater.from(parent.context),
					parent,
					false
				)
					.let { RequiredUserDataViewHolder(it) }
			}
			HEADER -> {
				EventsParticipantsHeaderItemBinding.inflate(
					LayoutInflater.from(parent.context),
					parent,
					false,
				)
					.let { HeaderViewHolder(it) }
			}
			else -> throw ClassCastException("Unknown viewType $viewType")
		}
	}

	/**
	 * The header cast holds because a `HeaderViewHolder` is only created for positions whose item
	 * is a `Header`.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is HeaderViewHolder) {
			val header = getItem(position) as OverviewListItem.Header
			holder.bind(header)
		} else if (holder is RequiredUserDataViewHolder) {
			val item = getItem(position)
			// When there is no user data, `isUser` falls back to false, so `setupChildren` would
			// list relatives rather than kids.
			val isUser = item.requireResponseUserData?.isUser ?: false
			holder.bind(item, isUser)
		}
	}

	inner class HeaderViewHolder(val binding: EventsParticipantsHeaderItemBinding) :
		RecyclerView.ViewHolder(binding.root) {

		fun bind(header: OverviewListItem.Header) {
			with(binding) {
				departmentName.text = header.departmentName
				selectedCount.text = root.context.getString(R.string.parentheses_value_of_value, header.dataCount, header.dataCountMax)
				// The label toggles on a full selection: with `dataCount` 5 and `dataCountMax` 5
				// it offers uncheck-all, and with 3 of 5 it offers mark-all.
				selectAllButton.text = root.context.getString(
					if (header.dataCount == header.dataCountMax)
						R.string.event_filter_uncheck_all
					else
						R.string.event_filter_mark_all
				)
			}
		}

		init {
			binding.selectAllButton.setOnClickListener {
				// `NO_POSITION` is skipped so a tap landing during a layout change does not look
				// up a stale or removed item.
				bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { clickedSelectAll(getItem(it)) }
			}
		}
	}

	inner class RequiredUserDataViewHolder(val binding: EventsOverviewRequiresResponseUserDataItemBinding) :
		RecyclerView.ViewHolder(binding.root) {

		init {
			binding.root.setOnClickListener {
				bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { clickedCard(getItem(it)) }
			}
		}

		fun bind(item: OverviewListItem, isUser: Boolean) {
			with(binding) {
				// Holders are recycled, so every optional view is hidden first to keep a previous
				// row's state from showing on this one.
				childIcon.isVisible = false
				messageIcon.isVisible = false
				child1Name.isVisible = false
				child2Name.isVisible = false
				childExtraCount.isInvisible = true
				presenceTimeLabel.isVisible = false
				usersPlusCounter.isInvisible = true

				messageButton.isVisible = false
				messageTv.isVisible = false
				remindButton.isVisible = false
				responseStatusContainer.isVisible = false
				responseStatusHeader.isVisible = false
				responseStatusTime.isVisible = false

				image.setProfileImage(item.requireResponseUserData?.thumbnail)
				nameTv.text = item.requireResponseUserData?.name.orEmpty()
				remindButton.text =
					root.context.getString(if (item.wasReminderSent) R.string.sent else R.string.remind)
				// `setupChildren` runs before `setupAccepted`, and the selection logic below runs
				// last. Later assignments to `childIcon` visibility and image replace earlier
				// ones.
				item.requireResponseUserData?.let { setupChildren(it, isUser) }
				item.requireResponseUserData?.let { setupAccepted(it) }

				// A selected card in Remove mode gets the red border. A selected card in any other
				// mode uses that mode's `colorRes`, and an unselected card is grey.
				val strokeColor = if (
					optionActivitiesMenu == EventOptionActivitiesMenu.Remove
					&& item.wasSelected
				) {
					R.color.red_absence
				} else if (item.wasSelected) {
					optionActivitiesMenu.colorRes
				} else {
					R.color.grey_211
				}
				root.strokeColor = root.context.getColorCompat(strokeColor)
				root.strokeWidth = if (item.wasSelected) 2 else 1

				// This is the final word on `childIcon` visibility: it shows only for a selected
				// card in Present or Left mode, whatever `setupAccepted` decided.
				childIcon.isVisible =
					optionActivitiesMenu == EventOptionActivitiesMenu.Present && item.wasSelected || optionActivitiesMenu == EventOptionActivitiesMenu.Left && item.wasSelected
				// This replaces the presence-based image set in `setupChildren`: green in Present
				// mode, pink otherwise.
				childIcon.setImageResource(
					if (optionActivitiesMenu == EventOptionActivitiesMenu.Present)
						R.drawable.child_green_forrest_solid
					else
						R.drawable.child_pink_fluff_solid
				)

				// The check icon appears only for a selected card in one of these four modes. The
				// `when` below gives each of them its own colour.
				checkIcon.isVisible = optionActivitiesMenu in listOf(
					EventOptionActivitiesMenu.Count,
					EventOptionActivitiesMenu.Add,
					EventOptionActivitiesMenu.AddAndPresent,
					EventOptionActivitiesMenu.Remove,
				) && item.wasSelected

				checkIcon.setImageResource(
					when (optionActivitiesMenu) {
						EventOptionActivitiesMenu.Count -> R.drawable.check_circle_purple_child_solid
						EventOptionActivitiesMenu.Add -> R.drawable.check_circle_blue_dark_solid
						EventOptionActivitiesMenu.AddAndPresent -> R.drawable.check_circle_autumn_pumpkin_solid
						EventOptionActivitiesMenu.Remove -> R.drawable.check_circle_red_absence_solid
						else -> R.drawable.check_circle_blue_dark_solid
					}
				)

			}
		}

		private fun setupAccepted(userData: EventRequiresResponseOverviewUserData) {
			with(binding) {
				childIcon.isVisible = userData.isPresent != null
				// Visibility follows the same mode split as the label text in `setupChildren`, so
				// the label is shown only when the matching timestamp exists.
				presenceTimeLabel.isVisible =
					when (optionActivitiesMenu) {
						EventOptionActivitiesMenu.Count -> {
							userData.lastCountedAt != null
						}
						EventOptionActivitiesMenu.Present,
						EventOptionActivitiesMenu.Left -> {
							userData.lastPresentChangeAt != null
						}
						else -> false
					}

				messageIcon.isVisible = userData.message?.isNotBlank() ?: false
				// `isInvisible` keeps the counter's layout space. A null or zero count hides it,
				// and for example 3 extra participants fills the `plus_a_value` string with "3".
				usersPlusCounter.isInvisible = userData.extraParticipants == null
						|| userData.extraParticipants == 0
				usersPlusCounter.text = root.context.getString(
					R.string.plus_a_value,
					userData.extraParticipants.toString()
				)
			}
		}

		private fun setupChildren(userData: EventRequiresResponseOverviewUserData, isUser: Boolean) {
			with(binding) {

				// icon
				childIcon.setImageResource(
					when {
						// `isPresent` is three-state: true, false, or null when presence is
						// unknown, each with its own icon.
						userData.isPresent == true -> R.drawable.child_reaching_green_forrest_sharp_solid
						userData.isPresent == false -> R.drawable.child_pink_fluff_sharp_solid
						else -> R.drawable.child_grey_120_solid
					}
				)

				// time
				presenceTimeLabel.text = when (optionActivitiesMenu) {
					EventOptionActivitiesMenu.Count -> {
						userData.lastCountedAt?.format(timeFormatter).orEmpty()
					}
					EventOptionActivitiesMenu.Present,
					EventOptionActivitiesMenu.Left -> {
						userData.lastPresentChangeAt?.format(timeFormatter).orEmpty()
					}
					else -> ""
				}

				// extra children text
				val kidSize = if (isUser) {
					userData.kids.orEmpty().size
				} else {
					userData.relatives.orEmpty().size
				}

				// The text is set even for two or fewer entries, where the value is zero or
				// negative. In those cases the branches below keep `childExtraCount` invisible.
				childExtraCount.text = root.context.getString(
					R.string.plus_a_value,
					(kidSize - 2).toString()
				)

				val childList = if (isUser) {
					userData.kids.orEmpty()
				} else {
					userData.relatives.orEmpty()
				}

				when {
					childList.isEmpty() -> {
						child1Name.isVisible = false
						child2Name.isVisible = false
						childExtraCount.isInvisible = true
					}
					childList.size == 1 -> {
						child1Name.isVisible = true
						child2Name.isVisible = false
						childExtraCount.isInvisible = true
						// For relatives a missing name falls back to `not_specified`. For kids the
						// name is used as it is, even when it is null.
						child1Name.text = if (isUser) {
							userData.kids?.get(0)?.name
						} else {
							userData.relatives?.get(0)?.name ?: root.context.getString(R.string.not_specified)
						}
					}
					childList.size == 2 -> {
						child1Name.isVisible = true
						child2Name.isVisible = true
						childExtraCount.isInvisible = true
						child1Name.text = if (isUser) {
							userData.kids?.get(0)?.name
						} else {
							userData.relatives?.get(0)?.name ?: root.context.getString(R.string.not_specified)
						}
						child2Name.text = if (isUser) {
							userData.kids?.get(1)?.name
						} else {
							userData.relatives?.get(1)?.name ?: root.context.getString(R.string.not_specified)
						}
					}
					// More than two entries shows the first two names plus the extra count
					// computed above.
					childList.size > 2 -> {
						child1Name.isVisible = true
						child2Name.isVisible = true
						childExtraCount.isInvisible = false
						child1Name.text = if (isUser) {
							userData.kids?.get(0)?.name
						} else {
							userData.relatives?.get(0)?.name ?: root.context.getString(R.string.not_specified)
						}
						child2Name.text = if (isUser) {
							userData.kids?.get(1)?.name
						} else {
							userData.relatives?.get(1)?.name ?: root.context.getString(R.string.not_specified)
						}
					}

				}
			}
		}
	}

	companion object {
		/**
		 * Negative constants serve as view-type ids. Only `HEADER` is visible outside the adapter.
		 */
		const val HEADER = -1
		private const val REQUIRED_USER_DATA = -3
	}

	class DiffUtil : ItemCallback<OverviewListItem>() {

		/**
		 * Rows keep their identity by `participantId`, so a changed participant is animated as an
		 * update rather than a remove and insert.
		 */
		override fun areItemsTheSame(oldItem: OverviewListItem, newItem: OverviewListItem): Boolean =
			oldItem.participantId == newItem.participantId

		/**
		 * The field-by-field checks end with full equality of the two items, so contents match
		 * only when `oldItem == newItem` also holds.
		 */
		override fun areContentsTheSame(oldItem: OverviewListItem, newItem: OverviewListItem): Boolean =
			oldItem.noResponseUserData.hashCode() == newItem.noResponseUserData.hashCode() &&
					oldItem.requireResponseUserData.hashCode() == newItem.requireResponseUserData.hashCode() &&
					oldItem.departmentName == newItem.departmentName &&
					oldItem.wasReminderSent == newItem.wasReminderSent &&
					oldItem.dataCount == newItem.dataCount &&
					oldItem.dataCountMax == newItem.dataCountMax &&
					oldItem.wasSelected == newItem.wasSelected &&
					oldItem == newItem
	}
}
