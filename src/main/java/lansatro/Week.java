/*
 * Holds one week's year, number, name, lock value and start and end time arrays, and can be passed
 * through an Android Parcel. Only the year, number, name and lock value are parcelled; starts and
 * ends stay in memory only.
 */
package lansatro;

import android.os.Parcel;
import android.os.Parcelable;

class Week implements Parcelable {
    private int year;
    private int weekNumber;
    private String weekName;
    String name;
    private String[] starts;
    private String[] ends;
    private int weekLocked;

    Week(int year, int weekNumber, String weekName, String[] starts, String[] ends, int weekLocked) {
        this.year = year;
        this.weekNumber = weekNumber;
        this.weekName = weekName;
        this.starts = starts;
        this.ends = ends;
        this.weekLocked = weekLocked;
    }

    /**
     * Leaves starts and ends null until the setters fill them.
     */
    Week(int year, int weekNumber, String weekName, int weekLocked) {
        this.year = year;
        this.weekNumber = weekNumber;
        this.weekName = weekName;
        this.weekLocked = weekLocked;
    }

    @Override
    public String toString() {
        // Joins the name, number, year and lock value with single spaces and ends with a trailing
        // space.
        return this.weekName + ' ' + weekNumber + ' ' + year + " " + weekLocked + " ";
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them, so any change to one
     * order must be made in both. Starts and ends are not read, so they are null after
     * unparcelling.
     */
    private Week(Parcel in){
        this.year = in.readInt();
        this.weekNumber = in.readInt();
        this.weekName = in.readString();
        this.weekLocked = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.weekNumber);
        dest.writeString(this.weekName);
        dest.writeInt(this.weekLocked);
    }

    /**
     * Creator required by Parcelable; createFromParcel delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Week> CREATOR = new Parcelable.Creator<Week>() {
        @Override
        public Week createFromParcel(Parcel in) {
            return new Week(in);
        }

        @Override
        public Week[] newArray(int size) {
            return new Week[size];
        }
    };

    public String[] getEnds() {
        return ends;
    }

    public String[] getStarts() {
        return starts;
    }

    public int getWeekLocked() {
        return weekLocked;
    }

    public String getWeekName() {
        return weekName;
    }

    public int getWeekNumber() {
        return weekNumber;
    }

    public int getYear() {
        return year;
    }

    public void setEnds(String[] ends) {
        this.ends = ends;
    }

    public void setStarts(String[] starts) {
        this.starts = starts;
    }

    public void setWeekLocked(int weekLocked) {
        this.weekLocked = weekLocked;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public void setWeekNumber(int weekNumber) {
        this.weekNumber = weekNumber;
    }

    public void setYear(int year) {
        this.year = year;
    }

}
