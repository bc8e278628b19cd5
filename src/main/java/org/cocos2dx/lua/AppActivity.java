/*
 * Keeps the created activity and one MyMainHandler in statics set by onCreate, so code without a
 * reference, such as the local push, can reach a context and the handler. Both getters return null
 * until onCreate has run.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SDKParams;

import com.garrilix.rg.MyMainHandler;

/**
 * The game's activity; scripts and pay callbacks post to its one MyMainHandler.
 */
public class AppActivity extends Activity {
    private static AppActivity sActivity;
    private static MyMainHandler sMainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sActivity = this;
        // Built in onCreate on the main thread; the tests check that it runs on the main looper.
        sMainHandler = new MyMainHandler();
    }

    public static AppActivity getActivity() { return sActivity; }

    public static Context getContext() { return sActivity; }

    public static MyMainHandler getMainHandler() { return sMainHandler; }

    public void submitRoleData(SDKParams params)
    {
        UCGameSdk.defaultSdk().submitRoleData(this, params);
    }

    public void onPressBackKey()
    {
        finish();
    }
}
