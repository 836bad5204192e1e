/*
 * Loads the effect store catalogue as JSON, turns it into a list of EffectGroup objects, and tells
 * observers when the list is ready. It is one shared instance. loadData is the entry point: it
 * takes JSON from JsonDownloader's cache, or fetches it in the background. Either way the JSON
 * ends in parseJson, which calls buildGroup, and buildGroup calls buildEffectInfo for each entry.
 * buildEffectInfo works out the local folders for each effect and drops any entry whose paths
 * would fall outside the effects folder. The flags loading and started stop overlapping loads and
 * repeated parsing.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.data;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.fast.libpic.libfuncview.onlinestore.OnlineStoreUtils;
import com.fast.libpic.libfuncview.res.MaterialGroupJsonRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class EffectDataWrapper extends Observable {
    private boolean loading;
    private boolean started;

    private List< EffectGroup > groups = new ArrayList<>();

    private static EffectDataWrapper instance;

    private EffectDataWrapper() {
        // java.util.Observable only delivers notifyObservers while its changed flag is set, so
        // this arms the first notification in parseJson; delivering that notification clears the
        // flag again.
        setChanged();
    }

    /**
     * Uses the app's external files folder, for example "/x/files" becomes "/x/files/". If
     * getExternalFilesDir returns null, it falls back to a "photostudio" folder at the external
     * storage root.
     */
    public static String getStoragePath(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null){
            return externalFilesDir
                    .getAbsolutePath() + "/";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/photostudio/";
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * racing threads from each building one.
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

    /**
     * Copies the server fields into an EffectInfo and derives the local paths from the uniqid.
     * Returns null if any path escapes the effects folder. Reading material or effectZip throws
     * NullPointerException when they are absent, and parseJson catches it.
     */
    private EffectInfo buildEffectInfo(Context context, MaterialGroupJsonRes.DataBean .ConfBean conf) {
        EffectInfo info = new EffectInfo();
        info.setUniqid(conf.getUniqid());
        info.setPosition(conf.getPosition());
        info.setLock(conf.getIs_lock());
        info.setHot(conf.getIs_hot());
        info.setNew(conf.getIs_new());
        info.setRecommend(conf.getIs_rec());
        info.setMainBanner(conf.getIs_m_banner());
        info.setHomeBanner(conf.getIs_h_banner());
        info.setHomeCell(conf.getIs_h_cell());
        info.setPaid(conf.getIs_paid());
        info.setSortNum(conf.getSort_num());
        info.setMinVersion(conf.getMin_version());
        info.setMaxVersion(conf.getMax_version());
        info.setUpdateTime(conf.getUpdate_time());
        info.setGId(conf.getG_id());

        MaterialGroupJsonRes.DataBean .ConfBean .MaterialBean material = conf.getMaterial();

        info.setMaterialId(material.getId());
        info.setName(material.getName());
        info.setIcon(material.getIcon());
        info.setImage(material.getImage());
        info.setBanner(material.getBanner());
        info.setEffectZip(material.getEffect_zip());
        info.setDataZip(material.getData_zip());
        info.setDataSize(material.getData_size());
        info.setDataNumber(material.getData_number());
        info.setDesc(material.getDesc());

        // For uniqid "abc" the paths are <storage><package>/effects/abc, then abc/material, then
        // abc/material/abc.zip, then abc/desicons/.
        String effectsPath = getStoragePath(context) + context.getPackageName() + "/effects";
        String basePath = effectsPath + "/" + conf.getUniqid();
        String materialDir = basePath + "/material";
        String zipPath = materialDir + "/" + conf .getUniqid() + ".zip";
        String iconDir = basePath + "/desicons/";

        info.setBasePath(basePath);
        info.setMaterialDir(materialDir);
        info.setZipPath(zipPath);
        info.setIconDir(iconDir);
        //缩略图zip后缀或者不带后缀的情况
        String iconZip = info.getEffectZip().substring(info.getEffectZip().lastIndexOf(".") + 1);
        if (iconZip.equals("zip")){
            info.setIconPath(iconDir + info.getUniqid() + ".zip");
        }else {
            //定义本地图片路径
            info.setIconPath(iconDir + info.getUniqid());
        }

        File effectsDir = new File(effectsPath);
        // The uniqid comes from the JSON, so a value containing ".." could point outside the
        // effects folder. Such entries are rejected before any folder is created.
        if (!isInsideDir(effectsDir, basePath) || !isInsideDir(effectsDir, zipPath)
                || !isInsideDir(effectsDir, info.getIconPath())) {
            return null;
        }

        File materialSubDir = new File(info.getMaterialDir());
        if (!materialSubDir.exists()) {
            materialSubDir.mkdirs();
        }

        File iconDirFile = new File(info.getIconDir());
        if (!iconDirFile.exists()) {
            iconDirFile.mkdirs();
        }


        return info;
    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator stops a sibling such as
     * "/effects2" from matching "/effects". Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String path) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Entries rejected by buildEffectInfo are skipped, so a group can hold fewer effects than its
     * conf list has. If none are kept, the group's effect list stays null.
     */
    public EffectGroup buildGroup(Context context, MaterialGroupJsonRes.DataBean dataBean) {
        EffectGroup effectGroup = new EffectGroup();
        effectGroup.setGroupName(dataBean.getName());
        effectGroup.setShowText(dataBean.getName());
        effectGroup.setIcon(dataBean.getIcon());
        List< MaterialGroupJsonRes.DataBean.ConfBean > conf = dataBean.getConf();
        Log.i("storejson", "EffectDataWrapper 通过json加载的所有effect的数量 size:" + conf.size());
        for (int i = 0; i < conf.size(); i++) {
            EffectInfo effectInfo = buildEffectInfo(context, conf.get(i));
            if (effectInfo != null) {
                effectGroup.addEffect(effectInfo);
            }
        }

        return effectGroup;
    }

    private void parseJson(String json, final Context context) {
        Log.i("storejson", "EffectDataWrapper parseJson");
        if (!JSON.isValid(json)) {
            Log.i("storejson", "EffectDataWrapper !JSON.isValid(json)");
            // On invalid JSON, no groups are built. It only starts a new background download of
            // the same catalogue URL, with 0 as the expiry argument.
            new JsonDownloader(context).fetchInBackground(context, OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/BlurPhoto/getGroupFilters?statue=2", 0L);
            return;
        }

        Log.i("storejson", "EffectDataWrapper isInitStart:" + started);
        if (started) {
            return;
        }
        // Set before parsing, so valid JSON is parsed at most once per instance; a parse that
        // throws drops its partial groups and clears the flag, so a later load can try again.
        started = true;
        try {
            // A missing data or conf list throws NullPointerException, which the handlers below
            // catch along with JSONException.
            MaterialGroupJsonRes materialGroupJsonRes = JSON.parseObject(json, MaterialGroupJsonRes.class);
            List< MaterialGroupJsonRes.DataBean > data = materialGroupJsonRes.getData();
            for (int i = 0; i < data.size(); i++) {
                EffectGroup group = buildGroup(context, data.get(i));
                groups.add(group);
            }
            notifyObservers();
        } catch (JSONException e) {
            groups.clear();
            started = false;
        } catch (NullPointerException e) {
            groups.clear();
            started = false;
        }
    }

    /**
     * The loading flag is cleared on download error, after a downloaded parse, or after a cached
     * parse, so a call made while one of these is pending returns at once.
     */
    public void loadData(final Context context) {
        if (loading) {
            return;
        }
        loading = true;

        Log.i("storejson", "EffectDataWrapper getData");

        JsonDownloader downloader = new JsonDownloader(context);
        downloader.setDownloadListener(new JsonDownloader.DownloadListener() {
            @Override
            public void onError() {
                loading = false;
                Log.i("storejson", "effect dataError");
            }

            @Override
            public void onSuccess(String json) {
                Log.i("storejson", "effect jsonDown");
                parseJson(json, context);
                loading = false;
            }
        });
        String url = OnlineStoreUtils.getServerUrl() + "/Material_library/public/V1/BlurPhoto/getGroupFilters?statue=2";
        String json = downloader.getJson(url);
        if (json != null) {
            Log.i("storejson", "EffectDataWrapper getData json length:" + json.length());
        }
        // The network is used when the cache has expired, is missing, or is shorter than 100
        // characters. For example, a cached "{}" of length 2 is fetched again.
        if (downloader.isCacheExpired(context, url) || json == null || (json != null && json.length() < 100)) {
            Log.i("storejson", "EffectDataWrapper getJsonFromNet");
            if (downloader.isUpdateRequired(context, url)) {
                downloader.setUpdateStatus(url, 1);
            } else {
                downloader.setUpdateStatus(url, 0);
            }

            // 3600 × 12 × 1000 = 43,200,000 ms, which is twelve hours, passed as the cache
            // lifetime. The result arrives later through onSuccess.
            downloader.fetchInBackground(context, url, 3600 * 12 * 1000L);
        } else {
            Log.i("storejson", "EffectDataWrapper 直接parseJson");
            // Cached JSON is parsed right away on the calling thread, so observers may be notified
            // before loadData returns.
            parseJson(json, context);
            loading = false;
        }
    }

    /**
     * Returns the live list rather than a copy: callers see groups added later and the clear done
     * after a failed parse.
     */
    public List< EffectGroup > getGroups() {
        return groups;
    }
}
