/*
 * Extension that returns a PublishAsDelegate, so a ParseObject subclass can declare a PublishAs
 * property with "by withPublishAs()".
 */
@file:JvmName("PublishAsKt")

package documentation.models

import com.parse.ParseObject
import kotlin.properties.ReadWriteProperty

fun ParseObject.withPublishAs(
    key: String = PublishAs.PUBLISH_AS_KEY,
): ReadWriteProperty<ParseObject, PublishAs> = PublishAsDelegate(key)
