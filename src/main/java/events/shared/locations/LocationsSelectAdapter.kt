/*
 * Shows LocationData items as selectable cards, each with a radio button and an icon and name
 * tinted with the location type's colour. The selection lives in an external StateFlow: each row
 * collects it while attached to a window and restyles itself, and bind also sets the state once
 * from the flow's current value. Tapping a row only passes its item to the callback. Rows look up
 * their item by current adapter position, so a row with no valid position finds no item, and a tap
 * on it does nothing.
 */
package events.shared.locations

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import model.Location
import model.LocationData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsGeoLocationListItemBinding
import util.getColorCompat
import util.getDp
import util.setTint

class LocationsSelectAdapter(
    val scope: CoroutineScope,
    val selected: StateFlow<LocationData?>,
    val callback: (LocationData?) -> Unit,
) : ListAdapter<LocationData, LocationsSelectAdapter.GeoLocationsViewHolder>(DiffUtil()) {

    /**
     * Items count as the same only when equal. Contents are compared by hash code, so two items
     * with equal hashes are treated as unchanged and are not rebound.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<LocationData>() {
        override fun areItemsTheSame(oldItem: LocationData, newItem: LocationData) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: LocationData, newItem: LocationData) =
            oldItem.hashCode() == newItem.hashCode()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): GeoLocationsViewHolder = GeoLocationsViewHolder(
        EventsGeoLocationListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ),
    )

    override fun onBindViewHolder(holder: GeoLocationsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class GeoLocationsViewHolder(
        val binding: EventsGeoLocationListItemBinding
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        val context: Context get() = binding.root.context
        private var collectJob: Job? = null

        init {
            // Keep the checked state in sync with the current selection while the row is attached
            binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // Any earlier collector is cancelled first, so repeated attaches never leave two
                // collectors restyling the same row.
                override fun onViewAttachedToWindow(v: View) {
                    collectJob?.cancel()
                    collectJob = scope.launch {
                        selected.collectLatest {
                            // collectLatest drops an update still in progress when a newer
                            // selection arrives. A row without a position gets a null type and
                            // false.
                            setChecked(getSafeItem()?.type, getSafeItem() == it)
                        }
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    collectJob?.cancel()
                    collectJob = null
                }
            })
            binding.root.setOnClickListener {
                getSafeItem()?.let { callback(it) }
            }
            binding.locationRadioButton.visibility = View.VISIBLE
            // The radio button only shows state; taps go to the card's own listener.
            binding.locationRadioButton.isClickable = false
            binding.locationMoveIcon.visibility = View.GONE
        }

        fun bind(item: LocationData?) {
            item?.let {
                binding.locationName.text = it.name
                binding.icon.setImageResource(it.type.iconRes)
                binding.icon.setTint(it.type.colorRes)
                ColorStateList.valueOf(binding.root.context.getColorCompat(it.type.colorRes))
                    .let { color ->
                        TextViewCompat.setCompoundDrawableTintList(
                            binding.locationRadioButton,
                            color
                        )
                    }
                // Sets the state at bind time because the collector only starts on attach, and a
                // row can be rebound while it stays attached.
                setChecked(item.type, getSafeItem() == selected.value)
            }
        }

        /**
         * Forwards taps on the card to the callback with the row's current item; taps on other
         * views are ignored.
         */
        override fun onClick(v: View?) {

            when(v) {
                binding.root -> getSafeItem()?.let { callback(it) }
                else -> {}
            }
        }

        private fun getSafeItem(): LocationData? {
            // The position is negative when the holder is not bound to a position in this adapter.
            val safePosition = bindingAdapterPosition
            return if (safePosition < 0) null else getItem(safePosition)
        }

        private fun setChecked(type: Location.Type?, checked: Boolean) {
            // A checked card lies flat with a 1 dp stroke; an unchecked card has elevation 4 and
            // no stroke. With a null type the stroke colour is left as it was.
            binding.root.cardElevation = if (checked) 0F else 4F
            binding.root.strokeWidth = if (checked) getDp(1) else 0
            binding.locationRadioButton.isChecked = checked

            type?.let {
                binding.root.setStrokeColor(
                    binding.root.context.getColorCompat(
                        if (checked) it.colorRes else R.color.grey_211
                    )
                )
            }
        }
    }
}
