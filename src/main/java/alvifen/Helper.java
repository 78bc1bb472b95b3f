/*
 * Loads the kids of one department and sends them to listeners as a local broadcast, and saves a
 * kid's picture or allergy and other-info text to the Parse backend. getChildren first resolves
 * the current user role through RealmController. Staff get a direct query on "kids". Other users
 * get stripped records from a cloud function plus their own kids, and fetchRelativesAndConvert and
 * convertAndDisplay attach relatives to them. Every load outcome, including errors, reaches
 * callers only as an ALVIFEN_OVERVIEW broadcast carrying the DATA list. Two static caches persist
 * between loads until clearCache runs. The save paths resolve the role first, then report through
 * SavedCallback or SavedExtraInfoCallback.
 */
package alvifen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base_data.BaseDataFactory;
import base_data.UserRoleData;

import check_in_out.UserInterface;

import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import custom.comparator.SortNameComparator;
import custom.comparator.SortRoleComparator;
import custom.comparator.UserInterfaceComparator;

import enums.ArchiveState;
import enums.Territory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import model.GeoPoint;
import model.KidSubClassKotlin;
import model.KidsExtra;
import model.Parent;
import model.ParseWrapperKotlin;
import model.Relative;
import model.Teacher;
import model.UserRole;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.ImageThumbnailUtilKt;

/**
 * Has only static members. The two caches declared further down are shared by every caller in the
 * process and outlive a single getChildren call until clearCache resets them.
 */
public class Helper {
    /**
     * Intent extra key for the kid list. Every overview broadcast in this class puts the list,
     * including the empty-result and error broadcasts, so a receiver can always read this extra.
     */
    public static final String DATA = "se.weltalor.android.tyra.our.kids.data";
    /**
     * Extra key for the localized error text. Only failure broadcasts set it, so a receiver can
     * treat its absence as a successful load.
     */
    static final String ALVIFEN_ERROR_MSG = "se.weltalor.android.tyra.our.kids.error.msg";
    /**
     * Action of every broadcast sent by the load path. Receivers register for it with a filter
     * built by getFilter.
     */
    static final String ALVIFEN_OVERVIEW = "se.weltalor.android.tyra.our.kids.overview";
    private static final String PREFS_ID = "1002";
    /**
     * Extra key telling receivers which branch built the list. The staff query broadcast puts 1,
     * convertAndDisplay puts 0, and the empty, null-role and error broadcasts leave it unset.
     */
    protected static final String USER_ROLE_RELATION = "current_ur_relation";

    /**
     * Builds a single filter that accepts any of the given actions, for example
     * getFilter(ALVIFEN_OVERVIEW) for the load broadcast. Called with no arguments, it returns a
     * filter that has no actions.
     */
    public static IntentFilter getFilter(String... actions) {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        return intentFilter;
    }

    ////////////////////////////////////////////
    // Load kids of a department: query for staff, cloud function for others
    ////////////////////////////////////////////

    static void getChildren(final Context context, final String chosenDepId) {
        // Everything happens in callbacks. The role lookup comes first, and each path below ends
        // by sending one ALVIFEN_OVERVIEW broadcast rather than returning a value. A lookup error,
        // a null role, a query error or a cloud error all broadcast the still-empty kids list.
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(final UserRole res, ParseException e) {
                // The one result list for this load. The staff branch fills it inside the query
                // callback. The other branch passes it down to convertAndDisplay, which appends to
                // it before broadcasting.
                final ArrayList<Kid> kids = new ArrayList<>();
                if (e == null) {
                    if (res != null) {
                        // Staff read full kid records straight from the "kids" class. Other users
                        // go through the cloud function in the else branch and receive stripped
                        // records.
                        if (res.getIsStaff()) {
                            // Selects the kids of the staff member's school in the chosen
                            // department, sorted by kidName. The includes pull in the department,
                            // the check-in/out user, the relatives' users with their extra and NIN
                            // records, the alternative contacts and kid_extra, so the loop below
                            // can read them without further fetches.
                            ParseQuery<ParseObject> query = ParseQuery.getQuery("kids");
                            query.whereEqualTo("school", res.getSchool());
                            query.addAscendingOrder("kidName");
                            query.whereEqualTo("departmentPointer", ParseObject.createWithoutData("dep_con", chosenDepId));
                            query.include("departmentPointer");
                            query.include("who_check_in_out.user");
                            query.include("relatives.user.user_extra");
                            query.include("relatives.user.user_nin");
                            query.include("relatives.alternative_contact");
                            query.include("kid_extra");
                            // Results are capped at 1000 rows. A department with more kids than
                            // that returns only the first 1000 by name.
                            query.setLimit(1000);
                            query.findInBackground(new FindCallback<ParseObject>() {
                                public void done(List<ParseObject> children, ParseException e) {
                                    if (e == null) {
                                        ArrayList<UserInterface> parentsAndRelatives;
                                        List<UserInterface> whoCheckInOut;
                                        UserRole userRole;
                                        KidsExtra kidsExtra;
                                        // An empty result skips the loop and broadcasts the empty
                                        // list without USER_ROLE_RELATION or an error message.
                                        if (children.size() > 0) {
                                            for (int i = 0; i < children.size(); i++) {
                                                // The lists are recreated for each kid because every
                                                // Kid keeps its own references to them.
                                                parentsAndRelatives = new ArrayList<>();
                                                whoCheckInOut = new ArrayList<>();
                                                kidsExtra = null;
                                                ParseObject child = children.get(i);
                                                // "relatives" holds user-role pointers. A role with
                                                // a user becomes a Parent. A role without one
                                                // becomes a Relative built from its alternative
                                                // contact. Entries fitting neither case are skipped.
                                                List<UserRole> arrUserRoles = child.getList("relatives");
                                                ParseFile kidImage;
                                                ParseFile kidImageThumb;
                                                if (arrUserRoles != null && arrUserRoles.size() > 0) {
                                                    for (Object obj : arrUserRoles) {
                                                        // Null entries in the array are skipped, as are
                                                        // roles whose user is present but neither paused nor
                                                        // active.
                                                        UserRole ur = (UserRole) obj;
                                                        if (ur != null) {
                                                            Timber.v("8181 UR OBJ ID IS: %s", ur.getObjectId());
                                                            Parent p;
                                                            Relative r;
                                                            String id;
                                                            String firstName;
                                                            String lastName;
                                                            String nin;
                                                            String imageUrl;
                                                            String imageThumbUrl;
                                                            String role;
                                                            String address;
                                                            String zipCode;
                                                            String city;
                                                            String primaryPhoneNr;
                                                            String secondaryPhoneNr;
                                                            String emailAddress;
                                                            boolean isActiveOrPaused;
                                                            if (ur.getUser() != null) {
                                                                isActiveOrPaused = ur.isPausedOrActive();
                                                                if (isActiveOrPaused) {
                                                                    // Any exception while reading one role's user is
                                                                    // logged, and only that relative is left out. One
                                                                    // broken record therefore does not stop the rest of
                                                                    // the kid or the department from loading.
                                                                    try {
                                                                        id = ur.getObjectId();
                                                                        firstName = ur.getUser().getGivenName(context, false).trim();
                                                                        lastName = ur.getUser().getSurName().trim();
                                                                        imageUrl = ur.getUser().getImage();
                                                                        imageThumbUrl = ur.getUser().getThumbImage();
                                                                        role = ur.getConnection();
                                                                        // Optional contact fields fall back to empty
                                                                        // strings, so a Parent never holds null for address,
                                                                        // zip code, city, phones or email. Image URLs are
                                                                        // passed through as returned and may be null.
                                                                        address = (ur.getUser().getAddress() != null) ? ur.getUser().getAddress() : "";
                                                                        zipCode = (ur.getUser().getZipCode() != null) ? ur.getUser().getZipCode() : "";
                                                                        city = (ur.getUser().getCity() != null) ? ur.getUser().getCity() : "";
                                                                        primaryPhoneNr = (ur.getUser().getPhoneNumber() != null) ? ur.getUser().getPhoneNumber() : "";
                                                                        secondaryPhoneNr = (ur.getUser().getOtherPhoneNumber() != null) ? ur.getUser().getOtherPhoneNumber() : "";
                                                                        emailAddress = (ur.getUser().getEmailExtra() != null) ? ur.getUser().getEmailExtra() : "";

                                                                        p = new Parent(id, firstName, lastName, imageUrl, imageThumbUrl, role, address, zipCode, city, primaryPhoneNr, secondaryPhoneNr, emailAddress);
                                                                        ParseGeoPoint userPoint = ur.getUser().getGeoPoint();
                                                                        // A location is attached only when the user has a
                                                                        // geo point. Otherwise the Parent keeps whatever
                                                                        // default GeoPoint it was built with.
                                                                        if (userPoint != null) {
                                                                            double lat = userPoint.getLatitude();
                                                                            double lon = userPoint.getLongitude();
                                                                            GeoPoint geo = new GeoPoint(lat, lon);
                                                                            p.setGeoPoint(geo);
                                                                        }
                                                                        p.setBirthDate(ur.getUser().getBirthDate());
                                                                        p.setUserVisibility(ur.getUser().getUserVisibility());
                                                                        p.setIsSelected(0);
                                                                        // For a Parent, both id and urId hold the user
                                                                        // role's objectId. isKidsParent compares id with the
                                                                        // viewer's role objectId, so this is how a parent
                                                                        // recognises their own entry.
                                                                        p.setUrId(ur.getObjectId());
                                                                        parentsAndRelatives.add(p);
                                                                    } catch (Exception exception) {
                                                                        Timber.e("Corrupt UserRole ID: " + ur.getObjectId(), exception);
                                                                    }
                                                                }
                                                            } else {
                                                                // No user: fall back to the alternative contact
                                                                if (ur.getAlternativeContact() != null) {
                                                                    // A contact is used when archive_state is absent or
                                                                    // its value is below ArchiveState.DELETED. Checking
                                                                    // the raw field first means a missing state counts
                                                                    // as not deleted instead of being read through
                                                                    // getArchiveState.
                                                                    if (ur.get("archive_state") == null || ur.getArchiveState() < ArchiveState.DELETED.getValue()) {
                                                                        // For a Relative, id is the alternative contact's
                                                                        // objectId while urId is the user role's. Only id
                                                                        // takes part in the isKidsParent comparison.
                                                                        id = ur.getAlternativeContact().getObjectId();
                                                                        firstName = ur.getAlternativeContact().get("first_name") != null ? ur.getAlternativeContact().getString("first_name").trim() : "";
                                                                        lastName = ur.getAlternativeContact().get("last_name") != null ? ur.getAlternativeContact().getString("last_name").trim() : "";
                                                                        nin = ur.getAlternativeContact().get("nin") != null ? ur.getAlternativeContact().getString("nin").trim() : "";
                                                                        // Picture URLs stay null when absent, unlike the
                                                                        // text fields, which fall back to empty strings.
                                                                        // Unlike Parent, a Relative also carries the
                                                                        // contact's nin.
                                                                        imageUrl = ur.getAlternativeContact().get("picture") != null ? ur.getAlternativeContact().getParseFile("picture").getUrl() : null;
                                                                        imageThumbUrl = ur.getAlternativeContact().get("picture_thumb") != null ? ur.getAlternativeContact().getParseFile("picture_thumb").getUrl() : null;
                                                                        // The role comes from the relation field here,
                                                                        // whereas Parents take getConnection.
                                                                        role = ur.getRelation();
                                                                        address = ur.getAlternativeContact().get("address") != null ? ur.getAlternativeContact().getString("address") : "";
                                                                        zipCode = ur.getAlternativeContact().get("zip_code") != null ? ur.getAlternativeContact().getString("zip_code") : "";
                                                                        city = ur.getAlternativeContact().get("city") != null ? ur.getAlternativeContact().getString("city") : "";
                                                                        primaryPhoneNr = ur.getAlternativeContact().get("phone_number") != null ? ur.getAlternativeContact().getString("phone_number") : "";
                                                                        secondaryPhoneNr = ur.getAlternativeContact().get("other_phone_number") != null ? ur.getAlternativeContact().getString("other_phone_number") : "";
                                                                        emailAddress = ur.getAlternativeContact().get("email_address") != null ? ur.getAlternativeContact().getString("email_address") : "";
                                                                        r = new Relative(id, firstName, lastName, nin, imageUrl, imageThumbUrl, role, address, zipCode, city, primaryPhoneNr, secondaryPhoneNr, emailAddress);
                                                                        // Every Relative built from an alternative contact
                                                                        // is marked public (1).
                                                                        r.setIsPublic(1);
                                                                        GeoPoint aGeo;
                                                                        if (ur.getAlternativeContact().get("geo") != null) {
                                                                            double aLat = ur.getAlternativeContact().getParseGeoPoint("geo").getLatitude();
                                                                            double aLon = ur.getAlternativeContact().getParseGeoPoint("geo").getLongitude();
                                                                            aGeo = new GeoPoint(aLat, aLon);
                                                                        } else {
                                                                            aGeo = null;
                                                                        }
                                                                        r.setGeoPoint(aGeo);
                                                                        r.setIsSelected(0);
                                                                        r.setUrId(ur.getObjectId());
                                                                        parentsAndRelatives.add(r);
                                                                        Timber.v("8181 ADD RELATIVE");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The role comparator is listed first and the name
                                                    // comparator second, and both are handed to
                                                    // UserInterfaceComparator. Sorting happens only when
                                                    // the kid had a non-empty relatives array.
                                                    Comparator[] comparatorList = {
                                                            new SortRoleComparator(),
                                                            new SortNameComparator()
                                                    };
                                                    Collections.sort(parentsAndRelatives, new UserInterfaceComparator(comparatorList));
                                                }
                                                // who_check_in_out counts only when it is an
                                                // included object. A missing value or a non-object
                                                // value sets the list to null.
                                                if (children.get(i).get("who_check_in_out") == null || !(children.get(i).get("who_check_in_out") instanceof ParseObject)) {
                                                    whoCheckInOut = null;
                                                } else {
                                                    String id;
                                                    String firstName;
                                                    String lastName;
                                                    String role;
                                                    userRole = (UserRole) children.get(i).getParseObject("who_check_in_out");
                                                    // The single check-in/out role becomes a Teacher
                                                    // when it is staff, otherwise a Parent. Neither
                                                    // carries image URLs here.
                                                    if (userRole.getIsStaff()) {
                                                        //IT'S A Teacher
                                                        Teacher t;
                                                        id = userRole.getObjectId();
                                                        firstName = userRole.getUser().getGivenName(context, false);
                                                        lastName = userRole.getUser().getSurName();
                                                        role = userRole.getConnection();
                                                        t = new Teacher(id, firstName, lastName, null, null, role);
                                                        whoCheckInOut.add(t);
                                                    } else {
                                                        //IT'S A Parent
                                                        Parent p;
                                                        id = userRole.getObjectId();
                                                        // For non-staff roles, a missing first or last name
                                                        // field shows as "??". The staff branch above reads
                                                        // the names without such a fallback.
                                                        firstName = (userRole.getUser().getFirstName() != null) ? userRole.getUser().getGivenName(context, false) : "??";
                                                        lastName = (userRole.getUser().getLastName() != null) ? userRole.getUser().getSurName() : "??";
                                                        role = userRole.getConnection();
                                                        p = new Parent(id, firstName, lastName, null, null, role);
                                                        whoCheckInOut.add(p);
                                                    }
                                                }
                                                // A missing flag reads as false, so such kids are
                                                // always listed.
                                                boolean hiddenInDepList = children.get(i).getBoolean("hidden_in_dep_list");
                                                Timber.v("8181 PARENTS RELATIVES SIZE IS: %d KIDNAME: %s", parentsAndRelatives.size(), children.get(i).get("kidName") != null ? children.get(i).getString("kidName") : "");
                                                // A hidden kid is skipped only when the viewer is
                                                // neither staff, nor a super user, nor one of the
                                                // kid's listed parents by role id. Kids that are
                                                // kept still carry the flag through
                                                // setClassListHidden below.
                                                if (hiddenInDepList && !res.getIsStaff() && !res.getIsSuperUser() && !isKidsParent(res, parentsAndRelatives)) {
                                                    continue;
                                                }
                                                String objId = children.get(i).getObjectId();
                                                // Each optional text field becomes null when absent,
                                                // unlike the relative contact fields above, which
                                                // become empty strings.
                                                String kidPersonalIdNumber = (children.get(i).get("kid_pers_id_num") != null) ? children.get(i).getString("kid_pers_id_num") : null;
                                                String childName = (children.get(i).get("kidName") != null) ? children.get(i).getString("kidName") : null;
                                                String kidFirstName = (children.get(i).get("firstName") != null) ? children.get(i).getString("firstName") : null;
                                                String kidLastName = (children.get(i).get("lastName") != null) ? children.get(i).getString("lastName") : null;
                                                // The class name comes from the included
                                                // department's klassName. It is null when the kid
                                                // has no department pointer.
                                                String clazz = (children.get(i).get("departmentPointer") != null) ? children.get(i).getParseObject("departmentPointer").getString("klassName") : null;
                                                kidImage = (children.get(i).get("kidImage") != null) ? children.get(i).getParseFile("kidImage") : null;
                                                kidImageThumb = (children.get(i).get("kidImage_thumb") != null) ? children.get(i).getParseFile("kidImage_thumb") : null;
                                                // Check-in state is three-valued: -1 when kidCheckIn
                                                // was never set, 1 when it is true and 0 when it is
                                                // false. For example, a newly created kid without
                                                // the field gets -1.
                                                int cIn = (children.get(i).get("kidCheckIn") == null) ? -1 : ((children.get(i).getBoolean("kidCheckIn")) ? 1 : 0);
                                                Date dateIn = (children.get(i).get("checkInOutDate") != null) ? children.get(i).getDate("checkInOutDate") : null;
                                                String schoolObjectId = children.get(i).getString("school");
                                                // An empty check-in list is passed as null, so
                                                // receivers see null both when nobody is recorded
                                                // and when the pointer was unusable.
                                                Kid kid = new Kid(objId, kidPersonalIdNumber, childName, kidFirstName, kidLastName, clazz, (kidImage != null) ? kidImage.getUrl() : null, (kidImageThumb != null) ? kidImageThumb.getUrl() : null, parentsAndRelatives, cIn, (whoCheckInOut != null && whoCheckInOut.size() > 0) ? whoCheckInOut : null, dateIn, schoolObjectId);
                                                // The record's creation time serves as the kid's
                                                // start date.
                                                kid.setStartDate(children.get(i).getCreatedAt());
                                                kid.setDepartmentId((children.get(i).get("departmentPointer") != null) ? children.get(i).getParseObject("departmentPointer").getObjectId() : null);
                                                kid.setClassListHidden(hiddenInDepList);
                                                kid.setBirthdate(children.get(i).getDate("birth_date"));
                                                // kid_extra was included in the query, so the cast
                                                // object already has its fields loaded.
                                                kidsExtra = (children.get(i).get("kid_extra") != null) ? (KidsExtra) children.get(i).getParseObject("kid_extra") : null;
                                                kid.setKidsExtra(kidsExtra);
                                                kids.add(kid);

                                            }
                                            // The success broadcast marks the staff branch with
                                            // USER_ROLE_RELATION 1.
                                            Intent intent = new Intent();
                                            intent.setAction(ALVIFEN_OVERVIEW);
                                            intent.putExtra(USER_ROLE_RELATION, 1);
                                            intent.putParcelableArrayListExtra(DATA, kids);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        } else {
                                            Timber.v("CHILDREN SIZE IS 0");
                                            Intent intent = new Intent();
                                            intent.setAction(ALVIFEN_OVERVIEW);
                                            intent.putParcelableArrayListExtra(DATA, kids);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        }
                                    } else {
                                        Timber.v("ERROR: %s:%s", e.getCode(), e.toString());
                                        // The localized text is used when a context exists.
                                        // Otherwise the exception's own message is used.
                                        String errorMsg = (context != null) ? Helper.getErrorMsg(context, e) : e.getMessage();

                                        Intent intent = new Intent();
                                        intent.setAction(ALVIFEN_OVERVIEW);
                                        intent.putExtra(ALVIFEN_ERROR_MSG, errorMsg);
                                        intent.putParcelableArrayListExtra(DATA, kids);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }
                                }

                                // Returns true when any listed parent or relative has an id equal
                                // to the given role's objectId. An empty list returns false.
                                private boolean isKidsParent(UserRole userRole, ArrayList<UserInterface> parentsAndRelatives) {
                                    for (UserInterface i : parentsAndRelatives) {
                                        if (i.getId().equals(userRole.getObjectId())) {
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            });
                        } else {
                            // Non-staff path. The viewer's own kids are read from the current
                            // value held by the base data controller, which may be absent. Their
                            // ids are excluded from the cloud call, and the full records are added
                            // back in convertAndDisplay.
                            ParseWrapperKotlin<List<menu.Kid>> parseKidsWrapper = BaseDataFactory.getBaseDataController(context).getKids().getValue();
                            List<menu.Kid> ownKids = (parseKidsWrapper != null) ? parseKidsWrapper.getData() : null;

                            String schoolID = res.getSchoolPointer().getObjectId();
                            // The cloud result is cached after the first success. Later loads for
                            // any department reuse it without calling the function, because
                            // department filtering happens only in convertAndDisplay. This lasts
                            // until clearCache.
                            if (otherParentsKids == null) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("schoolId", schoolID);
                                map.put("schoolName", res.getSchool());
                                if (ownKids != null) {
                                    ArrayList<String> idList = new ArrayList<>();
                                    for (menu.Kid kid : ownKids) {
                                        idList.add(kid.getId());
                                    }
                                    // The exclusion list is sent only when own kids are known.
                                    // Without them, the function receives just the school id and
                                    // name.
                                    map.put("kidIdsToExclude", idList);
                                }
                                // Calls the kidsGetStrippedData cloud function, which returns the
                                // school's kids as KidSubClassKotlin records.
                                ParseCloud.callFunctionInBackground("kidsGetStrippedData", map, new FunctionCallback<List<KidSubClassKotlin>>() {
                                    @Override
                                    public void done(List<KidSubClassKotlin> otherParentsKids, ParseException e1) {
                                        if (e1 != null) {
                                            String errorMsg = getErrorMsg(context, e1);
                                            Intent intent = new Intent();
                                            intent.setAction(ALVIFEN_OVERVIEW);
                                            intent.putExtra(ALVIFEN_ERROR_MSG, errorMsg);
                                            intent.putParcelableArrayListExtra(DATA, kids);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        } else {
                                            // The result is cached only on success. After an error
                                            // the cache stays null, and the next load calls the
                                            // function again.
                                            Helper.otherParentsKids = otherParentsKids;
                                            fetchRelativesAndConvert(otherParentsKids, context, schoolID, kids, chosenDepId, ownKids);
                                        }
                                    }
                                });
                            } else {
                                fetchRelativesAndConvert(otherParentsKids, context, schoolID, kids, chosenDepId, ownKids);
                            }
                        }
                    } else {
                        // A lookup that succeeds but yields no role broadcasts the empty list
                        // without an error message.
                        Intent intent = new Intent();
                        intent.setAction(ALVIFEN_OVERVIEW);
                        intent.putParcelableArrayListExtra(DATA, kids);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } else {
                    Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
                    Timber.v("ERROR: %s:%s", e.getCode(), e.getMessage());
                    // The role lookup itself failed, so the error goes out with the empty list.
                    String errorMsg = (context != null) ? Helper.getErrorMsg(context, e) : e.getMessage();
                    Intent intent = new Intent();
                    intent.setAction(ALVIFEN_OVERVIEW);
                    intent.putExtra(ALVIFEN_ERROR_MSG, errorMsg);
                    intent.putParcelableArrayListExtra(DATA, kids);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Relatives keyed by kid objectId for the school. The first successful getRelatives call fills
     * it, and it is kept until clearCache, shared by every department view.
     */
    private static Map<String, List<UserInterface>> kidRelatives;
    /**
     * Stripped kid records from the cloud function, cached across loads. Only getChildren's
     * callback writes it, and only clearCache empties it.
     */
    private static List<KidSubClassKotlin> otherParentsKids;
    /**
     * Makes sure the relatives map is available, fetching it at most once per cache lifetime, then
     * hands all inputs to convertAndDisplay. All work and the final broadcast happen in the
     * callback when a fetch is needed, or immediately when the map is cached.
     */
    private static void fetchRelativesAndConvert(final List<KidSubClassKotlin> kidKs, final Context context, final String schoolId, final ArrayList<Kid> kids, final String chosenDepId, final List<menu.Kid> ownKids) {
        if (kidRelatives == null) {
            BaseDataFactory.getBaseDataController(context).getUserRoleData().getRelatives(schoolId, new UserRoleData.UserRoleDataResponse<Map<String, List<UserInterface>>>() {
                public void done(Map<String, List<UserInterface>> kidRelatives, ParseException e) {
                    // An error, a null map and an empty map all count as failure. With e null,
                    // getErrorMsg returns the generic something-went-wrong text, and the empty
                    // kids list is broadcast with it.
                    if (e != null || kidRelatives == null || kidRelatives.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setAction(ALVIFEN_OVERVIEW);
                        intent.putExtra(ALVIFEN_ERROR_MSG, Helper.getErrorMsg(context, e));
                        intent.putParcelableArrayListExtra(DATA, kids);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        //Fully fetched
                        convertAndDisplay(kidRelatives, kidKs, chosenDepId, kids, ownKids, context);
                        // The map is stored only after a successful, non-empty fetch. A failed
                        // fetch leaves the cache null, and the next load fetches again.
                        Helper.kidRelatives = kidRelatives;
                    }
                }
            });
        } else {
            convertAndDisplay(kidRelatives, kidKs, chosenDepId, kids, ownKids, context);
        }
    }

    /**
     * Appends to kids the cloud kids and own kids whose department matches chosenDepId, attaches
     * relatives by kid objectId, sorts by name and broadcasts with USER_ROLE_RELATION 0. For
     * example, cloud kids A (dep X) and B (dep Y) plus own kid C (dep X), loaded with X, yield [A,
     * C].
     */
    private static void convertAndDisplay(Map<String, List<UserInterface>> kidRelatives, List<KidSubClassKotlin> kidKidSubClasses, String chosenDepId, ArrayList<Kid> kids, List<menu.Kid> ownKids, Context context) {
        for (KidSubClassKotlin kidK : kidKidSubClasses) {
            // Cloud kids without a department pointer are skipped.
            if (kidK.getDepartmentPointer() != null && kidK.getDepartmentPointer().getObjectId().equals(chosenDepId)) {
                Kid kid = new Kid(kidK);
                List<UserInterface> relatives = kidRelatives.get(kidK.getObjectId());
                // Kids missing from the map get an empty relatives list instead of null, so
                // receivers can iterate it without checks.
                if (relatives == null) {
                    relatives = new ArrayList<>();
                }
                kid.setParentsAndRelatives(relatives);
                kids.add(kid);
            }
        }
        if (ownKids != null) {
            for (menu.Kid kid : ownKids) {
                // Own kids match on their stored department id and take relatives from the same
                // map, keyed by their own id.
                if (kid.getDepartmentId() != null && kid.getDepartmentId().equals(chosenDepId)) {
                    Kid kid1 = new Kid(kid);
                    List<UserInterface> relatives = kidRelatives.get(kid.getId());
                    if (relatives == null) {
                        relatives = new ArrayList<>();
                    }
                    kid1.setParentsAndRelatives(relatives);
                    kids.add(kid1);
                }
            }
        }
        // Ordering uses String.compareTo, so it is case-sensitive and by code point. "Zed"
        // therefore sorts before "adam", because uppercase letters come first.
        Collections.sort(kids, new Comparator<Kid>() {
            @Override
            public int compare(Kid o1, Kid o2) {
                return o1.getKidName().compareTo(o2.getKidName());
            }
        });
        Intent intent = new Intent();
        intent.setAction(ALVIFEN_OVERVIEW);
        intent.putExtra(USER_ROLE_RELATION, 0);
        intent.putParcelableArrayListExtra(DATA, kids);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    ////////////////////////////////////////////
    // End load kids
    ////////////////////////////////////////////

    ////////////////////////////////////////////
    // Save or delete kid picture
    ////////////////////////////////////////////
    public static void saveNewPicture(final Context context, String childId, final byte[] imgBytes, final boolean delete, final SavedCallback callback) {
        // The current role is resolved for this kid before the record is touched. A lookup error
        // or null role reports failure with isStaff false and no upload.
        RealmController.INSTANCE.getCurrent(context, null, childId, new UserRoleCallback() {
            @Override
            public void done(final UserRole res, ParseException e) {
                if (e == null) {
                    if (res != null) {
                        // Builds a pointer-only kid object. revert discards any unsaved local
                        // edits it may carry, so only this picture change is sent.
                        final ParseObject kidObj = ParseObject.createWithoutData("kids", childId);
                        kidObj.revert();//reverts all previous changes
                        // A delete fetches the kid first and removes fields on the loaded object.
                        // A new picture is put straight onto the pointer without a fetch.
                        if (delete) {
                            kidObj.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
                                @Override
                                public void done(ParseObject object, ParseException e) {
                                    if (e == null) {
                                        if (object != null) {
                                            // The staff flag comes from the resolved role and is
                                            // echoed to the callback on every later outcome.
                                            onSaveNewPicture(context, object, imgBytes, true, res.getIsStaff(), callback);
                                        } else {
                                            kidObj.revert();//reverts all previous changes
                                            callback.saved(false, null, null, null, false, null);
                                        }
                                    } else {
                                        kidObj.revert();//reverts all previous changes
                                        callback.saved(false, null, null, null, false, e);
                                    }
                                }
                            });
                        } else {
                            onSaveNewPicture(context, kidObj, imgBytes, false, res.getIsStaff(), callback);
                        }
                    } else {
                        callback.saved(false, null, null, null, false, null);
                    }
                } else {
                    callback.saved(false, null, null, null, false, e);
                }
            }
        });
    }

    /**
     * Applies the change, saves, then fetches so the callback can report the stored full-size URL.
     * With delete false and imgBytes null, only setNotice changes, yet the save still runs and
     * reports success.
     */
    private static void onSaveNewPicture(final Context context, final ParseObject kidObj, final byte[] imgBytes, boolean delete, final boolean isStaff, final SavedCallback callback) {
        if (delete) {
            kidObj.remove("kidImage");
            kidObj.remove("kidImage_thumb");
        } else if (imgBytes != null) {
            Timber.v("IMAGE EXISTS SAVE PIC");
            // Scales the source image into two byte arrays. The first becomes the full-size file
            // and the second the thumbnail, stored under kidImage and kidImage_thumb.
            Pair<byte[], byte[]> byteArrays = ImageThumbnailUtilKt.createScaledByteArrays(imgBytes, context);
            ParseFile img = new ParseFile("image_and_full.jpg", byteArrays.getFirst());
            ParseFile imgThumb = new ParseFile("image_and_thumb.jpg", byteArrays.getSecond());
            kidObj.put("kidImage", img);
            kidObj.put("kidImage_thumb", imgThumb);
        }
        // Every picture save, including deletes, sets setNotice to false.
        kidObj.put("setNotice", false);
        kidObj.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // After a delete, kidImage has been removed, so the reported URL is null.
                    kidObj.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject object, ParseException e) {
                            if (e == null) {
                                if (object != null) {
                                    // A successful save reports the PIC action with the fetched
                                    // kid.
                                    callback.saved(true, object, (object.get("kidImage") != null) ? object.getParseFile("kidImage").getUrl() : null, ChildAction.PIC, isStaff, null);
                                } else {
                                    callback.saved(false, null, null, null, isStaff, null);
                                }
                            } else {
                                callback.saved(false, null, null, null, isStaff, e);
                            }
                        }
                    });
                } else {
                    // On a failed save, revert drops the unsaved edits, so the object does not
                    // keep a picture that never reached the server.
                    kidObj.revert();
                    callback.saved(false, null, null, null, isStaff, e);
                }
            }
        });
    }
    ///////////////////////////////////////////
    //  End save picture
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    //  Save allergy or other info on Kid
    ///////////////////////////////////////////
    public static void updateAllergyOrOtherForChild(final Context context, final Kid kid, final KidsExtra predefinedkidsExtra, final ChildAction action, final boolean delete, final String newValue, final SavedExtraInfoCallback callback) {
        // The current role is resolved for the kid first, and its school pointer and staff flag
        // are passed on. Failures echo newValue and action back so the caller can retry.
        RealmController.INSTANCE.getCurrent(context, null, kid.getId(), new UserRoleCallback() {
            @Override
            public void done(final UserRole res, ParseException e) {
                if (e == null) {
                    if (res != null) {
                        final ParseObject schoolPointer = res.getSchoolPointer();
                        onCheckFetchUpdateAllergyOrOtherForChild(kid, predefinedkidsExtra, action, delete, newValue, res, schoolPointer, res.getIsStaff(), callback);
                    } else {
                        callback.saved(false, null, null, newValue, action, false, null);
                    }
                } else {
                    callback.saved(false, null, null, newValue, action, false, e);
                }
            }
        });
    }

    /**
     * Mirrors the picture flow. A delete works on the fetched kid, while a new value is applied to
     * a bare pointer. Local edits are reverted first and again on a fetch failure.
     */
    private static void onCheckFetchUpdateAllergyOrOtherForChild(final Kid kid, final KidsExtra predefinedkidsExtra, final ChildAction action, boolean delete, final String newValue, final UserRole myUserRole, final ParseObject schoolPointer, final boolean isStaff, final SavedExtraInfoCallback callback) {
        final ParseObject kidObj = ParseObject.createWithoutData("kids", kid.getId());
        kidObj.revert();//reverts all previous changes
        if (delete) {
            kidObj.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        if (object != null) {
                            onUpdateAllergyOrOtherForChild(object, kid, predefinedkidsExtra, action, true, newValue, myUserRole, schoolPointer, isStaff, callback);
                        } else {
                            kidObj.revert();//reverts all previous changes
                            callback.saved(false, null, null, newValue, action, false, null);
                        }
                    } else {
                        kidObj.revert();//reverts all previous changes
                        callback.saved(false, null, null, newValue, action, false, e);
                    }
                }
            });
        } else {
            onUpdateAllergyOrOtherForChild(kidObj, kid, predefinedkidsExtra, action, false, newValue, myUserRole, schoolPointer, isStaff, callback);
        }
    }

    /**
     * Uses the given KidsExtra, or creates one keyed by kid id and school. The chosen field is
     * updated and the KidsExtra is saved together with the kid.
     */
    private static void onUpdateAllergyOrOtherForChild(final ParseObject kidObj, final Kid kid, KidsExtra extra, final ChildAction action, boolean deleteValue, final String newValue, final UserRole myUserRole, final ParseObject schoolPointer, final boolean isStaff, final SavedExtraInfoCallback callback) {
        // Reusing the given extra keeps its objectId, which decides below whether the kid needs a
        // new kid_extra pointer.
        final KidsExtra kidsExtra;
        if (extra != null) {
            kidsExtra = extra;
        } else {
            // A fresh extra is keyed by the kid's id and the role's school name, with a pointer to
            // the school.
            kidsExtra = new KidsExtra();
            kidsExtra.setKidObjectId(kid.getId());
            kidsExtra.setSchoolName(myUserRole.getSchool());
            kidsExtra.setSchoolPointer(myUserRole.getSchoolSubClass());
        }
        // Only ALLERGIES and OTHER_INFO are handled. Any other action reverts both objects and
        // reports failure without saving.
        switch (action) {
            case ALLERGIES:
                if (deleteValue) {
                    kidsExtra.setAllergies(null);
                } else {
                    kidsExtra.setAllergies(newValue);
                }
                // Writing allergies also clears an other-info value that is only whitespace; for
                // example, "   " becomes null. The OTHER_INFO case does the same for blank
                // allergies.
                if (kidsExtra.getOtherInfo() != null && kidsExtra.getOtherInfo().trim().length() == 0) {
                    kidsExtra.setOtherInfo(null);
                }
                break;
            case OTHER_INFO:
                if (deleteValue) {
                    kidsExtra.setOtherInfo(null);
                } else {
                    kidsExtra.setOtherInfo(newValue);
                }
                if (kidsExtra.getAllergies() != null && kidsExtra.getAllergies().trim().length() == 0) {
                    kidsExtra.setAllergies(null);
                }
                break;
            default:
                kidObj.revert();//reverts all previous changes
                kidsExtra.revert(); //reverts all previous changes
                callback.saved(false, kidObj, null, newValue, action, isStaff, null);
                return;
        }
        kidObj.put("setNotice", false);
        ArrayList<ParseObject> kidList = new ArrayList<>();
        // An extra without an objectId is new, so the kid is pointed at it. An extra that already
        // has one leaves kid_extra untouched.
        if (!kidsExtra.has("objectId")) {
            kidObj.put("kid_extra", kidsExtra);
        }
        kidList.add(kidObj);
        kidList.add(kidsExtra);
        kidsExtra.setUserRoleSignal(myUserRole);
        // Kid and extra are saved in one batch call. Only on success does the in-memory Kid get
        // the extra attached.
        ParseObject.saveAllInBackground(kidList, new SaveCallback() {
            @Override
            public void done(ParseException error) {
                if (error == null) {
                    kid.setKidsExtra(kidsExtra);
                    callback.saved(true, kidObj, kidsExtra, newValue, action, isStaff, null);
                } else {
                    //Save error
                    kidObj.revert();//reverts all previous changes
                    kidsExtra.revert(); //reverts all previous changes
                    if (error.getCode() == ParseException.DUPLICATE_VALUE) {
                        //A kids extra already exists for this kid: fetch it and retry or report the conflicting value
                        ParseQuery<KidsExtra> query = ParseQuery.getQuery(KidsExtra.class);
                        query.whereEqualTo("kid_object_id", kid.getId());
                        query.whereEqualTo("school_name", myUserRole.getSchool());
                        query.getFirstInBackground(new GetCallback<KidsExtra>() {
                            @Override
                            public void done(KidsExtra object, ParseException e) {
                                if (e == null && object != null) {
                                    // newAdded marks a conflict: the stored value is non-null, the
                                    // new value is non-blank and they differ. For example, stored
                                    // "nuts" and new "eggs" keep "nuts" and report it back, while
                                    // stored null and new "eggs" takes the retry path.
                                    boolean newAdded = false;
                                    switch (action) {
                                        case ALLERGIES:
                                            if (object.getAllergies() != null && newValue != null && newValue.trim().length() > 0 && !object.getAllergies().equals(newValue)) {
                                                newAdded = true;
                                            }
                                            if (newAdded) {
                                                object.setAllergies(object.getAllergies());
                                            } else {
                                                //Keep the new value when it is not blank
                                                if (newValue != null && newValue.trim().length() > 0) {
                                                    object.setAllergies(newValue);
                                                }
                                            }
                                            break;
                                        case OTHER_INFO:
                                            if (object.getOtherInfo() != null && newValue != null && newValue.trim().length() > 0 && !object.getOtherInfo().equals(newValue)) {
                                                newAdded = true;
                                            }
                                            if (newAdded) {
                                                object.setOtherInfo(object.getOtherInfo());
                                            } else {
                                                //Keep the new value when it is not blank
                                                if (newValue != null && newValue.trim().length() > 0) {
                                                    object.setOtherInfo(newValue);
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    // On a conflict, the server's extra and the original duplicate
                                    // error are reported with saved false. Otherwise the update is
                                    // retried with the found extra, whose objectId means kid_extra
                                    // is not reassigned.
                                    if (newAdded) {
                                        kid.setKidsExtra(object);
                                        callback.saved(false, kidObj, object, newValue, action, isStaff, error);
                                    } else {
                                        //Value is blank or not a conflicting change
                                        onUpdateAllergyOrOtherForChild(kidObj, kid, object, action, deleteValue, newValue, myUserRole, schoolPointer, isStaff, callback);
                                    }
                                } else {
                                    // When the lookup fails, the lookup's own error is reported
                                    // instead of the duplicate error.
                                    callback.saved(false, kidObj, null, newValue, action, isStaff, e);
                                }
                            }
                        });
                    } else {
                        // Any other save error is passed through unchanged with the reverted kid.
                        callback.saved(false, kidObj, null, newValue, action, isStaff, error);
                    }
                }
            }
        });
    }
    ///////////////////////////////////////////
    //  End Save allergy or other info on Kid
    ///////////////////////////////////////////

    ///////////////////////////////////////////
    //  Check Territorial Code Phone Numbers
    ///////////////////////////////////////////
    public static boolean checkIfMobile(String phoneNumber, Territory territory) {
        // Classifies a number as mobile by its leading characters for the territory. Returns true
        // as soon as a rule matches. Otherwise it returns false, which also covers territories
        // without rules.
        boolean isMobile = false;
        switch (territory) {
            case SWEDEN:
                // For example, "0701234567", "+46701234567" and "+460701234567" all match, while
                // the landline-style "081234567" does not.
                if (phoneNumber.startsWith("07") || phoneNumber.startsWith("+467") || phoneNumber.startsWith("+4607")) { //Swedish mobiles phone numbers starts all with 07 or +467 or +4607
                    return true;
                }
                break;
            case NORWAY:
                // Only the first character is tested, so "41234567" and "91234567" match,
                // "22123456" does not, and any number starting with '+' matches.
                if (phoneNumber.charAt(0) == '4' || phoneNumber.charAt(0) == '9' || phoneNumber.charAt(0) == '+') { //Norwegian mobiles phone numbers starts all with 4 or 9 or +
                    return true;
                }
                break;
            case SPAIN:
                // Any number written with a leading '+' counts as mobile, whatever follows.
                if (phoneNumber.charAt(0) == '+') {
                    return true;
                } else {
                    // Without '+', only 8- and 9-character numbers are tested, and anything of 7
                    // or fewer returns false. Nine characters match when they start with 6
                    // ("612345678"), with 7 not followed by 0 ("712345678" yes, "701234567" no),
                    // or with "909". Eight characters match when they start with "09".
                    if (phoneNumber.length() > 7) {
                        if (phoneNumber.length() == 9) {
                            if (phoneNumber.charAt(0) == '6') {
                                return true;
                            } else if (phoneNumber.charAt(0) == '7') {
                                if (phoneNumber.charAt(1) != '0') {
                                    return true;
                                }
                            } else {
                                // Reached only for 9-character numbers that start with neither 6
                                // nor 7.
                                String starter = phoneNumber.substring(0, 3);
                                if (starter.equals("909")) {
                                    return true;
                                }
                            }
                        } else if (phoneNumber.length() == 8) {
                            String starter = phoneNumber.substring(0, 2);
                            if (starter.equals("09")) {
                                return true;
                            }
                        }

                    }
                }
                break;
            default:
                isMobile = false;
                break;
        }
        return isMobile;
    }
    ///////////////////////////////////////////
    //  Check Territorial Code Phone Numbers
    ///////////////////////////////////////////

    public static String translateRole(Context context, String role) {
        // Maps the stored role labels to localized strings. Matching is exact and case-sensitive,
        // so "pappa" or a custom relation comes back unchanged.
        switch (role) {
            case "Pappa":
                return context.getString(R.string.tyra_dad);
            case "Mamma":
                return context.getString(R.string.tyra_mom);
            case "Vårdnadshavare":
                return context.getString(R.string.tyra_guardian);
            case "Personal":
                return context.getString(R.string.tyra_teacher);
            default:
                return role;
        }
    }

    ///////////////////////////////////////////
    //  Get Error string
    ///////////////////////////////////////////
    public static String getErrorMsg(Context context, ParseException e) {
        // Maps Parse error codes to localized messages. A connection failure, a timeout and code 1
        // each have their own string, and every other code shares one main error string.
        if (e != null) {
            switch (e.getCode()) {
                case ParseException.CONNECTION_FAILED:
                    return context.getString(R.string.error_no_internet);
                case ParseException.TIMEOUT:
                    return context.getString(R.string.error_timeout);
                case 1:
                    return context.getString(R.string.error_server_problems);
                default:
                    return context.getString(R.string.error_main_error_str);
            }
        } else {
            // A null exception gets the generic text, which is what fetchRelativesAndConvert shows
            // when the relatives map is merely empty.
            return context.getString(R.string.tyra_something_went_wrong_base);
        }
    }
    ///////////////////////////////////////////
    //  Get Error string
    ///////////////////////////////////////////

    static void clearCache() {
        // Drops both caches, so the next non-staff load calls the cloud function and fetches
        // relatives again. Staff loads never read these caches.
        otherParentsKids = null;
        kidRelatives = null;
    }

    /**
     * Result of the allergy and other-info flow. On success the kid and the saved extra are given.
     * On a value conflict, saved is false, yet the server's extra is still given together with the
     * duplicate error.
     */
    public interface SavedExtraInfoCallback {
        /**
         * @param saved                         True if object saved successfully
         * @param fetchedUpdatedKidOrNull       Updated fetched kid object pointed to changes made in kidsExtra object
         * @param fetchedUpdatedKidsExtraOrNull   Successfully updated with new value fetched object.
         * @param attemptedNewValue             The value the user tried to save, so a failed change can be retried.
         * @param actionTypeValue               What changes user tried to apply to object.
         * @param isStaff                       If poster has role staff
         * @param e                   Parse error if unsuccessful
         */
        void saved(boolean saved, ParseObject fetchedUpdatedKidOrNull, KidsExtra fetchedUpdatedKidsExtraOrNull, String attemptedNewValue, ChildAction actionTypeValue, boolean isStaff, ParseException e);
    }

    /**
     * Result of the picture flow. On success, updatedKidOrNull is the fetched kid, imgUrlOrNull
     * its full-size image URL (null after a delete) and actionTypeValue is PIC. Failures pass
     * nulls and the error, if any.
     */
    public interface SavedCallback {
        void saved(boolean saved, ParseObject updatedKidOrNull, String imgUrlOrNull, ChildAction actionTypeValue, boolean isStaff, ParseException e);
    }
}
