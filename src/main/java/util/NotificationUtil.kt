/*
 * Builds and posts local notifications on a single high-importance channel.
 * createNotificationChannel returns that channel's id and registers the channel on API 26 and
 * above only if it is missing. createNotification applies a builder lambda to a NotificationCompat
 * builder for a channel. createLocalNotificationAndPush posts the result only when the user allows
 * notifications.
 */
package util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat.Builder
import androidx.core.app.NotificationManagerCompat
import com.shockwave.pdfium.R
import java.time.Instant

fun createNotificationChannel(
    context: Context,
    notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
) = "push_notification_channel".apply {
    // Channels exist only from API 26, so older versions get the id back without registering
    // anything, because apply always returns the string.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return@apply

    // An already registered channel is kept as is, so calling this before every notification does
    // not create it again.
    if (notificationManager.getNotificationChannel("push_notification_channel") != null) return@apply

    val name = context.getString(R.string.app_name)
    val importance = NotificationManager.IMPORTANCE_HIGH
    val mChannel = NotificationChannel("push_notification_channel", name, importance)
    mChannel.enableLights(false)

    mChannel.enableVibration(true)
    // VISIBILITY_SECRET keeps these notifications off the lock screen.
    mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
    notificationManager.createNotificationChannel(mChannel)
}

inline fun createNotification(
    context: Context,
    channelId: String = createNotificationChannel(context),
    builder: Builder.() -> Unit
): Notification = Builder(context, channelId)
    .apply { builder() }
    .build()

/**
 * The default id is the current epoch millis truncated to Int, so two calls in the same
 * millisecond share an id and the second replaces the first. Returns the posted id, or null when
 * nothing was posted.
 */
inline fun createLocalNotificationAndPush(
    context: Context,
    notificationId: NotificationId = NotificationId(Instant.now().toEpochMilli().toInt()),
    tag: String? = null,
    channelId: String? = null,
    builder: Builder.() -> Unit
): NotificationId? {
    val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
    // When notifications are disabled nothing is built or posted, and the caller gets null.
    return if (notificationManager.areNotificationsEnabled()) {
        notificationManager.notify(
            tag,
            notificationId.id,
            createNotification(
                context = context,
                channelId = channelId ?: createNotificationChannel(context, notificationManager),
                builder = builder
            )
        )
        notificationId
    } else {
        null
    }
}
