/*
 * Resource item that describes a mask: a path, a title, hardness, softness, opacity, an offset and
 * a selection flag. Hardness and softness start at 0.5, opacity at 0.7 and offset at 0. Only path,
 * title and selected have setters; the other values can only be read.
 */
package blur.background.squareblur.blurphoto.model.res;

public class MaskRes extends ResItem {

    private String path;
    private String title;

    //硬度
    private float hardness = 0.5f;
    //柔和度
    private float softness = 0.5f;
    //不透明度
    private float opacity = 0.7f;
    //是否选中
    private boolean selected = false;


    private float offset = 0;

    public float getHardness() {
        return hardness;
    }

    public float getSoftness() {
        return softness;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public float getOffset() {
        return offset;
    }

    public float getOpacity() {
        return opacity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
