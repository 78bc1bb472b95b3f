/*
 * Holds a child's profile and check-in state as an Android Parcelable. It can be built from a
 * Parse-backed KidSubClassKotlin record, from a menu.Kid, or from explicit check-in values. Each
 * constructor fills a different subset of fields, so parentsAndRelatives, allergies,
 * whoCheckedInOut and others may be null depending on how the object was made. writeToParcel and
 * the Parcel constructor share one fixed field order, with presence flags or sentinel values for
 * nullable lists and dates. The parent filters and isBirthDay derive answers from the stored
 * fields without changing them.
 */
package alvifen;

import android.os.Parcel;
import android.os.Parcelable;

import check_in_out.UserInterface;

import com.parse.ParseObject;

import enums.UserVisibility;

import interfaces.MutableThumbnail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.KidSubClassKotlin;
import model.KidsExtra;
import model.Parent;

@SuppressWarnings("ALL")
public class Kid implements Parcelable, MutableThumbnail {

    /**
     * Returns a new list of linked users: all of them when getAllUsers is true, otherwise only
     * users with visibility NORMAL or CONTACTHIDDEN. parentsAndRelatives must be non-null, or the
     * loop throws NullPointerException. Example: users with NORMAL, CONTACTHIDDEN and any other
     * visibility give two entries when getAllUsers is false and three when it is true.
     */
    public List<UserInterface> getPublicParentsAndRelatives(boolean getAllUsers){
        List<UserInterface> list = new ArrayList<>();
        for (UserInterface user : parentsAndRelatives) {
            if (getAllUsers || user.getUserVisibility() == UserVisibility.NORMAL || user.getUserVisibility() == UserVisibility.CONTACTHIDDEN) {
                list.add(user);
            }
        }
        return list;
    }

    /**
     * Applies the same visibility filter as getPublicParentsAndRelatives, but first drops every
     * user that is not a Parent instance, so relatives never appear even when getAllParents is
     * true.
     */
    public List<UserInterface> getOnlyPublicParents(boolean getAllParents){
        List<UserInterface> list = new ArrayList<>();
        for (UserInterface user : parentsAndRelatives) {
            if (user instanceof Parent && (getAllParents || user.getUserVisibility() == UserVisibility.NORMAL || user.getUserVisibility() == UserVisibility.CONTACTHIDDEN) ) {
                list.add(user);
            }
        }
        return list;
    }

    private String id;
    private String persIdNum;
    private String kidName;
    private String firstName;
    private String lastName;
    private String department;
    private String image;
    private String thumb;
    private String allergies;
    private String otherInfo;
    /**
     * Mixed list of users; being an instance of Parent is what separates parents from relatives in
     * getOnlyPublicParents.
     */
    private List<UserInterface> parentsAndRelatives;
    /**
     * Tri-state check-in flag: 1 when kidCheckIn was true, 0 when false, and -1 when the source
     * record had no kidCheckIn value.
     */
    private int isCheckIn;
    private List<UserInterface> whoCheckedInOut;
    private Date checkInOutDate;
    private String school;
    private Date startDate;
    private String departmentId;
    private Date birthDate;
    private boolean classListHidden;
    private KidsExtra kidsExtra;

    /**
     * Leaves every field at its default, so isCheckIn is 0 here, not the -1 used for a missing
     * value.
     */
    public Kid() {}

    /**
     * Copies fields from the Parse-backed record. parentsAndRelatives, whoCheckedInOut, allergies
     * and otherInfo stay null, so parentsAndRelatives must be set before either parent filter is
     * called.
     */
    public Kid(KidSubClassKotlin kid) {

        this.id = kid.getObjectId();
        this.persIdNum = kid.getPersIdNum();
        this.kidName = kid.getKidName();
        this.firstName = kid.getFirstName();
        this.lastName = kid.getLastName();
        this.department = kid.getDepartment();
        this.image = kid.getImage();
        this.thumb = kid.getThumbImage();
        // An absent kidCheckIn gives -1, present and true gives 1, and present and false gives 0.
        this.isCheckIn = (kid.get("kidCheckIn") != null) ? (kid.getBoolean("kidCheckIn") ? 1 : 0) : -1;
        this.school = kid.getString("school");
        // startDate takes the record's creation time from Parse, not a separate start field.
        this.startDate= kid.getCreatedAt();
        // Reads the object id only when the department pointer exists, so records without a
        // department yield a null departmentId instead of throwing.
        this.departmentId = (kid.getDepartmentPointer() == null) ? null : kid.getDepartmentPointer().getObjectId();
        this.classListHidden = kid.getBoolean("hidden_in_dep_list");
        this.birthDate = kid.getDate("birth_date");
        // The cast requires kid_extra to hold a KidsExtra object; an absent key leaves kidsExtra
        // null.
        this.kidsExtra = (kid.get("kid_extra") != null) ? (KidsExtra)kid.getParseObject("kid_extra") : null;
    }

    /**
     * Copies from a menu.Kid and lifts allergies and otherInfo out of its KidsExtra when one is
     * present. persIdNum, whoCheckedInOut and checkInOutDate are left unset.
     */
    public Kid(menu.Kid kid){
        this.id = kid.getId();
        this.kidName = kid.getKidName();
        this.firstName = kid.getFirstName();
        this.lastName = kid.getLastName();
        this.department = kid.getDepartment();
        this.image = kid.getImage();
        this.thumb = kid.getThumbImage();
        this.isCheckIn = kid.getIsCheckedIn();
        this.school = kid.getSchool();
        this.startDate = kid.getStartDate();
        this.departmentId = kid.getDepartmentId();
        this.parentsAndRelatives = kid.getParentsAndRelatives();
        this.classListHidden = kid.isClassListPrivacy();
        this.allergies = (kid.getKidsExtra() != null) ? kid.getKidsExtra().getAllergies() : null;
        this.otherInfo = (kid.getKidsExtra() != null) ? kid.getKidsExtra().getOtherInfo() : null;
        this.kidsExtra = kid.getKidsExtra();
        this.birthDate = kid.getBirthday();
    }

    //Constructor for check in out
    public Kid(String id, String persIdNum, String kidName, String firstName, String lastName, String department, String image, String thumb, ArrayList<UserInterface> parentsAndRelatives,
            int isCheckIn, List<UserInterface> whoCheckedInOut, Date checkInOutDate, String school) {
        // Stores the given lists by reference, so later changes to them show through this object.
        // startDate, departmentId, birthDate and kidsExtra stay unset.
        this.id = id;
        this.persIdNum = persIdNum;
        this.kidName = kidName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.department = department;
        this.image = image;
        this.thumb = thumb;
        this.parentsAndRelatives = parentsAndRelatives;
        this.isCheckIn = isCheckIn;
        this.whoCheckedInOut = whoCheckedInOut;
        this.checkInOutDate = checkInOutDate;
        this.school = school;
    }

    /**
     * Returns false without a birthDate. Otherwise it compares birthDate and today as formatted by
     * sdf; a null sdf falls back to a ddMM pattern, which ignores the year, and a null today means
     * the current time. Example: with ddMM, a birthDate of 5 June 2018 and a today of 5 June 2024
     * both format as 0506, so the result is true. Passing one shared formatter avoids building a
     * new SimpleDateFormat on each call.
     */
    public boolean isBirthDay(SimpleDateFormat sdf, Date today){
        if(birthDate == null) {
            return false;
        }
        if(sdf == null){
            sdf = new SimpleDateFormat("ddMM");
        }
        if(today == null){
            today = new Date();
        }
        return sdf.format(today).equals(sdf.format(birthDate));
    }

    /**
     * Restores fields in exactly the order writeToParcel wrote them. A change on one side must be
     * mirrored on the other, or every later field reads the wrong bytes.
     */
    protected Kid(Parcel in) {
        id = in.readString();
        persIdNum = in.readString();
        kidName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        department = in.readString();
        image = in.readString();
        thumb = in.readString();
        allergies = in.readString();
        otherInfo = in.readString();
        // A 0x01 flag byte means a list follows; 0x00 restores null rather than an empty list.
        if (in.readByte() == 0x01) {
            parentsAndRelatives = new ArrayList<>();
            in.readList(parentsAndRelatives, ParseObject.class.getClassLoader());
        } else {
            parentsAndRelatives = null;
        }
        isCheckIn = in.readInt();
        if (in.readByte() == 0x01) {
            whoCheckedInOut = new ArrayList<>();
            in.readList(whoCheckedInOut, ParseObject.class.getClassLoader());
        } else {
            whoCheckedInOut = null;
        }
        if (in.readByte() == 0x01) {
            checkInOutDate = new Date(in.readLong());
        } else {
            checkInOutDate = null;
        }
        school = in.readString();
        if (in.readByte() == 0x01) {
            startDate = new Date(in.readLong());
        } else {
            startDate = null;
        }
        departmentId = in.readString();
        // A value of 0 marks a missing birthDate; in that case birthDate keeps its default null.
        long tmpBirthDate = in.readLong();
        if(tmpBirthDate != 0){
            birthDate = new Date(tmpBirthDate);
        }
        classListHidden = in.readInt() == 1;
        // kidsExtra is read last, matching the writeParcelable call at the end of writeToParcel.
        kidsExtra = in.readParcelable(KidsExtra.class.getClassLoader());
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a flag byte before each nullable list or date and 0 for a missing birthDate, so the
     * Parcel constructor can tell null from a value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(persIdNum);
        dest.writeString(kidName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(department);
        dest.writeString(image);
        dest.writeString(thumb);
        dest.writeString(allergies);
        dest.writeString(otherInfo);
        if (parentsAndRelatives == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList can only write elements of types that Parcel supports, such as Parcelable
            // objects; other element types make it throw.
            dest.writeList(parentsAndRelatives);
        }
        dest.writeInt(isCheckIn);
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
        dest.writeString(school);
        if (startDate == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(startDate.getTime());
        }
        dest.writeString(departmentId);
        dest.writeLong(birthDate != null ? birthDate.getTime() : 0L);
        // The boolean is stored as the int 1 or 0 and read back as readInt() == 1.
        dest.writeInt(this.classListHidden?1:0);
        dest.writeParcelable(this.kidsExtra, flags);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Kid objects and arrays from a Parcel
     * through the protected constructor.
     */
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

    public String getAllergies() {
        return allergies;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public Date getCheckInOutDate() {
        return checkInOutDate;
    }

    public String getDepartment() {
        return department;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsCheckedIn() {
        return isCheckIn;
    }

    public String getKidName() {
        return kidName;
    }

    public KidsExtra getKidsExtra() {
        return kidsExtra;
    }


    public String getLastName() {
        return lastName;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public List<UserInterface> getParentsAndRelatives() {
        return parentsAndRelatives;
    }

    public String getPersIdNum() {
        return persIdNum;
    }

    public String getSchool() {
        return school;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Falls back to the full image when no thumbnail is set, so the result is null only when both
     * are null.
     */
    public String getThumbImage() {
        return (thumb==null)?image:thumb;
    }

    public List<UserInterface> getWhoCheckedInOut() {
        return whoCheckedInOut;
    }

    public boolean isClassListHidden() {
        return classListHidden;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public void setBirthdate(Date birthdate) {
        this.birthDate = birthdate;
    }

    public void setCheckInOutDate(Date checkInOutDate) {
        this.checkInOutDate = checkInOutDate;
    }

    public void setClassListHidden(boolean classListHidden) {
        this.classListHidden = classListHidden;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsCheckedIn(int isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public void setKidsExtra(KidsExtra kidsExtra) {
        this.kidsExtra = kidsExtra;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setParentsAndRelatives(List<UserInterface> parentsAndRelatives) {
        this.parentsAndRelatives = parentsAndRelatives;
    }

    public void setPersIdNum(String persIdNum) {
        this.persIdNum = persIdNum;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setThumbImage(String thumb) {
        this.thumb = thumb;
    }

    public void setWhoCheckedInOut(List<UserInterface> whoCheckedInOut) {
        this.whoCheckedInOut = whoCheckedInOut;
    }


}
