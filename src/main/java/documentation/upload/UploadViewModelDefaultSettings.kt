package documentation.upload

import documentation.blogportselection.UploadDefaultPublishToSetting
import documentation.models.BlogDocInteraction
import model.LikeCommentSettings
import user_role.RealmFilter

class UploadViewModelDefaultSettings {
        /**
         * A feature is on only when the user allows it, or there are no user settings, and the
         * default is exactly true.
         */
        operator fun invoke(defaults: RealmFilter, userSettings: LikeCommentSettings?): UploadDefaultPublishToSetting {
            // Null department lists become empty, and null entries are dropped.
            return UploadDefaultPublishToSetting(
                    defaults.selectedUploadBlogDepartments.orEmpty().filterNotNull(),
                    defaults.selectedUploadPortDepartments.orEmpty().filterNotNull(),
                    BlogDocInteraction(emotable = (userSettings == null || userSettings.blogEmotable) && defaults.blogLikeSetting == true, commentable = (userSettings == null || userSettings.blogCommentable) && defaults.blogCommentSetting == true, reflectable = defaults.blogReflectionSetting
                            ?: false),
                    BlogDocInteraction(emotable = (userSettings == null || userSettings.portEmotable) && defaults.portLikeSetting == true, commentable = (userSettings == null || userSettings.portCommentable) && defaults.portCommentSetting == true, reflectable = defaults.portReflectionSetting
                            ?: false)
            )
        }
    }
