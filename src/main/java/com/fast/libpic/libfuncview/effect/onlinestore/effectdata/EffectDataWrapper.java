/*
 * Loads the effect store catalogue once per process and turns it into EffectGroup and EffectItem
 * objects for observers. loadData either parses JSON fetched by EffectDownloader at once or
 * schedules a refresh whose listener later feeds parseJson. The refresh is chosen when the cache
 * path is taken or the text is missing or under 100 characters. parseJson builds every group
 * through buildGroup and buildEffect, which also fix each item's folders under baseDir and create
 * them on disk, then notifies observers. isLoading and isInitialized are the shared flags that
 * stop overlapping loads and repeated parses.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.effectdata;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.fast.libpic.libfuncview.res.MaterialGroupJsonRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class EffectDataWrapper extends Observable {
    private static EffectDataWrapper instance;
    /**
     * Root for all effect folders; buildEffect appends the package name, /effects and the uniqid,
     * e.g. <external>/galleryapp/<package>/effects/<uniqid>/material.
     */
    public static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/galleryapp/";
    /**
     * Filled only by parseJson and emptied again when a parse throws, so readers can see it
     * change.
     */
    private List<EffectGroup> groups = new ArrayList<>();
    /**
     * Set before building starts so later parseJson calls return early; reset by either catch so a
     * retry can parse again.
     */
    private boolean isInitialized;
    /**
     * True from the start of loadData until the JSON is parsed directly or a downloader callback
     * reports success or error.
     */
    private boolean isLoading;

    private EffectDataWrapper() {
        // Observable only notifies while its changed flag is set, and notifyObservers clears it;
        // setting it here lets the one successful parse reach observers.
        setChanged();
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static EffectDataWrapper getInstance() {
        if (instance == null) {
            synchronized (EffectDataWrapper.class) {
                if (instance == null) {
                    instance = new EffectDataWrapper();
                }
            }
        }
        return instance;
    }

    public void loadData(Context context) {
        // A second call while a load is pending returns without starting another downloader.
        if (isLoading) {
            return;
        }
        isLoading = true;
        Log.i("storejson", "EffectDataWrapper getData");
        final EffectDownloader downloader = new EffectDownloader(context);
        // Used by the refresh path: both outcomes clear isLoading, and success parses the
        // delivered JSON first.
        downloader.setDownloadListener(new EffectDownloader.DownloadListener() {
            @Override
            public void onSuccess(String json) {
                Log.i("storejson", "effect jsonDown");
                parseJson(json, context);
                isLoading = false;
            }

            @Override
            public void onError() {
                isLoading = false;
                Log.i("storejson", "effect dataError");
            }
        });
        String strJson = downloader.fetchJson(
                "https://s2.materials.example/Material_library/public/V1/BlurPhoto/getGroupFilters?statue=2");
        if (strJson != null) Log.i("storejson", "EffectDataWrapper getData json length:" + strJson.length());

        // The refresh path runs when loadCache reports true, or when the fetched text is null or
        // shorter than 100 characters; a 40-character reply, for example, is never parsed here.
        if (downloader.loadCache(context,
                "https://s2.materials.example/Material_library/public/V1/BlurPhoto/getGroupFilters?statue=2")
                || (strJson == null || strJson.length() < 100)) {
            //调用缓存更新
            Log.i("storejson", "EffectDataWrapper getJsonFromNet");
            if (downloader.isCacheStale(context,
                    "https://s2.materials.example/Material_library/public/V1/BlurPhoto/getGroupFilters?statue=2")) {
                downloader.saveStatus(
                        "https://s2.materials.example/Material_library/public/V1/BlurPhoto/getGroupFilters?statue=2", 1);
            } else {
                downloader.saveStatus(
                        "https://s2.materials.example/Material_library/public/V1/BlurPhoto/getGroupFilters?statue=2", 0);
            }
            // The last argument is 12 * 3600 * 1000 = 43,200,000; isLoading stays true on this
            // path until a listener callback clears it.
            downloader.scheduleUpdate(context,
                    "https://s2.materials.example/Material_library/public/V1/BlurPhoto/getGroupFilters?statue=2",
                    12 * 3600 * 1000);
        } else {
            Log.i("storejson", "EffectDataWrapper 直接parseJson");
            parseJson(strJson, context);
            isLoading = false;
        }
    }

    private void parseJson(String json, Context context) {
        Log.i("storejson", "EffectDataWrapper parseJson");
        // Invalid JSON leaves isInitialized false and schedules an update with interval 0, so a
        // later valid delivery can still be parsed.
        if (!JSON.isValid(json)) {
            Log.i("storejson", "EffectDataWrapper !JSON.isValid(json)");
            EffectDownloader downloader = new EffectDownloader(context);
            downloader.scheduleUpdate(context,
                    "https://s2.materials.example/Material_library/public/V1/BlurPhoto/getGroupFilters?statue=2", 0);
            return;
        }
        Log.i("storejson", "EffectDataWrapper isInitStart:" + isInitialized);
        // Only the first valid JSON builds groups; any later delivery, from either path in
        // loadData, is ignored.
        if (isInitialized) return;
        isInitialized = true;
        try {
            MaterialGroupJsonRes config = JSON.parseObject(json, MaterialGroupJsonRes.class);
            // A null data list, conf list, material or effect_zip throws NullPointerException
            // somewhere in this loop and is handled below like malformed JSON.
            List<MaterialGroupJsonRes.DataBean> groupBeanList = config.getData();
            for (int i = 0; i < groupBeanList.size(); i++) {
                MaterialGroupJsonRes.DataBean dataBean = groupBeanList.get(i);
                groups.add(buildGroup(context, dataBean));
            }

            // This consumes the changed flag set in the constructor; no argument is passed, so
            // observers read the result through getGroups.
            notifyObservers();
        } catch (JSONException e) {
            //discard partial data so it can be reloaded
            groups.clear();
            isInitialized = false;
        } catch (NullPointerException e) {
            //discard partial data so it can be reloaded
            groups.clear();
            isInitialized = false;
        }
    }

    /**
     * Copies the group's name and icon, then adds each effect that buildEffect accepts; if every
     * effect is rejected the group is still returned, with a null effects list.
     */
    private EffectGroup buildGroup(Context context, MaterialGroupJsonRes.DataBean dataBean) {
        EffectGroup group = new EffectGroup();
        group.setTitle(dataBean.getName());
        group.setIcon(dataBean.getIcon());
        List<MaterialGroupJsonRes.DataBean.ConfBean>
                effects = dataBean.getConf();
        Log.i("storejson", "EffectDataWrapper 通过json加载的所有effect的数量 size:" + effects.size());
        for (int i = 0; i < effects.size(); i++) {
            MaterialGroupJsonRes.DataBean.ConfBean
                    config = effects.get(i);
            EffectItem item = buildEffect(context, config);
            if (item != null) {
                group.addEffect(item);
            }
        }
        return group;
    }

    /**
     * Copies the server fields and derives the item's local paths from the package name and
     * uniqid. It returns null when any of those paths escapes the effects root.
     */
    private EffectItem buildEffect(Context context, MaterialGroupJsonRes.DataBean.ConfBean
            confBean) {
        EffectItem item = new EffectItem();
        item.setUniqid(confBean.getUniqid());
        item.setPosition(confBean.getPosition());
        item.setLocked(confBean.getIs_lock());
        item.setHot(confBean.getIs_hot());
        item.setNew(confBean.getIs_new());
        item.setRecommended(confBean.getIs_rec());
        item.setMobileBanner(confBean.getIs_m_banner());
        item.setHomeBanner(confBean.getIs_h_banner());
        item.setHomeCell(confBean.getIs_h_cell());
        item.setPaid(confBean.getIs_paid());
        item.setSortNum(confBean.getSort_num());
        item.setMinVersion(confBean.getMin_version());
        item.setMaxVersion(confBean.getMax_version());
        item.setUpdateTime(confBean.getUpdate_time());
        item.setGroupId(confBean.getG_id());
        MaterialGroupJsonRes.DataBean.ConfBean.MaterialBean materialBean = confBean.getMaterial();
        item.setOrder(materialBean.getId());
        item.setName(materialBean.getName());
        item.setIcon(materialBean.getIcon());
        item.setImage(materialBean.getImage());
        item.setBanner(materialBean.getBanner());
        item.setEffectZip(materialBean.getEffect_zip());
        item.setDataZip(materialBean.getData_zip());
        item.setDataSize(materialBean.getData_size());
        item.setDataNumber(materialBean.getData_number());
        item.setDesc(materialBean.getDesc());

        String effectsRoot = baseDir + context.getPackageName() + "/effects";
        String effectDir = effectsRoot + "/" +
                confBean.getUniqid();
        String materialDir = effectDir + "/" + "material";
        String zipPath = materialDir + "/" + confBean.getUniqid() + ".zip";
        String desIconDir = effectDir + "/" + "desicons/";
        File rootFile = new File(effectsRoot);
        // Rejects a uniqid that resolves outside effectsRoot, e.g. "../x" canonicalises to
        // .../galleryapp/<package>/x, which does not start with the root plus a separator.
        if (!isInsideDir(rootFile, new File(effectDir))
                || !isInsideDir(rootFile, new File(zipPath))
                || !isInsideDir(rootFile, new File(desIconDir + confBean.getUniqid() + ".zip"))) {
            Log.i("storejson", "EffectDataWrapper invalid uniqid");
            return null;
        }

        item.setEffectDir(effectDir);
        item.setMaterialDir(materialDir);
        item.setZipPath(zipPath);
        item.setDesIconDir(desIconDir);
        // Takes the text after the last dot of effect_zip: "a/f.zip" gives "zip" and an icon path
        // ending in .zip; with no dot, lastIndexOf is -1 and the whole string is compared.
        if (materialBean.getEffect_zip().substring(materialBean.getEffect_zip().lastIndexOf(".")
                + 1).equals("zip")) {
            item.setIconFilePath(desIconDir + item.getUniqid() + ".zip");
        } else {
            item.setIconFilePath(desIconDir + item.getUniqid());
        }

        // Both folders are created while parsing, so a material folder that is still empty is what
        // isDownloaded treats as not downloaded.
        File out = new File(item.getMaterialDir());
        if (!out.exists()) {
            out.mkdirs();
        }
        out = new File(item.getDesIconDir());
        if (!out.exists()) {
            out.mkdirs();
        }
        return item;
    }

    /**
     * Returns the live list itself, which a failed parse clears.
     */
    public List<EffectGroup> getGroups() {
        return groups;
    }

    private static boolean isInsideDir(File base, File child) {
        try {
            // The trailing separator keeps a sibling such as effects2 from matching a root named
            // effects; an IOException counts as outside.
            String basePath = base.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

}
