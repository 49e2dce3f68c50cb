/*
 * Confirmation screen shown after checkout: it reads the order response from "TransferData" and
 * the shop profile from "TransferAnotherData", and shows the order number and amounts. It picks
 * the payment text and icon from the "TransferLocalData" method string and the delivery message
 * from the "FromCheckout" type. The saved cart preference is cleared each time it opens. Both
 * buttons call finishAffinity after starting the next screen, one to MainActivity and one to
 * OrderListActivity, whose back press then returns to MainActivity.
 */
package com.ixrono.mart.customer_app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;

public class OrderSuccessActivity extends BaseActivity {
    TextView tv_orderNo, tv_order_price, btn_continue, tv_price, tv_delivery, tv_delivery_case,btn_my_orders;
    ImageView iv_pay_type;
    ShopRegResponse shopRegResponse;
    BusinessProfilePOJO profilePOJO;
    String deliveryType = "";

    @Override
    protected int setLayout() {
        return R.layout.activity_order_success;
    }

    @Override
    protected void onLanchActivity() {
        btn_continue = find(R.id.btn_continue_shopping);
        btn_my_orders = find(R.id.btn_my_order);
        tv_orderNo = find(R.id.tv_order_no);
        tv_order_price = find(R.id.tv_order_price);
        tv_delivery = find(R.id.tv_delivery);
        tv_delivery_case = find(R.id.tv_delivery_case);
        tv_price = find(R.id.tv_price);
        iv_pay_type = find(R.id.iv_pay_type);
        if (getIntent().hasExtra("TransferData")) {
            shopRegResponse = (ShopRegResponse) getIntent().getSerializableExtra("TransferData");
            profilePOJO = (BusinessProfilePOJO) getIntent().getSerializableExtra("TransferAnotherData");
            // tv_price first shows the order total and is then overwritten by the payment branch
            // below when a known method is given; tv_order_price shows the int extra
            // "UpdateReciever", or 0 when absent.
            tv_orderNo.setText(shopRegResponse.order_id);
            tv_price.setText(shopRegResponse.total);
            tv_order_price.setText(getIntent().getIntExtra("UpdateReciever", 0) + "");
            if (getIntent().hasExtra("TransferLocalData")) {
                // Methods are matched by exact, case-sensitive string equality; an unmatched value
                // leaves tv_price showing the total and the icon at its layout state.
                if (getIntent().getStringExtra("TransferLocalData").equals("Cash On Delivery")) {
                    iv_pay_type.setVisibility(View.GONE);
                    tv_price.setText("Cash on delivery");
                } else {
                    if (getIntent().getStringExtra("TransferLocalData").equals("Paytm")) {
                        iv_pay_type.setVisibility(View.VISIBLE);
                        iv_pay_type.setImageResource(R.drawable.paytmicon);
                        // Wallet methods show the shop's payment id from the profile rather than
                        // an amount, so profilePOJO must be present for these branches and for the
                        // delivery message.
                        tv_price.setText(profilePOJO.paytmId);
                    } else if (getIntent().getStringExtra("TransferLocalData").equals("Phonepe")) {
                        iv_pay_type.setVisibility(View.VISIBLE);
                        iv_pay_type.setImageResource(R.drawable.phoneicon);
                        tv_price.setText(profilePOJO.phonepeId);
                    } else if (getIntent().getStringExtra("TransferLocalData").equals("GooglePay")) {
                        iv_pay_type.setVisibility(View.VISIBLE);
                        iv_pay_type.setImageResource(R.drawable.google_pay);
                        tv_price.setText(profilePOJO.googlepayId);
                    } else if (getIntent().getStringExtra("TransferLocalData").equals("AmazonPay")) {
                        iv_pay_type.setVisibility(View.VISIBLE);
                        iv_pay_type.setImageResource(R.drawable.amazon_pay);
                        tv_price.setText(profilePOJO.amazonpayId);
                    }
                }
            }
            if (getIntent().hasExtra("FromCheckout")) {
                // "Pickup from Store" hides both delivery texts; any other type, or no
                // "FromCheckout" extra at all, shows the shop's delivery frequency.
                if (getIntent().getStringExtra("FromCheckout").equals("Pickup from Store")) {
                    tv_delivery.setVisibility(View.GONE);
                    tv_delivery_case.setVisibility(View.GONE);
                } else {
                    tv_delivery.setText("Your order will be delivered " + profilePOJO.deliveryFrequency);
                }
            } else {
                tv_delivery.setText("Your order will be delivered " + profilePOJO.deliveryFrequency);
            }
        }
        // The cart is cleared whether or not the order extras were present, so returning to
        // shopping starts with an empty cart.
        PrefManager.setString(OrderSuccessActivity.this, "CartList", "");
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderSuccessActivity.this, MainActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });
        btn_my_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderSuccessActivity.this, OrderListActivity.class);
                // The marker extra makes OrderListActivity send back presses to MainActivity,
                // since finishAffinity leaves no earlier screen in the task.
                intent.putExtra("TransferAnotherData", "FromCheckout");
                startActivity(intent);
                finishAffinity();
            }
        });
    }
}
