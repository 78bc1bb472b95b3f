/*
 * Reads, writes and deletes school events stored as Parse "events" objects, and keeps a per-device
 * record of which event versions the user has read. getEvents builds school, department and type
 * filters from the current realm, any saved filter selection or base data, then passes them to
 * onGetEvents. onGetEvents queries Parse, converts the rows to Event models, marks each one read
 * or unread and picks a scroll position. Saving runs detectLanguageAndSave, then saveEvent, which
 * resolves the current user role and then either edits a fetched object or creates a new one. A
 * successful save or delete also flags base data for refresh, and saves send a push; read markers,
 * the empty-department flag and "upd_news" all share the preferences file named by PREFS_ID.
 */
package event

import android.content.Context
import android.content.IntentFilter
import base_data.BaseDataFactory
import com.parse.FindCallback
import com.parse.FunctionCallback
import com.parse.GetCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import custom.exception.MissingUserRoleException
import enums.UpdateFlag
import event.models.EventState
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.NoSuchElementException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Department
import model.DepartmentSubClass
import model.DestType
import model.Event
import model.EventSubClass
import model.KidSubClassKotlin
import model.User
import model.UserRole
import model.toModel
import push.PDestType
import push.sendPush
import repositories.ActionStateRepository
import se.weltalor.android.tyra.R
import timber.log.Timber
import translation.Translation
import user_role.RealmController
import util.ParseResponse
import util.findAll
import util.findOne
import util.getCurrentUserRole
import util.getCurrentUserRoleOrNull
import util.toDate
import util.toLocalDateTime
import util.translateEventTypeToSwe

/**
 * Preference key that onGetEvents overwrites on every call: true when at least one converted event
 * has null or empty departments.
 */
private const val ADD_EMPTY_EVENT_DEP_FILTER: String = "add_empty_event_dep_filter"
/**
 * Extra rows added to the first-page limit on the single retry in onGetEvents, giving 200 + 50 =
 * 250 rows.
 */
private const val EVENT_FETCH_AGAIN_LIMIT: Int = 200
/**
 * Row limit used when paging from a known date instead of loading the first page.
 */
private const val EVENT_LIMIT_SIZE: Int = 2000
/**
 * Name of the SharedPreferences file that holds the read set, the empty-department flag and the
 * "upd_news" flag.
 */
private const val PREFS_ID: String = "1002"
private const val PUSH_EVENT_ADD_TITLE_2: String = "PUSH_EVENT_ADD_TITLE_2"
private const val PUSH_EVENT_EDIT_TITLE_2: String = "PUSH_EVENT_EDIT_TITLE_2"

/**
 * Singleton with no mutable fields: its state lives in Parse, in the realm controller and in the
 * PREFS_ID preferences.
 */
object EventRepository {
    const val DATA: String = "se.tyra.pts.events.data"
    /**
     * Key of the string set of read markers. Each marker is an event id followed by its updated-at
     * text, plus the NEW_EVENT_LIST sentinel.
     */
    const val EVENTS_READ: String = "events_read_arr"
    /**
     * Row limit for the first page, which is loaded when no dateOfLastItem is given.
     */
    const val EVENT_INIT_LIMIT_SIZE: Int = 50
    const val EVENT_REMINDER_FROM: String = "event_reminder"
    const val EVENT_REMINDER_TITLE: String = "EVENT_REMINDER_TITLE"
    /**
     * Sentinel entry in the EVENTS_READ set. If it is missing, onGetEvents rebuilds the whole set
     * from the server's action states.
     */
    const val NEW_EVENT_LIST: String = "events_new_read_arr_key"
    const val PDF_MAX_CHARS: Int = 6
    const val PDF_STRING: String = ".pdf"
    const val SCROLL_EXTRA: String = "se.tyra.pts.events.scroll_extra"
    private const val FROM: String = "event"
    /**
     * saveEvent sets the time of every non-null event date to START_TIME_HOUR:START_TIME_MIN,
     * which is 08:30 local time.
     */
    private const val START_TIME_HOUR: Int = 8
    private const val START_TIME_MIN: Int = 30

    /**
     * Adds each given action to one IntentFilter, so a receiver using it fires for any of them.
     * With no arguments the filter holds no actions.
     */
    fun getFilter(vararg actions: String): IntentFilter {
        val intentFilter: IntentFilter = IntentFilter()
        actions.forEach {
            intentFilter.addAction(it)
        }
        return intentFilter
    }

    /**
     * A null dateOfLastItem means a first-page load, and a non-null value pages from that date.
     * Throws MissingUserRoleException when no realm is current. Schools come from every active
     * role whose school is non-null.
     */
    suspend fun getEvents(
        context: Context,
        dateOfLastItem: Date?,
        addedItemOfFilter: Boolean
    ): EventState {
        val currentRealm = RealmController.currentRealm
            ?: throw MissingUserRoleException("Missing Realm")
        var schools: MutableSet<String> = mutableSetOf()
        for (role in currentRealm.activeUserRoles) {
            if (role.school != null) {
                schools.add(role.school)
            }
        }

        var deps: MutableSet<String> = mutableSetOf()
        val types = mutableSetOf<String>()
        val persistence = RealmController.realmPersistence(context)
        // A null selection means no saved filter, so every type in the staff or parent resource
        // array is used. A saved but empty selection leaves types empty, and the type constraint
        // then receives an empty list.
        val selectedTypes = persistence?.realmFilter?.selectedEventTypes
        if (selectedTypes != null) {
            if (selectedTypes.isNotEmpty()) {
                types.addAll(selectedTypes)
            }
        } else {
            types.addAll(
                if (currentRealm.isStaff) {
                    context.resources.getStringArray(R.array.event_types_swe).toList()
                } else {
                    context.resources.getStringArray(R.array.event_types_parents_swe).toList()
                }
            )
        }
        val persistenceDeps = RealmController.realmPersistence(context)
        val selectedDeps = persistenceDeps?.realmFilter?.selectedEventDepartments
        // A saved department selection is used exactly as stored. The all-departments marker is
        // not added here, so events without class_pointer are only requested if the saved set
        // already contains it.
        if (selectedDeps != null) {
            if (selectedDeps.isNotEmpty()) {
                deps.addAll(selectedDeps)
            }
            return onGetEvents(
                context, schools, deps, types, currentRealm.isStaff, dateOfLastItem, false,
                addedItemOfFilter
            )
        } else {
            // With no saved selection, staff take every department from base data and other users
            // take their kids' departments. If the departments value is null or has an error, deps
            // stays empty.
            val baseDataController = BaseDataFactory.getBaseDataController(context)
            val value = baseDataController.departments.value
            if (value != null && !value.hasError())
                (if (currentRealm.isStaff) value.data else baseDataController.getMyKidsDepartments()).let {
                    if (!it.isNullOrEmpty()) {
                        for (dep in it) {
                            deps.add(dep.id)
                        }
                    }
                }
            // "1337" marks events distributed to all departments
            if (currentRealm.isStaff) {
                deps.add("1337")
            }
            return onGetEvents(
                context,
                schools,
                deps,
                types,
                currentRealm.isStaff,
                dateOfLastItem,
                false,
                addedItemOfFilter
            )
        }
    }

    /**
     * Builds and runs the event query, then converts the rows and computes read state, the scroll
     * index and the empty-department flag. eventsFetchAgainIfFirstEventIsFuture is true only on
     * the one recursive retry. A Parse failure returns an EventState with no events and the
     * exception.
     */
    private suspend fun onGetEvents(
        context: Context,
        schools: Set<String>,
        deps: Set<String>,
        types: Set<String>,
        userIsTeacher: Boolean,
        dateOfLastItem: Date?,
        eventsFetchAgainIfFirstEventIsFuture: Boolean,
        addedItemOrFilter: Boolean
    ): EventState {

        // Index in newEventsList of the first event later than now. It is meant to be the list
        // position to scroll to, and hasFound stops the search after the first hit.
        var iterIndexEvAdd = 0
        var hasFound = false

        val nowTime: Date = Date()

        val distributedToAllDeps = deps.contains("1337")

        // Inner query matching department rows that belong to the user's schools and whose ids are
        // in deps. Events qualify through the class_pointer branch when it points at one of these
        // rows.
        val depInnerQuery = ParseQuery<ParseObject>("dep_con")
            .whereContainedIn("school", schools)
            .whereEqualTo("isDep", true)
            .whereContainedIn("objectId", deps)

        val completeQueryList = mutableListOf<ParseQuery<EventSubClass>>()
        completeQueryList.add(
            ParseQuery.getQuery(EventSubClass::class.java).whereMatchesQuery(
                "class_pointer",
                depInnerQuery
            )
        )
        // Only staff whose deps contain the all-departments marker also get events that have no
        // class_pointer at all.
        if (distributedToAllDeps && userIsTeacher) {
            completeQueryList.add(
                ParseQuery.getQuery(EventSubClass::class.java)
                    .whereDoesNotExist("class_pointer")
            )
        }

        // The school and type constraints added below go on the combined OR query, so they apply
        // to both branches.
        val query = ParseQuery.or(completeQueryList)
        // When paging, an added item or filter change starts exactly at dateOfLastItem; otherwise
        // getLastDateForSpan(dateOfLastItem) is used. On a first-page load the value stays null
        // and is not used.
        val optDate =
            if (dateOfLastItem != null) if (addedItemOrFilter) dateOfLastItem else getLastDateForSpan(
                dateOfLastItem
            ) else dateOfLastItem

        query.whereContainedIn("school", schools)
        query.whereContainedIn("type", types)
        // Both branches sort newest first, so a limit keeps the newest rows. The limit is 2000
        // when paging, 50 on a first load, and 250 on the retry.
        if (dateOfLastItem != null) {
            query.orderByDescending("date")
            query.whereGreaterThanOrEqualTo("date", optDate)
            query.setLimit(EVENT_LIMIT_SIZE)
        } else {
            query.orderByDescending("date")
            if (eventsFetchAgainIfFirstEventIsFuture) {
                query.setLimit(EVENT_FETCH_AGAIN_LIMIT + EVENT_INIT_LIMIT_SIZE)
            } else {
                query.setLimit(EVENT_INIT_LIMIT_SIZE)
            }
        }
        query.include("class_pointer")
        query.include("author")
        query.include("poster.user")
        // Reversing gives ascending date order, so index 0 is the oldest of the newest rows
        // fetched.
        val result = when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result.reversed()
            is ParseResponse.Failure -> return EventState(
                events = listOf(),
                exception = response.exception
            )
            ParseResponse.NoData -> listOf()
        }
        var questionFirstEventIsFuture = false

        val newEventsList = mutableListOf<Event>()
        // On a first load, if even the oldest of the newest 50 events lies in the future, the list
        // has no past events to scroll around. The query then runs once more with 250 rows; the
        // retry flag stops further recursion.
        if (dateOfLastItem == null) {
            val firstEvent = result.firstOrNull()
            if (firstEvent?.date?.after(Date()) == true && !eventsFetchAgainIfFirstEventIsFuture) {
                return onGetEvents(
                    context, schools, deps, types, userIsTeacher, dateOfLastItem,
                    true, addedItemOrFilter
                )
            }
        }

        // The read set is seeded when it is missing, empty or lacks the NEW_EVENT_LIST sentinel.
        // It is built from the user's "events" action states: those events are fetched, at most
        // 1000, and stored as objectId + updatedAt plus the sentinel.
        val prefs = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)
        var removeOldRead: Set<String>? = prefs.getStringSet(EVENTS_READ, null)
        if (removeOldRead == null || removeOldRead.isEmpty() || !removeOldRead.contains(
                NEW_EVENT_LIST
            )
        ) {
            val myRole = RealmController.getCurrentUserRole(context)
            val list =
                ActionStateRepository().getAllActionStateForUser(
                    myRole,
                    "events",
                    false,
                    schools
                )
            val idList = mutableListOf<String?>()
            for (item in list) idList.add(item.id)
            val q = ParseQuery(EventSubClass::class.java)
                .whereContainedIn("objectId", idList).setLimit(1000)
            // A failed or empty lookup still stores a set holding only the sentinel, so seeding is
            // not tried again on the next load.
            val finalIdList = when (val response = q.findAll()) {
                is ParseResponse.Success -> response.result
                is ParseResponse.Failure -> listOf()
                ParseResponse.NoData -> listOf()
            }
            val fillList = mutableListOf<String>()
            for (item in finalIdList) {
                fillList.add(item.objectId + item.updatedAt)
            }

            removeOldRead = (fillList + NEW_EVENT_LIST).toSet()
            prefs.edit().apply {
                this.putStringSet(EVENTS_READ, removeOldRead)
                apply()
            }
        }

        result.forEachIndexed { _, element ->
            if (!hasFound) {
                // An event with no date counts as not later than nowTime.
                // Counting stops at the first event later than nowTime.
                hasFound = element.date?.after(nowTime) == true
                // The index counts only events already converted, so events that fail the
                // conversion below and are skipped are not included.
                if (hasFound) iterIndexEvAdd = newEventsList.size
            }

            // Only IllegalStateException from toModel is caught: the event is logged and left out,
            // while any other exception propagates out of onGetEvents.
            try {
                val newEvent = element.toModel(context)

                if (newEvent.departments.isNullOrEmpty())
                    questionFirstEventIsFuture = true
                // Read markers match on id plus updated-at text, so an edited event gets a new
                // updatedAt and shows as unread again.
                val navId = newEvent.id + newEvent.getUpdatedAt()
                val checkEventRead = removeOldRead!!.contains(navId)
                newEvent.isRead = checkEventRead
                newEventsList.add(newEvent)
            } catch (e: IllegalStateException) {
                Timber.e(e)
            }
        }

        // If no future event was found, scroll to the last element instead. For example, three
        // past events give index 2, and an empty list gives -1.
        newEventsList
            .takeUnless { hasFound }
            ?.let {
                iterIndexEvAdd = it.size - 1
            }

        context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE).edit().apply {
            this.putBoolean(ADD_EMPTY_EVENT_DEP_FILTER, questionFirstEventIsFuture)
            apply()
        }

        // initMode is true only for first-page loads, which lets the caller tell a fresh list from
        // an appended page.
        return EventState(
            initMode = dateOfLastItem == null,
            events = newEventsList,
            scrollToPosition = iterIndexEvAdd,
            addOrFilter = addedItemOrFilter,
        )
    }

    /**
     * Loads one event by objectId on the IO dispatcher, limited to the role's school when a role
     * is found. A Parse failure rethrows its exception, and NoData throws NoSuchElementException.
     */
    suspend fun getEvent(context: Context, objectId: String?, destType: DestType?): Event =
        withContext(
            Dispatchers.IO
        ) {
            val role = RealmController.getCurrentUserRoleOrNull(context, destType)
            val query = ParseQuery(EventSubClass::class.java)
                .whereEqualTo("objectId", objectId)
                .orderByAscending("date")
                .include("class_pointer")
                .include("poster.user")
                .include("author")

            if (role != null) {
                query.whereEqualTo("school", role.school)
            }
            when (val response = query.findOne()) {
                is ParseResponse.Success -> response.result.toModel(context)
                is ParseResponse.Failure -> throw response.exception
                is ParseResponse.NoData -> throw NoSuchElementException()
            }
        }

    /**
     * Looks up departments by name, comparing each depName with klassName in the current role's
     * school, rather than by id. The callback gets true with the list when at least one matches.
     * It gets false with no exception when none match or no role is returned, and false with the
     * exception on errors. A null context throws at context!!.
     */
    fun getDeps(
        context: Context?,
        departments: List<Department>?,
        destType: DestType?,
        callback: GetClassesCallback
    ) {
        val array: MutableList<String?> = mutableListOf()
        departments.orEmpty().forEach { array.add(it.depName) }
        RealmController.getCurrent(context!!, destType, null) { result, parseException ->
            if (parseException == null) {
                if (result != null) {
                    val query = ParseQuery.getQuery<ParseObject>("dep_con")
                    query.whereEqualTo("school", result.school)
                    query.whereContainedIn("klassName", array)
                    query.whereEqualTo("isDep", true)
                    query.orderByDescending("klassName")
                    query.findInBackground(FindCallback { parseObjects, pE ->
                        val list = ArrayList<Department>()
                        if (pE == null) {
                            if (parseObjects.size > 0) {
                                for (item in parseObjects.indices) {
                                    // Each Department gets the row id and its klassName, or an
                                    // empty string when the field is absent; the other two
                                    // constructor arguments are null.
                                    list.add(
                                        Department(
                                            parseObjects[item].objectId,
                                            if (parseObjects[item].get("klassName") != null) parseObjects[item].getString(
                                                "klassName"
                                            ) else "", null, null
                                        )
                                    )
                                }
                                callback.fetched(true, list, null)
                            } else {
                                callback.fetched(false, null, null)
                            }
                        } else {
                            callback.fetched(false, null, pE)
                        }
                    })
                } else {
                    callback.fetched(false, null, null)
                }
            } else {
                Timber.v("USER ROLE SAVE ERROR RESULT FAULTED")
                Timber.v("ERROR: %s %s", parseException.code, parseException.message)
                callback.fetched(false, null, parseException)
            }
        }
    }

    /**
     * Chooses text for language detection and then saves. The body is used if it has more than 3
     * space-separated tokens, otherwise the title, otherwise both if together they have more than
     * 3. For example, title "Trip" (1) and body "to the zoo" (3) give "Trip to the zoo".
     */
    fun detectLanguageAndSave(
        context: Context,
        add: Boolean,
        event: Event,
        hadContent: Boolean,
        hadImage: Boolean,
        hadPDF: Boolean,
        hadLanguageCode: Boolean,
        imageBytes: ByteArray?,
        pdfBytes: ByteArray?,
        picDeleted: Boolean,
        pdfDeleted: Boolean,
        destType: DestType?,
        callback: SaveCallback?
    ) {
        var text: String? = null
        val title = event.topic ?: ""
        val body = event.content ?: ""

        // Splitting an empty string yields one empty token, so an empty title still counts as 1.
        // An empty title with an empty body totals 2, and the save runs with a null language code.
        val titleTokens = title.trim { it <= ' ' }.split(" ").toTypedArray()
        val bodyTokens = body.trim { it <= ' ' }.split(" ").toTypedArray()

        if (bodyTokens.size > 3) {
            text = event.content
        } else if (titleTokens.size > 3) {
            text = event.topic
        } else if ((titleTokens.size + bodyTokens.size) > 3) {
            text = event.topic + " " + event.content
        }

        // With text, saveEvent is called from a new Default-dispatcher coroutine after
        // identifyLanguage returns; without text it is called directly on the caller's thread.
        if (text != null) {
            val finalText = text
            CoroutineScope(Dispatchers.Default).launch {
                val languageCode = Translation.identifyLanguage(finalText)
                saveEvent(
                    context,
                    add,
                    languageCode,
                    event,
                    hadContent,
                    hadImage,
                    hadPDF,
                    hadLanguageCode,
                    imageBytes,
                    pdfBytes,
                    picDeleted,
                    pdfDeleted,
                    destType,
                    callback
                )
            }
        } else {
            saveEvent(
                context,
                add,
                null,
                event,
                hadContent,
                hadImage,
                hadPDF,
                hadLanguageCode,
                imageBytes,
                pdfBytes,
                picDeleted,
                pdfDeleted,
                destType,
                callback
            )
        }
    }

    /**
     * Resolves the current user role, normalizes the date, then edits or creates the Parse object.
     * The callback gets (true, null) after a successful save, (false, e) on Parse errors and
     * (false, null) when the role or fetched object is null. Push and base-data refresh happen
     * only after a successful save.
     */
    private fun saveEvent(
        context: Context,
        add: Boolean,
        languageCode: String?,
        event: Event,
        hadContent: Boolean,
        hadImage: Boolean,
        hadPDF: Boolean,
        hadLanguageCode: Boolean,
        byteArray: ByteArray?,
        attachment: ByteArray?,
        picRemoved: Boolean,
        pdfRemoved: Boolean,
        destType: DestType?,
        callback: SaveCallback?
    ) {
        RealmController.getCurrent(context, destType, null) { realmList, error ->
            if (error == null) {
                if (realmList != null) {
                    val myUserRole = realmList

                    // Keeps the local day but moves the time to 08:30 in the realm's time zone;
                    // for example, 17:05 becomes 08:30 of that day. A null date stays null.
                    val eventDate: Date? = RealmController.getTimeZone(destType).let {
                        event.date?.toLocalDateTime(it)?.withHour(START_TIME_HOUR)
                            ?.withMinute(START_TIME_MIN)?.toDate(it)
                    }

                    event.date = eventDate

                    // Edit path: the stored object is fetched first, so fields not put below keep
                    // their server values.
                    if (!add) {
                        val parseObject = ParseObject.createWithoutData(
                            "events",
                            event.id
                        )

                        parseObject.fetchInBackground(GetCallback<ParseObject> { savedObject, parseException ->
                            if (parseException == null) {
                                if (savedObject != null) {
                                    fun detectMetaStuff() {
                                        savedObject.put("author", myUserRole.user)
                                        savedObject.put("poster", myUserRole)
                                        savedObject.put(
                                            "topic", event.topic ?: ""
                                        )
                                        // A null or blank content is stored as a single space, and
                                        // non-blank content is stored unchanged.
                                        if (event.content != null) {
                                            if (event.content?.trim { it <= ' ' }?.isNotEmpty() == true) {
                                                savedObject.put("content", event.content ?: "")
                                            } else {
                                                savedObject.put("content", " ")
                                            }
                                        } else {
                                            savedObject.put("content", " ")
                                        }
                                        // A newly detected code overwrites the stored one. If
                                        // nothing was detected but the event had a code, the field
                                        // is removed so an outdated code does not remain.
                                        if (languageCode != null) {
                                            savedObject.put(
                                                "language_code", languageCode
                                            )
                                        } else if (hadLanguageCode) {
                                            savedObject.remove(
                                                "language_code"
                                            )
                                        }
                                        // On edit the type is stored as given, while the add path
                                        // translates it with translateEventTypeToSwe first.
                                        if (event.date != null)
                                            savedObject.put("date", event.date)
                                        savedObject.put("school", myUserRole.school)
                                        if (event.type != null) {
                                            savedObject.put("type", event.type)
                                        }
                                    }
                                    // class_pointer is replaced with pointers built from the
                                    // event's department ids, skipping null departments and ids.
                                    // An event with no ids gets an empty list rather than having
                                    // the field removed.
                                    fun detectDeps() {
                                        val deps = mutableListOf<String>()
                                        event.departments.orEmpty().forEach { dep ->
                                            val id = dep?.id
                                            if (id != null) {
                                                deps.add(id)
                                            }
                                        }
                                        val dc = mutableListOf<ParseObject>()
                                        deps.forEach {
                                            val departmentPointer = ParseObject.createWithoutData(
                                                "dep_con",
                                                it
                                            )
                                            dc.add(departmentPointer)
                                        }
                                        savedObject.put("class_pointer", dc)
                                    }
                                    // A removal applies only when the event had an image. New
                                    // bytes replace the picture as "image.png", and null bytes
                                    // leave the stored picture unchanged.
                                    fun detectPicture() {
                                        if (picRemoved) {
                                            if (hadImage)
                                                parseObject.remove("picture")
                                        } else {
                                            if (byteArray != null) {
                                                Timber.v("IMAGE EXISTS SAVE PIC")
                                                val eventImage = ParseFile(
                                                    "image.png",
                                                    byteArray
                                                )
                                                savedObject.put("picture", eventImage)
                                            } else {
                                                Timber.v("NOT IMAGE EXISTS SAVE PIC")
                                            }
                                        }
                                    }
                                    // Same rule for the PDF: remove it only if one existed,
                                    // otherwise attach new bytes as "Document.pdf" when given.
                                    fun detectPDF() {
                                        if (pdfRemoved) {
                                            if (hadPDF)
                                                parseObject.remove("pdf")
                                        } else if (attachment != null) {
                                            val pdf = ParseFile("Document.pdf", attachment)
                                            parseObject.put(
                                                "pdf", pdf
                                            )
                                        }
                                    }
                                    // All fields are set before the EDITED update flag and the
                                    // single saveInBackground, so one save writes every change.
                                    detectMetaStuff()
                                    detectDeps()
                                    detectPicture()
                                    detectPDF()
                                    savedObject.put(
                                        "param_update_flag",
                                        UpdateFlag.EDITED.value
                                    )
                                    // On success the server's updatedAt is copied into the event
                                    // before setRead, so the read marker matches the saved
                                    // version. The caller is told before the push is sent. On
                                    // failure revert discards the unsaved local changes.
                                    savedObject.saveInBackground(com.parse.SaveCallback { e ->
                                        if (e == null) {
                                            Timber.v("ALL GOOD NO PIC TO DEL")
                                            event.updatedAt = savedObject.updatedAt
                                            setRead(context, event)
                                            callback?.saved(true, null)
                                            val staffOnly =
                                                event.isStaffOnly(context)
                                            sendPush(
                                                context,
                                                add,
                                                parseObject,
                                                event,
                                                staffOnly,
                                                myUserRole
                                            )
                                            setUpdatedEventsForBaseData(context)
                                        } else {
                                            Timber.v("ERROR SAVING OBJ")
                                            savedObject.revert()
                                            callback?.saved(false, e)
                                        }
                                    })
                                } else {
                                    callback?.saved(false, null)
                                }
                            } else {
                                callback?.saved(false, parseException)
                            }
                        })
                    } else {
                        // Add path: a new "events" object is built locally and saved once; topic
                        // is put only when non-null, and school_pointer only when the role has
                        // one.
                        val parseObject = ParseObject.create("events")
                        fun detectMetaStuff() {
                            parseObject.put("author", myUserRole.user)
                            parseObject.put("poster", myUserRole)
                            if (event.topic != null)
                                parseObject.put("topic", event.topic!!)
                            if (event.content != null) {
                                if (event.content?.trim { it <= ' ' }?.isNotEmpty() == true) {
                                    parseObject.put("content", event.content ?: "")
                                } else {
                                    parseObject.put("content", " ")
                                }
                            } else {
                                parseObject.put("content", " ")
                            }
                            if (languageCode != null) {
                                parseObject.put("language_code", languageCode)
                            }
                            if (event.date != null) {
                                parseObject.put("date", event.date!!)
                            }
                            parseObject.put("school", myUserRole.school)
                            if (myUserRole.schoolPointer != null)
                                parseObject.put(
                                    "school_pointer", myUserRole.schoolPointer
                                )
                            // The display type is translated to its stored form; a null type or
                            // translation leaves the field unset.
                            val eventType = event.type
                            val prefType: String? = if (eventType != null) {
                                context.translateEventTypeToSwe(
                                    eventType
                                )
                            } else {
                                null
                            }
                            if (prefType != null) {
                                parseObject.put("type", prefType)
                            }
                        }
                        fun detectDeps() {
                            val deps = mutableListOf<String>()
                            if (event.departments != null) {
                                for (item in event.departments.orEmpty()) {
                                    val id = item?.id
                                    if (id != null) {
                                        deps.add(id)
                                    }
                                }
                            }
                            val dc = mutableListOf<ParseObject>()
                            deps.forEach {
                                val departmentPointer = ParseObject.createWithoutData(
                                    "dep_con",
                                    it
                                )
                                dc.add(departmentPointer)
                            }
                            parseObject.put("class_pointer", dc)
                        }
                        // On add, image and PDF exclude each other: when both byte arrays are
                        // given, only the picture is stored.
                        fun detectPicture() {
                            if (byteArray != null) {
                                val eventImage = ParseFile("image.png", byteArray)
                                parseObject.put("picture", eventImage)
                            } else if (attachment != null) {
                                val pdf = ParseFile("Document.pdf", attachment)
                                parseObject.put(
                                    "pdf", pdf
                                )
                            }
                        }
                        detectMetaStuff()
                        detectDeps()
                        detectPicture()
                        parseObject.put(
                            "param_update_flag",
                            UpdateFlag.PUBLISHED.value
                        )
                        // On success the new objectId and updatedAt are copied into the event
                        // before setRead, so the read marker uses the server-assigned id.
                        parseObject.saveInBackground(com.parse.SaveCallback { e ->
                            if (e != null) {
                                Timber.v("51455 ERROR EVENT SAVING OBJ: %s %s", e.code, e.toString())
                                parseObject.revert()
                                callback?.saved(false, e)
                            } else {
                                event.updatedAt = parseObject.updatedAt
                                event.id = parseObject.objectId
                                setRead(context, event)
                                callback?.saved(true, null)
                                val staffOnly = event.isStaffOnly(context)
                                sendPush(context, add, parseObject, event, staffOnly, myUserRole)
                                setUpdatedEventsForBaseData(context)
                            }
                        })
                    }
                } else {
                    callback?.saved(false, null)
                }
            } else {
                callback?.saved(false, error)
            }
        }
    }

    /**
     * Deletes an event by id once the current role resolves. The callback reports the result
     * before setEventBool runs for the role's school, and errors from that cloud call are only
     * logged.
     */
    fun deleteEvent(
        context: Context,
        objId: String?,
        destType: DestType?,
        callback: DeleteCallback
    ) {
        RealmController.getCurrent(context, destType, null) { realmList, e ->
            if (e == null) {
                if (realmList != null) {
                    val parseObject = ParseObject.createWithoutData(
                        "events",
                        objId
                    )
                    parseObject.deleteInBackground(com.parse.DeleteCallback { err ->
                        if (err == null) {
                            callback.deleted(true, null)
                            val params: MutableMap<String, String> = HashMap()
                            params["schoolName"] = realmList.school

                            setUpdatedEventsForBaseData(context)

                            ParseCloud.callFunctionInBackground(
                                "setEventBool", params,
                                FunctionCallback<String> { _, exception ->
                                    if (exception == null) {
                                        Timber.v("SAVING SET EVENT BOOL NO ERROR")
                                        Timber.v("SAVING SET EVENT BOOL WENT GOOD")
                                    } else {
                                        Timber.v(
                                            "SAVING SET EVENT BOOL ERROR: %s:%s",
                                            exception.code,
                                            exception.toString()
                                        )
                                    }
                                }
                            )
                        } else {
                            callback.deleted(false, err)
                        }
                    })
                } else {
                    callback.deleted(false, null)
                }
            } else {
                Timber.v("USER ROLE SAVE ERROR RESULT FAULTED")
                Timber.v("ERROR: %s %s", e.code, e.message)
                callback.deleted(false, e)
            }
        }
    }

    /**
     * Marks one event version read by adding id plus updated-at text to EVENTS_READ; a null event
     * changes nothing.
     */
    fun setRead(context: Context, event: Event?) {
        val prefs = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)
        // Copy, since the set returned by SharedPreferences must not be modified
        val setA = HashSet(prefs.getStringSet(EVENTS_READ, HashSet()).orEmpty())
        event?.let {
            setA.add(it.id + it.getUpdatedAt(true))
            prefs.edit().putStringSet(EVENTS_READ, setA).apply()
        }
    }

    /**
     * Finds the users who can see an event, each paired with their matching roles, running on the
     * IO dispatcher. Throws the Parse exception on failure and NoSuchElementException on NoData.
     */
    suspend fun getUsersForEvent(
        context: Context,
        destType: DestType,
        event: Event
    ): List<Pair<User, List<UserRole>>> = withContext(
        Dispatchers.IO
    ) {
        val myUserRole = RealmController.getCurrentUserRole(context, destType)
        val staffOnly = event.isStaffOnly(context)
        val departments = mutableListOf<DepartmentSubClass>()
        event.departments.orEmpty().forEach {
            val id = it?.id
            if (id != null) {
                departments.add(
                    ParseObject.createWithoutData(
                        DepartmentSubClass::class.java,
                        id
                    )
                )
            }
        }
        // Only counts are compared: when the event's department count equals the total department
        // count, no department constraint is added.
        val sentToAllDepartments: Boolean =
            BaseDataFactory.getBaseDataController(context).allDepartmentsSize == departments.size

        // Base constraints: same school and school pointer, no archive_state, and status 40.
        val usersQuery: ParseQuery<UserRole> = ParseQuery.getQuery(UserRole::class.java)
            .whereEqualTo("school", myUserRole.school)
            .whereEqualTo("school_pointer", myUserRole.schoolPointer)
            .whereDoesNotExist("archive_state")
            .whereEqualTo("status", 40)

        // Staff-only events select roles with role_type 400 or above, narrowed to primary
        // departments unless the event goes to every department.
        if (staffOnly) {
            if (departments.isNotEmpty() && !sentToAllDepartments) {
                usersQuery.whereContainedIn(
                    "staff_primary_dep", departments
                )
            }
            usersQuery.whereGreaterThanOrEqualTo("role_type", 400)
        } else {
            // Other events select roles below 400 whose kid matches this inner query, narrowed by
            // the kid's departmentPointer unless the event goes to every department.
            val someInnerQuery = ParseQuery.getQuery(KidSubClassKotlin::class.java)
                .whereEqualTo("school", myUserRole.school)
                .whereEqualTo("school_pointer", myUserRole.schoolPointer)

            if (departments.isNotEmpty() && !sentToAllDepartments) {
                someInnerQuery.whereContainedIn(
                    "departmentPointer", departments
                )
            }
            usersQuery.whereMatchesQuery("kid", someInnerQuery)
            usersQuery.whereLessThan("role_type", 400)
        }

        // At most 1000 roles are fetched; any matching rows beyond that are not returned.
        usersQuery.setLimit(1000)
        usersQuery.include("user")
        usersQuery.include("kid")
        usersQuery.include("staff_primary_dep")

        // Roles are grouped by user and the null-user group is dropped, so each pair holds one
        // user and all of that user's matching roles.
        when (val response = usersQuery.findAll()) {
            is ParseResponse.Success -> {
                response.result.groupBy { it.user }.toList().filter { it.first != null }
            }
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> throw NoSuchElementException()
        }
    }

    /**
     * Sets "upd_news" to true in the shared preferences and asks the base data controller to
     * update its banner.
     */
    private fun setUpdatedEventsForBaseData(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)

        prefs.edit().putBoolean("upd_news", true).apply()

        val bdController = BaseDataFactory.getBaseDataController(context)
        bdController.updateBanner()
    }

    /**
     * First calls setEventBool for the school, logging only errors, then builds a push through the
     * sendPush builder. Staff-only events go to teachers only, and others go to both audiences.
     * The title key depends on add, the body key is the topic, and the destination is limited by
     * the "events_push" setting and the event's departments.
     */
    private fun sendPush(
        context: Context,
        add: Boolean,
        savedObj: ParseObject,
        event: Event,
        isStaffOnly: Boolean,
        myUserRole: UserRole
    ) {
        val params: Map<String, String> = hashMapOf("schoolName" to myUserRole.school)
        ParseCloud.callFunctionInBackground("setEventBool", params, FunctionCallback<String> { _, exception ->
            if (exception != null) {
                Timber.v("SAVING SET EVENT BOOL ERROR: %s:%s", exception.code, exception.toString())
            }
        })

        context.sendPush {
            sender = myUserRole

            destType = (
                if (isStaffOnly)
                    PDestType.TEACHER
                else
                    PDestType.BOTH
            )

            data {
                from = FROM
                objectId = event.id
                titleKey = (
                    if (add)
                        PUSH_EVENT_ADD_TITLE_2
                    else
                        PUSH_EVENT_EDIT_TITLE_2
                )
                bodyKey = event.topic
            }

            destination {
                checkUserSetting("events_push")
                event.departments?.mapNotNull { it?.id }?.let { depIds ->
                    toDepartments(depIds)
                }
                // Only a stored type equal to "Personal" changes the audience, by setting isParent
                // to false; other values leave it unchanged.
                savedObj.getString("type")?.let {
                    if (it == "Personal")
                        isParent = false
                }
            }
        }
    }

    /**
     * Single-method callback types, so callers can pass lambdas. GetEventCallback reports success,
     * the event and any Parse error.
     */
    fun interface GetEventCallback {
        fun fetched(ok: Boolean, event: Event?, e: ParseException?)
    }

    /**
     * Receives the departments found by getDeps; the list is non-null only when ok is true.
     */
    fun interface GetClassesCallback {
        fun fetched(ok: Boolean, departments: ArrayList<Department>?, e: ParseException?)
    }

    /**
     * Receives the save result: ok is true only after a successful save, and e is null when no
     * Parse error occurred.
     */
    fun interface SaveCallback {
        fun saved(ok: Boolean, e: ParseException?)
    }

    /**
     * Receives the delete result from deleteEvent, with the Parse error when the role lookup or
     * delete failed.
     */
    fun interface DeleteCallback {
        fun deleted(ok: Boolean, e: ParseException?)
    }
}
