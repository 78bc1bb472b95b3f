/*
 * Shows a list of blog documents, each paired with a selected flag, and reports taps back through
 * a callback. The adapter compares the pairs with ParseObjectSelectedDiffUtil and builds holders
 * through newViewHolderInstance. Each holder's bind fills in the title, content, date, thumbnail
 * and selection state. Taps on the card or radio button pass false to the callback, and taps on
 * the thumbnail or its "+n" badge pass true. The selection display only mirrors the Boolean in the
 * submitted list.
 */
package documentation.export

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.DiffUtil.ParseObjectSelectedDiffUtil
import java.time.format.DateTimeFormatter
import model.BlogDoc
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderBlogPortIndividualSelectBinding
import util.getDp
import util.loadImage
import util.toLocalDate

/**
 * The callback receives the tapped document and whether the tap landed on the media area.
 */
class BlogPortIndividualSelectAdapter(
    val callback: (BlogDoc, Boolean) -> Unit
) : ListAdapter<Pair<BlogDoc, Boolean>, BlogPortIndividualSelectAdapter.BlogPortIndividualSelectViewHolder>(ParseObjectSelectedDiffUtil()) {

    /**
     * With no locale given, "MMM" formats the abbreviated month name in the default locale.
     */
    private val monthFormatter = DateTimeFormatter.ofPattern("MMM")
    /**
     * Computed once per adapter and used as the card stroke only when the item is selected.
     */
    private val selectedStrokeWidth = getDp(2)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogPortIndividualSelectViewHolder {
        return newViewHolderInstance(parent)
    }

    override fun onBindViewHolder(holder: BlogPortIndividualSelectViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class BlogPortIndividualSelectViewHolder(val binding: ViewholderBlogPortIndividualSelectBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.blogPortCard.setOnClickListener(this)

            binding.radioButton.setOnClickListener(this)

            binding.image.setOnClickListener(this)
            binding.imageMore.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (v == binding.blogPortCard || v == binding.radioButton) {
                getSafeItem()?.let { item ->
                    callback(item, false)
                }
            } else if (v == binding.image || v == binding.imageMore) {
                getSafeItem()?.let { item ->
                    callback(item, true)
                }
            }
        }

        private fun getSafeItem(): BlogDoc? {
            // The position is negative while the holder is not bound to an adapter item, so a tap
            // in that window is ignored rather than reading an invalid index.
            val position = bindingAdapterPosition
            if (position < 0) return null
            return getItem(position)?.first
        }

        fun bind(data: Pair<BlogDoc, Boolean>?) {
            data ?: return

            val (item, isSelected) = data

            binding.title.text = item.title
            binding.title.isVisible = !item.title.isNullOrBlank()

            binding.content.text = item.content
            binding.content.isVisible = !item.content.isNullOrBlank()

            // The date falls back from event date to publish date to creation time, so a post with
            // no event date but a publish date shows the publish date.
            val date = item.eventDate ?: item.publishLocalDate ?: item.createdAt.toLocalDate()

            binding.date.header.text = monthFormatter.format(date)
            binding.date.main.text = "${date.dayOfMonth}"

            binding.year.text = "${date.year}"

            if (item.media.isNotEmpty()) {
                // With three media items the badge reads "+2", and with one it stays hidden even
                // though its text is still set.
                binding.imageMore.isVisible = item.media.size > 1
                binding.imageMore.text = "+${item.media.size - 1}"

                // Prefer a plain image, otherwise fall back to the first video
                val media = item.media.firstOrNull { !it.isAudio && !it.isVideo } ?: item.media.firstOrNull { it.isVideo }

                // When no plain image or video exists, as in audio-only posts, media is null and
                // the audio wave drawable is set instead.
                media?.let {
                    binding.image.loadImage(media.image?.url, R.color.background, null, missingImagePlaceHolder = android.R.color.transparent)
                } ?: binding.image.setImageResource(R.drawable.audio_wave_padding_colored)

                binding.image.isVisible = true
            } else {
                binding.image.isVisible = false
                binding.imageMore.isVisible = false
            }

            // Applied on every bind so a recycled holder never keeps the previous item's stroke or
            // checked state.
            setChecked(isSelected)
        }

        private fun setChecked(isChecked: Boolean) {
            binding.blogPortCard.strokeWidth = if (isChecked) selectedStrokeWidth else 0
            binding.radioButton.isChecked = isChecked
        }
    }

    fun newViewHolderInstance(parent: ViewGroup) = BlogPortIndividualSelectViewHolder(
        ViewholderBlogPortIndividualSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
