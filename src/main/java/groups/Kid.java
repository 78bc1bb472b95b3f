/*
 * Holds a child's membership data as a MemberInterface and implements Parcelable so Kid objects
 * can travel in intents and bundles. writeToParcel writes id, urId, className, firstName,
 * lastName, school, department and image, then a presence byte and the parents list, and the
 * Parcel constructor reads them back in that same order.
 */
package groups;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseObject;

import java.util.ArrayList;

public class Kid implements MemberInterface, Parcelable {

    private String id, urId;
    private String className;
    private String firstName;
    private String lastName;
    private String school;
    private String department;
    private String image;
    private ArrayList<Parent> parents;
    String role;

    public Kid() {
    }

    public Kid(String id, String className, String firstName, String lastName, String school, String department, String image, ArrayList<Parent> parents, String role) {
        this.id = id;
        this.className = className;
        this.firstName = firstName;
        this.lastName = lastName;
        this.school = school;
        this.department = department;
        this.image = image;
        this.parents = parents;
        this.role = role;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side requires
     * the same change on the other.
     */
    protected Kid(Parcel in) {
        id = in.readString();
        urId = in.readString();
        className = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        school = in.readString();
        department = in.readString();
        image = in.readString();
        // A marker byte of 0x01 means a list follows and 0x00 means parents was null, so null and
        // empty stay distinct.
        if (in.readByte() == 0x01) {
            parents = new ArrayList();
            // Element classes are resolved with ParseObject's class loader.
            in.readList(parents, ParseObject.class.getClassLoader());
        } else {
            parents = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(urId);
        dest.writeString(className);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(school);
        dest.writeString(department);
        dest.writeString(image);
        // Writes the presence byte before the list so the reader knows whether to expect one.
        if (parents == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(parents);
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild Kid objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Kid> CREATOR = new Creator<Kid>() {
        @Override
        public Kid createFromParcel(Parcel in) {
            return new Kid(in);
        }

        @Override
        public Kid[] newArray(int size) {
            return new Kid[size];
        }
    };

    public String getClassName() {
        return className;
    }

    public String getDepartment() {
        return department;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastName() {
        return lastName;
    }

    public ArrayList<Parent> getParents() {
        return parents;
    }

    @Override
    public String getRole() {
        return role;
    }

    public String getSchool() {
        return school;
    }

    public String getUrId() {
        return urId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String url) {
        this.image = url;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setParents(ArrayList<Parent> parents) {
        this.parents = parents;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setUrId(String urId) {
        this.urId = urId;
    }
}
