/*
 * Returns the allowed media total minus attached items, e.g. 10 allowed, 7 attached gives 3.
 */
package documentation.upload

import documentation.models.UploadItem
import documentation.models.UploadSettings

class UploadViewModelRemainingNumbers() {
        operator fun invoke(settings: UploadSettings, item: UploadItem): Int {
            return settings.totalAllowedMediaItems - item.media.size
        }
    }
