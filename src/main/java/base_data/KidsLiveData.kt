/*
 * Loads the kids linked to the current non-staff realm's active user roles from Parse and
 * publishes them, wrapped with any error, to LiveData observers. updateKids fetches the parent
 * realm, gathers kid ids and school ids from its roles, runs one query on the "kids" class with
 * nested includes, and maps each result into a Kid with its pickup and check-in/out contacts.
 * Every outcome goes through setValues, which sets the observed value and the kidSubClasses field
 * together with the same exception. isFetching stops overlapping fetches and is cleared on each
 * completion path. updateKid, updateKidPic and updateKidExtra change entries of the current list
 * in place and then call refresh so observers are notified again.
 */
package base_data

import android.content.Context

import androidx.lifecycle.MutableLiveData

import check_in_out.UserInterface

import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser

import enums.ArchiveState

import menu.Kid

import model.KidSubClassKotlin
import model.KidsExtra
import model.Parent
import model.ParseWrapperKotlin
import model.Realm
import model.Relative
import model.Teacher
import model.User
import model.UserRole

import timber.log.Timber

import user_role.RealmController

/**
 * kidSubClasses holds the raw Parse objects behind the last published list; setValues overwrites
 * it on every outcome, including empty and error results.
 */
class KidsLiveData(val context: Context, private var kidSubClasses: ParseWrapperKotlin<List<KidSubClassKotlin>>?=null) : MutableLiveData<ParseWrapperKotlin<List<Kid>>>(){

    /**
     * Set to true when a fetch starts and back to false when its result or error is published;
     * calling updateKids while it is true does nothing and publishes nothing.
     */
    var isFetching: Boolean = false

    /**
     * Two nested asynchronous steps: getParentRealm, then a query on "kids" inside its callback.
     * Staff or missing realms get empty lists at once. Each failure or empty step publishes empty
     * lists, except a failed kids query, which publishes null data with the exception.
     */
    fun updateKids() {
        val currentRealm = RealmController.currentRealm
        if (currentRealm != null && !currentRealm.isStaff) {
            if (!isFetching) {
                isFetching = true

                // Filled inside the query callback and published as is; updateKid later casts
                // value.data back to ArrayList, so its in-place set works only because this list
                // is an ArrayList.
                val kids = ArrayList<Kid>()

                RealmController.getParentRealm(context) { objects, parseException ->
                    if (parseException == null) {
                        if (objects != null && !objects.isEmpty()) {
                            // Only the first object returned is read, and it is cast to Realm.
                            val userRoles = (objects[0] as Realm).activeUserRoles
                            if (userRoles != null && !userRoles.isEmpty()) {

                                // Sets remove duplicates: two roles for the same kid add one id.
                                // Roles with no kid are skipped, and a kid with no "school" string
                                // adds its id but no school.
                                val schoolsStr = HashSet<String>()
                                val idKisds = HashSet<String>()

                                for (role in userRoles) {
                                    val kid = role.kid
                                    if (kid != null) {
                                        idKisds.add(kid.objectId)
                                        val schoolId = kid.getString("school")
                                        if (schoolId != null) {
                                            schoolsStr.add(schoolId)
                                        }
                                    }
                                }

                                // The cast assumes the logged-in Parse user is the User subclass.
                                val currentUser = ParseUser.getCurrentUser() as User
                                val settingsPref = context.getSharedPreferences("1002", Context.MODE_PRIVATE)

                                // Only a non-empty id set is saved under "kids_id"; with an empty
                                // set the previously stored ids stay.
                                if (idKisds.size > 0) {
                                    settingsPref.edit().putStringSet("kids_id", idKisds).apply()
                                } else {
                                    Timber.v("553311 MMY KID FETCH SIZE IS 0")
                                }

                                // Both filters apply together: a kid must match an id and have its
                                // "school" in schoolsStr. The includes load the nested pointers in
                                // the same request, so the getParseObject reads below see fetched
                                // fields.
                                val query = ParseQuery.getQuery<ParseObject>("kids")
                                        .whereContainedIn("objectId", idKisds)
                                        .whereContainedIn("school", schoolsStr)
                                        .include("who_check_in_out.user")
                                        .include("who_will_pick_up.user")
                                        .include("who_will_pick_up.alternative_contact")
                                        .include("relatives.user.user_extra")
                                        .include("school_pointer")
                                        .include("kid_extra")

                                // Oldest kids come first, which fixes the order of the published
                                // list and so the indexes updateKid returns.
                                query.addAscendingOrder("createdAt")
                                query.findInBackground { objects, e ->
                                    if (e == null) {
                                        if (objects.size > 0) {

                                            var schools = HashSet<String>()

                                            for (i in objects.indices) {

                                                // Both lists start empty and are set to null when no
                                                // usable contact is found, so Kid receives null, not
                                                // an empty list, for "none".
                                                var withWhoKidWillPickUp : ArrayList<UserInterface>?=ArrayList()
                                                var withWhoAllowedToWaitForKid : MutableList<UserInterface>?=ArrayList()

                                                // Pickup contact: a role with a user gives a Parent;
                                                // a role with only an alternative contact gives a
                                                // Relative unless archived; anything else gives
                                                // null. For example, archiveState equal to
                                                // ArchiveState.DELETED.value passes the >= test and
                                                // yields null.
                                                if(objects[i].get("who_will_pick_up")!=null && objects[i].get("who_will_pick_up") is ParseObject) {
                                                    val urParseObject = objects[i].getParseObject("who_will_pick_up")

                                                    val userRole: UserRole = urParseObject as UserRole
                                                    val user: User? = userRole.user

                                                    if (user != null) {
                                                        // Here the Parent id is the user's objectId, while
                                                        // in the check-in/out branch it is the role's
                                                        // objectId; the role id is kept in urId.
                                                        val parent = Parent(
                                                                user.objectId,
                                                                user.getGivenName(context,false),
                                                                user.surName,
                                                                user.image,
                                                                user.thumbImage,
                                                                userRole.connection)

                                                        parent.setIsSelected(1)
                                                        parent.urId = userRole.objectId

                                                        withWhoKidWillPickUp!!.add(parent)
                                                    } else if (userRole.alternativeContact != null) {

                                                        if (userRole.archiveState >= ArchiveState.DELETED.value) {
                                                            withWhoKidWillPickUp = null
                                                        } else {
                                                            val alternativeContact = userRole.alternativeContact

                                                            // Names and relation are read only when present, and
                                                            // each picture URL is null when its file is missing.
                                                            val relative = Relative(
                                                                    alternativeContact!!.objectId,
                                                                    if (alternativeContact.get("first_name") != null)
                                                                        alternativeContact.getString("first_name")
                                                                    else
                                                                        null,
                                                                    if (alternativeContact.get("last_name") != null)
                                                                        alternativeContact.getString("last_name")
                                                                    else
                                                                        null,
                                                                    alternativeContact.getParseFile("picture")?.url,
                                                                    alternativeContact.getParseFile("picture_thumb")?.url,
                                                                    if (userRole.get("relation") != null)
                                                                        userRole.getString("relation")
                                                                    else
                                                                        null
                                                            )

                                                            relative.setIsSelected(1)
                                                            relative.urId = userRole.objectId

                                                            withWhoKidWillPickUp!!.add(relative)

                                                        }
                                                    } else {
                                                        withWhoKidWillPickUp = null
                                                    }
                                                }else{
                                                    withWhoKidWillPickUp = null
                                                }

                                                // Check-in/out contact: a staff role with a user
                                                // gives a Teacher, otherwise a role with a user
                                                // gives a Parent. A role with no user adds nothing,
                                                // and the empty check below turns that into null.
                                                if(objects[i].get("who_check_in_out")!=null
                                                        && objects[i].get("who_check_in_out") is ParseObject) {
                                                    val urParseObjectWill = objects[i].getParseObject("who_check_in_out")

                                                    val userRole: UserRole = urParseObjectWill  as UserRole
                                                    val user: User? = userRole.user

                                                    if (userRole.isStaff && user != null) {
                                                        val teacher = Teacher(
                                                                userRole.objectId,
                                                                user.getGivenName(context,false),
                                                                user.surName,
                                                                user.image,
                                                                user.thumbImage,
                                                                userRole.connection)

                                                        withWhoAllowedToWaitForKid!!.add(teacher)

                                                    } else if (userRole.user != null) {

                                                        val parent = Parent(
                                                                userRole.objectId,
                                                                user!!.getGivenName(context,false),
                                                                user.surName,
                                                                user.image,
                                                                user.thumbImage,
                                                                userRole.connection)

                                                        withWhoAllowedToWaitForKid!!.add(parent)
                                                    }

                                                    // An empty list becomes null, so a pointer to a role
                                                    // with no user ends the same as a missing pointer.
                                                    if (withWhoAllowedToWaitForKid!!.isEmpty()) {
                                                        withWhoAllowedToWaitForKid = null
                                                    }
                                                }else{
                                                    withWhoAllowedToWaitForKid=null
                                                }

                                                // The cast assumes the query returns
                                                // KidSubClassKotlin instances for the "kids" class.
                                                val subKidClass: KidSubClassKotlin = objects[i] as KidSubClassKotlin
                                                val departmentPointer: ParseObject? = if (subKidClass.get("departmentPointer") != null) subKidClass.getParseObject("departmentPointer") else null

                                                if(departmentPointer!=null){
                                                    val id = departmentPointer.objectId

                                                    schools.add(id)
                                                }


                                                // Boolean flags become 1 or 0, and an absent flag
                                                // counts as 0. A missing "sickness" becomes "??".
                                                // pickupInfo is trimmed of leading and trailing
                                                // characters up to and including the space
                                                // character. The arguments are positional, so their
                                                // order must match the Kid constructor.
                                                val kid = Kid(subKidClass.objectId,
                                                        if (subKidClass.get("kidName") != null) subKidClass.getString("kidName") else null,
                                                        if (subKidClass.get("firstName") != null) subKidClass.getString("firstName") else null,
                                                        null,
                                                        if (subKidClass.get("department") != null) subKidClass.getString("department") else null,
                                                        subKidClass.getParseFile("kidImage")?.url,
                                                        subKidClass.getParseFile("kidImage_thumb")?.url,
                                                        if (subKidClass.get("kidCheckIn") != null && subKidClass.getBoolean("kidCheckIn")) 1 else 0,
                                                        withWhoAllowedToWaitForKid,
                                                        if (subKidClass.get("checkInOutDate") != null)subKidClass.getDate("checkInOutDate") else null,
                                                        null,
                                                        withWhoKidWillPickUp,
                                                        if (subKidClass.get("timeToPickUp") != null) subKidClass.getString("timeToPickUp") else null,
                                                        subKidClass.getString("pickupInfo")?.trim { it <= ' ' },
                                                        0,
                                                        if (subKidClass.get("kidSick") != null && subKidClass.getBoolean("kidSick")) 1 else 0,
                                                        if (subKidClass.get("sickness") != null) subKidClass.getString("sickness") else "??",
                                                        if (subKidClass.get("sicknessInfo") != null) subKidClass.getString("sicknessInfo") else null,
                                                        if (subKidClass.get("BackFrSicknessDate") != null) subKidClass.getDate("BackFrSicknessDate") else null,
                                                        0,
                                                        subKidClass.getString("school"),
                                                        subKidClass.getDate("birth_date")
                                                )

                                                // Same 1/0 mapping as the flags above: an absent
                                                // "canBeTagged" gives 0.
                                                kid.setCanBeTaggedInBlog(if (subKidClass.get("canBeTagged") != null && subKidClass.getBoolean("canBeTagged")) 1 else 0)
                                                // Parse's createdAt is used as the kid's start date.
                                                kid.setStartDate(subKidClass.createdAt)

                                                val departmentPointer_ = subKidClass.getParseObject("departmentPointer")
                                                kid.setDepartmentId(departmentPointer_?.objectId)
                                                kid.setClassListPrivacy(subKidClass.getBoolean("hidden_in_dep_list"))
                                                kid.note = subKidClass.getString("checkInOut_pinned_note")

                                                if(subKidClass.get("school_pointer")!=null){
                                                    val schoolObject = subKidClass.getParseObject("school_pointer")
                                                    // checkInOutLocked is set only when the included
                                                    // school has the key; otherwise the Kid keeps
                                                    // whatever value it was built with.
                                                    if(schoolObject?.get("parentCheckInOutLocked") != null){
                                                        kid.checkInOutLocked = if(schoolObject.getBoolean("parentCheckInOutLocked")) 1 else 0
                                                    }
                                                }

                                                // Relies on "kid_extra" being included by the query
                                                // and returning a KidsExtra instance.
                                                kid.setKidsExtra(if(subKidClass.get("kid_extra")!=null) subKidClass.getParseObject("kid_extra") as KidsExtra else null)

                                                kids.add(kid)
                                            }

                                            // The raw objects are cast in bulk to keep them next
                                            // to the mapped kids in kidSubClasses.
                                            setValues(kids, objects as List<KidSubClassKotlin>, null)

                                            // The current user's three counters are saved only
                                            // after a successful, non-empty load, each with its
                                            // own apply().
                                            settingsPref.edit().putInt("update_kids", currentUser.updateKids).apply()
                                            settingsPref.edit().putInt("update_kids_dep", currentUser.updateKidsDeps).apply()
                                            settingsPref.edit().putInt("update_kid_check_in_out", currentUser.updateKidCheckInOut).apply()

                                        } else {
                                            // A successful query with no rows publishes empty
                                            // lists and saves no counters.
                                            setValues(emptyList(), emptyList(), null)
                                        }
                                    } else {
                                        // Query failure publishes null data with the exception in
                                        // both wrappers, unlike the empty lists used on the realm
                                        // paths.
                                        setValues(null, null, e)
                                    }
                                    // Reset here, inside the query callback, so the flag stays
                                    // true while the query is running.
                                    isFetching = false
                                }
                            } else {
                                // The realm has no active roles.
                                setValues(emptyList(), emptyList(), null)
                                isFetching = false
                            }
                        } else {
                            // The realm query returned no objects.
                            setValues(emptyList(), emptyList(), null)
                            isFetching = false
                        }
                    } else {
                        // A realm fetch error publishes empty lists; its exception is not passed
                        // on to observers.
                        setValues(emptyList(), emptyList(), null)
                        isFetching = false
                    }
                }

            }
        } else {
            // Staff realms and a null current realm never query kids.
            setValues(emptyList(), emptyList(), null)
            isFetching = false
        }
    }

    /**
     * Publishes through MutableLiveData's value setter, which must be called on the main thread,
     * and keeps the raw objects with the same exception.
     */
    private fun setValues(kids: List<Kid>?, subKids: List<KidSubClassKotlin>?, e: ParseException?) {
        value = ParseWrapperKotlin(kids, e)
        kidSubClasses = ParseWrapperKotlin(subKids, e)
    }

    /**
     * Replaces the kid with the same getId in the current list and returns its position. Returns
     * null when there is no value or no data, and -1 when no kid matches. Example: for [A, B, C]
     * and a kid with B's id, position 1 is replaced and 1 is returned. With upd false, observers
     * are not notified until a later refresh.
     */
    fun updateKid(kid: Kid, upd: Boolean): Int? {
        var index: Int? = null

        val kidsList = value

        if (kidsList != null) {
            //prev list
            val prevList = kidsList.data

            if (prevList != null) {
                val currentKids = value?.data as? ArrayList<Kid>
                val item = currentKids?.find { it.getId() == kid.getId() }

                // When no kid matches, item is null and indexOf gives -1, so the list is left as
                // it was.
                val indexOf = prevList.indexOf(item)

                if (indexOf != -1) {
                    //update kid on position index
                    val kidsList2 = value?.data as? ArrayList<Kid>
                    // The replacement happens only when the published data is an ArrayList;
                    // otherwise the index is still returned, but nothing changes.
                    kidsList2?.set(indexOf, kid)

                    if (upd) {
                        refresh()
                    }
                }
                index = indexOf
            }
        }
        return index
    }

    /**
     * Finds the kid by id and changes it in place, setting the new image URL and clearing
     * thumbImage. Returns null without calling refresh when there is no value, no data or no
     * matching kid.
     */
    fun updateKidPic(objectId: String, img: String?): Kid? {
        val kidsList = value ?: return null

        val prevList = kidsList.data ?: return null

        val kids = prevList.firstOrNull{
            it?.getId() == objectId
        } ?: return null

        kids.image = img
        kids.thumbImage = null

        refresh()

        return kids
    }

    /**
     * Same lookup as updateKidPic. A null kidExtra is stored as given, and refresh runs only when
     * a kid was found.
     */
    fun updateKidExtra(objectId: String, kidExtra: KidsExtra?): Kid? {
        val kidsList = value ?: return null

        val prevList = kidsList.data ?: return null

        val kids = prevList.firstOrNull{
            it?.getId() == objectId
        } ?: return null

        kids.setKidsExtra(kidExtra)

        refresh()

        return kids
    }

    /**
     * The same data list is reused inside the new wrapper, so in-place changes made before this
     * call are what observers see.
     */
    fun refresh() {
        // a new wrapper instance lets observers see the change
        value = value?.copy()
    }


}
