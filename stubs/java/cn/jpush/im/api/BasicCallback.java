// Stand-in for the JMessage IM SDK's BasicCallback (the SDK can't be had here).
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
