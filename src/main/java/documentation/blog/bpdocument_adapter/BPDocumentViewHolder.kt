package documentation.blog.bpdocument_adapter

import android.text.format.DateUtils
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.util.LinkifyCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import documentation.TagAdapter
import documentation.models.BlogDocInteraction
import documentation.models.PublishAs

import enums.BlogDocType

import interfaces.Thumbnail

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import model.BPDocument
import model.BlogDoc
import model.DocTagSubClass
import model.IMedia
import model.Media
import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderBlogPortDocBinding

import timber.log.Timber

import translation.Translation

import util.TranslationStrings
import util.fetchAsNeeded
import util.loadImage
import util.setTint
import util.toDate
import util.toLocalDate

class BPDocumentViewHolder(
    val binding: ViewholderBlogPortDocBinding,
    val state: BlogDocType,
    val callback: BPDocumentCallback,
    val getCurrentRole: () -> UserRole?,
    val getAllDepartmentSize: () -> Int,
    val translatedContent: StateFlow<Map<String, BlogTranslation>>?,
    val scope: CoroutineScope,
    tagViewPool: RecyclerView.RecycledViewPool,
    audioViewPool: RecyclerView.RecycledViewPool
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    private val audioCallback = object : BPDocumentCallback {
        override fun blogClick(
            view: View,
            choice: BPDocumentCallbackEnum,
            position: Int,
            blogDoc: BPDocument?,
            mediaSelected: Int?,
            audioSelected: IMedia?
        ) {
            val position = bindingAdapterPosition
            callback.blogClick(
                view,
                choice,
                position,
                blogDoc,
                mediaSelected,
                audioSelected
            )
        }

    }

    private val tagAdapter: TagAdapter by lazy {
        TagAdapter(
            { _ -> },
            true
        )
    }

    private val audioAdapter: AudioAdapter by lazy {
        AudioAdapter(audioCallback)
    }

    private val translationStrings: TranslationStrings by lazy {
        TranslationStrings(binding.root.context)
    }

    private val mediaViews = listOf(
        binding.media1 to binding.media1PlayIcon,
        binding.media2 to binding.media2PlayIcon,
        binding.media3 to binding.media3PlayIcon,
        binding.media4 to binding.media4PlayIcon)

    private val schoolDepartmentSize by lazy {
        getAllDepartmentSize()
    }

    // For to hold data while transition for translation
    private var id: String? = null

    init {
        binding.media1.setOnClickListener(this)
        binding.media2.setOnClickListener(this)
        binding.media3.setOnClickListener(this)
        binding.media4.setOnClickListener(this)
        binding.mediaMore.setOnClickListener(this)
        binding.menu.setOnClickListener(this)

        binding.likeFlow.setOnClickListener(this)
        binding.commentFlow.setOnClickListener(this)
        binding.curriculumFlow.setOnClickListener(this)
        binding.reflectionFlow.setOnClickListener(this)

        binding.translationButton.setOnClickListener(this)
        binding.editButton.setOnClickListener(this)
        binding.publishButton.setOnClickListener(this)
        binding.blogFlow.setOnClickListener(this)
        binding.portFlow.setOnClickListener(this)

        binding.audioList.let {
            it.adapter = audioAdapter
            it.setRecycledViewPool(audioViewPool)
            val manager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            manager.recycleChildrenOnDetach = true
            it.layoutManager = manager
        }

        binding.tagsList.let {
            it.adapter = tagAdapter
           it.setRecycledViewPool(tagViewPool)
            val manager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            manager.recycleChildrenOnDetach = true
            it.layoutManager = manager
        }

        if (Translation.active) {
            binding.translationButton.text = translationStrings.translateText
        }

        scope.launch {
            translatedContent?.collect { map ->
                val translation = id?.let { id -> map?.get(id) } ?: return@collect
                setTranslationData(translation)
            }
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.menu -> {
                callback.blogClick(v, BPDocumentCallbackEnum.MENU, bindingAdapterPosition)
            }
            binding.media1 -> {
                callback.blogClick(
                    v,
                    BPDocumentCallbackEnum.MEDIA,
                    bindingAdapterPosition,
                    mediaSelected = 0
                )
            }
            binding.media2 -> {
                callback.blogClick(
                    v,
                    BPDocumentCallbackEnum.MEDIA,
                    bindingAdapterPosition,
                    mediaSelected = 1
                )
            }
            binding.media3 -> {
                callback.blogClick(
                    v,
                    BPDocumentCallbackEnum.MEDIA,
                    bindingAdapterPosition,
                    mediaSelected = 2
                )
            }
            binding.media4 -> {
                callback.blogClick(
                    v,
                    BPDocumentCallbackEnum.MEDIA,
                    bindingAdapterPosition,
                    mediaSelected = 3
                )
            }
            binding.mediaMore -> {
                callback.blogClick(
                    v,
                    BPDocumentCallbackEnum.MEDIA,
                    bindingAdapterPosition,
                    mediaSelected = 0
                )
            }

            binding.likeFlow -> {
                callback.blogClick(v, BPDocumentCallbackEnum.LIKE, bindingAdapterPosition)
            }
            binding.commentFlow -> {
                callback.blogClick(v, BPDocumentCallbackEnum.COMMENT, bindingAdapterPosition)
            }
            binding.curriculumFlow -> {
                callback.blogClick(v, BPDocumentCallbackEnum.CURRICULUMS, bindingAdapterPosition)
            }
            binding.reflectionFlow -> {
                callback.blogClick(v, BPDocumentCallbackEnum.REFLECTION, bindingAdapterPosition)
            }

            binding.translationButton -> {
                handleTranslationClick(v)
            }
            binding.editButton -> {
                callback.blogClick(v, BPDocumentCallbackEnum.EDIT, bindingAdapterPosition)
            }
            binding.publishButton -> {
                callback.blogClick(v, BPDocumentCallbackEnum.PUBLISH, bindingAdapterPosition)
            }

            binding.blogFlow -> {
                callback.blogClick(v, BPDocumentCallbackEnum.SHOW_BLOG, bindingAdapterPosition)
            }

            binding.portFlow -> {
                callback.blogClick(v, BPDocumentCallbackEnum.SHOW_PORTFOLIO, bindingAdapterPosition)
            }
        }
    }

    fun bind(doc: BPDocument?) {
        if (doc == null) return

        id = doc.id
        val currentRole = getCurrentRole()

        setHeader(doc, currentRole)

        setMedia(doc)

        setAudioMedia(doc)

        val userId = currentRole?.user?.objectId
        setContentHeader(doc, currentRole, userId)

        setTitleContentAndTranslation(doc)

        setTags(doc)

        setPublishFooter(doc, currentRole)
    }

    private fun setHeader(doc: BPDocument, currentRole: UserRole?) {
        binding.menu.visibility =
            if (state != BlogDocType.DRAFT && currentRole?.isStaff != true && state != BlogDocType.PORT) View.GONE
            else View.VISIBLE

        val eventDate = doc.eventDate ?: doc.publishLocalTimeDate?.toLocalDate()
        ?: (doc as? BlogDoc)?.createdAt?.toLocalDate() ?: LocalDate.now()

        binding.eventDate.text = eventDate.format(monthFormatter)

        if (doc.blogType() == BlogDocType.BLOGG || doc.blogType() == BlogDocType.DRAFT) {
            val views = doc.departments.mapNotNull { d -> d.depName }
            val departmentViewText = if (views.size == schoolDepartmentSize) binding.root.context.getString(R.string.tyra_all_deps) else views.joinToString(", ")
            binding.departmentsLabel.text = departmentViewText
            binding.departmentsLabel.visibility = if (views.isEmpty()) View.GONE else View.VISIBLE
         } else {
            binding.departmentsLabel.visibility = View.GONE
        }
    }

    private fun setContentHeader(
        doc: BPDocument,
        currentRole: UserRole?,
        userId: String?
    ) {
        val isStaff = currentRole?.isStaff == true
        when (state) {
            BlogDocType.BLOGG -> {
                setContentHeaderOptions(doc.blogInteraction, isStaff, doc, userId)
            }
            BlogDocType.PORT -> {
                setContentHeaderOptions(doc.portInteraction, isStaff, doc, userId)
            }
            BlogDocType.DRAFT -> {
                setDraftContentHeaderOptions(doc)
            }
            else -> {}
        }
    }

    private fun setContentHeaderOptions(
        interaction: BlogDocInteraction,
        isStaff: Boolean,
        doc: BPDocument,
        userId: String?
    ) {
        binding.likeCounter.text = "(${doc.emotingUserIds.size})"
        binding.likeCounter.visibility =
            if (interaction.allowLike && isStaff) View.VISIBLE else View.GONE

        val iLiked = doc.emotingUserIds.contains(userId)
        binding.likeIcon.setImageResource(if (iLiked) R.drawable.bp_like_filled else R.drawable.bp_like_stroke)
        binding.likeIcon.setTint(if (iLiked) R.color.bp_like else R.color.text_dark)
        binding.likeIcon.visibility = if (interaction.allowLike) View.VISIBLE else View.GONE

        binding.commentCounter.text = "(${doc.commentsCount})"
        binding.commentCounter.visibility =
            if (interaction.allowComment) View.VISIBLE else View.GONE
        binding.commentIcon.visibility =
            if (interaction.allowComment) View.VISIBLE else View.GONE
        binding.commentIcon.setImageResource(if (doc.commentsCount > 0) R.drawable.bp_comment_filled else R.drawable.bp_comment_stroke)
        binding.commentIcon.setTint(if (doc.commentsCount > 0) R.color.bp_comment else R.color.text_dark)

        val curriculums = doc.curriculums ?: emptyList()
        binding.curriculumCounter.text = "(${curriculums.size})"
        binding.curriculumFlow.visibility = if (curriculums.isNotEmpty()) View.VISIBLE else View.GONE

        val reflected = doc.reflectionCount > 0
        binding.reflectionIcon.setImageResource(if (reflected) R.drawable.bp_reflection_fillled else R.drawable.bp_reflection_stroke)
        binding.reflectionIcon.setTint(if (reflected) R.color.bp_reflection else R.color.text_dark)
        binding.reflectionCounter.text = "(${doc.reflectionCount})"
        binding.reflectionFlow.visibility =
            if (isStaff && interaction.allowReflection) View.VISIBLE else View.GONE


        binding.draftLayout.visibility = View.GONE

    }

    private fun setDraftContentHeaderOptions(
        doc: BPDocument
    ) {
        binding.likeCounter.visibility = View.GONE
        binding.likeIcon.visibility = View.GONE

        binding.commentCounter.visibility = View.GONE
        binding.commentIcon.visibility = View.GONE

        val curriculums = doc.curriculums ?: emptyList()
        binding.curriculumFlow.visibility = if (curriculums.isNotEmpty()) View.VISIBLE else View.GONE
        binding.curriculumCounter.visibility = View.GONE

        binding.reflectionIcon.visibility = View.GONE
        binding.reflectionCounter.visibility = View.GONE


        binding.draftLayout.visibility = View.VISIBLE
        if (doc.departments.isEmpty()) {
            binding.blogFlow.visibility = View.GONE
        } else {
            binding.blogCounter.text = "(${doc.departments.size})"
            binding.blogFlow.visibility = View.VISIBLE
        }

        if (doc.portKids.isEmpty()) {
            binding.portFlow.visibility = View.GONE
        } else {
            binding.portCounter.text = "(${doc.portKids.size})"
            binding.portFlow.visibility = View.VISIBLE
        }

        val sharedWithDepartments = doc.shareDraft - getCurrentRole()

        if (sharedWithDepartments.isEmpty()) {
            binding.sharedWithFlow.visibility = View.GONE
        } else {
            binding.sharedWithCounter.text = "(${sharedWithDepartments.size})"
            binding.sharedWithFlow.visibility = View.VISIBLE
        }
    }

    private fun setTags(doc: BPDocument) {
        val tags = doc.tags ?: emptyList()
        val tagsOverlay = tags.filterIsInstance<DocTagSubClass>().map { it to true }
        binding.tagsList.visibility = if (tagsOverlay.isEmpty()) View.GONE else View.VISIBLE
        tagAdapter.submitList(tagsOverlay)
    }

    private fun setPublishFooter(doc: BPDocument, currentRole: UserRole?, publishAs: PublishAs? = doc.publishAs) {
        binding.publishDate.text = getPublishDateString(doc)

        if (publishAs == PublishAs.Self) {
            try {
                binding.posterImage.loadImage(
                    doc.author as Thumbnail,
                    missingImagePlaceHolder = android.R.color.transparent
                )
                binding.posterName.text = doc.userAuthor?.getGivenName(binding.root.context, false)
                binding.posterFooterLayout.visibility = View.VISIBLE
            } catch (e: Exception) {
                Timber.e(e)
                setPublishFooter(doc, currentRole, PublishAs.Anonymous)
            }
        } else if (publishAs == PublishAs.Anonymous) {
            binding.posterImage.setImageResource(android.R.color.transparent)
            binding.posterName.text = null
            binding.posterFooterLayout.visibility = View.VISIBLE
        } else if (publishAs == PublishAs.School) {
            binding.posterImage.setImageResource(android.R.color.transparent)
            binding.posterName.text = currentRole?.schoolSubClass?.getSchoolName()
            binding.posterFooterLayout.visibility = View.VISIBLE
        } else if (publishAs is PublishAs.Department) {
            try {
                val departmentSubClass = publishAs.departmentSubClass
                if (departmentSubClass.isDataAvailable()) {
                    binding.posterImage.loadImage(
                        departmentSubClass as Thumbnail,
                        missingImagePlaceHolder = android.R.color.transparent
                    )
                    binding.posterName.text = departmentSubClass.depName
                } else {
                    itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Main.immediate) {
                        try {
                            departmentSubClass.fetchAsNeeded()
                            if (id != doc.id) return@launch

                            binding.posterImage.loadImage(
                                departmentSubClass as Thumbnail,
                                missingImagePlaceHolder = android.R.color.transparent
                            )
                            binding.posterName.text = departmentSubClass.depName
                        } catch (e: Exception) {
                            ensureActive()
                            if (id != doc.id) return@launch
                            setPublishFooter(doc, currentRole, PublishAs.Anonymous)
                        }
                    }
                }
                binding.posterFooterLayout.visibility = View.VISIBLE
            } catch (e: Exception) {
                setPublishFooter(doc, currentRole, PublishAs.Anonymous)
            }

        }
    }

    private fun getPublishDateString(doc: BPDocument): String {
        val blogDoc = doc as? BlogDoc
        val isEdited = blogDoc?.editedDate != null && blogDoc.editedDate != blogDoc.publishDate
        val date = if (isEdited) {
            blogDoc?.editedDate ?: doc.editedLocalTimeDate?.toDate()
        } else {
            blogDoc?.publishDate ?: doc.publishLocalTimeDate?.toDate()
        }
        var dateString = DateUtils.getRelativeTimeSpanString((date ?: Date()).time).toString()
        if (isEdited) {
            dateString =
                binding.root.context.getString(R.string.updated_at_str, dateString.lowercase())
        }

        return dateString
    }

    private fun setMedia(doc: BPDocument) {
        val media = doc.visualMedia.filterIsInstance<Media>()
        if (media.isEmpty()) binding.visualMediaHolder.visibility = View.GONE
        else binding.visualMediaHolder.visibility = View.VISIBLE

        if (media.isEmpty()) return

        (binding.visualMediaHolder.layoutParams as ConstraintLayout.LayoutParams).let { params ->
            params.dimensionRatio = when (media.size) {
                2 -> "2:1" // width x height
                else -> "1:1"
            }
            binding.visualMediaHolder.layoutParams = params
        }


        mediaViews.take(4).forEachIndexed { i, (imageView, playIcon) ->
            media.getOrNull(i)?.let {
                imageView.loadImage(
                    it.image?.url,
                    R.color.light_grey,
                    null,
                    true
                )
                imageView.visibility = View.VISIBLE
                playIcon.visibility = if (it.isVideo || it.isAudio) View.VISIBLE else View.GONE
            } ?: run {
                imageView.visibility = View.GONE
                playIcon.visibility = View.GONE
            }
        }


        if (media.size > 4) {
            binding.mediaMore.text="+${media.size - 4}"
            binding.mediaMore.visibility = View.VISIBLE
        } else {
            binding.mediaMore.visibility = View.GONE
        }
    }

    private fun setAudioMedia(doc: BPDocument) {
        val audios = doc.audioMedia
        binding.audioList.visibility = if (doc.audioMedia.isEmpty()) View.GONE else View.VISIBLE
        audioAdapter.submitList(audios, doc.visualMedia.isNotEmpty())
    }

    private fun setTitleContentAndTranslation(doc: BPDocument) {
        val translation = translatedContent?.value?.get(doc.id)
        if (translation == null) {
            binding.title.text = doc.title
            binding.title.visibility =
                if (doc.title.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.content.text = doc.content
            binding.content.visibility =
                if (doc.content.isNullOrBlank()) View.GONE else View.VISIBLE
            LinkifyCompat.addLinks(binding.content, Linkify.ALL)

            binding.translatedByLogo.visibility = View.GONE
            binding.translationButton.text = translationStrings.translateText
        } else {
            setTranslationData(translation)
        }

        scope.launch(Dispatchers.Main.immediate) {
            val canAndNeedsTranslation =
                Translation.canAndNeedsTranslation(doc.languageCode, arrayOf(doc.content, doc.title))
            if (id != doc.id) return@launch
            binding.translationButton.visibility =
                if (canAndNeedsTranslation) View.VISIBLE
                else View.GONE
        }
    }

    private fun setTranslationData(translation: BlogTranslation) {
        val title = if (translation.showTranslation) translation.translatedTitle
        else translation.originalTitle

        val content = if (translation.showTranslation) translation.translatedContent
        else translation.originalContent
        binding.title.text = title
        binding.title.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.content.text = content
        LinkifyCompat.addLinks(binding.content, Linkify.ALL)
        binding.content.visibility = if (content.isNullOrBlank()) View.GONE else View.VISIBLE

        binding.translationButton.text =
            if (translation.showTranslation) translationStrings.showOriginalText
            else translationStrings.translateText

        binding.translatedByLogo.visibility =
            if (translation.showTranslation) View.VISIBLE
            else View.GONE
    }

    private fun handleTranslationClick(v: View) {
        if (translatedContent == null) return
        binding.translationButton.text = translationStrings.translatingText
        callback.blogClick(v, BPDocumentCallbackEnum.TRANSLATION, bindingAdapterPosition)
    }

    companion object {

        private val monthFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")

        fun newInstance(
            parent: ViewGroup,
            state: BlogDocType,
            callback: BPDocumentCallback,
            getCurrentRole: () -> UserRole?,
            getAllDepartmentSize: () -> Int,
            translatedContent: StateFlow<Map<String, BlogTranslation>>?,
            scope: CoroutineScope,
            tagViewPool: RecyclerView.RecycledViewPool,
            audioViewPool: RecyclerView.RecycledViewPool,
        ): BPDocumentViewHolder {
            val binding = ViewholderBlogPortDocBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BPDocumentViewHolder(
                binding,
                state,
                callback,
                getCurrentRole,
                getAllDepartmentSize,
                translatedContent,
                scope,
                tagViewPool,
                audioViewPool
            )
        }

    }

}
