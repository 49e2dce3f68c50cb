package com.ixrono.mart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrono.mart.Activities.Splash;
import com.ixrono.mart.utils.ForceAppUpgrade;
import com.ixrono.mart.utils.ForceAppUpgradeListener;

public class BaseActivity extends AppCompatActivity implements ForceAppUpgradeListener {


    private static final String TAG = "BaseActivity";
    private Context currentContext;
    /**
     * Static, so one value is shared by all activities; it is set true whenever the dialog is
     * shown, and nothing in this class sets it back to false.
     */
    public static boolean isUpgradeShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentContext = this;
    }

    @Override
    public void onGetResponse(boolean isUpgradeAvailable) {
        // Only a Splash instance shows the dialog on a check response, and only when an upgrade
        // is available; every other subclass ignores the callback.
        if (currentContext instanceof Splash && isUpgradeAvailable) {
            showUpdateDialog(isUpgradeAvailable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showUpdateDialog(boolean isUpgradeAvailable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        builder.setMessage("New update is available.");
        // Not cancelable, so Back and outside taps cannot dismiss it; only the button closes it.
        builder.setCancelable(false);
        builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                dialog.cancel();
            }
        });

        isUpgradeShowing = true;
        builder.show();
    }

    public void forceUpgrade(){
        if (ForceAppUpgrade.isUpgradeRequired){
            showUpdateDialog(true);
        }
    }
}
