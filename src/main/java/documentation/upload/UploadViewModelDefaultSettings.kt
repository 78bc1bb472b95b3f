/*
 * Builds the default publish-to setting from stored filter defaults and optional user settings. It
 * yields the blog and port department lists with null entries dropped, plus one interaction
 * setting each for blog and for port.
 */
package documentation.upload

import documentation.blogportselection.UploadDefaultPublishToSetting
import documentation.models.BlogDocInteraction
import model.LikeCommentSettings
import user_role.RealmFilter

class UploadViewModelDefaultSettings {
        operator fun invoke(defaults: RealmFilter, userSettings: LikeCommentSettings?): UploadDefaultPublishToSetting {
            return UploadDefaultPublishToSetting(
                    defaults.selectedUploadBlogDepartments.orEmpty().filterNotNull(),
                    defaults.selectedUploadPortDepartments.orEmpty().filterNotNull(),
                    BlogDocInteraction(allowLike = (userSettings == null || userSettings.blogEmotable) && defaults.blogLikeSetting == true, allowComment = (userSettings == null || userSettings.blogCommentable) && defaults.blogCommentSetting == true, allowReflection = defaults.blogReflectionSetting
                            ?: false),
                    BlogDocInteraction(allowLike = (userSettings == null || userSettings.portEmotable) && defaults.portLikeSetting == true, allowComment = (userSettings == null || userSettings.portCommentable) && defaults.portCommentSetting == true, allowReflection = defaults.portReflectionSetting
                            ?: false)
            )
        }
    }
