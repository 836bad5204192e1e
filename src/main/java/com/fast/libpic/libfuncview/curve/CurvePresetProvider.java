package com.fast.libpic.libfuncview.curve;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The curve presets, read from assets/curve/presets.json: a list of objects with a name (also the
 * label) and, per channel ("rgb", "red", "green", "blue"), its points as input, output pairs in
 * 0..255. A channel left out is the straight line. Each preset's filter is built, so its thumbnail
 * can be rendered. The first preset is the straight line (no change), which the list highlights at
 * start.
 */
public class CurvePresetProvider {

    private static final String[] CHANNEL_KEYS = {"rgb", "red", "green", "blue"};

    private final List<ResItem> presets = new ArrayList<>();

    public CurvePresetProvider(Context context) {
        try (InputStream input = context.getAssets().open("curve/presets.json")) {
            JSONArray array = JSON.parseObject(input, JSONArray.class);
            for (int i = 0; i < array.size(); i++) {
                JSONObject preset = array.getJSONObject(i);
                CurveItem item = new CurveItem();
                item.setContext(context);
                item.setName(preset.getString("name"));
                item.setShowText(preset.getString("name"));
                for (int c = 0; c < CHANNEL_KEYS.length; c++) {
                    JSONArray values = preset.getJSONArray(CHANNEL_KEYS[c]);
                    if (values != null) {
                        List<PointF> points = item.getChannels().get(c).getPoints();
                        points.clear();
                        for (int k = 0; k + 1 < values.size(); k += 2) {
                            points.add(new PointF(values.getIntValue(k) / 255f, values.getIntValue(k + 1) / 255f));
                        }
                    }
                }
                item.buildFilter();
                presets.add(item);
            }
        } catch (Exception e) {
            Log.e("CurvePresetProvider", "presets not read", e);
        }
    }

    public List<ResItem> getPresets() {
        return presets;
    }
}
