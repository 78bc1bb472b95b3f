/*
 * Holds one relative's contact details as a plain object outside Parse. It exposes them through
 * UserInterface and allows the image and thumbnail to be replaced through MutableThumbnail.
 * Instances are filled through one of several constructors or the setters, and are passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, and CREATOR joins them for the framework.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import check_in_out.UserInterface;

import enums.UserVisibility;

import interfaces.MutableThumbnail;

import java.util.Date;

/**
 * a non-parse model for relatives.
 */
public class Relative implements Parcelable, UserInterface, MutableThumbnail {
    /**
     * Identifier returned by getId, held separately from urId; which one a caller needs depends on
     * whether it works with the person or the role.
     */
    private String id;
    private String urId; // urId is the id of the relative UserRole
    private String schoolName;
    private String firstName;
    private String lastName;
    private String image;
    private String thumbImage;
    private String relation;
    private String address;
    private String zipCode;
    private String city;
    private String phoneNumber;
    private String otherPhoneNumber;
    private String email;
    /**
     * Set only through setGeoPoint; no constructor takes it, so it is null until set.
     */
    private GeoPoint geoPoint;
    /**
     * Selection state kept as an int and carried through the parcel as a plain int.
     */
    private int isSelected;
    /**
     * Set only through setIsPublic and carried through the parcel right after isSelected.
     */
    private int isPublic;

    /**
     * Leaves every field null or zero, to be filled through the setters.
     */
    public Relative() {
    }

    /**
     * Short form: address, phone numbers, email, urId and schoolName stay null.
     */
    public Relative(String id, String firstName, String lastName, String image, String thumbImage, String relation) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.image = image;
        this.thumbImage = thumbImage;
        this.relation = relation;
    }

    /**
     * Adds address, phone and email, but urId and schoolName stay null.
     */
    public Relative(String id, String firstName, String lastName, String image, String thumbImage, String relation, String address, String zipCode, String city,
                    String phoneNumber, String otherPhoneNumber, String email) {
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
     * Same as the form above plus urId; schoolName stays null.
     */
    public Relative(String id, String urId, String firstName, String lastName, String image, String thumbImage, String relation, String address, String zipCode
            , String city, String phoneNumber, String otherPhoneNumber, String email) {

        this.id = id;
        this.urId = urId;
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
     * Fullest constructor: every string field is set, and only geoPoint and the two int flags keep
     * their defaults.
     */
    public Relative(String id, String urId, String schoolName, String firstName, String lastName, String image, String thumbImage, String relation, String address, String zipCode
            , String city, String phoneNumber, String otherPhoneNumber, String email) {

        this.id = id;
        this.urId = urId;
        this.schoolName = schoolName;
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
     * A relative always reports normal visibility; no field can change it.
     */
    @Override
    public UserVisibility getUserVisibility() {
        return UserVisibility.NORMAL;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position on both sides, or every later value shifts into the wrong field. geoPoint
     * is read with GeoPoint's class loader so the nested Parcelable can be rebuilt.
     */
    protected Relative(Parcel in) {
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
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAddress() {
        return address;
    }

    /**
     * No birth date is kept for a relative, so UserInterface always gets null here.
     */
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

    public String getSchoolName() {
        return schoolName;
    }

    /**
     * Falls back to the full image when no thumbnail is set. Example: thumbImage null and image
     * set gives image; both null gives null.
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

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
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

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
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

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor and
     * to allocate typed arrays.
     */
    public static final Creator<Relative> CREATOR = new Creator<Relative>() {
        @Override
        public Relative createFromParcel(Parcel in) {
            return new Relative(in);
        }

        @Override
        public Relative[] newArray(int size) {
            return new Relative[size];
        }
    };
}
