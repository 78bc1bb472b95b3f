/*
 * Lazily creates a single BaseDataController on first request and returns it afterwards, ignoring
 * later contexts.
 */
package base_data

import android.content.Context
import kotlin.jvm.JvmStatic

object BaseDataFactory {


    var sBaseDataController: BaseDataController? = null

    @JvmStatic
    fun getBaseDataController(context: Context): BaseDataController {
        if (sBaseDataController == null)
            sBaseDataController = BaseDataController(context)
        return sBaseDataController!!
    }
}
