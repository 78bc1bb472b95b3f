package events.screens.type_info_important_meeting_and_activity.create

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import model.TagJson
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsTagItemBinding

/**
 * Shows each tag as a card and keeps no selection of its own: the checked look comes from
 * selectedTag, and a click only passes the tag to callback.
 */
class TagSelectAdapter(
    val scope: CoroutineScope,
    val selectedTag: StateFlow<TagJson?>,
    val callback: (tag: TagJson) -> Unit,
) : ListAdapter<TagJson, TagSelectAdapter.TagViewHolder>(DiffUtil()) {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val binding = EventsTagItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TagViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
    
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<TagJson>() {
        override fun areItemsTheSame(oldItem: TagJson, newItem: TagJson): Boolean {
            // Items count as the same only when equal, so areContentsTheSame is asked only about
            // pairs that already passed this check.
            return oldItem == newItem
        }
        
        override fun areContentsTheSame(oldItem: TagJson, newItem: TagJson): Boolean {
            return oldItem.hashCode() == newItem.hashCode()
        }
    }
    
    inner class TagViewHolder(val binding: EventsTagItemBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        /**
         * Holds this holder's single live collection of selectedTag, or null while the view is
         * detached.
         */
        private var collectJob: Job? = null
        
        /**
         * Each holder runs its own collector in scope while its view is attached to a window.
         */
        init {
            // Refresh the checked state whenever the selected tag changes
            binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Cancelling first keeps a repeated attach from leaving two collectors writing
                    // to the same card.
                    collectJob?.cancel()
                    collectJob = scope.launch {
                        selectedTag.collectLatest {
                            // A StateFlow hands over its current value at once, so the card is
                            // refreshed as soon as it attaches. Tags are matched by name, so two
                            // tags sharing a name both look checked. The colors come from the
                            // selected tag.
                            setChecked(getSafeItem()?.name == it?.name, it)
                        }
                    }
                }
                
                override fun onViewDetachedFromWindow(v: View) {
                    // Cancelling here stops a detached or recycled view from reacting to later
                    // selection changes.
                    collectJob?.cancel()
                    collectJob = null
                }
            })
            
            binding.tagCardView.cardElevation = 0f
            binding.tagCardView.setOnClickListener {
                // The tag is looked up by position when the click happens, so a list that has
                // shifted since binding still reports the tag now shown.
                val item = getSafeItem()
                if (item != null)
                    callback(item)
            }
            binding.tagCardView.isSelected = false
        }
        val context: Context
            get() = binding.root.context
        
        fun bind(item: TagJson?) {
            // A null item leaves the view showing whatever it held before.
            item ?: return
            binding.tagName.text = item.name
            // A non-null color must parse (for example "#FF0000"), or parseColor throws. A null
            // color falls back to gray.
            binding.tagIcon.setColorFilter(item.color?.let { Color.parseColor(it) } ?: Color.GRAY)
            
            // Applies the current selection at bind time, because the collector only fires on
            // attach or on a change.
            setChecked(getSafeItem()?.name == selectedTag.value?.name, item)
        }
        
        override fun onClick(view: View?) {
            when(view) {
                binding.tagCardView -> {
                    val item = getSafeItem()
                    if (item != null)
                        callback(item)
                }
                else -> {
                }
            }
        }
        
        private fun getSafeItem(): TagJson? {
            val pos = bindingAdapterPosition
            // bindingAdapterPosition is negative (NO_POSITION) when the holder is not bound or its
            // item was just removed, so callers get null instead of a bad getItem index.
            if (pos < 0) {
                return null
            }
            return getItem(pos)
        }
        
        private fun setChecked(checked: Boolean, item: TagJson?) {
            // A checked card takes the tag's color for its stroke, or grey_211 when the tag has
            // none. An unchecked card always uses grey_211.
            binding.tagCardView.strokeColor = (if (checked) (if (item?.color != null) item.color!!.toColorInt() else ContextCompat.getColor(binding.root.context, R.color.grey_211)) else ContextCompat.getColor(binding.root.context, R.color.grey_211))
            binding.tagCardView.setCardBackgroundColor(if (checked) (if (item?.color != null) item.color!!.toColorInt() else ContextCompat.getColor(binding.root.context, R.color.white)) else ContextCompat.getColor(binding.root.context, R.color.white))
            // An alpha of 30 out of 255 turns the checked fill into a faint tint of the tag color,
            // while an unchecked card stays fully opaque.
            binding.tagCardView.background.alpha = if (checked) 30 else 255
        }
    }
}
