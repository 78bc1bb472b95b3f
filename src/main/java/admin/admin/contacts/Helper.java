/*
 * Loads, saves and deletes organisation contacts stored as "dep_con" Parse objects, and also
 * rounds the corners of a bitmap. Each database call first resolves the current user role through
 * RealmController, then filters or stamps records with that role's school. Saving runs in two
 * steps: addContactAndGoBackPre either creates a new object for ADD or fetches the stored one for
 * any other action, and addContactAndGoBack copies the form fields, image files and a geocoded
 * point onto it before saving. Database outcomes come back asynchronously through the two callback
 * interfaces as an exception, a boolean and the resulting contact or list.
 */
package admin.admin.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Address;
import android.location.Geocoder;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import model.SchoolContact;
import model.UserRole;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.ImageThumbnailUtilKt;

/**
 * A helper class to handle all required db operations for the contacts handled at organisation level
 */
public class Helper {
    /**
     * Reports (null, true, list) when the school has matching rows. It reports (null, false, null)
     * both when no rows match and when there is no current role, so callers cannot tell those two
     * cases apart. A role or query error gives (e, false, null).
     */
    static void getContacts(Context context, GetContactsCallback getContactsCallback) {
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException e) {
                if (e == null) {
                    if (userRole != null) {
                        //Find contacts for that organisation only
                        ParseQuery<ParseObject> queryDep_con = ParseQuery.getQuery("dep_con");
                        // Only contacts for the role's school are fetched, and department rows
                        // (isDep true) are excluded.
                        queryDep_con.whereEqualTo("school", userRole.getSchool());
                        queryDep_con.whereEqualTo("isDep", false);
                        // Every returned row has isDep false, so this ordering ties on every row
                        // and the ascending klassName order below decides the final order.
                        queryDep_con.orderByDescending("isDep");
                        queryDep_con.addAscendingOrder("klassName");
                        queryDep_con.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException e) {
                                if (e == null) {
                                    // An empty result goes to the not-found branch rather than
                                    // returning an empty list.
                                    if (list.size() > 0) {
                                        //contacts found
                                        ArrayList<SchoolContact> contacts = new ArrayList<>();
                                        //traverse to get the details
                                        for (ParseObject contactsDetailsRow : list) {
                                            // Each missing column becomes null instead of a
                                            // default value. The two picture columns yield their
                                            // file URLs, and isDep is boxed so that it can also be
                                            // null.
                                            contacts.add(new SchoolContact(contactsDetailsRow.getObjectId(),
                                                            (contactsDetailsRow.get("klassName") != null) ? contactsDetailsRow.getString("klassName") : null,
                                                            (contactsDetailsRow.get("lastName") != null) ? contactsDetailsRow.getString("lastName") : null,
                                                            (contactsDetailsRow.get("contactPic") != null) ? contactsDetailsRow.getParseFile("contactPic").getUrl() : null,
                                                            (contactsDetailsRow.get("contactPic_thumb") != null) ? contactsDetailsRow.getParseFile("contactPic_thumb").getUrl() : null,
                                                            (contactsDetailsRow.get("workTitle") != null) ? contactsDetailsRow.getString("workTitle") : null,
                                                            (contactsDetailsRow.get("adress") != null) ? contactsDetailsRow.getString("adress") : null,
                                                            (contactsDetailsRow.get("areaCode") != null) ? contactsDetailsRow.getString("areaCode") : null,
                                                            (contactsDetailsRow.get("city") != null) ? contactsDetailsRow.getString("city") : null,
                                                            (contactsDetailsRow.get("teleNumber") != null) ? contactsDetailsRow.getString("teleNumber") : null,
                                                            (contactsDetailsRow.get("otherMobNum") != null) ? contactsDetailsRow.getString("otherMobNum") : null,
                                                            (contactsDetailsRow.get("email") != null) ? contactsDetailsRow.getString("email") : null,
                                                            (contactsDetailsRow.get("isDep") != null) ? contactsDetailsRow.getBoolean("isDep") : null
                                                    )
                                            );

                                        }

                                        getContactsCallback.done(null, true, contacts);
                                    } else {
                                        //TODO:: Contacts not found
                                        getContactsCallback.done(null, false, null);
                                    }
                                } else {
                                    getContactsCallback.done(e, false, null);
                                }
                            }
                        });
                    } else {
                        getContactsCallback.done(null, false, null);
                    }
                } else {
                    getContactsCallback.done(e, false, null);
                }
            }
        });
    }

    /**
     * ADD starts from a fresh unsaved "dep_con" object. Every other action, DELETE included,
     * fetches the stored object by the contact's id, so that id must be set. A fetch error reports
     * (e, true, null), while a fetch that returns no object reports (null, false, null).
     */
    static void addContactAndGoBackPre(Context context, Action action, SchoolContact schoolContact, boolean delPicFlag, ParseFile mFile, byte[] editContactImageBytearray, SaveContact saveContact) {
        if (action == Action.ADD) {
            //add
            ParseObject contactPObject = ParseObject.create("dep_con");
            addContactAndGoBack(context, action, schoolContact, contactPObject, delPicFlag, mFile, editContactImageBytearray, saveContact);
        } else {
            //edit
            ParseObject.createWithoutData("dep_con", schoolContact.getId()).fetchInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject contactPObject, ParseException e) {
                    if (e == null) {
                        if (contactPObject != null) {
                            addContactAndGoBack(context, action, schoolContact, contactPObject, delPicFlag, mFile, editContactImageBytearray, saveContact);
                        } else {
                            //TODO:: Object not found error
                            saveContact.done(null, false, null);
                        }
                    } else {
                        //TODO: error in fetching the object
                        saveContact.done(e, true, null);
                    }
                }
            });
        }
    }

    /**
     * contactPObject must be either a new object or one fetched for this contact, because
     * unchanged columns on a fetched object are kept. The method always rewrites the school
     * stamps, the text fields, the pictures and geoPoint before saving. All SchoolContact text
     * getters used here must be non-null, since trim and isEmpty are called on them directly.
     */
    static void addContactAndGoBack(Context
                                            context, final Action action, final SchoolContact schoolContact, final ParseObject contactPObject, boolean delPicFlag, final ParseFile mFile, byte[] editContactImageBytearray, final SaveContact addContactAndGoBack) {
        //Add instance relations
        RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException e) {
                // A role error reports (e, false, null) and a missing role reports
                // (null, false, null).
                if (e == null) {
                    if (userRole != null) {
                        // Rows saved here are always plain contacts, never departments, which
                        // matches the isDep filter in getContacts.
                        contactPObject.put("isDep", false);
                        contactPObject.put("school", userRole.getSchool());
                        contactPObject.put("school_pointer", userRole.getSchoolPointer());
                        // The creator stamp is rewritten on every save, edits included, while
                        // consent_edited_by is only set for EDIT.
                        contactPObject.put("consent_by", userRole.getUser().getObjectId());
                        //Todo: course_pointer
                        if (action == Action.EDIT)
                            contactPObject.put("consent_edited_by", userRole.getUser().getObjectId());
                        // The relation is stored as workTitle and the first name as klassName,
                        // with no blank check, unlike the optional fields below.
                        contactPObject.put("workTitle", schoolContact.getRelation());
                        contactPObject.put("klassName", schoolContact.getFirstName());
                        // A blank optional field is removed from the object rather than stored as
                        // empty text. For example, a last name of "  " trims to length 0 and
                        // deletes any stored lastName on an edit.
                        if (schoolContact.getLastName().trim().length() > 0) {
                            contactPObject.put("lastName", schoolContact.getLastName());
                        } else {
                            contactPObject.remove("lastName");
                        }

                        if (schoolContact.getEmail().trim().length() > 0) {
                            contactPObject.put("email", schoolContact.getEmail());
                        } else {
                            contactPObject.remove("email");
                        }
                        if (schoolContact.getAddress().trim().length() > 0) {
                            contactPObject.put("adress", schoolContact.getAddress());
                        } else {
                            contactPObject.remove("adress");
                        }
                        if (schoolContact.getZipCode().trim().length() > 0) {
                            contactPObject.put("areaCode", schoolContact.getZipCode());
                        } else {
                            contactPObject.remove("areaCode");
                        }
                        if (schoolContact.getCity().trim().length() > 0) {
                            contactPObject.put("city", schoolContact.getCity());
                        } else {
                            contactPObject.remove("city");
                        }
                        // The phone fields are checked without trim, so a number of " " is stored
                        // as is, whereas a blank email or address would be removed.
                        if (!schoolContact.getPhoneNumber().isEmpty()) {
                            contactPObject.put("teleNumber", schoolContact.getPhoneNumber());
                        } else {
                            contactPObject.remove("teleNumber");
                        }
                        if (!schoolContact.getOtherPhoneNumber().isEmpty()) {
                            contactPObject.put("otherMobNum", schoolContact.getOtherPhoneNumber());
                        } else {
                            contactPObject.remove("otherMobNum");
                        }
                        //add image
                        if (!delPicFlag) {
                            // When no deletion is requested and no new bytes are given, the stored
                            // pictures on an edited object stay as they are. New bytes yield a
                            // full-size file and a thumbnail, stored as the pair's first and
                            // second items.
                            if (editContactImageBytearray != null) {
                                Pair<ParseFile, ParseFile> files = ImageThumbnailUtilKt.createScaledParseFiles(editContactImageBytearray, context);
                                contactPObject.put("contactPic", files.getFirst());
                                contactPObject.put("contactPic_thumb", files.getSecond());
                            } else {
                                Timber.v("MFILE IS NULL!!!");
                            }
                        } else {
                            //Delete contact picture
                            contactPObject.remove("contactPic");
                            contactPObject.remove("contactPic_thumb");
                        }
                        // The geoPoint stays (0, 0) unless address, city and zip are all non-blank
                        // and the lookup finds a match. A failed lookup keeps any stored geoPoint.
                        ParseGeoPoint mGeoPoint = new ParseGeoPoint(0, 0);
                        String strAddress = schoolContact.getAddress();
                        String strCity = schoolContact.getCity();
                        String strZipCode = schoolContact.getZipCode();
                        // Geocoding runs only when all three parts are non-blank. For example,
                        // city "Springfield", zip "12345" and address "Main St 1" build the query
                        // "Springfield,12345,Main St 1".
                        if (strAddress.trim().length() > 0 && strCity.trim().length() > 0 && strZipCode.trim().length() > 0) {
                            String address = strCity.trim() + "," + strZipCode.trim() + "," + strAddress.trim();
                            // The geocoder runs synchronously on the callback's thread before the
                            // save starts.
                            Geocoder coder = new Geocoder(context, Locale.getDefault());
                            List<Address> addresses;

                            // Any lookup failure is printed and the save still goes ahead with
                            // the stored geoPoint, or (0, 0) if there is none.
                            try {
                                // May throw an IOException
                                addresses = coder.getFromLocationName(address, 5);
                                // At most 5 matches are requested, and only the first is used. If
                                // there are no matches, no exception is thrown, so (0, 0) is saved
                                // even when a point was stored before.
                                if (addresses != null && addresses.size() > 0) {
                                    Timber.v("Adress exists");
                                    double latitude = addresses.get(0).getLatitude();
                                    double longitude = addresses.get(0).getLongitude();
                                    Timber.v("LAT: %s", String.valueOf(latitude));
                                    Timber.v("LNG: %s", String.valueOf(longitude));
                                    mGeoPoint = new ParseGeoPoint(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                ParseGeoPoint storedGeoPoint = contactPObject.getParseGeoPoint("geoPoint");
                                if (storedGeoPoint != null) {
                                    mGeoPoint = storedGeoPoint;
                                }
                            }
                        } else {
                            // Any blank address part writes (0, 0), which overwrites a previously
                            // stored point on edit.
                            mGeoPoint = new ParseGeoPoint(0, 0);
                        }
                        contactPObject.put("geoPoint", mGeoPoint);

                        // The callback below runs only after the save finishes, so on ADD
                        // getObjectId now holds the id the server assigned.
                        contactPObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    //before returning check if pic change
                                    if (action == Action.ADD) {
                                        // Both image URLs come from mFile, not from the files
                                        // created from the byte array. They are null when the
                                        // picture is deleted or mFile is null. This constructor
                                        // takes no isDep argument.
                                        SchoolContact contact = new SchoolContact(contactPObject.getObjectId(),
                                                schoolContact.getFirstName(),
                                                schoolContact.getLastName(),
                                                (!delPicFlag) ? ((mFile != null) ? mFile.getUrl() : null) : null,
                                                (!delPicFlag) ? ((mFile != null) ? mFile.getUrl() : null) : null,
                                                schoolContact.getRelation(),
                                                schoolContact.getAddress(),
                                                schoolContact.getZipCode(),
                                                schoolContact.getCity(),
                                                schoolContact.getPhoneNumber(),
                                                schoolContact.getOtherPhoneNumber(),
                                                schoolContact.getEmail()
                                        );

                                        addContactAndGoBack.done(null, true, contact);
                                    } else {
                                        // The setters write back the contact's own values, so the
                                        // same instance the caller passed in is returned unchanged
                                        // except for the image fields.
                                        schoolContact.setFirstName(schoolContact.getFirstName());
                                        schoolContact.setLastName(schoolContact.getLastName());
                                        // The image URLs change only on deletion, where both
                                        // become null, or when mFile is given, where both become
                                        // its URL. Otherwise the caller's existing URLs are kept.
                                        if (delPicFlag || mFile != null) {
                                            schoolContact.setImage((!delPicFlag) ? ((mFile != null) ? mFile.getUrl() : null) : null);
                                            schoolContact.setThumbImage((!delPicFlag) ? ((mFile != null) ? mFile.getUrl() : null) : null);
                                        }
                                        schoolContact.setRelation(schoolContact.getRelation());
                                        schoolContact.setAddress(schoolContact.getAddress());
                                        schoolContact.setZipCode(schoolContact.getZipCode());
                                        schoolContact.setCity(schoolContact.getCity());
                                        schoolContact.setPhoneNumber(schoolContact.getPhoneNumber());
                                        schoolContact.setOtherPhoneNumber(schoolContact.getOtherPhoneNumber());
                                        schoolContact.setEmail(schoolContact.getEmail());
                                        addContactAndGoBack.done(null, true, schoolContact);

                                    }


                                } else {
                                    // On a failed save, the fields put above are discarded from
                                    // the local object, and the failure reports (e, true, null).
                                    contactPObject.revert();
                                    //TODO:: unSuccessful save
                                    addContactAndGoBack.done(e, true, null);
                                }
                            }
                        });
                    } else {
                        //TODO:: Instance relation not found
                        addContactAndGoBack.done(null, false, null);
                    }
                } else {
                    //TODO:: error in fetching instance relations
                    addContactAndGoBack.done(e, false, null);
                }
            }
        });
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size in which the pixels outside a rounded
     * rectangle of corner radius pixels are transparent. For example, a 100x100 input with pixels
     * 10 keeps its whole body and loses only the areas outside 10-pixel corner arcs. The input
     * bitmap is only read.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // This colour only serves as an opaque mask. Under SRC_IN its RGB value never shows; only
        // its alpha decides where the source is drawn.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);


        paint.setAntiAlias(true);
        // This clears the output to fully transparent, so the area outside the mask ends with
        // alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps the source pixels only where the rounded rectangle was drawn, which cuts
        // the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rects are the same full-size rect, so the bitmap is copied
        // without scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Deletes by id without fetching first, and passes null or the delete exception on to the
     * caller's callback.
     */
    static void removeContact(String objectId, DeleteCallback deleteCallback) {
        ParseObject.createWithoutData("dep_con", objectId).deleteInBackground(new DeleteCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    deleteCallback.done(null);
                } else {
                    deleteCallback.done(e);
                }
            }
        });
    }

    /**
     * b is true only when contacts holds at least one row; otherwise contacts is null.
     */
    public interface GetContactsCallback {
        void done(ParseException e, boolean b, ArrayList<SchoolContact> contacts);
    }

    /**
     * b is not a plain success flag: it is true after a successful save and also after a failed
     * fetch or save, and false when the role or object is missing or the role lookup fails. Check
     * e and schoolContact together.
     */
    public interface SaveContact {
        void done(ParseException e, boolean b, SchoolContact schoolContact);
    }
}
