package app.background.res;

/**
 * Read-only holder. Nothing shown assigns its fields, so they keep null and 0 defaults.
 */
public class StoreItem {
    private String name;
    private String url;
    private int count;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
