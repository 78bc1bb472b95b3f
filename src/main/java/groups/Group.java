package groups;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One staff group as loaded from the "groups" class: its name, description and picture, its
 * members (children and guardians), the staff it is shared with, and the notes about its members.
 * Passed between screens as a Parcelable.
 */
public class Group implements Parcelable {

    private String id;
    private String name;
    private String description;
    private String imageUrl;
    private ArrayList<MemberInterface> members;
    private ArrayList<MemberInterface> shared;
    private ArrayList<NoteMemberItem> notes = new ArrayList<>();

    public Group(String id, String name, String description, String imageUrl,
                 List<? extends MemberInterface> members, List<? extends MemberInterface> shared) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.members = members != null ? new ArrayList<>(members) : new ArrayList<>();
        this.shared = shared != null ? new ArrayList<>(shared) : new ArrayList<>();
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Members and shared staff are the
     * group's own Parcelable member classes.
     */
    protected Group(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        members = new ArrayList<>();
        in.readList(members, Group.class.getClassLoader());
        shared = new ArrayList<>();
        in.readList(shared, Group.class.getClassLoader());
        notes = new ArrayList<>();
        in.readTypedList(notes, NoteMemberItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeList(members);
        dest.writeList(shared);
        dest.writeTypedList(notes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null when the group has no picture.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public List<MemberInterface> getMembers() {
        return members;
    }

    /**
     * The staff the group is shared with, the current user included.
     */
    public List<MemberInterface> getShared() {
        return shared;
    }

    public List<NoteMemberItem> getNotes() {
        return notes;
    }

    public void setNotes(List<NoteMemberItem> notes) {
        this.notes = notes != null ? new ArrayList<>(notes) : new ArrayList<>();
    }
}
