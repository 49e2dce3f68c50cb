package com.ixrono.mart.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.R;

import java.util.ArrayList;

/**
 * Base of the screens that give their layout through setLayout() and set themselves up in
 * onLanchActivity(), which runs once the layout is set. A layout may hold a back button
 * (iv_back), a title (tv_title) and a cart badge (tv_cart_count); the methods below use them when
 * present.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int setLayout();

    protected abstract void onLanchActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        onLanchActivity();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    /**
     * The back button closes the screen as the Back key does.
     */
    public void setBackListiner() {
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void setTitle(String title) {
        super.setTitle(title);
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * Shows the number of items in the cart: the guest's cart on the device in skip mode, else the
     * copy of the server cart.
     */
    public void setCartItemsCount() {
        TextView tv_cart_count = findViewById(R.id.tv_cart_count);
        if (tv_cart_count == null) {
            return;
        }
        int itemsCount = 0;
        try {
            ArrayList<ProductPOJO> cartList;
            if (PrefManager.getSkipClcik(this).equals("skip")) {
                cartList = PrefManager.GetAddedCartList(this);
            } else {
                cartList = PrefManager.getCartList(this);
            }
            if (cartList != null) {
                for (ProductPOJO productPOJO : cartList) {
                    itemsCount += productPOJO.cart_quantity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cart_count.setText(String.valueOf(itemsCount));
    }

    /**
     * Opens cls; with finishThis this screen closes as well.
     */
    public void gotoNextActivity(Class<?> cls, boolean finishThis) {
        startActivity(new Intent(this, cls));
        if (finishThis) {
            finish();
        }
    }
}
