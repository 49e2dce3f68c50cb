/*
 * Collects a banner request (text and/or an image, a display page and a date range) and submits it
 * as a multipart upload through the app's API service. Most views and form state live in static
 * fields: onLanchFragment sets them, and the static uploadBanner and the async callbacks read
 * them, so onLanchFragment must run before any upload. Camera and gallery results arrive in
 * onActivityResult, which leaves an image in compressedFile, imageUri or bitmap. After a
 * successful upload, an online Bazaar request hands off to the host ManageBanners activity for
 * payment; any other request clears the form and restarts that activity. A broadcast receiver
 * active between onStart and onPause can also start an upload with a transaction id taken from the
 * intent.
 */
package com.ixrono.mart.Fragment.banners;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.ixrono.mart.Activities.ManageBanners;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.BaseFragment;
import com.ixrono.mart.utils.FileUtil;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class NewBannerUpload extends BaseFragment implements DatePickerDialog.OnDateSetListener, PaymentResultListener {

    /**
     * Both are set to the host activity in onLanchFragment, so static methods such as uploadBanner
     * can show toasts, read preferences and start activities without a fragment instance.
     */
    static Context context;
    static Activity activity;
    ACProgressFlower acProgressFlower;
    static EditText et_banner_content;
    static ImageView iv_attached_image, iv_remove;
    static LinearLayout tv_upload_attach;
    static TextView tv_start_date;
    /**
     * Filled as yyyy-MM-dd strings when a range is confirmed in the picker. Until then both are
     * empty and are sent empty. A successful upload without online payment resets them.
     */
    static String start_date = "", end_date = "";
    /**
     * Candidate image sources. uploadBanner checks compressedFile first, then imageUri, then
     * bitmap, and sends only the first one that is non-null.
     */
    static Bitmap bitmap;
    static Uri imageUri;
    static File compressedFile;
    static String imageurl;
    public Dialog dialog;
    public static String[] camera_storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Serves both as the camera activity request code and as the camera permission request code.
     */
    private static final int TAKE_PHOTO_CODE = 100;
    TextView et_date;
    TextView et_time;
    static RadioGroup radioGroup;
    static RadioButton rb_store_page, rb_bazar_page;
    LinearLayout ll_payment;
    /**
     * Static so the upload response callback can close it after a successful submit. It stays null
     * until paymentDialog() runs, which the null check in onResponse handles.
     */
    static Dialog paymentDialog;
    /**
     * Set only by the payment dialog checkboxes. uploadBanner reads it to choose the Bazaar
     * payment mode, and the response handler reads it to decide whether payment starts or the form
     * resets.
     */
    static Boolean isOnlinePayment = false;
    String image_directory_path;
    static TextView tv_per_day, tv_total_payble;
    Button btn_paynow;


    public void selectDateRange(View view) {

    }

    @Override
    protected int setLayout() {
        return R.layout.frag_new_banner_upload;
    }

    /**
     * Binds views into the static fields and wires every listener. Statics are overwritten on each
     * launch, so later uploads and callbacks work with the current host and views.
     */
    @Override
    protected void onLanchFragment(View rootView) {
        context = activity = getActivity();
        et_banner_content = find(R.id.et_banner_content);
        iv_attached_image = find(R.id.iv_attached_image);
        iv_remove = find(R.id.iv_remove);
        tv_upload_attach = find(R.id.tv_upload_attach);
        tv_start_date = find(R.id.tv_start_date);
        ll_payment = find(R.id.ll_payment);
        tv_per_day = find(R.id.tv_per_day);
        tv_total_payble = find(R.id.tv_total_payble);

        radioGroup = find(R.id.radioGroup);
        rb_store_page = find(R.id.rb_store_page);
        rb_bazar_page = find(R.id.rb_bazar_page);

        btn_paynow = find(R.id.btn_paynow);

        // The range picker opens with today through seven days later selected. Both values are
        // UTC-midnight milliseconds, as MaterialDatePicker expects.
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();

        builder.setTitleText("Select date range");
        builder.setSelection(new Pair<>(
                MaterialDatePicker.todayInUtcMilliseconds(),
                MaterialDatePicker.todayInUtcMilliseconds() + TimeUnit.DAYS.toMillis(7)));



        CalendarConstraints.Builder constraintBuilder = new CalendarConstraints.Builder();

        // Disables every day before today, so the range cannot start in the past.
        constraintBuilder.setValidator(DateValidatorPointForward.now());

        builder.setCalendarConstraints(constraintBuilder.build());




        // Built once and reused for every tap on the date field, so the picker keeps its last
        // selection between openings.
        final MaterialDatePicker<Pair<Long, Long>> datePicker = builder.build();

        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least the text or a bitmap is required. This check looks only at bitmap, not
                // at imageUri or compressedFile. Both gallery and camera results normally set
                // bitmap for the preview.
                if (!et_banner_content.getText().toString().equals("") || bitmap != null) {
                    if (rb_bazar_page.isChecked() || rb_store_page.isChecked()) {
                        // This path sends a random 12-character string as the transaction id. The
                        // payment dialog's Done button sends the typed id, and payment success
                        // sends the payment id.
                        uploadBanner(getRandomString(12));
                    } else {
                        Toast.makeText(context, "Please select a page to display", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "Please enter banner content or upload image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_upload_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePickerDialog();
            }
        });

        iv_attached_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePickerDialog();
            }
        });


        tv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                openDatePicker(datePicker);
            }
        });

        // Picking the Bazaar page shows the payment section and labels the total as free. The
        // listener acts only on becoming checked; the radio group unchecks the other button, whose
        // own listener does the same.
        rb_bazar_page.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_payment.setVisibility(View.VISIBLE);
                    tv_total_payble.setText("Free Now");
                }
            }
        });

        // Picking the store page hides the payment section. uploadBanner sends amount 0 for this
        // page.
        rb_store_page.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_payment.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Pool of 62 characters: ten digits plus upper and lower case letters, with no duplicates.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789QWERTYUIOPASDFGHJKLZXVBNMqwertyuiopasdfghjklzxcvbnm";

    /**
     * Appends sizeOfRandomString characters, each drawn uniformly from ALLOWED_CHARACTERS with
     * java.util.Random. For example, 12 yields a 12-character string and 0 yields an empty one.
     * Values are not checked for uniqueness.
     */
    public static String getRandomString(int sizeOfRandomString) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Builds the text fields and an optional image part, sends them with the API service's
     * uploadBanner call, and handles the reply on the callback. The progress spinner is dismissed
     * on every exit path: success, HTTP error, network failure or an exception while building the
     * request.
     */
    public static void uploadBanner(String randomString) {

        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        try {
            // The banner text is sent even when empty, as an empty string. The image alone can
            // carry the banner.
            RequestBody requestBodyBannerContent = RequestBody.create(MultipartBody.FORM, et_banner_content.getText().toString() + "");
            RequestBody requestBodyUserId = UtilityFunction.toRequestBody(PrefManager.getString(context, "userId"));
            // Whatever the caller passes becomes the transaction-id field: a random string, a
            // typed id, a payment id or a broadcast extra.
            RequestBody requestBodyTransactionId = UtilityFunction.toRequestBody(randomString);

            MultipartBody.Part image = null;

            // Gallery picks set compressedFile, so that branch runs for them. Camera results clear
            // it and fall through to imageUri or bitmap.
            if (compressedFile != null) {
                // Overwrites the static imageUri with the compressed file's Uri. The change
                // persists after the upload.
                imageUri = Uri.fromFile(compressedFile);
                File imageFile = compressedFile;
                // Integer division gives whole units. For example, 1,500,000 bytes gives 1464 KB,
                // and 1464 / 1024 gives 1 MB. These values are only logged.
                long file_size = imageFile.length() / 1024;
                long file_size2 = file_size / 1024;
                Log.e("FileSize", file_size + "   KB");
                Log.e("FileSize", file_size2 + "   MB");
                try {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(context.getContentResolver().getType(imageUri)), imageFile);
                    image = MultipartBody.Part.createFormData("image", imageFile.getName(), requestBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If resolving the MIME type from the content resolver throws, the same file
                    // is sent with this fallback type string instead.
                    RequestBody requestBody = RequestBody.create(MediaType.parse(".jpeg"), imageFile);
                    image = MultipartBody.Part.createFormData("image", imageFile.getName(), requestBody);
                }
            } else if (imageUri != null) {
                // The URI is turned into a File by FileUtil.from before its type and bytes go into
                // the part.
                File compressedImageFile = FileUtil.from(context, imageUri);
                long file_size = compressedImageFile.length() / 1024;
                long file_size2 = file_size / 1024;
                Log.e("FileSize", file_size + "   KB");
                Log.e("FileSize", file_size2 + "   MB");
                RequestBody requestBody = RequestBody.create(MediaType.parse(context.getContentResolver().getType(imageUri)), compressedImageFile);
                image = MultipartBody.Part.createFormData("image", compressedImageFile.getName(), requestBody);
            } else if (bitmap != null) {
                // Used for camera captures that returned only a bitmap. bitmapToFile writes it to
                // a timestamped file in external storage before upload.
                File compressedImageFile = bitmapToFile(bitmap, "Localshop_" + System.currentTimeMillis() + ".jpg");
                RequestBody requestBody = RequestBody.create(MediaType.parse(".jpg"), compressedImageFile);
                if (compressedImageFile.getName() != null)
                    image = MultipartBody.Part.createFormData("image", compressedImageFile.getName(), requestBody);
            }

            // The keys are the multipart field names. The image travels separately as the part
            // named image.
            Map<String, RequestBody> map = new HashMap<>();
            map.put("user-id", requestBodyUserId);
            map.put("banner-content", requestBodyBannerContent);
            map.put("transaction-id", requestBodyTransactionId);
            map.put("start_date", UtilityFunction.toRequestBody(start_date));
            map.put("end_date", UtilityFunction.toRequestBody(end_date));
            // Only one radio button can be checked, so at most one of these blocks runs. If
            // neither is checked, banner-type, payment-mode and amount are all left out.
            if (rb_bazar_page.isChecked()) {
                map.put("banner-type", UtilityFunction.toRequestBody("Bazaar Page"));
                if (isOnlinePayment) {
                    map.put("payment-mode", UtilityFunction.toRequestBody("Online"));
                } else {
                    map.put("payment-mode", UtilityFunction.toRequestBody("Offline"));
                }
                map.put("payment_by", UtilityFunction.toRequestBody("Paytm"));
                // totalPayble is sent in its double form. For example, a per-day price of 10 over
                // 15 days sends 150.0.
                map.put("amount", UtilityFunction.toRequestBody("" + totalPayble));
            }

            // Store-page banners are always sent as offline with amount 0, whatever
            // isOnlinePayment holds.
            if (rb_store_page.isChecked()) {
                map.put("banner-type", UtilityFunction.toRequestBody("Store Page"));
                map.put("payment-mode", UtilityFunction.toRequestBody("Offline"));
                map.put("payment_by", UtilityFunction.toRequestBody("Paytm"));
                map.put("amount", UtilityFunction.toRequestBody("0"));
            }

            // Retrofit runs the request asynchronously and delivers these callbacks on the Android
            // main thread, so they can touch views directly.
            ApiExecutor.getApiService().uploadBanner(image, map).enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, retrofit2.Response<ShopRegResponse> response) {
                    acProgressFlower.dismiss();
                    try {
                        // A null body throws here. The catch below then shows Try Again instead of
                        // crashing.
                        if (response.isSuccessful() && !response.body().getError()) {

                            // Closes the payment dialog if one was shown. The dialog is static so
                            // this callback can reach it.
                            if (paymentDialog != null)
                                paymentDialog.dismiss();

                            // An online Bazaar request passes the amount, truncated to int, and
                            // the order id from the response to ManageBanners for payment. The
                            // form is deliberately left filled on this path.
                            if (isOnlinePayment && rb_bazar_page.isChecked()) {
                                if (context != null && context instanceof ManageBanners) {
                                    ((ManageBanners) context).startPayment((int) totalPayble, "Upload", response.body().rozorpay_order_id);
                                }
                            } else {
                                // Clears all static form and image state so the next launch starts
                                // empty. It then relaunches ManageBanners and finishes the current
                                // host, but only when the host is a ManageBanners.
                                if (context instanceof ManageBanners) {
                                    tv_start_date.setText("");
                                    start_date = end_date = "";
                                    et_banner_content.setText("");
                                    imageUri = null;
                                    compressedFile = null;
                                    imageurl = "";
                                    bitmap = null;
                                    iv_attached_image.setVisibility(View.GONE);
                                    tv_upload_attach.setVisibility(View.VISIBLE);
                                    UtilityFunction.showToast(activity, "Banner request submitted successfully.");
                                    context.startActivity(new Intent(context, ManageBanners.class));
                                    activity.finish();
                                }
                            }

                        } else {
                            Toast.makeText(context, "Failed to upload banner", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Any exception while building the parts or fields, such as an unreadable file, ends
            // the upload before the request is sent.
            e.printStackTrace();
            acProgressFlower.dismiss();
            Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as PNG bytes to a file in the external storage root under the given name.
     * The quality argument is ignored for PNG. The File object is returned even when writing
     * fails, so the path may point to an empty or missing file.
     */
    public static File bitmapToFile(Bitmap bitmap, String filename) {
        File file = null;
        try {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + filename);
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            //Convert bitmap to byte array
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
            // The whole image is encoded in memory first, then written to the file in one call.
            byte[] bitmapdata = bos.toByteArray();

            //write the bytes in file
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Shows a bottom-anchored chooser for gallery or camera. The dialog is kept in a field so
     * onActivityResult can close it once an image arrives.
     */
    public void openImagePickerDialog() {

        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.open_pick_picker_dialog);

        FrameLayout open_gallery = dialog.findViewById(R.id.card_view_dialog_open_gallery);
        FrameLayout open_camera = dialog.findViewById(R.id.card_view_dialog_open_camera);
        FrameLayout cancel = dialog.findViewById(R.id.card_view_dialog_cancel);
        ImageView iv_dialog_cancel = dialog.findViewById(R.id.iv_cancel);

        // The window spans the full width and sits at the bottom with a transparent background, so
        // only the layout's own drawing shows over a dimmed screen.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setDimAmount(0.5f);
        window.setAttributes(wlp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        open_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If storage read permission is missing, this requests it instead of opening
                    // the gallery. Request code 101 is also the activity request code that
                    // onActivityResult handles for gallery results.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 101);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        open_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Below Android M permissions are granted at install time, so the camera opens
                    // without a runtime check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!checkPermissionForCamera()) {
                            requestPermissionForCamera();
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, TAKE_PHOTO_CODE);
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, TAKE_PHOTO_CODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        iv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A tap outside the dialog also closes it, as do the two cancel controls.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Reports whether the CAMERA runtime permission is currently granted.
     */
    public boolean checkPermissionForCamera() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both branches send the same request. When the system says a rationale should be shown, a
     * toast explaining the need appears first.
     */
    public void requestPermissionForCamera() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(context, getString(R.string.permission_needed), Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_CODE);
        }
    }

    /**
     * Handles two results: a camera capture (TAKE_PHOTO_CODE) and a gallery pick (101). Each
     * updates the shared image fields and the preview, then closes the chooser dialog. A canceled
     * result changes nothing and leaves the dialog open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PHOTO_CODE) {
            bitmap = null;
            try {
                // Clearing compressedFile makes uploadBanner fall through to imageUri or bitmap,
                // which this capture sets.
                compressedFile = null;
                imageUri = data.getData();
                // Without an output location, the camera returns a small thumbnail bitmap in the
                // "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");

                try {
                    Bitmap scaled;
                    Matrix matrix = new Matrix();

                    // ScaleToFit.CENTER fits the image inside 400x300 when landscape or square, or
                    // 300x400 when portrait, keeping its aspect ratio. For example, a 160x120
                    // thumbnail scales by 2.5 to 400x300, and a 200x200 one scales by 1.5 to
                    // 300x300.
                    if (bitmap.getWidth() >= bitmap.getHeight()) {
                        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, 400, 300), Matrix.ScaleToFit.CENTER);
                        scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } else {
                        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, 300, 400), Matrix.ScaleToFit.CENTER);
                        scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    // Writes the scaled image as JPEG at quality 50 to image.jpg in the external
                    // cache, overwriting any earlier file of that name.
                    File f = new File(getActivity().getExternalCacheDir(), "image.jpg");
                    FileOutputStream out = new FileOutputStream(f);
                    scaled.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                    // bitmap takes the scaled version only if scaling and writing both succeeded.
                    // Otherwise the original thumbnail is kept and still shown.
                    bitmap = scaled;
                } catch (Exception e) {
                    Log.e("Image", "Convert");
                    e.printStackTrace();
                }
                Toast.makeText(activity, getString(R.string.image_added), Toast.LENGTH_SHORT).show();
                iv_attached_image.setImageBitmap(bitmap);
                iv_remove.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, getString(R.string.img_not_found), Toast.LENGTH_SHORT).show();
            }
            // Runs after both success and failure, so the chooser always closes once a capture
            // result arrives.
            dialog.dismiss();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // Any exception in this block stops the remaining steps without a message. Fields set
            // before the failing step keep their new values.
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Looks up the file path through the MediaStore DATA column. A null cursor or
                // missing column throws, and the catch below handles it.
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                // This decode is used only to build the scaled copy written to the cache file. The
                // preview comes from the URI further down.
                Bitmap pickedBitmap = BitmapFactory.decodeFile(picturePath);

                Bitmap scaled;
                Matrix matrix = new Matrix();
                // Same fit-inside-400x300 or 300x400 rule as the camera path.
                if (pickedBitmap.getWidth() >= pickedBitmap.getHeight()) {
                    matrix.setRectToRect(new RectF(0, 0, pickedBitmap.getWidth(), pickedBitmap.getHeight()), new RectF(0, 0, 400, 300), Matrix.ScaleToFit.CENTER);
                    scaled = Bitmap.createBitmap(pickedBitmap, 0, 0, pickedBitmap.getWidth(), pickedBitmap.getHeight(), matrix, true);
                } else {
                    matrix.setRectToRect(new RectF(0, 0, pickedBitmap.getWidth(), pickedBitmap.getHeight()), new RectF(0, 0, 300, 400), Matrix.ScaleToFit.CENTER);
                    scaled = Bitmap.createBitmap(pickedBitmap, 0, 0, pickedBitmap.getWidth(), pickedBitmap.getHeight(), matrix, true);
                }
                File f = new File(getActivity().getExternalCacheDir(), "image.jpg");
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    scaled.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Image", "Convert");
                }
                // The picked content URI becomes the shared imageUri. The bitmap for validation
                // and preview is decoded from it.
                imageUri = selectedImage;
                bitmap = UtilityFunction.getBitmapFromUri(context, imageUri);
                iv_attached_image.setImageBitmap(bitmap);
                Toast.makeText(context, getString(R.string.capture_successfully), Toast.LENGTH_LONG).show();

                // This file is used only for the size logs below. Compression reads the URI again
                // through FileUtil.from.
                File imageFile = FileUtil.from(context, imageUri);

                iv_remove.setVisibility(View.VISIBLE);

                long file_size = imageFile.length() / 1024;
                long file_size2 = file_size / 1024;
                Log.e("FileSize", file_size + "   KB");
                Log.e("FileSize", file_size2 + "   MB");

                // Compressor keeps the image within 640x480 as JPEG at quality 75 and saves it in
                // the public Pictures directory. uploadBanner then prefers this file over
                // imageUri.
                compressedFile = new Compressor.Builder(getActivity())
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToFile(FileUtil.from(context, imageUri));
                file_size = compressedFile.length() / 1024;
                file_size2 = file_size / 1024;
                Log.e("FileSize", file_size + "   KB");
                Log.e("FileSize", file_size2 + "   MB");
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }
    }

    public Uri saveImageToInternalStorage(Context context, Bitmap bitmap) {
        image_directory_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM";
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("Images", Context.MODE_PRIVATE);

        File file = new File(image_directory_path);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.parse(file.getAbsolutePath());
    }

    /**
     * Shows the shared range picker and adds a confirmation listener to it. Each call adds another
     * listener, so after several openings a confirmation runs all of them; they write the same
     * values.
     */
    public void openDatePicker(MaterialDatePicker datePicker) {
        datePicker.show(getActivity().getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {
                // The label uses the picker's own formatted header text. The fields below hold
                // machine-readable dates for the upload.
                tv_start_date.setText("Selected Date is : " + datePicker.getHeaderText());
                // The picked range goes with the upload, as the renewal sends its dates.
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // The selection holds UTC-midnight milliseconds. Formatting in UTC keeps the
                // chosen calendar day, where a zone west of UTC would show the previous day.
                day.setTimeZone(TimeZone.getTimeZone("UTC"));
                start_date = day.format(((Pair<Long, Long>) selection).first);
                end_date = day.format(((Pair<Long, Long>) selection).second);
            }
        });
    }


    /**
     * Fixed day count used for pricing. The total is per_day_price times 15.
     */
    int dayCount = 15;
    String per_day_price = "0";
    String selected_date = "";
    /**
     * Static so uploadBanner can send it. It stays 0.0 until onDateSet computes a Bazaar total.
     */
    static double totalPayble;
    boolean is_custom_DT = false;

    /**
     * Builds a zero-padded yyyy-MM-dd string from the picker's zero-based month. For example,
     * month index 2 and day 5 give ...-03-05. The Bazaar price is then recomputed.
     */
    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = year + "-" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-"
                + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
        selected_date = date + " 00:00:00";
        et_date.setText(date);

        try {
            // Only Bazaar banners are priced. For example, per_day_price "10" gives 10 × 15 =
            // 150.0, shown as ₹150.0. A non-numeric price throws and leaves the previous total.
            if (rb_bazar_page.isChecked()) {

                double perDayRate = Double.parseDouble(per_day_price);
                double totalRate = perDayRate * dayCount;
                totalPayble = totalRate;
                tv_total_payble.setText("₹" + totalPayble);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static final String TAG = NewBannerUpload.class.getSimpleName();

    /**
     * Offers online or offline payment through two mutually exclusive checkboxes. Pay now uploads
     * with a random transaction id when online is checked. Done uploads with the typed transaction
     * id and needs a non-empty entry.
     */
    private void paymentDialog() {

        paymentDialog = new Dialog(context);
        paymentDialog.setContentView(R.layout.inflate_payment_dialog);
        paymentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView iv_cancel = paymentDialog.findViewById(R.id.iv_cancel);
        CheckBox ch_payment_mode = paymentDialog.findViewById(R.id.ch_payment_mode);
        EditText et_transaction_id = paymentDialog.findViewById(R.id.et_transaction_id);
        LinearLayout ll_online = paymentDialog.findViewById(R.id.ll_online);
        CheckBox ch_offline = paymentDialog.findViewById(R.id.ch_offline);
        LinearLayout ll_offline = paymentDialog.findViewById(R.id.ll_offline);
        Button btn_done = paymentDialog.findViewById(R.id.btn_done);
        Button btn_paynow = paymentDialog.findViewById(R.id.btn_paynow);

        paymentDialog.show();

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDialog.dismiss();
            }
        });

        // Checking online unchecks offline, shows the online section and sets the flag. Unchecking
        // only hides the section, so isOnlinePayment keeps the last mode that was checked.
        ch_payment_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_online.setVisibility(View.VISIBLE);
                    ch_offline.setChecked(false);
                    isOnlinePayment = true;
                } else {
                    ll_online.setVisibility(View.GONE);
                }
            }
        });


        // Mirror of the online checkbox: checking offline clears the online box and sets
        // isOnlinePayment to false.
        ch_offline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_offline.setVisibility(View.VISIBLE);
                    ch_payment_mode.setChecked(false);
                    isOnlinePayment = false;

                } else {
                    ll_offline.setVisibility(View.GONE);
                }
            }
        });

        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the online box to be checked and a ManageBanners host. The upload's
                // response then calls that activity's startPayment with the server's order id.
                if (ch_payment_mode.isChecked()) {
                    if (getActivity() != null && getActivity() instanceof ManageBanners) {
                        ManageBanners activity = (ManageBanners) getActivity();
                        uploadBanner(getRandomString(12));
                    }
                } else {
                    Toast.makeText(activity, "Please select payment method", Toast.LENGTH_SHORT).show();
                }
            }
        });


        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gets focus and an inline error and nothing is uploaded. Otherwise
                // the dialog closes first and the trimmed id is sent.
                if (et_transaction_id.getText().toString().equals("")) {
                    et_transaction_id.requestFocus();
                    et_transaction_id.setError("Please enter transaction id");
                } else {
                    paymentDialog.dismiss();
                    uploadBanner(et_transaction_id.getText().toString().trim());
                }
            }
        });


    }


    /**
     * Opens the payment checkout for totalPayble, prefilling email and phone from stored login
     * data when present. Without login data nothing opens. Exceptions are logged and the screen
     * stays as it was.
     */
    public void startPayment() {
        Checkout checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        try {
            JSONObject object = new JSONObject();

            if (PrefManager.GetLoginData(activity) != null) {
                object.put("name", "Subcription Plan");
                object.put("description", "");
                object.put("currency", "INR");
                // The cast applies before the multiplication, so the fraction is dropped first.
                // For example, 150.75 becomes 150 and then 15000 in the smallest currency unit.
                object.put("amount", String.valueOf((int) totalPayble * 100));

                JSONObject object1 = new JSONObject();
                if (PrefManager.GetLoginData(activity).getEmail() != null)
                    object1.put("email", PrefManager.GetLoginData(activity).getEmail());
                if (PrefManager.GetLoginData(activity).getMobile() != null)
                    object1.put("contact", PrefManager.GetLoginData(activity).getMobile());

                object.put("prefill", object1);

                checkout.open(getActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error in starting Razorpay Checkout", e);

        }
    }

    /**
     * The payment id in s becomes the transaction id of a new upload. If paymentDialog is null,
     * dismiss throws, the catch logs it and no upload is sent.
     */
    @Override
    public void onPaymentSuccess(String s) {
        try {
            Log.d("PaymentSuccess", s);
            Toast.makeText(getActivity(), "Payment Completed Successfully", Toast.LENGTH_SHORT).show();
            paymentDialog.dismiss();
            uploadBanner(s);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);

        }
    }

    /**
     * Only logs the error and shows a toast. No form or payment state changes.
     */
    @Override
    public void onPaymentError(int errorCode, String errorResponse) {

        try {
            Log.d("Error Response", errorCode + "\nResponse : " + errorResponse);
            Toast.makeText(getActivity(), "Payment cancel by user", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);

        }


    }

    /**
     * Receives the app's "UpdateReciever" broadcast. If the intent carries TransferAnotherData,
     * that value is uploaded as the transaction id with the current form state.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Toast.makeText(context, "Main chla hu", Toast.LENGTH_SHORT).show();
                if (intent.hasExtra("TransferAnotherData")) {
                    uploadBanner(intent.getStringExtra("TransferAnotherData"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registers the receiver on the host activity as not exported, so other apps cannot deliver
     * this action to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("UpdateReciever"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters on pause. The try/catch absorbs the exception thrown when the receiver is not
     * currently registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches banner pricing with a GET request and stores the first entry's banner_price_perday
     * in per_day_price, which onDateSet multiplies by dayCount. An empty array leaves the price at
     * "0". Parse errors are only logged.
     */
    private void getDateSalesData() {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        String URL = "https://shop.example/api/seller/banner-pricing";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    Log.e("NewBannerUpload", URL);
                    Log.e("NewBannerUpload", response);


                    // The spinner is dismissed before parsing, so a parse failure does not leave
                    // it showing.
                    acProgressFlower.dismiss();
                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("banner_price");

                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        per_day_price = jsonObject.getString("banner_price_perday");
                        tv_per_day.setText("₹" + per_day_price + " per day");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                acProgressFlower.dismiss();
            }
        });
        // A new request queue is created on each call, bound to the host context.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }
}
