/*
 * Builds a school's media upload limits and the list of kids who must not be tagged in the blog.
 * It first takes the cached kids list, keeps those with canBeTaggedInBlog equal to 0 and turns
 * them into pointer objects that are fetched together. If that gives nothing, it queries the
 * server instead. The school supplies territory, image count and video length.
 */
package documentation.models

import android.content.Context
import androidx.lifecycle.asFlow
import base_data.BaseDataFactory
import com.parse.ParseObject
import com.parse.ParseQuery
import enums.Territory
import java.time.Duration
import kotlinx.coroutines.flow.first
import menu.Kid
import model.KidSubClassKotlin
import model.ParseWrapperKotlin
import model.SchoolSubClass
import util.ParseResponse
import util.fetchAsNeeded
import util.findAll

/**
 * The defaults of 12 items and 15 seconds apply only to direct construction, because from always
 * passes the school's values.
 */
data class UploadSettings(
    val kidsBlockedInBlog: List<KidSubClassKotlin>,
    val territory: Territory,
    val totalAllowedMediaItems: Int = 12,
    val maxVideoDuration: Duration = Duration.ofSeconds(15),
) {
    companion object {
        suspend fun from(context: Context, school: SchoolSubClass): UploadSettings {
            // first() suspends until the kids LiveData emits, and null data becomes an empty list.
            val kidsBlockedInBlog = try {
                ((context.applicationContext.let {
                    BaseDataFactory.getBaseDataController(it)
                }.kids.asFlow().first() as ParseWrapperKotlin<List<Kid>>).data ?: emptyList())
                    .let { listOfKids ->
                        (
                            listOfKids.filter { it.canBeTaggedInBlog == 0 }
                                .map {
                                    // Each kid becomes a pointer that carries only its id, and
                                    // fetchAsNeeded is applied to the whole list.
                                    ParseObject.createWithoutData(
                                        KidSubClassKotlin::class.java,
                                        it.id,
                                    ) as KidSubClassKotlin
                                }
                        ).fetchAsNeeded()
                    }
            } catch (_: Exception) {
                // Any failure while loading or fetching falls back to an empty list
                val ignoreFetchError = emptyList<KidSubClassKotlin>()
                ignoreFetchError
            }
            // Nothing found locally: query the kids of this school that cannot be tagged
            val kidsLiveData = if (kidsBlockedInBlog.isEmpty()) {
                // A not-equal-to-true condition also matches kids whose canBeTagged field is
                // unset.
                ParseQuery.getQuery(KidSubClassKotlin::class.java)
                    .whereEqualTo("school_pointer", school)
                    .whereNotEqualTo("canBeTagged", true)
                    .findAll().let {
                        when (it) {
                            is ParseResponse.Success -> it.result
                            is ParseResponse.Failure -> emptyList()
                            ParseResponse.NoData -> emptyList()
                        }
                    }
            } else kidsBlockedInBlog
            // maxVideoLength is read as seconds, so 30 gives a 30-second Duration. Sorting by
            // kidName applies whichever source filled the list.
            return with(school) {
                UploadSettings(
                    kidsBlockedInBlog = kidsLiveData.sortedBy { it.kidName },
                    territory = territoryEnum,
                    totalAllowedMediaItems = maxUploadImages,
                    maxVideoDuration = Duration.ofSeconds(
                        maxVideoLength.toLong()
                    )
                )
            }
        }
    }
}
