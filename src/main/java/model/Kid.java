/*
 * Holds one child's record as mutable fields: identity, images, school and department, notes,
 * sickness and free-day status, today's check-in state and who may pick the child up. It can be
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * keep the same field order, because a parcel stores values only and no field names. Nullable
 * dates and the pickup list are each written after a one-byte presence flag. A few helpers work
 * out answers from the fields: whether any note exists, whether a date is the child's birthday,
 * and whether the child is expected to attend.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import interfaces.MutableThumbnail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Kid implements Parcelable, MutableThumbnail {
    /**
     * Android finds this field by name when it rebuilds a Kid from a parcel. It hands each parcel
     * to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Kid> CREATOR = new Parcelable.Creator<Kid>() {
        public Kid createFromParcel(Parcel in) {
            return new Kid(in);
        }

        public Kid[] newArray(int size) {
            return new Kid[size];
        }
    };
    private String id;
    private String kidName;
   private String firstName;
   private String lastName;
   private String image;
   private String thumbImage;
   private String department;
   private String school;
   private String schoolPointerId;
   private String allergies;
   private String otherInfo;
   private int isCounted ;
   /**
    * Holds a Date despite its boolean-style name. It is parceled as a flag byte followed by epoch
    * milliseconds.
    */
   private Date hasCheckOutToday;
   //Den tidpunkt som tänkas komma och hämat
   private String timeToPickup;
   /**
    * Not written to the parcel, so a Kid rebuilt from a parcel has this field null.
    */
   private Date lastCheckInOut;
   private Date birthDate;
   private String pickupInfo;
    private String sickness;
    /**
     * In isPlannedToAttend only the value 1 marks the child sick; any other value counts as not
     * sick.
     */
    private int isSick;
    /**
     * In isPlannedToAttend only the value 1 marks a free day, and this check comes before the
     * sickness check.
     */
    private int isFree;
    /**
     * isPlannedToAttend reads this date whenever isSick is 1. It is compared strictly against the
     * date passed in.
     */
    private Date backFrSickness;
   private String departmentCount;
   private int fromEdit;
    private int canBeTagged;
    private KidsExtra kidsExtra;
    private String notis;
    private String hiddenNotis;

   private String persIdNum;
   /**
    * Neither relatives nor kidParents is written to the parcel, so both are null after
    * unparceling.
    */
   private ArrayList<UserRole> relatives;

    private ArrayList<User> kidParents;

    private int isCheckIn;
    private String startTimeToday;
    private String endTimeToday;
   /**
    * The list passed in is stored as is, not copied. It is parceled with writeList and read back
    * with the ParseObject class loader, so its elements must be types Parcel can write.
    */
   private ArrayList<UserInterface> pickupWho;

    public Kid() {

    }

    /**
     * Sets only the id. Every other reference stays null and every int flag stays 0.
     */
    public Kid(String kidId) {
        this.id = kidId;
    }

    /**
     * Fills identity and display fields only. Notes, dates, pickup data and the int flags keep
     * their defaults.
     */
    public Kid(String id, String kidName, String firstName, String lastName, String department, String image, String thumbImage) {
        this.id = id;
        this.kidName = kidName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.department = department;
        this.image = image;
        this.thumbImage = thumbImage;
    }

    /**
     * The pickupWho argument is kept by reference, so later changes the caller makes to that list
     * show up in this Kid.
     */
    public Kid(String id, String kidName, String firstName,
               String lastName, String department, String image,
               String thumbImage, String allergies, String otherInfo, int isCounted,
               ArrayList<UserInterface> pickupWho, String timeToPickup, String pickupInfo, String school) {
        this.id = id;
        this.kidName = kidName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.department = department;
        this.image = image;
        this.thumbImage = thumbImage;
        this.allergies = allergies;
        this.otherInfo = otherInfo;
        this.isCounted = isCounted;
        this.pickupWho = pickupWho;
        this.timeToPickup = timeToPickup;
        this.pickupInfo = pickupInfo;
        this.school = school;
    }

    /**
     * Returns true when at least one of notis, pickupInfo or hiddenNotis is non-null and not
     * empty. allergies and otherInfo are ignored. isEmpty does not trim, so a note of a single
     * space still counts.
     */
    public boolean hasNote() {
        return ((notis != null && !notis.isEmpty())
        || (pickupInfo != null && !pickupInfo.isEmpty())
        || (hiddenNotis != null && !hiddenNotis.isEmpty()));
    }


    /**
     * Formats both dates with the same pattern and compares the strings. The default "ddMM"
     * ignores the year: a birth date of 14 Mar 2015 and a current date of 14 Mar 2024 both give
     * "1403", so the result is true. A caller-supplied pattern that includes the year would also
     * compare years. A null currentDate means now.
     */
    public boolean isBirthDay(SimpleDateFormat formatter, Date currentDate) {
        if (birthDate == null)
            return false;
        if (formatter == null)
            formatter = new SimpleDateFormat("ddMM");

        return formatter.format(currentDate != null ? currentDate : new Date()).equals(formatter.format(birthDate));
    }

    // A free kid is not expected; a sick kid only once back from sickness before the given date.
    public boolean isPlannedToAttend(Date currentDate) {
        // A sick child counts as attending only when the return date is strictly earlier than
        // currentDate. For example, back at 08:00 and asked at 09:00 gives true, but asked at
        // exactly 08:00 gives false.
        if (isFree == 1)
            return false;
        else if (isSick == 1)
            return getBackFrSickness().before(currentDate);
        else
            return true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * place only shifts every later read. A flag byte of 0x01 means a value follows; any other
     * byte leaves the field null.
     */
    protected Kid(Parcel in) {
        id = in.readString();
        kidName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        department = in.readString();
        image = in.readString();
        thumbImage = in.readString();
        allergies = in.readString();
        otherInfo = in.readString();
        isCounted = in.readInt();
        if (in.readByte() == 0x01) {
            pickupWho = new ArrayList<UserInterface>();
            // readList appends to the new empty list, using the ParseObject class loader to
            // resolve the element classes.
            in.readList(pickupWho, ParseObject.class.getClassLoader());
        } else {
            pickupWho = null;
        }
        timeToPickup = in.readString();
        pickupInfo = in.readString();
        school = in.readString();
        schoolPointerId = in.readString();
        departmentCount = in.readString();
        fromEdit = in.readInt();
        canBeTagged = in.readInt();
        isFree = in.readInt();
        isSick = in.readInt();
        sickness = in.readString();
        if (in.readByte() == 0x01) {
            backFrSickness = new Date(in.readLong());
        } else {
            backFrSickness = null;
        }
        isCheckIn = in.readInt();
        startTimeToday = in.readString();
        endTimeToday = in.readString();
        if (in.readByte() == 0x01) {
            hasCheckOutToday = new Date(in.readLong());
        } else {
            hasCheckOutToday = null;
        }
        persIdNum = in.readString();
        if (in.readByte() == 0x01) {
            birthDate = new Date(in.readLong());
        } else {
            birthDate = null;
        }
        // kidsExtra is read with its own class loader, matching the writeParcelable call in
        // writeToParcel.
        kidsExtra = in.readParcelable(KidsExtra.class.getClassLoader());
        notis = in.readString();
        hiddenNotis = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Dates are written as epoch milliseconds from getTime, after a 0x01 flag, or as a lone 0x00
     * when null, because writeLong cannot carry null. relatives, kidParents and lastCheckInOut are
     * not written at all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kidName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(department);
        dest.writeString(image);
        dest.writeString(thumbImage);
        dest.writeString(allergies);
        dest.writeString(otherInfo);
        dest.writeInt(isCounted);
        // The flag byte lets the reader tell a null list apart from an empty one.
        if (pickupWho == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(pickupWho);
        }
        dest.writeString(timeToPickup);
        dest.writeString(pickupInfo);
        dest.writeString(school);
        dest.writeString(schoolPointerId);
        dest.writeString(departmentCount);
        dest.writeInt(fromEdit);
        dest.writeInt(canBeTagged);
        dest.writeInt(isFree);
        dest.writeInt(isSick);
        dest.writeString(sickness);
        if (backFrSickness == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(backFrSickness.getTime());
        }
        dest.writeInt(isCheckIn);
        dest.writeString(startTimeToday);
        dest.writeString(endTimeToday);
        if (hasCheckOutToday == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(hasCheckOutToday.getTime());
        }
        dest.writeString(persIdNum);
        if (birthDate == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(birthDate.getTime());
        }
        // flags is passed on so kidsExtra writes itself under the same parcel flags as this Kid.
        dest.writeParcelable(kidsExtra, flags);
        dest.writeString(notis);
        dest.writeString(hiddenNotis);
    }

    public String getAllergies() {
        return allergies;
    }

    public Date getBackFrSickness() {
        return backFrSickness;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public int getCanBeTagged() {
        return canBeTagged;
    }

    public String getDepartment() {
        return department;
    }

    public String getDepartmentCount() {
        return departmentCount;
    }

    public String getEndTimeToday() {
        return endTimeToday;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getFromEdit() {
        return fromEdit;
    }

    public Date getHasCheckOutToday() {
        return hasCheckOutToday;
    }

    public String getHiddenNotis() {
        return hiddenNotis;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
    }

    public int getIsCheckIn() {
        return isCheckIn;
    }

    public int getIsCounted() {
        return isCounted;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getIsSick() {
        return isSick;
    }

    public String getKidName() {
        return kidName;
    }

    public ArrayList<User> getKidParents() {
        return kidParents;
    }

    public KidsExtra getKidsExtra() {
        return kidsExtra;
    }

    public Date getLastCheckInOut() {
        return lastCheckInOut;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNotis() {
        return notis;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getPersIdNum() {
        return persIdNum;
    }

    public String getPickupInfo() {
        return pickupInfo;
    }

    public ArrayList<UserInterface> getPickupWho() {
        return pickupWho;
    }

    public ArrayList<UserRole> getRelatives() {
        return relatives;
    }

    public String getSchool() {
        return school;
    }

    public String getSchoolPointerId() {
        return schoolPointerId;
    }

    public String getSickness() {
        return sickness;
    }

    public String getStartTimeToday() {
        return startTimeToday;
    }

    @Override
    public String getThumbImage() {
        // Falls back to the full image when no thumbnail is set. An empty thumbnail string is not
        // null, so it is returned unchanged.
        return thumbImage != null ? thumbImage : image;
    }

    public String getTimeToPickup() {
        return timeToPickup;
    }


    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public void setBackFrSickness(Date backFrSickness) {
        this.backFrSickness = backFrSickness;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setCanBeTagged(int canBeTagged) {
        this.canBeTagged = canBeTagged;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentCount(String departmentCount) {
        this.departmentCount = departmentCount;
    }

    public void setEndTimeToday(String endTimeToday) {
        this.endTimeToday = endTimeToday;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFromEdit(int fromEdit) {
        this.fromEdit = fromEdit;
    }

    public void setHasCheckOutToday(Date hasCheckOutToday) {
        this.hasCheckOutToday = hasCheckOutToday;
    }

    public void setHiddenNotis(String hiddenNotis) {
        this.hiddenNotis = hiddenNotis;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Overrides the MutableThumbnail contract, letting code that only knows that interface replace
     * the image.
     */
    @Override
    public void setImage(String image) {
        this.image = image;
    }

    public void setIsCheckIn(int isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public void setIsCounted(int isCounted) {
        this.isCounted = isCounted;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setIsSick(int isSick) {
        this.isSick = isSick;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public void setKidParents(ArrayList<User> kidParents) {
        this.kidParents = kidParents;
    }

    public void setKidsExtra(KidsExtra kidsExtra) {
        this.kidsExtra = kidsExtra;
    }

    public void setLastCheckInOut(Date lastCheckInOut) {
        this.lastCheckInOut = lastCheckInOut;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNotis(String notis) {
        this.notis = notis;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setPersIdNum(String persIdNum) {
        this.persIdNum = persIdNum;
    }

    public void setPickupInfo(String pickupInfo) {
        this.pickupInfo = pickupInfo;
    }

    public void setPickupWho(ArrayList<UserInterface> pickupWho) {
        this.pickupWho = pickupWho;
    }

    public void setRelatives(ArrayList<UserRole> relatives) {
        this.relatives = relatives;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSchoolPointerId(String schoolPointerId) {
        this.schoolPointerId = schoolPointerId;
    }

    public void setSickness(String sickness) {
        this.sickness = sickness;
    }

    public void setStartTimeToday(String startTimeToday) {
        this.startTimeToday = startTimeToday;
    }

    @Override
    public void setThumbImage(String thumbImage) {
        // Setting null makes getThumbImage return the full image from then on.
        this.thumbImage = thumbImage;
    }

    public void setTimeToPickup(String timeToPickup) {
        this.timeToPickup = timeToPickup;
    }


}
