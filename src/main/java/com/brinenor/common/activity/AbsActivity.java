/*
 * Base screen that inflates the subclass's layout, sets mContext and then calls main(), so
 * subclass code in main() may use both.
 */
package com.brinenor.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class AbsActivity extends Activity {

    protected Context mContext;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        main();
    }

    protected void main() {
    }
}
