/*
 * Stand-in for the AMap SDK (com.amap.api, maps and route search), which no registry serves: a plain
 * replacement with only the members that the app calls.
 */
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Places whose names hold the typed words, from the web service's input tips. */
public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        String url = ServiceRequest.HOST + "/v3/assistant/inputtips?keywords=" + ServiceRequest.encode(query.keyword)
                + "&city=" + ServiceRequest.encode(query.city) + "&citylimit=" + query.cityLimit;
        ServiceRequest.get(url, new ServiceRequest.Callback() {
            @Override
            public void done(JSONObject json, int rCode) {
                List<Tip> tips = new ArrayList<>();
                JSONArray array = json == null ? null : json.optJSONArray("tips");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject t = array.optJSONObject(i);
                    tips.add(new Tip(t.optString("name"), t.optString("district"), t.optString("address"),
                            ServiceRequest.point(t.optString("location"))));
                }
                if (listener != null) {
                    listener.onGetInputtips(tips, rCode);
                }
            }
        });
    }
}
