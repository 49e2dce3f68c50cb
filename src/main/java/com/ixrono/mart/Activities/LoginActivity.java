/*
 * Collects a mobile number and an optional name, posts them to the login service, and on success
 * stores the returned profile, user id and shop name in preferences. It then moves the guest's
 * device cart to the server and opens the hub. The login call and the cart call are chained
 * through their callbacks, so openHome runs only after the bulk cart upload answers, fails or
 * turns out not to be needed. The skip link instead marks guest mode and either closes back to the
 * caller or starts the hub as the new root of the task.
 */
package com.ixrono.mart.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.request.AddToCartRequest;
import com.ixrono.mart.Models.response.LoginPOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in by mobile number and name, or going on as a guest. "TransferData" tells where it was
 * opened from: "FromHomePage" (the hub) or "ShowCartItem" (the cart, whose checkout needs a
 * sign-in); with no extra it is part of the first-run chain.
 */
public class LoginActivity extends AppCompatActivity {
    Context context;
    EditText et_mobile, et_name;
    Button btn_login;
    TextView tv_skip;
    ACProgressFlower acProgressFlower;
    /**
     * Stays empty unless the launching intent carries a non-null TransferData, so the equals
     * checks in the skip handler and in openHome never meet null.
     */
    String transferData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;

        if (getIntent().hasExtra("TransferData") && getIntent().getStringExtra("TransferData") != null) {
            transferData = getIntent().getStringExtra("TransferData");
        }

        et_mobile = findViewById(R.id.et_mobile);
        et_name = findViewById(R.id.et_name);
        btn_login = findViewById(R.id.btn_login);
        tv_skip = findViewById(R.id.tv_skip);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest mode: the cart is kept on the device.
                PrefManager.setSkip(context, "skip");
                // Opened from the hub or the cart, the guest goes back to where they were.
                if (transferData.equals("FromHomePage") || transferData.equals("ShowCartItem")) {
                    finish();
                } else {
                    // From the first-run chain a fresh hub is started, and finishAffinity clears
                    // the earlier first-run screens under it so back does not return to them.
                    startActivity(new Intent(context, MainActivity.class));
                    finishAffinity();
                }
            }
        });
    }

    private void login() {
        String mobile = et_mobile.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        // Only the mobile number is required; an empty name is still sent to the service.
        if (mobile.isEmpty()) {
            et_mobile.setError("Enter mobile no.");
            et_mobile.requestFocus();
            return;
        }

        // The dialog is kept in a field because the callback dismisses it; addGuestCartToServer
        // reassigns the same field for its own call.
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().login(mobile, name).enqueue(new Callback<LoginPOJO>() {
            @Override
            public void onResponse(Call<LoginPOJO> call, Response<LoginPOJO> response) {
                acProgressFlower.dismiss();
                try {
                    // Success needs both an HTTP success and a false error flag in the body. Any
                    // exception thrown while reading the response ends in the "Try again" toast,
                    // with the screen left open and nothing saved.
                    if (response.isSuccessful() && !response.body().getError()) {
                        LoginPOJO loginPOJO = response.body();
                        // The whole login object is saved first; userId and shop are also written
                        // as separate string preferences for other screens.
                        PrefManager.SaveLoginData(context, loginPOJO);
                        PrefManager.setString(context, "userId", loginPOJO.getUser_id());
                        // A non-empty shop name makes the user a seller in the my-shop tab.
                        PrefManager.setString(context, "shop", loginPOJO.getShop() == null ? "" : loginPOJO.getShop());
                        // No longer a guest: the cart now lives on the server.
                        PrefManager.setSkip(context, "");
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of throwing.
                        Toast.makeText(context, "" + loginPOJO.getMsg(), Toast.LENGTH_SHORT).show();
                        // The hub is opened from inside addGuestCartToServer, so this screen stays
                        // until the cart step finishes.
                        addGuestCartToServer(loginPOJO.getUser_id());
                    } else {
                        Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginPOJO> call, Throwable t) {
                // A network failure leaves the user on this screen with no login data saved.
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the cart a guest built on the device to the server cart (bulk-cart-add), then opens
     * the hub. The device cart is emptied once the server has it.
     */
    private void addGuestCartToServer(String userId) {
        // An empty or missing device cart skips the upload and goes straight to the hub.
        ArrayList<ProductPOJO> cartList = PrefManager.GetAddedCartList(context);
        if (cartList == null || cartList.size() == 0) {
            openHome();
            return;
        }
        AddToCartRequest addToCartRequest = new AddToCartRequest();
        addToCartRequest.productList = new ArrayList<>();
        // One unparsable seller_product_id, or a non-numeric user id, abandons the whole upload
        // and opens the hub with the device cart untouched. For example, ids "12" and "7" with
        // quantities 2 and 1 give a productList of {12, 2} and {7, 1}.
        try {
            addToCartRequest.userId = Integer.parseInt(userId);
            for (ProductPOJO productPOJO : cartList) {
                AddToCartRequest.CartRequest cartRequest = new AddToCartRequest.CartRequest();
                cartRequest.seller_product_id = Integer.parseInt(productPOJO.seller_product_id);
                cartRequest.product_quantity = productPOJO.cart_quantity;
                addToCartRequest.productList.add(cartRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openHome();
            return;
        }

        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().addToCartRequest(addToCartRequest).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                acProgressFlower.dismiss();
                try {
                    if (response.isSuccessful() && !response.body().getError()) {
                        // The device cart is emptied only after the server accepts it; on a
                        // rejection or a failure it stays on the device.
                        PrefManager.SaveAddedCartItems(context, new ArrayList<ProductPOJO>());
                    } else {
                        Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The hub opens whatever the outcome, so a failed upload never blocks sign-in.
                openHome();
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                openHome();
            }
        });
    }

    /**
     * A fresh hub for the signed-in user; from the cart it opens on the cart tab.
     */
    private void openHome() {
        Intent intent = new Intent(context, MainActivity.class);
        // Only the cart caller has the extra passed on, so MainActivity can open on its cart tab;
        // every other caller gets a plain hub.
        if (transferData.equals("ShowCartItem")) {
            intent.putExtra("TransferData", "ShowCartItem");
        }
        startActivity(intent);
        // finishAffinity removes this screen and the ones below it, so the new hub replaces the
        // earlier one instead of stacking on top of it.
        finishAffinity();
    }
}
