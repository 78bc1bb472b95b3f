/*
 * Holds a substitute's profile and contact data as a plain mutable record that can be passed
 * between Android components through a Parcel and read through UserInterface and MutableThumbnail.
 * The Parcel constructor and writeToParcel share one fixed field order, and CREATOR ties that
 * constructor to the framework. Getters return fields directly, except a few interface methods
 * that return null or fall back to another field. Fields not set by a constructor stay null, or 0
 * for the int flags, until a setter or a parcel read fills them.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import check_in_out.UserInterface;

import enums.UserVisibility;

import interfaces.MutableThumbnail;

import java.util.Date;

public class Substitute implements Parcelable, UserInterface, MutableThumbnail {

    /**
     * Several of these, such as urId, schoolName and relation, are not taken by the public
     * constructor and stay null unless a setter or a parcel read fills them.
     */
    private String id, urId, schoolName, firstName, lastName, image, thumbImage, relation, address, zipCode, city, phoneNumber, otherPhoneNumber, email;
    /**
     * Flags stored as ints rather than booleans; both travel with the parcel after geoPoint and
     * start at 0 when built by a constructor.
     */
    private int isSelected, isPublic;
    private GeoPoint geoPoint;

    public Substitute(){ }

    public Substitute(String id, String image, String thumbImage, String firstName,
                      String lastName, String phoneNumber, String email,
                      String address, String zipCode, String city) {
        this.id = id;
        this.image = image;
        this.thumbImage = thumbImage;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.address = address;
        this.zipCode = zipCode;
        this.city = city;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel keeps no field names, so
     * adding or moving a field in one method without the other shifts every later value. geoPoint
     * is read with GeoPoint's class loader so the nested Parcelable can be rebuilt.
     */
    protected Substitute(Parcel in) {
        id = in.readString();
        urId = in.readString();
        schoolName = in.readString();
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
        isPublic = in.readInt();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel and to allocate typed
     * arrays; it must be public, static and named CREATOR.
     */
    public static final Creator<Substitute> CREATOR = new Creator<Substitute>() {
        @Override
        public Substitute createFromParcel(Parcel in) {
            return new Substitute(in);
        }

        @Override
        public Substitute[] newArray(int size) {
            return new Substitute[size];
        }
    };

    /**
     * Joins the names with one space; string concatenation turns a null name into the text "null",
     * so a missing last name yields a trailing "null".
     */
    public String getFullName(){
        return firstName + " " + lastName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(urId);
        dest.writeString(schoolName);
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
        dest.writeParcelable(geoPoint, flags);
        dest.writeInt(isSelected);
        dest.writeInt(isPublic);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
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
     * Returns null whatever geoPoint holds, so interface callers get no location for a substitute,
     * even after a parcel round trip fills the field.
     */
    @Override
    public GeoPoint getGeoPoint() {
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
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

    @Override
    public String getRelation() {
        return relation;
    }

    /**
     * Falls back to the full image when no thumbnail is set: thumbImage null and image "a.jpg"
     * gives "a.jpg". An empty thumbImage is returned as is, not replaced.
     */
    @Override
    public String getThumbImage() {
        return thumbImage == null ? image : thumbImage;
    }

    @Override
    public String getUrId() {
        return urId;
    }

    /**
     * No visibility is defined for substitutes, so callers must handle null here.
     */
    @Override
    public UserVisibility getUserVisibility() {
        return null;
    }

    @Override
    public String getZipCode() {
        return zipCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOtherPhoneNumber(String otherPhoneNumber) {
        this.otherPhoneNumber = otherPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    @Override
    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setUrId(String urId) {
        this.urId = urId;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
