/*
 * Null-safe check that is true only when the parse object has a comment object.
 */
@file:JvmName("ObsSleepDataKt")

package observations.model

val ObsSleepData?.hasComment: Boolean
    get() = this?.parseObject?.comment != null
