package app.background.res;

/**
 * A background pack's info.json: name, url (the shown text) and count (the scale type), filled
 * by fastjson through the setters.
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

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
