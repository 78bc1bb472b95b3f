/*
 * Holds one child's record for check-in and check-out: names, department, images, int flags for
 * checked-in, sick and selected states, the last check-in or check-out time and the people tied to
 * it, pickup details, notes and a birthdate. An instance is built through one of the two field
 * constructors, or through the empty one plus setters, and is carried between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order,
 * because a parcel stores values without names and each read takes the next value written. A few
 * getters derive their result instead of returning a field: the thumbnail falls back to the full
 * image, the pickup time is converted on read, and hasNote and isBirthDay combine several fields.
 */
package check_in_out;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseObject;

import interfaces.MutableThumbnail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.TextUtilKt;

public class Kid implements Parcelable, MutableThumbnail {


    private String id;
    private String kidName;
    private String firstName;
    private String lastName;
    private String department;
    private String image;
    private String thumb;
    /**
     * isCheckedIn, updated, isSick and isSelected are plain int flags; this class only stores and
     * parcels them, so their allowed values are set by callers.
     */
    private int isCheckedIn;
    private int updated;

    /**
     * May be null; the parcel code writes a presence byte before it so that null survives the
     * round trip.
     */
    private Date checkInOutDate;
    /**
     * Stored as supplied; getTimeToPickup converts it on every read, while the parcel carries this
     * raw string.
     */
    private String timeToPickup;

    /**
     * Each of the three lists may be null. Each is parcelled behind a presence byte, so a null
     * list comes back null and an empty list comes back empty.
     */
    private List<UserInterface> whoCheckedInOut;
    private List<UserInterface> parentsAndRelatives;
    private List<UserInterface> pickupWho;
    private int isSick;
    private int isSelected;

    /**
     * Set only through setBirthdate; in this class it is read only by isBirthDay and the parcel
     * code.
     */
    private Date birthdate;
    private String note;
    private String hiddenNote;
    private String pickupInfo;
    private String departmentId;
    private String school;

    /**
     * Leaves hiddenNote, birthdate, departmentId, isSick and isSelected at null or 0. The lists
     * are assigned by reference, not copied, so later changes the caller makes to them show
     * through here.
     */
    public Kid(String id, String kidName, String firstName, String lastName, String department, String image, String thumb,
               int isCheckedIn, List<UserInterface> whoCheckedInOut, Date checkInOutDate,
               ArrayList<UserInterface> parentsAndRelatives, ArrayList<UserInterface> pickupWho, String timeToPickup,
               String pickupInfo, int updated, String school, String note) {
        this.id = id;
        this.kidName = kidName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.department = department;
        this.image = image;
        this.thumb = thumb;
        this.isCheckedIn = isCheckedIn;
        this.whoCheckedInOut = whoCheckedInOut;
        this.checkInOutDate = checkInOutDate;
        this.parentsAndRelatives = parentsAndRelatives;
        this.pickupWho = pickupWho;
        this.timeToPickup = timeToPickup;

        this.pickupInfo = pickupInfo;
        this.updated = updated;
        this.school = school;
        this.note = note;
    }

    /**
     * Same as the constructor above plus hiddenNote; birthdate, departmentId, isSick and
     * isSelected still stay unset.
     */
    public Kid(String id, String kidName, String firstName, String lastName, String department, String image, String thumb,
               int isCheckedIn, List<UserInterface> whoCheckedInOut, Date checkInOutDate,
               ArrayList<UserInterface> parentsAndRelatives, ArrayList<UserInterface> pickupWho, String timeToPickup,
               String pickupInfo, int updated, String school, String note, String hiddenNote) {
        this.id = id;
        this.kidName = kidName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.department = department;
        this.image = image;
        this.thumb = thumb;
        this.isCheckedIn = isCheckedIn;
        this.whoCheckedInOut = whoCheckedInOut;
        this.checkInOutDate = checkInOutDate;
        this.parentsAndRelatives = parentsAndRelatives;
        this.pickupWho = pickupWho;
        this.timeToPickup = timeToPickup;

        this.pickupInfo = pickupInfo;
        this.updated = updated;
        this.school = school;
        this.note = note;
        this.hiddenNote = hiddenNote;
    }

    /**
     * Every field starts null or 0, and callers fill it through the setters.
     */
    public Kid() {
       
    }

    public String getId(){
        return id;
    }
    public void setId(String id) { this.id = id; }

    public String getKidName() {
        return kidName;
    }
    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public String getLastName() {
        return lastName;
    }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getDepartment() { return department; }

    public void setDepartment(String department) { this.department = department; }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String getThumbImage() {
        // Falls back only on null: an empty thumb string is returned as it is.
        if (thumb == null) return image;
        return thumb;
    }

    @Override
    public void setThumbImage(String thumb) {
        this.thumb = thumb;
    }

    public int getIsCheckedIn() {
        return isCheckedIn;
    }
    public void setIsCheckedIn(int isCheckedIn) { this.isCheckedIn = isCheckedIn; }

    public void setIsSick(int isSick) { this.isSick = isSick; }

    public int getIsSick() {
        return isSick;
    }

    public void setIsSelected(int isSelected) { this.isSelected = isSelected; }

    public int getIsSelected() {
        return isSelected;
    }

    public List<UserInterface> getWhoCheckedInOut() {
        return whoCheckedInOut;
    }
    public void setWhoCheckedInOut(List<UserInterface> whoCheckedInOut) {
        this.whoCheckedInOut = whoCheckedInOut;
    }

    public Date getCheckInOutDate() {
        return checkInOutDate;
    }

    public void setCheckInOutDate(Date checkInOutDate) { this.checkInOutDate = checkInOutDate; }

    public List<UserInterface> getParentsAndRelatives() {
        return parentsAndRelatives;
    }

    public void setParentsAndRelatives(List<UserInterface> parentsAndRelatives) {
        this.parentsAndRelatives = parentsAndRelatives;
    }

    public void setPickupWho(List<UserInterface> pickupWho) {
        this.pickupWho = pickupWho;
    }

    public List<UserInterface> getPickupWho() {
        return pickupWho;
    }

    public String getTimeToPickup() {
        // Converts on each call through TextUtilKt.convertTo24HTimeString, so this may differ from
        // the string given to the setter or constructor.
        return TextUtilKt.convertTo24HTimeString(timeToPickup);
    }

    public void setTimeToPickup(String timeToPickup) { this.timeToPickup = timeToPickup; }

    public String getPickupInfo() { return pickupInfo; }

    public void setPickupInfo(String pickupInfo) { this.pickupInfo = pickupInfo; }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) { this.updated = updated; }

    public String getSchool() { return school; }

    public void setSchool(String school) { this.school = school; }

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }

    public boolean hasNote() {
        // True when any of note, pickupInfo or hiddenNote is non-null and non-empty, and a string
        // of spaces still counts. For example, note "" with pickupInfo null and hiddenNote "gate"
        // gives true.
        return (!(this.note == null) && !this.note.isEmpty()) || (!(this.pickupInfo == null) && !this.pickupInfo.isEmpty()) || (!(this.hiddenNote == null) && !this.hiddenNote.isEmpty());
    }

    public void setBirthdate(Date value) { this.birthdate = value; }

    /**
     * The formatter decides which parts must match. With the default "ddMM", a birthdate and a
     * value that both fall on the 14th of March in different years both format to "1403" and
     * match, so the year is ignored. A null birthdate always gives false.
     */
    public boolean isBirthDay(SimpleDateFormat df, Date value) {
        if(birthdate == null) {return false;}
        if(df == null) {
            // Built per call with the default time zone, so around midnight the day being compared
            // depends on the device's zone.
            df = new SimpleDateFormat("ddMM");
        }
        if(value == null) {
            // A null value means the current moment.
            value = new Date();
        }
        return (df.format(value)).equals(df.format(birthdate));
    }

    public void setHiddenNote(String hiddenNote) { this.hiddenNote = hiddenNote; }

    public String getHiddenNote() { return hiddenNote; }

    public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }

    public String getDepartmentId() { return departmentId; }

    /**
     * CREATOR calls this. It reads fields in exactly the order writeToParcel writes them. Moving,
     * adding or dropping one read without the matching write shifts every later value.
     */
    protected Kid(Parcel in) {
        id = in.readString();
        kidName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        department = in.readString();
        image = in.readString();
        thumb = in.readString();
        isCheckedIn = in.readInt();
        // A 0x01 byte means the list follows. Any other byte means the list was null and nothing
        // more was written for it. Elements are loaded with ParseObject's class loader.
        if (in.readByte() == 0x01) {
            whoCheckedInOut = new ArrayList<>();
            in.readList(whoCheckedInOut, ParseObject.class.getClassLoader());
        } else {
            whoCheckedInOut = null;
        }
        if (in.readByte() == 0x01) {
            // Milliseconds since the epoch, as written from getTime.
            checkInOutDate = new Date(in.readLong());
        } else {
            checkInOutDate = null;
        }
        if (in.readByte() == 0x01) {
            parentsAndRelatives = new ArrayList<>();
            in.readList(parentsAndRelatives, ParseObject.class.getClassLoader());
        } else {
            parentsAndRelatives = null;
        }
        if (in.readByte() == 0x01) {
            pickupWho = new ArrayList<>();
            in.readList(pickupWho, ParseObject.class.getClassLoader());
        } else {
            pickupWho = null;
        }
        timeToPickup = in.readString();
        pickupInfo = in.readString();
        updated = in.readInt();
        school = in.readString();

        isSick = in.readInt();
        isSelected = in.readInt();
        departmentId = in.readString();

        // 0 marks a missing birthdate
        long date = in.readLong();
        // A birthdate exactly at the epoch therefore also comes back as null.
        if (date != 0) {
            birthdate = new Date(date);
        }

        note = in.readString();
        hiddenNote = in.readString();
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kidName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(department);
        dest.writeString(image);
        dest.writeString(thumb);
        dest.writeInt(isCheckedIn);
        if (whoCheckedInOut == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(whoCheckedInOut);
        }
        if (checkInOutDate == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(checkInOutDate.getTime());
        }
        if (parentsAndRelatives == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(parentsAndRelatives);
        }
        if (pickupWho == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(pickupWho);
        }
        dest.writeString(timeToPickup);
        dest.writeString(pickupInfo);
        dest.writeInt(updated);
        dest.writeString(school);

        dest.writeInt(isSick);
        dest.writeInt(isSelected);
        dest.writeString(departmentId);
        // The birthdate uses a raw long with 0 for null instead of the presence-byte scheme used
        // for checkInOutDate.
        dest.writeLong(birthdate != null ? birthdate.getTime() : 0);

        dest.writeString(note);
        dest.writeString(hiddenNote);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Kid> CREATOR = new Parcelable.Creator<Kid>() {
        @Override
        public Kid createFromParcel(Parcel in) {
            return new Kid(in);
        }

        @Override
        public Kid[] newArray(int size) {
            return new Kid[size];
        }
    };
}
