// Stand-in for the runtime-permission helper library (com.mylhyl.acp): the answer to a request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
