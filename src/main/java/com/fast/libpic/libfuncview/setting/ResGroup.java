/*
 * Tab entry that extends ResItem with its own ResManagerInterface, so a group's name, label and
 * resource manager travel together.
 */
package com.fast.libpic.libfuncview.setting;

import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.res.ResManagerInterface;

/**
 * 属于ResGroup的Item
 */
public class ResGroup extends ResItem {
    private ResManagerInterface resManager;

    public ResManagerInterface getResManager() {
        return resManager;
    }

    public void setResManager(ResManagerInterface mgr) {
        resManager = mgr;
    }
}
