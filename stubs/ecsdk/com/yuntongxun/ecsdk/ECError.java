// Stand-in for the cloud VoIP SDK: an error code and message; 200 is success.
package com.yuntongxun.ecsdk;

public class ECError {

    public static final int SUCCESS = 200;
    /** Codes of this stand-in: bad parameters, no user logged in. */
    public static final int ERROR_PARAMS = 170001;
    public static final int ERROR_NOT_LOGIN = 170002;

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
