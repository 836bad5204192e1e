/*
 * Loads an image path into an ImageView with Glide using the application context, so the request
 * is not tied to an activity's lifecycle. Both overloads center-crop the image, load at high
 * priority, skip the fade animation and cache both the original and the transformed data on disk.
 * The second overload also shows a drawable resource while the image loads and when the load
 * fails.
 */
package blur.background.squareblur.blurphoto.stickerbar;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.application.PhotoEditorApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {
    public static void loadLocalImage(
            String path,
            ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> builder = Glide
                .with(PhotoEditorApplication.getAppContext())
                .load(path);

        builder.apply(options);
        builder.into(imageView);
    }

    public static void loadLocalImage(
            String path,
            ImageView imageView,
            int placeHolder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeHolder)
                .error(placeHolder)
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> builder = Glide
                .with(PhotoEditorApplication.getAppContext())
                .load(path);

        builder.apply(options);
        builder.into(imageView);
    }

}
