/*
 * Robolectric tests that drive the contact book, QR card and app editor screens against a local
 * AppServer, which serves the app's HTTP requests by acting as the JVM's proxy. Each test signs in
 * a user whose nickname comes from the data file, then opens a screen and reads or clicks its
 * lists through names, tap, control and back. waitFor lets background OkHttp replies arrive by
 * sleeping and advancing the paused main looper. Because AppServer's request handler is
 * synchronized, holding its monitor stalls every reply, which the tests use to make loads slow.
 * run is a manual entry point that prints whichever screen the screen and extras properties name.
 */
package com.brinenor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.brinenor.common.CommonAppConfig;
import com.brinenor.common.bean.UserBean;
import com.brinenor.im.bean.ImUserBean;
import com.brinenor.main.activity.*;
import com.google.gson.Gson;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.jpush.im.android.api.JMessageClient;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import stub.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    AppServer server;
    Activity activity;

    @Before
    public void signIn() throws Exception {
        // A fresh server per test, so apps added or deleted in one test do not carry over.
        server = new AppServer("stubs/data.json");
        // -Duid chooses who signs in, defaulting to 1. The nickname is copied from the users table
        // so screens reading the login profile see it.
        String uid = System.getProperty("uid", "1");
        UserBean me = new UserBean();
        me.setUserNiceName(server.find("users", uid).get("user_nicename").getAsString());
        CommonAppConfig.getInstance().setLoginInfo(uid, me);
    }

    @After
    public void stop() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 60 times, about three seconds of real time. Each round sleeps 50ms so
        // network threads run, then advances the main looper 25ms so posted work fires. It returns
        // quietly on timeout, so callers assert afterwards, and waitFor(() -> false) is a full
        // fixed wait.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    void open(Class<? extends Activity> screen, Intent intent, String name) throws InterruptedException {
        // setup runs create, start and resume. The wait checks both list ids the screens use, and
        // an empty name ends it at once because every string contains "".
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> names(R.id.lv_contact).contains(name) || names(R.id.app_grid2).contains(name));
    }

    /**
     * Joins each item's toString with spaces. It gives "" when the screen has no such view, so
     * waits on other screens simply keep polling.
     */
    String names(int list) {
        AdapterView<?> view = activity.findViewById(list);
        String names = "";
        for (int i = 0; view != null && i < view.getCount(); i++) {
            names += view.getItemAtPosition(i) + " ";
        }
        return names.trim();
    }

    /**
     * Fires the list's item click for that position with no row view.
     */
    void tap(int list, int position) {
        ((AbsListView) activity.findViewById(list)).performItemClick(null, position, position);
    }

    /**
     * Builds a new cell from the adapter and clicks its control button. This works because the
     * adapter attaches the click listener in getView.
     */
    void control(int grid, int position) {
        AbsListView view = activity.findViewById(grid);
        view.getAdapter().getView(position, null, view).findViewById(R.id.control).performClick();
    }

    /**
     * Presses the screen's back button and requires that the activity is finishing.
     */
    void back() {
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    // the start (README)
    @Test
    public void run() throws Exception {
        Intent intent = new Intent();
        // -Dextras=a=1,b=x=y gives extras a="1" and b="x=y", because the key stops at the first
        // '='. With no extras, the one empty entry adds an extra named "" with value "".
        for (String extra : System.getProperty("extras", "").split(",")) {
            intent.putExtra(extra.split("=")[0], extra.substring(extra.indexOf('=') + 1));
        }
        // -Dscreen names a class in the activity package, EditAppActivity by default. The empty
        // name skips the first wait, and the fixed wait that follows lets loads finish before the
        // text is printed.
        open(Class.forName("com.brinenor.main.activity." + System.getProperty("screen", "EditAppActivity")).asSubclass(Activity.class), intent, "");
        waitFor(() -> false);
        System.out.println(ShadowView.innerText(activity.getWindow().getDecorView()));
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void contactBookSortsByPinyinAndJumpsToALetter() throws Exception {
        // Holding the server's monitor blocks its synchronized handler, so the friends request
        // cannot be answered while the screen opens.
        synchronized (server) {
            open(ChatBookActivity.class, new Intent(), "");
        }
        View sideBar = activity.findViewById(R.id.sidrbar);
        // On this 320dp-high screen, a y of one tenth of the bar falls in band 2 of 27, the letter
        // C. x=5 lies inside the bar.
        MotionEvent touchC = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() / 10, 0);
        sideBar.dispatchTouchEvent(touchC); // while the friends load
        waitFor(() -> names(R.id.lv_contact).contains("Alice"));
        // Latin names come first, then the Chinese names by pinyin (chen, li, wang, zhang, zhao),
        // then the digit-led name last.
        assertEquals("Alice Bob 陈七 李四 王五 张三 赵六 9号", names(R.id.lv_contact));
        sideBar.dispatchTouchEvent(touchC);
        waitFor(() -> false);
        assertEquals("C", ShadowView.innerText(activity.findViewById(R.id.dialog)));
        // A ListView's text holds only the rows on screen. Starting at C shows the list scrolled
        // to its first C contact, with headers only on each letter's first row.
        assertEquals("C 陈七 L 李四 W 王五 Z 张三", ShadowView.innerText(activity.findViewById(R.id.lv_contact)));
        back();
    }

    @Test
    public void pickedFriendsMakeANewGroupOrJoinAKnownOne() throws Exception {
        // Gson's lenient reading accepts {id:4}, giving an ImUserBean whose id is "4".
        ImUserBean alice = new Gson().fromJson("{id:4}", ImUserBean.class);
        open(ChatBookActivity.class, new Intent().putExtra("list", new ArrayList<>(List.of(alice))), "Alice");
        activity.findViewById(R.id.titleSubmit).performClick(); // no one picked
        assertFalse(activity.isFinishing());
        // On the sorted list these rows are Alice, Bob, 李四, Bob again and 张三. The asserts expect
        // Alice, passed in the list extra, to be refused with a toast, and Bob's second tap to
        // unpick him.
        for (int position : new int[] {0, 1, 3, 1, 5}) {
            tap(R.id.lv_contact, position);
        }
        assertEquals("已添加当前好友", ShadowToast.getTextOfLatestToast());
        assertEquals("李四 张三", ShadowView.innerText(activity.findViewById(R.id.book_chat_check_list)));
        activity.findViewById(R.id.titleSubmit).performClick();
        // The started intent carries the chat's UserBean. Its nickname must be the picked names
        // followed by the group name, joined with 、, and its id a number used below as the group
        // id.
        UserBean chat = (UserBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("user");
        assertEquals("李四、张三、我的群", chat.getUserNiceName());
        assertTrue(activity.isFinishing());
        long group = Long.parseLong(chat.getId());
        // Id -1 names no group, so submitting must leave the screen open, while the group just
        // made must let it finish.
        for (long id : new long[] {-1, group}) {
            open(ChatBookActivity.class, new Intent().putExtra("type", "adapter").putExtra("id", id), "Bob");
            tap(R.id.lv_contact, 1);
            activity.findViewById(R.id.titleSubmit).performClick();
            assertEquals(id == group, activity.isFinishing());
        }
        // Members are ids 3 and 2 from the first submit, then 7 from the second; the -1 attempt
        // added nobody.
        assertEquals(List.of("3", "2", "7"), JMessageClient.getGroupMembers(group));
    }

    @Test
    public void qrCardShowsTheUserAndACodeOfTheirId() throws Exception {
        synchronized (server) { // a slow avatar
            open(EcodeActivity.class, new Intent().putExtra("id", "42").putExtra("name", "我")
                    .putExtra("url", "http://app-server.example/avatar/42"), "");
            // No HTTP reply can arrive while the monitor is held, so this second of main-looper
            // time passes with the avatar still outstanding.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        ImageView code = activity.findViewById(R.id.mine_code);
        waitFor(() -> code.getDrawable() != null);
        assertNotNull(((ImageView) activity.findViewById(R.id.mine_avatar)).getDrawable());
        assertEquals("我", ((TextView) activity.findViewById(R.id.mine_name)).getText());
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int size = qr.getWidth();
        // The centre pixel must be the avatar's colour rather than QR black or white, since the
        // logo is pasted over the middle.
        assertEquals(0xff3f7fcf, qr.getPixel(size / 2, size / 2)); // the avatar
        int[] pixels = new int[size * size];
        qr.getPixels(pixels, 0, size, 0, 0, size, size);
        // The ARGB pixels go through a binarizer to ZXing's reader. The code must still decode,
        // logo and all, to the id with its prefix.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
        assertEquals("ganzhouchain:42", new QRCodeReader().decode(image).getText());
        back();
    }

    @Test
    public void myAppsMoveBetweenTheGridsAndOpenTheirLinks() throws Exception {
        // Returns once Games appears in the second grid, meaning the all-apps list has loaded.
        open(EditAppActivity.class, new Intent(), "Games");
        assertEquals("商城 钱包 新闻", names(R.id.app_grid1));
        // Each tap starts the web screen. getNextStartedActivity hands back started intents in
        // order, and the second URL carries the signed-in uid.
        tap(R.id.app_grid1, 0);
        tap(R.id.app_grid2, 0);
        assertEquals("http://app-server.example/h5/3", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertEquals("http://app-server.example/app_h5/new.html?uid=1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Row 2 of the first grid, 新闻, must move to the second grid. Row 1 must stay after a full
        // wait, and Games, from the second grid, must move into the first.
        control(R.id.app_grid1, 2);
        waitFor(() -> names(R.id.app_grid2).contains("新闻"));
        control(R.id.app_grid1, 1);
        waitFor(() -> false);
        assertEquals("商城 钱包", names(R.id.app_grid1));
        control(R.id.app_grid2, 1);
        waitFor(() -> names(R.id.app_grid1).contains("Games"));
        assertEquals("新闻", names(R.id.app_grid2));
        back();
        // Reopening loads everything from the server again, so the moves must have been saved
        // there.
        open(EditAppActivity.class, new Intent(), "新闻");
        assertEquals("商城 钱包 Games", names(R.id.app_grid1));
    }
}
