/*
 * Returns the given document as is, with no upload or change.
 */
package documentation.usecase

import model.BlogDoc
import model.Media

internal suspend fun uploadAllMediaAndAttach(
    media: Media,
    document: BlogDoc
):BlogDoc {

    return document
}
