package groups;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A staff member a group is shared with, or who can be added to one; passed between screens as a Parcelable.
 */
public class Teacher implements MemberInterface, Parcelable {

    private String id, urId;
    private String className;
    private String firstName;
    private String lastName;
    private String school;
    private String department;
    private String image;
    private String role;

    public Teacher() {
    }

    /**
     * urId is not a parameter here, so it stays null until setUrId is called.
     */
    public Teacher(String id, String className, String firstName, String lastName, String school, String department, String image, String role) {
        this.id = id;
        this.className = className;
        this.firstName = firstName;
        this.lastName = lastName;
        this.school = school;
        this.department = department;
        this.image = image;
        this.role = role;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Teacher(Parcel in) {
        id = in.readString();
        urId = in.readString();
        className = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        school = in.readString();
        department = in.readString();
        image = in.readString();
        role = in.readString();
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
        dest.writeString(role);
    }

    @Override
    public int describeContents() {
        return 0;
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
