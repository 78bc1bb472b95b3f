package documentation.blogportselection

import documentation.models.BlogDocInteraction
import model.SchoolSubClass
import user_role.RealmFilter

/**
 * Represents a complete publish configuration with default settings for both blog and portfolio.
 *
 * @property blogDepartments Departments where the document will be published as a blog
 * @property portDepartments Departments where the document will be published as a portfolio
 * @property blogInteraction Default blog interaction settings
 * @property portInteraction Default portfolio interaction settings
 */
data class UploadDefaultPublishToSetting(
    val blogDepartments: List<String>,
    val portDepartments: List<String>,
    val blogInteraction: BlogDocInteraction,
    val portInteraction: BlogDocInteraction
) {
    /**
     * The role's saved upload choices; like and comment settings never saved fall back to the
     * school's, and reflection to off.
     */
    constructor(realmFilter: RealmFilter, school: SchoolSubClass?) : this(
        blogDepartments = realmFilter.selectedUploadBlogDepartments.orEmpty(),
        portDepartments = realmFilter.selectedUploadPortDepartments.orEmpty(),
        blogInteraction = BlogDocInteraction(
            realmFilter.blogLikeSetting ?: school?.settings?.likeComment?.blogEmotable ?: true,
            realmFilter.blogCommentSetting ?: school?.settings?.likeComment?.blogCommentable ?: true,
            realmFilter.blogReflectionSetting ?: false
        ),
        portInteraction = BlogDocInteraction(
            realmFilter.portLikeSetting ?: school?.settings?.likeComment?.portEmotable ?: true,
            realmFilter.portCommentSetting ?: school?.settings?.likeComment?.portCommentable ?: true,
            realmFilter.portReflectionSetting ?: false
        )
    )
}
