// Stand-in for the cloud VoIP SDK: the local camera preview view (a plain View here).
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.View;

public class ECCaptureView extends View {

    public ECCaptureView(Context context) {
        super(context);
    }
}
