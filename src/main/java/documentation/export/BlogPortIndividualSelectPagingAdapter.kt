/*
 * Shows blog documents from a paging source as selectable cards. The selection is not kept here:
 * it is read from the shared `selected` flow, and taps go out through `callback`. Each view holder
 * starts a collector on that flow in the given scope. So a card's checked look follows selection
 * changes made anywhere, and is also set again whenever the holder is rebound.
 */
package documentation.export

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.DiffUtil.ParseObjectDiffUtil
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import model.BlogDoc
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderBlogPortIndividualSelectBinding
import util.getDp
import util.loadImage
import util.toLocalDate

/**
 * The Boolean passed to `callback` is true when the image or its "+N" badge was tapped, and false
 * when the card or radio button was tapped.
 */
class BlogPortIndividualSelectPagingAdapter(
    val scope: CoroutineScope,
    val selected: StateFlow<List<BlogDoc>>,
    val callback: (BlogDoc, Boolean) -> Unit
) :
    PagingDataAdapter<BlogDoc, BlogPortIndividualSelectPagingAdapter.BlogPortIndividualSelectViewHolder>(
        ParseObjectDiffUtil()
    ) {

    private val monthFormatter = DateTimeFormatter.ofPattern("MMM")
    /**
     * Card stroke width used only while an item is checked; unchecked cards get a width of zero.
     */
    private val selectedStrokeWidth = getDp(2)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = newViewHolderInstance(parent)

    override fun onBindViewHolder(holder: BlogPortIndividualSelectViewHolder, position: Int) =
        holder.bind(getItem(position))

    fun newViewHolderInstance(parent: ViewGroup) = BlogPortIndividualSelectViewHolder(
        ViewholderBlogPortIndividualSelectBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    inner class BlogPortIndividualSelectViewHolder(val binding: ViewholderBlogPortIndividualSelectBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            // Keep the checked state in sync with the selection
            scope.launch { selected.collectLatest { setChecked(it.contains(getSafeItem())) } }

            // Listeners
            with(binding) {
                blogPortCard.setOnClickListener(this@BlogPortIndividualSelectViewHolder)
                radioButton.setOnClickListener(this@BlogPortIndividualSelectViewHolder)
                image.setOnClickListener(this@BlogPortIndividualSelectViewHolder)
                imageMore.setOnClickListener(this@BlogPortIndividualSelectViewHolder)
            }
        }

        override fun onClick(view: View?) {
            with(binding) {
                when (view) {
                    // Taps on the card and the radio button both report false. This lets the
                    // receiver treat them as one selection toggle.
                    blogPortCard, radioButton -> getSafeItem()?.let { callback(it, false) }
                    image, imageMore -> getSafeItem()?.let { callback(it, true) }
                }
            }
        }

        fun getSafeItem(): BlogDoc? {
            // `bindingAdapterPosition` is negative while the holder is detached or its item is
            // being removed. In that case no item is returned, so clicks and selection checks are
            // ignored.
            val position = bindingAdapterPosition
            return if (position >= 0) getItem(position) else null
        }

        fun bind(item: BlogDoc?) {
            // A null item, such as a paging placeholder, returns early and leaves the views
            // showing whatever they held before.
            item ?: return
            with(binding) {
                // Fill title
                title.setText(item.title)
                title.isVisible = !item.title.isNullOrBlank()

                // Fill content
                content.setText(item.content)
                content.isVisible = !item.content.isNullOrBlank()

                // Fill date
                val localDate = item.eventDate ?: item.publishLocalDate ?: item.createdAt.toLocalDate()
                date.header.setText(monthFormatter.format(localDate))
                date.main.setText(localDate.dayOfMonth.toString())
                year.setText(localDate.year.toString())

                // Fill image
                if (item.media?.isNullOrEmpty() == false) {
                    // Image more badge text
                    imageMore.isVisible = item.media!!.size > 1
                    // The badge counts the media beyond the first one. For example, 3 media show a
                    // visible "+2", while a single media item hides the badge.
                    imageMore.setText("+${item.media!!.size - 1}")

                    // Set image
                    val media = item.media!!.firstOrNull { !it.isAudio && !it.isVideo }
                        ?: item.media!!.firstOrNull { it.isVideo }
                    if (media != null)
                        image.loadImage(
                            media.image?.url,
                            R.color.background,
                            transformation = null,
                            missingImagePlaceHolder = android.R.color.transparent
                        )
                    else
                        image.setImageResource(R.drawable.audio_wave_padding_colored)
                    image.isVisible = true
                } else {
                    image.isVisible = false
                    imageMore.isVisible = false
                }

                // Radio button
                setChecked(selected.value.contains(getSafeItem()))
            }
        }

        // The stroke and the radio button are always updated together, so they cannot disagree.
        fun setChecked(isChecked: Boolean) {
            with(binding) {
                blogPortCard.strokeWidth = if (isChecked) selectedStrokeWidth else 0
                radioButton.isChecked = isChecked
            }
        }
    }
}
