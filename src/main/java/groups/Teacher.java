package groups;

import android.os.Parcel;

/**
 * A staff member a group is shared with, or who can be added to one; passed between screens as a Parcelable.
 * Its fields and parcel are a Parent's.
 */
public class Teacher extends Parent {

    public Teacher() {
    }

    protected Teacher(Parcel in) {
        super(in);
    }

    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel in) {
            return new Teacher(in);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
}
