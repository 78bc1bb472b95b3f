/*
 * Clears a school's logo and saves it, mapping a null school to NoData and the save outcome to
 * Success or Failure.
 */
package repositories

import model.ItSchoolInfo
import util.ParseResponse
import util.saveAndRevertOnFail

suspend fun deleteSchoolLogo(schoolInfo: ItSchoolInfo?): ParseResponse<ItSchoolInfo> {
    return schoolInfo?.let {
        it.logo = null
        // A non-null throwable from the save means Failure; null means the cleared logo was
        // stored.
        it.saveAndRevertOnFail()?.let { throwable -> ParseResponse.Failure(throwable) } ?: ParseResponse.Success(it)
    } ?: ParseResponse.NoData
}
