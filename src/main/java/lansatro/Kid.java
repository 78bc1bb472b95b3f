/*
 * Holds a child's name, department, images, sick and check-in flags, return-from-sickness date,
 * and calendar day and week, and passes them between Android components as a Parcelable. The two
 * constructors differ only in whether the start and end strings are set. isPaused and urId are
 * filled only through setters or from a Parcel. writeToParcel and the Parcel constructor use one
 * fixed field order, with single bytes for booleans and -1 for a missing date.
 */
package lansatro;

import android.os.Parcel;
import android.os.Parcelable;

import interfaces.MutableThumbnail;

import java.util.Date;

public class Kid implements Parcelable, MutableThumbnail {
    /**
     * Leaves start, end and urId null and isPaused 0, so toString shows null for start and end.
     */
    public Kid(String kidId, String kidName, String persIdNum, String department, String imageFileName, String thumbFileName, boolean sickToday, Date backFromSickness, boolean checkInToday, int calDay, int calWeek) {
        super();
        this.kidId = kidId;
        this.name = kidName;
        this.persIdNum = persIdNum;
        this.department =  department;
        this.image =  imageFileName;
        this.thumb= thumbFileName;
        this.sickToday = sickToday;
        this.checkedIn = checkInToday;
        this.backFromSickness = backFromSickness;
        this.calDay = calDay;
        this.calWeek = calWeek;
    }

    /**
     * Works like the shorter constructor but also stores start and end exactly as given; no date
     * parsing or checking happens here.
     */
    public Kid(String kidId, String kidName, String persIdNum, String startDate, String endDate, String department, String imageFileName, String thumbFileName, boolean sickToday, Date backFromSickness, boolean checkInToday, int calDay, int calWeek) {
        super();
        this.kidId = kidId;
        this.name = kidName;
        this.persIdNum = persIdNum;
        this.start = startDate;
        this.end = endDate;
        this.department =  department;
        this.image =  imageFileName;
        this.thumb= thumbFileName;
        this.sickToday = sickToday;
        this.checkedIn = checkInToday;
        this.backFromSickness = backFromSickness;
        this.calDay = calDay;
        this.calWeek = calWeek;
    }

    /**
     * Prints only id, department, name, start and end. Example: an object from the shorter
     * constructor with id k1, department A and name N gives "id: k1 dep: A name: N start: null
     * end: null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("id: ");
        builder.append(kidId);
        builder.append(" dep: ");
        builder.append(department);
        builder.append(" name: ");
        builder.append(name);
        builder.append(" start: ");
        builder.append(start);
        builder.append(" end: ");
        builder.append(end);

        return builder.toString();
    }

    private String kidId;
    private String name;
    private String persIdNum;
    private String start;
    private String end;
    private String department;
    private String image;
    private String thumb;
    /**
     * sickToday and checkedIn are plain booleans here, not the tri-state int that the alvifen Kid
     * uses for check-in.
     */
    private boolean sickToday;
    private boolean checkedIn;
    private Date backFromSickness;
    private int calDay;
    private int calWeek;
    private int isPaused;
    private String urId;

    /**
     * Must read in the same order that writeToParcel writes. A boolean comes back from a single
     * byte, where any nonzero value means true.
     */
    protected Kid(Parcel in) {
        kidId = in.readString();
        name = in.readString();
        persIdNum = in.readString();
        start = in.readString();
        end = in.readString();
        department = in.readString();
        image = in.readString();
        thumb = in.readString();
        sickToday = in.readByte() != 0;
        checkedIn = in.readByte() != 0;
        // The value -1 stands for a null backFromSickness; any other value becomes a Date with
        // those milliseconds.
        long inMillis = in.readLong();
        backFromSickness = (inMillis!=-1) ? new Date(inMillis) : null;
        calDay = in.readInt();
        calWeek = in.readInt();
        isPaused = in.readInt();
        urId = in.readString();
    }

    Date getBackFromSickness() {
        return backFromSickness;
    }

    public int getCalDay() {
        return calDay;
    }

    public int getCalWeek() {
        return calWeek;
    }

    boolean isCheckedIn() {
        return checkedIn;
    }

    public String getDepartment() {
        return department;
    }

    public String getEnd() {
        return end;
    }

    public String getImage() {
        return image;
    }

    public String getKidId() {
        return kidId;
    }

    public int getIsPaused() {
        return isPaused;
    }

    public String getName() {
        return name;
    }

    String getPersIdNum() {
        return persIdNum;
    }

    public String getStart() {
        return start;
    }

    /**
     * Falls back to image when no thumbnail was given, so the result is null only when both are
     * null.
     */
    public String getThumbImage() {
        return (thumb == null) ? image : thumb;
    }

    boolean isSickToday() {
        return sickToday;
    }

    public void setBackFromSickness(Date backFromSickness) {
        this.backFromSickness = backFromSickness;
    }

    public void setCalDay(int calDay) {
        this.calDay = calDay;
    }

    public void setCalWeek(int calWeek) {
        this.calWeek = calWeek;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsPaused(int isPaused) {
        this.isPaused = isPaused;
    }

    public void setKidId(String kidId) {
        this.kidId = kidId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersIdNum(String persIdNum) {
        this.persIdNum = persIdNum;
    }

    public void setSickToday(boolean sickToday) {
        this.sickToday = sickToday;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setThumbImage(String thumbImage) {
        this.thumb = thumbImage;
    }

    public String getUrId() {
        return urId;
    }

    public void setUrId(String urId) {
        this.urId = urId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as bytes 1 or 0, and a null backFromSickness goes out as -1, matching the
     * reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kidId);
        dest.writeString(name);
        dest.writeString(persIdNum);
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(department);
        dest.writeString(image);
        dest.writeString(thumb);
        dest.writeByte((byte) (sickToday ? 1 : 0));
        dest.writeByte((byte) (checkedIn ? 1 : 0));
        dest.writeLong(backFromSickness != null ? backFromSickness.getTime() : -1);
        dest.writeInt(calDay);
        dest.writeInt(calWeek);
        dest.writeInt(isPaused);
        dest.writeString(urId);
    }

    /**
     * Android uses this static CREATOR to rebuild Kid objects and arrays from a Parcel through the
     * protected constructor.
     */
    public static final Creator<Kid> CREATOR = new Creator<Kid>() {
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
