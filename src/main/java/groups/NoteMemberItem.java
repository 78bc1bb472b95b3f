package groups;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group member together with the group's note about that member. The id and class name say
 * which member row ("_User" or "kids") the note belongs to.
 */
public class NoteMemberItem implements Parcelable, MemberInterface {

    private String id;
    private String className;
    private String name;
    private String imageUrl;
    private String note;

    public NoteMemberItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected NoteMemberItem(Parcel in) {
        id = in.readString();
        className = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(className);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoteMemberItem> CREATOR = new Creator<NoteMemberItem>() {
        @Override
        public NoteMemberItem createFromParcel(Parcel in) {
            return new NoteMemberItem(in);
        }

        @Override
        public NoteMemberItem[] newArray(int size) {
            return new NoteMemberItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    // MemberInterface: the grid shows the name and picture; the rest is not known for a note row.
    @Override
    public String getFirstName() {
        return name;
    }

    @Override
    public String getLastName() {
        return null;
    }

    @Override
    public String getImage() {
        return imageUrl;
    }

    @Override
    public String getDepartment() {
        return null;
    }

    @Override
    public String getRole() {
        return null;
    }

    @Override
    public String getSchool() {
        return null;
    }

    @Override
    public String getUrId() {
        return null;
    }

    /**
     * Null when no note has been written about the member.
     */
    public String getNote() {
        return note;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
