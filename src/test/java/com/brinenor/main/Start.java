package com.brinenor.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowView;

import java.io.FileOutputStream;

// The start (README): opens -Dscreen as -Duid with -Dextras, prints its texts, writes target/SCREEN.png.
public class Start extends ScreensTest {

    public Start() throws Exception {
    }

    @Test
    public void run() throws Exception {
        Intent intent = new Intent();
        for (String extra : System.getProperty("extras", "").split(",")) {
            intent.putExtra(extra.split("=")[0], extra.substring(extra.indexOf('=') + 1));
        }
        String screen = System.getProperty("screen");
        open(Class.forName("com.brinenor.main.activity." + screen).asSubclass(Activity.class), intent, "");
        waitFor(() -> false);
        View root = activity.getWindow().getDecorView();
        System.out.println(ShadowView.innerText(root));
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + screen + ".png"));
    }
}
