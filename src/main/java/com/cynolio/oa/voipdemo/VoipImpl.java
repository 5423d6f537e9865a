/*
 * Implements the VoIP plugin's callbacks. Only view binding does anything: it fills the call
 * screen's ImageView with an avatar. getInstance creates one shared instance on first use and, on
 * every call, copies PersonalInformationActivity.flag into the static imageUrl. onVoipBindView
 * therefore uses whatever flag held at the most recent getInstance call.
 */
package com.cynolio.oa.voipdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.cynolio.oa.R;
import com.cynolio.oa.activity.PersonalInformationActivity;
import com.cynolio.oa.application.OA;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.plugin.voip.CallFinishEntry;
import com.yuntongxun.plugin.voip.IVoipCallBack;

public class VoipImpl implements IVoipCallBack {
    private static final String TAG = VoipImpl.class.getSimpleName();
    private static VoipImpl instance;
    private static String imageUrl;

    public static VoipImpl getInstance() {
        // The copy runs before the null check, so the URL is refreshed even when the instance
        // already exists.
        imageUrl=PersonalInformationActivity.flag;
        if (instance == null) {
            instance = new VoipImpl();
        }
        return instance;
    }

    //事件分发器
    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {

    }

    //云通讯挂断ui回调
    @Override
    public void onCallFinish(CallFinishEntry item) {

    }

    //加载云通讯提供的布局  根据context  和需要显示用户名字符串
    @Override
    public void onVoipBindView(Context context, String phoneNumber, final ImageView imageView) {
        Log.e("TAG", "name == " + phoneNumber.toString());
        // A null or empty URL, or one without "http" in it, falls back to the launcher icon.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("http")){
            // Glide decodes the image as a bitmap, centre-crops it and sizes it to 500x500 pixels
            // before handing it to the target below.
            Glide.with(OA.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .centerCrop()
                    .override(500, 500)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(OA.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }else {
            imageView.setImageResource(R.mipmap.ic_launcher);
        }

    }
}
