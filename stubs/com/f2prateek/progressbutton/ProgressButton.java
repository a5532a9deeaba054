// Stand-in for the f2prateek ProgressButton view: a CompoundButton drawing a circle with a progress
// arc (progress out of max) inside innerSize, with pinned/unpinned/shadow drawables; defaults from R.
package com.f2prateek.progressbutton;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public class ProgressButton extends CompoundButton {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private int innerSize;
    private Drawable pinnedDrawable, unpinnedDrawable, shadowDrawable;

    /**
     * Only a Context constructor, so the colours, inner size and drawables always start from the R
     * defaults; the library's view also has AttributeSet constructors that read these from layout
     * XML attributes.
     */
    public ProgressButton(Context context) {
        super(context);
        Resources res = context.getResources();
        circlePaint.setColor(res.getColor(R.color.progress_default_circle_color, null));
        progressPaint.setColor(res.getColor(R.color.progress_default_progress_color, null));
        innerSize = res.getDimensionPixelSize(R.dimen.progress_inner_size);
        pinnedDrawable = res.getDrawable(R.drawable.pin_progress_pinned, null);
        unpinnedDrawable = res.getDrawable(R.drawable.pin_progress_unpinned, null);
        shadowDrawable = res.getDrawable(R.drawable.pin_progress_shadow, null);
        setClickable(true);
        setFocusable(true);
    }

    public int getCircleColor() { return circlePaint.getColor(); }
    public void setCircleColor(int c) { circlePaint.setColor(c); invalidate(); }
    public int getProgressColor() { return progressPaint.getColor(); }
    public void setProgressColor(int c) { progressPaint.setColor(c); invalidate(); }
    public int getInnerSize() { return innerSize; }
    public void setInnerSize(int s) { innerSize = s; invalidate(); }
    public int getMax() { return max; }

    public void setMax(int m) { max = m; invalidate(); }

    public int getProgress() { return progress; }

    public void setProgress(int p) { progress = p; invalidate(); }

    public void setPinnedDrawable(Drawable d) { pinnedDrawable = d; invalidate(); }
    public void setUnpinnedDrawable(Drawable d) { unpinnedDrawable = d; invalidate(); }
    public void setShadowDrawable(Drawable d) { shadowDrawable = d; invalidate(); }
    public Drawable getPinnedDrawable() { return pinnedDrawable; }
    public Drawable getUnpinnedDrawable() { return unpinnedDrawable; }
    public Drawable getShadowDrawable() { return shadowDrawable; }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(innerSize, Math.min(getWidth(), getHeight()));
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        rect.set(left, top, left + size, top + size);
        drawIn(canvas, shadowDrawable);
        canvas.drawArc(rect, 0, 360, true, circlePaint);
        canvas.drawArc(rect, -90, 360f * progress / max, true, progressPaint);
        drawIn(canvas, isChecked() ? pinnedDrawable : unpinnedDrawable);
    }

    private void drawIn(Canvas canvas, Drawable d) {
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
    }
}
