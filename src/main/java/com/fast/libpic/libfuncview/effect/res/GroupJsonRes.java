/*
 * Mutable holder for one group entry: a name, display text, an item count and a unique group name,
 * exposed through plain getters and setters.
 */
package com.fast.libpic.libfuncview.effect.res;

public class GroupJsonRes {
    private String name;
    private String showtext;
    /**
     * This is only a stored number; nothing here ties it to the length of any item list.
     */
    private int itemcount;
    private String group_unique_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowtext() {
        return showtext;
    }

    public void setShowtext(String showtext) {
        this.showtext = showtext;
    }

    public int getItemcount() {
        return itemcount;
    }

    public void setItemcount(int itemcount) {
        this.itemcount = itemcount;
    }

    public String getGroup_unique_name() {
        return group_unique_name;
    }

    public void setGroup_unique_name(String group_unique_name) {
        this.group_unique_name = group_unique_name;
    }
}
