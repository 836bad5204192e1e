package com.fast.libpic.libfuncview.res;

import java.util.List;

/**
 * A source of resource groups for the settings screen: the groups, the prefs file their order is
 * saved in, and the folder its downloaded groups live in.
 */
public interface ResManagerInterface {
    String getOrderKey();

    List<GroupRes> getResGroupList();

    String getOnlineResPath();
}
