/*
 * Builds a small icon button for the call screen from the layout layout_voip_small_icon_button,
 * with an image and a caption below it. XML attributes of the VoipButton styleable supply a normal
 * and a pressed drawable and a tip. A touch listener on the image swaps in the pressed drawable
 * and dims the caption while a finger is down, then restores both on release or cancel. Enabling,
 * checking and click handling are passed on to the inner image and text views rather than kept on
 * the frame.
 */
package com.yuntongxun.plugin.voip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class VoipSmallIconButton extends FrameLayout {

    private final static String TAG = "RongXin.VoipSmallIconButton";

    private ImageView mImageView ;
    private TextView mTextView ;
    private Drawable mRes ;
    private Drawable mResPress ;

    /**
     * Returning false lets the ImageView's own touch handling still run, so a click listener set
     * through setOnClickListener still fires after this visual feedback.
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    mImageView.setImageDrawable(mResPress);
                    mTextView.setTextColor(0xCCFFFFFF);
                }
                break ;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:{
                    mImageView.setImageDrawable(mRes);
                    mTextView.setTextColor(0xFFFFFFFF);

                }

                default:break ;
            }
            return false;
        }
    };
    public VoipSmallIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_voip_small_icon_button, this);
        // -1 marks "no resource id": the caption is filled only when iconTip is a resource
        // reference, while a literal tip string only becomes the image's content description.
        int tipRes = -1 ;
        String tip = null ;
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VoipButton, 0, 0);
        if(array != null) {
            try {
                mRes = array.getDrawable(R.styleable.VoipButton_iconRes);
                mResPress = array.getDrawable(R.styleable.VoipButton_iconResPressed);
                tip = array.getString(R.styleable.VoipButton_iconTip);
                tipRes = array.getResourceId(R.styleable.VoipButton_iconTip, -1);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            } finally {
                // The typed array is recycled in finally, so it is released even when reading an
                // attribute throws.
                array.recycle();
            }
            mImageView = (ImageView)findViewById(R.id.small_icon_button);
            if(mImageView != null) {
                mImageView.setImageDrawable(mRes);
                mImageView.setOnTouchListener(mOnTouchListener);
                mImageView.setContentDescription(tip);
            }

            mTextView = (TextView)findViewById(R.id.small_icon_text);
            if(tipRes != -1 && mTextView != null) {
                mTextView.setText(getResources().getString(tipRes));
            }
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only the child views are enabled or disabled; the frame's own enabled state is left as
        // it was.
        mImageView.setEnabled(enable);
        mTextView.setEnabled(enable);
    }

    /**
     * Checked shows the pressed drawable and unchecked the normal one; the caption colour is not
     * changed here.
     */
    public void setChecked(boolean check) {
        if(check) {
            mImageView.setImageDrawable(mResPress);
        } else {
            mImageView.setImageDrawable(mRes);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mImageView.setOnClickListener(l);
    }
}
