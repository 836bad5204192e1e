/*
 * Parcelable image media item that adds no fields of its own. Writing and reading both pass
 * straight through to the StarMediaItemRes parcel code.
 */
package blur.background.squareblur.blurphoto.photochoose.item;

import android.os.Parcel;
import android.os.Parcelable;

import blur.background.squareblur.blurphoto.model.res.StarMediaItemRes;

public class StarImageMediaItem extends StarMediaItemRes implements Parcelable {
    public static final Creator<StarImageMediaItem> CREATOR = new Creator<StarImageMediaItem>() {
        /**
         * @inheritDoc
         */
        @Override
        public StarImageMediaItem createFromParcel(Parcel source) {
            // Rebuilds the item through the private parcel constructor, which reads in the same
            // order the parent writes.
            return new StarImageMediaItem(source);
        }

        /**
         * @inheritDoc
         */
        @Override
        public StarImageMediaItem[] newArray(int size) {
            return new StarImageMediaItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public StarImageMediaItem() {
    }

    private StarImageMediaItem(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }
}
