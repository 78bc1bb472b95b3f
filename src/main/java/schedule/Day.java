/*
 * Represents one schedule day, keyed by day of week, week of year and year, with four string lists
 * (children, sick, free, unset), a first/last time pair and a closed flag. It is passed between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor must read
 * and write fields in the same order. Each list is preceded by a presence byte so that a null list
 * survives the round trip as null.
 */
package schedule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class Day implements Parcelable {
    /**
     * The four lists start empty, but setters or unparceling can make any of them null, so readers
     * of these fields must allow for null.
     */
    private ArrayList<String> children = new ArrayList<>();
    private ArrayList<String> sick = new ArrayList<>();
    private ArrayList<String> free = new ArrayList<>();
    private ArrayList<String> unset = new ArrayList<>();
    private int weekOfYear;
    private int dayOfWeek;
    private long first;
    private long last;
    private int year;
    /**
     * Only the four-argument constructor, setClosed or unparceling change this from false.
     */
    private boolean closed = false;

    public Day(int dayNumber, int weekNumber, int year) {
        this.dayOfWeek = dayNumber;
        this.weekOfYear = weekNumber;
        this.year = year;
        // The range starts inverted at the opposite long extremes, so first > last until setFirst
        // and setLast give real values.
        this.first = Long.MAX_VALUE;
        this.last = Long.MIN_VALUE;
    }

    public Day(int dayNumber, int weekNumber, int year, boolean closed) {
        this(dayNumber, weekNumber, year);
        this.closed = closed;
    }

    @Override
    public String toString() {
        // Only the children list is printed; sick, free, unset, year and the time range are left
        // out.
        return "Day: " + dayOfWeek + ", week: " + weekOfYear + " : " + Arrays.toString(children.toArray(new String[children.size()]));
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order is week, day, year, first, last, the four flagged lists, then closed; the
        // Parcel constructor reads in exactly this order, so any change must be mirrored there.
        out.writeInt(weekOfYear);
        out.writeInt(dayOfWeek);
        out.writeInt(year);
        out.writeLong(first);
        out.writeLong(last);
        // Marker byte 0 means null and is written alone; marker 1 is followed by the list, e.g.
        // sick == null writes just a single 0 byte for that slot.
        if(children == null) {
            out.writeByte((byte) 0);
        } else {
            out.writeByte((byte) 1);
            out.writeList(children);
        }
        if(sick == null) {
            out.writeByte((byte) 0);
        } else {
            out.writeByte((byte) 1);
            out.writeList(sick);
        }
        if(free == null) {
            out.writeByte((byte) 0);
        } else {
            out.writeByte((byte) 1);
            out.writeList(free);
        }
        if(unset == null) {
            out.writeByte((byte) 0);
        } else {
            out.writeByte((byte) 1);
            out.writeList(unset);
        }
        // The boolean is stored as a byte, 1 for closed and 0 for open.
        out.writeByte((byte) (closed ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR to rebuild Day objects; createFromParcel delegates to
     * the private Parcel constructor.
     */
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
     * Fields are read in the same order writeToParcel wrote them; reading one out of order would
     * shift every value after it.
     */
    private Day(Parcel in) {
        weekOfYear = in.readInt();
        dayOfWeek = in.readInt();
        year = in.readInt();
        first = in.readLong();
        last = in.readLong();

        // Marker 1 gives a new list filled with strings resolved through String's class loader;
        // any other marker leaves the list null, so a list written as null comes back null, not
        // empty.
        if(in.readByte() == 1) {
            children = new ArrayList<>();
            in.readList(children, String.class.getClassLoader());
        } else {
            children = null;
        }
        if(in.readByte() == 1) {
            sick = new ArrayList<>();
            in.readList(sick, String.class.getClassLoader());
        } else {
            sick = null;
        }
        if(in.readByte() == 1) {
            free = new ArrayList<>();
            in.readList(free, String.class.getClassLoader());
        } else {
            free = null;
        }
        if(in.readByte() == 1) {
            unset = new ArrayList<>();
            in.readList(unset, String.class.getClassLoader());
        } else {
            unset = null;
        }
        // Any byte other than 1 reads as not closed.
        closed = in.readByte() == 1;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this day.
     */
    public ArrayList<String> getChildren() {
        return children;
    }

    /**
     * Stores the reference as given; passing null makes the field null, and parceling keeps that
     * null.
     */
    public void setChildren(ArrayList<String> children) {
        this.children = children;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public long getFirst() {
        return first;
    }

    public void setFirst(long first) {
        this.first = first;
    }

    public ArrayList<String> getFree() {
        return free;
    }

    public void setFree(ArrayList<String> free) {
        this.free = free;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public ArrayList<String> getSick() {
        return sick;
    }

    public void setSick(ArrayList<String> sick) {
        this.sick = sick;
    }

    public ArrayList<String> getUnset() {
        return unset;
    }

    public void setUnset(ArrayList<String> unset) {
        this.unset = unset;
    }

    public int getWeekOfYear() {
        return weekOfYear;
    }

    public void setWeekOfYear(int weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    /**
     * Year has no setter; only the constructors and unparceling assign it.
     */
    public int getYear() {
        return year;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
