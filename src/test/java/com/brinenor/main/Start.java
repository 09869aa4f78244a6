package com.brinenor.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinenor.common.CommonAppConfig;
import com.brinenor.common.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.AppServer;

/**
 * The start (README): opens -Dscreen under Robolectric against the stand-in server, signed in as
 * -Duid, with the string extras -Dextras=key=value,...; prints the texts shown, writes target/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void open() throws Exception {
        AppServer server = new AppServer("stubs/data.json");
        server.useAsProxy();
        UserBean user = new UserBean();
        user.setUserNiceName(server.user(System.getProperty("uid")).get("user_nicename").getAsString());
        CommonAppConfig.getInstance().setLoginInfo(System.getProperty("uid"), user);
        Intent intent = new Intent();
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        String screen = System.getProperty("screen");
        Activity activity = Robolectric.buildActivity(Class.forName("com.brinenor.main.activity." + screen)
                .asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/" + screen + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
