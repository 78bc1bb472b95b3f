/*
 * Parcelable value object for a child record: ids, name variants, full and thumbnail image
 * strings, department and start date. Fields are filled through setters or restored from a Parcel.
 * Parcel reads are positional, so writeToParcel and the Parcel constructor must keep the same
 * field order. The CREATOR field is how Android rebuilds instances from a Parcel.
 */
package milenex;

import android.os.Parcel;
import android.os.Parcelable;

import interfaces.MutableThumbnail;

import java.util.Date;

public class Kid implements Parcelable, MutableThumbnail {

    private String id;
    private String name;
    private String persIdNum;
    private String firstName;
    private String lastName;
    private String owningName;
    private String pic;
    private String thumb;
    private String department;
    private Date startDate;
    private String departmentId;

    public Kid() {
        // no args
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go in the same
     * position in both places.
     */
    protected Kid(Parcel in) {
        id = in.readString();
        name = in.readString();
        persIdNum = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        owningName = in.readString();
        pic = in.readString();
        thumb = in.readString();
        department = in.readString();
        // A leading flag byte tells whether a start date follows: 1 means a millisecond timestamp
        // comes next, any other value means null.
        if(in.readByte() == 1)
            startDate = new Date(in.readLong());
        else
            startDate = null;
        departmentId = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(persIdNum);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(owningName);
        dest.writeString(pic);
        dest.writeString(thumb);
        dest.writeString(department);
        // The date is written as a presence byte plus epoch milliseconds because a null Date has
        // no long value to write.
        if(startDate == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeLong(startDate.getTime());
        }
        dest.writeString(departmentId);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor, and newArray
     * only allocates.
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

    public String getDepartment() {
        return department;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return pic;
    }

    /**
     * Falls back to the full image when no thumbnail is set, so the result is null only when both
     * are null.
     */
    public String getThumbImage() {
        return thumb == null ? pic : thumb;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getNameForOwning() {
        return owningName;
    }

    public String getPersIdNum() {
        return persIdNum;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String pic) {
        this.pic = pic;
    }

    public void setThumbImage(String thumb) {
        this.thumb = thumb;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameForOwning(String owningName) {
        this.owningName = owningName;
    }

    public void setPersIdNum(String persIdNum) {
        this.persIdNum = persIdNum;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

}
