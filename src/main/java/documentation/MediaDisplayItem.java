/*
 * Holds one viewer entry: the full media URL used for download and playback, the thumbnail URL the
 * viewer loads as its picture, and whether the entry is a video. It is Parcelable so that lists of
 * entries can travel in fragment arguments.
 */
package documentation;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaDisplayItem implements Parcelable {
    private String mediaUrl;
    private String mediaThumbnailUrl;
    private boolean isVideo;

    public MediaDisplayItem(String mediaUrl, String mediaThumbnailUrl, boolean isVideo) {
        this.mediaUrl = mediaUrl;
        this.mediaThumbnailUrl = mediaThumbnailUrl;
        this.isVideo = isVideo;
    }

    @Override
    public String toString() {
        return "MediaDisplayItem{" +
                "mediaUrl='" + mediaUrl + '\'' +
                ", mediaThumbnailUrl='" + mediaThumbnailUrl + '\'' +
                ", isVideo=" + isVideo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(this.mediaUrl);
        dest.writeString(this.mediaThumbnailUrl);
        // The boolean is written as a single byte, 1 or 0, and any nonzero byte reads back as
        // true.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
    }

    protected MediaDisplayItem(Parcel in) {
        this.mediaUrl = in.readString();
        this.mediaThumbnailUrl = in.readString();
        this.isVideo = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; the framework uses it to rebuild single items and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<MediaDisplayItem> CREATOR =
            new Parcelable.Creator<MediaDisplayItem>() {
                @Override
                public MediaDisplayItem createFromParcel(Parcel source) {
                    return new MediaDisplayItem(source);
                }

                @Override
                public MediaDisplayItem[] newArray(int size) {
                    return new MediaDisplayItem[size];
                }
            };

    public String getMediaThumbnailUrl() {
        return mediaThumbnailUrl;

    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
