/*
 * Holds an unbound property reference to UploadItem.shareDraft, usable as a getter function on any
 * item.
 */
package documentation.upload

import documentation.models.UploadItem

val uploadItemShareDraft = UploadItem::shareDraft
