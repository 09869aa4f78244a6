/*
 * Posts a uid and appid form to the app server's appapi endpoint, with the service named in the
 * query string. OkHttp sends it on a background thread. Only when the JSON reply has code 0 is it
 * parsed by Gson into the given class, and the caller's Message is then sent with what=1.
 */
package com.brinenor.main.http;

import android.os.Message;

import com.brinenor.main.bean.*;
import com.google.gson.*;

import java.io.IOException;

import okhttp3.*;

public class API {

    public static void getMyApp(Message msg, String uid) {
        post(msg, "App.getMyApp", uid, "", MyAppBean.class);
    }

    public static void getAllApp(Message msg, String uid) {
        post(msg, "App.getAllApp", uid, "", AppAllBean.class);
    }

    public static void getAppDel(Message msg, String uid, String appId) {
        post(msg, "App.delApp", uid, appId, MyAppBean.class);
    }

    public static void getAppAdd(Message msg, String uid, String appId) {
        post(msg, "App.addApp", uid, appId, MyAppBean.class);
    }

    /**
     * msg needs a target Handler. It is sent at most once, from OkHttp's thread, and not at all on
     * a network failure or a nonzero code.
     */
    private static void post(final Message msg, String service, String uid, String appId, final Class<?> type) {
        Request request = new Request.Builder()
                .url("http://app-server.example/appapi/?service=" + service)
                .post(new FormBody.Builder().add("uid", uid).add("appid", appId).build())
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body. The same text is then checked for its top-level
                // code and parsed into type, so the class chosen by each service method decides
                // the result shape.
                String data = response.body().string();
                if (JsonParser.parseString(data).getAsJsonObject().get("code").getAsInt() == 0) {
                    msg.what = 1;
                    msg.obj = new Gson().fromJson(data, type);
                    msg.sendToTarget();
                }
            }
        });
    }
}
