/*
 * Immutable document settings holding the folder-creation flag, external links,
 * child-folder-settings visibility and default kid folders.
 */
package admin.admin.document

import document.models.DocumentDefaultKidFolder
import document.models.DocumentExternalLink

data class DocumentSettingsState(
    val allowFolderCreation: Boolean = false,
    val externalLinks: List<DocumentExternalLink> = emptyList(),
    val showChildFolderSettings: Boolean = true,
    val kidFolders: List<DocumentDefaultKidFolder> = emptyList()
)
