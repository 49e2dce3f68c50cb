/*
 * Shows a bill receipt built from a serialized bill object passed in the launching intent, and
 * exports the on-screen receipt as a PDF. onLanchActivity binds every text view and fills it from
 * that object, then wires the download button to downloadPdf. downloadPdf hands the layout's
 * scroll view to PdfGenerator and reacts to its callbacks. getBitmapFromView and saveBitmap form a
 * separate path that renders a view to a bitmap and writes it as a PNG under external storage.
 * That path shares only the imageName field with the PDF path.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gkemon.XMLtoPDF.PdfGenerator;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;
import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;
import com.google.gson.Gson;
import com.ixrono.mart.Models.response.BillActivityPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.UtilityFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BillRecieptActivity extends BaseActivity {
    Context context;
    Activity activity;
    /**
     * Set only inside saveBitmap, along with pdfFolder, and rebuilt on each call.
     */
    String uploadFolder = "";
    File pdfFolder;
    //Variables
    TextView tv_company_name,tv_company_address,tv_gst_no,tv_company_email,tv_invoice,tv_customer_name,tv_customer_email,tv_customer_gst,
    tv_service_period,tv_mobile,tv_address,tv_service_amount,tv_gst,tv_total_amount,tv_invoice_date,tv_description,tv_tax_percent;

    /**
     * Null when the launching intent carries no "TransferData" extra; onLanchActivity then fills
     * nothing.
     */
    BillActivityPOJO billActivityPOJO;
    FrameLayout fl_download;
    /**
     * Both downloadPdf and saveBitmap overwrite this, so it holds whichever name was generated
     * last.
     */
    String imageName="";

    @Override
    protected int setLayout() {
        return R.layout.activity_bill_reciept;
    }

    @Override
    protected void onLanchActivity() {
        activity=this;
        context=this;
        //View
        tv_company_name=find(R.id.tv_company_name);
        tv_company_address=find(R.id.tv_company_address);
        tv_gst_no=find(R.id.tv_gst_no);
        tv_company_email=find(R.id.tv_company_email);
        tv_invoice=find(R.id.tv_invoice);
        tv_customer_name=find(R.id.tv_customer_name);
        tv_customer_email=find(R.id.tv_customer_email);
        tv_customer_gst=find(R.id.tv_customer_gst);
        tv_address=find(R.id.tv_address);
        tv_mobile=find(R.id.tv_mobile);
        tv_service_period=find(R.id.tv_service_period);
        tv_service_amount=find(R.id.tv_service_amount);
       tv_description=find(R.id.tv_description);
        tv_tax_percent=find(R.id.tv_tax_percent);
        tv_gst=find(R.id.tv_gst);
        tv_total_amount=find(R.id.tv_total_amount);
        fl_download=find(R.id.fl_download);
        tv_invoice_date=find(R.id.tv_invoice_date);

        // The key must match the one the caller used to put the extra, or this returns null.
        billActivityPOJO=(BillActivityPOJO) getIntent().getSerializableExtra("TransferData");
        // One try covers every assignment, so the first exception stops the rest. A null bill
        // object throws on the date line, and all views keep their layout defaults.
        try {
            // Each value gets a fixed label prefix here before the helper decides whether and how
            // to set it on the view.
            UtilityFunction.checkTextViewSetValue("Date: "+UtilityFunction.getSplitedDate(billActivityPOJO.date),tv_invoice_date);
            UtilityFunction.checkTextViewSetValue("Email: "+billActivityPOJO.billedByEmail,tv_company_email);
            UtilityFunction.checkTextViewSetValue("Addres: "+billActivityPOJO.billedByAddress,tv_company_address);
            UtilityFunction.checkTextViewSetValue(billActivityPOJO.description,tv_description);
            UtilityFunction.checkTextViewSetValue(billActivityPOJO.servicePeriod,tv_service_period);
            // The three money fields get a rupee sign; the numbers themselves are shown exactly as
            // stored in the bill object.
            UtilityFunction.checkTextViewSetValue("₹"+billActivityPOJO.amount,tv_service_amount);
            UtilityFunction.checkTextViewSetValue("₹"+billActivityPOJO.tax,tv_gst);
            UtilityFunction.checkTextViewSetValue("₹"+billActivityPOJO.totalAmount,tv_total_amount);
            UtilityFunction.checkTextViewSetValue("Tax: CGST/IGST@ "+billActivityPOJO.taxPercent+"%",tv_tax_percent);
            UtilityFunction.checkTextViewSetValue("Invoice # "+billActivityPOJO.invoiceNo,tv_invoice);
            UtilityFunction.checkTextViewSetValue("Customer Name: "+billActivityPOJO.name,tv_customer_name);
            UtilityFunction.checkTextViewSetValue("Mobile No: "+billActivityPOJO.mobile,tv_mobile);
            UtilityFunction.checkTextViewSetValue("GST: "+billActivityPOJO.customer_gst,tv_customer_gst);
            UtilityFunction.checkTextViewSetValue("EmailId: "+billActivityPOJO.email,tv_customer_email);
            UtilityFunction.checkTextViewSetValue("Address: "+billActivityPOJO.address,tv_address);


        }catch (Exception e) { e.printStackTrace(); }
        //Download
        fl_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown while starting the export are printed and swallowed, so a tap
                // never crashes the screen.
                try {
                    downloadPdf();
                }catch (Exception e){e.printStackTrace();}
            }
        });

    }
    private void downloadPdf() {
        // Dismissed in the failure and success callbacks; if neither runs, the dialog stays up and
        // blocks the screen.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading...");
        progressDialog.setCancelable(false); // blocks UI from the user
        progressDialog.show();
        // The prefix "Invoice_" is followed by whatever UtilityFunction returns for this pattern
        // with offset 0. The name is regenerated on every tap.
        imageName="Invoice_"+ UtilityFunction.getCalculatedDate("yyyyMMddHHmmss",0);
        // Renders the view with id nestedScrollView from this activity onto A4 pages, into a
        // folder named after the app's name string.
        PdfGenerator.getBuilder()
                .setContext(context)
                .fromViewIDSource()
                .fromViewID(this,R.id.nestedScrollView)
                .setDefaultPageSize(PdfGenerator.PageSize.A4)
                .setFileName(imageName)
                .setFolderName(getString(R.string.app_name))
                .build(new PdfGeneratorListener() {
                    @Override
                    public void onFailure(FailureResponse failureResponse) {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context,"Failed to save file",Toast.LENGTH_SHORT).show();
                        // The failure object is serialized with Gson so all its fields appear in
                        // the error log.
                        Log.e("BillRecieptActivity",new Gson().toJson(failureResponse));
                        super.onFailure(failureResponse);
                    }

                    @Override
                    public void showLog(String log) {
                        Log.e("BillRecieptActivity",new Gson().toJson(log));
                        super.showLog(log);
                    }
                    @Override
                    public void onSuccess(SuccessResponse response) {
                        Log.e("BillRecieptActivity",new Gson().toJson(response));
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context,"File save successfully at "+response.getPath(),Toast.LENGTH_SHORT).show();
                        // Recreating the activity re-runs onLanchActivity, which reads the same
                        // intent extra and fills the views again.
                        recreate();
                        super.onSuccess(response);
                    }
                });
    }
    //Draw the view onto a new bitmap
    private Bitmap getBitmapFromView(View view, int height, int width)
    {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 view needs 1080 × 1920 × 4 =
        // 8,294,400 bytes.
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The background is painted first because view.draw alone may leave transparent pixels.
        // Without a background drawable the bitmap is filled with white.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
    public void saveBitmap(Bitmap bitmap) {
        try {
            // The folder path is the external storage root plus the app name, with an "Invoice"
            // subfolder created beneath it on first use.
            uploadFolder = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
            pdfFolder= new File(uploadFolder,"Invoice");
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
                Log.i("TAG", "Folder successfully created");
            }
            Date date = new Date() ;
            SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyyMMdd_HHmmss") ;

            // Gives a prefix of eight date digits, an underscore and six time digits, to the
            // second.
            imageName = dateFormat.format(date);
            // createTempFile puts generated characters between the prefix and ".png", so two saves
            // in the same second still get distinct files.
            File file = File.createTempFile(imageName,".png",pdfFolder);
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The message names the folder, not the generated file name.
            Toast.makeText(context,"File save successfully at "+uploadFolder+"/Invoice",Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
           Log.e("GREC", e.getMessage(), e);
        }
    }

}
