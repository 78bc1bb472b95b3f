/*
 * Parcelable record of a box item: id, display name, date and a quantity status. Equality and hash
 * use the id alone, so an item with a changed name, date or status still matches in list lookups
 * such as contains and indexOf. Parceling writes and reads the four fields in one fixed order,
 * with the Date sent as a Serializable.
 */
package box;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class BoxItem implements Parcelable {
    private String id;
    private String itemName;
    private Date date;
    private int status;

    public BoxItem() {}

    public BoxItem(String id, String itemName, Date date, int status){
        this.id = id;
        this.itemName = itemName;
        this.date = date;
        this.status = status;
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, name, date, status.
     */
    protected BoxItem(Parcel in) {
        id = in.readString();
        itemName = in.readString();
        date = (Date) in.readSerializable();
        status = in.readInt();
    }

    public static final Creator<BoxItem> CREATOR = new Creator<BoxItem>() {
        @Override
        public BoxItem createFromParcel(Parcel in) {
            return new BoxItem(in);
        }

        @Override
        public BoxItem[] newArray(int size) {
            return new BoxItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(id);
        dest.writeString(itemName);
        dest.writeSerializable(date);
        dest.writeInt(status);
    }

    public int hashCode() {
        // Hashes only the id, matching equals; both builders accept a null id.
        return new HashCodeBuilder(29, 43).append(id).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any cast.
        if (!(obj instanceof BoxItem)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        BoxItem rhs = (BoxItem) obj;
        return new EqualsBuilder().append(this.id, rhs.getId()).isEquals();
    }

    @Override
    public String toString() {
        return "BoxItem [id: " + id +",itemName: " + itemName  + "status:" + status + "]";
    }

    public Date getDate() {
        return date;
    }
    public String getId() {
        return id;
    }
    public String getItemName(){ return itemName; }
    public int getStatus() {
        return status;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
