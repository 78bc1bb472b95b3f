/*
 * Builds a download-center notice as an Origin whose title and subtitle show either a failure or a
 * finished message, chosen by the action code. These texts and the school display name are
 * resolved once in init. Class name and id are read from the stored ParseObject on each call,
 * connections are null and the color is white.
 */
package milenex.origins

import android.content.Context
import android.graphics.Color
import check_in_out.UserInterface
import com.parse.ParseObject
import milenex.Origin
import se.weltalor.android.tyra.R
import util.getSchoolName

class DownloadCenterOrigin(val parseObject: ParseObject, ctx: Context, action: Int, noticeObj: ParseObject?, school: String?) : Origin {

    val FAILED = 99

    private val title: String
    private val subtitle: String
    private val schoolDisplayName: String?

    init {
        // Only an action equal to FAILED selects the failure strings; any other value, say 1, gets
        // the finished and go-to-download-center texts.
        if (action == FAILED) {
            title = ctx.getString(R.string.download_push_header_file_generated_failed)
            subtitle = ctx.getString(R.string.download_push_content_failure)
        } else {
            title = ctx.getString(R.string.download_center_file_notification_finished)
            subtitle = ctx.getString(R.string.download_push_content_go_to_download_center)
        }
        schoolDisplayName = getSchoolName(ctx, school)
    }



    override fun getClassName(): String
        = parseObject.className
    override fun getObjectId(): String
        = parseObject.objectId
    override fun getActionDisplayName(): String
        = schoolDisplayName!!
    override fun getActionSubTitle(): String
        = subtitle
    override fun getActionTitle(): String
        = title
    override fun getColor(): Int
        = Color.WHITE
    override fun getConnectionTo(): UserInterface?
        = null
    override fun getConnectionUser(): UserInterface?
        = null
}
