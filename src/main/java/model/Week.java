/*
 * Holds a week number, a weekLocked value, a year and a lock string, and lets Android pass them
 * between components as a Parcelable. writeToParcel writes the three ints and then the string, and
 * the Parcel constructor reads them back in that same order, so the two must change together. The
 * three-argument constructor leaves lockWeekStr null.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class Week implements Parcelable {
    private int weekNumber;
    private int weekLocked;
    private int year;
    private String lockWeekStr;

    /**
     * Reads in exactly the order writeToParcel writes: weekNumber, weekLocked, year, lockWeekStr.
     * Any mismatch would shift values into the wrong fields.
     */
    protected Week(Parcel in) {
        weekNumber = in.readInt();
        weekLocked = in.readInt();
        year  = in.readInt();
        lockWeekStr = in.readString();
    }

   public  Week(){

   }

    public Week(int weekNumber, int weekLocked, int year) {
        this.weekNumber = weekNumber;
        this.weekLocked = weekLocked;
        this.year = year;
    }

    public static final Creator<Week> CREATOR = new Creator<Week>() {
        @Override
        public Week createFromParcel(Parcel in) {
            return new Week(in);
        }

        @Override
        public Week[] newArray(int size) {
            return new Week[size];
        }
    };


    @Override
    public String toString() {

        // The order here is number, year, then weekLocked, which differs from the field order, and
        // lockWeekStr is left out.
        return " " + weekNumber + " " + year + " " + weekLocked + " ";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weekNumber);
        dest.writeInt(weekLocked);
        dest.writeInt(year);
        // lockWeekStr may be null, for example after the three-argument constructor, and Parcel
        // writes and restores a null string.
        dest.writeString(lockWeekStr);
    }

    public String getLockWeekStr() {
        return lockWeekStr;
    }

    public void setLockWeekStr(String lockWeekStr) {
        this.lockWeekStr = lockWeekStr;
    }

    public int getWeekLocked() {
        return weekLocked;
    }

    public void setWeekLocked(int weekLocked) {
        this.weekLocked = weekLocked;
    }

    public int getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(int weekNumber) {
        this.weekNumber = weekNumber;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
