/*
 * Fills the form at once from the profile already in memory or in preferences, then requests a
 * fresh copy. Each fresh copy is kept in MainActivity.profilePOJO and in preferences, and is drawn
 * on the form and the drawer header while the fragment is attached. Tapping the photo or its label
 * starts a content picker; the chosen Uri is held in imageUri and previewed. Update sends the form
 * fields, the stored userId and the photo as a multipart request; on success the Uri is cleared
 * and the profile is fetched again.
 */
package com.ixrono.mart.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProfilePOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.FileUtil;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile tab of a signed-in user: shows the profile (name, email, mobile, photo) and updates it
 * through api/my-profile/update, with a new photo when one was picked.
 */
public class HomeFragment extends Fragment {

    /**
     * Request code matched in onActivityResult to tell the picker's result from others.
     */
    private static final int PICK_IMAGE_CODE = 201;
    View rootView;
    Context context;
    MainActivity mainActivity;
    CircleImageView iv_profile;
    TextView tv_change_photo;
    EditText et_name, et_email, et_mobile;
    Button btn_update_profile;
    ACProgressFlower acProgressFlower;
    /**
     * Photo picked but not yet uploaded, null when none; it blocks setProfileData's image load and
     * is cleared only after a successful update.
     */
    Uri imageUri;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_profile, container, false);
        context = getActivity();
        // mainActivity stays null under any other host, and setHeader then does nothing.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        // While this tab is open MainActivity ignores a second tap on the profile entry.
        MainActivity.isProfileOpen = true;

        iv_profile = rootView.findViewById(R.id.iv_profile);
        tv_change_photo = rootView.findViewById(R.id.tv_change_photo);
        et_name = rootView.findViewById(R.id.et_name);
        et_email = rootView.findViewById(R.id.et_email);
        et_mobile = rootView.findViewById(R.id.et_mobile);
        btn_update_profile = rootView.findViewById(R.id.btn_update_profile);

        // The profile MainActivity fetched, else the last one stored.
        if (MainActivity.profilePOJO != null) {
            setProfileData(MainActivity.profilePOJO);
        } else {
            setProfileData(PrefManager.GetProfileData(context));
        }

        // Both the photo and its label open the same ACTION_GET_CONTENT picker limited to image
        // types; the result comes back to this fragment's onActivityResult because the fragment
        // starts it.
        View.OnClickListener pickImage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE_CODE);
            }
        };
        iv_profile.setOnClickListener(pickImage);
        tv_change_photo.setOnClickListener(pickImage);

        btn_update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });

        // Runs after the local data is shown, so the form is not blank while waiting; the reply
        // overwrites the fields, including any edits typed meanwhile.
        getProfileData();
        return rootView;
    }

    private void setProfileData(ProfilePOJO profilePOJO) {
        // Null when neither MainActivity nor preferences had a profile; the form then stays blank
        // until the request returns.
        if (profilePOJO == null) {
            return;
        }
        et_name.setText(profilePOJO.name);
        et_email.setText(profilePOJO.email);
        et_mobile.setText(profilePOJO.mobile);
        // A photo picked but not yet sent stays on screen.
        if (profilePOJO.image != null && imageUri == null) {
            loadImage(profilePOJO.image, iv_profile);
        }
    }

    private void loadImage(String image, CircleImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.product_placeholder);
        options.error(R.drawable.product_placeholder);
        // The stored image value is a path appended to the server address with spaces turned into
        // %20, e.g. "a b.jpg" becomes "a%20b.jpg"; the placeholder shows while loading and on
        // error.
        Glide.with(context).setDefaultRequestOptions(options).load("https://app-server.example/" + image.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    private void getProfileData() {
        ApiExecutor.getApiService().getProfile("api/my-profile?user-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                try {
                    if (response.isSuccessful() && !response.body().getError()) {
                        // Only the first entry of the list is used; a missing or empty list leaves
                        // everything as it was.
                        if (response.body().getProfilePOJO() != null && response.body().getProfilePOJO().size() > 0) {
                            ProfilePOJO profilePOJO = response.body().getProfilePOJO().get(0);
                            // Shared state and preferences are updated even when the fragment is
                            // no longer attached, so the next open starts from this copy.
                            MainActivity.profilePOJO = profilePOJO;
                            PrefManager.SaveProfileData(context, profilePOJO);
                            if (isAdded()) {
                                setProfileData(profilePOJO);
                                setHeader(profilePOJO);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {

            }
        });
    }

    /**
     * The drawer header shows the name, else the email, else the mobile, and the photo.
     */
    private void setHeader(ProfilePOJO profilePOJO) {
        if (mainActivity == null) {
            return;
        }
        // Fields are checked only for null, so an empty name still wins over a present email.
        if (profilePOJO.name != null) {
            UtilityFunction.checkTextViewSetValue(profilePOJO.name, mainActivity.userNameText);
        } else if (profilePOJO.email != null) {
            UtilityFunction.checkTextViewSetValue(profilePOJO.email, mainActivity.userNameText);
        } else if (profilePOJO.mobile != null) {
            UtilityFunction.checkTextViewSetValue(profilePOJO.mobile, mainActivity.userNameText);
        }
        if (profilePOJO.image != null) {
            loadImage(profilePOJO.image, mainActivity.iv_profile);
        }
    }

    private void updateProfile() {
        String name = et_name.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        // Only the mobile is required; name and email may be sent empty.
        if (mobile.isEmpty()) {
            et_mobile.setError("Enter mobile no.");
            et_mobile.requestFocus();
            return;
        }

        MultipartBody.Part image = null;
        if (imageUri != null) {
            // If turning the picked content into a file fails, the exception is printed and the
            // update is sent without a photo.
            try {
                File imageFile = FileUtil.from(context, imageUri);
                String type = context.getContentResolver().getType(imageUri);
                // The type the resolver reports is used, e.g. image/png; image/jpeg when it
                // reports none.
                RequestBody requestBody = RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), imageFile);
                image = MultipartBody.Part.createFormData("image", imageFile.getName(), requestBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Text parts keyed by the server's field names; user-id comes from the stored login, not
        // from the form.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("user-id", UtilityFunction.toRequestBody(PrefManager.getString(context, "userId")));
        map.put("name", UtilityFunction.toRequestBody(name));
        map.put("email", UtilityFunction.toRequestBody(email));
        map.put("mobile", UtilityFunction.toRequestBody(mobile));

        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().updateProfile(image, map).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                acProgressFlower.dismiss();
                try {
                    // Clearing imageUri before refetching lets setProfileData load the server's
                    // new photo over the local preview.
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        imageUri = null;
                        getProfileData();
                    } else {
                        // For an unsuccessful HTTP reply Retrofit's body() is null, so getMsg
                        // throws and the catch shows "Try again"; an error reply with a body shows
                        // its message.
                        Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                // After a network failure the dialog closes and imageUri is kept, so a retry sends
                // the same photo.
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri leave imageUri unchanged.
        if (requestCode == PICK_IMAGE_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            // Shows the local picture at once; it is uploaded only when Update is pressed.
            iv_profile.setImageURI(imageUri);
        }
    }
}
