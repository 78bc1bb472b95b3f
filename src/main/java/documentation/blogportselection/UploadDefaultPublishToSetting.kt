package documentation.blogportselection

import documentation.models.BlogDocInteraction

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
)
