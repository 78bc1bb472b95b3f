package observations.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.parse.ParseException
import custom.CenterImageSpan
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import model.KidSubClassKotlin
import model.MealType
import model.ObservationParseObject
import model.ObservationType
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.CommentDisplayDialogBinding
import util.DateTimeFormatters
import util.setProfileImage

class ObsMultiCommentDisplayDialog : ViewBindingDialogFragment<CommentDisplayDialogBinding>() {

    private val timeFormatter = DateTimeFormatters.time
    private val observations: List<ObservationParseObject> by lazy {
        var temp = arguments?.get(OBSERVATIONS)

        if (temp !is List<*>) {
            temp = emptyList<ObservationParseObject>()
        }

        requireNotNull(temp as List<ObservationParseObject>) { OBSERVATIONS }
    }

    private val kid: KidSubClassKotlin by lazy {
        observations.first { it.kid != null }.kid
            ?: throw ParseException(-10, "Missing KidSubClass from observation")
    }

    private val date: String by lazy {
        val dateFormatter = DateTimeFormatter.ofPattern(datePattern)
        val date = observations.first { it.dateTime != null }.dateTime

        return@lazy dateFormatter.format(date ?: LocalDate.now()).replaceFirstChar { it.titlecase() }
    }

    private val type: ObservationType by lazy {
        observations.map { it.type }
            .reduce<ObservationType?, ObservationType?> { acc, type -> if (acc == type) type else null }
            ?: throw IllegalArgumentException("Type must be same")
    }

    private val authorColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
    }

    private val typeIcon by lazy {
        val drawable = when (type) {
            ObservationType.SLEEP -> getDrawable(R.drawable.obs_icon_sleep_colored)
            ObservationType.EAT -> getDrawable(R.drawable.obs_icon_food_colored)
            ObservationType.POOP -> getDrawable(R.drawable.obs_icon_poop_colored)
            ObservationType.BOTTLE -> getDrawable(R.drawable.obs_icon_bottle_colored)
            else -> null
        }

        drawable?.let {
            val iconSize = binding.comment.textSize.toInt()
            it.setBounds(0, 0, iconSize, iconSize)
        }
        drawable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.comment_display_dialog, container, false)
        safeBinding = CommentDisplayDialogBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.menuButton.visibility = View.GONE

        views.kidImage.setProfileImage(kid.thumbImage)
        views.kidName.text = kid.kidName
        views.date.text = date
        views.comment.movementMethod = LinkMovementMethod()
        views.comment.text = createSpannable(observations, views.comment.lineSpacingMultiplier)

        ViewCompat.setElevation(views.pinImage, 10.0f)

        views.doneButton.setOnClickListener { dialog?.dismiss() }

        if (type == ObservationType.SIMPLE) {
            views.commentIcon.isVisible = true
        }
    }

    private fun createSpannable(
        observations: List<ObservationParseObject>,
        lineSpacingMultiplier: Float
    ): Spannable {
        val ssb = SpannableStringBuilder()

        val list = observations.filter { !it.comment?.author?.user?.getShortName(requireContext()).isNullOrBlank() }

        val lastItemIndex = list.lastIndex

        for (iterator in list.withIndex()) {
            val data = iterator.value

            // Print specific icon
            if (type != ObservationType.SIMPLE) {
                typeIcon?.let {
                    ssb.append("X")
                    val centerImageSpan = CenterImageSpan(it, lineSpacingMultiplier)
                    ssb.setSpan(
                        centerImageSpan, ssb.length - 1,
                        ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    ssb.append(" ")
                }

                val typeStartIndex = ssb.length

                when (type) {
                    ObservationType.SLEEP -> {
                        val fromTime: String = data.sleepStart?.let { timeFormatter.format(it) } ?: ""
                        val toTime: String = data.sleepEnd?.let { timeFormatter.format(it) } ?: ""

                        ssb.append("$fromTime - $toTime\n")
                    }
                    ObservationType.EAT -> {
                        data.eatType?.let { ssb.append(getMealTypeString(it) + "\n") }
                    }
                    ObservationType.POOP, ObservationType.BOTTLE -> {
                        ssb.append(timeFormatter.format(data.dateTime) + " " + getPoopTypeString(data.poopType) + "\n")
                    }
                    else -> {
                        ssb.append("\n")
                    }
                }

                ssb.setSpan(
                    StyleSpan(Typeface.BOLD),
                    typeStartIndex,
                    ssb.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            val commentStartIndex = ssb.length

            ssb.append("\"${data.comment?.comment}\"")
            ssb.setSpan(
                StyleSpan(Typeface.ITALIC),
                commentStartIndex,
                ssb.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                RelativeSizeSpan(0.9f),
                commentStartIndex,
                ssb.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val authorStartIndex = ssb.length

            ssb.append("\n- ${data.comment?.author?.user?.getShortName(requireContext())}")

            ssb.setSpan(StyleSpan(Typeface.BOLD), authorStartIndex, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.setSpan(ForegroundColorSpan(authorColor), authorStartIndex, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            if (iterator.index != lastItemIndex) {
                ssb.append("\n\n")
            }
        }
        return ssb
    }

    private fun getMealTypeString(type: MealType?): String {
        return type?.title?.let { getString(it) } ?: getString(R.string.tyra_error_short)
    }

    private fun getPoopTypeString(poopType: Int?) = when (poopType) {
        1 -> resources.getString(R.string.obs_poop_type_1)
        2 -> resources.getString(R.string.obs_poop_type_2)
        3 -> resources.getString(R.string.obs_poop_type_3)
        else -> ""
    }

    private fun getDrawable(resId: Int) =
        ContextCompat.getDrawable(requireContext(), resId)

    companion object {
        const val TAG = "ObsMultiCommentDisplayDialog_TAG"

        private const val OBSERVATIONS = "observations_data_list"
        private const val datePattern = "EE d MMM"

        fun newInstance(
            data: List<ObservationParseObject>
        ): ObsMultiCommentDisplayDialog {
            return ObsMultiCommentDisplayDialog().apply {
                arguments = bundleOf(
                    OBSERVATIONS to data
                )
            }
        }
    }
}
