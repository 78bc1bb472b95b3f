/*
 * Creates a fragment of type T through the subclass's createInstance and attaches a Bundle holding
 * the observation type, settings data and optional history, so the fragment can read them back
 * from its arguments.
 */
package observations.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import model.ObservationType
import observations.model.ObsHistoryData
import observations.model.ObservationsSettingsPassData

/**
 * Offers a Fragmennt newinstance method that creates and passes the required arguments
 *
 */
abstract class ObsNewInstance<T: Fragment>{

    /**
     * Fragments must read their arguments back with these same keys.
     */
    protected val TYPE_KEY = "obs_type_key"
    protected val DATA_KEY = "obs_data_key"
    protected val HISTORY_KEY = "obs_history_key"

    fun newInstance(type: ObservationType, data: ObservationsSettingsPassData, history: ObsHistoryData?): T {
        val fragment = createInstance()
        val args = Bundle()
        args.putSerializable(TYPE_KEY, type)
        args.putParcelable(DATA_KEY, data)
        args.putParcelable(HISTORY_KEY, history)
        fragment.arguments = args
        return fragment
    }

    protected abstract fun createInstance(): T
}
