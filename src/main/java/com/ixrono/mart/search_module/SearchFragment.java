/*
 * Shows product search results in a list and lets the user act on each row, either as a seller
 * editing, adding or deleting shop products, or as a shopper adding to cart and wishlist. Results
 * arrive in one of two ways. A product list passed in the arguments is filtered locally by the
 * search text, or the query is broadcast and the answer comes back through the getData receiver.
 * Row adapters call back into this fragment, which opens edit dialogs or makes Retrofit calls.
 * Successful calls update shared state: the shown list, the cart and wishlist JSON kept in
 * preferences, and "UpdateReciever" local broadcasts carrying the changed product.
 */
package com.ixrono.mart.search_module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixrono.mart.Adapters.MasterListAdapter;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;
import com.ixrono.mart.customer_app.adapter.AddProductsAdapter;
import com.ixrono.mart.customer_app.adapter.OnAddToCart;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both row callback interfaces, so either adapter built here can take this fragment as
 * its listener. Every callback receives a position that indexes into search_suggestionList, so
 * that list must match what the bound adapter shows.
 */
public class SearchFragment extends Fragment implements MasterListAdapter.OnAddClick, OnAddToCart
{
    private RecyclerView rv_search_suggestion;
    private ImageView iv_nodata;
    /**
     * Text from the "INPUT" argument. filterData matches it without regard to case, and
     * startSuggestions forwards it in the query broadcast.
     */
    private String searchString;
    /**
     * Static, so it holds the bar from whichever instance's view was created most recently.
     */
    public static ProgressBar progressBar;
    Activity activity;

    /**
     * The list that every adapter built here displays. A new list replaces it whenever a search
     * starts or results arrive. deleteProduct removes entries from it in place, and updateProducts
     * edits its items in place.
     */
    ArrayList<ProductPOJO> search_suggestionList = new ArrayList<>();
    /**
     * Local product list passed in under "TransferLocalData". When it is non-empty, filterData
     * searches it and onAdd opens the edit dialog instead of the add dialog.
     */
    ArrayList<ProductPOJO> productPOJOS = new ArrayList<>();
    Context context;

    /**
     * Only set when a MasterListAdapter is bound, by setSuggestionAdapter or setSearchData.
     * updateProducts tells it to redraw after an edit.
     */
    MasterListAdapter productListAdapter;

    AppCompatButton save_btn_green,cancel_btn_red;

    /**
     * The edit or add dialog that is currently open. Each open replaces it, and the success
     * callbacks dismiss whichever dialog it holds at that moment.
     */
    Dialog dialog;
    /**
     * Progress spinner shared by updateProducts and addProducts. The other network calls each
     * build their own local spinner.
     */
    ACProgressFlower acProgressFlower;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Both fields hold the host activity. The dialogs, toasts, preference reads and spinners
        // created later all use them.
        context = activity = getActivity();
        // iniViews may start the search right away, either filtering the passed list here or
        // broadcasting the query.
        iniViews(view);
        // Registered as not exported, so only intents with action "SearchDataReciver" from this
        // app reach getData. onDestroyView undoes this, so each view lifetime registers once and
        // unregisters once.
        ContextCompat.registerReceiver(getActivity(), getData, new IntentFilter("SearchDataReciver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, which runs again for every new view of this
        // fragment.
        activity.unregisterReceiver(getData);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Decides from the arguments how results are produced. Without "INPUT" nothing happens. With
     * "TransferLocalData" the passed list is filtered immediately. Otherwise the query is
     * broadcast and results come back later through getData.
     */
    private void iniViews(View view)
    {
        rv_search_suggestion = view.findViewById(R.id.rv_search_suggestion);
        progressBar = view.findViewById(R.id.progressBar);
        iv_nodata = view.findViewById(R.id.iv_nodata);

        if (getArguments() != null && getArguments().containsKey("INPUT"))
        {
            searchString = getArguments().getString("INPUT");

            // Only the presence of the key matters here. A key holding a null list takes the
            // no-data branch below rather than the broadcast path.
            if (getArguments().containsKey("TransferLocalData"))
            {
                 productPOJOS = (ArrayList<ProductPOJO>) getArguments().getSerializable("TransferLocalData");
                // A null or empty local list goes straight to the no-data image, with no
                // filtering.
                if(productPOJOS!=null && productPOJOS.size()>0) {
                    progressBar.setVisibility(View.VISIBLE);
                    filterData();
                }
                else{
                    iv_nodata.setVisibility(View.VISIBLE);
                    rv_search_suggestion.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
            else
            {
                // startSuggestions needs an activity for LocalBroadcastManager, so it is skipped
                // while the fragment is detached.
                if (getActivity() != null)
                {
                    startSuggestions(searchString);
                }
            }
        }
    }

    /**
     * Receives search results as a serializable ProductPOJO list under "DataRecieve". When
     * TransferData is "FromViewShopProduct", results are shown to a shopper: cart and wishlist
     * flags are restored from preferences and AddProductsAdapter is bound. Any other TransferData
     * goes to setSuggestionAdapter. An empty list or a missing extra shows the no-data image. Any
     * exception is caught and only printed, leaving the views as they were.
     */
    public BroadcastReceiver getData = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, Intent intent)
        {

            if (intent != null) {
                try {
                    Log.e("SEARCH Fragment", "Inside BroadcastReceiver - getData");
                    if (intent.hasExtra("DataRecieve")) {
                        // Replacing the field before binding keeps later row positions in step
                        // with the list the adapter is given.
                        search_suggestionList = (ArrayList<ProductPOJO>) intent.getSerializableExtra("DataRecieve");
                        Log.e("SearchList", new Gson().toJson(search_suggestionList));
                        if (search_suggestionList != null && search_suggestionList.size() > 0) {
                            if (getArguments() != null && getArguments().containsKey("TransferData") && getArguments().getString("TransferData").equals("FromViewShopProduct")){
                                // Cart state is kept in preferences as a JSON array of ProductPOJO
                                // under "CartList". When the string is empty, the cart flags that
                                // came with the intent are left as they are.
                                if (!PrefManager.getString(context,"CartList").equals("")){

                                    ArrayList<ProductPOJO> cartPOJOS = new ArrayList<>();
                                    ProductPOJO [] cartIdsArray = new Gson().fromJson(PrefManager.getString(context,"CartList"),ProductPOJO[].class);
                                    cartPOJOS.addAll(Arrays.asList(cartIdsArray));

                                    // Each result is reset and then matched on seller_product_id.
                                    // For a stored entry with seller_product_id "s7" and
                                    // cart_quantity 3, the result with "s7" ends with
                                    // isAddedToCart true and cart_quantity 3. Results with no
                                    // match end false.
                                    for (ProductPOJO result : search_suggestionList){
                                        result.isAddedToCart = false;
                                        for (ProductPOJO productPOJO : cartPOJOS){
                                            // This try is per entry, so a stored entry whose
                                            // seller_product_id is null skips only that comparison
                                            // and the loop goes on.
                                            try {
                                                if (productPOJO.seller_product_id.equals(result.seller_product_id)) {
                                                    result.isAddedToCart = true;
                                                    result.cart_quantity = productPOJO.cart_quantity;
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // Wishlist flags are restored the same way from the "WishList"
                                // preference. There is no per-entry try here, so an exception in
                                // this loop goes to the outer catch before any adapter is bound.
                                if (!PrefManager.getString(context,"WishList").equals("")){
                                    ArrayList<ProductPOJO> wishListPOJOS = new ArrayList<>();
                                    ProductPOJO [] wishlistIdsArray = new Gson().fromJson(PrefManager.getString(context,"WishList"),ProductPOJO[].class);
                                    wishListPOJOS.addAll(Arrays.asList(wishlistIdsArray));

                                    for (ProductPOJO result : search_suggestionList){
                                        result.isAddedInWishList = false;
                                        for (ProductPOJO productPOJO : wishListPOJOS){
                                            if (productPOJO.seller_product_id.equals(result.seller_product_id)){
                                                result.isAddedInWishList = true;
                                            }
                                        }
                                    }
                                }


                                rv_search_suggestion.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                                rv_search_suggestion.setHasFixedSize(true);

                                // The shopper adapter gets this fragment as its listener, so its
                                // row actions come back to the callbacks below with positions into
                                // search_suggestionList.
                                rv_search_suggestion.setAdapter(new AddProductsAdapter(context, search_suggestionList,SearchFragment.this));
                                iv_nodata.setVisibility(View.GONE);
                                rv_search_suggestion.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                            else {
                                // Results from any other entry point are shown in
                                // MasterListAdapter for seller actions.
                                setSuggestionAdapter();
                            }
                        } else {
                            // A null or empty result list shows the no-data image instead of a
                            // list.
                            progressBar.setVisibility(View.GONE);
                            iv_nodata.setVisibility(View.VISIBLE);
                            rv_search_suggestion.setVisibility(View.GONE);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        iv_nodata.setVisibility(View.VISIBLE);
                        rv_search_suggestion.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Clears the shown list and shows progress, then broadcasts the query locally with action
     * "INPUT". It forwards TransferData and, when present, TransferAnotherData from the arguments.
     * It returns at once, and results arrive later through getData. Arguments are not null-checked
     * here; iniViews only calls it after confirming they exist.
     */
    private void startSuggestions(String input)
    {
        search_suggestionList = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent("INPUT");
        intent.putExtra("INPUT", input);
        intent.putExtra("TransferData", getArguments().getString("TransferData"));

        if (getArguments().containsKey("TransferAnotherData"))
        {
            intent.putExtra("TransferAnotherData", getArguments().getString("TransferAnotherData"));
        }

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void startSearchForThisItems(String input)
    {
        search_suggestionList = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent("INPUT");
        intent.putExtra("INPUT", input);
        intent.putExtra("TransferData", getArguments().getString("TransferData"));

        if (getArguments().containsKey("TransferAnotherData"))
        {
            intent.putExtra("TransferAnotherData", getArguments().getString("TransferAnotherData"));
        }

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Binds MasterListAdapter in "AddedProduct" mode when TransferData is exactly "AddedProduct",
     * and in "Search" mode for any other value. TransferData must be present, because equals is
     * called on it directly. When this is called from getData, a missing value is caught there and
     * the list stays unbound.
     */
    private void setSuggestionAdapter()
    {
        String filter="";
        if (getArguments().getString("TransferData").equals("AddedProduct"))
        {
            filter="AddedProduct";
        }
        else
        {
            filter="Search";
        }
        productListAdapter = new MasterListAdapter(getActivity(), search_suggestionList,this,filter);
        rv_search_suggestion.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rv_search_suggestion.setHasFixedSize(true);

        rv_search_suggestion.setAdapter(productListAdapter);
        productListAdapter.notifyDataSetChanged();
        iv_nodata.setVisibility(View.GONE);
        rv_search_suggestion.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds a new result list from productPOJOS. It keeps each product whose name, or whose brand
     * when it is not null, contains searchString regardless of case. With searchString "oil", a
     * product named "Mustard Oil" matches by name, and a product with brand "Oilfields" matches by
     * brand. Order follows productPOJOS. The kept entries are the same objects as in productPOJOS,
     * so deleteProduct can remove one object from both lists.
     */
    private void filterData(){
        search_suggestionList = new ArrayList<>();
        for (ProductPOJO productPOJO : productPOJOS)
        {
            if (productPOJO.productName.toLowerCase().contains(searchString.toLowerCase()) || ((productPOJO.brand_name != null) && productPOJO.brand_name.toLowerCase().contains(searchString.toLowerCase())))
            {
                search_suggestionList.add(productPOJO);
            }
        }

        Log.e("FilterData",new Gson().toJson(search_suggestionList));
        setSearchData();
    }

    /**
     * Binds the filtered list in "AddedProduct" mode whatever TransferData says. It then shows
     * either the list or the no-data image, depending on whether anything matched.
     */
    private void setSearchData()
    {
        productListAdapter = new MasterListAdapter(getActivity(), search_suggestionList,this, "AddedProduct");
        rv_search_suggestion.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rv_search_suggestion.setHasFixedSize(true);
        rv_search_suggestion.setAdapter(productListAdapter);
        productListAdapter.notifyDataSetChanged();

        if (search_suggestionList.size() == 0)
        {
            iv_nodata.setVisibility(View.VISIBLE);
            rv_search_suggestion.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        else
        {
            iv_nodata.setVisibility(View.GONE);
            rv_search_suggestion.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }


/*
       Add Product
* */

    TextView tv_productName,tv_product_unit,tv_percent_off;
    /**
     * Dialog views shared by updateProduct and add. Each time a dialog opens these fields are
     * reassigned, and the watchers and click handlers read the fields, so they act on the most
     * recently opened dialog.
     */
    EditText et_mrp,et_selling;
    ImageView iv_product,iv_delete;
    CheckBox ch_availablity;
    /**
     * Opens the seller edit dialog for one row. It presets availability, MRP and selling price,
     * shows the delete icon, and keeps the discount label current as either price changes. Save
     * sends the edit through updateProducts. The dialog cannot be dismissed by back or by tapping
     * outside. Only cancel, a successful save or a successful delete closes it.
     */
    public void updateProduct( int position){
        dialog=new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_product_dialog);

        save_btn_green=dialog.findViewById(R.id.save_btn_green);
        cancel_btn_red=dialog.findViewById(R.id.cancel_btn_red);
        tv_productName=dialog.findViewById(R.id.tv_productName);
        tv_product_unit=dialog.findViewById(R.id.tv_product_unit);
        et_mrp=dialog.findViewById(R.id.et_mrp);
        et_selling=dialog.findViewById(R.id.et_selling);
        iv_product=dialog.findViewById(R.id.iv_product);
        iv_delete=dialog.findViewById(R.id.iv_delete);
        iv_delete.setVisibility(View.VISIBLE);
        tv_percent_off=dialog.findViewById(R.id.tv_percent_off);
        ch_availablity=dialog.findViewById(R.id.ch_availablity);
        // The box is checked only when status equals "Available" regardless of case. Any other
        // value, such as "Not Available", leaves it clear.
        if(search_suggestionList.get(position).status.equalsIgnoreCase("Available"))
        {
            ch_availablity.setChecked(true);
        }
        else{
            ch_availablity.setChecked(false);
        }
        // Shown without trailing zeros, so 49.5 shows as "49.5" and 60.0 as "60".
        et_mrp.setText(UtilityFunction.plainAmount(search_suggestionList.get(position).mrp));
        et_selling.setText(UtilityFunction.plainAmount(search_suggestionList.get(position).selling_price));
        dialog.setCancelable(false);
        // Shown before the name, image and discount are filled in, so an exception in the try
        // below still leaves a usable dialog with the prices preset.
        dialog.show();
        try {

            UtilityFunction.checkTextViewSetValue(search_suggestionList.get(position).brand_name + " " + search_suggestionList.get(position).productName, tv_productName);
            UtilityFunction.checkTextViewSetValue(search_suggestionList.get(position).unit, tv_product_unit);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.product_placeholder);
            requestOptions.error(R.drawable.product_placeholder);

            if (search_suggestionList.get(position).image1!=null) {
                // Spaces in the stored image path become %20 before the path is appended to the
                // image host. A null path skips loading and leaves the image view as laid out.
                Glide.with(context).setDefaultRequestOptions(requestOptions).load("https://img.example/" + search_suggestionList.get(position).image1.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            }

            int mrp_percent_off = 0;
            // The starting label uses the whole-number parts with integer division. MRP 120 and
            // selling 90 give (120 - 90) * 100 / 120 = 25, shown as "25%OFF". MRP 99.9 and selling
            // 49.5 truncate to 99 and 49, giving 5000 / 99 = 50. An MRP below 1 makes the divisor
            // 0; the exception is caught and the label is not set here.
            mrp_percent_off = ((search_suggestionList.get(position).mrp.intValue() - search_suggestionList.get(position).selling_price.intValue()) * 100) / search_suggestionList.get(position).mrp.intValue();

            tv_percent_off.setText(mrp_percent_off + "%OFF");
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Recomputes the label whenever the MRP text changes, but only when both fields hold
            // text. Text that does not parse as a double throws inside the try, and the label
            // keeps its previous value.
            et_mrp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (!et_selling.getText().toString().equals("") && s.toString().length() > 0)
                        {

                            double mrp = Double.parseDouble(s.toString());
                            double selling = Double.parseDouble(et_selling.getText().toString());

                            double discount = mrp - selling;

                            if (discount >= 0)
                            {
                                // Uses doubles and truncates. MRP 99.9 and selling 49.5 give 50.4
                                // * 100 / 99.9 = 50.45, shown as "50%OFF". A result of 100 or more
                                // happens only when selling is 0 or below, and is shown as
                                // "0%OFF". MRP 0 with selling 0 divides to NaN, which the int cast
                                // turns into 0.
                                int mrp_percent_off = (int) ((discount * 100) / mrp);
                                if (mrp_percent_off < 100)
                                    tv_percent_off.setText(mrp_percent_off + "%OFF");
                                else
                                    tv_percent_off.setText("0%OFF");
                            }
                            else
                            {
                                tv_percent_off.setText("0%OFF");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Same calculation, driven by the selling field. Unlike the MRP watcher, it also pulls
            // a selling price above MRP back down to MRP. Lowering MRP below the current selling
            // price is not corrected; the label just shows "0%OFF".
            et_selling.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (!et_mrp.getText().toString().equals("") && s.toString().length() > 0) {
                            double selling = Double.parseDouble(s.toString());
                            double mrp = Double.parseDouble(et_mrp.getText().toString());

                            double discount = mrp - selling;

                            if (discount >= 0) {

                                int mrp_percent_off = (int) ((discount * 100) / mrp);
                                if (mrp_percent_off < 100)
                                    tv_percent_off.setText(mrp_percent_off + "%OFF");
                                else
                                    tv_percent_off.setText("0%OFF");
                            } else {
                                tv_percent_off.setText("0%OFF");
                                // selling price may not exceed the MRP
                                if (mrp < selling) {
                                    // Setting the text fires this watcher again. On that pass
                                    // selling equals mrp, so discount is 0 and this branch is not
                                    // re-entered, which ends the loop. The value is written from a
                                    // double, so an MRP of 120 shows as "120.0".
                                    et_selling.setText("" + mrp);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Only empty fields are rejected here. The strings go to updateProducts exactly as typed,
        // and the checkbox turns into a status of "Available" or "Not Available".
        save_btn_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_mrp.getText().toString().equalsIgnoreCase(""))
                {
                    et_mrp.requestFocus();
                    et_mrp.setError("Please enter MRP");
                }
                else if(et_selling.getText().toString().equalsIgnoreCase("")){
                    et_selling.requestFocus();
                    et_selling.setError("Please enter Selling");
                }
                else{
                    String avail="";
                    if(ch_availablity.isChecked())
                    {
                        avail="Available";
                    }
                    else {
                        avail="Not "+"Available";
                    }
                    updateProducts(position,et_mrp.getText().toString(),et_selling.getText().toString(),avail);
                }
            }
        });

        cancel_btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Deletion always goes through the confirmation in alertGenerate, with the position this
        // dialog was opened for.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertGenerate(position);

            }
        });
    }
    /**
     * Asks for confirmation before deleteProduct. Back and outside taps do not close it, so the
     * user must choose Yes or No. No only closes the alert and leaves the edit dialog open.
     */
    public void alertGenerate(int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert").setMessage("Are you sure you want to delete this product.");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'NO' Button

                dialog.dismiss();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Action for 'Yes' Button
                dialog.dismiss();
                deleteProduct(position);
                return;
            }
        });

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
        // The message view is looked up only after show, because the dialog builds its views the
        // first time it is shown.
        TextView messageText = alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * Deletes the seller's product on the server using the user id, product id and seller product
     * id of the row. On success it closes the open edit dialog, removes the row, and redraws
     * whichever adapter is bound. An unsuccessful response shows the server's message. If there is
     * no body to read, the exception is caught and "Try Again" is shown.
     */
    private void deleteProduct(int position) {
        ACProgressFlower flower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        flower.show();
        Call<ShopRegResponse> call = ApiExecutor.getApiService().postData("api/seller/delete-product?user-id=" + PrefManager.getString(context, "userId") + "&product_id=" + search_suggestionList.get(position).productId + "&seller_product_id" + "=" + search_suggestionList.get(position).seller_product_id);
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShopRegResponse> call, @NonNull Response<ShopRegResponse> response) {
                try {
                    flower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        if(dialog!=null)
                        dialog.dismiss();

                            Toast.makeText(context, "Product deleted successfully", Toast.LENGTH_SHORT).show();
                            // remove(int) returns the removed product, which is then removed from
                            // productPOJOS by object; filterData puts the same objects in both
                            // lists. The position was captured when the dialog opened, so it must
                            // still point at the same row when the response arrives.
                            ProductPOJO deleted = search_suggestionList.remove(position);
                            productPOJOS.remove(deleted);
                            rv_search_suggestion.getAdapter().notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShopRegResponse> call, @NonNull Throwable t) {
                flower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Sends the edited MRP, selling price and status as query parameters. The row changes only
     * after the server accepts. The item then gets the parsed prices and status, goes out in an
     * "UpdateReciever" broadcast, and MasterListAdapter redraws. With no network it only shows a
     * toast, and the dialog stays open so the user can retry.
     */
    private void updateProducts(int position, String mrp, String selling_price,String status) {
        if (UtilityFunction.isNetworkConnected(context)) {
            String url = "api/seller/edit-product?user-id=" + PrefManager.getString(context, "userId") + "&product_id=" + search_suggestionList.get(position).productId + "&seller_product_id=" + search_suggestionList.get(position).seller_product_id + "&mrp=" + mrp + "&selling_price=" + selling_price+ "&status=" + status;

            acProgressFlower = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            Call<ShopRegResponse> call = ApiExecutor.getApiService().addProducts(url);
            call.enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(@NonNull Call<ShopRegResponse> call, @NonNull Response<ShopRegResponse> response) {
                    acProgressFlower.dismiss();
                    try {

                        if (response.isSuccessful() && !response.body().getError()) {

                            if(dialog!=null)
                            {
                                dialog.dismiss();
                            }

                            UtilityFunction.showToast(activity, "Product Updated Successfully.");
                            Intent intent = new Intent("UpdateReciever");
                            // The item's fields are set before it is put in the intent, so
                            // listeners receive the new prices and status. Typed text "49.50" is
                            // stored as 49.5.
                            search_suggestionList.get(position).selling_price=Double.parseDouble(selling_price);
                            search_suggestionList.get(position).mrp=Double.parseDouble(mrp);
                            search_suggestionList.get(position).status=status;
                            intent.putExtra("TransferData", search_suggestionList.get(position));
                            // Sent through the LocalBroadcastManager ManageProductActivity listens on.
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            productListAdapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ShopRegResponse> call, @NonNull Throwable t) {
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            Toast.makeText(context, "Network is not available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the same dialog layout to add a catalog product to the seller's shop. Availability
     * starts checked, the price fields are not preset, the delete icon is not touched, and save
     * goes to addProducts. Closing works as in updateProduct: cancel or a successful save.
     */
    public void add( int position){
        dialog=new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_product_dialog);

        save_btn_green=dialog.findViewById(R.id.save_btn_green);
        cancel_btn_red=dialog.findViewById(R.id.cancel_btn_red);
        tv_productName=dialog.findViewById(R.id.tv_productName);
        tv_product_unit=dialog.findViewById(R.id.tv_product_unit);
        tv_percent_off=dialog.findViewById(R.id.tv_percent_off);
        et_mrp=dialog.findViewById(R.id.et_mrp);
        et_selling=dialog.findViewById(R.id.et_selling);
        iv_product=dialog.findViewById(R.id.iv_product);
        ch_availablity=dialog.findViewById(R.id.ch_availablity);
        ch_availablity.setChecked(true);
        dialog.setCancelable(false);
        dialog.show();
        try {

            UtilityFunction.checkTextViewSetValue(search_suggestionList.get(position).brand_name + " " + search_suggestionList.get(position).productName, tv_productName);
            UtilityFunction.checkTextViewSetValue(search_suggestionList.get(position).unit, tv_product_unit);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.product_placeholder);
            requestOptions.error(R.drawable.product_placeholder);

            if (search_suggestionList.get(position).image1!=null) {
                Glide.with(context).setDefaultRequestOptions(requestOptions).load("https://img.example/" + search_suggestionList.get(position).image1.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            }

            int mrp_percent_off = 0;
            // The label starts from the row's stored MRP and selling price, using the same integer
            // rounding as updateProduct, even though the price fields themselves start unfilled.
            mrp_percent_off = ((search_suggestionList.get(position).mrp.intValue() - search_suggestionList.get(position).selling_price.intValue()) * 100) / search_suggestionList.get(position).mrp.intValue();

            tv_percent_off.setText(mrp_percent_off + "%OFF");
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            et_mrp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (!et_selling.getText().toString().equals("") && s.toString().length() > 0)
                        {

                            double mrp = Double.parseDouble(s.toString());
                            double selling = Double.parseDouble(et_selling.getText().toString());

                            double discount = mrp - selling;

                            if (discount >= 0)
                            {
                                int mrp_percent_off = (int) ((discount * 100) / mrp);
                                if (mrp_percent_off < 100)
                                    tv_percent_off.setText(mrp_percent_off + "%OFF");
                                else
                                    tv_percent_off.setText("0%OFF");
                            }
                            else
                            {
                                tv_percent_off.setText("0%OFF");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Unlike the edit dialog's selling watcher, this one never changes the field. A
            // selling price above MRP only shows "0%OFF" and is saved as typed.
            et_selling.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (!et_mrp.getText().toString().equals("") && s.toString().length() > 0) {
                            double selling = Double.parseDouble(s.toString());
                            double mrp = Double.parseDouble(et_mrp.getText().toString());

                            double discount = mrp - selling;

                            if (discount >= 0) {

                                int mrp_percent_off = (int) ((discount * 100) / mrp);
                                if (mrp_percent_off < 100)
                                    tv_percent_off.setText(mrp_percent_off + "%OFF");
                                else
                                    tv_percent_off.setText("0%OFF");
                            } else {
                                tv_percent_off.setText("0%OFF");

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        save_btn_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_mrp.getText().toString().equalsIgnoreCase(""))
                {
                    et_mrp.requestFocus();
                    et_mrp.setError("Please enter MRP");
                }
                else if(et_selling.getText().toString().equalsIgnoreCase("")){
                    et_selling.requestFocus();
                    et_selling.setError("Please enter Selling");
                }
                else{
                    String avail="";
                    if(ch_availablity.isChecked())
                    {
                        avail="Available";
                    }
                    else {
                        avail="Not "+"Available";
                    }
                    addProducts(position,et_mrp.getText().toString(),et_selling.getText().toString(),avail);
                }
            }
        });

        cancel_btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //product-add
    private void addProducts(int position, String mrp, String selling_price,String status) {
        // Adds the product to the seller's shop by product id, with the entered prices and status.
        // Unlike updateProducts, it sends no seller product id and changes no local list or
        // broadcast. On success it only closes the dialog and shows a toast; on failure the dialog
        // stays open.
        if (UtilityFunction.isNetworkConnected(context)) {
            final String url = "api/product-add?user-id=" + PrefManager.getString(context, "userId") + "&product_id=" + search_suggestionList.get(position).productId + "&mrp=" + mrp + "&selling_price=" + selling_price+ "&status=" + status;

            acProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            Call<ShopRegResponse> call = ApiExecutor.getApiService().addProducts(url);
            call.enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(@NonNull Call<ShopRegResponse> call, @NonNull Response<ShopRegResponse> response) {
                    acProgressFlower.dismiss();
                    try {

                        // Checks both the HTTP status and the body's error flag. If there is no
                        // body to read, the exception is caught, and the spinner is already
                        // dismissed above.
                        if (response.isSuccessful() && !response.body().getError()) {

                            if(dialog!=null)
                            {
                                dialog.dismiss();
                            }

                            UtilityFunction.showToast(activity, "Product Added Successfully.");

                        } else {
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ShopRegResponse> call, @NonNull Throwable t) {
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            Toast.makeText(context, "Network is not available", Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Chooses which dialog a tapped row opens. It opens edit whenever a non-empty local list was
     * passed in, or when TransferData is "AddedProduct"; otherwise it opens add. So a broadcast
     * search with any other TransferData and no local list opens add. Any exception, including one
     * from missing arguments, is caught and no dialog opens.
     */
    @Override
    public void onAdd(int position) {

        try {
            if (productPOJOS != null&&productPOJOS.size()>0) {
                updateProduct(position);
            } else {
                if (getArguments().containsKey("TransferData") && getArguments().getString("TransferData").equals("AddedProduct"))
                    updateProduct(position);
                else
                    add(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onRemove(int position) {

    }


    @Override
    public void onAddClick(int position) {
        try {
            addToCart(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAddToWishList(int position) {
        try {
            addToWishList(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoveFromWishList(int position) {
        removeFromWishList(position);
    }
    /**
     * Adds one unit of the row's seller product to the server cart. On success the product is
     * appended to the "CartList" preference without checking for an existing entry, and an
     * "UpdateReciever" broadcast tagged "FromAddToCart" carries it. When the server refuses with
     * the message "You can add one shop item", matched regardless of case, the user is offered to
     * clear the cart instead of seeing a toast.
     */
    private void addToCart(int position)
    {
        ACProgressFlower flower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        flower.show();

        Call<ShopRegResponse> call = ApiExecutor.getApiService().postData("api/bazar/cart-add?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + search_suggestionList.get(position).seller_product_id + "&product-quantity=1");
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShopRegResponse> call, @NonNull Response<ShopRegResponse> response) {
                try {
                    flower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                            Toast.makeText(context, "Product added to cart successfully.", Toast.LENGTH_SHORT).show();
                        ArrayList<ProductPOJO> cartPOJOS = new ArrayList<>();

                        if (!PrefManager.getString(context,"CartList").equals("")) {
                            // The existing cart is read only when the stored string is non-empty,
                            // so the first item added starts a new one-entry list.
                            cartPOJOS.addAll(PrefManager.getCartList(context));
                        }
                        cartPOJOS.add(search_suggestionList.get(position));
                        PrefManager.setString(context,"CartList",new Gson().toJson(cartPOJOS));

                            Intent intent = new Intent("UpdateReciever");
                            intent.putExtra("TransferData", search_suggestionList.get(position));
                            intent.putExtra("TransferAnotherData", "FromAddToCart");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                    } else {
                        if (response.body().getMsg().equalsIgnoreCase("You can add one shop item")) {
                            openAlertToDeleteCart(position);
                        } else {
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShopRegResponse> call, @NonNull Throwable t) {
                flower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lets the user keep the current cart or clear it. Clearing continues in clearCart with the
     * same position. The dialog is a local variable, so the shared dialog field and any open edit
     * dialog are left alone.
     */
    private void openAlertToDeleteCart(int position) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.inflate_alert);
        dialog.setCancelable(false);
        dialog.show();

        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button btn_clear = dialog.findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                clearCart(position);
            }
        });
    }

    /**
     * Empties the whole server cart, then the local "CartList" preference, then retries addToCart
     * for the same row. If the retry is refused with the same message, the alert appears again, so
     * every round waits for the user's choice. On failure the old cart stays both on the server
     * and in preferences.
     */
    private void clearCart(int position) {

        ACProgressFlower flower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        flower.show();

        Call<ShopRegResponse> call = ApiExecutor.getApiService().postData("api/bazar/full-cart-delete?user-id=" + PrefManager.getString(context, "userId"));
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShopRegResponse> call, @NonNull Response<ShopRegResponse> response) {
                try {
                    flower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        PrefManager.setString(context,"CartList","");
                        Toast.makeText(context, "Cart deleted successfully", Toast.LENGTH_SHORT).show();
                        // setItemsCount is static on ViewShopProductsActivity and is called only
                        // when the host is that activity, so the visible cart count follows the
                        // cleared cart.
                        if (context instanceof ViewShopProductsActivity){
                            ViewShopProductsActivity.setItemsCount();
                        }

                        addToCart(position);
                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShopRegResponse> call, @NonNull Throwable t) {
                flower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removeFromCart(int position)
    {
        ACProgressFlower flower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        flower.show();

        Call<ShopRegResponse> call = ApiExecutor.getApiService().postData("api/bazar/cart-delete?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + productPOJOS.get(position).seller_product_id);
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShopRegResponse> call, @NonNull Response<ShopRegResponse> response) {
                try {
                    flower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        productPOJOS.get(position).qty = "0";
                        productPOJOS.get(position).isAddedToCart = false;
                        Toast.makeText(context, "Product deleted successfully", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent("UpdateReciever");
                        intent.putExtra("TransferData", productPOJOS.get(position));
                        intent.putExtra("TransferAnotherData", "FromRemoveFromCart");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        ArrayList<ProductPOJO> cartPOJOS = new ArrayList<>();

                        if (!PrefManager.getString(context,"CartList").equals("")) {
                            ProductPOJO [] cartIdsArray = new Gson().fromJson(PrefManager.getString(context,"CartList"),ProductPOJO[].class);
                            cartPOJOS.addAll(Arrays.asList(cartIdsArray));
                            int index = 0;
                            int update_index = 0;
                            for (ProductPOJO productPOJO : cartPOJOS){
                                if (productPOJO.seller_product_id.equals(productPOJOS.get(position).seller_product_id)){
                                    update_index = index;
                                }
                                index++;
                            }

                            cartPOJOS.remove(update_index);
                        }
                        PrefManager.setString(context,"CartList",new Gson().toJson(cartPOJOS));

                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShopRegResponse> call, @NonNull Throwable t) {
                flower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds the row's seller product to the server wishlist. On success it appends the product to
     * the "WishList" preference JSON without checking for duplicates, and broadcasts it with the
     * tag "FromAddWishList". A refused request shows the server message, and a missing body shows
     * "Try Again".
     */
    private void addToWishList(int position)
    {
        ACProgressFlower flower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        flower.show();

        Call<ShopRegResponse> call = ApiExecutor.getApiService().postData("api/bazar/wishlist/add?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + search_suggestionList.get(position).seller_product_id);
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShopRegResponse> call, @NonNull Response<ShopRegResponse> response) {
                try {
                    flower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, "Product added successfully to wishlist", Toast.LENGTH_SHORT).show();

                        ArrayList<ProductPOJO> wishListPOJOS = new ArrayList<>();

                        // An empty stored string means no wishlist yet, so the new product becomes
                        // the only entry.
                        if (!PrefManager.getString(context,"WishList").equals("")) {
                            ProductPOJO [] wishlistIdsArray = new Gson().fromJson(PrefManager.getString(context,"WishList"),ProductPOJO[].class);
                            wishListPOJOS.addAll(Arrays.asList(wishlistIdsArray));
                        }
                        wishListPOJOS.add(search_suggestionList.get(position));
                        PrefManager.setString(context,"WishList",new Gson().toJson(wishListPOJOS));

                        Intent intent = new Intent("UpdateReciever");
                        intent.putExtra("TransferData", search_suggestionList.get(position));
                        intent.putExtra("TransferAnotherData", "FromAddWishList");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShopRegResponse> call, @NonNull Throwable t) {
                flower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removeFromWishList(int position)
    {
        ACProgressFlower flower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        flower.show();

        // Success also drops the product from the stored "WishList" preference and sends a broadcast.
        Call<ShopRegResponse> call = ApiExecutor.getApiService().postGetData("api/bazar/wishlist/delete?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + search_suggestionList.get(position).seller_product_id);
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShopRegResponse> call, @NonNull Response<ShopRegResponse> response) {
                try {
                    flower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {

                        Toast.makeText(context, "Product remove successfully from wishlist", Toast.LENGTH_SHORT).show();

                        ArrayList<ProductPOJO> wishListPOJOS = new ArrayList<>();
                        if (!PrefManager.getString(context,"WishList").equals("")) {
                            wishListPOJOS.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context,"WishList"),ProductPOJO[].class)));
                        }
                        // Walks backwards so that removing index i does not shift entries still
                        // waiting to be checked. Every stored entry with the row's
                        // seller_product_id is removed; for example, ids [a, b, a] with a removed
                        // leave [b].
                        for (int i = wishListPOJOS.size() - 1; i >= 0; i--) {
                            if (wishListPOJOS.get(i).seller_product_id.equals(search_suggestionList.get(position).seller_product_id)) {
                                wishListPOJOS.remove(i);
                            }
                        }
                        PrefManager.setString(context,"WishList",new Gson().toJson(wishListPOJOS));

                        Intent intent = new Intent("UpdateReciever");
                        intent.putExtra("TransferData", search_suggestionList.get(position));
                        intent.putExtra("TransferAnotherData", "FromRemoveWishList");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShopRegResponse> call, @NonNull Throwable t) {
                flower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
