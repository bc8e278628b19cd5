// Stand-in for the UC game SDK (sign-in and billing), which no registry serves: it logs what it
// gets, and pay answers unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.param.SDKParams;

public class UCGameSdk {
    private static final UCGameSdk sSdk = new UCGameSdk();

    public static UCGameSdk defaultSdk() { return sSdk; }

    public void pay(Activity activity, SDKParams params)
    {
        Log.i("UCGameSdk", "pay (unpaid): " + params);
    }

    public void submitRoleData(Activity activity, SDKParams params)
    {
        Log.i("UCGameSdk", "submitRoleData: " + params);
    }
}
