/*
 * Holds a teacher's profile, contact details, school data and several int role flags, passed
 * between Android components as a Parcelable and read through UserInterface and MutableThumbnail.
 * Three public constructors fill growing sets of fields, from identity and images up to school and
 * primary department, and anything not passed stays null or 0. The Parcel constructor and
 * writeToParcel share one fixed field order with school and primaryDepartment last, and CREATOR
 * connects that constructor to the framework. geoPoint can be set and is returned as stored.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import check_in_out.UserInterface;

import enums.UserVisibility;

import interfaces.MutableThumbnail;

import java.util.Date;

public class Teacher implements Parcelable, UserInterface, MutableThumbnail {

    /**
     * Only some of these have setters; address, zipCode, city, the phone numbers and email are
     * filled only by a constructor or a parcel read.
     */
    private String id, urId, firstName, lastName, image, thumbImage, relation, address, zipCode, city, phoneNumber, otherPhoneNumber, email, school, primaryDepartment;
    /**
     * Int flags; no constructor sets any of them, so they start at 0 until a setter or a parcel
     * read changes them.
     */
    private int isSelected, isAdmin, isScheduleResponsable, isPublic, isPaused;
    private GeoPoint geoPoint;

    public Teacher() {}

    /**
     * Minimal form: leaves contact fields, school data, urId and geoPoint null.
     */
    public Teacher(String id, String firstName, String lastName, String image, String thumbImage, String relation) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.image = image;
        this.thumbImage = thumbImage;
        this.relation = relation;
    }

    /**
     * Adds address and contact details; school and primaryDepartment stay null.
     */
    public Teacher(String id, String firstName, String lastName, String image, String thumbImage, String relation,
                   String address, String zipCode, String city, String phoneNumber, String otherPhoneNumber, String email) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.image = image;
        this.thumbImage = thumbImage;
        this.relation = relation;
        this.address = address;
        this.zipCode = zipCode;
        this.city = city;
        this.phoneNumber = phoneNumber;
        this.otherPhoneNumber = otherPhoneNumber;
        this.email = email;
    }

    /**
     * Fullest form, yet it still leaves urId and geoPoint null and every flag at 0.
     */
    public Teacher(String id, String firstName, String lastName, String image, String thumbImage, String relation,
                   String address, String zipCode, String city, String phoneNumber, String otherPhoneNumber, String email,
                   String school, String primaryDepartment) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.image = image;
        this.thumbImage = thumbImage;
        this.relation = relation;
        this.address = address;
        this.zipCode = zipCode;
        this.city = city;
        this.phoneNumber = phoneNumber;
        this.otherPhoneNumber = otherPhoneNumber;
        this.email = email;
        this.school = school;
        this.primaryDepartment = primaryDepartment;
    }

    /**
     * Returns NORMAL for every teacher, whatever the flags hold.
     */
    @Override
    public UserVisibility getUserVisibility() {
        return UserVisibility.NORMAL;
    }

    /**
     * Must read in the same order writeToParcel writes: thirteen strings, then the parcelable
     * geoPoint, then the five ints, then school and primaryDepartment. Parcel carries no field
     * names, so any mismatch silently shifts later values; a new field has to take the same
     * position in both methods.
     */
    protected Teacher(Parcel in) {
        id = in.readString();
        urId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        image = in.readString();
        thumbImage = in.readString();
        relation = in.readString();
        address = in.readString();
        zipCode = in.readString();
        city = in.readString();
        phoneNumber = in.readString();
        otherPhoneNumber = in.readString();
        email = in.readString();
        geoPoint = in.readParcelable(GeoPoint.class.getClassLoader());
        isSelected = in.readInt();
        isAdmin = in.readInt();
        isScheduleResponsable = in.readInt();
        isPublic = in.readInt();
        isPaused = in.readInt();
        school = in.readString();
        primaryDepartment = in.readString();
    }

    /**
     * Android looks up this public static field to rebuild Teacher objects from a Parcel and to
     * make typed arrays.
     */
    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel in) {
            return new Teacher(in);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(urId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(image);
        dest.writeString(thumbImage);
        dest.writeString(relation);
        dest.writeString(address);
        dest.writeString(zipCode);
        dest.writeString(city);
        dest.writeString(phoneNumber);
        dest.writeString(otherPhoneNumber);
        dest.writeString(email);
        // Passes flags on so the nested GeoPoint is written with the same options; a null geoPoint
        // is written as null and read back as null.
        dest.writeParcelable(geoPoint, flags);
        dest.writeInt(isSelected);
        dest.writeInt(isAdmin);
        dest.writeInt(isScheduleResponsable);
        dest.writeInt(isPublic);
        dest.writeInt(isPaused);
        dest.writeString(school);
        dest.writeString(primaryDepartment);
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public Date getBirthDate() {
        return null;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the stored point, which is null unless setGeoPoint or a parcel read supplied one.
     */
    @Override
    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsPaused() {
        return isPaused;
    }

    public int getIsScheduleResponsable() {
        return isScheduleResponsable;
    }

    @Override
    public int getIsSelected() {
        return isSelected;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getOtherPhoneNumber() {
        return otherPhoneNumber;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPrimaryDepartment() {
        return primaryDepartment;
    }

    @Override
    public String getRelation() {
        return relation;
    }

    public String getSchool() {
        return school;
    }

    /**
     * Uses image when thumbImage is null, e.g. thumbImage null and image "t.png" gives "t.png"; an
     * empty thumbImage is returned unchanged.
     */
    @Override
    public String getThumbImage() {
        return thumbImage == null ? image : thumbImage;
    }

    @Override
    public String getUrId() {
        return urId;
    }

    @Override
    public String getZipCode() {
        return zipCode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsPaused(int isPaused) {
        this.isPaused = isPaused;
    }

    public void setIsScheduleResponsable(int isScheduleResponsable) {
        this.isScheduleResponsable = isScheduleResponsable;
    }

    @Override
    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPrimaryDepartment(String primaryDepartment) {
        this.primaryDepartment = primaryDepartment;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    @Override
    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setUrId(String urId) {
        this.urId = urId;
    }
}
