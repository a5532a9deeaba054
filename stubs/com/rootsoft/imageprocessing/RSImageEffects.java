// Stand-in for the rootsoft image processing library: only Watermark (text drawn on a copy).
package com.rootsoft.imageprocessing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RSImageEffects {
    public Bitmap Watermark(Bitmap src, String text, float x, float y, int color, int alpha, int size, boolean underline) {
        Bitmap copy = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setAlpha(alpha);
        p.setTextSize(size);
        p.setUnderlineText(underline);
        new Canvas(copy).drawText(text, x, y, p);
        return copy;
    }
}
