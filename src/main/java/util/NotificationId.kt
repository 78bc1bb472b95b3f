/*
 * Wraps a notification's Int id in an inline value class.
 */
package util

import kotlin.jvm.JvmInline

@JvmInline
value class NotificationId(val id: Int)
