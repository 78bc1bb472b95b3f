/*
 * Wraps any ParseObject as an Origin whose title and subtitle are fixed update-the-app strings,
 * passing through the object's id and class name and having no color or connected users.
 */
package milenex.origins

import android.content.Context
import check_in_out.UserInterface
import com.parse.ParseObject
import milenex.Origin
import se.weltalor.android.tyra.R

class UnknownOrigin(
    context: Context,
    val origin: ParseObject,
    val schoolName: String?
): Origin {
    /**
     * Both strings are resolved once, at construction, from the given context.
     */
    private val title = context.getString(R.string.please_update)
    private val subTitle = context.getString(R.string.too_low_version)
    override fun getObjectId(): String  = origin.objectId

    override fun getClassName(): String = origin.className

    /**
     * A null school name shows as an empty string.
     */
    override fun getActionDisplayName(): String = schoolName?: ""

    override fun getActionSubTitle(): String? = subTitle

    override fun getActionTitle(): String  = title

    override fun getColor(): Int = -1

    override fun getConnectionTo(): UserInterface? = null

    override fun getConnectionUser(): UserInterface? = null

}
