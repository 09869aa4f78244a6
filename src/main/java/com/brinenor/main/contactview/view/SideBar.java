/*
 * Vertical index strip of A to Z plus #, drawn in 27 equal bands. A touch maps its y position to a
 * band and shows that letter in the dialog TextView while the finger is down. The letter is also
 * reported to the listener. setTextView and the listener setter must both be called before any
 * touch arrives.
 */
package com.brinenor.main.contactview.view;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.*;
import android.widget.TextView;

public class SideBar extends View {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView mTextDialog;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text height is 70% of a band, and each baseline sits 0.8 of the way down its band. On a
        // 270px bar each band is 10px, the text is 7px and A's baseline is at 8px.
        paint.setTextSize(getHeight() * 0.7f / 27);
        for (int i = 0; i < 27; i++) {
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, getHeight() * (i + 0.8f) / 27, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamping keeps drags above or below the bar on A or #. For example, y=25 on a 270px bar
        // gives index 2, which is C.
        int index = Math.max(0, Math.min(26, (int) (event.getY() / getHeight() * 27)));
        // On release or cancel the dialog is hidden and no letter is reported, but true is still
        // returned so the view keeps receiving the gesture.
        boolean touched = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
        mTextDialog.setText(LETTERS.substring(index, index + 1));
        mTextDialog.setVisibility(touched ? View.VISIBLE : View.INVISIBLE);
        if (touched) {
            listener.onTouchingLetterChanged(LETTERS.substring(index, index + 1));
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
