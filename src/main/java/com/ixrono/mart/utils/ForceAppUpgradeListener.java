package com.ixrono.mart.utils;

/**
 * Told the result of the version check run by ForceAppUpgrade.
 */
public interface ForceAppUpgradeListener {
    void onGetResponse(boolean isUpgradeAvailable);
}
