/*
 * Holds a named semester with its year, start and end dates and an int selection flag, and carries
 * it across Android components as a Parcelable. Dates travel as millisecond timestamps and are
 * rebuilt with new Date on reading.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Semester implements Parcelable {
    private String name;
    private int year;
    private Date startDate;
    private Date endDate;
    private int selected;

    public Semester() {
    }

    public Semester(String name, int year, Date startDate, Date endDate) {
        this.name = name;
        this.year = year;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Order must mirror writeToParcel: name, year, start, end, selected.
     */
    protected Semester(Parcel in) {
        name = in.readString();
        year = in.readInt();
        startDate = new Date(in.readLong());
        endDate = new Date(in.readLong());
        selected = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(year);
        // getTime is called on both dates, so they must be set before parceling; the empty
        // constructor leaves them null.
        dest.writeLong(startDate.getTime());
        dest.writeLong(endDate.getTime());
        dest.writeInt(selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    public int getSelected() {
        return selected;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getYear() {
        return year;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public static final Creator<Semester> CREATOR = new Creator<Semester>() {
        @Override
        public Semester createFromParcel(Parcel in) {
            return new Semester (in);
        }

        @Override
        public Semester[] newArray(int size) {
            return new Semester[size];
        }
    };

    @Override
    public String toString() {
        // Shows only the selection flag and the name, for example "SEMESTER [selected: 1,name:
        // Spring]".
        return "SEMESTER [selected: " + selected +",name: " + name + "]" ;
    }
}
