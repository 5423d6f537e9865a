// Stand-in for the cloud VoIP SDK: the texture-based camera preview view (a plain View here).
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.View;

public class ECCaptureTextureView extends View {

    public ECCaptureTextureView(Context context) {
        super(context);
    }
}
