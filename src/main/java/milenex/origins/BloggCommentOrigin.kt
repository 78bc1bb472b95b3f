/*
 * Describes a blog comment notice as an Origin. The constructor copies the object's class name and
 * id and keeps the topic as the subtitle. The init block resolves the localized title and the
 * school display name once, so the getters only return stored values. Connection target and user
 * are always null, and the color is always white.
 */
package milenex.origins

import android.content.Context
import android.graphics.Color
import check_in_out.UserInterface
import com.parse.ParseObject
import milenex.Origin
import se.weltalor.android.tyra.R
import util.getSchoolName

class BloggCommentOrigin(parseObject: ParseObject, private val ctx: Context, topic: String, school: String) : Origin {
    private val className: String = parseObject.className
    private val objectId: String = parseObject.objectId
    private val actionSubTitle: String = topic
    private var title: String? = null
    private var schoolDisplayName: String? = null

    init {
        setActionTitle(ctx)
        setActionDisplayName(ctx, school)
    }

    private fun setActionTitle(context: Context) {
        title = ctx.getString(R.string.push_receiver_blog_comment_alert_msg)
    }

    private fun setActionDisplayName(context: Context, school: String) {
        // The third argument, true, is passed on to getSchoolName, and the result is stored for
        // the !! getter below.
        schoolDisplayName = getSchoolName(context, school, true)
    }

    override fun getActionTitle(): String
        = title!!

    override fun getActionDisplayName(): String
        = schoolDisplayName!!

    override fun getColor() = Color.WHITE

    override fun getConnectionTo(): UserInterface?
        = null

    override fun getConnectionUser(): UserInterface?
        = null
    override fun getClassName(): String = className
    override fun getObjectId(): String = objectId
    override fun getActionSubTitle(): String = actionSubTitle
}
