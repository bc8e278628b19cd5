/*
 * Routes messages posted to this Handler to Android and SDK actions: scheduling a local push,
 * asking the media scanner to index a file, showing an Alipay result, submitting UC role data,
 * starting a UC payment and forwarding a back-key press. handleMessage first pulls out a
 * JSONObject payload for low codes, then switches on msg.what, and each case reads the payload
 * type its sender must attach. The Activity and Context come from AppActivity's static accessors.
 */
package com.garrilix.rg;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SDKParams;

import java.io.File;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class MyMainHandler extends Handler {
    public static final int MH_MSG_ALIPAY_FLAG = 1001;
    public static final int MH_MSG_UCPAY_FLAG = 1002;
    /**
     * Codes 10 to 14 sit below MH_MSG_JSON_OBJ_END, while 1001 and 1002 sit above it and carry a
     * Map or a String instead.
     */
    public static final int MH_MSG_SCANNER_SCAN_FILE = 10;
    public static final int MH_MSG_WHAT_OPT_LOCAL_PUSH = 11;
    public static final int MH_MSG_UC_LOGIN = 12;
    public static final int MH_MSG_UC_SUBMIT_ROLE_DATA = 13;
    public static final int MH_MSG_PRESS_BACK_KEY = 14;

    // Messages below this value carry a JSONObject payload
    private static final int MH_MSG_JSON_OBJ_END = 1000;
    @Override
    public void handleMessage(Message msg)
    {
        JSONObject jsonObj = null;
        // jsonObj stays null when obj is not a JSONObject; cases 10, 11 and 13 dereference it, so
        // their senders must attach one.
        if (msg.what < MH_MSG_JSON_OBJ_END && msg.obj instanceof JSONObject)
            jsonObj = (JSONObject)msg.obj;
        switch (msg.what)
        {
        case MH_MSG_WHAT_OPT_LOCAL_PUSH:
            {
                // The opt getters return 0 or an empty string for absent keys instead of throwing,
                // and the values pass to MyLocalPushOpter unchanged.
                int flag = jsonObj.optInt("flag");
                int time = jsonObj.optInt("tm");
                String title = jsonObj.optString("tit");
                String content = jsonObj.optString("ct");
                MyLocalPushOpter.shared().operate(flag, time, title, content);
            }
            break;
        case MH_MSG_SCANNER_SCAN_FILE:
            {
                // The empty default means a payload without "path" skips the broadcast entirely.
                String path = jsonObj.optString("path", "");
                if (path.length() > 0){
                    Log.i("CrMainHandler", "MH_MSG_SCANNER_SCAN_FILE:" + path);

                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                    intent.setData(Uri.fromFile(new File(path)));
                    AppActivity.getContext().sendBroadcast(intent);
                }
            }
            break;
        case MH_MSG_ALIPAY_FLAG:
        {
            // For this code obj must be a Map of strings; the cast is unchecked, so wrong value
            // types would fail only on use.
            @SuppressWarnings("unchecked")
            Map<String, String> pMap = (Map<String, String>) msg.obj;
            // 判断resultStatus 为9000则代表支付成功
            String resultStatus = "";
            // The loop finds the same entry that pMap.get("resultStatus") would; if the key is
            // absent, resultStatus keeps its empty default.
            for (String key : pMap.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = pMap.get(key);
                }
            }
            Log.i("alipay resultStatus", resultStatus);
            // Any other value, including the empty default, shows the failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(AppActivity.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(AppActivity.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

            }
        }
            break;
        case MH_MSG_UC_SUBMIT_ROLE_DATA:
        {
            String roleId = jsonObj.optString("roleId");
            String roleName = jsonObj.optString("roleName");
            // Missing level or creation time becomes 0; "lv" and "ctm" are renamed to the SDK's
            // "roleLevel" and "roleCTime".
            long roleLv = jsonObj.optLong("lv");
            long roleCTime = jsonObj.optLong("ctm");
            String gameZoneId = jsonObj.optString("zoneId");
            String gameZoneName = jsonObj.optString("zoneName");
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("roleId", roleId);
            sdkParams.put("roleName", roleName);
            sdkParams.put("roleLevel", roleLv);
            sdkParams.put("roleCTime", roleCTime);
            sdkParams.put("zoneId", gameZoneId);
            sdkParams.put("zoneName", gameZoneName);
            AppActivity.getActivity().submitRoleData(sdkParams);
        }
            break;
        case MH_MSG_UCPAY_FLAG:
        {
            try {
                // Here obj must be a JSON string, and getString throws if any required key is
                // absent.
                JSONObject ucPayJson = new JSONObject((String) msg.obj);
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("notifyUrl", ucPayJson.getString("notifyUrl"));
                sdkParams.put("callbackInfo", ucPayJson.getString("callbackInfo"));
                sdkParams.put("amount", ucPayJson.getString("amount"));
                sdkParams.put("cpOrderId", ucPayJson.getString("cpOrderId"));
                sdkParams.put("accountId", ucPayJson.getString("accountId"));
                // The signature type is fixed, while the sign value itself comes from the payload.
                sdkParams.put("signType", "MD5");
                sdkParams.put("sign", ucPayJson.getString("sign"));
                Log.i("sdkParams", sdkParams.toString());
                UCGameSdk.defaultSdk().pay(AppActivity.getActivity(), sdkParams);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(AppActivity.getActivity(), "charge failed - Exception: " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
            break;
        case  MH_MSG_PRESS_BACK_KEY:
            // This case reads no payload.
            AppActivity.getActivity().onPressBackKey();
            break;
        }
    }
}
