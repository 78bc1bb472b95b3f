/*
 * Maps a Parse "it_recipient" record onto typed Kotlin properties: a child's identity and image,
 * two holders stored as JSON objects, billing settings, archive state and modification metadata.
 * Each property reads and writes the underlying ParseObject field directly; vh2, autogiro and
 * archive state remove their key instead of storing null or zero. generateAndSaveMandateReferences
 * fills blank mandate references on each holder through generateMandateReferenceID, writes the
 * holders back and then saves.
 */
package model

import admin.admin.invoice_tracking.InvoiceRecipientSetting
import android.content.Context
import com.google.gson.reflect.TypeToken
import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import enums.ArchiveState
import java.time.LocalDate
import java.util.Date
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import org.json.JSONObject
import ska.model.Addressable
import util.GSON
import util.JsonParseVariable
import util.ParseResponse
import util.saveWithResponse
import util.withKey

@ParseClassName("it_recipient")
class ItRecipient: ParseObject(), ObjectVersioning, Addressable {

    var dni: String? by withKey("DNI")
    var kid: KidSubClassKotlin? by withKey("kid")
    var kidFirstName: String? by withKey("kid_firstName")
    var kidSurname1: String? by withKey("kid_surname1")
    var kidSurname2: String? by withKey("kid_surname2")
    var kidImage: ParseFile? by withKey("kid_image")
    var vh1: VH? by JsonParseVariable("vh1", object : TypeToken<VH>() {}.type)
    /**
     * Each read decodes the stored JSON through GSON into a new VH, so edits to a returned holder
     * persist only once it is assigned back.
     */
    var vh2: VH?
        get() = getJSONObject("vh2")?.let { GSON.get().fromJson(it.toString(), VH::class.java) }
        set(vh2) {
            val json = vh2?.let { JSONObject(GSON.get().toJson(it))}
            if (json == null) {
                remove("vh2")
            } else {
                put("vh2", json)
            }
        }

    var recipientSetting: InvoiceRecipientSetting
        get() = InvoiceRecipientSetting.getType(getInt("recipient_setting")) ?: InvoiceRecipientSetting.VH1
        set(recipientSetting) = put("recipient_setting", recipientSetting.value)

    /**
     * Unlike recipientSetting there is no default: a null value means not set.
     */
    var autogiro: InvoiceRecipientSetting?
        get() = InvoiceRecipientSetting.getType(getInt("autogiro"))
        set(recipientSetting) {
            val value = recipientSetting?.value
            if (value == null) {
                remove("autogiro")
            } else {
                put("autogiro", value)
            }
        }

    var beca: Int? by withKey("beca")
    var standardArticles: List<ItArticle>? by withKey("standard_articles")

    var archiveState: ArchiveState
        get() = ArchiveState.getType(getInt("archive_state"))
        set(value) {
            // A value of 0 is stored as an absent field
            val stored = if (value.value == 0) null else value.value
            if (stored == null) {
                remove("archive_state")
            } else {
                put("archive_state", stored)
            }
        }

    var lastModifiedUser: User? by withKey("last_modified_user")

    var lastModifiedDate: Date? by withKey("last_modified_date")
    var school: String? by withKey("school")
    var schoolPointer: SchoolSubClass? by withKey("school_pointer")

    /**
     * True only when the own version is 0 or less and the articles are absent, include any
     * unfetched article, or pass the versioning check; for example, version 0 with one unfetched
     * article gives true.
     */
    override fun hasValidVersion(): Boolean =
        objectVersion <= 0 && (standardArticles == null || standardArticles!!.any {
            !it.isDataAvailable
        } || ObjectVersionUtil.hasValidVersioning(standardArticles))

    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    override val thumbImage: String?
        get() = kidImage?.url

    override fun getShortName(context: Context): String {
        // If kidSurname1 is null, kidSurname2 is used instead.
        return "$kidFirstName ${kidSurname1 ?: kidSurname2}"
    }

    // Fills in missing mandate references on both holders, then saves the object
    suspend fun generateAndSaveMandateReferences(): ParseResponse<ItRecipient> {
        if (vh1 != null) {
            // Non-blank references are kept; blank ones get today's ISO date and a new ID.
            if (vh1?.mandateReferenceId.isNullOrBlank()) {
                vh1 = vh1?.apply {
                    mandateReferenceDate = LocalDate.now().toString()
                    mandateReferenceId = generateMandateReferenceID(vh1!!)
                }
            }
        }
        if (vh2 != null) {
            if (vh2?.mandateReferenceId.isNullOrBlank()) {
                // The apply block changes a decoded copy, so this assignment is what stores it
                // back.
                vh2 = vh2?.apply {
                    mandateReferenceDate = LocalDate.now().toString()
                    mandateReferenceId = generateMandateReferenceID(vh2!!)
                }
            }
        }
        return saveWithResponse()
    }

    companion object {
        const val CLIENT_VERSION = 0
    }

    private fun generateMandateReferenceID(vh: VH): String {
        val staticPrefix = "ES26000Z"

        // The ID is the prefix plus at most 8 digits of the absolute DNI hash, with no padding: a
        // hash of -1234567890 gives "12345678", and a null DNI hashes to 0, giving "0".
        val sequence = kotlin.math.abs(vh.dni.hashCode()).toString()
        val padded = sequence.take(8)

        return "$staticPrefix$padded"
    }
}
