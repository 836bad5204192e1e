/*
 * Parcelable record of a media item: path, subtitle, favorite flag, artist, album, thumbnail path,
 * duration, url, width, height and a checked flag. Getters and setters read and write single
 * fields. writeToParcel and the Parcel constructor carry all eleven fields, so an item can pass
 * through an Intent or Bundle, and CREATOR rebuilds it on the other side.
 */
package blur.background.squareblur.blurphoto.model.res;

import android.os.Parcel;
import android.os.Parcelable;

public class StarMediaItemRes implements Parcelable {
    protected String path;
    /**
     * subtitle and checked have no accessors here; they only keep their defaults or the values
     * read from a Parcel, and they travel with every parcel.
     */
    private String subtitle;
    private boolean favorite;
    private String artist;
    private String album;
    private String thumbnailPath;
    private long duration;
    private String url = null;
    private int width;
    private int height;
    private boolean checked = false;

    /**
     * Open only to subclasses and this package; every field starts as null, 0 or false, except
     * url, which is set to null explicitly.
     */
    protected StarMediaItemRes(){

    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    /**
     * Height is readable only from subclasses and this package, and width has no getter at all.
     */
    protected int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * createFromParcel always builds the base class, so a subclass sent through this CREATOR comes
     * back as a plain StarMediaItemRes.
     */
    public static final Creator<StarMediaItemRes> CREATOR = new Creator<StarMediaItemRes>() {
        @Override
        public StarMediaItemRes createFromParcel(Parcel in) {
            return new StarMediaItemRes(in);
        }

        @Override
        public StarMediaItemRes[] newArray(int size) {
            return new StarMediaItemRes[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly, so a new field
     * must go in at the same position in both. Booleans are written as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.subtitle);
        dest.writeByte((byte) (this.favorite ? 1 : 0));
        dest.writeString(this.artist);
        dest.writeString(this.album);
        dest.writeString(this.thumbnailPath);
        dest.writeLong(this.duration);
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }

    /**
     * Reads fields in the order writeToParcel wrote them; any nonzero byte reads back as true.
     */
    protected StarMediaItemRes(Parcel in) {
        this.path = in.readString();
        this.subtitle = in.readString();
        this.favorite = in.readByte() != 0;
        this.artist = in.readString();
        this.album = in.readString();
        this.thumbnailPath = in.readString();
        this.duration = in.readLong();
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.checked = in.readByte() != 0;
    }
}
