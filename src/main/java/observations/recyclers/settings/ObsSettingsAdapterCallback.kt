/*
 * Events a settings row reports upward; every method has an empty default, so implementers
 * override only what they handle.
 */
package observations.recyclers.settings

import observations.model.KidChangeData
import observations.model.ObservationSubSettingsType

interface ObsSettingsAdapterCallback {
    fun showInfoSnack() {}

    fun kidChanged(data: KidChangeData) {}

    fun modeChanged(newMode: Boolean) {}

    fun gotoSubSectionSettings(section: ObservationSubSettingsType) {}

    fun openMassSet() {}
}
