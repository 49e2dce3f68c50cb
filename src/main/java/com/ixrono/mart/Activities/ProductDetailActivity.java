/*
 * Turns a product id into a full product object and opens the detail screen with it. It downloads
 * the shop's product list for one category and scans that list for a matching id. A progress
 * dialog covers the single network call. Every outcome dismisses the dialog and finishes this
 * activity: a match, no match, an exception or a failed call. As a result, the activity is never
 * left on the back stack.
 */
package com.ixrono.mart.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.ProductDetailsActivity;
import com.ixrono.mart.utils.PrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened by a product banner with "product_id", "shop_id" and "category_id". Finds that product
 * in the shop's products of the category and opens ProductDetailsActivity with it; no screen of
 * its own.
 */
public class ProductDetailActivity extends AppCompatActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This is final so the anonymous callback can read it. If the extra is missing it stays
        // null, and the first comparison throws inside the try, which shows "Try again".
        final String productId = getIntent().getStringExtra("product_id");

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // The user-id, seller-id and category-id query values come from the stored user id and the
        // two intent extras.
        ApiExecutor.getApiService().getProductList("api/bazar/product/categorywise?user-id=" + PrefManager.getString(context, "userId") + "&seller-id=" + getIntent().getStringExtra("shop_id") + "&category-id=" + getIntent().getStringExtra("category_id")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    // A null body makes this condition throw, and the catch then shows "Try
                    // again".
                    if (response.isSuccessful() && !response.body().getError()) {
                        for (ProductPOJO productPOJO : response.body().getProducts()) {
                            // The first product with an equal id wins. A product whose productId
                            // is null simply does not match, because the extra is the receiver of
                            // equals.
                            if (productId.equals(productPOJO.productId)) {
                                Intent intent = new Intent(context, ProductDetailsActivity.class);
                                intent.putExtra("TransferData", productPOJO);
                                startActivity(intent);
                                // Returning right after finish skips both the "Product not
                                // available" toast and the second finish below.
                                finish();
                                return;
                            }
                        }
                    }
                    // Reached when the call succeeded but the server flagged an error, or when no
                    // product in the list had the requested id.
                    Toast.makeText(context, "Product not available", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
