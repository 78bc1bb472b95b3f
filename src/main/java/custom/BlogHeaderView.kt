/*
 * Shows the header of a blog or portfolio post: title, event date, relative publish time, poster
 * name and image, and a type icon. A BlogHeaderData is built first through one of its from
 * factories, which pick fallbacks for missing dates and resolve the poster from the publishAs
 * mode. That data is then passed to loadHeaderData, which fills the inflated binding and hides the
 * title or poster parts that are null or blank. The view keeps no state beyond its binding, so
 * loadHeaderData can be called again with new data.
 */
package custom

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import documentation.models.PublishAs
import enums.BlogDocType
import java.time.LocalDate
import java.util.Date
import model.BPDocument
import model.BlogDoc
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewBlogHeaderBinding
import timber.log.Timber
import util.DateTimeFormatters
import util.loadImage
import util.setTint
import util.toDate
import util.toLocalDate

class BlogHeaderView : FrameLayout {
    /**
     * Inflated and attached to this frame at construction, whichever constructor is used.
     */
    val binding: ViewBlogHeaderBinding = ViewBlogHeaderBinding.inflate(
            LayoutInflater.from(
                    context
            ),
            this,
            true
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    )

    data class BlogHeaderData(
            val title: String?,
            val eventDate: LocalDate,
            val publishDate: Date,
            val type: BlogDocType,
            val posterName: String?,
            val posterImage: String?
    ) {
        companion object {
            /**
             * Accepts any document: a BlogDoc is handed to the more specific overload, while other
             * documents fall back to the current date and time for a missing event or publish
             * date, and to BLOGG when blogType gives null.
             */
            fun from(context: Context, from: BPDocument): BlogHeaderData {
                val publishAs = from.publishAs
                if (from is BlogDoc) {
                    // Inside the is-check the argument is smart-cast to BlogDoc, so this call
                    // resolves to the BlogDoc overload instead of recursing into this one.
                    return this.from(context, from)
                }
                return BlogHeaderData(
                        title = from.title,
                        eventDate = from.eventDate ?: LocalDate.now(),
                        publishDate = from.publishLocalTimeDate?.toDate() ?: Date(),
                        type = from.blogType() ?: BlogDocType.BLOGG,
                        posterName = when (publishAs) {
                            // A null name later hides the poster name view in loadHeaderData.
                            PublishAs.Anonymous -> null
                            PublishAs.School -> from.schoolPointer?.displaySchoolName
                                    ?: from.schoolPointer?.name
                            PublishAs.Self -> from.userAuthor?.getGivenName(context, false)
                            is PublishAs.Department -> {
                                // Reading the department's fields may throw; the exception is
                                // swallowed and the name becomes null, which hides the poster
                                // name.
                                try {
                                    publishAs.departmentSubClass.depName
                                } catch (e: Exception) {
                                    null
                                }
                            }
                        },
                        posterImage = when (publishAs) {
                            // Only Self and Department posts can carry an image; Anonymous and
                            // School leave it null, so the image view is hidden.
                            PublishAs.Anonymous, PublishAs.School -> null
                            PublishAs.Self -> from.userAuthor?.thumbImage
                            is PublishAs.Department -> {
                                try {
                                    publishAs.departmentSubClass.thumbImage
                                } catch (e: Exception) {
                                    null
                                }
                            }
                        }
                )
            }

            fun from(context: Context, from: BlogDoc): BlogHeaderData {
                val publishAs = from.publishAs
                // Event date falls back from eventDate to publishLocalDate to the creation date,
                // and publish date falls back to createdAt.
                return BlogHeaderData(
                        title = from.title,
                        eventDate = from.eventDate ?: from.publishLocalDate ?: from.createdAt.toLocalDate(),
                        publishDate = from.publishDate ?: from.createdAt,
                        type = from.docType ?: BlogDocType.BLOGG,
                        posterName = when (publishAs) {
                            PublishAs.Anonymous -> null
                            PublishAs.School -> from.schoolPointer?.let { school -> school.displaySchoolName ?: school.name }
                            PublishAs.Self -> {
                                // Unlike the BPDocument overload, a failing author lookup is
                                // logged before falling back to null.
                                try {
                                    from.userAuthor?.getGivenName(context, false)
                                } catch (e: Exception) {
                                    Timber.e(e)
                                    null
                                }
                            }
                            is PublishAs.Department -> {
                                try {
                                    publishAs.departmentSubClass.depName
                                } catch (e: Exception) {
                                    null
                                }
                            }
                        },
                        posterImage = when (publishAs) {
                            PublishAs.Anonymous, PublishAs.School -> null
                            PublishAs.Self -> {
                                try {
                                    from.userAuthor?.thumbImage
                                } catch (e: Exception) {
                                    Timber.e(e)
                                    null
                                }
                            }
                            is PublishAs.Department -> {
                                try {
                                    publishAs.departmentSubClass.thumbImage
                                } catch (e: Exception) {
                                    null
                                }
                            }
                        }
                )
            }
        }
    }

    /**
     * Each optional part is shown only when its value is non-blank, so reusing the view for
     * another post also hides parts the new post lacks.
     */
    fun loadHeaderData(data: BlogHeaderData) {
        binding.title.text = data.title
        binding.title.isVisible = data.title?.isNotBlank() == true
        binding.eventDateLabel.text = DateTimeFormatters.longMonthDayYearDate.format(data.eventDate)
        // DateUtils renders this relative to the current time, as a span such as minutes or days
        // ago rather than a fixed date.
        binding.publishDate.text = DateUtils.getRelativeTimeSpanString(data.publishDate.time)
        if (data.posterName?.isNotBlank() == true){
            binding.posterName.text = data.posterName
            binding.posterName.visibility = VISIBLE
        } else {
            binding.posterName.visibility = GONE
        }
        binding.posterName.text = data.posterName
        // The image is loaded only for a non-blank value; otherwise the view is hidden and no load
        // starts.
        if (data.posterImage?.isNotBlank() == true) {
            binding.posterImage.visibility = VISIBLE
            binding.posterImage.loadImage(
                    data.posterImage
            )
        } else {
            binding.posterImage.visibility = GONE
        }

        // PORT gets the portfolio tint and icon, BLOGG and DRAFT the blog ones; any other type
        // leaves the icon's tint and image as they were.
        when (data.type) {
            BlogDocType.PORT -> {
                binding.typeIcon.setTint(R.color.ux_portfolio_main)
                binding.typeIcon.setImageResource(R.drawable.bp_portfolio_filled)
            }
            BlogDocType.BLOGG,
            BlogDocType.DRAFT,
            -> {
                binding.typeIcon.setTint(R.color.ux_blog_main)
                binding.typeIcon.setImageResource(R.drawable.bp_blog_filled)
            }
            else -> {}
        }
    }
}
