/*
 * Pairs one kid with optional sleep, sleep time, eat, potty and bottle values, each null by
 * default.
 */
package observations.model

import model.KidSubClassKotlin

data class KidChangeData(
    val kid: KidSubClassKotlin,
    val sleep: Boolean? = null,
    val sleepTime: Int? = null,
    val eat: Boolean? = null,
    val potty: Boolean? = null,
    val bottle: Boolean? = null
)
