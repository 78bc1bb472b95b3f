/*
 * Represents a school-side contact, which may be a department, for display through UserInterface.
 * It is passed between Android components as a Parcelable. It is built through one of two
 * constructors plus the setters, and carries no UserRole id. The Parcel constructor reads the
 * fields in the order writeToParcel writes them. isDepartment is added at the end only on Android
 * API level Q and later.
 */
package model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import check_in_out.UserInterface;

import enums.UserVisibility;

import java.util.Date;

public class SchoolContact implements Parcelable, UserInterface {
    private String id;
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
    private GeoPoint geoPoint;
    private int isSelected;
    private int isPublic;
    /**
     * Boxed, so it stays null when the shorter constructor is used; getIsDepartment can therefore
     * return null.
     */
    private Boolean isDepartment;

    /**
     * Leaves isDepartment null; geoPoint and the int flags keep their defaults.
     */
    public SchoolContact(String id, String firstName, String lastName, String image, String thumbImage, String relation, String address, String zipCode, String city,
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
     * Sets isDepartment from the argument, which may itself be null.
     */
    public SchoolContact(String id, String firstName, String lastName, String image, String thumbImage, String relation, String address, String zipCode, String city,
                         String phoneNumber, String otherPhoneNumber, String email, Boolean isDepartment) {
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
        this.isDepartment = isDepartment;
    }

    /**
     * A school contact always reports normal visibility.
     */
    @Override
    public UserVisibility getUserVisibility() {
        return UserVisibility.NORMAL;
    }

    /**
     * Field order must mirror writeToParcel exactly. A change on one side without the other shifts
     * every later value.
     */
    protected SchoolContact(Parcel in) {
        id = in.readString();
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
        // Parcel.readBoolean exists only from API level Q, and writeToParcel checks the same
        // condition, so reader and writer agree on one device. Below Q the value is not carried
        // and stays null after unparceling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isDepartment = in.readBoolean ();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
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
        // A primitive is written, so null is sent as false. On API Q and later a null isDepartment
        // comes back as false, while true and false round-trip unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // isDepartment stays null when built without it
            dest.writeBoolean (isDepartment != null && isDepartment);
        }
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
     * No birth date is kept for a school contact, so this is always null.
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

    /**
     * Can return null as well as true or false, so callers must check for null before unboxing.
     */
    public Boolean getIsDepartment() {
        return isDepartment;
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
     * Returns the full image when no thumbnail is set; both null gives null.
     */
    @Override
    public String getThumbImage() {
        return thumbImage == null ? image : thumbImage;
    }

    /**
     * A school contact has no UserRole id, so this is always null.
     */
    @Override
    public String getUrId() {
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

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<SchoolContact> CREATOR = new Creator<SchoolContact>() {
        @Override
        public SchoolContact createFromParcel(Parcel in) {
            return new SchoolContact(in);
        }

        @Override
        public SchoolContact[] newArray(int size) {
            return new SchoolContact[size];
        }
    };
}
