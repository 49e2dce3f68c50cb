/*
 * Shows one seller order passed in through the intent and lets the seller move it to a new status,
 * assign a delivery person, or untick single items. initializeOrder fills the item list, money
 * figures and status spinner; for home delivery orders that are neither new nor from history, the
 * status choices wait for getDeliveryBoyList, whose response sets isDeliveryBoyAssigned before
 * setUpOrderUi builds them. The item adapter reports each toggle through ItemCLick, which
 * recomputes the figures from the shared item list, and updateStatus later sends every unticked
 * item as cancelled. Save runs assignOrder or updateStatus, is blocked by isStatusUpdateClick
 * until that request ends, and closes the screen on success.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.Adapters.ManageVariantAdapter;
import com.ixrono.mart.Models.response.DeliveryBoyPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.model.CartPOJO;
import com.ixrono.mart.customer_app.model.OrderPOJO;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the item adapter as its OnItemSelect listener, so every add or remove toggle in
 * the list arrives in ItemCLick.
 */
public class ManageOrderDetailsActivity extends BaseActivity implements ManageVariantAdapter.OnItemSelect {
    Context context;
    Activity activity;
    ManageVariantAdapter adapter;
    Button btn_save_status;
    OrderPOJO orderPOJO;
    RecyclerView rv_added_items;
    Spinner sp_delivery_person,sp_order_status;
    TextView tv_order, tv_total, tv_sub_total, tv_discount, tv_delivery_charge,
            tv_name, tv_delivery_address, tv_total_amount, tv_order_date_time, tv_order_type,
            tv_items_count, tv_delivery_address_hint, tv_payment_type,tv_order_status,tv_delivery_intructions;
    /**
     * Comma-joined orderProductId values of unticked items, rebuilt on each updateStatus call and
     * sent as cancel_order_product_id.
     */
    String cancelledId = "";
    LinearLayout ll_delivery,ll_delivery_intructions;
    LinearLayout ll_manage_delivery,ll_status;
    /**
     * Names shown in the delivery person spinner, kept index for index with deliveryBoyPOJOS so a
     * spinner position picks the matching record in assignOrder.
     */
    ArrayList<String> deliveryBoys;
    ArrayList<DeliveryBoyPOJO> deliveryBoyPOJOS;
    /**
     * initializeOrder points this at the same list object as orderPOJO.order_items, so flag and
     * status changes made here also change the order's items.
     */
    ArrayList<CartPOJO> manageVariantPOJOS = new ArrayList<>();
    /**
     * Fixed status choices, used only when the screen is opened for a new order.
     */
    String[] homeDeliveryStatusList = {"Accepted", "Cancelled", "Ready for delivery", "Out for delivery", "Delivered"};

    /**
     * Choices in the status spinner; the save handler and updateStatus read the selected position
     * as an index into this list.
     */
    ArrayList<String> orderStatusList = new ArrayList<>();
    /**
     * Amounts in rupees; totalAmount ends up as the order total less cancelled items, while
     * deliveryCharge and discount fall back to 0 when their text won't parse.
     */
    double totalAmount = 0, subTotalAmount = 0,discount=0, deliveryCharge=0;
    /**
     * True while a save request is running; both callbacks of updateStatus and assignOrder reset
     * it.
     */
    Boolean isStatusUpdateClick = false;
    int notAddedCount=0;
    /**
     * Set only in getDeliveryBoyList when the order's first delivery person matches a loaded one;
     * setUpOrderUi reads it, so it must be set before that call.
     */
    Boolean isDeliveryBoyAssigned=false;
    /**
     * Binds the views, reads the order from the TransferData extra and fills the screen; every
     * find call must come before initializeOrder, which writes to these views.
     */
    @Override
    protected void onLanchActivity() {
        setBackListiner();
        setTitle("Order Details");
        activity = this;
        context = this;

        tv_name = find(R.id.tv_name);
        tv_order_date_time = find(R.id.tv_order_date_time);
        tv_items_count = find(R.id.tv_items_count);
        tv_order = find(R.id.tv_order);
        tv_order_type = find(R.id.tv_order_type);
        tv_delivery_address = find(R.id.tv_delivery_address);
        tv_delivery_address_hint = find(R.id.tv_delivery_address_hint);
        tv_sub_total = find(R.id.tv_sub_total);
        tv_discount = find(R.id.tv_discount);
        tv_delivery_charge = find(R.id.tv_delivery_charge);
        tv_total_amount = find(R.id.tv_total_amount);
        tv_total = find(R.id.tv_total);
        tv_payment_type = find(R.id.tv_payment_type);


        sp_delivery_person  = find(R.id.sp_delivery_person);

        ll_manage_delivery = find(R.id.ll_delivery_person);
        ll_status = find(R.id.ll_status);
        sp_order_status = find(R.id.sp_order_status);
        tv_order_status = find(R.id.tv_order_status);

        btn_save_status = find(R.id.btn_save_status);
        rv_added_items = find(R.id.rv_added_items);
        ll_delivery_intructions = find(R.id.ll_delivery_intructions);
        ll_delivery = find(R.id.ll_delivery);
        tv_delivery_intructions = find(R.id.tv_delivery_instruction);

        rv_added_items.setLayoutManager(new LinearLayoutManager(context));
        // Every later step reads fields of this object, so the order extra has to be present.
        orderPOJO = (OrderPOJO) getIntent().getSerializableExtra("TransferData");

        initializeOrder();

        btn_save_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // While a request is pending, or no status is offered yet, taps on save are ignored.
                 if(!isStatusUpdateClick && sp_order_status.getSelectedItemPosition() >= 0) {
                     isStatusUpdateClick = true;
                     // Assign is only offered for Home Delivery orders, so only there does the
                     // selected label lead to assignOrder; every other label, Cancelled included,
                     // goes through updateStatus.
                     if (orderPOJO.deliveryType.toLowerCase().equals("home delivery") &&
                             orderStatusList.get(sp_order_status.getSelectedItemPosition()).equals("Assign")) {
                         // With no delivery person to choose, nothing is sent.
                         if (sp_delivery_person.getSelectedItemPosition() >= 0) {
                             assignOrder();
                         } else {
                             isStatusUpdateClick = false;
                         }
                     } else {
                         updateStatus();
                     }
                 }
            }
        });
    }
    /**
     * Appends the statuses an order may move to, chosen by its current status, delivery type and
     * whether a delivery person holds it. An Accepted Home Delivery order with nobody assigned
     * gets Assign, Cancelled, Ready for delivery, Out for delivery and Delivered; an Accepted
     * Pickup from Store order gets Cancelled, Ready for delivery and Delivered. Any other current
     * status adds nothing, leaving the spinner empty so save does nothing. It never clears the
     * list, relying on initializeOrder having made a fresh one.
     */
    private void setUpOrderUi(){
        if(orderPOJO.orderStatus.equals("Accepted")||orderPOJO.orderStatus.equals("Confirmed")) {
            if(orderPOJO.deliveryType.equals("Home Delivery")&&!isDeliveryBoyAssigned){
                orderStatusList.add("Assign");
            }
            orderStatusList.add("Cancelled");
            orderStatusList.add("Ready for delivery");
            if(orderPOJO.deliveryType.equals("Home Delivery")){
                orderStatusList.add("Out for delivery");
            }
            // Delivered is left out once a delivery person holds the order.
            if(!isDeliveryBoyAssigned){
                orderStatusList.add("Delivered");
            }
        }else if(orderPOJO.orderStatus.equals("Ready for delivery")){ //Ready for delivery
            orderStatusList.add("Cancelled");
            if(orderPOJO.deliveryType.equals("Home Delivery")){
                orderStatusList.add("Out for delivery");
            }
            if(!isDeliveryBoyAssigned){
                orderStatusList.add("Delivered");
            }
        }else if(orderPOJO.orderStatus.equals("Out for delivery")){
            if(!isDeliveryBoyAssigned) {
                orderStatusList.add("Cancelled");
                orderStatusList.add("Delivered");
            }else {
                // With an assigned person already out, the only choice is the current status, and
                // the spinner and save button are locked so nothing can be sent.
                orderStatusList.add("Out for delivery");
                sp_order_status.setEnabled(false);
                btn_save_status.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Resets the amounts and status list, then picks a mode from the TransferAnotherData extra:
     * FromOrderHistory shows the status as read-only text, NewOrder offers the full fixed list,
     * and other orders get choices from setUpOrderUi, at once for pickup or after the delivery
     * person request for home delivery. It then fills the items, money figures and customer views.
     */
    private void initializeOrder() {
        try {
            totalAmount = 0;
            subTotalAmount = 0;
            discount = 0;
            // A new list rather than a cleared one, because setUpOrderUi and the delivery person
            // callback both append to whatever list this field holds.
            orderStatusList = new ArrayList<>();
            if (getIntent().hasExtra("TransferAnotherData") && getIntent().getStringExtra("TransferAnotherData").equals("FromOrderHistory")) {
                btn_save_status.setVisibility(View.INVISIBLE);
                tv_order_status.setVisibility(View.VISIBLE);
                sp_order_status.setVisibility(View.GONE);
                tv_order_status.setText(orderPOJO.orderStatus);
                if(orderPOJO.orderStatus.equals("Cancelled")){
                    tv_order_status.setTextColor(getResources().getColor(R.color.red));
                }
            }else {
                if (getIntent().hasExtra("TransferAnotherData") && getIntent().getStringExtra("TransferAnotherData").equals("NewOrder")) {
                    for (int i = 0; i < homeDeliveryStatusList.length; i++) {
                        orderStatusList.add(homeDeliveryStatusList[i]);
                    }
                } else {
                    if (orderPOJO.deliveryType.toLowerCase().equals("home delivery")) {
                        // Asynchronous: the spinner adapter set below starts over an empty list,
                        // and the callback fills orderStatusList and gives the spinner a new
                        // adapter.
                        getDeliveryBoyList();
                    } else {
                        setUpOrderUi();
                    }
                }
                btn_save_status.setVisibility(View.VISIBLE);
            }

            sp_order_status.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, orderStatusList));
            sp_order_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Runs on each selection, including the first one the spinner makes when its
                // adapter is set.
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // Labels over ten characters, such as Ready for delivery at 18, are shrunk
                        // to size 12; the catch covers a missing child view or one that isn't a
                        // TextView.
                        if (orderStatusList.get(i).length() > 10) {
                            ((TextView) adapterView.getChildAt(0)).setTextSize(12);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // For an Accepted home delivery order the delivery person row shows only while
                    // position 0 is picked. A successful delivery person response replaces this
                    // listener with one that only resizes labels.
                    if(orderPOJO.deliveryType != null && orderPOJO.deliveryType.toLowerCase().equals("home delivery")
                            && orderPOJO.orderStatus.equals("Accepted")) {
                        if (i == 0) {
                            ll_manage_delivery.setVisibility(View.VISIBLE);
                        } else {
                            ll_manage_delivery.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Sum of cancelled items, taken off the order total below
            double cancelledAmount = 0;
            // Items already cancelled start unticked and add to cancelledAmount; a price of 50.0
            // with quantity 2 adds 100. A non-numeric price or quantity throws, and the outer
            // catch skips the rest of this block.
            for (CartPOJO manageVariantPOJO:orderPOJO.order_items) {
                if(manageVariantPOJO.status.equals("Cancelled")){
                    manageVariantPOJO.isAdded = false;
                    cancelledAmount += Double.parseDouble(manageVariantPOJO .productSellingPrice)* Integer.parseInt(manageVariantPOJO.quantity);
                }else{
                    manageVariantPOJO.isAdded = true;
                }
            }

            manageVariantPOJOS = orderPOJO.order_items;
            if (getIntent().hasExtra("TransferAnotherData") && getIntent().getStringExtra("TransferAnotherData").equals("FromOrderHistory")) {
                adapter = new ManageVariantAdapter(context, manageVariantPOJOS, "FromOrderHistory", this);
                rv_added_items.setAdapter(adapter);
            } else {
                adapter = new ManageVariantAdapter(context, manageVariantPOJOS, "FromManageOrder", this);
                rv_added_items.setAdapter(adapter);
            }

            UtilityFunction.checkTextViewSetValue(orderPOJO.orderNo, tv_order);
            try {
                // A missing or non-numeric fee throws, so the catch treats delivery as free and
                // shows Free.
                deliveryCharge = Double.parseDouble(orderPOJO.deliveryFee);
                UtilityFunction.checkTextViewSetValue("+\u20B9" + deliveryCharge, tv_delivery_charge);
            }catch (Exception e){
                e.printStackTrace();
                deliveryCharge=0;
                tv_delivery_charge.setText("Free");
            }
            // orderTotal is used when present, with totalAmount as the fallback when it is null.
            if(orderPOJO.orderTotal != null) {
                totalAmount = Double.parseDouble(orderPOJO.orderTotal);
            }else {
                totalAmount = Double.parseDouble(orderPOJO.totalAmount);
            }
            try {
                discount = Double.parseDouble(orderPOJO.discount);
            } catch (Exception e) {
                e.printStackTrace();
                discount = 0;
            }
            // Cancelled items are taken off only when the total exceeds their sum: 500 less 100
            // gives 400, but a total of 100 with 100 cancelled stays 100.
            if(totalAmount>cancelledAmount) {
                totalAmount -= cancelledAmount;
            }
            UtilityFunction.checkTextViewSetValue("\u20B9" + totalAmount, tv_sub_total);
            // Shows the stored order total unchanged, beside the reduced subtotal.
            UtilityFunction.checkTextViewSetValue("\u20B9" + orderPOJO.orderTotal, tv_total_amount);
            // Final figure is subtotal less discount plus delivery: 400 - 20 + 30 shows 410.
            if(orderPOJO.orderTotal != null) {
                UtilityFunction.checkTextViewSetValue("\u20B9" + (totalAmount - discount + deliveryCharge), tv_total);
            }else {
                UtilityFunction.checkTextViewSetValue("\u20B9" + (totalAmount - discount + deliveryCharge), tv_total);
            }
            UtilityFunction.checkTextViewSetValue("-\u20B9" + orderPOJO.discount, tv_discount);
            // Reformats a year-first 24-hour stamp into day-first 12-hour form with AM/PM,
            // upper-cased.
            UtilityFunction.checkTextViewSetValue(UtilityFunction.formatDate(orderPOJO.orderDate, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy hh:mm a").toUpperCase(), tv_order_date_time);
            UtilityFunction.checkTextViewSetValue(orderPOJO.address, tv_delivery_address);
            UtilityFunction.checkTextViewSetValue(orderPOJO.deliveryType, tv_order_type);
            UtilityFunction.checkTextViewSetValue(orderPOJO.paymentMethod, tv_payment_type);
            UtilityFunction.checkTextViewSetValue(orderPOJO.deliveryInstruction, tv_delivery_intructions);



            // Counts units, not lines: quantities 2 and 3 give 5, here and in ItemCLick.
            int itemCount = 0;
            for (CartPOJO manageVariantPOJO : orderPOJO.order_items) {
                if (!manageVariantPOJO.status.equals("Cancelled")) {
                    itemCount += Integer.parseInt(manageVariantPOJO.quantity);
                }
            }
            UtilityFunction.checkTextViewSetValue("" + itemCount, tv_items_count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so customer details show even when a parse above failed. For
        // pickup, a null or empty name shows only the mobile, and any non-null name, even an empty
        // one, then replaces that with name, a line break and mobile.
        if(orderPOJO.deliveryType.equals("Pickup from Store")){
            tv_delivery_address_hint.setText("Customer Details");
            if(orderPOJO.name==null||orderPOJO.name.isEmpty()){
                tv_name.setText(orderPOJO.mobile);
            }
            if(orderPOJO.name!=null){
                tv_name.setText(orderPOJO.name+"\n"+orderPOJO.mobile);
            }
            // Without a mobile the whole customer block is hidden.
            if(orderPOJO.mobile==null){
                ll_delivery.setVisibility(View.GONE);
            }
        }else {
            // Overwrites the address set in the try with address plus mobile on a second line.
            UtilityFunction.checkTextViewSetValue(orderPOJO.name, tv_name);
            UtilityFunction.checkTextViewSetValue(orderPOJO.address + "\n" + orderPOJO.mobile, tv_delivery_address);

        }
        if(orderPOJO.deliveryInstruction == null||orderPOJO.deliveryInstruction.isEmpty()){
            ll_delivery_intructions.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the selected status together with the ids of every unticked item, so unticked items
     * with ids 11 and 14 give cancel_order_product_id=11,14, and closes the screen when the server
     * reports no error. The order status and item statuses change locally before the request, so a
     * failed call leaves them set to the new values.
     */
    private void updateStatus() {

         final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();

        acProgressFlower.show();

        // The click handler only calls this with a non-negative position.
        String status = orderStatusList.get(sp_order_status.getSelectedItemPosition());
        cancelledId = "";


        for (CartPOJO manageVariantPOJO1:manageVariantPOJOS) {
            if(!manageVariantPOJO1.isAdded) {
                // The first id goes in bare, so the joined text has no leading comma.
                if (cancelledId.equals("")) {
                    cancelledId = manageVariantPOJO1.orderProductId;
                } else {
                    cancelledId = cancelledId + "," + manageVariantPOJO1.orderProductId;
                }
                manageVariantPOJO1.status = "Cancelled";
            }
        }

        orderPOJO.orderStatus = status;
        // Seller id comes from stored preferences under userId; the status label goes into the
        // query exactly as shown in the spinner.
        String uri = "api/seller/order/status-update?seller-id=" + PrefManager.getString(context, "userId") +
                "&order-id=" + orderPOJO.orderId + "&status=" + status +
                "&cancel_order_product_id=" + cancelledId;

        ApiExecutor.getApiService().postData(uri).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                isStatusUpdateClick= false;
                try {
                    acProgressFlower.dismiss();
                    // A null body makes getError or getMsg throw, which the catch swallows; the
                    // flag and dialog are reset first, so save can be tapped again.
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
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
                // On network failure only the flag and dialog are reset, with no message shown.
                isStatusUpdateClick= false;
                acProgressFlower.dismiss();
            }
        });
    }
    /**
     * Stores the toggled item, then recomputes every figure from all items' isAdded flags, not
     * just the changed one. With orderTotal 500, one unticked item priced 50 with quantity 2,
     * delivery 30 and discount 20, it shows subtotal 400 and total 410.
     */
    @Override
    public void ItemCLick(int position, CartPOJO manageVariantPOJO) {
        try {
            manageVariantPOJOS.set(position, manageVariantPOJO);
            // Sum of items the seller has taken out of the order
            double removedAmount = 0;
            totalAmount = 0;
            subTotalAmount = 0;
            notAddedCount = 0;
            int itemCount = 0;

            for (CartPOJO manageVariantPOJO1: manageVariantPOJOS) {
                if(!manageVariantPOJO1.isAdded) {
                    notAddedCount++;
                    removedAmount += Double.parseDouble(manageVariantPOJO1 .productSellingPrice)* Integer.parseInt(manageVariantPOJO1.quantity);
                } else {
                    itemCount += Integer.parseInt(manageVariantPOJO1.quantity);
                }
            }
            // The base is the stored orderTotal, not the reduced total from load, so
            // server-cancelled items are taken off through their unticked flags. A null or
            // non-numeric orderTotal throws here, leaving every view unchanged.
            subTotalAmount = Double.parseDouble(orderPOJO.orderTotal);
            // Counts the units still added, as on load.
            tv_items_count.setText(itemCount+"");
            UtilityFunction.checkTextViewSetValue("\u20B9"+((subTotalAmount-removedAmount)+deliveryCharge-discount), tv_total);
            UtilityFunction.checkTextViewSetValue("-\u20B9" + discount, tv_discount);
            UtilityFunction.checkTextViewSetValue("\u20B9" + (subTotalAmount-removedAmount), tv_sub_total);
            UtilityFunction.checkTextViewSetValue("+\u20B9"+deliveryCharge, tv_delivery_charge);

            // When no item is left ticked, every money view is forced to 0, delivery included.
            if (manageVariantPOJOS.size()-notAddedCount == 0){
                tv_sub_total.setText("\u20B90");
                tv_discount.setText("\u20B90");
                tv_total.setText("\u20B90");
                tv_delivery_charge.setText("\u20B90");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the layout resource that holds every view id looked up in onLanchActivity.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_manage_order_details;
    }

    /**
     * Loads the seller's delivery persons, fills their spinner, locks it on the one already on the
     * order, and only then builds the status choices, since setUpOrderUi depends on
     * isDeliveryBoyAssigned. On network failure or an error response the status list stays empty,
     * so save has nothing to send.
     */
    private void getDeliveryBoyList() {
        final ACProgressFlower acProgressFlower =
                new ACProgressFlower.Builder(context)
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        String uri = "api/seller/delivery-boy?seller-id=" + PrefManager.getString(context, "userId");

        ApiExecutor.getApiService().getProductList(uri).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                try {
                    acProgressFlower.dismiss();
                    deliveryBoys = new ArrayList<>();
                    deliveryBoyPOJOS = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError()) {

                        for (DeliveryBoyPOJO deliveryBoy : response.body().getDelivery_boyList()) {
                            // Entries without a name are dropped from both lists together, so
                            // spinner positions stay aligned with deliveryBoyPOJOS.
                            if(deliveryBoy.name!=null) {
                                deliveryBoys.add(deliveryBoy.name);
                                deliveryBoyPOJOS.add(deliveryBoy);
                            }
                        }
                        sp_delivery_person.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, deliveryBoys));
                        ll_manage_delivery.setVisibility(View.VISIBLE);
                        Integer position=null;
                        // The order's first delivery person is matched on both name and mobile; if
                        // several loaded entries match, the last one wins.
                        if(orderPOJO.deliveryBoy.size()>0&&orderPOJO.deliveryBoy.get(0).name!=null&&orderPOJO.deliveryBoy.get(0).mobile!=null) {
                            for (int i = 0; i < deliveryBoyPOJOS.size(); i++) {
                                if (deliveryBoyPOJOS.get(i).name.equals(orderPOJO.deliveryBoy.get(0).name) &&
                                        deliveryBoyPOJOS.get(i).mobile.equals(orderPOJO.deliveryBoy.get(0).mobile)
                                ) {
                                    position = i;
                                }
                            }
                        }

                        if(position != null){
                            sp_delivery_person.setSelection(position);
                            // Locked so the assigned person can't be changed here; the flag set
                            // next removes Assign and Delivered from the choices setUpOrderUi
                            // builds.
                            sp_delivery_person.setEnabled(false);
                            isDeliveryBoyAssigned = true;
                        }
                        setUpOrderUi();
                        // A new adapter makes the spinner show the list setUpOrderUi just filled;
                        // this listener replaces the one from initializeOrder and only resizes
                        // long labels.
                        sp_order_status.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, orderStatusList));
                        sp_order_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                try {
                                    if (orderStatusList.get(i).length() > 10) {
                                        ((TextView) adapterView.getChildAt(0)).setTextSize(12);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlower.dismiss();
            }
        });
    }

    /**
     * Assigns the person picked in the delivery person spinner to this order, mapping the spinner
     * position into deliveryBoyPOJOS, and closes the screen on success. The click handler calls it
     * only with a non-negative position.
     */
    private void assignOrder() {
        final ACProgressFlower acProgressFlower =
                new ACProgressFlower.Builder(context)
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        String uri = "api/seller/delivery-boy/assign?delivery_boy_no=" + deliveryBoyPOJOS.get(sp_delivery_person.getSelectedItemPosition()).deliveryBoyNo +
                "&order-id=" + orderPOJO.orderId;

        ApiExecutor.getApiService().postData(uri).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    // Reset first, so any throw below, such as from a null body, still lets save
                    // be tapped again and shows Try Again.
                    isStatusUpdateClick= false;
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context,"Try Again",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                // Network failure is logged under MyShopLog and reported with a short message.
                isStatusUpdateClick= false;
                acProgressFlower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
