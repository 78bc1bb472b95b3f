/*
 * Downscales an image from a Uri, stores it as the school info's logo, and saves it, first
 * creating the school info when none is given.
 */
package repositories

import android.net.Uri
import com.parse.ParseException
import com.parse.ParseFile
import model.ItSchoolInfo
import util.ParseResponse
import util.downScale
import util.saveAndRevertOnFail
import util.toByteArray

internal suspend fun InvoiceTrackingRepository.saveSchoolLogo(
    schoolInfo: ItSchoolInfo?,
    uri: Uri
): ParseResponse<ItSchoolInfo> {
    val si = try {
        // A null from saveSchoolInfo or from downScale ends with NoData, and only a ParseException
        // becomes Failure.
        schoolInfo ?: saveSchoolInfo() ?: return ParseResponse.NoData
    } catch (e: ParseException) {
        return ParseResponse.Failure(e)
    }

    val bitmapLogo = uri.downScale() ?: return ParseResponse.NoData
    val arrayLogo = bitmapLogo.toByteArray()
    val parseFileLogo = ParseFile("image.png", arrayLogo)
    si.logo = parseFileLogo
    si.objectVersion = 1

    // A non-null error from the save becomes Failure, and null means success.
    return si.saveAndRevertOnFail()?.let { ParseResponse.Failure(it) }
        ?: ParseResponse.Success(si)
}
