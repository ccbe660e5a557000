// Stand-in for the Alipay sign-in service (a sign-in service is not rebuilt here): every auth
// ends as if the user cancelled it, resultStatus 6001.
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public String auth(String authInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
