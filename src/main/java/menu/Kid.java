/*
 * Holds one child's profile, check-in, pickup and sickness state as a mutable bean, built from a
 * Parse object or from a Parcel. fromParseObjectWithOutCheckingData maps Parse fields into the
 * full constructor, putting "??" in place of several missing text fields and leaving check-in
 * history, relatives and pickup data null. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order; CREATOR uses that constructor to rebuild instances passed
 * between Android components. Several flags are stored as ints, which the shown code sets to 1 for
 * true and 0 for false.
 */
package menu;

import absence.utils.UtilsKt;

import android.os.Parcel;
import android.os.Parcelable;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import interfaces.MutableThumbnail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.KidsExtra;

public class Kid implements Parcelable,MutableThumbnail{

    /**
     * Parcelable factory that rebuilds a Kid through the protected Parcel constructor.
     */
    public static final Creator<Kid> CREATOR = new Creator<Kid>(){
        @Override
        public Kid createFromParcel(Parcel in){
            return new Kid(in);
        }

        @Override
        public Kid[] newArray(int size){
            return new Kid[size];
        }
    };
    /**
     * Holds the Parse object id when the Kid is built by fromParseObjectWithOutCheckingData.
     */
    private String id;
    private String kidName;
    private String firstName;
    private String lastName;
    private String department;
    /**
     * URL of the kidImage file, or null when the Parse object has none.
     */
    private String image;
    /**
     * May be null, in which case getThumbImage falls back to image.
     */
    private String thumb;
    /**
     * Set to 1 when the Parse field kidCheckIn is present and true, otherwise 0.
     */
    private int isCheckedIn;
    /**
     * This list, checkInOutDate, parentsAndRelatives, pickupWho, timeToPickup and pickupInfo are
     * left null by the Parse conversion.
     */
    private List<UserInterface> whoCheckedInOut;
    private Date checkInOutDate;
    private List<UserInterface> parentsAndRelatives;
    private List<UserInterface> pickupWho;
    private String timeToPickup;
    private String pickupInfo;
    private int updated;
    /**
     * Set to 1 when kidSick is present and true, otherwise 0.
     */
    private int isIll;
    private String illness;
    private String illnessInfo;
    /**
     * Date the child is expected back from sickness, taken from BackFrSicknessDate.
     */
    private Date backFrIllness;
    /**
     * Set to 1 when checkIfSicknessDateHasPassed returned true during conversion; it is not
     * recomputed later.
     */
    private int backFrIllnessPassed;
    private String school;
    /**
     * This field and the ones below up to kidsExtra are not constructor parameters. They keep
     * their defaults until a setter or the Parcel constructor fills them.
     */
    private int isSelected;
    private int canBeTaggedInBlog;
    private Date startDate;
    private String departmentId;
    private int checkInOutLocked;
    private boolean classListPrivacy;
    private KidsExtra kidsExtra;
    /**
     * In a Parcel this is written as epoch milliseconds, with 0 standing for no date.
     */
    private Date birthday;
    /**
     * Loaded from checkInOut_pinned_note after construction.
     */
    private String note;

    /**
     * Leaves every field at its default (null, 0 or false) for callers that fill it through
     * setters.
     */
    public Kid(){
    }

    /**
     * Stores each argument as given, with no copying or null checks. The final date parameter
     * becomes birthday.
     */
    public Kid(String id, String kidName, String firstName, String lastName,
               String department, String image, String thumb, int isCheckedIn,
               List<UserInterface> whoCheckedInOut, Date checkInOutDate,
               ArrayList<UserInterface> parentsAndRelatives, ArrayList<UserInterface> pickupWho,
               String timeToPickup, String pickupInfo, int updated,
               int isIll, String illness, String illnessInfo, Date backFrIllness,
               int backFrIllnessPassed, String school, Date date){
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
        this.isIll = isIll;
        this.illness = illness;
        this.illnessInfo = illnessInfo;
        this.backFrIllness = backFrIllness;
        this.backFrIllnessPassed = backFrIllnessPassed;
        this.school = school;
        this.birthday = date;
    }

    /**
     * Converts a Parse object without rejecting missing fields. Absent text fields get
     * placeholders, absent files and dates become null, and flags become 0.
     */
    public static Kid fromParseObjectWithOutCheckingData(ParseObject kid){
        // Becomes backFrIllnessPassed, and stays 0 when there is no back-from-sickness date.
        int isIllness = 0;
        Kid k;

        if(kid.get("BackFrSicknessDate") != null){
            // has the back-from-sickness date passed?
            Calendar d = UtilsKt.getToday();
            // Compares the stored return date with today's Calendar from UtilsKt.
            boolean sicknessDatePassed =
                    UtilsKt.checkIfSicknessDateHasPassed(d,
                            kid.getDate("BackFrSicknessDate"));
            if(sicknessDatePassed){
                isIllness = 1;
            }
        }

        // Missing kidName, firstName, lastName, department and sickness become "??"; missing
        // kidImage, kidImage_thumb, sicknessInfo and BackFrSicknessDate become null. The file URLs
        // are read only when the file field is present. The arguments that follow kidCheckIn (the
        // four list and date values and the two pickup strings) are passed as null, and updated is
        // 0.
        k = new Kid(kid.getObjectId(),
                (kid.get("kidName") != null ? kid.getString("kidName") : "??"),
                (kid.get("firstName") != null ? kid.getString("firstName") : "??"),
                (kid.get("lastName") != null ? kid.getString("lastName") : "??"),
                (kid.get("department") != null ? kid.getString("department") : "??"),
                (kid.get("kidImage") != null ? kid.getParseFile("kidImage").getUrl() : null),
                (kid.get("kidImage_thumb") != null ? kid.getParseFile("kidImage_thumb").getUrl() : null),
                (kid.get("kidCheckIn") != null && kid.getBoolean("kidCheckIn") ? 1 : 0),
                // whocheckedinout
                null,
                // checkintoutdate
                null,
                // parents and rel.
                null,
                // pickupwho.
                null,
                // time to pickup.
                null,
                // pickup info.
                null,
                // updated.
                0,
                (kid.get("kidSick") != null && kid.getBoolean("kidSick") ? 1 : 0),
                (kid.get("sickness") != null ? kid.getString("sickness") : "??"),
                (kid.get("sicknessInfo") != null ? kid.getString("sicknessInfo") : null),
                (kid.get("BackFrSicknessDate") != null ? kid.getDate("BackFrSicknessDate") : null),
                isIllness,
                kid.getString("school"),
                kid.getDate("birth_date")
        );
        // The pinned note is not a constructor parameter, so it is set after construction.
        k.setNote(kid.getString("checkInOut_pinned_note"));
        return k;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. If one of the two changes
     * without the other, every later field is read from the wrong position.
     */
    protected Kid(Parcel in){
        id = in.readString();
        kidName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        department = in.readString();
        image = in.readString();
        thumb = in.readString();
        isCheckedIn = in.readInt();
        // A presence byte of 1 means a list follows. 0 means the field was null and nothing else
        // was written for it.
        if(in.readByte() == 1){
            whoCheckedInOut = new ArrayList<>();
            // The list is rebuilt as a new ArrayList, with elements loaded through ParseObject's
            // class loader.
            in.readList(whoCheckedInOut, ParseObject.class.getClassLoader());
        }else{
            whoCheckedInOut = null;
        }
        if(in.readByte() == 1){
            // Dates travel as epoch milliseconds taken from getTime().
            checkInOutDate = new Date(in.readLong());
        }else{
            checkInOutDate = null;
        }
        if(in.readByte() == 1){
            parentsAndRelatives = new ArrayList<>();
            in.readList(parentsAndRelatives, ParseObject.class.getClassLoader());
        }else{
            parentsAndRelatives = null;
        }
        if(in.readByte() == 1){
            pickupWho = new ArrayList<>();
            in.readList(pickupWho, ParseObject.class.getClassLoader());
        }else{
            pickupWho = null;
        }
        timeToPickup = in.readString();
        pickupInfo = in.readString();
        updated = in.readInt();
        isIll = in.readInt();
        illness = in.readString();
        illnessInfo = in.readString();
        if(in.readByte() == 1){
            backFrIllness = new Date(in.readLong());
        }else{
            backFrIllness = null;
        }
        backFrIllnessPassed = in.readInt();
        school = in.readString();
        isSelected = in.readInt();
        canBeTaggedInBlog = in.readInt();
        if(in.readByte() == 1){
            startDate = new Date(in.readLong());
        }else{
            startDate = null;
        }
        departmentId = in.readString();
        checkInOutLocked = in.readInt();
        // Stored as an int, where only 1 reads back as true.
        classListPrivacy = (in.readInt() == 1);
        kidsExtra = in.readParcelable(KidsExtra.class.getClassLoader());

        // No presence byte precedes this value. A stored 0 leaves birthday null, while 86400000,
        // for example, becomes one day after the epoch.
        long readLong = in.readLong();
        if(readLong != 0){
            birthday = new Date(readLong);
        }

        // The note is the last value written, so it is read last.
        note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(id);
        dest.writeString(kidName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(department);
        dest.writeString(image);
        dest.writeString(thumb);
        dest.writeInt(isCheckedIn);
        if(whoCheckedInOut == null){
            dest.writeByte((byte) (0));
        }else{
            dest.writeByte((byte) (1));
            dest.writeList(whoCheckedInOut);
        }
        if(checkInOutDate == null){
            dest.writeByte((byte) (0));
        }else{
            dest.writeByte((byte) (1));
            dest.writeLong(checkInOutDate.getTime());
        }
        if(parentsAndRelatives == null){
            dest.writeByte((byte) (0));
        }else{
            dest.writeByte((byte) (1));
            dest.writeList(parentsAndRelatives);
        }
        if(pickupWho == null){
            dest.writeByte((byte) (0));
        }else{
            dest.writeByte((byte) (1));
            dest.writeList(pickupWho);
        }
        dest.writeString(timeToPickup);
        dest.writeString(pickupInfo);
        dest.writeInt(updated);
        dest.writeInt(isIll);
        dest.writeString(illness);
        dest.writeString(illnessInfo);
        if(backFrIllness == null){
            dest.writeByte((byte) (0));
        }else{
            dest.writeByte((byte) (1));
            dest.writeLong(backFrIllness.getTime());
        }
        dest.writeInt(backFrIllnessPassed);
        dest.writeString(school);
        dest.writeInt(isSelected);
        dest.writeInt(canBeTaggedInBlog);
        if(startDate == null){
            dest.writeByte((byte) (0));
        }else{
            dest.writeByte((byte) (1));
            dest.writeLong(startDate.getTime());
        }
        dest.writeString(departmentId);
        dest.writeInt(checkInOutLocked);
        // The boolean is written as 1 or 0 because the reader compares the int with 1.
        dest.writeInt(classListPrivacy ? 1 : 0);
        // kidsExtra is written with the same flags, and the Parcel constructor reads it back with
        // readParcelable.
        dest.writeParcelable(kidsExtra, flags);
        // Birthday has no presence byte: null is encoded as 0 milliseconds.
        dest.writeLong(birthday == null ? 0 : birthday.getTime());
        dest.writeString(note);
    }

    @Override
    public int describeContents(){
        return 0;
    }

    public Date getBackFrIllness(){
        return backFrIllness;
    }

    public int getBackFrIllnessPassed(){
        return backFrIllnessPassed;
    }

    public Date getBirthday(){
        return birthday;
    }

    public int getCanBeTaggedInBlog(){
        return canBeTaggedInBlog;
    }

    public Date getCheckInOutDate(){
        return checkInOutDate;
    }

    public int getCheckInOutLocked(){
        return checkInOutLocked;
    }

    public String getDepartment(){
        return department;
    }

    public String getDepartmentId(){
        return departmentId;
    }

    public String getFirstName(){
        return firstName;
    }

    public String getId(){
        return id;
    }

    public String getIllness(){
        return illness;
    }

    public String getIllnessInfo(){
        return illnessInfo;
    }

    @Override
    public String getImage(){
        return image;
    }

    public int getIsCheckedIn(){
        return isCheckedIn;
    }

    public int getIsIll(){
        return isIll;
    }

    public int getIsSelected(){
        return isSelected;
    }

    public String getKidName(){
        return kidName;
    }

    public KidsExtra getKidsExtra(){
        return kidsExtra;
    }

    public String getLastName(){
        return lastName;
    }

    public String getNote(){
        return note;
    }

    public List<UserInterface> getParentsAndRelatives(){
        return parentsAndRelatives;
    }

    public String getPickupInfo(){
        return pickupInfo;
    }

    public List<UserInterface> getPickupWho(){
        return pickupWho;
    }

    public String getSchool(){
        return school;
    }

    public Date getStartDate(){
        return startDate;
    }

    @Override
    public String getThumbImage(){
        if(thumb == null){
            return image;
        }
        return thumb;
    }

    public String getTimeToPickup(){
        return timeToPickup;
    }

    public int getUpdated(){
        return updated;
    }

    public List<UserInterface> getWhoCheckedInOut(){
        return whoCheckedInOut;
    }

    public boolean isClassListPrivacy(){
        return classListPrivacy;
    }

    /**
     * Does not update backFrIllnessPassed; that value has to be set separately.
     */
    public void setBackFrIllness(Date backFrIllness){
        this.backFrIllness = backFrIllness;
    }

    public void setBackFrIllnessPassed(int backFrIllnessPassed){
        this.backFrIllnessPassed = backFrIllnessPassed;
    }

    public void setBirthday(Date birthday){
        this.birthday = birthday;
    }

    public void setCanBeTaggedInBlog(int canBeTaggedInBlog){
        this.canBeTaggedInBlog = canBeTaggedInBlog;
    }

    public void setCheckInOutDate(Date checkInOutDate){
        this.checkInOutDate = checkInOutDate;
    }

    public void setCheckInOutLocked(int checkInOutLocked){
        this.checkInOutLocked = checkInOutLocked;
    }

    public void setClassListPrivacy(boolean classListPrivacy){
        this.classListPrivacy = classListPrivacy;
    }

    public void setDepartment(String department){
        this.department = department;
    }

    public void setDepartmentId(String departmentId){
        this.departmentId = departmentId;
    }

    public void setFirstName(String firstName){
        this.firstName = firstName;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setIllness(String illness){
        this.illness = illness;
    }

    public void setIllnessInfo(String illnessInfo){
        this.illnessInfo = illnessInfo;
    }

    @Override
    public void setImage(String image){
        this.image = image;
    }

    public void setIsCheckedIn(int isCheckedIn){
        this.isCheckedIn = isCheckedIn;
    }

    public void setIsIll(int isIll){
        this.isIll = isIll;
    }

    public void setIsSelected(int isSelected){
        this.isSelected = isSelected;
    }

    public void setKidName(String kidName){
        this.kidName = kidName;
    }

    public void setKidsExtra(KidsExtra kidsExtra){
        this.kidsExtra = kidsExtra;
    }

    public void setLastName(String lastName){
        this.lastName = lastName;
    }

    public void setNote(String note){
        this.note = note;
    }

    public void setParentsAndRelatives(List<UserInterface> parentsAndRelatives){
        this.parentsAndRelatives = parentsAndRelatives;
    }

    public void setPickupInfo(String pickupInfo){
        this.pickupInfo = pickupInfo;
    }

    public void setPickupWho(List<UserInterface> pickupWho){
        this.pickupWho = pickupWho;
    }

    public void setSchool(String school){
        this.school = school;
    }

    public void setStartDate(Date startDate){
        this.startDate = startDate;
    }

    @Override
    public void setThumbImage(String thumb){
        this.thumb = thumb;
    }

    public void setTimeToPickup(String timeToPickup){
        this.timeToPickup = timeToPickup;
    }

    public void setUpdated(int updated){
        this.updated = updated;
    }

    public void setWhoCheckedInOut(List<UserInterface> whoCheckedInOut){
        this.whoCheckedInOut = whoCheckedInOut;
    }
}
