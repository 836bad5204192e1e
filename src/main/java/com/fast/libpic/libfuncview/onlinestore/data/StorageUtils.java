package com.fast.libpic.libfuncview.onlinestore.data;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileIOUtils;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectDataWrapper;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;
import com.fast.libpic.libfuncview.res.MaterialGroupJsonRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The store screen's storage: its JSON cache file, <pkg>.onlinestore/<cacheName> on external
 * storage when mounted (else in the files dir), as OnlineStoreLoader reads it.
 */
public class StorageUtils {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Builds the groups of the store JSON as the effect data does; JSON fresh from the server
     * (not fromCache) is first written, as one line, to the cache file. Null when the JSON does
     * not parse.
     */
    public static List<EffectGroup> parseEffectGroups(Context context, String json, String cacheName, boolean fromCache) {
        List<EffectGroup> groups = new ArrayList<>();
        try {
            List<MaterialGroupJsonRes.DataBean> data = JSON.parseObject(json, MaterialGroupJsonRes.class).getData();
            for (int i = 0; i < data.size(); i++) {
                groups.add(EffectDataWrapper.getInstance().buildGroup(context, data.get(i)));
            }
        } catch (RuntimeException e) {
            return null;
        }
        if (!fromCache) {
            String pkg = context.getApplicationContext().getPackageName();
            String dir = (isSdCardMounted() ? Environment.getExternalStorageDirectory().getPath()
                    : context.getFilesDir().getAbsolutePath()) + "/" + pkg + ".onlinestore";
            FileIOUtils.writeFileFromString(dir + "/" + cacheName, json.replace("\n", " "));
        }
        return groups;
    }
}
