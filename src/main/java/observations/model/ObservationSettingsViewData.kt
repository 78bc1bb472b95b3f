/*
 * Bundles observation settings with an optional kid list and a changed flag, which defaults to
 * false.
 */
package observations.model

import model.KidSubClassKotlin
import model.ObservationsSettings

data class ObservationSettingsViewData(val settings: ObservationsSettings,
                                       val kids: List<KidSubClassKotlin>?,
                                       val changed: Boolean = false)
