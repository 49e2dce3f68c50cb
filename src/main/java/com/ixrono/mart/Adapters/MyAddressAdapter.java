/*
 * Lists the user's saved addresses and lets each row become the default, be edited, be deleted or
 * be picked. The default is whichever address is stored as JSON under "MyAddress" by PrefManager.
 * Each bind compares that stored address's id with the row's id to style the shop button. Setting
 * a default writes the preference before calling `notifyDataSetChanged`, so every row rebinds
 * against the new value. Deleting calls the `deleteAddress` API with the user id from "GreenShop"
 * preferences and removes the row only when the response reports no error.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrono.mart.Activities.Add_AddressActivity;
import com.ixrono.mart.Models.MyAddress.DeleteAddressModel;
import com.ixrono.mart.Models.MyAddress.UserAddress;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.Api;
import com.ixrono.mart.utils.PrefManager;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.Holder> {

    Context context;
    List<UserAddress> userAddressList;
    OnItemSelect onItemSelect;
    String from;
    /**
     * Reassigned on every bind; holds the preferences file named by `SHARED_PREF`.
     */
    SharedPreferences sharedPreferences;
    public static final String SHARED_PREF = "GreenShop";

    public MyAddressAdapter(Context context, List<UserAddress> userAddressList, OnItemSelect onItemSelect, String from) {
        this.context = context;
        this.userAddressList = userAddressList;
        this.onItemSelect = onItemSelect;
        this.from = from;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Matched ignoring case; only "SetBazarLocation" gets the saved-address layout.
        if (from.equalsIgnoreCase("SetBazarLocation")) {
            view = LayoutInflater.from(context).inflate(R.layout.inflate_saved_address, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_my_address, null);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        UserAddress userAddress = userAddressList.get(position);

        try {
            // With no stored address or no stored id, neither branch runs and the button keeps its
            // current background, colour and text.
            if (PrefManager.GetMyAddress(context) != null && PrefManager.GetMyAddress(context).getAddressId() != null) {
                if (PrefManager.GetMyAddress(context).getAddressId().equals(userAddress.getAddressId())) {

                    holder.shop_btn.setBackgroundResource(R.drawable.defualt_bg);
                    holder.shop_btn.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.shop_btn.setText("Default");
                } else {
                    holder.shop_btn.setBackgroundResource(R.drawable.set_defualt_bg);
                    holder.shop_btn.setTextColor(context.getResources().getColor(R.color.red));
                    holder.shop_btn.setText("Set Default");
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        holder.shop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                // Saves the whole address object as JSON, replacing any earlier default. The full
                // refresh that follows then relabels the old default as "Set Default".
                PrefManager.setString(context, "MyAddress", gson.toJson(userAddress));
                notifyDataSetChanged();
            }
        });

        holder.name.setText(userAddress.getName());
        holder.mobile.setText(userAddress.getMobile());
        // Null address2 and locality are skipped with their separators, so address1 "A1", locality
        // "L", state "S" and pincode "P" give "A1,\tL,\tS,\tP".
        holder.address.setText(
                (userAddress.getAddress1()) + ",\t" +
                        ((userAddress.getAddress2() != null) ? (userAddress.getAddress2() + ",\t") : "") +
                        ((userAddress.getLocalty() != null) ? (userAddress.getLocalty() + ",\t") : "") +
                        (userAddress.getState()) + ",\t" +
                        userAddress.getPincode());

        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // Read once per bind and captured by the remove listener below; it is null when no user id
        // is stored.
        String userId = sharedPreferences.getString("userId", null);

        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Add_AddressActivity.class);
                intent.putExtra("TransferData", userAddress);
                context.startActivity(intent);
            }
        });
        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the row's address id for this user. Both outcomes toast the text
                // returned by `getAddress`.
                Api.getClient().deleteAddress(userId, userAddress.getAddressId(), new Callback<DeleteAddressModel>() {
                    @Override
                    public void success(DeleteAddressModel result, Response response) {
                        if (!result.getError()) {
                            // Removes by the bind-time position, so the list and the adapter must
                            // still agree on that index when the response arrives.
                            userAddressList.remove(position);
                            notifyItemRemoved(position);
                            // Rebinds the rows from the removed position on, so their click
                            // listeners capture their new, shifted positions.
                            notifyItemRangeChanged(position, userAddressList.size());
                            Toast.makeText(context, "" + result.getAddress(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "" + result.getAddress(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                    }
                });

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bind-time position; the host looks up the address itself.
                onItemSelect.onSelected(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return userAddressList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name, mobile, address;
        Button editBtn, removeBtn;
        AppCompatButton shop_btn;

        public Holder(@NonNull View itemView) {
            super(itemView);
            shop_btn = itemView.findViewById(R.id.shop_btn);
            name = itemView.findViewById(R.id.name);
            mobile = itemView.findViewById(R.id.mobile);
            address = itemView.findViewById(R.id.address);
            editBtn = itemView.findViewById(R.id.editBtn);
            removeBtn = itemView.findViewById(R.id.removeBtn);

        }
    }

    public interface OnItemSelect {
        void onSelected(int position);
    }
}
