package com.cynolio.oa.view.XImageView;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 管理图片的位置、缩放和绘制用的采样图
 */
class BitmapManager {
    private final XImageView mView;
    private Bitmap mBitmap;
    //按采样率缩小后用于绘制的图，采样率为1时就是原图
    private Bitmap mShowBitmap;
    private int mSampleSize;
    //图片在控件上的位置
    private final RectF mShowRect = new RectF();
    private float mMinScale, mMaxScale;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ValueAnimator mScaleAnimator;
    //缩放动画上一帧的值
    float mLastAnimatedValue;

    BitmapManager(XImageView view) {
        mView = view;
    }

    void setBitmap(Bitmap bitmap) {
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }
        if (mShowBitmap != null && mShowBitmap != mBitmap) {
            mShowBitmap.recycle();
        }
        mBitmap = bitmap;
        mShowBitmap = null;
        mShowRect.setEmpty();
        mView.invalidate();
    }

    /**
     * 按适应控件的大小居中；最小为此比例，最大为原图两倍（图小时为适应比例的两倍）
     */
    boolean fit(int width, int height) {
        if (mBitmap == null) {
            return false;
        }
        mMinScale = Math.min((float) width / mBitmap.getWidth(), (float) height / mBitmap.getHeight());
        mMaxScale = Math.max(mMinScale, 1f) * 2;
        float w = mBitmap.getWidth() * mMinScale, h = mBitmap.getHeight() * mMinScale;
        mShowRect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        mSampleSize = 0;
        updateSampleSize();
        mView.onImageChanged();
        return true;
    }

    private float getScale() {
        return mShowRect.width() / mBitmap.getWidth();
    }

    void move(int dx, int dy) {
        if (mBitmap == null) {
            return;
        }
        mShowRect.offset(dx, dy);
        limit();
        mView.onImageChanged();
    }

    /**
     * 以(cx, cy)为中心缩放factor倍，限制在最小与最大比例之间
     */
    void scale(int cx, int cy, float factor) {
        if (mBitmap == null) {
            return;
        }
        float scale = getScale();
        factor = Math.max(mMinScale, Math.min(mMaxScale, scale * factor)) / scale;
        mShowRect.set(cx - (cx - mShowRect.left) * factor, cy - (cy - mShowRect.top) * factor,
                cx + (mShowRect.right - cx) * factor, cy + (mShowRect.bottom - cy) * factor);
        limit();
        mView.onImageChanged();
    }

    /**
     * 动画放大一倍，已到最大时还原到最小
     */
    void scaleCenter(int x, int y) {
        if (mBitmap == null) {
            return;
        }
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }
        float scale = getScale();
        float target = scale >= mMaxScale * 0.999f ? mMinScale : Math.min(scale * 2, mMaxScale);
        mLastAnimatedValue = 1f;
        mScaleAnimator = ValueAnimator.ofFloat(1f, target / scale);
        mScaleAnimator.setDuration(300);
        mScaleAnimator.addUpdateListener(new ScaleUpdateListener(this, x, y));
        mScaleAnimator.addListener(new SampleSizeUpdateListener(this));
        mScaleAnimator.start();
    }

    /**
     * 缩小显示时用缩小的采样图绘制，采样率取不大于 1/缩放比 的2的幂
     */
    void updateSampleSize() {
        if (mBitmap == null) {
            return;
        }
        int size = 1;
        while (size * 2 * getScale() <= 1) {
            size *= 2;
        }
        if (size == mSampleSize) {
            return;
        }
        mSampleSize = size;
        if (mShowBitmap != null && mShowBitmap != mBitmap) {
            mShowBitmap.recycle();
        }
        mShowBitmap = size == 1 ? mBitmap : Bitmap.createScaledBitmap(mBitmap,
                Math.max(1, mBitmap.getWidth() / size), Math.max(1, mBitmap.getHeight() / size), true);
        mView.invalidate();
    }

    /**
     * 比控件小的方向居中，比控件大的方向不留空白
     */
    private void limit() {
        mShowRect.offset(offset(mShowRect.left, mShowRect.right, mView.getWidth()),
                offset(mShowRect.top, mShowRect.bottom, mView.getHeight()));
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - start - end) / 2;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    void draw(Canvas canvas) {
        if (mShowBitmap != null) {
            canvas.drawBitmap(mShowBitmap, null, mShowRect, mPaint);
        }
    }

    Rect getRealRect() {
        return mBitmap == null ? new Rect() : new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    }

    Rect getShowRect() {
        Rect rect = new Rect();
        mShowRect.round(rect);
        return rect;
    }

    Rect getVisibleRect(int width, int height) {
        RectF visible = new RectF(0, 0, width, height);
        if (mBitmap == null || !visible.intersect(mShowRect)) {
            return new Rect();
        }
        float scale = getScale();
        return new Rect((int) ((visible.left - mShowRect.left) / scale), (int) ((visible.top - mShowRect.top) / scale),
                (int) ((visible.right - mShowRect.left) / scale), (int) ((visible.bottom - mShowRect.top) / scale));
    }
}
