/*
 * Declares the manual-fetching contract; the companion invoke lets ManualRepository(context) build
 * the default implementation.
 */
package repositories

import android.content.Context
import model.Manual
import util.ParseResponse

interface ManualRepository {

    suspend fun getManuals(): ParseResponse<List<Manual>>

    companion object {
        operator fun invoke(context: Context): ManualRepository {
            return ManualRepositoryImpl(context)
        }
    }
}
