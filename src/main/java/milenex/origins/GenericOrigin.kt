/*
 * Wraps a generic notice ParseObject as an Origin. Its title and subtitle come from the first two
 * extra entries, and its display name is the object's school field, or empty when that is absent.
 */
package milenex.origins

import android.content.Context
import android.graphics.Color
import check_in_out.UserInterface
import com.parse.ParseObject
import milenex.Origin
import timber.log.Timber

class GenericOrigin(context: Context, val noticeObject: ParseObject, extra : List<Any>) : Origin {

    private fun logMissingExtraInfo(pos: Int) {
        Timber.e(java.lang.IllegalArgumentException("Generic notification missing extra info in pos:" + pos))
    }

    override fun getObjectId(): String
        = noticeObject.objectId
    override fun getClassName(): String
        = noticeObject.className
    override fun getActionDisplayName(): String
        = schoolName ?: ""
    /**
     * A missing or non-String entry is logged and replaced by "?"; for example, extra ["Hi"]
     * yields title Hi and subtitle ?, with a log for pos 1.
     */
    private val actionTitle: String = extra.getOrNull(0) as? String ?: logMissingExtraInfo(0).let { "?" }
    private val actionSubTitle: String = extra.getOrNull(1) as? String ?: logMissingExtraInfo(1).let { "?" }
    override fun getColor(): Int
        = Color.WHITE
    override fun getConnectionTo(): UserInterface?
        = null
    override fun getConnectionUser(): UserInterface?
        = null

    private val schoolName: String? = noticeObject.getString("school")
    override fun getActionTitle(): String = actionTitle
    override fun getActionSubTitle(): String = actionSubTitle
}
