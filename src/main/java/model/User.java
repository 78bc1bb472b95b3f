/*
 * Wraps the Parse `_User` record as a typed model: each getter reads one column by key, usually
 * substituting null, 0 or false when the column is absent, and each setter writes it back with put
 * or remove, leaving saving to the caller. Contact details (address, phones, zip, city, geo point,
 * birth date, extra email) live in a linked UserExtra object. Those getters read it only when the
 * pointer is set and fetched, while the setters write straight to it. Archive state
 * HISTORIC_ANONYMOUS makes the name, initials and image getters return placeholders. Several
 * checks compare server version counters with values kept in the "1002" shared preferences to
 * decide when a refresh is due.
 */
package model;

import android.content.Context;
import android.content.SharedPreferences;

import app_controller.AppController;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;

import enums.UserType;
import enums.UserVisibility;

import interfaces.Thumbnail;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import login.model.LoginMethod;

import se.weltalor.android.tyra.R;

import ska.model.Addressable;

import user_role.RealmController;

import static enums.ArchiveState.ACTIVE;
import static enums.ArchiveState.HISTORIC_ANONYMOUS;

/**
 * The annotation maps this subclass to Parse's built-in `_User` class, and the two interfaces let
 * a user be shown with a picture, a short name and contact fields.
 */
@ParseClassName("_User")
public class User extends ParseUser implements Thumbnail, Addressable {


    /**
     * The key is checked first so an absent name yields null; the first and last name getters feed
     * the full-name, initials and activity helpers below.
     */
    public String getFirstName() {
        return get("firstName") != null ? getString("firstName") : null;
    }

    public void setFirstName(String firstName) {
        put("firstName", firstName);
    }

    public String getLastName() {
        return get("lastName") != null ? getString("lastName") : null;
    }

    public void setLastName(String lastName) {
        put("lastName", lastName);
    }

    @Override
    public String getImage() {
        // Anonymized historic users never expose their picture, even when a file is still stored.
        if (getArchiveState() == HISTORIC_ANONYMOUS.getValue()) {
            return null;
        }

        return get("myPic") != null ? getParseFile("myPic").getUrl() : null;
    }

    public void setImage(ParseFile img) {
        put("myPic", img);
    }

    @Override
    public String getThumbImage() {
        if (getArchiveState() == HISTORIC_ANONYMOUS.getValue()) {
            return null;
        }

        // Falls back to the full-size image URL when no thumbnail file is stored, so a user with
        // only myPic still gets a thumbnail; the result is null only when neither file exists.
        return get("myPic_thumb") != null ? getParseFile("myPic_thumb").getUrl() : getImage();
    }

    public void setThumbnailImage(ParseFile img) {
        put("myPic_thumb", img);
    }

    @Override
    public String getEmail() {
        // Users linked to an identity provider keep their address in idp_email instead of the
        // standard Parse email field; setEmail follows the same split.
        if (isIdpUser()) {
            return getIdpEmail();
        } else {
            return super.getEmail();
        }
    }

    @Override
    public void setEmail(String email) {
        // The address is copied onto UserExtra first; this expects the user_extra pointer to be
        // present, as do the other setters that write through getUserExtra.
        getUserExtra().setEmail(email);

        if (isIdpUser()) {
            setIdpEmail(email);
        } else {
            super.setEmail(email);
        }
    }

    public String getEmailExtra() {
        // isDataAvailable guards against a pointer that exists but has not been fetched, whose
        // fields are not readable yet.
        if (getUserExtra() != null && isDataAvailable("user_extra") && getUserExtra().getEmail() != null) {
            return getUserExtra().getEmail();
        }
        return null;
    }

    public void setEmailExtra(String email) {
        getUserExtra().setEmail(email);
    }

    public String getIdpEmail() {
        return getString("idp_email");
    }

    public void setIdpEmail(String email) {
        // A null email removes the column instead of storing a null value.
        if (email == null) {
            remove("idp_email");
        }
        else {
            put("idp_email", email);
        }
    }

    public String getAddress() {
        return getUserExtra() != null && isDataAvailable("user_extra") ? getUserExtra().getStreetAddress() : null;
    }

    public void setAddress(String address) {
        getUserExtra().setStreetAddress(address);
    }

    public String getPhoneNumber() {
        // Prefers the stored primary phone; a PHONE-type user without one gets the username back,
        // since that username serves as the phone number.
        if (getUserExtra() != null && isDataAvailable("user_extra") && getUserExtra().getPrimaryPhone() != null) {
            return getUserExtra().getPrimaryPhone();
        } else if (isMobileUser()) {
            return getUsername();
        }
        return null;
    }

    public void setPhoneNumber(String phoneNumber) {
        getUserExtra().setPrimaryPhone(phoneNumber);
    }

    public String getOtherPhoneNumber() {
        return getUserExtra() != null && isDataAvailable("user_extra") ? getUserExtra().getSecondaryPhone() : null;
    }

    public void setOtherPhoneNumber(String otherPhoneNumber) {
        getUserExtra().setSecondaryPhone(otherPhoneNumber);
    }

    public String getZipCode() {
        return getUserExtra() != null && isDataAvailable("user_extra") ? getUserExtra().getZipCode() : null;
    }

    public void setZipCode(String zipCode) {
        getUserExtra().setZipCode(zipCode);
    }

    public String getCity() {
        return getUserExtra() != null && isDataAvailable("user_extra") ? getUserExtra().getCity() : null;
    }

    public void setCity(String city) {
        getUserExtra().setCity(city);
    }

    public ParseGeoPoint getGeoPoint() {
        return getUserExtra() != null && isDataAvailable("user_extra") ? getUserExtra().getGeoPoint() : null;
    }

    public void setGeoPoint(ParseGeoPoint p) {
        getUserExtra().setGeoPoint(p);
    }

    public boolean getIsEmailVerified() {
        // A missing emailVerified column counts as not verified.
        return get("emailVerified") != null && getBoolean("emailVerified") ? true : false;
    }

    /**
     * Each update_* counter reads as 0 when the column is unset.
     */
    public int getUpdateKids() {
        return get("update_kids") != null ? getInt("update_kids") : 0;
    }

    public void setUpdateKids(int kids) {
        put("update_kids", kids);
    }

    public int getUpdateKidsDeps() {
        return get("update_kids_dep") != null ? getInt("update_kids_dep") : 0;
    }

    public void setUpdateKidsDeps(int deps) {
        put("update_kids_dep", deps);
    }

    public int getUpdateEvents() {
        return get("update_events") != null ? getInt("update_events") : 0;
    }

    public void setUpdateEvents(int deps) {
        put("update_events", deps);
    }


    public int getUpdateDeps() {
        return get("update_deps") != null ? getInt("update_deps") : 0;
    }

    public void setUpdateDeps(int deps) {
        put("update_deps", deps);
    }

    public int getUpdateDepName() {
        return get("update_dep_name") != null ? getInt("update_dep_name") : 0;
    }

    public void setUpdateDepName(int depName) {
        put("update_dep_name", depName);
    }

    public int getUpdateDepPic() {
        return get("update_dep_pic") != null ? getInt("update_dep_pic") : 0;
    }

    public void setUpdateDepPic(int depPic) {
        put("update_dep_pic", depPic);
    }

    public int getUpdateKidCheckInOut() {
        return get("update_kid_check_in_out") != null ? getInt("update_kid_check_in_out") : 0;
    }

    public void setUpdateKidCheckInOut(int checkInOut) {
        put("update_kid_check_in_out", checkInOut);
    }

    public int getUpdateModules() {
        return get("update_modules") != null ? getInt("update_modules") : 0;
    }

    public int getUpdateCurriculums() {
        return get("update_curriculums") != null ? getInt("update_curriculums") : 0;
    }

    public void setUpdateModules(int module) {
        put("update_modules", module);
    }

    public boolean getConvertEmail() {
        return get("convert_email") != null && getBoolean("convert_email") ? true : false;
    }

    public void setConvertEmail(boolean convert) {
        put("convert_email", convert);
    }

    public String getFullName() {
        // Multi users show only their first name: first Anna and last Berg give "Anna Berg" for a
        // normal user and "Anna " for a multi user, with the separator space kept.
        String sur_name = isMultiUser() ? "" : getLastName();
        return getFirstName() + " " + sur_name;
    }

    @Override
    public String getShortName(Context c) {
        // Given name plus the first letter of the surname, so Anna Berg becomes "Anna B"; an
        // anonymized user gets the anonymous label followed by a space, because getSurName returns
        // an empty string.
        return getGivenName(c, false) + " " + ((getSurName() != null && getSurName().length() > 0) ? getSurName().substring(0, 1) : "");
    }

    public boolean isMultiUser() {
        return getUserType() == UserType.MULTI;
    }

    public boolean isMobileUser() {
        return getUserType() == UserType.PHONE;
    }

    public boolean isEmailUser() {
        return getUserType() == UserType.EMAIL;
    }

    public boolean isBankIdUser() {
        return getUserType() == UserType.BANKID;
    }

    public boolean isIdpUser() {
        // The presence of the idp key alone marks the user as identity-provider based, independent
        // of user_type.
        return has("idp");
    }

    public IdpSubClass getIdp() {
        return (IdpSubClass) getParseObject("idp");
    }

    public boolean isActive() {
        // Requires both a first name and the ACTIVE archive state; a user without profile info
        // counts as inactive.
        return getFirstName() != null && getArchiveState() == ACTIVE.getValue();
    }

    public boolean hasInfo() {
        return getFirstName() != null;
    }

    public int getArchiveState() {
        // A missing archive_state reads as 0, and the name and image getters compare this value
        // against ArchiveState values.
        return get("archive_state") != null ? getInt("archive_state") : 0;
    }

    public String getGivenName(Context c, boolean returnFullUserName) {
        if (getArchiveState() == HISTORIC_ANONYMOUS.getValue()) {
            // Anonymized users are shown with a localized placeholder instead of any stored name.
            return c.getString(R.string.tyra_anonymous);
        }
        return returnFullUserName ? getFullName() : getFirstName();
    }

    public String getSurName() {
        if (getArchiveState() == HISTORIC_ANONYMOUS.getValue()) {
            return "";
        }
        return getLastName();
    }

    public String getInitials() {
        if (getArchiveState() == HISTORIC_ANONYMOUS.getValue()) {
            return "";
        }
        // Takes one letter from each non-empty name, separated by a space: Anna Berg gives "A B",
        // only Anna gives "A", and neither name gives an empty string.
        if (getFirstName() != null && getLastName() != null && !getFirstName().isEmpty() && !getLastName().isEmpty()) {
            return getFirstName().substring(0, 1) + " " + getLastName().substring(0, 1);
        } else if (getFirstName() != null && !getFirstName().isEmpty()) {
            return getFirstName().substring(0, 1);
        } else if (getLastName() != null && !getLastName().isEmpty()) {
            return getLastName().substring(0, 1);
        }
        return "";
    }

    public String getInitialsWithoutSpacing() {
        if (getArchiveState() == HISTORIC_ANONYMOUS.getValue()) {
            return "";
        }
        if (getFirstName() != null && getLastName() != null && !getFirstName().isEmpty() && !getLastName().isEmpty()) {
            // Makes the same choice as getInitials, but joins the letters directly, so Anna Berg
            // gives "AB".
            return getFirstName().substring(0, 1) + "" + getLastName().substring(0, 1);
        } else if (getFirstName() != null && !getFirstName().isEmpty()) {
            return getFirstName().substring(0, 1);
        } else if (getLastName() != null && !getLastName().isEmpty()) {
            return getLastName().substring(0, 1);
        }
        return "";
    }

    public int getAppVersion() {
        return get("update_app_version") != null ? getInt("update_app_version") : 0;
    }

    public int getUAL() {
        return get("UAL") != null ? getInt("UAL") : 0;
    }

    public void setUAL(int ual) {
        put("UAL", ual);
    }

    public Date getBirthDate() {
        return getUserExtra() != null && isDataAvailable("user_extra") ? getUserExtra().getBirthDate() : null;
    }

    public void setBirthDate(Date birthDate) {
        getUserExtra().setBirthDate(birthDate);
    }

    public int getUpdateUserRoles() {
        return get("update_user_roles") != null ? getInt("update_user_roles") : 0;
    }

    public UserType getUserType() {
        // getLoginMethod maps the same user_type integer, so both views change together when
        // setUserType writes it.
        return UserType.from(getInt("user_type"));
    }

    public LoginMethod getLoginMethod() {
        return LoginMethod.Companion.find(getInt("user_type"));
    }

    public void setUserType(UserType userType) {
        put("user_type", userType.getValue());
    }

    public boolean getDemo() {
        return get("demo") != null && getBoolean("demo") ? true : false;
    }

    public String getGenToken() {
        return get("gen_token") != null ? getString("gen_token") : null;
    }


    public String getMultiPinCode() {
        // getPinCode reads this same multi_pin_code column.
        return get("multi_pin_code") != null ? getString("multi_pin_code") : null;
    }

    public void setMultiPinCode(String pinCode) {
        put("multi_pin_code", pinCode);
    }

    public boolean isSMSVerified(Context c) {
        if (getUsername() != null) {
            // Phone numbers confirmed by SMS on this device are kept as a string set in the "1002"
            // preferences; the user counts as verified when the phone part of the username is in
            // that set.
            SharedPreferences preferences = c.getSharedPreferences("1002", Context.MODE_PRIVATE);
            Set<String> ids = preferences.getStringSet("loginPhoneNumber", new HashSet<String>());
            // The username may carry a "#"-separated suffix after the phone number
            return ids.contains(getUsername().split("#")[0]);
        }
        return false;
    }

    public int getFeedVersion() {
        return get("tyra_feed_version") != null ? getInt("tyra_feed_version") : 0;
    }


    public SchoolSubClass getSchoolPointer() {
        return get("school_pointer") != null ? (SchoolSubClass) getParseObject("school_pointer") : null;
    }

    public String getSchool() {
        return get("theSchool") != null ? getString("theSchool") : null;
    }


    public String getPinCode() {
        return get("multi_pin_code") != null ? getString("multi_pin_code") : null;
    }


    public boolean hasTyraFeed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE);
        // A missing stored version reads as 0, so any non-zero server version reports a new feed
        // on first use; equal values mean nothing changed.
        int oldFeedVersion = preferences.getInt("tyra_feed_version", 0);
        int updateFeedVersion = getFeedVersion();
        return oldFeedVersion != updateFeedVersion;
    }

    public boolean needFetchApi(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE);
        int oldFeedVersion = preferences.getInt("update_app_version", 0);
        int updateFeedVersion = getAppVersion();
        // Also returns true while the app-wide fetching flag on AppController is set, whatever the
        // versions are.
        return oldFeedVersion != updateFeedVersion || AppController.INSTANCE.getMFetchingApiAndUserRoles();
    }

    public boolean needUpdateUserRoles(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE);
        int needUpdateRoles = preferences.getInt("update_user_roles", 0);
        int realm = getUpdateUserRoles();
        // Roles are refetched when no realms are loaded, when the stored and server counters
        // differ, or while the app-wide fetching flag is set.
        return RealmController.INSTANCE.getMRealms() == null || needUpdateRoles != realm || AppController.INSTANCE.getMFetchingApiAndUserRoles();
    }


    public boolean isAnonymous() {
        return getArchiveState() == HISTORIC_ANONYMOUS.getValue();
    }


    public UserExtra getUserExtra() {
        // Any exception while reading the pointer, such as a value of another type failing the
        // cast, yields null, which the contact getters treat as no extra data.
        try {
            return (UserExtra) getParseObject("user_extra");
        } catch (Exception e) {
            return null;
        }
    }

    public UserVisibility getUserVisibility() {
        return UserVisibility.from(getInt("user_setting"));
    }

    public void setUserVisibility(UserVisibility userVisibility) {
        // Both UNDEFINED and null clear the column, so getUserVisibility then reads the missing
        // value as 0.
        if (userVisibility == null || (userVisibility == UserVisibility.UNDEFINED)) {
            remove("user_setting");
        } else {
            put("user_setting", userVisibility.getValue());
        }
    }

    public boolean isHidden() {
        return getUserVisibility() == UserVisibility.HIDDEN;
    }

    public boolean isContactsHidden() {
        UserVisibility userVisibility = getUserVisibility();
        // Fully hidden users also count as contact-hidden.
        return userVisibility == UserVisibility.HIDDEN || userVisibility == UserVisibility.CONTACTHIDDEN;
    }


    public String getLoginName() {
        // Without a UserExtra the plain username is used. Otherwise the identifier depends on the
        // user type: the phone for multi and phone users, the extra email for email users, and the
        // national identity number for BankID users.
        if (getUserExtra() == null) {
            return getUsername();
        }

        switch (getUserType()) {
            case UNDEFINED:
                return super.getUsername();
            case MULTI:
            case PHONE:
                return getPhoneNumber();
            case EMAIL:
                return getEmailExtra();
            case BANKID: {
                UserNin nin = getNinObject();
                // Returns null when the nin object is absent or not fetched yet.
                return nin != null && nin.isDataAvailable() ? nin.getNin() : null;
            }
            default:
                return null;
        }
    }

    public boolean hasNinData() {
        return has("user_nin");
    }


    public UserNin getNinObject() {
        return (UserNin) get("user_nin");
    }


    public boolean getDeniedBiometrics() {
        return getBoolean("denied_biometrics");
    }


    public void setDeniedBiometrics(boolean denied) {
        // True is written explicitly, but false is stored by removing the key, and only when it is
        // currently set; getBoolean reads a missing key as false, so both forms mean not denied.
        if (denied) {
            put("denied_biometrics", true);
        } else {
            if (getDeniedBiometrics()) {
                remove("denied_biometrics");
            }
        }
    }


    public boolean getDeniedBankIDConversion() {
        return getBoolean("denied_bankid");
    }


    public void setDeniedBankIDConversion(boolean denied) {
        // Follows the same store-true, remove-for-false rule as setDeniedBiometrics.
        if (denied) {
            put("denied_bankid", true);
        } else {
            if (getDeniedBankIDConversion()) {
                remove("denied_bankid");
            }
        }
    }


    public boolean getSeenLocalTranslation() {
        return getBoolean("seen_local_translation");
    }


    public void setSeenLocalTranslation(boolean seen) {
        // Unlike the denied flags, false removes the key without checking its current value.
        if (seen) {
            put("seen_local_translation", true);
        } else {
            remove("seen_local_translation");
        }
    }


    public String getUserExtraLoginName() {
        // Like getLoginName but with no username fallback: it returns null when there is no
        // UserExtra or when the type is UNDEFINED or unmatched.
        if (getUserExtra() != null) {
            switch (getUserType()) {
                case MULTI:
                case PHONE:
                    return getPhoneNumber();
                case EMAIL:
                    return getEmailExtra();
                case BANKID: {
                    UserNin nin = getNinObject();
                    return nin != null && nin.isDataAvailable() ? nin.getNin() : null;
                }
            }
        }

        return null;
    }

}
