package milenex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import enums.Module;
import milenex.origins.Events3Origin;
import milenex.origins.UnknownOrigin;
import model.DestType;
import model.KidSubClassKotlin;
import model.Realm;
import model.User;
import model.UserRole;
import timber.log.Timber;
import user_role.RealmController;

/**
 * Keeps the signed-in user's notices (the "notifications" class) for the current realm, with the
 * unread counts behind the home badges and the notice center. One shared instance per process;
 * {@link #setNoticeControllerNull()} drops it on logout.
 * <p>
 * Module numbers of a notice: 1 box, 2 events, 3 blog, 4 portfolio, 5/6/13 check in, out and
 * change, 7/8/14 absence, 9/10 notes, 11/15/16 schedule, 17/18 documents, 20/21/22 events,
 * 31/32 staff logs, 53/54 blog and portfolio comments, 98/99 account requests, 800 download
 * center and 1000 a generic title and text; {@link Helper#generateOrigin} builds the origin.
 */
public class NoticeController {

    /** Called on the main thread once a fetch has finished, whatever its outcome. */
    public interface FetchedCallback {
        void allFetched();
    }

    private static final String CLASS_NAME = "notifications";
    private static final int FETCH_LIMIT = 500;

    private static NoticeController defaultController;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ArrayList<Notice> notices = new ArrayList<>();
    private final ArrayList<FetchedCallback> pendingCallbacks = new ArrayList<>();

    // Unread caches per kind, filled from the unread notices on each fetch.
    private final ArrayList<KidUnread> boxUnread = new ArrayList<>();
    private final ArrayList<KidUnread> schedUnread = new ArrayList<>();
    private final ArrayList<KidUnread> notesUnread = new ArrayList<>();
    private final ArrayList<KidUnread> portUnread = new ArrayList<>();
    private final ArrayList<KidUnread> eventsUnread = new ArrayList<>();
    private final ArrayList<NoticeUnread> bloggUnread = new ArrayList<>();
    private final ArrayList<NoticeUnread> docsUnread = new ArrayList<>();
    private final ArrayList<String> manageUnread = new ArrayList<>();

    /** Items opened while a push fetch ran; their notices are marked read once it is done. */
    private final ArrayList<Object[]> unreadCached = new ArrayList<>();

    private int allCountUnread = 0;
    private boolean fetching = false;
    private boolean fetchingPush = false;
    private boolean queryRunning = false;

    private NoticeController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NoticeController getDefaultController(Context context) {
        if (defaultController == null) {
            defaultController = new NoticeController(context);
        }
        return defaultController;
    }

    /** Drops the shared instance, so the next user starts with no notices. */
    public synchronized void setNoticeControllerNull() {
        clearAll();
        defaultController = null;
    }

    // region fetching

    public boolean isFetching() {
        return fetching;
    }

    public boolean isFetchingPush() {
        return fetchingPush;
    }

    public void setFetchingPush(boolean fetchingPush) {
        this.fetchingPush = fetchingPush;
        if (!fetchingPush) handleUnreadCached();
    }

    /** Marks the list as being fetched again and empties it, before a new fetch is started. */
    public void returnFetchAndSet() {
        fetching = true;
        clearAll();
    }

    /**
     * Fetches the notices of the current realm's schools. When a fetch is already running and
     * force is false, the callback waits for that fetch instead.
     */
    public void checkActiveRealmFetchNotices(Context context, boolean force, final FetchedCallback callback) {
        synchronized (pendingCallbacks) {
            if (callback != null) pendingCallbacks.add(callback);
            // A running query answers every waiting callback; only a forced fetch starts another.
            if (queryRunning && !force) return;
            queryRunning = true;
        }
        ParseUser user = ParseUser.getCurrentUser();
        Realm realm = RealmController.INSTANCE.getCurrentRealm();
        if (user == null || realm == null) {
            finishFetch(null);
            return;
        }
        fetching = true;
        final List<String> schools = new ArrayList<>();
        for (UserRole userRole : realm.getActiveUserRoles()) {
            if (userRole.getSchool() != null && !schools.contains(userRole.getSchool())) {
                schools.add(userRole.getSchool());
            }
        }

        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_NAME);
        query.whereEqualTo("user", user);
        if (!schools.isEmpty()) query.whereContainedIn("school", schools);
        query.include("origin");
        // An account request's row reads the role's user and child (ManageOrigin).
        query.include("origin.user");
        query.include("origin.kid");
        query.include("origin_2");
        query.include("kid");
        query.include("performer");
        query.include("performer.user");
        query.orderByDescending("createdAt");
        query.setLimit(FETCH_LIMIT);
        query.findInBackground((objects, e) -> {
            if (e != null) {
                Timber.e(e);
                finishFetch(null);
            } else {
                finishFetch(objects);
            }
        });
    }

    private void finishFetch(List<ParseObject> objects) {
        if (objects != null) {
            ArrayList<Notice> fetched = new ArrayList<>();
            for (ParseObject object : objects) {
                try {
                    Notice notice = toNotice(object);
                    if (notice != null) fetched.add(notice);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            synchronized (this) {
                clearAll();
                notices.addAll(fetched);
                for (Notice notice : notices) {
                    if (notice.getReadAt() == null) addUnread(notice);
                }
            }
        }
        fetching = false;
        final ArrayList<FetchedCallback> callbacks;
        synchronized (pendingCallbacks) {
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            queryRunning = false;
        }
        mainHandler.post(() -> {
            setFetchingPush(false);
            for (FetchedCallback callback : callbacks) callback.allFetched();
        });
    }

    private void clearAll() {
        notices.clear();
        boxUnread.clear();
        schedUnread.clear();
        notesUnread.clear();
        portUnread.clear();
        eventsUnread.clear();
        bloggUnread.clear();
        docsUnread.clear();
        manageUnread.clear();
        allCountUnread = 0;
    }

    // endregion

    // region building notices

    private Notice toNotice(ParseObject object) {
        int module = object.getInt("module");
        int action = object.getInt("action");
        String school = object.getString("school");
        List<Object> extra = object.getList("extra_info");
        ParseObject origin = object.getParseObject("origin");
        ParseObject kidObject = object.getParseObject("kid");
        Kid kid = kidObject != null ? toKid(kidObject) : null;
        String kidName = kid != null ? kid.getFirstName() : "";
        if (kidName == null) kidName = "";

        Origin noticeOrigin;
        try {
            noticeOrigin = toOrigin(object, module, action, school, extra, origin, kid, kidName);
        } catch (Exception e) {
            Timber.e(e);
            noticeOrigin = null;
        }
        if (noticeOrigin == null) {
            noticeOrigin = new UnknownOrigin(context, origin != null ? origin : object, school);
        }

        Notice notice = new Notice(object.getObjectId(), object.getClassName(), action, noticeOrigin,
                object.getDate("readAt"), kid, toPoster(object.getParseObject("poster")), module, extra);
        notice.setCreatedAt(object.getCreatedAt());
        notice.setSchool(school);
        notice.setOwnerId(object.getParseUser("user") != null ? object.getParseUser("user").getObjectId() : null);
        if (object.get("perform_action") != null) notice.setPerformAction(object.getInt("perform_action"));
        ParseObject performer = object.getParseObject("performer");
        if (performer instanceof UserRole) notice.setPerformer((UserRole) performer);
        if (origin instanceof UserRole) notice.setOriginUserRole((UserRole) origin);
        ParseObject schoolPointer = object.getParseObject("school_pointer");
        notice.setDestType(new DestType(schoolPointer != null ? schoolPointer.getObjectId() : null, school, null,
                object.get("dest_type") != null ? object.getInt("dest_type") : -1, false));
        return notice;
    }

    private Origin toOrigin(ParseObject object, int module, int action, String school, List<Object> extra,
                            ParseObject origin, Kid kid, String kidName) {
        ArrayList<ParseObject> events = new ArrayList<>();
        if (origin != null) events.add(origin);
        if (object.getParseObject("origin_2") != null) events.add(object.getParseObject("origin_2"));
        return Helper.generateOrigin(context, origin, kid != null ? kid.getId() : null, kidName, module, action,
                extra, object, events);
    }

    private static Kid toKid(ParseObject kidObject) {
        Kid kid = new Kid();
        kid.setId(kidObject.getObjectId());
        if (kidObject.isDataAvailable()) {
            if (kidObject instanceof KidSubClassKotlin) {
                KidSubClassKotlin k = (KidSubClassKotlin) kidObject;
                kid.setFirstName(k.getFirstName());
                kid.setLastName(k.getLastName());
                kid.setName(k.getFullName());
                kid.setImage(k.getImage());
                kid.setThumbImage(k.getThumbImage());
                kid.setDepartment(k.getDepartment());
            }
        }
        return kid;
    }

    private static Poster toPoster(ParseObject poster) {
        if (poster == null) return null;
        String name = null;
        if (poster.isDataAvailable()) {
            if (poster instanceof User) {
                name = ((User) poster).getFirstName();
            } else if (poster instanceof UserRole && ((UserRole) poster).getUser() != null
                    && ((UserRole) poster).getUser().isDataAvailable()) {
                name = ((UserRole) poster).getUser().getFirstName();
            }
        }
        return new Poster(poster.getObjectId(), name);
    }

    // endregion

    // region unread bookkeeping

    private static String kidId(Notice notice) {
        return notice.getKid() != null ? notice.getKid().getId() : null;
    }

    private static String originId(Notice notice) {
        return notice.getOrigin() != null ? notice.getOrigin().getObjectId() : null;
    }

    private void addUnread(Notice notice) {
        allCountUnread++;
        String id = notice.getObjectId();
        switch (notice.getModule()) {
            case 1:
                boxUnread.add(new KidUnread(id, kidId(notice)));
                break;
            case 2:
            case 20:
            case 21:
            case 22:
                eventsUnread.add(new KidUnread(id, kidId(notice), originId(notice)));
                break;
            case 3:
            case 53:
                bloggUnread.add(new NoticeUnread(id, false, notice.getSchool()));
                break;
            case 4:
            case 54:
                portUnread.add(new KidUnread(id, kidId(notice), originId(notice)));
                break;
            case 9:
            case 10:
                notesUnread.add(new KidUnread(id, kidId(notice), originId(notice)));
                break;
            case 11:
            case 15:
            case 16:
                schedUnread.add(new KidUnread(id, kidId(notice)));
                break;
            case 17:
            case 18:
                docsUnread.add(new NoticeUnread(id, notice.getKid() != null, notice.getSchool()));
                break;
            case 99:
                manageUnread.add(id);
                break;
            default:
                break;
        }
    }

    private void removeUnreadId(String id) {
        removeKidUnread(boxUnread, id);
        removeKidUnread(schedUnread, id);
        removeKidUnread(notesUnread, id);
        removeKidUnread(portUnread, id);
        removeKidUnread(eventsUnread, id);
        removeNoticeUnread(bloggUnread, id);
        removeNoticeUnread(docsUnread, id);
        manageUnread.remove(id);
    }

    private static void removeKidUnread(List<KidUnread> list, String id) {
        Iterator<KidUnread> it = list.iterator();
        while (it.hasNext()) if (id.equals(it.next().getObjectId())) it.remove();
    }

    private static void removeNoticeUnread(List<NoticeUnread> list, String id) {
        Iterator<NoticeUnread> it = list.iterator();
        while (it.hasNext()) if (id.equals(it.next().getNoticeObjId())) it.remove();
    }

    private static int countForKid(List<KidUnread> list, String kidId) {
        int count = 0;
        for (KidUnread unread : list) {
            if (kidId == null || kidId.equals(unread.getKidOwner())) count++;
        }
        return count;
    }

    private static ArrayList<String> idsForKid(List<KidUnread> list, String kidId) {
        ArrayList<String> ids = new ArrayList<>();
        for (KidUnread unread : list) {
            if (kidId == null || kidId.equals(unread.getKidOwner())) ids.add(unread.getObjectId());
        }
        return ids;
    }

    private static ArrayList<String> idsForOrigin(List<KidUnread> list, String originId) {
        ArrayList<String> ids = new ArrayList<>();
        for (KidUnread unread : list) {
            if (originId != null && originId.equals(unread.getOriginId())) ids.add(unread.getObjectId());
        }
        return ids;
    }

    /** The notices with these ids are now read: stamps them and lowers the counts. */
    public synchronized void setNoticesRead(ArrayList<String> objectIds) {
        if (objectIds == null) return;
        Date now = new Date();
        for (Notice notice : notices) {
            if (objectIds.contains(notice.getObjectId()) && notice.getReadAt() == null) {
                notice.setReadAt(now);
                decrementAllCount();
            }
        }
        for (String id : objectIds) removeUnreadId(id);
    }

    public synchronized void decrementAllCount() {
        if (allCountUnread > 0) allCountUnread--;
    }

    public synchronized void decrementNotice(int module) {
        decrementAllCount();
    }

    /**
     * Marks every notice read locally (after "read all"); with clearList the list is emptied too.
     */
    public synchronized void clearNotices(boolean clearList) {
        Date now = new Date();
        for (Notice notice : notices) {
            if (notice.getReadAt() == null) notice.setReadAt(now);
        }
        ArrayList<Notice> keep = new ArrayList<>(notices);
        clearAll();
        if (!clearList) notices.addAll(keep);
    }

    public int getAllCountUnread() {
        return allCountUnread;
    }

    public ArrayList<Notice> getNotices() {
        return notices;
    }

    /** Ids of the unread notices, or null when there are none. */
    public synchronized ArrayList<String> getNoticesObjsIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.getReadAt() == null) ids.add(notice.getObjectId());
        }
        return ids.isEmpty() ? null : ids;
    }

    /**
     * Remembers an item opened while a push fetch runs; its notices are marked read when the
     * fetch is done.
     */
    public synchronized void setUnreadCached(Module module, String id) {
        unreadCached.add(new Object[]{module, id});
    }

    private void handleUnreadCached() {
        ArrayList<String> ids = new ArrayList<>();
        synchronized (this) {
            for (Object[] cached : unreadCached) {
                Module module = (Module) cached[0];
                String id = (String) cached[1];
                switch (module) {
                    case BOX:
                        ids.addAll(idsForKid(boxUnread, id));
                        break;
                    case SCHED:
                        ids.addAll(idsForKid(schedUnread, id));
                        break;
                    case NOTE:
                        ids.addAll(idsForOrigin(notesUnread, id));
                        break;
                    case PORT:
                        ids.addAll(idsForKid(portUnread, id));
                        break;
                    case EVENTS:
                        ids.addAll(idsForOrigin(eventsUnread, id));
                        break;
                    default:
                        break;
                }
            }
            unreadCached.clear();
        }
        if (!ids.isEmpty()) {
            new SetNoticesReadTask(context, false, false).execute(ids);
        }
    }

    // endregion

    // region per module

    public int getBloggCount(boolean isStaff, String kidId) {
        return bloggUnread.size();
    }

    public int getEventsCount(boolean isStaff) {
        return eventsUnread.size();
    }

    public int getDocsCount(boolean isStaff) {
        return docsUnread.size();
    }

    public int getSchedCountForKid(String kidId) {
        return countForKid(schedUnread, kidId);
    }

    public int getSchedCount(String kidId) {
        return countForKid(schedUnread, kidId);
    }

    public ArrayList<String> getSchedUnreadNotices(String kidId) {
        return idsForKid(schedUnread, kidId);
    }

    public void clearSchedUnreadData() {
        schedUnread.clear();
    }

    public int getNotesCountForKid(String kidId) {
        return countForKid(notesUnread, kidId);
    }

    public int getNotesCount(String noteId) {
        return idsForOrigin(notesUnread, noteId).size();
    }

    public ArrayList<String> getNotesUnreadNotices(String noteId) {
        ArrayList<String> ids = idsForOrigin(notesUnread, noteId);
        return ids.isEmpty() ? null : ids;
    }

    public void clearNotesUnreadData() {
        notesUnread.clear();
    }

    public int getPortCountForKid(String kidId) {
        return countForKid(portUnread, kidId);
    }

    public int getBoxCountForKid(String kidId) {
        return countForKid(boxUnread, kidId);
    }

    public ArrayList<String> getBoxUnreadRightKidObjs(String kidId) {
        return idsForKid(boxUnread, kidId);
    }

    public void clearBoxUnreadData() {
        boxUnread.clear();
    }

    /** Unread notice ids for one event (module 2), or null when there are none. */
    public ArrayList<String> getEventsUnreadNotice(String eventId) {
        ArrayList<String> ids = idsForOrigin(eventsUnread, eventId);
        return ids.isEmpty() ? null : ids;
    }

    public void removeUnreadEvent() {
        eventsUnread.clear();
    }

    /** Unread notices of one event group (modules 20 to 22). */
    public synchronized List<Notice> getEvents3UnreadNotice(String groupInfoId) {
        ArrayList<Notice> result = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.getReadAt() == null && notice.getOrigin() instanceof Events3Origin
                    && ((Events3Origin) notice.getOrigin()).isAlignedNotice(groupInfoId)) {
                result.add(notice);
            }
        }
        return result;
    }

    /** The notice of one document (modules 17 and 18), or null. */
    public synchronized Notice getDocumentNotice(String documentId) {
        for (Notice notice : notices) {
            if (isDocumentNotice(notice) && documentId != null && documentId.equals(originId(notice))) {
                return notice;
            }
        }
        return null;
    }

    public synchronized List<Notice> getDocumentNotice(Set<String> documentIds) {
        ArrayList<Notice> result = new ArrayList<>();
        for (Notice notice : notices) {
            if (isDocumentNotice(notice) && documentIds.contains(originId(notice))) result.add(notice);
        }
        return result;
    }

    private static boolean isDocumentNotice(Notice notice) {
        return notice.getModule() == 17 || notice.getModule() == 18;
    }

    /** The account request notice (module 99) whose origin is this user role, or null. */
    public synchronized Notice findManageNotificationFromUserRoleId(String userRoleId) {
        for (Notice notice : notices) {
            if (notice.getModule() == 99 && userRoleId != null && notice.getOriginUserRole() != null
                    && userRoleId.equals(notice.getOriginUserRole().getObjectId())) {
                return notice;
            }
        }
        return null;
    }

    public int getManageCount() {
        return manageUnread.size();
    }

    public ArrayList<String> getManageUnreadList() {
        return manageUnread;
    }

    public void clearManageUnreadData() {
        manageUnread.clear();
    }

    /**
     * Unread staff log notices of a school: type 1 are check ins and outs (module 31), type 2
     * changed times (module 32).
     */
    public synchronized List<Notice> getUnreadStaffAttendanceNotices(String school, int type) {
        int module = type == 1 ? 31 : 32;
        ArrayList<Notice> result = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.getModule() == module && notice.getReadAt() == null
                    && (school == null || school.equals(notice.getSchool()))) {
                result.add(notice);
            }
        }
        return result;
    }

    // endregion
}
