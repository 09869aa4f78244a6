package com.brinenor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.brinenor.common.CommonAppConfig;
import com.brinenor.common.bean.UserBean;
import com.brinenor.im.bean.ImUserBean;
import com.brinenor.main.activity.*;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.jpush.im.android.api.JMessageClient;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import stub.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    final AppServer server = new AppServer("stubs/data.json");

    public ScreensTest() throws Exception {
        UserBean me = new UserBean();
        me.setUserNiceName("我");
        CommonAppConfig.getInstance().setLoginInfo("1", me);
    }

    @After
    public void stop() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    // opens a screen and waits until a list or the lower grid shows the name
    static Activity open(Class<? extends Activity> screen, Intent intent, String name) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> names(activity, R.id.lv_contact).contains(name) || names(activity, R.id.app_grid2).contains(name));
        return activity;
    }

    static String names(Activity activity, int list) {
        AdapterView<?> view = activity.findViewById(list);
        String names = "";
        for (int i = 0; view != null && i < view.getCount(); i++) {
            names += view.getItemAtPosition(i) + " ";
        }
        return names.trim();
    }

    static View row(Activity activity, int list, int position, int child) {
        AbsListView view = activity.findViewById(list);
        return view.getAdapter().getView(position, null, view).findViewById(child);
    }

    @Test
    public void contactBookSortsFriendsByPinyinJumpsToALetterAndGoesBack() throws Exception {
        Activity activity = open(ChatBookActivity.class, new Intent(), "Alice");
        assertEquals("Alice Bob 陈七 李四 Lily 王五 张三 赵六 9号", names(activity, R.id.lv_contact));
        assertEquals("L", ((TextView) row(activity, R.id.lv_contact, 3, R.id.catalog)).getText());
        View sideBar = activity.findViewById(R.id.sidrbar);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() / 10, 0));
        waitFor(() -> false);
        TextView dialog = activity.findViewById(R.id.dialog);
        assertTrue(dialog.isShown() && dialog.getText().toString().equals("C"));
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_contact)).getFirstVisiblePosition());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 0, 0));
        assertFalse(dialog.isShown());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapsPickFriendsOutsideTheGroupAndSubmitCreatesAGroupOfThem() throws Exception {
        createGroup();
    }

    private long createGroup() throws Exception {
        ImUserBean alice = new ImUserBean();
        alice.setId("4");
        Activity activity = open(ChatBookActivity.class, new Intent().putExtra("list", new ArrayList<>(List.of(alice))), "Alice");
        for (int position : new int[] {0, 1, 3, 1, 6}) {
            ((ListView) activity.findViewById(R.id.lv_contact)).performItemClick(null, position, position);
        }
        assertEquals("已添加当前好友", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", ((TextView) ((ViewGroup) activity.findViewById(R.id.book_chat_check_list)).getChildAt(1).findViewById(R.id.name)).getText());
        activity.findViewById(R.id.titleSubmit).performClick();
        UserBean chat = (UserBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("user");
        assertEquals("李四、张三、我的群", chat.getUserNiceName());
        assertEquals(List.of("3", "2"), JMessageClient.getGroupMembers(Long.parseLong(chat.getId())));
        assertTrue(activity.isFinishing());
        return Long.parseLong(chat.getId());
    }

    @Test
    public void submitOfTypeAdapterAddsThePickedToAKnownGroupOnly() throws Exception {
        long group = createGroup();
        for (long id : new long[] {-1, group}) {
            Activity activity = open(ChatBookActivity.class, new Intent().putExtra("type", "adapter").putExtra("id", id), "Bob");
            ((ListView) activity.findViewById(R.id.lv_contact)).performItemClick(null, 1, 1);
            activity.findViewById(R.id.titleSubmit).performClick();
            assertEquals(id == group, activity.isFinishing());
        }
        assertEquals(List.of("3", "2", "7"), JMessageClient.getGroupMembers(group));
    }

    @Test
    public void qrCardShowsTheUserAndACodeOfTheirIdAndGoesBack() throws Exception {
        for (String id : List.of("1", "42")) {
            Activity activity = open(EcodeActivity.class, new Intent().putExtra("id", id).putExtra("name", "我")
                    .putExtra("url", "http://app-server.example/u/" + id + ".png"), "");
            assertEquals("我", ((TextView) activity.findViewById(R.id.mine_name)).getText());
            waitFor(() -> ((ImageView) activity.findViewById(R.id.mine_code)).getDrawable() != null);
            assertNotNull(((ImageView) activity.findViewById(R.id.mine_avatar)).getDrawable());
            Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mine_code)).getDrawable()).getBitmap();
            int[] pixels = new int[qr.getWidth() * qr.getHeight()];
            qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
            LuminanceSource code = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
            assertEquals("ganzhouchain:" + id, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(code))).getText());
            activity.findViewById(R.id.btn_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void editAppsShowsMineAboveTheRestOpensLinksAndGoesBack() throws Exception {
        Activity activity = open(EditAppActivity.class, new Intent(), "Games");
        assertEquals("商城 钱包 客服 新闻 天气", names(activity, R.id.app_grid1));
        ((GridView) activity.findViewById(R.id.app_grid1)).performItemClick(null, 0, 0);
        ((GridView) activity.findViewById(R.id.app_grid2)).performItemClick(null, 0, 0);
        Intent games = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.brinenor.common.activity.WebViewActivity", games.getComponent().getClassName());
        assertEquals("http://app-server.example/h5/5", games.getStringExtra("url"));
        assertEquals("http://app-server.example/app_h5/new.html?uid=1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertEquals(List.of(1, 3), EditAppActivity.getAddaListThanbList(List.of(1, 2, 3), List.of(2, 4)));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removingMovesMyAppDownButNoDefaultApp() throws Exception {
        Activity activity = open(EditAppActivity.class, new Intent(), "Games");
        row(activity, R.id.app_grid1, 3, R.id.control).performClick();
        waitFor(() -> names(activity, R.id.app_grid2).contains("新闻"));
        row(activity, R.id.app_grid1, 1, R.id.control).performClick();
        row(activity, R.id.app_grid1, 0, R.id.control).performClick();
        waitFor(() -> false);
        assertEquals("商城 钱包 客服 天气", names(activity, R.id.app_grid1));
        assertEquals("新闻 Games", names(open(EditAppActivity.class, new Intent(), "新闻"), R.id.app_grid2));
    }

    @Test
    public void addingMovesTheAppUp() throws Exception {
        Activity activity = open(EditAppActivity.class, new Intent(), "Games");
        row(activity, R.id.app_grid2, 0, R.id.control).performClick();
        waitFor(() -> names(activity, R.id.app_grid1).contains("Games"));
        assertEquals("商城 钱包 客服 新闻 天气 Games", names(activity, R.id.app_grid1));
        assertEquals("", names(activity, R.id.app_grid2));
    }
}
