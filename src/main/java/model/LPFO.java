/*
 * Holds a name, a number and a selection flag, and can be passed between Android components as a
 * Parcelable. The Parcel constructor reads name, num and selected in the same order writeToParcel
 * writes them.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class LPFO implements Parcelable  {

    private String name;
    private int num;
    private int selected;

    public LPFO(String name, int num, int selected) {
        this.name = name;
        this.num = num;
        this.selected = selected;
    }

    public LPFO() {

    }

    /**
     * Must mirror writeToParcel's order: a string, then two ints.
     */
    protected LPFO(Parcel in) {
        name = in.readString();
        num = in.readInt();
        selected = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeInt(num);
        parcel.writeInt(selected);
    }

    /**
     * Android looks this field up by name to rebuild LPFO objects from a parcel.
     */
    public static final Creator<LPFO> CREATOR = new Creator<LPFO>() {
        @Override
        public LPFO createFromParcel(Parcel in) {
            return new LPFO(in);
        }

        @Override
        public LPFO[] newArray(int size) {
            return new LPFO[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Shows only selected and name; num is left out of the text.
        return "LPFO [selected: "+selected+",name: " + name + "]";
    }
}
