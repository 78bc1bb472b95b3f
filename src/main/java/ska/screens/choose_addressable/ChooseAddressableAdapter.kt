/*
 * Shows Addressable items in a RecyclerView and tracks which of them are chosen, following
 * selectorType. The adapter passes itself to each view holder as both click listeners. A tap
 * therefore returns to onChoseAddressableClicked, which updates chosenAddressables or removes the
 * row, then refreshes rows, reports the chosen list to selectedChangeListener and forwards the tap
 * to listener. Rows read their selected state from chosenAddressables when bound, so each change
 * to that list is followed by a notify call.
 */
package ska.screens.choose_addressable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import ska.model.Addressable
import ska.model.OnChooseAddressableselectedChangedListener
import ska.model.OnChoseAddressableClickedListener
import ska.model.OnChoseAddressableItemClickedListener
import ska.model.SelectorType

/**
 * small picks the compact row layout; with SelectorType.None, taps change nothing and are only
 * forwarded to listener.
 */
class ChooseAddressableAdapter<T : Addressable>(val selectorType: SelectorType = SelectorType.None,
    val small: Boolean = false,
    val selectedChangeListener: OnChooseAddressableselectedChangedListener<T>? = null,
    val listener: OnChoseAddressableClickedListener<T>? = null,
    val itemListener: OnChoseAddressableItemClickedListener? = null) :
    RecyclerView.Adapter<ChooseAddressableViewHolder<T>>(), OnChoseAddressableClickedListener<T>,
    OnChoseAddressableItemClickedListener {

    var mData: ArrayList<T> = arrayListOf()
    /**
     * This may hold items absent from mData, because setData, setChosen and selectAll keep or
     * accept chosen items as given.
     */
    var chosenAddressables: ArrayList<T> = arrayListOf()

    init {
        // Stable ids from getItemId let RecyclerView match rows to items across
        // notifyDataSetChanged.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseAddressableViewHolder<T> {
        return ChooseAddressableViewHolder.newInstance(parent,
            if (small) R.layout.choose_addressable_small_item else R.layout.choose_addressable_big_item, this,
            this)
    }

    override fun onBindViewHolder(holder: ChooseAddressableViewHolder<T>, position: Int) {
        holder.bind(mData[position], chosenAddressables.contains(mData[position]))
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of the object id, so an item keeps its id across setData calls.
        return mData[position].getObjectId().hashCode().toLong()
    }

    override fun onChoseAddressableClicked(addressable: T) {
        val isCurrentlySelected = chosenAddressables.contains(addressable)
        val position = mData.indexOf(addressable)

        if (selectorType != SelectorType.None) {
            when {
                // A tap on a chosen item only unchooses it, whatever the selector type, so in
                // Remove mode such an item is not removed.
                isCurrentlySelected -> chosenAddressables.remove(addressable)
                selectorType == SelectorType.Remove -> {
                    mData.remove(addressable)
                }
                selectorType == SelectorType.Multi -> {
                    chosenAddressables.add(addressable)
                    notifyItemChanged(position)
                }
                selectorType == SelectorType.Single -> {
                    // Single keeps at most one entry: with [A] chosen, tapping B gives [B], and
                    // the full refresh clears A's circle.
                    if (chosenAddressables.isEmpty()) {
                        chosenAddressables.add(addressable)
                    } else {
                        chosenAddressables[0] = addressable
                    }
                    notifyDataSetChanged()
                }
            }

            // Only an unchosen tap in Remove mode deleted a row; position was taken before the
            // removal.
            if (selectorType == SelectorType.Remove && !isCurrentlySelected) {
                notifyItemRemoved(position)
            } else {
                notifyItemChanged(position)
            }
            selectedChangeListener?.onChooseAddressableSelectedChanged(chosenAddressables)
        }
        listener?.onChoseAddressableClicked(addressable)
    }

    /**
     * The default is evaluated before chosenAddressables is replaced, so omitting chosen keeps the
     * current selection; the listener hears only a non-empty one.
     */
    fun setData(data: List<T>, chosen: List<T> = chosenAddressables) {
        mData = arrayListOf()
        mData.addAll(data)

        chosenAddressables = arrayListOf()
        chosenAddressables.addAll(chosen)

        if (chosen.isNotEmpty()) {
            selectedChangeListener?.onChooseAddressableSelectedChanged(chosenAddressables)
        }

        notifyDataSetChanged()
    }

    fun setChosen(chosen: List<T>) {
        chosenAddressables = arrayListOf()
        chosenAddressables.addAll(chosen)

        selectedChangeListener?.onChooseAddressableSelectedChanged(chosenAddressables)

        notifyDataSetChanged()
    }

    override fun onItemViewClicked() {
        itemListener?.onItemViewClicked()
    }

    // Toggles between choosing every item and unchoosing all current items
    fun selectAll() {
        // With data [A,B] and chosen [A], addAll gives [A,A,B] and distinct makes [A,B]; when all
        // are chosen only data items are removed, so other chosen items stay.
        chosenAddressables = if (allChosen()) {
            chosenAddressables.removeAll(mData)
            chosenAddressables
        } else {
            chosenAddressables.addAll(mData)
            chosenAddressables.distinct().toMutableList() as ArrayList<T>
        }

        selectedChangeListener?.onChooseAddressableSelectedChanged(chosenAddressables)

        notifyDataSetChanged()
    }

    fun allChosen(): Boolean {
        // all is true on an empty list, so selectAll with no data takes the unchoose branch.
        return mData.all { chosenAddressables.contains(it) }
    }
}
