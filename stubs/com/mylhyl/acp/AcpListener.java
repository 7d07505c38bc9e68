// Stand-in for the Acp library's AcpListener: told whether the permissions asked for are granted.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    void onGranted();

    /** permissions: those not granted. */
    void onDenied(List<String> permissions);
}
