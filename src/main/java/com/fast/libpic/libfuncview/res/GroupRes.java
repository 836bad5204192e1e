package com.fast.libpic.libfuncview.res;

import android.content.Context;

import blur.background.squareblur.blurphoto.libads.PreferenceUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of resource items, as the bars and the settings screen list them. Its order is
 * the index the settings screen saved under the manager's order key and the group's name (0
 * when none was saved); ONLINE groups were downloaded and live in olFilePath.
 */
public class GroupRes extends ResItem {

    public enum GroupType {
        ASSERT, ONLINE
    }

    private int order;
    private GroupType groupType;
    private String olFilePath;
    private boolean expanded;
    private List<ResItem> list_res = new ArrayList<>();

    public GroupRes(Context context) {
        setContext(context);
    }

    /**
     * Reads the saved order of this group: call it after the name is set.
     */
    public void setOrder(String orderKey) {
        try {
            order = Integer.parseInt(PreferenceUtils.getString(context, orderKey, getName()));
        } catch (NumberFormatException e) {
            order = 0;
        }
    }

    public int getOrder() {
        return order;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public String getOlFilePath() {
        return olFilePath;
    }

    public void setOlFilePath(String olFilePath) {
        this.olFilePath = olFilePath;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void addRes(ResItem res) {
        list_res.add(res);
    }

    public List<ResItem> getList_res() {
        return list_res;
    }
}
