/*
 * Pairs a display name and an int icon with a ModuleEnum value, and can be passed between Android
 * components as a Parcelable. The enum travels as its constant name and is rebuilt with valueOf.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class Module implements Parcelable  {

    private String name;
    private int icon;
    private ModuleEnum mod;


    public Module(String name, int icon, ModuleEnum mod) {
        this.name = name;
        this.icon = icon;
        this.mod = mod;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(icon);
        // mod must be non-null here, because name() is called on it.
        dest.writeString(mod.name());
    }

    public static final Creator<Module> CREATOR = new Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel in) {
            return new Module(in);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };

    /**
     * Reads name, icon and the enum name in writeToParcel's order.
     */
    public Module(Parcel in) {
        name = in.readString();
        icon = in.readInt();
        // valueOf throws IllegalArgumentException when the string matches no ModuleEnum constant.
        mod = ModuleEnum.valueOf(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIcon() {
        return icon;
    }

    public ModuleEnum getMod() {
        return mod;
    }

    public String getName() {
        return name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setMod(ModuleEnum mod) {
        this.mod = mod;
    }

    public void setName(String name) {
        this.name = name;
    }
}
