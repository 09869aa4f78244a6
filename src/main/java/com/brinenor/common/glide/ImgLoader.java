/*
 * Loads an image URL into an ImageView through Glide, first center-cropping it to the target size
 * and then clipping it to a circle.
 */
package com.brinenor.common.glide;

import android.content.Context;
import android.graphics.*;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.*;

public class ImgLoader {

    public static void displayRounder(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).bitmapTransform(new CenterCrop(context), new BitmapTransformation(context) {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                // The circle's diameter is the smaller target side, so a 200x120 target gives a
                // 120x120 bitmap. The new ARGB_8888 bitmap starts transparent, so the corners
                // outside the circle stay clear.
                int size = Math.min(outWidth, outHeight);
                Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // CLAMP repeats the edge pixels wherever the circle reaches past the source
                // bitmap.
                paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                return result;
            }

            @Override
            public String getId() {
                // Glide 3 builds its cache keys from this id, so every use of this circle
                // transformation shares the same key.
                return "round";
            }
        }).into(imageView);
    }
}
