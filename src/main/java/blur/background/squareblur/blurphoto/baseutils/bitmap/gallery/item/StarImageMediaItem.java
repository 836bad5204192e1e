package blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import blur.background.squareblur.blurphoto.model.res.StarMediaItemRes;

/**
 * Image entity class.
 */

public class StarImageMediaItem extends StarMediaItemRes implements Parcelable {

	/**
	 * The MediaStore _id as a string: the key of the selection counts and the last segment of
	 * getContentUri. It is not parcelled.
	 */
	protected String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * True for a grid tile that stands for the camera rather than a photo: an item without a file
	 * path. The media scan skips rows without a file, so none of its items is a camera tile.
	 */
	public boolean isCameraItem() {
		return path == null;
	}

	/**
	 * Appends id as the last path segment of the external images content URI.
	 */
	public Uri getContentUri() {
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				id);
	}

	// Parcelable implementation

	public static final Parcelable.Creator<StarImageMediaItem> CREATOR = new Parcelable.Creator<StarImageMediaItem>()
	{
		public StarImageMediaItem createFromParcel(Parcel source)
		{
			return new StarImageMediaItem(source);
		}
		
		public StarImageMediaItem[] newArray(int size)
		{
			return new StarImageMediaItem[size];
		}
	};
	
	public StarImageMediaItem() {}

	/**
	 * All parceled fields belong to StarMediaItemRes. This class adds none, so reading and writing
	 * both go through the superclass and must stay in step.
	 */
	protected StarImageMediaItem(Parcel in) {
		super(in);
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }

}
