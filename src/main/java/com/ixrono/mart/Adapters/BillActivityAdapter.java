/*
 * Lists bill entries in RecyclerView rows with the date, description, service period and a rupee
 * total. A tap on a row's download frame opens BillRecieptActivity with that entry. The list is
 * read by position on every bind and on every tap. downloadPdf can render a row's invoice layout
 * into a PDF file.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gkemon.XMLtoPDF.PdfGenerator;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;
import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;
import com.ixrono.mart.Activities.BillRecieptActivity;
import com.ixrono.mart.Models.response.BillActivityPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class BillActivityAdapter extends RecyclerView.Adapter<BillActivityAdapter.BillActivityHolder> {
    Context context;
    ArrayList<BillActivityPOJO> billActivityPOJOS;

    public BillActivityAdapter(Context context, ArrayList<BillActivityPOJO> billActivityPOJOS) {
        this.context = context;
        this.billActivityPOJOS = billActivityPOJOS;
    }

    /**
     * This constructor leaves the list null. getItemCount dereferences it, so an adapter built
     * this way needs its list set before it is attached to a RecyclerView.
     */
    public BillActivityAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BillActivityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_bill_activiity, parent, false);
        return new BillActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BillActivityHolder holder, int position) {
        try {
            // Only the text before the first space is shown, so a date followed by a time keeps
            // just the date. A null date throws, and the catch skips the remaining three fields.
            UtilityFunction.checkTextViewSetValue(billActivityPOJOS.get(position).date.split(" ")[0], holder.tv_date);
            UtilityFunction.checkTextViewSetValue(billActivityPOJOS.get(position).description, holder.tv_desc);
            UtilityFunction.checkTextViewSetValue(billActivityPOJOS.get(position).servicePeriod, holder.tv_service_period);
            UtilityFunction.checkTextViewSetValue("\u20b9" + billActivityPOJOS.get(position).totalAmount, holder.tv_total);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The entry object itself goes in the extra, so BillActivityPOJO must be storable in an
        // Intent.
        holder.fl_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, BillRecieptActivity.class);
                i.putExtra("TransferData", billActivityPOJOS.get(position));
                context.startActivity(i);
            }
        });
    }

    /**
     * Renders the row's ll_invoice layout onto a single 3000 by 3000 page, saves it under the
     * fixed file and folder names, and opens it once it is generated. Each listener override only
     * calls super.
     */
    private void downloadPdf(BillActivityHolder holder) {
        PdfGenerator.getBuilder()
                .setContext(context)
                .fromViewSource()
                .fromView(holder.ll_invoice)
                .setCustomPageSize(3000, 3000)
                .setFileName("Test-PDF")
                .setFolderName("Test-PDF-folder")
                .openPDFafterGeneration(true)
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String log) {
                        super.showLog(log);
                    }

                    @Override
                    public void onSuccess(SuccessResponse response) {
                        super.onSuccess(response);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return billActivityPOJOS.size();
    }


    /**
     * Java runs field initialisers right after super(itemView) returns, so each find call runs
     * with the row view already passed to CustomHolder.
     */
    public class BillActivityHolder extends CustomHolder {
        TextView tv_date = find(R.id.tv_date);
        TextView tv_desc = find(R.id.tv_desc);
        TextView tv_service_period = find(R.id.tv_service_period);
        TextView tv_total = find(R.id.tv_total);
        FrameLayout fl_download = find(R.id.fl_download);
        LinearLayout ll_invoice = find(R.id.ll_invoice);

        public BillActivityHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
