package com.brinenor.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.view.*;
import android.widget.TextView;

import com.brinenor.common.CommonAppConfig;
import com.brinenor.common.bean.UserBean;

import org.junit.Test;

import java.io.FileOutputStream;

// The start (README): opens -Dscreen as -Duid with -Dextras, prints its texts and writes target/SCREEN.png.
public class Start extends ScreensTest {

    public Start() throws Exception {
        UserBean user = new UserBean();
        user.setUserNiceName(server.find("users", System.getProperty("uid")).get("user_nicename").getAsString());
        CommonAppConfig.getInstance().setLoginInfo(System.getProperty("uid"), user);
    }

    @Test
    public void open() throws Exception {
        Intent intent = new Intent();
        for (String extra : System.getProperty("extras", "").split(",")) {
            intent.putExtra(extra.split("=")[0], extra.substring(extra.indexOf('=') + 1));
        }
        String screen = System.getProperty("screen");
        Activity activity = open(Class.forName("com.brinenor.main.activity." + screen).asSubclass(Activity.class), intent, "");
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            org.robolectric.Shadows.shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + screen + ".png"));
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
