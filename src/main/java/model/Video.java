/*
 * Adds a video URL, duration and size to the Image media model and carries them across Android
 * Parcels. writeToParcel writes the Image fields through super and then the URL, duration and
 * size. The Parcel constructor reads them back in exactly that order, so the two must change
 * together. CREATOR is the factory Android uses to rebuild instances from a Parcel.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import documentation.MediaDisplayItem;

public class Video extends Image {
    /**
     * Required for Parcelable; it routes to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
    private int videoDuration;
    private String videoUrl;
    private int videoSize;

    /**
     * The empty constructor leaves the URL null and the duration and size at 0.
     */
    public Video() {

    }

    public Video(String mediaUrl, byte[] uploadByte, String videoUrl, int videoDuration, int videoSize) {
        super(mediaUrl, uploadByte);
        this.videoUrl = videoUrl;
        this.videoDuration = videoDuration;
        this.videoSize = videoSize;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(this.videoUrl);
        out.writeInt(this.videoDuration);
        out.writeInt(this.videoSize);
    }

    public MediaDisplayItem toMediaDisplayItem() {
        return new MediaDisplayItem(getVideoUrl(), getMediaUrl(), true);
    }

    protected Video(Parcel in) {
        super(in);
        this.videoUrl = in.readString();
        this.videoDuration = in.readInt();
        this.videoSize = in.readInt();
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
