/*
 * Returns an empty list for any draft without reading it.
 */
package documentation.usecase

import model.BlogDoc

internal suspend fun publishDraft(doc: BlogDoc):List<BlogDoc> = emptyList()
