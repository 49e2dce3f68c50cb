package com.ixrono.mart.utils;

import android.content.Context;

import com.ixrono.mart.BuildConfig;
import com.ixrono.mart.Models.response.AppVersionPOJO;
import com.ixrono.mart.Service.ApiExecutor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Version check against the server's api/appinfo.
 */
public class ForceAppUpgrade {

    /**
     * True once the server has said a newer version is out and must be installed. Read by
     * BaseActivity.forceUpgrade on every resume.
     */
    public static boolean isUpgradeRequired = false;

    /**
     * Entry point: asks the server for the current version (ApiService.getAppVersion), sets
     * isUpgradeRequired (server appVersion above BuildConfig.VERSION_CODE and isForced) and then
     * calls listener.onGetResponse(isUpgradeRequired). With no answer from the server the flag is
     * left as it was (false at start) and the listener is still called. The context is not used.
     */
    public static void check(Context context, final ForceAppUpgradeListener listener) {
        ApiExecutor.getApiService().getAppVersion().enqueue(new Callback<AppVersionPOJO>() {
            @Override
            public void onResponse(Call<AppVersionPOJO> call, Response<AppVersionPOJO> response) {
                AppVersionPOJO appVersion = response.isSuccessful() ? response.body() : null;
                isUpgradeRequired = appVersion != null && appVersion.getAppVersion() != null
                        && appVersion.getAppVersion() > BuildConfig.VERSION_CODE && appVersion.isForced();
                listener.onGetResponse(isUpgradeRequired);
            }

            @Override
            public void onFailure(Call<AppVersionPOJO> call, Throwable t) {
                listener.onGetResponse(isUpgradeRequired);
            }
        });
    }
}
