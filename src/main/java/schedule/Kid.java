/*
 * Holds one child's record: id, name, personal id number, department name and id, image and
 * thumbnail, schedule start/end strings, sickness and check-in status, calendar day/week/year and
 * a selection flag. It is passed between components as a Parcelable. The three constructors fill
 * different subsets of fields, and the rest keep Java defaults: null, false or 0. writeToParcel
 * and the Parcel constructor share one field order. As a MutableThumbnail, it exposes a thumbnail
 * that falls back to the full image.
 */
package schedule;

import android.os.Parcel;
import android.os.Parcelable;

import check_in_out.UserInterface;

import interfaces.MutableThumbnail;

import java.util.Date;
import java.util.List;

public class Kid implements Parcelable, MutableThumbnail {

    private String name;
    private String image;
    private String thumb;
    private String kidId;
    private String department;
    private String persIdNum;
    private String start;
    private String end;
    private boolean sickToday;
    private boolean checkedIn;
    /**
     * This list is not written to the parcel, so a Kid rebuilt from a Parcel always has it null.
     */
    private List<UserInterface> parentsAndRelatives;
    private Date backFromSickness;
    /**
     * ScheduleCopyChildrenAdapter treats 1 as selected and toggles the value between 0 and 1.
     */
    private int selected;
    private int calDay;
    private int calWeek;
    private int calYear;
    private String departmentId;

    /**
     * Minimal constructor: flags stay false, calendar ints and selected stay 0, and start, end and
     * backFromSickness stay null.
     */
    public Kid(String kidId, String name, String persIdNum, String department, String image, String thumb, String departmentId) {
        this.kidId = kidId;
        this.name = name;
        this.persIdNum = persIdNum;
        this.department = department;
        this.image = image;
        this.thumb = thumb;
        this.departmentId = departmentId;
    }

    /**
     * Sets the calendar year but not start or end, which stay null.
     */
    public Kid(String kidId, String name, String persIdNum, String department, String image, String thumb, boolean sickToday, Date backFromSickness, boolean checkedIn, int calDay, int calWeek, int calYear, String departmentId) {
        this.kidId = kidId;
        this.name = name;
        this.persIdNum = persIdNum;
        this.department = department;
        this.image = image;
        this.thumb = thumb;
        this.sickToday = sickToday;
        this.checkedIn = checkedIn;
        this.backFromSickness = backFromSickness;
        this.calDay = calDay;
        this.calWeek = calWeek;
        this.calYear = calYear;
        this.departmentId = departmentId;
    }

    /**
     * Sets start and end but not calYear, which stays 0.
     */
    public Kid(String kidId, String name, String persIdNum, String start, String end, String department, String image, String thumb, boolean sickToday, Date backFromSickness, boolean checkedIn, int calDay, int calWeek, String departmentId) {
        this.kidId = kidId;
        this.name = name;
        this.persIdNum = persIdNum;
        this.start = start;
        this.end = end;
        this.department = department;
        this.image = image;
        this.thumb = thumb;
        this.sickToday = sickToday;
        this.checkedIn = checkedIn;
        this.backFromSickness = backFromSickness;
        this.calDay = calDay;
        this.calWeek = calWeek;
        this.departmentId = departmentId;
    }

    @Override
    public String toString() {
        return "id: " + kidId + " dep: " + department + " name: " + name + " start: " + start + " end: " + end;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; the two orders must change
     * together.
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
        sickToday = in.readByte() != 0x00;
        // Any nonzero byte reads as true, matching the 1/0 bytes written for the two flags.
        checkedIn = in.readByte() != 0x00;

        // The value -1 is the marker written for a missing date, so it maps back to null.
        long temp = in.readLong();
        backFromSickness = temp != -1 ? new Date(temp) : null;
        calDay = in.readInt();
        calWeek = in.readInt();
        calYear = in.readInt();
        selected = in.readInt();
        departmentId = in.readString();
    }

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
        // Booleans are written as single bytes, 1 for true and 0 for false.
        dest.writeByte((byte) (sickToday ? 0x01 : 0x00));
        dest.writeByte((byte) (checkedIn ? 0x01 : 0x00));
        // A null date is written as -1 so that the reader can restore null.
        dest.writeLong(backFromSickness != null ? backFromSickness.getTime() : -1);
        dest.writeInt(calDay);
        dest.writeInt(calWeek);
        dest.writeInt(calYear);
        dest.writeInt(selected);
        dest.writeString(departmentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public Date getBackFromSickness() {
        return backFromSickness;
    }

    public int getCalDay() {
        return calDay;
    }

    public int getCalWeek() {
        return calWeek;
    }

    public int getCalYear() {
        return calYear;
    }

    public String getDepartment() {
        return department;
    }

    public String getDepartmentId() { return departmentId; }

    public String getEnd() {
        return end;
    }

    @Override
    public String getImage() {
        return image;
    }

    public String getKidId() {
        return kidId;
    }

    public String getName() {
        return name;
    }

    /**
     * The list is returned as stored; it is null unless setParentsAndRelatives was called on this
     * instance.
     */
    public List<UserInterface> getParentsAndRelatives() {
        return parentsAndRelatives;
    }

    public String getPersIdNum() {
        return persIdNum;
    }

    public int getSelected() {
        return selected;
    }

    public String getStart() {
        return start;
    }

    @Override
    public String getThumbImage() { return thumb != null ? thumb : image; }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public boolean isSickToday() {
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

    public void setCalYear(int calYear) {
        this.calYear = calYear;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }

    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    public void setKidId(String kidId) {
        this.kidId = kidId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentsAndRelatives(List<UserInterface> parentsAndRelatives) {
        this.parentsAndRelatives = parentsAndRelatives;
    }

    public void setPersIdNum(String persIdNum) {
        this.persIdNum = persIdNum;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSickToday(boolean sickToday) {
        this.sickToday = sickToday;
    }

    public void setStart(String start) {
        this.start = start;
    }

    @Override
    public void setThumbImage(String thumbImage) { this.thumb = thumbImage; }
}
