/*
 * Holds one week's year, number and name, four string arrays and an optional StateWeek lock state,
 * and can be passed through a Parcel. The state accessors treat a null StateWeek as a FREE week
 * with no state, except getDayStates, which reads it directly. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them.
 */
package schedule;

import android.os.Parcel;
import android.os.Parcelable;

import enums.LockedState;

import java.util.List;

import model.StateWeek;

public class Week implements Parcelable {

    /**
     * Set by neither regular constructor; it only travels through the Parcel.
     */
    String name;
    private int year;
    private int weekNumber;
    private String weekName;
    private String[] starts;
    private String[] ends;
    private String[] pickup;
    private String[] url;
    private StateWeek weekLocked;

    Week(int year, int weekNumber, String weekName, String[] starts, String[] ends, String[] pickup, String[] url, StateWeek weekLocked) {
        this.year = year;
        this.weekNumber = weekNumber;
        this.weekName = weekName;
        this.starts = starts;
        this.ends = ends;
        this.pickup = pickup;
        this.url = url;
        this.weekLocked = weekLocked;
    }

    /**
     * Leaves the four arrays null; writeStringArray accepts null and createStringArray restores it
     * as null.
     */
    Week(int year, int weekNumber, String weekName, StateWeek weekLocked) {
        this.year = year;
        this.weekNumber = weekNumber;
        this.weekName = weekName;
        this.weekLocked = weekLocked;
    }

    public boolean hasState() {
        // A null weekLocked means no state, so false is returned instead of throwing.
        return weekLocked != null ? weekLocked.getHasState() : false;
    }

    public LockedState getWeekState() {
        return weekLocked != null ? weekLocked.getState() : LockedState.FREE;
    }

    public boolean hasDayStates() {
        return weekLocked != null ? weekLocked.getHasStateDays() : false;
    }

    public List<LockedState> getDayStates() {
        // Unlike the accessors above, this needs a non-null weekLocked; hasDayStates returns false
        // in that case, so checking it first avoids a NullPointerException.
        return weekLocked.getDaysState();
    }
    
    @Override
    public String toString() {
        // Joins the fields with single spaces and ends with a trailing space; a null weekLocked
        // prints as "null".
        return weekName + " " + weekNumber + " " + year + " " + weekLocked + " ";
    }

    /**
     * A Parcel carries no field names, so this must read the same types in the same order as
     * writeToParcel; adding a field means changing both.
     */
    protected Week(Parcel in) {
        name = in.readString();
        year = in.readInt();
        weekNumber = in.readInt();
        weekName = in.readString();
        starts = in.createStringArray();
        ends = in.createStringArray();
        pickup = in.createStringArray();
        url = in.createStringArray();
        // The StateWeek class loader is passed so the nested Parcelable can be rebuilt.
        weekLocked = in.readParcelable(StateWeek.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(year);
        dest.writeInt(weekNumber);
        dest.writeString(weekName);
        dest.writeStringArray(starts);
        dest.writeStringArray(ends);
        dest.writeStringArray(pickup);
        dest.writeStringArray(url);
        dest.writeParcelable(weekLocked, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this by the CREATOR name when it rebuilds Week objects from a Parcel.
     */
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

    public String[] getEnds() {
        // Returns the array itself, so changes a caller makes to its elements reach this Week.
        return ends;
    }

    public String[] getPickup() {
        return pickup;
    }

    public String[] getStarts() {
        return starts;
    }

    public String[] getUrl() {
        return url;
    }

    public StateWeek getWeekLocked() {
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

    public void setPickup(String[] pickup) {
        this.pickup = pickup;
    }

    public void setStarts(String[] starts) {
        this.starts = starts;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }

    public void setWeekLocked(StateWeek weekLocked) {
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
