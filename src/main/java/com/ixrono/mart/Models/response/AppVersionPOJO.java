package com.ixrono.mart.Models.response;

/**
 * Holds an app version number and a forced flag. Neither field has a serialization annotation.
 */
public class AppVersionPOJO {
    /**
     * Integer can be null, unlike isForced, which is false until it is set.
     */
    private Integer appVersion;
    private boolean isForced;

    public Integer getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isForced() {
        return isForced;
    }

    public void setForced(boolean forced) {
        isForced = forced;
    }
}
