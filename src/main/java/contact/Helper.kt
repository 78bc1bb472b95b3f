/*
 * The calls that need the school or the user first look up the current role. If that lookup fails
 * or finds no role, the call reports failure through its callback and runs no query. Otherwise the
 * call runs Parse queries in the background and answers through the callback. Saving an
 * alternative contact chains several steps: save the contact, create kindred roles for the added
 * children and put them in those children's relatives, remove the roles of dropped children, then
 * rewrite the relation on the remaining roles. The children for the alternative contact screen
 * come back as a local broadcast, not through a callback.
 */
package contact

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import check_in_out.UserInterface
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import login.model.UserRoleStatus
import model.AlternativeContact
import model.Kid
import model.SchoolContact
import model.Substitute
import model.Teacher
import model.UserRole
import timber.log.Timber
import user_role.RealmController
import user_role.UserRoleSchema
import util.ErrorUtils
import util.convertToUserInterface

/**
 * Backend calls of the contacts module: school contacts and departments ("dep_con"), colleagues
 * and guardians ("user_roles"), substitutes ("substitutes") and the alternative contacts a guardian
 * adds for their children ("alternative_contacts", each linked to a child through a kindred
 * "user_roles" row that also stands in the child's "relatives").
 */
object Helper {

    /**
     * Broadcast action for the children list. DATA carries the list on success and ERROR_MSG
     * carries the message on failure.
     */
    private const val FETCH_MY_CHILDREN = "se.weltalor.android.tyra.contacts.alternative.fetch.my.children"
    private const val DATA = "se.weltalor.android.tyra.contacts.data"
    private const val ERROR_MSG = "se.weltalor.android.tyra.alternative.contacts.error.msg"

    private const val SUBSTITUTES = "substitutes"

    /**
     * The filter matches any of the given actions; with no actions it matches none.
     */
    @JvmStatic
    fun getFilter(vararg actions: String): IntentFilter = IntentFilter().apply {
        actions.forEach { addAction(it) }
    }

    /**
     * Without a context it falls back to the exception's message, or an empty string when there is
     * no exception either.
     */
    @JvmStatic
    fun getErrorMsg(context: Context?, e: ParseException?): String =
        context?.let { ErrorUtils.getErrorMsg(it, e, null) } ?: (e?.message ?: "")

    @JvmStatic
    fun getRoundedCornerBitmap(bitmap: Bitmap, pixels: Int): Bitmap =
        admin.admin.contacts.Helper.getRoundedCornerBitmap(bitmap, pixels)

    /**
     * Null when the row has no file under the key.
     */
    private fun ParseObject.fileUrl(key: String): String? = getParseFile(key)?.url

    /**
     * A null context answers (null, null). Callers then see no role and report failure with a null
     * exception.
     */
    private fun currentRole(context: Context?, callback: (UserRole?, ParseException?) -> Unit) {
        if (context == null) return callback(null, null)
        RealmController.getCurrent(context, null, null) { role, e -> callback(role, e) }
    }

    /**
     * Departments and other school contacts of the current school. The third value is unused and
     * always null.
     */
    fun getSchoolContacts(
        context: Context?,
        callback: (Boolean, List<SchoolContact>, Any?, ParseException?) -> Unit
    ) {
        currentRole(context) { role, e ->
            if (e != null || role == null) return@currentRole callback(false, emptyList(), null, e)
            ParseQuery.getQuery<ParseObject>("dep_con")
                .whereEqualTo("school", role.school)
                .orderByDescending("isDep")
                .addAscendingOrder("klassName")
                .findInBackground { list, e2 ->
                    if (e2 != null) return@findInBackground callback(false, emptyList(), null, e2)
                    // isDep is passed as null when the row lacks the field, so a missing value
                    // stays distinct from false.
                    val contacts = list.map { row ->
                        SchoolContact(
                            row.objectId,
                            row.getString("klassName"),
                            row.getString("lastName"),
                            row.fileUrl("contactPic"),
                            row.fileUrl("contactPic_thumb"),
                            row.getString("workTitle"),
                            row.getString("adress"),
                            row.getString("areaCode"),
                            row.getString("city"),
                            row.getString("teleNumber"),
                            row.getString("otherMobNum"),
                            row.getString("email"),
                            if (row.has("isDep")) row.getBoolean("isDep") else null
                        )
                    }
                    callback(true, contacts, null, null)
                }
        }
    }

    /**
     * The guardians and alternative contacts of the current user's children. The third value is
     * unused and always null.
     */
    fun getMyChildrenContacts(
        context: Context?,
        callback: (Boolean, List<UserInterface>, Any?, ParseException?) -> Unit
    ) {
        currentRole(context) { role, e ->
            if (e != null || role == null || context == null) return@currentRole callback(false, emptyList(), null, e)
            // The kid ids come from the "1002" preferences. An absent set gives an empty list, so
            // the query below matches no children.
            val kidIds = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
                .getStringSet("kids_id", HashSet()).orEmpty().toList()
            val kids = kidIds.map { ParseObject.createWithoutData("kids", it) }
            // The status filter keeps roles at Paused or above, which includes active ones. At
            // most 1000 roles are read.
            ParseQuery.getQuery(UserRole::class.java)
                .whereContainedIn("kid", kids)
                .whereDoesNotExist("archive_state")
                .whereGreaterThanOrEqualTo("status", UserRoleStatus.Paused.value)
                .include("user")
                .include("alternative_contact")
                .setLimit(1000)
                .findInBackground { roles, e2 ->
                    if (e2 != null) return@findInBackground callback(false, emptyList(), null, e2)
                    // The current user's own roles are dropped unless they carry an alternative
                    // contact, so contacts this user added still appear. Roles that convert to
                    // nothing are skipped. Entries sharing an id are kept once, so a guardian of
                    // two children is listed once.
                    val users = roles
                        .filter { it.user?.objectId != role.user?.objectId || it.alternativeContact != null }
                        .mapNotNull { it.convertToUserInterface(context) }
                        .distinctBy { it.id }
                    callback(true, users, null, null)
                }
        }
    }

    /**
     * Active and paused staff of the current school.
     */
    fun getStaffContacts(
        context: Context?,
        callback: (Boolean, ArrayList<Teacher?>, ParseException?) -> Unit
    ) {
        currentRole(context) { role, e ->
            if (e != null || role == null) return@currentRole callback(false, ArrayList(), e)
            // Only roles with role_type at or above ATTR_SUBSTITUTE and status at or above Paused
            // are read, at most 1000.
            ParseQuery.getQuery(UserRole::class.java)
                .whereEqualTo("school", role.school)
                .whereDoesNotExist("archive_state")
                .whereGreaterThanOrEqualTo("status", UserRoleStatus.Paused.value)
                .whereGreaterThanOrEqualTo("role_type", UserRoleSchema.ROLE.ATTR_SUBSTITUTE)
                .include("user.user_extra")
                .include("staff_primary_dep")
                .setLimit(1000)
                .findInBackground { roles, e2 ->
                    if (e2 != null) return@findInBackground callback(false, ArrayList(), e2)
                    val out = ArrayList<Teacher?>()
                    // Roles without a user are skipped. A user with several roles is kept once,
                    // with the flags of the first role in query order.
                    roles.filter { it.user != null }
                        .distinctBy { it.user.objectId }
                        .forEach { ur ->
                            val user = ur.user
                            out.add(
                                Teacher(
                                    user.objectId,
                                    user.firstName,
                                    user.surName,
                                    user.image,
                                    user.thumbImage,
                                    ur.relation,
                                    null, null, null,
                                    user.phoneNumber,
                                    null,
                                    user.emailExtra,
                                    ur.school,
                                    ur.primaryDep?.getString("klassName")
                                ).apply {
                                    urId = ur.objectId
                                    // The flags are stored as 1 or 0 ints, not Booleans.
                                    isPaused = if (ur.isPaused) 1 else 0
                                    isAdmin = if (ur.isSuperUser) 1 else 0
                                    isScheduleResponsable = if (ur.staffScheduleResponsable) 1 else 0
                                }
                            )
                        }
                    callback(true, out, null)
                }
        }
    }

    private fun ParseObject.toSubstitute() = Substitute(
        objectId,
        fileUrl("image"),
        fileUrl("image_thumb"),
        getString("first_name"),
        getString("last_name"),
        getString("phone_number"),
        getString("email"),
        getString("address"),
        getString("zip_code"),
        getString("city")
    )

    /**
     * The substitutes of the current school, sorted by first name.
     */
    fun getSubstitutes(
        context: Context,
        callback: (Boolean, ArrayList<Substitute>?, ParseException?) -> Unit
    ) {
        currentRole(context) { role, e ->
            if (e != null || role == null) return@currentRole callback(false, null, e)
            ParseQuery.getQuery<ParseObject>(SUBSTITUTES)
                .whereEqualTo("school", role.school)
                .orderByAscending("first_name")
                .findInBackground { list, e2 ->
                    if (e2 != null) callback(false, null, e2)
                    else callback(true, ArrayList(list.map { it.toSubstitute() }), null)
                }
        }
    }

    /**
     * Adds a substitute (ADD_SUBSTITUTE) or updates `sub` (EDIT); the saved substitute comes back.
     * A null file keeps the stored picture, unless `deletePic` asks to remove it.
     */
    fun addEditSubstitute(
        activity: Context?,
        sub: Substitute?,
        parseFile: ParseFile?,
        parseFileThumb: ParseFile?,
        subFirstName: String,
        subLastName: String,
        subNr: String?,
        subEmail: String,
        subAddress: String,
        subZipCode: String,
        subCity: String,
        action: Action?,
        deletePic: Boolean,
        callback: (Substitute?, ParseException?) -> Unit
    ) {
        currentRole(activity) { role, e ->
            if (e != null || role == null) return@currentRole callback(null, e)
            // Only EDIT with an id updates an existing row. Any other case creates a new row on
            // the current school, even EDIT without an id.
            val row = if (action == Action.EDIT && sub?.id != null) {
                ParseObject.createWithoutData(SUBSTITUTES, sub.id)
            } else {
                ParseObject.create(SUBSTITUTES).apply {
                    put("school", role.school)
                    role.schoolPointer?.let { put("school_pointer", it) }
                }
            }
            // An edited row comes without its data: it is fetched first, as remove reads the field.
            row.fetchIfNeededInBackground<ParseObject> { _, e1 ->
                if (e1 != null) return@fetchIfNeededInBackground callback(null, e1)
                row.put("first_name", subFirstName)
                row.put("last_name", subLastName)
                // A null number is stored as an empty string.
                row.put("phone_number", subNr ?: "")
                row.put("email", subEmail)
                row.put("address", subAddress)
                row.put("zip_code", subZipCode)
                row.put("city", subCity)
                // Picture and thumbnail are handled separately. A new picture with no new
                // thumbnail keeps the old thumbnail unless deletePic is set.
                if (parseFile != null) row.put("image", parseFile) else if (deletePic) row.remove("image")
                if (parseFileThumb != null) row.put("image_thumb", parseFileThumb) else if (deletePic) row.remove("image_thumb")
                // The returned substitute is built from the row as saved, not from the arguments.
                row.saveInBackground { e2 ->
                    if (e2 != null) callback(null, e2) else callback(row.toSubstitute(), null)
                }
            }
        }
    }

    fun removeSub(id: String?, callback: (ParseException?) -> Unit) {
        // A null id is treated as done with no error, and nothing is deleted.
        if (id == null) return callback(null)
        ParseObject.createWithoutData(SUBSTITUTES, id).deleteInBackground { e -> callback(e) }
    }

    /**
     * The current user's children (ids in `kidIds`), broadcast for the alternative contact screen.
     * When editing `contactId`, the children it is already linked to come with isCounted 1.
     */
    fun fetchMyChildren(context: Context?, kidIds: Set<String>?, action: Action?, contactId: String?) {
        context ?: return
        // Children are marked as linked only when editing with an id; otherwise none are marked.
        if (action == Action.EDIT && contactId != null) {
            ParseQuery.getQuery(UserRole::class.java)
                .whereEqualTo("alternative_contact", ParseObject.createWithoutData(AlternativeContact.CLASS_NAME, contactId))
                .whereDoesNotExist("archive_state")
                .findInBackground { roles, e ->
                    if (e != null) return@findInBackground sendChildrenError(context, e)
                    // These are the ids of the children that the contact's unarchived roles point
                    // to; roles without a kid id are left out.
                    fetchChildren(context, kidIds, roles.mapNotNull { it.kidObjId }.toSet())
                }
        } else {
            fetchChildren(context, kidIds, emptySet())
        }
    }

    private fun fetchChildren(context: Context, kidIds: Set<String>?, linked: Set<String>) {
        // Null kidIds queries with an empty list.
        ParseQuery.getQuery<ParseObject>("kids")
            .whereContainedIn("objectId", kidIds.orEmpty().toList())
            .include("departmentPointer")
            .findInBackground { kids, e ->
                if (e != null) return@findInBackground sendChildrenError(context, e)
                val out = ArrayList(kids.map { kid ->
                    Kid(
                        kid.objectId,
                        kid.getString("kidName"),
                        kid.getString("firstName"),
                        kid.getString("lastName"),
                        kid.getParseObject("departmentPointer")?.getString("klassName"),
                        kid.fileUrl("kidImage"),
                        kid.fileUrl("kidImage_thumb")
                    ).apply { isCounted = if (kid.objectId in linked) 1 else 0 }
                })
                // Only receivers registered in this process with LocalBroadcastManager get the
                // list; the caller gets nothing back.
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent(FETCH_MY_CHILDREN).putParcelableArrayListExtra(DATA, out)
                )
            }
    }

    private fun sendChildrenError(context: Context, e: ParseException?) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent(FETCH_MY_CHILDREN).putExtra(ERROR_MSG, getErrorMsg(context, e))
        )
    }

    /**
     * Saves the alternative contact and links it to the selected children: children newly
     * selected get a kindred role, children no longer selected lose theirs.
     */
    fun saveAlternativeContact(
        context: Context,
        action: Action?,
        newContact: AlternativeContact,
        initSelected: List<Kid>,
        selected: List<Kid>,
        imgBytes: ByteArray?,
        uploadDel: Boolean,
        contactId: String?,
        urId: String?,
        callback: (Boolean, AlternativeContact?, ParseException?) -> Unit
    ) {
        currentRole(context) { role, e ->
            if (e != null || role == null) return@currentRole callback(false, null, e)
            // When editing, every key of newContact is copied onto a pointer to the stored row, so
            // fields newContact lacks are not sent with the save. A new contact saves newContact
            // itself.
            val contact = if (contactId != null) {
                ParseObject.createWithoutData(AlternativeContact::class.java, contactId).also { target ->
                    newContact.keySet().forEach { key -> target.put(key, newContact.get(key)!!) }
                }
            } else newContact
            // urId is only overwritten when one is given.
            urId?.let { contact.urId = it }
            contact.put(AlternativeContact.SCHOOL_NAME, role.school)
            role.schoolPointer?.let { contact.put(AlternativeContact.SCHOOL, it) }
            role.user?.let { contact.put(AlternativeContact.CONSENT_BY, it) }
            // uploadDel wins over new bytes: both picture fields are removed even if imgBytes is
            // set. The thumbnail gets the same bytes as the picture.
            if (uploadDel) {
                contact.remove(AlternativeContact.PICTURE)
                contact.remove(AlternativeContact.PICTURE_THUMB)
            } else if (imgBytes != null) {
                contact.put(AlternativeContact.PICTURE, ParseFile("picture.jpg", imgBytes))
                contact.put(AlternativeContact.PICTURE_THUMB, ParseFile("picture_thumb.jpg", imgBytes))
            }
            contact.saveInBackground { e2 ->
                if (e2 != null) return@saveInBackground callback(false, null, e2)
                // For example, children {A, B} at the start and {B, C} now give added {C} and
                // removed {A}; B is left untouched.
                val initIds = initSelected.map { it.id }.toSet()
                val selectedIds = selected.map { it.id }.toSet()
                val added = selectedIds - initIds
                val removed = initIds - selectedIds
                // The steps run in order: link, then unlink, then rewrite the relation. A failure
                // at any step reports false but still returns the contact, which is already saved.
                linkToChildren(contact, role, added) { e3 ->
                    if (e3 != null) return@linkToChildren callback(false, contact, e3)
                    // A new contact (contactId null) stops after unlinking, since its only roles
                    // were just created with the current relation.
                    unlinkFromChildren(contact.objectId, removed) { e4 ->
                        if (e4 != null || contactId == null) return@unlinkFromChildren callback(e4 == null, contact, e4)
                        // The contacts list shows the relation its children's roles carry.
                        ParseQuery.getQuery(UserRole::class.java)
                            .whereEqualTo("alternative_contact", contact)
                            .findInBackground { roles, e5 ->
                                if (e5 != null) return@findInBackground callback(false, contact, e5)
                                // A null relation is stored as an empty string, the same as in
                                // linkToChildren.
                                roles.forEach { it.put("relation", contact.relation ?: "") }
                                ParseObject.saveAllInBackground(roles) { e6 -> callback(e6 == null, contact, e6) }
                            }
                    }
                }
            }
        }
    }

    private fun linkToChildren(contact: AlternativeContact, role: UserRole, kidIds: Set<String>, done: (ParseException?) -> Unit) {
        // With nothing to link, done is called at once and no save is made.
        if (kidIds.isEmpty()) return done(null)
        val roles = kidIds.map { kidId ->
            UserRole().apply {
                put("kid", ParseObject.createWithoutData("kids", kidId))
                getKidObjId(kidId)
                put("alternative_contact", contact)
                put("school", role.school)
                role.schoolPointer?.let { put("school_pointer", it) }
                put("relation", contact.relation ?: "")
                // Each new role is an active kindred role, so getMyChildrenContacts finds it
                // through its status filter.
                roleType = UserRoleSchema.ROLE.ATTR_KINDRED
                status = UserRoleStatus.Active.value
            }
        }
        ParseObject.saveAllInBackground(roles) { e ->
            if (e != null) return@saveAllInBackground done(e)
            // Once the roles have ids, each child gets its role added to relatives, with addUnique
            // keeping it there only once.
            val kids = roles.map { ur ->
                ParseObject.createWithoutData("kids", ur.kidObjId).apply { addUnique("relatives", ur) }
            }
            // A new contact is shown through its first child's role, as the contacts list does.
            if (contact.urId == null) contact.urId = roles.first().objectId
            // The children and the contact are saved together; the contact is included so that its
            // new urId is stored.
            ParseObject.saveAllInBackground(kids + contact) { e2 -> done(e2) }
        }
    }

    /**
     * The children's relatives are updated before the roles are deleted. If that first save fails,
     * the roles stay in place.
     */
    private fun unlinkFromChildren(contactId: String, kidIds: Set<String>, done: (ParseException?) -> Unit) {
        if (kidIds.isEmpty()) return done(null)
        ParseQuery.getQuery(UserRole::class.java)
            .whereEqualTo("alternative_contact", ParseObject.createWithoutData(AlternativeContact.CLASS_NAME, contactId))
            .whereContainedIn("kid", kidIds.map { ParseObject.createWithoutData("kids", it) })
            .findInBackground { roles, e ->
                if (e != null) return@findInBackground done(e)
                // A role without a kid id is not removed from any relatives list, but it is still
                // deleted below.
                val kids = roles.mapNotNull { ur ->
                    ur.kidObjId?.let { ParseObject.createWithoutData("kids", it).apply { removeAll("relatives", listOf(ur)) } }
                }
                ParseObject.saveAllInBackground(kids) { e2 ->
                    if (e2 != null) return@saveAllInBackground done(e2)
                    ParseObject.deleteAllInBackground(roles) { e3 -> done(e3) }
                }
            }
    }

    /**
     * Removes the alternative contact from the given children; unless `onlyRemoveFromKids`, the
     * contact itself is deleted too. The second value is the id of the removed contact.
     */
    fun performRemove(
        context: Context?,
        contactObject: ParseObject,
        contactId: String?,
        onlyRemoveFromKids: Boolean,
        kidIds: Set<String>?,
        callback: (Boolean, String?, ParseException?) -> Unit
    ) {
        // A null contactId reports failure with no error and no id, and nothing is changed.
        if (contactId == null) return callback(false, null, null)
        // Null kidIds becomes an empty set, so nothing is unlinked.
        unlinkFromChildren(contactId, kidIds.orEmpty()) { e ->
            if (e != null) return@unlinkFromChildren callback(false, contactId, e)
            // Stops after unlinking; the contact row itself is kept.
            if (onlyRemoveFromKids) return@unlinkFromChildren callback(true, contactId, null)
            // A delete error is logged and also reported through the callback.
            contactObject.deleteInBackground { e2 ->
                if (e2 != null) Timber.e(e2)
                callback(e2 == null, contactId, e2)
            }
        }
    }
}
