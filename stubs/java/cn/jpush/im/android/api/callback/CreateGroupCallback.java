// Stand-in for the JMessage IM SDK's CreateGroupCallback (the SDK can't be had here).
package cn.jpush.im.android.api.callback;

public abstract class CreateGroupCallback {

    public abstract void gotResult(int responseCode, String responseMessage, long groupId);
}
