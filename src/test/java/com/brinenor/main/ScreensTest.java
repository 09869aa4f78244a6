package com.brinenor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.brinenor.common.CommonAppConfig;
import com.brinenor.common.bean.UserBean;
import com.brinenor.main.activity.ChatBookActivity;
import com.brinenor.main.contactview.view.ContactSortModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stub.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private AppServer server;

    @Before
    public void signIn() throws Exception {
        server = new AppServer("stubs/data.json");
        server.useAsProxy();
        UserBean me = new UserBean();
        me.setUserNiceName("我");
        CommonAppConfig.getInstance().setLoginInfo("1", me);
    }

    @After
    public void stop() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void contactBookListsFriendsByPinyin() throws Exception {
        ChatBookActivity activity = Robolectric.buildActivity(ChatBookActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_contact);
        waitFor(() -> list.getAdapter() != null);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((ContactSortModel) list.getAdapter().getItem(i)).getName()).append(' ');
        }
        assertEquals("Alice Bob 陈七 李四 Lily 王五 张三 赵六 9号 ", names.toString());
    }
}
