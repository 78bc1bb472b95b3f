/*
 * Lets a receiver learn which StaffLog entries were viewed.
 */
package talvirix.recycler.own

import model.StaffLog

interface StaffLogOwnLogsViewed {
    fun viewedLogs(logs: List<StaffLog>)
}
