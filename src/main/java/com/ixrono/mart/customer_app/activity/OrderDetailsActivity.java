/*
 * Shows one order passed in through the intent extra "TransferData", and lets the user cancel it,
 * open the shop profile or save an image of the page. onLanchActivity binds the views, fills
 * labels and the item list from the OrderPOJO, computes the item count and totals, and wires three
 * buttons. The cancel button calls updateStatus, which posts a cancel request and, on success,
 * sets OrderListActivity.isUpdated so that list reloads, then goes back. The image button hides
 * the toolbar and renders the scroll view's content with getBitmapFromView. saveBitmap then writes
 * it as a PNG under external storage and shows the toolbar again.
 */
package com.ixrono.mart.customer_app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.Activities.BusinessProfileActivity;
import com.ixrono.mart.Adapters.ManageVariantAdapter;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.model.CartPOJO;
import com.ixrono.mart.customer_app.model.OrderPOJO;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnItemSelect so the activity can pass itself to ManageVariantAdapter as the item
 * callback; ItemCLick has an empty body, so taps on order items do nothing here.
 */
public class OrderDetailsActivity extends BaseActivity implements ManageVariantAdapter.OnItemSelect {
    Activity activity;
    Context context;
    TextView tv_store_name, tv_order_date_time, tv_items_count, tv_order, tv_order_type, tv_total_amount, tv_sub_total, tv_discount,
            tv_total, tv_store_address, tv_address_hint, tv_delivery_person, tv_delivery_person_mobile, tv_delivery_charge;
    CardView card_delivery_person;
    Button btn_details, btn_order_PDF, btn_cancel_order;
    RecyclerView rv_order_items;
    OrderPOJO orderPOJO;
    Toolbar toolbar;
    /**
     * Sum of item quantities, shown in tv_items_count; stays 0 when there is no order extra or
     * binding stops early.
     */
    int itemsCount = 0;
    /**
     * Amounts parsed from the order's string fields; they keep 0 or their last assigned value if
     * parsing throws, and the grand total line at the end of onLanchActivity uses whatever they
     * hold.
     */
    double totalAmount = 0, subTotalAmount = 0, discount = 0, deliveryCharge = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void onLanchActivity() {
        activity = this;
        context = this;
        setBackListiner();
        toolbar = find(R.id.toolbar);
        setTitle("Order Details");
        tv_store_name = find(R.id.tv_store_name);
        tv_order_date_time = find(R.id.tv_order_date_time);
        tv_items_count = find(R.id.tv_items_count);
        tv_order = find(R.id.tv_order);
        tv_order_type = find(R.id.tv_order_type);
        tv_total_amount = find(R.id.tv_total_amount);
        btn_details = find(R.id.btn_details);
        tv_address_hint = find(R.id.tv_address_hint);
        tv_store_address = find(R.id.tv_store_address);
        rv_order_items = find(R.id.rv_order_items);
        rv_order_items.setLayoutManager(new LinearLayoutManager(this));
        tv_sub_total = find(R.id.tv_sub_total);
        tv_discount = find(R.id.tv_discount);
        tv_delivery_charge = find(R.id.tv_delivery_charge);
        tv_total = find(R.id.tv_total);
        card_delivery_person = find(R.id.card_delivery_person);
        tv_delivery_person = find(R.id.tv_delivery_person);
        tv_delivery_person_mobile = find(R.id.tv_delivery_person_mobile);
        btn_order_PDF = find(R.id.btn_order_PDF);
        btn_cancel_order = find(R.id.btn_cancel_order);
        // Any exception in binding, such as a null deliveryType, orderStatus or order_items, or an
        // unparsable number, stops filling the remaining views but the screen still opens and the
        // grand total is still set.
        try {
            if (getIntent().hasExtra("TransferData")) {
                orderPOJO = (OrderPOJO) getIntent().getSerializableExtra("TransferData");
                UtilityFunction.checkTextViewSetValue(orderPOJO.orderNo, tv_order);
                UtilityFunction.checkTextViewSetValue(orderPOJO.shop_name, tv_store_name);
                try {
                    // A numeric fee like "40" shows as "+₹40.0"; null, empty or text makes
                    // parseDouble throw, so the charge becomes 0 and the raw fee text is shown
                    // instead.
                    deliveryCharge = Double.parseDouble(orderPOJO.deliveryFee);
                    tv_delivery_charge.setText("+\u20B9" + deliveryCharge);
                } catch (Exception e) {
                    e.printStackTrace();
                    deliveryCharge = 0;
                    UtilityFunction.checkTextViewSetValue(orderPOJO.deliveryFee, tv_delivery_charge);
                }
                // These three labels show the server strings as they are, prefixed with the rupee
                // sign; no parsing happens here.
                UtilityFunction.checkTextViewSetValue("\u20B9" + orderPOJO.totalAmount, tv_total_amount);
                UtilityFunction.checkTextViewSetValue("\u20B9" + orderPOJO.orderTotal, tv_sub_total);
                UtilityFunction.checkTextViewSetValue("-\u20B9" + orderPOJO.discount, tv_discount);
                // Converts "yyyy-MM-dd HH:mm:ss" to "dd-MM-yyyy hh:mm a". It is upper-cased so the
                // AM/PM marker always shows in capitals.
                UtilityFunction.checkTextViewSetValue(UtilityFunction.formatDate(orderPOJO.orderDate, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy hh:mm a").toUpperCase(), tv_order_date_time);
                // Only the first delivery person in the list is shown; the card is hidden when the
                // list is null or empty.
                if (orderPOJO.deliveryBoy != null && orderPOJO.deliveryBoy.size() > 0) {
                    card_delivery_person.setVisibility(View.VISIBLE);
                    tv_delivery_person.setText(orderPOJO.deliveryBoy.get(0).name);
                    tv_delivery_person_mobile.setText(orderPOJO.deliveryBoy.get(0).mobile);
                } else {
                    card_delivery_person.setVisibility(View.GONE);
                }
                // Case-insensitive match on "home" shows the customer's name and address under a
                // "Delivery Address" hint; any other type shows the shop's name and address and
                // leaves the hint at its layout text.
                if (orderPOJO.deliveryType.toLowerCase().contains("home")) {
                    tv_address_hint.setText("Delivery Address");
                    UtilityFunction.checkTextViewSetValue(orderPOJO.name + "\n" + orderPOJO.address, tv_store_address);
                } else
                    UtilityFunction.checkTextViewSetValue(orderPOJO.shop_name + "\n" + orderPOJO.shop_address, tv_store_address);
                UtilityFunction.checkTextViewSetValue(orderPOJO.deliveryType, tv_order_type);
                // Any status containing "deliver" hides cancelling, e.g. "Delivered" and also "Out
                // for delivery", since "delivery" contains it.
                if (orderPOJO.orderStatus.toLowerCase().contains("deliver")) {
                    btn_cancel_order.setVisibility(View.GONE);
                }
                // orderTotal must be numeric or the catch below skips the item list and count; an
                // empty discount counts as 0.
                subTotalAmount = Double.parseDouble(orderPOJO.orderTotal);
                discount = TextUtils.isEmpty(orderPOJO.discount) ? 0 : Double.parseDouble(orderPOJO.discount);
                // Adds the parsed delivery charge to the server's totalAmount, e.g. 450 + 40 =
                // 490.0.
                totalAmount = Double.parseDouble(orderPOJO.totalAmount) + deliveryCharge;
                itemsCount = 0;
                // With no items no adapter is set and the count shows 0.
                if (orderPOJO.order_items.size() > 0) {
                    for (CartPOJO c : orderPOJO.order_items) {
                        // Each item is flagged as added before the adapter runs in its
                        // "FromOrderHistory" mode; quantities sum as integers, e.g. "2" and "3"
                        // give 5, and a non-integer quantity throws.
                        c.isAdded = true;
                        itemsCount = itemsCount + Integer.parseInt(c.quantity);
                    }
                    ManageVariantAdapter adapter = new ManageVariantAdapter(context, orderPOJO.order_items, "FromOrderHistory", this);
                    rv_order_items.setAdapter(adapter);
                }
                UtilityFunction.checkTextViewSetValue(itemsCount + "", tv_items_count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Grand total is subtotal plus delivery minus discount, e.g. (500 + 40) - 50 shows
        // "₹490.0".
        UtilityFunction.checkTextViewSetValue("\u20B9" + ((subTotalAmount + deliveryCharge) - discount), tv_total);

        btn_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusinessProfileActivity.class);
                // The same order object is forwarded under the same "TransferData" key to
                // BusinessProfileActivity.
                intent.putExtra("TransferData", orderPOJO);
                startActivity(intent);
            }
        });

        btn_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatus();
            }
        });

        btn_order_PDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is made only when both storage permissions are reported as not
                // granted; otherwise the capture runs at once.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                } else {
                    // The toolbar is hidden for the capture and made visible again at the end of
                    // saveBitmap, which runs after both success and caught I/O errors.
                    toolbar.setVisibility(View.GONE);
                    NestedScrollView scrollView = findViewById(R.id.order_page);
                    // Sizes come from the scroll view's first child, so the whole scrolled content
                    // is drawn, not just the visible viewport.
                    Bitmap bitmap = getBitmapFromView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
                    saveBitmap(bitmap);
                }
            }
        });

        // Asks for storage permission as soon as the screen opens, using the same request code 101
        // as the button.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        }
    }

    private void updateStatus() {
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        // The cancel URL carries the stored "userId" preference and this order's number as query
        // parameters.
        String url = "api/bazar/user-order-cancel?user-id=" + PrefManager.getString(context, "userId") + "&order-no=" + orderPOJO.orderNo;
        ApiExecutor.getApiService().postData(url).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    // On a successful call with the error flag false, the message is shown, the
                    // order list is marked for reload and this screen closes; otherwise only the
                    // server message is shown.
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        OrderListActivity.isUpdated = true;
                        onBackPressed();
                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                // A network failure only dismisses the progress dialog; no message is shown and
                // the screen stays open.
                acProgressFlower.dismiss();
            }
        });
    }

    @Override
    public void ItemCLick(int position, CartPOJO item) {

    }


    // this is the function which will capture the screenshot
    public Bitmap takeScreenshot() {
        // find the root view
        View rootView = findViewById(R.id.order_page).getRootView();
        // set drawing cache enabled
        rootView.setDrawingCacheEnabled(true);
        // now getting Bitmap
        return rootView.getDrawingCache();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size, painting the view's background
     * drawable first or plain white when it has none, so transparent areas are not left empty.
     */
    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Set by saveBitmap; uploadFolder is also reused in the success toast.
     */
    String uploadFolder = "";
    File pdfFolder;

    public void saveBitmap(Bitmap bitmap) {
        try {
            // Target path is the external storage root, then a folder named after the app_name
            // string, then "OrderDetails", created with any missing parents.
            uploadFolder = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
            pdfFolder = new File(uploadFolder, "OrderDetails");
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
                Log.i("TAG", "Folder successfully created");
            }
            Date date = new Date();
            // createTempFile uses the yyyyMMdd_HHmmss timestamp as a prefix and appends a
            // generated number before ".png", so two saves in the same second get different names.
            File file = File.createTempFile(new SimpleDateFormat("yyyyMMdd_HHmmss").format(date), ".png", pdfFolder);
            FileOutputStream out = new FileOutputStream(file);

            // bitmap is the Bitmap instance
            // PNG is a lossless format, the compression factor (100) is ignored
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
            // The toast names the folder, not the generated file name.
            Toast.makeText(context, "File save successfully at " + uploadFolder + "/OrderDetails", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
        toolbar.setVisibility(View.VISIBLE);
    }
}
