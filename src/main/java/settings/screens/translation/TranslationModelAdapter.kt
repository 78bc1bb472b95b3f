/*
 * Shows translation models as cards in a RecyclerView and reports taps back through the
 * constructor callback. Each holder turns a click on its card or delete icon into a position and
 * an action. The adapter maps that position back to the current item and only then calls
 * itemCallback with it. bind decides which check, label, delete icon, progress bar and download
 * icon appear from the item's status and isSelected alone. The nested DiffUtil lets ListAdapter
 * match items by name and decide which rows to rebind.
 */
package settings.screens.translation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderTranslationModelBinding
import settings.screens.translation.TranslationModelView.Status.*
import util.getDp

class TranslationModelAdapter(private val itemCallback: (model: TranslationModelView, action: TranslationItemClickAction) -> Unit) :
    ListAdapter<TranslationModelView, TranslationModelAdapter.TranslationModelViewHolder>(DiffUtil()) {

    /**
     * A click can arrive while the holder has no adapter position, for example while its item is
     * being removed; RecyclerView then reports NO_POSITION (-1), and the guard keeps that value
     * away from getItem.
     */
    private fun itemPositionCallback(position: Int, action: TranslationItemClickAction) {
        if (position >= 0) {
            getItem(position)?.also {
                itemCallback(it, action)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TranslationModelViewHolder {
        // Holders get the adapter's position handler rather than an item, so the item is looked up
        // at click time from the current list.
        return TranslationModelViewHolder.newInstance(parent, ::itemPositionCallback)
    }

    override fun onBindViewHolder(holder: TranslationModelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class TranslationModelViewHolder(val binding: ViewholderTranslationModelBinding,
                                     val callback: (position: Int, action: TranslationItemClickAction) -> Unit) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * The holder itself is the single listener for both views, and onClick tells them apart by
         * identity.
         */
        init {
            binding.card.setOnClickListener(this)
            binding.deleteIcon.setOnClickListener(this)
        }

        private val context: Context
            get() = binding.root.context

        override fun onClick(v: View) {
            when (v) {
                // bindingAdapterPosition is read when the click happens, so it follows any moves
                // made since bind.
                binding.card -> callback(bindingAdapterPosition, TranslationItemClickAction.SELECT)
                binding.deleteIcon -> callback(bindingAdapterPosition, TranslationItemClickAction.DELETE)
            }
        }

        fun bind(item: TranslationModelView) {
            binding.apply {
                name.text = item.name
                // Only the default and downloaded models can be selected
                selectedCheck.visibility = if (item.status == Default || item.status == Downloaded) VISIBLE else GONE
                selectedCheck.isChecked = item.isSelected
                // Translation explanations
                card.strokeWidth = if (item.isSelected) selectedStrokeWidth else 0
                explanationLabel.visibility = VISIBLE
                // For example, a Recommended item gets the recommended-model text with its name
                // and keeps its check hidden.
                explanationLabel.text = when (item.status) {
                    Default     -> context.getString(R.string.translation_setting_english_default_model)
                    Recommended -> context.getString(R.string.translation_setting_language_recommended_model, item.name)
                    Downloaded  -> context.getString(R.string.translation_setting_language_translate_to, item.name)
                    Downloading -> context.getString(R.string.translation_setting_download_language)
                    Add         -> {
                        // Add has no explanation, so this overrides the VISIBLE set just above and
                        // leaves the label empty.
                        explanationLabel.visibility = GONE
                        ""
                    }
                }
                // Delete image
                deleteIcon.visibility = if (item.status == Downloaded) VISIBLE else GONE
                // Download progress <--> download icon
                progress.visibility     = if (item.status == Downloading) VISIBLE else GONE
                // Downloaded, Downloading, Add and Recommended each show exactly one of the delete
                // icon, progress and download icon; Default shows none of them.
                downloadIcon.visibility = if (item.status == Add || item.status == Recommended) VISIBLE else GONE
            }
        }

        companion object {

            /**
             * Despite its name, deleteCallback receives both SELECT and DELETE clicks.
             */
            fun newInstance(parent: ViewGroup,
                            deleteCallback: (position: Int, action: TranslationItemClickAction) -> Unit
            ): TranslationModelViewHolder {
                val binding = ViewholderTranslationModelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return TranslationModelViewHolder(binding, deleteCallback)
            }

            /**
             * Kept in the companion, so it is computed once and shared by every holder; bind uses
             * it as the selected card's stroke width.
             */
            private val selectedStrokeWidth = getDp(1)
        }
    }

    class DiffUtil : ItemCallback<TranslationModelView>() {
        /**
         * The name is the identity, so two entries with the same name count as one item that moved
         * or changed.
         */
        override fun areItemsTheSame(oldItem: TranslationModelView,
                                     newItem: TranslationModelView) =
            oldItem.name == newItem.name

        /**
         * Only status and isSelected decide whether a matched row is rebound.
         */
        override fun areContentsTheSame(oldItem: TranslationModelView,
                                        newItem: TranslationModelView) =
            oldItem.status == newItem.status && oldItem.isSelected == newItem.isSelected
    }
}
