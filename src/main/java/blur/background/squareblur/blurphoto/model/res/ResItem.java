package blur.background.squareblur.blurphoto.model.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;

/**
 * The one base of the resource items: a name, a label, and an icon found by its FontSource.
 * The names ResourceItem and BaseRes stand for this class, and their IconType and SourceType
 * for FontSource. The icon type and image type stay null until set, and the resources come from
 * the context given to setContext, which must be called before getResources or a RES or ASSERT
 * icon is read.
 */
public class ResItem {

    /**
     * Where a file name points: RES (a resource id), ASSERT (a path in assets), ONLINE (a file
     * on disk, or for FilterResource.getImageBitmap a URL), ONLINENOTDOWNLOAD (a URL of an item
     * not downloaded yet, which the lists load themselves).
     */
    public enum FontSource {
        RES, ASSERT, ONLINE, ONLINENOTDOWNLOAD
    }

    protected Context context;
    private String name;
    private String showText;
    private String iconFileName;
    private FontSource iconType;
    private int iconID;
    private int iconSelectedID;
    private boolean isShowText;
    private int textColor;
    private boolean circle;
    private boolean asyncIcon;

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean getAsyncIcon() {
        return asyncIcon;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public FontSource getIconType() {
        return iconType;
    }

    public void setIconType(FontSource iconType) {
        this.iconType = iconType;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public int getIconSelectedID() {
        return iconSelectedID;
    }

    /**
     * Decodes the icon by its type: the resource iconID for RES, the asset iconFileName for
     * ASSERT, the file iconFileName for ONLINE. Null for any other type or when the decode fails.
     */
    public Bitmap getIconBitmap() {
        return decodeBySource(iconType, iconID, iconFileName);
    }

    /**
     * The decode shared by the icon and FilterResource's image.
     */
    Bitmap decodeBySource(FontSource source, int resId, String fileName) {
        if (source == FontSource.RES) {
            return BitmapFactory.decodeResource(getResources(), resId);
        } else if (source == FontSource.ASSERT) {
            return BitmapUtils.decodeAsset(getResources(), fileName);
        } else if (source == FontSource.ONLINE) {
            return BitmapFactory.decodeFile(fileName);
        }
        return null;
    }
}
