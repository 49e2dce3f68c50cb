/*
 * Shows the user's referral code and lets them copy or share it. onLanchActivity binds the views
 * and fills tv_coupon from the stored login data. It wires the copy icon to copyToClipBoard and
 * the invite button to a plain-text share chooser. Both actions read the code back from tv_code,
 * so they use whatever text that view holds.
 */
package com.ixrono.mart.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrono.mart.R;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;

public class ReferEarnActivity extends BaseActivity {


    @Override
    protected int setLayout() {
        return R.layout.activity_invite_earn;
    }

    @Override
    protected void onLanchActivity() {
        setBackListiner();
        setTitle("REFER & EARN MONEY");

        btn_send_invite = find(R.id.btn_send_invite);
        tv_code = find(R.id.tv_coupon);
        iv_copy = find(R.id.iv_copy);
        iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipBoard();
            }
        });
        // The code is set only when the login data and its refer code are both present; otherwise
        // the layout's own text stays, and that text is what gets shared or copied.
        if (PrefManager.GetLoginData(this) != null && PrefManager.GetLoginData(this).getRefer_code() != null) {
            tv_code.setText(PrefManager.GetLoginData(this).getRefer_code());
        }
        btn_send_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // Example: code ABC12 gives "Let me recommend you this application. Use this
                    // code ABC12.", followed by the store link.
                    String shareText = "\nLet me recommend you this application. Use this code " + tv_code.getText().toString() + ".\n\n";
                    shareText = shareText + "https://play.google.com/store/apps/details?id=com.ixrono.mart\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    // The chooser makes the user pick a target app each time rather than using a
                    // saved default.
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    Button btn_send_invite;
    TextView tv_code;
    ImageView iv_copy;


    private void copyToClipBoard() {

        // Below API 11 only the older android.text ClipboardManager exists; newer devices store a
        // plain-text ClipData labelled "text label".
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(tv_code.getText().toString());
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("text label", tv_code.getText().toString());
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(this, "Copied Promo code " + tv_code.getText().toString(), Toast.LENGTH_SHORT).show();

    }


}
