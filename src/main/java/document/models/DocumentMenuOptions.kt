package document.models

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import enums.FileMimeType
import model.IsReadOnly
import model.UserRole
import se.weltalor.android.tyra.R

/**
 * Menu list item class, containing the filter option, the permission check and the text (string resource) and color
 * (resource color) of the list entry in the menu.
 */
enum class DocumentMenuOptions(
	@StringRes val stringRes: Int,
	@ColorRes val colorRes: Int,
	val permission: (
		ur: UserRole,
		item: DocumentInterface,
		container: DocumentContainer?,
		allowed: Boolean
	) -> Boolean
) {

	/**
	 * Paired with REMOVE_FAVORITE on isFavorite, so a file always shows exactly one of the two.
	 */
	ADD_FAVORITE(R.string.tyra_favorite, R.color.ab_blue,
    { _: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->
        //Everyone can add as a favorite
        item is DocumentFile && !item.isFavorite
    }

	),

	REMOVE_FAVORITE(R.string.tyra_unfavorite, R.color.red_check_out_merre_color,
    { _: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->
        //Everyone can remove as a favorite
        item is DocumentFile && item.isFavorite
    }),

    SHARE(R.string.tyra_share, R.color.text_dark,
    { ur: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->

        /**
         * Only document owner can share document
         */
        item is DocumentFile && item.type == DocumentType.PRIVATE && item.isOwner

    })
    ,

    /**
     * The negated pair means super user or owner. A child file still marked onlyStaff gets this
     * entry and the one below is hidden, so only one of the two ever shows for the same file.
     */
    SHARE_WITH_PARENTS(R.string.share_with_parents, R.color.text_dark,
    { ur: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->

		    ur.isStaff && item is DocumentFile && !(!ur.isSuperUser &&
				    !item.isOwner) &&
				    item.type == DocumentType.CHILD && item.onlyStaff &&
				    !ur.isReadOnly(IsReadOnly.DOCUMENT)

    }),

    STOP_SHARE_WITH_PARENTS(
	    R.string.stop_share_with_parents,
	    R.color.text_dark,
	    { ur: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->
		    ur.isStaff && item is DocumentFile && !(!ur.isSuperUser &&
				    !item.isOwner) &&
				    item.type == DocumentType.CHILD && !item.onlyStaff &&
				    !ur.isReadOnly(IsReadOnly.DOCUMENT)

	    }
    ),

    REPORT(R.string.overview_button, R.color.text_dark,
    { ur: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->
	    item is DocumentFile && (ur.isStaff || (ur.isUploadDocumentParent && item.isOwner))
    })
    ,

    /**
     * Only PDFs not already set to require signing. Since && binds tighter than ||, the no-owner
     * test applies only to the staff and uploading-parent branch, and the read-only check applies
     * to every branch.
     */
    REQUEST_SIGNATURE(R.string.document_request_signature, R.color.text_dark,
    { ur: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->
        item is DocumentFile && !item.origin.requireSign && item.mimeTypeFile == FileMimeType.PDF && (ur.isSuperUser
        || item.isOwner || (ur.isStaff || ur.isUploadDocumentParent) && !item.hasOwner) && !ur.isReadOnly(IsReadOnly.DOCUMENT) })
    ,

    /**
     * Mirror of REQUEST_SIGNATURE with the requireSign test inverted, so a PDF shows exactly one
     * of the two.
     */
    CANCEL_SIGNATURE(R.string.document_cancel_signature, R.color.text_dark,
    { ur: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->
        item is DocumentFile && item.origin.requireSign && item.mimeTypeFile == FileMimeType.PDF && (ur.isSuperUser
        || item.isOwner || (ur.isStaff || ur.isUploadDocumentParent) && !item.hasOwner)  && !ur.isReadOnly(IsReadOnly.DOCUMENT)})
    ,

    /**
     * The allowed flag only matters here and in DELETE, and only for containers. For files, owners
     * and super users skip the read-only check, because && groups it with the no-owner staff
     * branch.
     */
    RENAME(R.string.document_item_menu_rename, R.color.text_dark,
    { ur: UserRole, item: DocumentInterface, _: DocumentContainer?, allowed: Boolean ->
        when (item) {
            is DocumentCategory -> false

            /**
             * Staff may rename files that have no owner
             */
            is DocumentFile -> item.isOwner || ur.isSuperUser || !item.hasOwner && ur.isStaff && !ur.isReadOnly(IsReadOnly.DOCUMENT)

            /**
             * Owners, super users and private folders; otherwise staff (or uploading parents owning it) when allowed
             */
            is DocumentContainer -> item.isOwner || ur.isSuperUser || item.type == DocumentType.PRIVATE ||
					    ((ur.isStaff ||
							    (ur.isUploadDocumentParent && item.isOwner)) && allowed && !ur.isReadOnly(IsReadOnly.DOCUMENT))
        }
    }),

    /**
     * No role check, so every file can be downloaded.
     */
    DOWNLOAD(R.string.tyra_download, R.color.text_dark,
    { _: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->
	    item is DocumentFile
    })
    ,

    COPY_TO(R.string.document_copy_to_file, R.color.text_dark,
    { ur: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->
        item is DocumentFile && (ur.isStaff || ur.isUploadDocumentParent) && !ur.isReadOnly(IsReadOnly.DOCUMENT)
    }),

    MOVE(R.string.tyra_move, R.color.text_dark,
    { ur: UserRole, item: DocumentInterface, _: DocumentContainer?, _: Boolean ->
        /**
         * Owners and super users may move files; staff may also move files that have no owner
         */
        item is DocumentFile && (ur.isStaff || ur.isUploadDocumentParent) && (item.isOwner || ur.isSuperUser || (!item.hasOwner && ur.isStaff)) && !ur.isReadOnly(IsReadOnly.DOCUMENT)
    }),

    /**
     * A file inside a private container can be deleted by anyone. The read-only check only limits
     * the private-file branch.
     */
    DELETE(R.string.tyra_delete, R.color.red_check_out_merre_color,
    { ur: UserRole, item: DocumentInterface, contain: DocumentContainer?, allowed: Boolean ->
        when (item) {
            is DocumentCategory -> false
            is DocumentFile -> {
                /**
                 * Allowed to remove a file if you are the creator, if you are a superUser or if the current folder is in private,
                 * all the files children of it are removable
                 */
                item.isOwner || ur.isSuperUser || contain?.type == DocumentType.PRIVATE || (item.type ==
                    DocumentType.PRIVATE && !ur.isReadOnly(IsReadOnly.DOCUMENT))
            }
            is DocumentContainer -> item.isOwner || ur.isSuperUser || item.type == DocumentType.PRIVATE ||
	            (((ur.isStaff || (ur.isUploadDocumentParent && item.isOwner)) && allowed) && !ur.isReadOnly(IsReadOnly.DOCUMENT))
        }

    }),

    /**
     * This semicolon ends the entry list and is required before the companion object.
     */
    ;

    /**
     * The result keeps declaration order, so reordering the entries reorders the menu.
     */
    companion object {
        /**
         * Get all the menu option from the value list and return only the options that the user can see depending on
         * their role
         */
        fun getAllowedOptionList(
            ur: UserRole,
            item: DocumentInterface,
            container: DocumentContainer?,
            allowed: Boolean
        ) : List<DocumentMenuOptions> = values()
            .filter { value ->
            value.permission(ur, item, container, allowed)
        }
    }
}
