/*
 * States of a compression run: completed, canceled, failed with its exception, or progress as a
 * percent.
 */
package documentation.usecase

import kotlin.jvm.JvmInline

sealed interface ComposeStatus {
    object Completed : ComposeStatus
    object Canceled : ComposeStatus
    @JvmInline
    value class Failed(val exception: Exception) : ComposeStatus
    @JvmInline
    value class Progress(val percent: Float): ComposeStatus
}
