/*
 * Shows the user's avatar, name and a QR code for the "id" extra, with the avatar drawn into the
 * code as a logo. initView shows the avatar through ImgLoader and also starts returnBitMap, which
 * downloads the same URL on a worker thread. That thread scales the image to 400×400, stores it in
 * bitmap and signals mHandler. The handler then draws the code on the main thread with that image.
 */
package com.brinenor.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinenor.common.activity.AbsActivity;
import com.brinenor.common.glide.ImgLoader;
import com.brinenor.main.R;
import com.brinenor.main.zxing.encode.CodeCreator;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class EcodeActivity extends AbsActivity {

    private ImageView avatar;
    private ImageView code;
    private TextView name;

    private ImageView back;

    /**
     * Written by the download thread before it signals the handler; it stays null if the download
     * or decode failed.
     */
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ecode;
    }

    @Override
    protected void main() {
        initView();

    }

    /**
     * 初始化IMAGE
     */
    private void initView() {
        avatar = findViewById(R.id.mine_avatar);
        code = findViewById(R.id.mine_code);
        name = findViewById(R.id.mine_name);
        back = findViewById(R.id.btn_back);
        ImgLoader.displayRounder(mContext,getIntent().getStringExtra("url"),avatar);
        name.setText(getIntent().getStringExtra("name"));
        returnBitMap(getIntent().getStringExtra("url"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * 初始化二维码
     */
    private Handler mHandler = new Handler() {

        // Message 1 arrives once the download attempt is over. With no downloaded avatar, the
        // plain logobg image becomes the logo; otherwise the avatar is merged onto it.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {

                    Bitmap background = BitmapFactory.decodeResource(getResources(), R.mipmap.logobg, null);
                    // The payload is a fixed prefix followed by the "id" extra; any exception
                    // leaves the code image empty.
                    code.setImageBitmap(CodeCreator.createCode("ganzhouchain:"+getIntent().getStringExtra("id"), bitmap == null ? background : CodeCreator.modifyLogo(background, bitmap)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Scales each axis on its own, so aspect ratio is not kept: a 200×100 image to 400×400 uses
     * factors 2.0 and 4.0 and comes out 400×400.
     */
    public Bitmap getNewBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // 获得图片的宽高.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Log.e("宽高",width +"," +height);
        // 得到新的图片.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
    }
    /**
     * Returns the field as it stands when the thread starts, not the downloaded image; the result
     * reaches the screen through mHandler.
     */
    public Bitmap returnBitMap(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                URL myFileUrl = null;
                try {
                    // A malformed URL leaves myFileUrl null; openConnection then throws, and the
                    // catch below takes it.
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    try (InputStream is = conn.getInputStream()) {
                        // If the data cannot be decoded, decodeStream returns null, getNewBitmap
                        // then throws, and bitmap keeps its old value.
                        bitmap = getNewBitmap(BitmapFactory.decodeStream(is), 400, 400);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after both try blocks, so the code is drawn even when the download fails.
                mHandler.sendEmptyMessage(1);
            }
        }).start();
        return bitmap;
    }
}
