package com.mintegral.msdk.setting;

import android.content.Context;

import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.common.net.CommonRequest;
import com.mintegral.msdk.base.common.net.RequestParams;
import com.mintegral.msdk.base.common.net.json.JsonCallback;
import com.mintegral.msdk.base.database.DatabaseHelper;
import com.mintegral.msdk.base.database.UnitDao;
import com.mintegral.msdk.base.utils.MintegralLog;

import org.json.JSONObject;

/**
 * Asks the setting server for an app's and a unit's settings, and keeps what it answers.
 */
public final class SettingRequester {
    public void requestUnitSetting(final Context context, final String appId, String appKey, final String unitId) {
        RequestParams params = new RequestParams().add("app_id", appId).add("unit_id", unitId);
        CommonRequest.get(CommonConst.settingUrl(), params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // A null answer leaves the settings kept so far untouched.
                if (data == null) {
                    return;
                }
                // The same answer supplies the app's settings. The unit setting holds only the
                // unit id.
                SettingManager.putSetting(appId, Setting.fromJson(data));
                SettingManager.putUnitSetting(appId, new UnitSetting(unitId));
                // The unit's raw answer is also saved in the database, keyed by its unit id.
                UnitDao.getInstance(DatabaseHelper.getInstance(context)).save(unitId, data.toString());
            }

            @Override
            public void onError(String error) {
                // Errors are only logged. Nothing kept is changed.
                MintegralLog.debug("SettingRequester", error);
            }
        });
    }
}
