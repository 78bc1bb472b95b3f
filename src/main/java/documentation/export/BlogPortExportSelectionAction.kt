/*
 * Each export choice pairs a styling lambda for the export-selection fragment's binding with a
 * predicate that decides which `BlogDoc`s the choice applies to. The lambda receives a `Context`
 * for strings and a flag saying whether exactly one doc is selected. When that flag is set, the
 * PDF and print choices show the reflections option. Their single-doc variants use a one-line
 * button and hide the date and individual selectors. The media choices hide the option and
 * reflections groups and only accept docs that carry media.
 */
package documentation.export

import android.content.Context
import android.text.style.RelativeSizeSpan

import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible

import model.BlogDoc

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentBlogPortExportSelectionBinding

import util.getDp

/**
 * `viewSetting` runs with the binding as receiver, so it can touch views such as `actionButton`
 * directly; `filter` returns true for docs that this action can export.
 */
enum class BlogPortExportSelectionAction(
    val viewSetting: FragmentBlogPortExportSelectionBinding.(Context, Boolean) -> Unit,
    val filter: (BlogDoc) -> Boolean,
) {
    /**
     * The button label is two lines: the action name, a newline, then a shared subtitle drawn
     * smaller.
     */
    PDF(
        viewSetting = { context, singleDocSelected ->
            includeReflectionsGroup.isVisible = singleDocSelected
            actionButton.text = buildSpannedString {
                append(context.getString(R.string.tyra_export_pdf))
                append('\n')
                // `RelativeSizeSpan(.85f)` draws the subtitle at 85% of the button's text size, so
                // it reads as secondary to the first line.
                inSpans(RelativeSizeSpan(.85f)) {
                    append(context.getString(R.string.blog_export_action_button_sub))
                }
            }
        },
        filter = { true },
    ),
    /**
     * With only the one-line label, 20 dp top and bottom padding keeps the button's height close
     * to the two-line variants; left and right padding are kept as they were.
     */
    PDF_SINGLE(
        viewSetting = { context, singleDocSelected ->
            includeReflectionsGroup.isVisible = singleDocSelected
            actionButton.text = buildSpannedString {
                append(context.getString(R.string.tyra_export_pdf))
            }
            val dp20 = getDp(20)
            actionButton.apply { setPadding(paddingLeft, dp20, paddingRight, dp20) }
            dateSelector.isVisible = false
            individualSelector.isVisible = false
        },
        filter = { true },
    ),
    PRINT(
        viewSetting = { context, singleDocSelected ->
            includeReflectionsGroup.isVisible = singleDocSelected
            actionButton.text = buildSpannedString {
                append(context.getString(R.string.portfolio_print))
                append('\n')
                inSpans(RelativeSizeSpan(.85f)) {
                    append(context.getString(R.string.blog_export_action_button_sub))
                }
            }
        },
        filter = { true },
    ),
    PRINT_SINGLE(
        viewSetting = { context, singleDocSelected ->
            includeReflectionsGroup.isVisible = singleDocSelected
            actionButton.text = buildSpannedString {
                append(context.getString(R.string.portfolio_print))
            }
            val dp20 = getDp(20)
            actionButton.apply { setPadding(paddingLeft, dp20, paddingRight, dp20) }
            dateSelector.isVisible = false
            individualSelector.isVisible = false
        },
        filter = { true },
    ),
    /**
     * The single-doc flag is ignored, and the options and reflections groups are hidden whatever
     * is selected.
     */
    SAVE_MEDIA_TO_FOLDER(
        viewSetting = { context, _ ->
            optionGroup.isVisible = false
            includeReflectionsGroup.isVisible = false
            actionButton.text = buildSpannedString {
                append(context.getString(R.string.tyra_export_media_folder))
                append('\n')
                inSpans(RelativeSizeSpan(.85f)) {
                    append(context.getString(R.string.blog_export_action_button_sub))
                }
            }
        },
        filter = { it.media.isNotEmpty() },
    ),
    SAVE_MEDIA_TO_ZIP(
        viewSetting = { context, _ ->
            optionGroup.isVisible = false
            includeReflectionsGroup.isVisible = false
            actionButton.text = buildSpannedString {
                append(context.getString(R.string.tyra_export_media_zip))
                append('\n')
                inSpans(RelativeSizeSpan(.85f)) {
                    append(context.getString(R.string.blog_export_action_button_sub))
                }
            }
        },
        filter = { it.media.isNotEmpty() },
    ),
}
