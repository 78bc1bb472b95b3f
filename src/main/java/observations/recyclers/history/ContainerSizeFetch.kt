/*
 * Delegates sizing of every observation sub-container to getSubContainerSizes on history.data.
 */
package observations.recyclers.history

import observations.model.ObsHistoryData

internal fun ObsHistoryViewHolder.containerSizeFetch(history: ObsHistoryData) = getSubContainerSizes(history.data)
