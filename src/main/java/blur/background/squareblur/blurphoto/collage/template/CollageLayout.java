/*
 * Holds one collage template's settings and its list of cells, as a kind of FilterResource.
 * loadItems fills the cell list lazily: it opens the asset named by assetPath and passes the
 * stream and this layout to CollageXmlParser.parseCollage. setItems can replace the list directly.
 * The remaining members are plain accessors over private fields.
 */
package blur.background.squareblur.blurphoto.collage.template;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.collage.info.CollageItem;
import blur.background.squareblur.blurphoto.collage.info.CollageXmlParser;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.IconKind;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Template Collage class
 */

public class CollageLayout extends FilterResource {

    private int type = 0;

    private int lines = 1;

    private int rows = 0;

    /**
     * Stays null until loadItems or setItems runs; loadItems swaps a null for a new empty list.
     */
    private List<CollageItem> items = null;

    /**
     * Default gap of 12 that getSpacing returns.
     */
    private int spacing = 12;

    private int width = 0;

    private int height = 0;

    private Bitmap preview;

    private boolean loaded = false;

    private IconKind mode = IconKind.ASSERT;

    public int getSpacing() {
        return spacing;
    }

    private String title = "";

    private boolean selected = false;

    private String tag = "";

    private int sortOrder = 1;

    private String name = "";

    private String path = "";

    private int offsetX = 0;

    private int offsetY = 0;

    private int scale = 1;

    private String assetPath = "";

    private boolean visible = true;

    private String description = "";

    public List<CollageItem> loadItems() {
        if (items == null) {
            items = new ArrayList<CollageItem>();
        }
        // Lazily parse the layout definition from assets the first time it is needed
        if (items.size() == 0 && !getAssetPath().equals("")) {
            // Parsing runs only while the list is empty and assetPath is not "". A list already
            // holding cells is returned as is, but an empty one triggers a new parse attempt on
            // each call.
            AssetManager assetManager = getResources().getAssets();
            InputStream inputStream;
            try {
                inputStream = assetManager.open(getAssetPath());
                // Any failure in opening or parsing is swallowed, so the caller gets whatever list
                // exists, possibly empty.
                CollageXmlParser.parseCollage(inputStream, this);
            } catch (Exception e) {
            }
        }
        // Returns the field's own list instance, so changes made by callers show up in this
        // layout.
        return items;
    }

    public int getType() {
        return type;
    }

    /**
     * Passing null makes the next loadItems start again from a fresh empty list.
     */
    public void setItems(List<CollageItem> items) {
        this.items = items;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Overrides FilterResource's name accessor and reads this class's own name field, which
     * defaults to "".
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    private String getAssetPath() {
        return assetPath;
    }

    public boolean isVisible() {
        return visible;
    }

    public Bitmap getPreview() {
        return preview;
    }

}
