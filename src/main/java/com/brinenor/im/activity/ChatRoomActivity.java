/*
 * Opens the chat screen for a user, handing the UserBean over as the Serializable "user" extra,
 * where callers and tests read it back.
 */
package com.brinenor.im.activity;

import android.app.Activity;
import android.content.*;

import com.brinenor.common.bean.UserBean;

public class ChatRoomActivity extends Activity {

    public static void forward(Context context, UserBean userBean, boolean following, boolean blocking, boolean group) {
        context.startActivity(new Intent(context, ChatRoomActivity.class).putExtra("user", userBean));
    }
}
