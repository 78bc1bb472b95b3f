/*
 * Chooses the concrete BannerActionItem deserializer from the JSON object's "type" string, so one
 * polymorphic field can decode several kinds of banner action.
 */
package base_data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object BannerActionItemSerializer :
    JsonContentPolymorphicSerializer<BannerActionItem>(BannerActionItem::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BannerActionItem> {
        // A missing or unrecognised type decodes as OldVersionActionItem; an element that is not
        // an object, or a type that is not a primitive, throws.
        return when (element.jsonObject["type"]?.jsonPrimitive?.content) {
            "web" -> WebActionItem.serializer()
            "eventOld" -> EventOldBannerActionItem.serializer()
            "event3" -> Event3BannerActionItem.serializer()
            else -> OldVersionActionItem.serializer()
        }
    }
}
