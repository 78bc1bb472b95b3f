/*
 * Describes a tag with a name, a background colour string, a sort order and several int flags, and
 * moves it between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must list fields in the same order, and CREATOR lets the framework call that constructor.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class Tag implements Parcelable {

    private String id, name, bgColor, baseName;
    /**
     * Int flags rather than booleans; type is not taken by the constructor, so it stays 0 until
     * setType or a parcel read sets it.
     */
    private int selected, type, isBase, order;

    public Tag(){ }

    /**
     * Leaves type at 0 and baseName null.
     */
    public Tag(String id, String name, String bgColor, int selected, int isBase, int order) {
        this.id = id;
        this.name = name;
        this.bgColor = bgColor;
        this.selected = selected;
        this.isBase = isBase;
        this.order = order;
    }

    /**
     * Order matters: type and baseName sit between selected and isBase, matching writeToParcel;
     * reading them in any other order would misassign every int and string that follows.
     */
    protected Tag(Parcel in) {
        id = in.readString();
        name = in.readString();
        bgColor = in.readString();
        selected = in.readInt();
        type = in.readInt();
        baseName = in.readString();
        isBase = in.readInt();
        order = in.readInt();
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(bgColor);
        dest.writeInt(selected);
        dest.writeInt(type);
        dest.writeString(baseName);
        dest.writeInt(isBase);
        dest.writeInt(order);
    }

    /**
     * Shows only id and name, e.g. "TAG [id: 7,name: Math]"; colour, flags and order are left out.
     */
    @Override
    public String toString() {
        return "TAG [id: " + id + ",name: " + name +  "]";
    }

    public String getBaseName() {
        return baseName;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getId() {
        return id;
    }

    public int getIsBase() {
        return isBase;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getSelected() {
        return selected;
    }

    public int getType() {
        return type;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBase(int isBase) {
        this.isBase = isBase;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
