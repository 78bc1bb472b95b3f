/*
 * Picks which actions the options menu of a BPDocument shows, based on the viewer's UserRole and
 * the document's draft flag, media and portfolio kids. getList either returns a fixed list or
 * takes all constants, drops those that don't apply and sorts the rest by order, so branch order
 * in getList decides which rule wins.
 */
package model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import enums.BlogDocType
import se.weltalor.android.tyra.R

/**
 * colorRes defaults to R.color.text_dark, so only a constant that passes its own color, as DELETE
 * does, gets another tint. The sorted branches of getList use order and nothing else to place
 * items.
 */
enum class BPDocumentMenuOptions(
    @StringRes val textRes: Int,
    @ColorRes val colorRes: Int = R.color.text_dark,
    @DrawableRes val iconRes: Int?,
    val order: Int
) {
    //common in private and staff
    PRINT(textRes = R.string.portfolio_print, iconRes = R.drawable.print_solid, order = 2),
    EXPORT_TO_PDF(
        textRes = R.string.tyra_export_pdf,
        iconRes = R.drawable.ic_file_pdf_solid_24dp_pad_square,
        order = 3
    ),
    EXPORT_TO_FOLDER(
        textRes = R.string.tyra_export_media_folder,
        iconRes = R.drawable.ic_folder_solid,
        order = 4
    ),
    EXPORT_TO_ZIP(
        textRes = R.string.tyra_export_media_zip,
        iconRes = R.drawable.file_zip_solid,
        order = 5
    ),
    SHARE(textRes = R.string.tyra_share, iconRes = R.drawable.share_solid, order = 6),



    //EDIT is hidden when the post is shared with several kids
    EDIT(textRes = R.string.portfolio_edit, iconRes = R.drawable.pen_solid,order = 7,),
    COPY(textRes = R.string.tyra_copy,iconRes = R.drawable.copy_solid,order = 8),
    /**
     * Its arguments are positional, in constructor order: text, then color, then icon.
     */
    DELETE(R.string.tyra_delete, R.color.red_check_out_merre_color, R.drawable.lost_and_found_add_delete,order = 10),
    ;

    companion object {
        /**
         * The when takes the first branch that matches. Non-staff roles are handled before drafts,
         * so a non-staff user never gets COPY or DELETE. Example: a staff user without the upload
         * restriction, viewing a non-draft PORT document with two kids and no media, gets PRINT,
         * EXPORT_TO_PDF, SHARE, COPY, DELETE.
         */
        fun getList(document: BPDocument, role: UserRole): List<BPDocumentMenuOptions> {
            // Only PORT documents count here, so other blog types with several kids keep EDIT.
            val isSharingWithManyKids =
                document.blogType() == BlogDocType.PORT && document.portKids.size > 1
            return when {
                !role.isStaff && document.media.isEmpty() -> listOf(
                    PRINT,
                    EXPORT_TO_PDF,
                    SHARE
                )
                // The fixed lists are already written in ascending order, so they are not sorted.
                !role.isStaff -> listOf(
                    PRINT,
                    EXPORT_TO_PDF,
                    EXPORT_TO_FOLDER,
                    EXPORT_TO_ZIP,
                    SHARE
                )
                document.draft -> listOf(
                    COPY,
                    DELETE
                )
                document.media.isEmpty() && role.isReadOnly(IsReadOnly.UPLOAD) -> listOf(
                    PRINT,
                    EXPORT_TO_PDF,
                    SHARE)

                role.isReadOnly(IsReadOnly.UPLOAD) -> listOf(
                    PRINT,
                    EXPORT_TO_PDF,
                    EXPORT_TO_FOLDER,
                    EXPORT_TO_ZIP,
                    SHARE)

                isSharingWithManyKids && document.media.isEmpty() -> values().toList()
                    .minus(listOf(EXPORT_TO_FOLDER,EXPORT_TO_ZIP,EDIT))
                    .sortedBy { portfolioMenu ->
                        portfolioMenu.order
                    }

                document.media.isEmpty() -> values().toList()
                    .minus(listOf(EXPORT_TO_FOLDER,EXPORT_TO_ZIP))
                    .sortedBy { portfolioMenu ->
                        portfolioMenu.order
                    }
                isSharingWithManyKids -> values().toList()
                    .minus(EDIT)
                    .sortedBy { portfolioMenu ->
                        portfolioMenu.order
                    }
                else -> values().toList().sortedBy { portfolioMenu ->
                    portfolioMenu.order
                }
            }

        }
    }
}
