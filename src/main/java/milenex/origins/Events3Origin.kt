/*
 * Describes an event notice as an Origin built from one or two ParseObjects: the group info and an
 * optional time entry, which takes priority for id and subtitle. Module, action and the first
 * extra element together choose the localized title in init. In openEvent they also choose which
 * event screen to show for a Notice. The school name comes from the argument or from the group's
 * school pointer and is resolved once at construction.
 */
package milenex.origins

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import check_in_out.UserInterface
import com.parse.ParseObject
import events.models.EventListItemData
import events.screens.bookings.dialogs.EventBookingsOverviewDialog
import events.screens.calendar_list_view.EventsCalendarListFragment
import events.shared.EventsDetailDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import milenex.Notice
import milenex.Origin
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import util.getSchoolName

class Events3Origin(context: Context, origins: List<ParseObject>, private val action: Int, school: String?, private val module: Int, private val kidId: String?, private val extra:List<Any>?) : Origin {
    /**
     * origins must hold at least one element; index 0 is the group info and index 1 the optional
     * time entry.
     */
    val groupInfo = origins[0]
    val time: ParseObject? = origins.getOrNull(1)

    private val className: String
    private val objectId: String = time?.objectId ?: groupInfo.objectId
    /**
     * A time entry without changed_topic falls back to the group's topic, then to an empty string.
     */
    private val actionSubTitle: String = time?.getString("changed_topic") ?: groupInfo.getString("topic") ?: ""
    private var title: String? = null
    private var schoolDisplayName: String? = null

    init {
        className = groupInfo.className
        setActionTitle(context, action, module)
        try {
            // With no school given, the name is read through the group's school_pointer; if the
            // pointer or name is missing, the !! throws and the catch uses an empty string.
            val s = school ?: groupInfo.getParseObject("school_pointer")!!.getString("schoolName")!!
            setActionDisplayName(context, s)
        } catch (e: Exception) {
            setActionDisplayName(context, "")
        }
    }

    private fun setActionTitle(context: Context, action: Int, module:Int) {
        // Branches are tried in order. For example, module 22, action 2, extra ["cancelled"] gets
        // the cancelled-booking text, while module 22, action 2 with any other extra falls through
        // to the update text; module 21 always means a comment.
        title = when {
            module ==22 && action == 1 -> context.getString(R.string.notice_events_created_booking)
            module ==22 && action == 2 && extra?.firstOrNull() == "accepted" -> context.getString(R.string.notice_events_booked_booking)
            module ==22 && action == 2 && extra?.firstOrNull() == "cancelled" -> context.getString(R.string.notice_events_cancelled_booking)
            module == 21-> context.getString(R.string.notice_events_comment_str)
            module == 20 && action == 2 && extra?.firstOrNull() == "booking_update" -> context.getString(R.string.notice_event_update_booking)
            action == 1 -> context.getString(R.string.notice_events_main_str) + " " + context.getString(R.string.notice_events_str)
            else -> context.getString(R.string.notice_events_upd_str)
        }
    }

    private fun setActionDisplayName(context: Context, school: String?) {
        schoolDisplayName = getSchoolName(context, school, true)
    }

    override fun getActionTitle(): String
        = title!!

    override fun getActionDisplayName(): String
        = schoolDisplayName!!

    // Event items are addressed as "<groupInfoId>$<timeId>"
    fun openEvent(owner: FragmentActivity, notice: Notice): Fragment? {
        // Blocks the caller on the main dispatcher until a screen is opened. The accepted-booking
        // case must come before the general module 22 case, which shows the bookings overview
        // instead. The safe cast yields null, opening nothing, when owner is not a
        // FirstPageActivity.
        return runBlocking(Dispatchers.Main.immediate) {
            when {
                module == 22 && action == 2 && extra?.firstOrNull() == "accepted" -> {
                    val data = EventListItemData.newInstance(groupInfo.objectId + "$" + time?.objectId, null)
                    EventsDetailDialogFragment.show(owner, data, notice.destType, kidId ?: notice.kid?.id, null)
                }
                module == 22 -> {
                    EventBookingsOverviewDialog.show(owner, groupInfo.objectId, notice.destType, kidId)
                }
                module == 20 && action == 1 -> {
                    (owner as? FirstPageActivity)?.openFragmentFactory(EventsCalendarListFragment.getFragmentFactory(groupInfo.objectId + "$" + time?.objectId, notice.destType, kidId))
                }
                else -> {
                    val data = EventListItemData.newInstance(groupInfo.objectId + "$" + time?.objectId, null)
                    EventsDetailDialogFragment.show(owner, data, notice.destType, kidId ?: notice.kid?.id, null)
                }
            }
        }
    }

    /**
     * True when the given id matches this notice's group info, whatever the time entry.
     */
    fun isAlignedNotice(groupInfoId:String):Boolean{
        return groupInfoId == groupInfo.objectId
    }

    override fun getColor(): Int
        = Color.WHITE
    override fun getConnectionTo(): UserInterface?
        = null
    override fun getConnectionUser(): UserInterface?
        = null
    override fun getClassName(): String = className
    override fun getObjectId(): String = objectId
    override fun getActionSubTitle(): String = actionSubTitle
}
