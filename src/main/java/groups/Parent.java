package groups;

import android.os.Parcel;

/**
 * A guardian who is a group member, or one of a member child's guardians; passed between screens as a Parcelable.
 * It holds a member's fields (from Kid) without a parents list, and its role is parcelled too.
 */
public class Parent extends Kid {

    public Parent() {
    }

    /**
     * urId is not a parameter here, so it stays null until setUrId is called.
     */
    public Parent(String id, String className, String firstName, String lastName, String school, String department, String image, String role) {
        super(id, className, firstName, lastName, school, department, image, null, role);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: a member's, then the role.
     */
    protected Parent(Parcel in) {
        super(in);
        role = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(role);
    }

    public static final Creator<Parent> CREATOR = new Creator<Parent>() {
        @Override
        public Parent createFromParcel(Parcel in) {
            return new Parent(in);
        }

        @Override
        public Parent[] newArray(int size) {
            return new Parent[size];
        }
    };
}
