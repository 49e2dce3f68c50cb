/*
 * Shows delivery people as list rows with name, delivery number and mobile, and lets the seller
 * remove one from the server. A tap on a row's remove button calls removeDeliveryBoy, which shows
 * a spinner and posts a remove request built from the stored seller id and that row's delivery
 * number. On the expected success message the row goes away only through the hosting
 * ManageDeliveryAcitivity: its own deliveryBoyPOJOS list loses the entry and its setDataList
 * redraws. This adapter never calls its own notify methods.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.Activities.ManageDeliveryAcitivity;
import com.ixrono.mart.Models.response.DeliveryBoyPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryPersonAdapter extends RecyclerView.Adapter<DeliveryPersonAdapter.DeliveryPersonHolder> {
    Context context;
    /**
     * Row source: getItemCount reads its size and every bind and remove reads entries by position.
     */
    ArrayList<DeliveryBoyPOJO>deliveryBoyPOJOS;
    OnRemove onRemove;

    public DeliveryPersonAdapter(Context context, ArrayList<DeliveryBoyPOJO> deliveryBoyPOJOS,OnRemove onRemove) {
        this.context = context;
        this.deliveryBoyPOJOS = deliveryBoyPOJOS;
        this.onRemove=onRemove;
    }

    @NonNull
    @Override
    public DeliveryPersonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_delivery_person, parent, false);  //Inflating the layout
        return new DeliveryPersonHolder(view); //Returning the object
    }

    @Override
    public void onBindViewHolder(@NonNull final DeliveryPersonHolder holder, final int position) {
        // An exception from any setter ends binding for this row's remaining fields and is only
        // printed, so later fields may keep a recycled row's text.
        try {
            UtilityFunction.checkTextViewSetValue(deliveryBoyPOJOS.get(position).name,holder.tv_name);
            // The delivery number goes into the view named tv_email.
            UtilityFunction.checkTextViewSetValue(deliveryBoyPOJOS.get(position).deliveryBoyNo,holder.tv_email);
            UtilityFunction.checkTextViewSetValue(deliveryBoyPOJOS.get(position).mobile,holder.tv_mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is replaced on each bind and captures the position as it was at bind time.
        holder.btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeDeliveryBoy(position);
            }
        });

    }

    /**
     * Sends the remove request with both values in the query string. For example, a stored userId
     * of 12 and a delivery number D5 give seller-id=12&delivery_boy_no=D5.
     */
    private void removeDeliveryBoy(final int position) {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        // Both callbacks dismiss this spinner, so it closes on success, on an error reply and on
        // network failure.
        acProgressFlower.show();

        ApiExecutor.getApiService().postData("api/seller/delivery-boy/remove?seller-id="+ PrefManager.getString(context,"userId")+"&delivery_boy_no="+deliveryBoyPOJOS.get(position).deliveryBoyNo).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try{
                    acProgressFlower.dismiss();
                // Only a successful HTTP reply whose message equals this exact text counts as
                // removed. Any other message, even on a 2xx reply, is just shown in the else
                // branch.
                if(response.isSuccessful() && response.body().getMsg()!=null && response.body().getMsg().equals("Successfully Removed Delivery Boy")){
                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // In any other host context the toast is the only effect, and the list is left
                    // as it is.
                    if (context instanceof ManageDeliveryAcitivity){
                        ((ManageDeliveryAcitivity)context).deliveryBoyPOJOS.remove(position);
                        ((ManageDeliveryAcitivity)context).setDataList();
                    }

                }else {
                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                }catch (Exception e){
                    // Any exception while reading the reply, such as one from a missing body, ends
                    // in a "Try Again" toast.
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                // Transport failures are logged under the MyShopLog tag before the generic toast.
                Log.e("MyShopLog",t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return deliveryBoyPOJOS.size();
    }

    public class DeliveryPersonHolder extends CustomHolder {
        /**
         * Java runs these field initializers right after super(itemView) returns, so each find
         * call runs once the holder has its item view.
         */
        TextView tv_name=find(R.id.tv_name), tv_mobile=find(R.id.tv_mobile), tv_email=find(R.id.tv_email),btn_remove=find(R.id.btn_remove);
        public DeliveryPersonHolder(@NonNull View itemView) {

            super(itemView);
        }
    }

    public interface OnRemove {
        void removeItem(int pos);
    }
}
