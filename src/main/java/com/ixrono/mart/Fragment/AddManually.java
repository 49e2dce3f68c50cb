/*
 * Collects a manual product request in a form, attaches at most one image, and sends it all as one
 * multipart upload. Images come in through a bottom dialog that starts either the camera or the
 * gallery. onActivityResult turns the result into a JPEG in the cache directory and stores it in
 * compressedFile, and addProduct attaches that file when it is set. Submit first requires the
 * name, MRP and selling price to be non-blank. After a success answer, the form, the preview and
 * the stored image are all cleared, so the next request starts empty.
 */
package com.ixrono.mart.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.BaseFragment;
import com.ixrono.mart.utils.FileUtil;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AddProduct's "Add Manually" tab: the seller asks for a product that is not in the master list,
 * with an optional image from the camera or the gallery. The request is then listed under
 * "Under Review".
 */
public class AddManually extends BaseFragment {

    /**
     * context and activity both hold the host activity, set in onLanchFragment. Every click
     * handler reads one of them.
     */
    Context context;
    Activity activity;
    EditText et_brand, et_product_name, et_mrp, et_selling_price, et_quantity, et_uom, et_description;
    ImageView iv_product;
    TextView tv_upload_image;
    Button btn_submit;
    /**
     * onActivityResult dismisses this field, so a result is only handled after
     * openImagePickerDialog has created it.
     */
    Dialog dialog;
    Bitmap bitmap;
    /**
     * This is the JPEG that addProduct uploads; null means the request goes out without an image.
     * It is reset after a successful submit and after a failed camera save.
     */
    File compressedFile;
    /**
     * Used as the request code for both the camera intent and the camera permission request. The
     * gallery uses 101 for both of its requests.
     */
    private static final int TAKE_PHOTO_CODE = 100;

    public AddManually() {
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_add_manually;
    }

    @Override
    protected void onLanchFragment(View view) {
        context = activity = getActivity();
        et_brand = find(R.id.et_brand);
        et_product_name = find(R.id.et_product_name);
        et_mrp = find(R.id.et_mrp);
        et_selling_price = find(R.id.et_selling_price);
        et_quantity = find(R.id.et_quantity);
        et_uom = find(R.id.et_uom);
        et_description = find(R.id.et_description);
        iv_product = find(R.id.iv_product);
        tv_upload_image = find(R.id.tv_upload_image);
        btn_submit = find(R.id.btn_submit);

        // The upload text and the image preview both open the same picker dialog.
        tv_upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePickerDialog();
            }
        });

        iv_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePickerDialog();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first blank field, which gets focus and
                // the error text. Brand, quantity, unit and description may be blank and are sent
                // as they are.
                if (et_product_name.getText().toString().trim().equals("")) {
                    et_product_name.requestFocus();
                    et_product_name.setError("Please enter product name");
                } else if (et_mrp.getText().toString().trim().equals("")) {
                    et_mrp.requestFocus();
                    et_mrp.setError("Please enter MRP");
                } else if (et_selling_price.getText().toString().trim().equals("")) {
                    et_selling_price.requestFocus();
                    et_selling_price.setError("Please enter selling price");
                } else {
                    addProduct();
                }
            }
        });
    }

    private void addProduct() {
        // This is a local, effectively final variable so the anonymous callback can capture it.
        // Both callback methods dismiss it first.
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // Stays null when no image was chosen, and the call then receives a null part.
        MultipartBody.Part image = null;
        if (compressedFile != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), compressedFile);
            // Sent under the form field "image", using the cache file's name as the file name and
            // image/jpeg as its type.
            image = MultipartBody.Part.createFormData("image", compressedFile.getName(), requestBody);
        }

        // Each trimmed field goes out as its own part under the server's key; for example, the
        // brand text is sent as brand_id. The user-id value comes from preferences, not from the
        // form.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("user-id", UtilityFunction.toRequestBody(PrefManager.getString(context, "userId")));
        map.put("brand_id", UtilityFunction.toRequestBody(et_brand.getText().toString().trim()));
        map.put("product_name", UtilityFunction.toRequestBody(et_product_name.getText().toString().trim()));
        map.put("mrp", UtilityFunction.toRequestBody(et_mrp.getText().toString().trim()));
        map.put("selling_price", UtilityFunction.toRequestBody(et_selling_price.getText().toString().trim()));
        map.put("quantity", UtilityFunction.toRequestBody(et_quantity.getText().toString().trim()));
        map.put("uom", UtilityFunction.toRequestBody(et_uom.getText().toString().trim()));
        map.put("description", UtilityFunction.toRequestBody(et_description.getText().toString().trim()));

        ApiExecutor.getApiService().addManuallyProducts(image, map).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                acProgressFlower.dismiss();
                try {
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        et_brand.setText("");
                        et_product_name.setText("");
                        et_mrp.setText("");
                        et_selling_price.setText("");
                        et_quantity.setText("");
                        et_uom.setText("");
                        et_description.setText("");
                        // Clearing bitmap and compressedFile as well as the preview stops the next
                        // submit from sending this image again.
                        iv_product.setImageBitmap(null);
                        bitmap = null;
                        compressedFile = null;
                    } else {
                        // On an unsuccessful status the body is null, so this line throws and the
                        // catch shows "Try Again" instead of a server message.
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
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
    }

    public void openImagePickerDialog() {
        // A new dialog is built on every call and replaces the field; earlier dialogs are not
        // reused.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.open_pick_picker_dialog);

        FrameLayout open_gallery = dialog.findViewById(R.id.card_view_dialog_open_gallery);
        FrameLayout open_camera = dialog.findViewById(R.id.card_view_dialog_open_camera);
        FrameLayout cancel = dialog.findViewById(R.id.card_view_dialog_cancel);
        ImageView iv_dialog_cancel = dialog.findViewById(R.id.iv_cancel);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog is made full width and pinned to the bottom, with a transparent window
        // background so only the layout's own views are drawn.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        open_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without read permission, this click only asks for storage access (request code
                // 101) and does not open the gallery itself.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 101);
                }
            }
        });

        open_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Both branches request the camera permission; when a rationale is due, a
                    // toast is shown first.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                        Toast.makeText(context, getString(R.string.permission_needed), Toast.LENGTH_LONG).show();
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_CODE);
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_CODE);
                    }
                } else {
                    // No output Uri is passed, so the camera returns only a small thumbnail bitmap
                    // in the "data" extra, which onActivityResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, TAKE_PHOTO_CODE);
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
        // The sheet also closes on a touch outside it, in addition to its two cancel controls.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. A cancelled pick leaves the dialog open and any
        // earlier image in place.
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PHOTO_CODE) {
            try {
                bitmap = (Bitmap) data.getExtras().get("data");
                // Camera branch: the thumbnail is written as a JPEG at quality 75 to a new cache
                // file named "Localshop_" plus the current time in milliseconds.
                compressedFile = new File(context.getCacheDir(), "Localshop_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(compressedFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.flush();
                out.close();
                iv_product.setImageBitmap(bitmap);
                Toast.makeText(context, getString(R.string.image_added), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                // Drops the file reference so addProduct does not attach a file whose writing
                // failed.
                compressedFile = null;
                Toast.makeText(context, getString(R.string.img_not_found), Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed whether the save worked or not.
            dialog.dismiss();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            try {
                Uri imageUri = data.getData();
                // Gallery branch: the full bitmap only feeds the preview. The upload file is made
                // separately by Compressor from the File that FileUtil.from gives for the Uri. It
                // is limited to 640 by 480 and saved as a quality-75 JPEG in the cache directory.
                bitmap = UtilityFunction.getBitmapFromUri(context, imageUri);
                iv_product.setImageBitmap(bitmap);
                compressedFile = new Compressor.Builder(getActivity())
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(context.getCacheDir().getAbsolutePath())
                        .build()
                        .compressToFile(FileUtil.from(context, imageUri));
                Toast.makeText(context, getString(R.string.capture_successfully), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, getString(R.string.img_not_found), Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        }
    }
}
