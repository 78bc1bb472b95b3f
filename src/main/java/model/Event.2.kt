package model

import android.content.Context
import util.toDepartment

/**
 * Author fields come from the poster's user when present, else the author; relation falls back to
 * "-". isRead defaults to false when not supplied.
 */
fun EventSubClass.toModel(context: Context, isRead: Boolean = false): Event {
    return Event(
        objectId,
        topic,
        content,
        Author(
            poster?.user?.objectId ?: author?.objectId,
            poster?.user?.getGivenName(context, false) ?: author?.getGivenName(context, false),
            poster?.user?.surName ?: author?.surName,
            poster?.relation ?: "-",
            poster?.primaryDep?.getString("klassName"),
            poster?.user?.image ?: author?.image,
            poster?.user?.thumbImage ?: author?.thumbImage,
        ),
        type,
        languageCode,
        image?.url,
        pdf?.let { PDF(it.name, it.url) },
        departments?.map { it.toDepartment() },
        date,
        stopDate,
        createdAt,
        updatedAt,
        publishedDate,
        editedDate,
        schoolName,
        schoolDisplayName,
        isRead,
    )
}
