/*
 * Describes one attached picture, addressed by a remote url or a local uri, with optional raw
 * bytes, size, rotation and int flags. getMediaUrl chooses url before uri and toMediaDisplayItem
 * wraps that string, giving null when neither is set. DocumentItem keeps only images whose
 * isRemove is 0 when collecting images that are not removed. The Parcel constructor must read
 * fields in the same order writeToParcel writes them.
 */
package model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import documentation.MediaDisplayItem;

public class Image implements Parcelable {
    /**
     * Android calls this to rebuild images from a parcel; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
    private String id;
    private String url;
    private int height;
    private int width;
    private byte[] srcArr;
    private Uri uri;
    private int isLocal;
    /**
     * DocumentItem.getImagesNotRemoved treats 0 as kept and every other value as removed.
     */
    private int isRemove;
    private int shared;
    private float rotation;

    public Image() {
    }

    public Image(String url, byte[] srcArr) {
        this.url = url;
        this.srcArr = srcArr;
    }

    /**
     * Reads in the same order writeToParcel writes, so both must change together.
     */
    protected Image(Parcel in) {
        id = in.readString();
        url = in.readString();
        srcArr = in.createByteArray();
        uri = in.readParcelable(Uri.class.getClassLoader());
        isLocal = in.readInt();
        isRemove = in.readInt();
        height = in.readInt();
        width = in.readInt();
        shared = in.readInt();
        rotation = in.readFloat();
    }

    /**
     * Returns url when set, otherwise the uri as text, otherwise null.
     */
    public String getMediaUrl() {
        String imageUrl = null;
        if (url != null) imageUrl = url;
        else if (uri != null) imageUrl = uri.toString();
        return imageUrl;
    }

    /**
     * Passes the same media string as both of the first two arguments; returns null when there is
     * neither url nor uri, and DocumentItem.getMediaDisplayItems skips such images.
     */
    public MediaDisplayItem toMediaDisplayItem() {
        MediaDisplayItem item = null;
        if (getMediaUrl() != null) {
            item = new MediaDisplayItem(getMediaUrl(), getMediaUrl(), false);
        }
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeByteArray(srcArr);
        dest.writeParcelable(uri, flags);
        dest.writeInt(isLocal);
        dest.writeInt(isRemove);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(shared);
        dest.writeFloat(rotation);
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public int getIsRemove() {
        return isRemove;
    }

    public float getRotation() {
        return rotation;
    }

    public int getShared() {
        return shared;
    }

    public byte[] getSrcArr() {
        return srcArr;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLocal(int local) {
        isLocal = local;
    }

    public void setIsRemove(int remove) {
        isRemove = remove;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
