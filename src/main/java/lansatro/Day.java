/*
 * Collects, for one day identified by day of week, week of year and year, four string lists
 * (children, sick, free, unset) and a first/last pair of longs, and moves them through a Parcel.
 * The lists start empty, and the setters replace them by reference. writeToParcel and the private
 * Parcel constructor share a fixed field order, with presence flags for null lists.
 */
package lansatro;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

class Day implements Parcelable {
    private ArrayList<String> children = new ArrayList<>();
    private ArrayList<String> sick = new ArrayList<>();
    private ArrayList<String> free = new ArrayList<>();
    private ArrayList<String> unset = new ArrayList<>();

    public ArrayList<String> getChildren() {
        return children;
    }
    public void setChildren(ArrayList<String> children) {
        this.children = children;
    }
    public ArrayList<String> getSick() {
        return sick;
    }
    public void setSick(ArrayList<String> sick) {
        this.sick = sick;
    }
    public ArrayList<String> getFree() {
        return free;
    }
    public void setFree(ArrayList<String> free) {
        this.free = free;
    }
    ArrayList<String> getUnset() {
        return unset;
    }
    public void setUnset(ArrayList<String> unset) {
        this.unset = unset;
    }

    private int dayOfWeek;

    private int weekOfYear;

    public int getYear() {
        return year;
    }

    private int year;

    private long first;
    private long last;

    /**
     * first starts at Long.MAX_VALUE and last at Long.MIN_VALUE. Until setFirst or setLast is
     * called they hold no real range, and first is greater than last.
     */
    Day(int dow, int wow, int y){
        this.dayOfWeek = dow;
        this.weekOfYear = wow;
        this.year = y;
        this.first = Long.MAX_VALUE;
        this.last = Long.MIN_VALUE;
    }

    public long getFirst() {
        return first;
    }

    public void setFirst(long first) {
        this.first = first;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    int getWeekOfYear() {
        return weekOfYear;
    }

    public void setWeekOfYear(int weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    /**
     * Prints day of week, week number and the children list only. Example: day 2, week 14 and
     * children [a, b] give "Day: 2, week: 14 : [a, b]".
     */
    @Override
    public String toString() {
        String[] kids = new String[children.size()];
        children.toArray(kids);
        String weeks = "Day: "+this.dayOfWeek+", week: "+this.weekOfYear+" : "+ Arrays.toString(kids);
        return weeks;
    }

    /**
     * Reads weekOfYear before dayOfWeek, the reverse of the constructor's argument order, to match
     * writeToParcel; the two methods must stay in step.
     */
    private Day(Parcel in) {
        this.weekOfYear = in.readInt();
        this.dayOfWeek = in.readInt();
        this.year = in.readInt();
        first = in.readLong();
        last = in.readLong();
        // A 0x01 flag means the list follows; 0x00 restores null, unlike a newly built Day, whose
        // lists start empty.
        if (in.readByte() == 0x01) {
            children = new ArrayList<>();
            in.readList(children, String.class.getClassLoader());
        } else {
            children = null;
        }
        if (in.readByte() == 0x01) {
            sick = new ArrayList<>();
            in.readList(sick, String.class.getClassLoader());
        } else {
            sick = null;
        }
        if (in.readByte() == 0x01) {
            free = new ArrayList<>();
            in.readList(free, String.class.getClassLoader());
        } else {
            free = null;
        }
        if (in.readByte() == 0x01) {
            unset = new ArrayList<>();
            in.readList(unset, String.class.getClassLoader());
        } else {
            unset = null;
        }
    }



    public static final Creator<Day> CREATOR = new Creator<Day>() {
        @Override
        public Day createFromParcel(Parcel in) {
            return new Day(in);
        }

        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }
    };


    /**
     * Writes the three ints, then first and last, then each list behind a 0x00 or 0x01 presence
     * byte; the Parcel constructor must read in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.weekOfYear);
        dest.writeInt(this.dayOfWeek);
        dest.writeInt(this.year);
        dest.writeLong(this.first);
        dest.writeLong(this.last);
        if (children == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(children);
        }
        if (sick == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sick);
        }
        if (free == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(free);
        }
        if (unset == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(unset);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
