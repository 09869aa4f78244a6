// Empty stand-in for the support library's FragmentActivity (not served), which Glide 3.7.0 names.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
