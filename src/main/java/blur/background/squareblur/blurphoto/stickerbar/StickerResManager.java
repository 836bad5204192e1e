/*
 * Keeps one shared list of sticker groups for the sticker bar: a built-in asset group made at
 * construction, followed by groups fetched from a server. getInstance builds the single instance
 * under a class lock. getOnlineRes posts an encrypted form request through OkHttp. The reply is
 * handled on a background thread, where setupOnlineRes turns it into group and item objects,
 * appends them to resList and notifies observers. Observers such as the group adapter read resList
 * directly once notified, and a later getOnlineRes with groups already loaded only sends the
 * notification again.
 */
package blur.background.squareblur.blurphoto.stickerbar;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fast.libpic.libfuncview.onlinestore.OnlineStoreUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StickerResManager extends Observable {
    private static final String TAG = "StickerManagerT";

    private static StickerResManager mInstance = null;

    private String resUrl = OnlineStoreUtils.getServerUrl() + "/Material_library/public/V2/App/getGroupStickers";

    /**
     * resList is what the bar shows: the built-in group first, then online groups appended.
     * onlineResList holds only the fetched groups, so they can be dropped from resList as a block
     * when parsing fails.
     */
    public List<StickerSelectGroupRes> resList = new ArrayList<>();
    public List<StickerSelectGroupRes> onlineResList = new ArrayList<>();

    private StickerResManager() {
        // Built-in group of 50 items with asset paths sticker/emoji/1.png through
        // sticker/emoji/50.png; 1.png doubles as the group icon.
        resList.add(getStickerSelectGroupRes("emoji", "emoji", 50));
    }

    private JSONObject getRequestJson(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("statue", 2);
        jsonObject.put("county", 1);
        jsonObject.put("package", "com.example.stickerapp");

        return jsonObject;
    }

    /**
     * The request JSON is RSA-encrypted with the embedded public key and sent as the single form
     * field "data". If encryption throws, the trace is printed and the body is built with no
     * fields, and the request is still sent.
     */
    private RequestBody getRequestBody() {
        JSONObject jsonObject = getRequestJson();

        FormBody.Builder builder = new FormBody.Builder();
        try {
            builder.add("data", RsaUtils.encrypt(jsonObject.toString(),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAto4URLiN/OkTVcD1XNF8\nZ7Guj0TP6ZhsWb3qr9ycv6ZG4ZUI/781SmzKqJLYlb2xAXJj+6wqkiqwLWE/VYlI\n+42G3o466iZt2KCfu/ce+OAeJYbAcFUzkZFGnH+VorZ63YMWx6SHIpJHKYsFdCcg\nwcbPlXkOL37/f9VrzcD1DJAMPAFn7kMRWbWKqCzQskJzi3KyJmcnydbuP8bvXs4/\nYSKqTg0kH12aWZbeNVTGhNli7raOONeN4LTYcgaihER1Rkp0a1gb86bfoco2c3IA\njPp8D9NMeR8t7IRoy70Fhn9H2oJZ3o6RSMCiaSNokK+XYyxTUbdZfxwdy8l9P2CB\n1QIDAQAB"));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return builder.build();
    }

    /**
     * The lock lets only the first caller create the instance, even when several threads arrive at
     * once; initData runs right after construction and currently does nothing.
     */
    public static StickerResManager getInstance() {
        synchronized (StickerResManager.class){
            if(mInstance == null){
                mInstance = new StickerResManager();
                mInstance.initData();
            }
        }
        return mInstance;
    }

    public void initData(){

    }


    /**
     * For path "emoji" and length 3 this gives items item1..item3, each with icon and resource
     * path both set to sticker/emoji/i.png, so one asset serves as both.
     */
    private StickerSelectGroupRes getStickerSelectGroupRes(String groupName, String path, int length) {
        StickerSelectGroupRes res = new StickerSelectGroupRes();
        res.setName(groupName);
        res.setIconPath("sticker/" + path + "/" + "1.png");

        for (int i = 1; i <= length; i++) {
            StickerSelectItemRes itemRes = getStickerSelectItemRes("item" + i, "sticker/" + path + "/" + i + ".png",
                    "sticker/" + path + "/" + i + ".png");
            res.itemResList.add(itemRes);
        }
        return res;
    }

    private StickerSelectItemRes getStickerSelectItemRes(String name, String iconPath, String path) {
        StickerSelectItemRes itemRes = new StickerSelectItemRes();
        itemRes.setName(name);
        itemRes.setIconPath(iconPath);
        itemRes.setResPath(path);
        return itemRes;
    }

    private boolean requestInProgress = false;

    /**
     * Three outcomes: groups already loaded are re-announced at once, a request in flight makes
     * the call a no-op, otherwise a new request is started.
     */
    public void getOnlineRes(){
        if(onlineResList.size() > 0){
            setChanged();
            notifyObservers();
            return;
        }

        // Callers arriving while a request is pending get no notification of their own; they rely
        // on the one sent when that request's groups are added.
        if(requestInProgress){
            return;
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder().url(resUrl).post(getRequestBody()).build();
        Call call = client.newCall(request);

        // Set before enqueue, so a second call made before the callback runs sees the pending
        // request.
        requestInProgress = true;

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the flag is cleared so a later call can retry; observers are not
                // notified.
                requestInProgress = false;
                Log.d(TAG, "onFailure: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "onResponse: ");
                try {
                    // This callback runs on an OkHttp worker thread, so setupOnlineRes and
                    // notifyObservers also run off the main thread; observers must hand UI work
                    // back to their own thread.
                    String json = response.body().string();
                    Log.d(TAG, "onResponse: " + json);

                    setupOnlineRes(json);
                } finally {
                    // Cleared only once the list is filled, so a call in between does not fetch
                    // and add the groups a second time.
                    requestInProgress = false;
                }
            }
        });
    }

    private void setupOnlineRes(String json) {
        // Cleared first, so groups are rebuilt from this reply alone.
        onlineResList.clear();

        try {
            StickerResJson stickerResJson = JSON.parseObject(json, StickerResJson.class);
            List<StickerResJson.DataBean> dataBeanList = stickerResJson.getData();

            // A reply without data leaves the online list empty and sends no notification.
            if(null == dataBeanList){
                return;
            }

            for (StickerResJson.DataBean dataBean : dataBeanList) {

                List<StickerResJson.DataBean.ConfBean> curList = dataBean.getConf();

                // Each conf entry becomes one group holding data_number items.
                for (StickerResJson.DataBean.ConfBean conf : curList) {

                    StickerResJson.DataBean.ConfBean.MaterialBean material = conf.getMaterial();

                    StickerSelectGroupRes res = new StickerSelectGroupRes();
                    res.setName(material.getName());
                    res.setIconPath(material.getIcon());
                    res.setOnlineRes(true);
                    res.setSort(conf.getSort_num());

                    int dataNum = material.getData_number();
                    // With thumbs prefix "t/" and data_number 3, items are named Name0..Name2,
                    // have icons t/1.png to t/3.png and online indexes 1 to 3, and all share the
                    // group's zip.
                    for (int i = 0; i < dataNum; i++) {
                        StickerSelectItemOnlineRes itemRes = new StickerSelectItemOnlineRes();
                        itemRes.setName(material.getName() + i);
                        itemRes.setGroupName(material.getName());
                        itemRes.setIconPath(material.getThumbs() + (i + 1) + ".png");
                        itemRes.setZipUri(material.getData_zip());
                        itemRes.setOnlineIndex(i + 1);

                        res.itemResList.add(itemRes);
                    }

                    onlineResList.add(res);
                }
            }

            // Online groups go after the built-in group in the order the server sent them; the
            // stored sort value is not applied here.
            for (StickerSelectGroupRes res : onlineResList) {
                resList.add(res);
            }

            setChanged();
            notifyObservers();
        }catch (Exception ex){
            ex.printStackTrace();
            // Any exception removes online groups already added, leaving resList as it was before
            // the reply, and no notification is sent.
            resList.removeAll(onlineResList);
            onlineResList.clear();
        }
    }
}
