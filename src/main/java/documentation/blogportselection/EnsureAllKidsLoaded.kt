package documentation.blogportselection

import base_data.BaseDataController
import model.KidSubClassKotlin

// If we need to ensure all the kids are loaded
suspend fun ensureAllKidsLoaded(baseData: BaseDataController, kids: List<KidSubClassKotlin>) {
    // Only an empty list triggers loading; the returned kids are discarded.
    if (kids.isEmpty()) {
        baseData.allKidsData()
    }
}
