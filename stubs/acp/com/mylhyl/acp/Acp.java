// Stand-in for the runtime-permission helper library (com.mylhyl.acp): checks the permissions
// asked for and answers at once, onGranted when all are held, else onDenied with the missing ones.
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {

    private final Context mContext;

    private Acp(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    /**
     * Never asks the user; the real Acp shows the system permission dialog for the missing ones.
     */
    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
