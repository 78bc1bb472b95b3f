/*
 * Turns raw document, folder, child and department records into a nested tree of categories for
 * the document browser, filtered by the user's role. generateDocumentTree wraps the raw records,
 * picks one grouping key per file and folder, and builds maps keyed by those parent objects. It
 * then fills each folder's mutable itemsContained from those maps and builds department and child
 * folders. buildDocumentCategories turns those maps and folders into the top-level categories.
 * Every lookup depends on equality between the parent objects stored on each record and the
 * objects used as map keys.
 */
package document.models

import android.content.Context

import model.ActionState
import model.DepartmentSubClass
import model.IsReadOnly
import model.KidSubClassKotlin
import model.UserRole

import se.weltalor.android.tyra.R

/**
 * Takes the raw records plus the role and hidden types, and returns the top-level categories built
 * by buildDocumentCategories.
 */
fun generateDocumentTree(
    context: Context,
    userRole: UserRole,
    files: List<DocumentParse>,
    folders: List<DocumentFolderParse>,
    actionStates: List<ActionState>,
    departments: List<DepartmentSubClass>,
    kids: List<KidSubClassKotlin>,
    externalLinks: List<DocumentExternalLink>,
    defaultKidSubFolders: List<DocumentDefaultKidFolder>,
    hiddenDocumentTypes: Set<DocumentType>,
): List<DocumentInterface> {

    // Maps each document to its action state; if two states name the same document, associateBy
    // keeps the last one.
    val actionStateMap = actionStates.associateBy {
        it.document
    }

    // Files for which DocumentFile.generate returns null are dropped, and all later maps, archived
    // folders and categories see only the remaining files.
    val accessibleFiles = files.mapNotNull { documentParse ->
        DocumentFile.generate(
            documentParse,
            actionStateMap[documentParse],
            userRole
        )
    }

    // Folders start with no items and are filled in place further down, once every folder and file
    // has been grouped by parent.
    val folderLevel1 = folders.map {
        DocumentFolder(
            folderParse = it,
            isMine = it.owner == userRole.user,
            itemsContained = listOf()
        )
    }

    // Builds the per-child default subfolders; with no default subfolder definitions there are
    // none at all.
    val folderLevel2 = if (defaultKidSubFolders.isEmpty()) {
        listOf()
    } else {
        // Active folders are created for every child, while archived ones are created only where a
        // file still lives in them.
        val (archivedFolders, activeFolders) = defaultKidSubFolders.partition {
            it.isArchived
        }

        // Non-staff users keep only active folders whose onlyStaff equals false.
        val filteredFolders = when (userRole.isStaff) {
            true -> activeFolders
            else -> activeFolders.filter { it.onlyStaff == false }
        }

        buildList {
            if (filteredFolders.isNotEmpty()) {
                // Creates every child and folder pair, so 3 kids and 2 active folders give 6
                // subfolders.
                kids.forEach { kid ->
                    addAll(
                        filteredFolders.map { kidSubFolder ->
                            DocumentKidSubFolder(
                                origin = kid,
                                objectId = kidSubFolder.id,
                                name = kidSubFolder.name,
                                onlyStaff = kidSubFolder.onlyStaff
                            )
                        }
                    )
                }
            }

            // An archived folder shows up for a child only when some accessible file points at
            // both that child and that folder.
            if (archivedFolders.isNotEmpty()) {
                val archivedFolderIds = archivedFolders.map { it.id }.toSet()
                val archivedFolderIdsMap = archivedFolders.associateBy { it.id }

                // Keeps files whose default kid subfolder id is one of the archived ids.
                val filteredFiles = accessibleFiles.filter { file ->
                    val inDefaultKidSubFolderCode = file.origin.inDefaultKidSubFolder
                    inDefaultKidSubFolderCode in archivedFolderIds
                }

                val filesByKid = filteredFiles.groupBy { file ->
                    file.origin.inKidFolder
                }

                // Files with no child are grouped under a null key, and that group yields no
                // folders.
                val kidsWithFolders = filesByKid.map { (kid, files) ->
                    when (kid) {
                        null -> listOf()
                        else -> {
                            // toSet removes repeats, so a child with five files in one archived
                            // folder gets one folder, not five.
                            val archivedFolderIdsWithFiles = files.mapNotNull {
                                it.origin.inDefaultKidSubFolder
                            }.toSet()

                            // getValue cannot fail here, because each id was taken from files
                            // already filtered to archived ids.
                            archivedFolderIdsWithFiles.map { archivedFolderId ->
                                DocumentKidSubFolder(
                                    origin = kid,
                                    objectId = archivedFolderId,
                                    name = archivedFolderIdsMap.getValue(archivedFolderId).name,
                                    onlyStaff = archivedFolderIdsMap.getValue(archivedFolderId).onlyStaff,
                                    isArchived = true,
                                )
                            }
                        }
                    }
                }.flatten()

                addAll(kidsWithFolders)
            }
        }
    }

    // Chooses one parent key per file, in priority order: a normal folder, then a (child, default
    // subfolder id) pair, then the child, then the department, then the document type.
    val fileByFolder = accessibleFiles.groupBy {
        it.origin.inFolder
            ?: if (it.origin.inDefaultKidSubFolder != null) {
                Pair(
                    first = it.origin.inKidFolder,
                    second = it.origin.inDefaultKidSubFolder,
                )
            } else {
                null
            }
            ?: it.origin.inKidFolder
            ?: it.origin.inDepFolder
            ?: it.origin.type
    }

    // Folders use the same priority as files but without the pair step, so a folder nested in
    // another folder lands in its parent's list.
    val level1SubFolders = folderLevel1.groupBy {
        it.origin.inFolder
            ?: it.origin.inKidFolder
            ?: it.origin.inDepFolder
            ?: it.origin.type
    }

    // Groups child subfolders by their child, so each child folder can list them.
    val level2SubFolders = folderLevel2.groupBy {
        it.origin
    }

    // Sets each folder's subfolders and then its files. The lists hold the same DocumentFolder
    // objects that are set here, so nested folders get their contents whatever the order of this
    // loop.
    folderLevel1.forEach { documentFolder ->
        documentFolder.itemsContained =
            level1SubFolders.getOrDefault(documentFolder.origin, listOf()) +
                    fileByFolder.getOrDefault(documentFolder.origin, listOf())
    }

    // origin to objectId builds a Pair equal to the file keys above, so a subfolder picks up only
    // files for that exact child and folder id.
    folderLevel2.forEach { documentFolder ->
        documentFolder.itemsContained =
            fileByFolder.getOrDefault(documentFolder.origin to documentFolder.objectId, listOf())
    }

    // Builds the department folders listed under the school category.
    val documentDepFolders = buildList<DocumentDepFolder> {
        // The whole-school folder has no origin and holds items keyed by DocumentType.SCHOOL.
        this += DocumentDepFolder(
            origin = null,
            name = context.getString(R.string.document_dep_folder_whole_school),
            itemsContained = level1SubFolders.getOrDefault(DocumentType.SCHOOL, listOf()) +
                    fileByFolder.getOrDefault(DocumentType.SCHOOL, listOf()),
            naturalOrder = 0,
        )

        // Each listed department gets its folders and files keyed by that department object.
        this += departments.map { department ->
            DocumentDepFolder(
                origin = department,
                itemsContained = level1SubFolders.getOrDefault(department, listOf()) +
                        fileByFolder.getOrDefault(department, listOf()),
            )
        }

        // Only for super users, and only when the raw file list is not empty, items tied to
        // departments outside the given list are collected.
        if (userRole.isSuperUser && files.isNotEmpty()) {
            // Folders and files attached to departments that are not in the given department list
            val wrongDepFolders = level1SubFolders
                .filterKeys { (it is DepartmentSubClass) && (it !in departments) }
                .values
                .flatten()
                .onEach {
                    // This flag is set on the shared folder instance, so it also shows wherever
                    // that folder is referenced.
                    it.missingDep = true
                }

            val wrongDepFiles = fileByFolder
                .filterKeys { (it is DepartmentSubClass) && (it !in departments) }
                .values
                .flatten()

            // The extra folder is added only when at least one such folder or file exists.
            if (wrongDepFolders.isNotEmpty() || wrongDepFiles.isNotEmpty()) {
                this += DocumentDepFolder(
                    origin = null,
                    name = context.getString(R.string.personel_missing_dep),
                    naturalOrder = 10,
                    missingDep = true,
                    itemsContained = wrongDepFolders + wrongDepFiles,
                )
            }
        }
    }

    // Each child folder lists folders keyed by the child, then its default subfolders, then files
    // keyed directly by the child. Files in a default subfolder appear only inside that subfolder.
    val documentKidFolders = kids.map { kid ->
        DocumentKidFolder(
            origin = kid,
            itemsContained =
            level1SubFolders.getOrDefault(kid, listOf()) +
                    level2SubFolders.getOrDefault(kid, listOf()) +
                    fileByFolder.getOrDefault(kid, listOf()),
        )
    }

    // Passes the grouping maps through so categories can read entries keyed by DocumentType.
    return buildDocumentCategories(
        context = context,
        userRole = userRole,
        documentFolderMap = level1SubFolders,
        documentFileMap = fileByFolder,
        documentFiles = accessibleFiles,
        documentDepFolders = documentDepFolders,
        documentKidFolders = documentKidFolders,
        externalLinks = externalLinks,
        hiddenDocumentTypes = hiddenDocumentTypes,
    )
}


/**
 * Builds the top-level categories in a fixed order, each one shown or skipped by role and hidden
 * types.
 */
private fun buildDocumentCategories(
    context: Context,
    userRole: UserRole,
    documentFolderMap: Map<Any, List<DocumentFolder>> = mapOf(),
    documentFileMap: Map<Any, List<DocumentFile>> = mapOf(),
    documentDepFolders: List<DocumentInterface> = listOf(),
    documentKidFolders: List<DocumentInterface> = listOf(),
    documentFiles: List<DocumentFile> = listOf(),
    externalLinks: List<DocumentExternalLink>,
    hiddenDocumentTypes: Set<DocumentType>
): List<DocumentInterface> {
    return buildList {
        val isStaff = userRole.isStaff
        val hasUploadDocumentRole = userRole.isUploadDocumentParent()
        // The personal folder needs staff or an upload role, no read-only document restriction,
        // and PRIVATE not hidden.
        val canUploadToPersonalFolder = (isStaff || hasUploadDocumentRole) &&
                !userRole.isReadOnly(IsReadOnly.DOCUMENT) &&
                DocumentType.PRIVATE !in hiddenDocumentTypes

        if (canUploadToPersonalFolder) {
            // Private files are further limited to those the user owns, while PRIVATE folders are
            // all listed.
            this += DocumentCategory(
                name = context.getString(R.string.document_my_documents),
                type = DocumentType.PRIVATE,
                itemsContained = documentFolderMap.getOrDefault(DocumentType.PRIVATE, listOf()) +
                        documentFileMap.getOrDefault(DocumentType.PRIVATE, listOf()).filter { it.isOwner },
                naturalOrder = 0,
                categoryType = DocumentCategoryType.PRIVATE,
                icon = R.drawable.ic_person_blue_24dp,
                iconBackgroundColor = DocumentType.PRIVATE.colorRes,
            )
        }

        // The school category wraps the department folders built above.
        if (DocumentType.SCHOOL !in hiddenDocumentTypes) {
            this += DocumentCategory(
                name = context.getString(R.string.document_school_documents),
                type = DocumentType.SCHOOL,
                itemsContained = documentDepFolders,
                naturalOrder = 1,
                categoryType = DocumentCategoryType.SCHOOL,
                icon = R.drawable.ic_file_line_aligned,
                iconBackgroundColor = DocumentType.SCHOOL.colorRes,
            )
        }

        // Staff see the staff category and every child's folder.
        if (isStaff) {
            if (DocumentType.STAFF !in hiddenDocumentTypes) {
                this += DocumentCategory(
                    name = context.getString(R.string.document_staff_document),
                    type = DocumentType.STAFF,
                    itemsContained = documentFolderMap.getOrDefault(DocumentType.STAFF, listOf())
                            + documentFileMap.getOrDefault(DocumentType.STAFF, listOf()),
                    naturalOrder = 2,
                    categoryType = DocumentCategoryType.STAFF,
                    icon = R.drawable.ic_file_user_white_aligned,
                    iconBackgroundColor = DocumentType.STAFF.colorRes,
                )
            }

            // Staff get all child folders under one category.
            if (DocumentType.CHILD !in hiddenDocumentTypes) {
                this += DocumentCategory(
                    name = context.getString(R.string.document_child_documents),
                    type = DocumentType.CHILD,
                    itemsContained = documentKidFolders,
                    naturalOrder = 3,
                    categoryType = DocumentCategoryType.CHILD,
                    icon = R.drawable.ic_child_solid,
                    iconBackgroundColor = DocumentType.CHILD.colorRes,
                )
            }
        } else {
            // Other users get a category named after their own child, falling back to a fixed
            // label if both names are null.
            if (DocumentType.CHILD !in hiddenDocumentTypes) {
                val child = userRole.child
                this += DocumentCategory(
                    origin = child,
                    name = (child.fullName ?: child.kidName)
                        ?: context.getString(R.string.document_child_documents),
                    type = DocumentType.CHILD,
                    itemsContained = (documentKidFolders.firstOrNull() as? DocumentKidFolder)?.itemsContained?.filter {
                        !it.onlyStaff
                    } ?: listOf(),
                    naturalOrder = 3,
                    categoryType = DocumentCategoryType.CHILD,
                    actualChildFolder = true,
                    icon = R.drawable.ic_child_solid,
                    iconBackgroundColor = DocumentType.CHILD.colorRes,
                )
            }
        }

        // The shared category depends on PRIVATE not being hidden and lists every accessible file
        // marked shared.
        if (DocumentType.PRIVATE !in hiddenDocumentTypes) {
            this += DocumentCategory(
                name = context.getString(R.string.document_shared_documents),
                type = null,
                itemsContained = documentFiles.filter { it.isShared },
                naturalOrder = 4,
                categoryType = DocumentCategoryType.SHARED,
                icon = R.drawable.ic_users_solid,
                iconBackgroundColor = DocumentCategoryType.SHARED.colorRes,
            )
        }

        // Favorites are hidden only when the hidden set equals the full set of document types.
        if (hiddenDocumentTypes != DocumentType.values().toSet()) {
            this += DocumentCategory(
                name = context.getString(R.string.document_favorite_documents),
                type = null,
                itemsContained = documentFiles.filter { it.isFavorite },
                naturalOrder = 5,
                categoryType = DocumentCategoryType.FAVORITE,
                icon = R.drawable.ic_star_solid,
                iconBackgroundColor = DocumentCategoryType.FAVORITE.colorRes,
            )
        }

        if (externalLinks.isNotEmpty()) {
            // Links are numbered after the highest order already added. If categories 0 to 5
            // exist, links get 6, 7 and so on; if none exist, they start at 1.
            var naturalOrder = when {
                isEmpty() -> 1
                else -> (maxBy {
                    it.naturalOrder
                }.naturalOrder + 1)
            }

            // A blank link name falls back to a generic label. Each link has no items and carries
            // its URL instead.
            externalLinks.forEach { externalLink ->
                this += DocumentCategory(
                    name = externalLink.name.takeIf { it.isNotBlank() }
                        ?: context.getString(R.string.document_external_link),
                    type = null,
                    itemsContained = listOf(),
                    naturalOrder = naturalOrder++,
                    categoryType = DocumentCategoryType.LINK,
                    link = externalLink.link,
                    icon = R.drawable.ic_square_arrow_up_right_solid_padding,
                    iconBackgroundColor = DocumentCategoryType.LINK.colorRes,
                )
            }
        }
    }
}
