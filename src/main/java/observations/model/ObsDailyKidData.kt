/*
 * Groups one kid's observations of any type T and passes through some of the kid's details.
 * hasSleepTime is false only when sleepTime is 0, and true when sleepTime is null.
 */
package observations.model

import model.KidSubClassKotlin

data class ObsDailyKidData<T>(val kid: KidSubClassKotlin, val observations: MutableList<T> = mutableListOf()) {
    val uniqueId get() = kid.objectId.hashCode().toLong()
    val kidName get() = kid.kidName
    val kidImage get() = kid.thumbImage
    val hasSleepTime get() = kid.sleepTime?.let{it != 0} ?: true
    val sleepTime get() = kid.sleepTime
    val size get() = observations.size
    fun isEmpty() = observations.isEmpty()
}
