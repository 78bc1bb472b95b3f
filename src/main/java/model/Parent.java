/*
 * Describes an adult linked to a child: name, images, relation, contact details, location, school,
 * status and visibility. It can be used wherever a UserInterface or MutableThumbnail is expected,
 * and can be parceled between Android components. Telescoping constructors fill more fields as
 * they take more arguments. None of them sets isSelected, isPublic, birthDate or userVisibility,
 * which come only from setters or a parcel. writeToParcel and the Parcel constructor must keep the
 * same field order, because the parcel holds values without names.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import check_in_out.UserInterface;

import enums.UserVisibility;

import interfaces.MutableThumbnail;

import java.util.Date;

public class Parent implements UserInterface, Parcelable, MutableThumbnail {

    private String id;
    /**
     * Set only by the sixteen-argument constructor, setUrId or a parcel.
     */
    private String urId;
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
    * Parceled with writeParcelable and read back with GeoPoint's class loader.
    */
   private GeoPoint geoPoint;
   private int status;
   /**
    * Has no setter. Only the constructors that take schoolName and the Parcel constructor assign
    * it.
    */
   private String schoolName;
   private int isSelected;
   /**
    * Has no accessor in this class. Only the Parcel constructor sets it, and writeToParcel carries
    * it on unchanged.
    */
   private int isPublic;
   /**
    * Parceled through Java serialization, rather than the flag byte and long used for dates in
    * Kid.
    */
   private Date birthDate;
   /**
    * Parceled as an int taken from getValue and rebuilt through UserVisibility.from.
    */
   private UserVisibility userVisibility;

    /**
     * Android looks this field up by name and hands each parcel to the protected Parcel
     * constructor.
     */
    public static final Creator<Parent> CREATOR = new Creator<Parent>() {
        @Override
        public Parent createFromParcel(Parcel in) {
            return new Parent(in);
        }

        @Override
        public Parent[] newArray(int size) {
            return new Parent[size];
        }
    };

    /**
     * Smallest form. Address, contact, location, status and school stay null or 0.
     */
    public Parent(String id, String firstName, String lastName, String image, String thumbImage, String relation) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.image = image;
        this.thumbImage = thumbImage;
        this.relation = relation;
    }

    /**
     * Adds address and contact details. geoPoint stays null and status stays 0.
     */
    public Parent(String id, String firstName, String lastName, String image, String thumbImage,
    String relation, String address, String zipCode,
    String city, String phoneNumber, String otherPhoneNumber, String email) {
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
     * Same as the twelve-argument form, plus geoPoint.
     */
    public Parent(String id, String firstName, String lastName, String image, String thumbImage,
                  String relation, String address, String zipCode, String city,
                  String phoneNumber, String otherPhoneNumber, String email, GeoPoint geoPoint) {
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
        this.geoPoint = geoPoint;
    }

    /**
     * Adds status. schoolName and urId stay null.
     */
    public Parent(String id, String firstName, String lastName,
                  String image, String thumbImage, String relation,
                  String address, String zipCode, String city,
                  String phoneNumber, String otherPhoneNumber, String email,
                  GeoPoint geoPoint,
                  int status) {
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
        this.geoPoint = geoPoint;
        this.status = status;
    }

    /**
     * Adds schoolName. urId still stays null, and only the next constructor sets it.
     */
    public Parent(String id, String firstName, String lastName, String image, String thumbImage,
                  String relation, String address, String zipCode, String city,
                  String phoneNumber, String otherPhoneNumber, String email, GeoPoint geoPoint,
                  int status, String schoolName) {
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
        this.geoPoint = geoPoint;
        this.status = status;
        this.schoolName = schoolName;
    }

    /**
     * The only constructor that takes urId; its field list otherwise matches the previous one.
     */
    public Parent(String id, String urId, String firstName, String lastName, String image, String thumbImage,
                  String relation, String address, String zipCode, String city,
                  String phoneNumber, String otherPhoneNumber, String email,
                  GeoPoint geoPoint, int status, String schoolName) {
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
        this.geoPoint = geoPoint;
        this.status = status;
        this.schoolName = schoolName;
    }

    /**
     * Leaves every field at its default, for callers that fill it through setters.
     */
    public Parent() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added or moved on one
     * side only makes every later read take the wrong value.
     */
    protected Parent(Parcel in) {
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
        status = in.readInt();
        schoolName = in.readString();
        isSelected = in.readInt();
        isPublic = in.readInt();
        // The cast restores the Date that writeSerializable stored.
        birthDate = (Date) in.readSerializable();
        // A visibility that was null when written comes back as whatever UserVisibility.from(0)
        // returns, not necessarily null.
        userVisibility = UserVisibility.from(in.readInt());
    }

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
        dest.writeParcelable(geoPoint, flags);
        dest.writeInt(status);
        dest.writeString(schoolName);
        dest.writeInt(isSelected);
        dest.writeInt(isPublic);
        dest.writeSerializable(birthDate);
        // getValue may itself return null. Both a null visibility and a null value are written as
        // 0, since writeInt cannot unbox a null Integer.
        dest.writeInt(userVisibility == null || userVisibility.getValue() == null ? 0 : userVisibility.getValue());
    }

    public String getAddress() {
        return address;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public String getLastName () {return lastName;}

    public String getOtherPhoneNumber() {
        return otherPhoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRelation() {
        return relation;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String getThumbImage() {
        // Falls back to the full image when no thumbnail is set; an empty thumbnail string is
        // returned unchanged.
        return thumbImage != null ? thumbImage : image;
    }

    public String getUrId() {
        return urId;
    }

    public UserVisibility getUserVisibility() {
        return userVisibility;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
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

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setUrId(String urId) {
        this.urId = urId;
    }

    public void setUserVisibility(UserVisibility userVisibility) {
        this.userVisibility = userVisibility;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
