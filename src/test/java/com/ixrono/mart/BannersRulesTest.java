/*
 * Checks the rules behind banner uploads and renewals. A new banner is refused without content or
 * a page, and camera and gallery images each travel with their own banner. A camera denial is
 * asked again, and an unreadable photo ends with a message. A renewal costs the per-day price for
 * each day, even across a month end. The Previous list keeps its state through row recycling and
 * screen recreation. Images are fed to the activity as results through
 * shadowOf(...).receiveResult, the gallery is faked by the nested Gallery provider, and
 * sendWithImage, attachAndSend and openPicker share that sequence.
 */
package com.ixrono.mart;

import static com.ixrono.mart.BannersSteps.rows;
import static com.ixrono.mart.BannersSteps.tab;
import static com.ixrono.mart.SubscribeSteps.tap;
import static com.ixrono.mart.SubscribeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.ManageBanners;
import com.ixrono.mart.Fragment.banners.BannerList;
import com.ixrono.mart.Fragment.banners.ExistingsBanners;
import com.ixrono.mart.Fragment.banners.NewBannerUpload;
import com.ixrono.mart.Models.response.MyBannerPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** The rules job 30 rests on: what a banner needs, where its image comes from, and a renewal's days and amount. */
@RunWith(RobolectricTestRunner.class)
public class BannersRulesTest {

    @Test
    public void aNewBannerNeedsTextOrAnImageAndAPage() {
        ShopRegistrationSteps.newSeller("Banner Rules Mart");
        View form = BannersSteps.fragment(BannersSteps.openManageBanners(), NewBannerUpload.class).getView();
        // An empty form is refused first for missing content. Once text is entered, it is refused
        // for a missing page, and the backend holds no banner.
        tap(form, R.id.btn_paynow);
        SubscribeSteps.toast("Please enter banner content or upload image");
        ((EditText) form.findViewById(R.id.et_banner_content)).setText("Diwali sale");
        tap(form, R.id.btn_paynow);
        SubscribeSteps.toast("Please select a page to display");
        assertTrue(BannersSteps.stored().getMy_banners().isEmpty());
    }

    @Test
    public void eachImageIsSentWithItsOwnBannerOnly() throws IOException {
        ShopRegistrationSteps.newSeller("Banner Images Mart");
        // Granted up front so the camera and gallery open straight away instead of asking for
        // permission.
        Host.app().grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ManageBanners screen = BannersSteps.openManageBanners();
        // The camera's answer carries only a thumbnail bitmap in the "data" extra, with no Uri.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        screen = sendWithImage(screen, R.id.card_view_dialog_open_camera, photo);

        // picture is static and read by both query and open, so it must be set before the provider
        // is set up and queried.
        Gallery.picture = File.createTempFile("shelf", ".png");
        Gallery.picture.deleteOnExit();
        // A real 800x600 PNG, so the app can decode what the gallery returns.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", Gallery.picture);
        // Registered under MediaStore.AUTHORITY, so the app's queries on media Uris reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Uri chosen = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        // Opening the chosen Uri through the content resolver then yields the picture's bytes.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(chosen, Gallery::open);
        Intent picked = new Intent().setData(chosen);
        screen = sendWithImage(screen, R.id.card_view_dialog_open_gallery, picked);

        View form = BannersSteps.fragment(screen, NewBannerUpload.class).getView();
        ((EditText) form.findViewById(R.id.et_banner_content)).setText("Only words this time");
        tap(form, R.id.rb_bazar_page);
        tap(form, R.id.btn_paynow);
        SubscribeSteps.toast("Banner request submitted successfully.");

        // all() sorts by banner_id, so the order is the send order: camera, gallery, then text
        // only. The first two carry uploaded paths. The third, sent after two image banners,
        // carries the path stored for a banner with no upload, so no earlier image leaked into it.
        List<MyBannerPOJO> sent = BannersSteps.all();
        assertEquals(3, sent.size());
        assertTrue(sent.get(0).bannerImage, sent.get(0).bannerImage.startsWith("uploads/"));
        assertTrue(sent.get(1).bannerImage, sent.get(1).bannerImage.startsWith("uploads/"));
        assertEquals("images/banners/banner.png", sent.get(2).bannerImage);
        assertEquals("Only words this time", sent.get(2).bannerContent);
    }

    /** Attaches an image through the picker dialog (camera or gallery), sends the banner and returns the reopened screen. */
    private static ManageBanners sendWithImage(ManageBanners screen, int source, Intent result) {
        attachAndSend(screen, openPicker(screen), source, result);
        SubscribeSteps.toast("Banner request submitted successfully.");
        // Sending reopens the screen, so callers must use the returned activity and not the old
        // one.
        return SubscribeSteps.follow(ManageBanners.class);
    }

    /**
     * Clicks the chosen source in the picker and answers the activity it started with result as
     * RESULT_OK. It then waits for the picker to close and checks the remove icon, which shows an
     * image is attached. Finally it picks the store page and sends. It waits for no outcome, so
     * callers check the toast themselves.
     */
    private static void attachAndSend(ManageBanners screen, Dialog picker, int source, Intent result) {
        View form = BannersSteps.fragment(screen, NewBannerUpload.class).getView();
        picker.findViewById(source).performClick();
        // The source click must have started an activity for result; this takes that intent so the
        // answer can be matched to it.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
        SubscribeSteps.waitFor(() -> !picker.isShowing());
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_remove).getVisibility());
        tap(form, R.id.rb_store_page);
        tap(form, R.id.btn_paynow);
    }

    private static Dialog openPicker(ManageBanners screen) {
        // as a user, waits out the lists' loading (their progress dialogs), else one shows over the picker
        SubscribeSteps.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        tap(BannersSteps.fragment(screen, NewBannerUpload.class).getView(), R.id.tv_upload_attach);
        // The latest dialog is the picker only because the wait above let the lists' progress
        // dialogs close first.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theCameraAsksAgainAfterADenialAndAnUnreadablePhotoEndsTheSendWithAMessage() {
        ShopRegistrationSteps.newSeller("Banner Camera Mart");
        ManageBanners screen = BannersSteps.openManageBanners();
        // The seller said no to the camera once; the next tap asks again.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Dialog picker = openPicker(screen);
        picker.findViewById(R.id.card_view_dialog_open_camera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // Granted only now, so the second attempt in attachAndSend opens the camera.
        Host.app().grantPermissions(Manifest.permission.CAMERA);
        // The camera hands back its photo's address too, in a store that tells no type for it.
        Uri taken = Uri.parse("content://com.example.camera/photos/1");
        // Three bytes that are no image, behind a Uri whose store gives no type.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(taken, () -> new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        Intent photo = new Intent().setData(taken).putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        attachAndSend(screen, picker, R.id.card_view_dialog_open_camera, photo);
        // The send ends with "Try Again", and no dialog, progress included, is left showing.
        SubscribeSteps.toast("Try Again");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aRenewalOnTheBazaarPageCostsThePerDayPriceForEachDayAcrossTheMonthEnd() {
        ShopRegistrationSteps.newSeller("Banner Renewal Mart");
        // previousBanner sends a store-page banner through the API, waits for approval and
        // switches it off, leaving it on the Previous tab.
        MyBannerPOJO banner = BannersSteps.previousBanner("Weekend offers");
        ManageBanners screen = BannersSteps.openManageBanners();
        BannerList previous = tab(screen, 2);
        rows(previous, 1);
        RecyclerView.Adapter<?> shown = BannersSteps.adapter(previous);
        tap(rows(previous, 1).get(0), R.id.rb_activate_banner);
        View row = rows(previous, shown, 1).get(0);
        assertEquals("@ \u20B910 per day", text(row, R.id.tv_per_day));
        // Paying with no page chosen is refused before any dates are picked.
        tap(row, R.id.btn_paynow);
        SubscribeSteps.toast("Please select a page to display");

        Calendar start = Calendar.getInstance();
        // The start is the last day of this month and the end three days later, in the next month.
        // For example, 31 to 3 covers 31, 1, 2 and 3: four days at ₹10, which is ₹40.0, so both
        // ends are counted.
        start.set(Calendar.DAY_OF_MONTH, start.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 3);
        tap(row, R.id.rb_bazar_page);
        tap(row, R.id.ll_start_date);
        BannersSteps.pickDate(screen, start);
        tap(row, R.id.ll_end_date);
        BannersSteps.pickDate(screen, end);
        assertEquals("\u20B940.0", text(row, R.id.tv_total_payble));
        tap(row, R.id.btn_paynow);
        SubscribeSteps.toast("Banner renewal request submitted successfully");

        // The renewal is the only pending banner. It keeps the same banner_id and carries the
        // bazaar page, the picked dates and the 40.0 amount.
        ArrayList<MyBannerPOJO> pending = BannersSteps.stored().getMy_banners();
        assertEquals(1, pending.size());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertEquals(banner.banner_id, pending.get(0).banner_id);
        assertEquals("Bazaar Page", pending.get(0).type);
        assertEquals(day.format(start.getTime()), pending.get(0).startDate);
        assertEquals(day.format(end.getTime()), pending.get(0).endDate);
        assertEquals("40.0", pending.get(0).payAmount);
    }

    /** A previous banner's row recycled for the banner chosen for renewal shows that choice and chooses no other banner. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aRecycledRowKeepsTheBannerChosenForRenewal() {
        ShopRegistrationSteps.newSeller("Banner Rows Mart");
        BannersSteps.previousBanner("Fresh fruit");
        BannersSteps.previousBanner("Cheap rice");
        BannerList previous = tab(BannersSteps.openManageBanners(), 2);
        // Two previous banners, so two rows are laid out on the tall screen the @Config qualifier
        // sets.
        rows(previous, 2);
        RecyclerView.Adapter<?> loaded = BannersSteps.adapter(previous);
        tap(rows(previous, 2).get(0), R.id.rb_activate_banner);
        // Choosing the first row reloads the list; this waits for that load before the chosen
        // state is checked.
        rows(previous, loaded, 2);
        RecyclerView.Adapter<?> chosen = BannersSteps.adapter(previous);
        RecyclerView list = previous.getView().findViewById(R.id.rv_banner);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // Binds the second row's holder to the first banner, as recycling during a scroll would.
        SubscribeSteps.rebind(list, row, 0);
        Host.waitFor(() -> true);
        // The same adapter means the rebind caused no reload. The rebound row still shows the
        // activate panel for the chosen banner.
        assertSame(chosen, BannersSteps.adapter(previous));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_activate_banner).getVisibility());
    }

    @Test
    public void theBannerListsKeepTheirKindWhenTheScreenIsRebuilt() {
        ShopRegistrationSteps.newSeller("Banner Turn Mart");
        BannersSteps.previousBanner("Turned offers");
        // Built through a controller so the screen can be recreated as a turn of the device would.
        ActivityController<ManageBanners> screen = Robolectric.buildActivity(ManageBanners.class).setup();
        rows(tab(screen.get(), 2), 1);
        // Turning the device rebuilds the screen; the framework brings back the tab that showed.
        screen.recreate();
        FragmentManager lists = BannersSteps.fragment(screen.get(), ExistingsBanners.class).getChildFragmentManager();
        // A FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". After
        // recreation, the restored Previous list is found by that tag, not through getItem.
        String previous = "android:switcher:" + R.id.viewPager + ":2";
        SubscribeSteps.waitFor(() -> lists.findFragmentByTag(previous) != null && lists.findFragmentByTag(previous).getView() != null);
        View row = rows((BannerList) lists.findFragmentByTag(previous), 1).get(0);
        // The restored list still shows the activate option, so it still behaves as the Previous
        // list.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rb_activate_banner).getVisibility());
    }

    /** The device's gallery (MediaStore) holding one picture, as the gallery app hands it back. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; the test sets the file before
         * any query.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers any query with one row. The DATA column gets the file's absolute path, and
            // every other requested column gets its file name.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? picture.getAbsolutePath() : picture.getName();
            }
            cursor.addRow(row);
            return cursor;
        }

        /** The picture's bytes, as the content resolver opens them. */
        static InputStream open() {
            try {
                return new FileInputStream(picture);
            } catch (IOException e) {
                // Rethrown unchecked because the stream supplier cannot throw IOException.
                throw new AssertionError(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The gallery is read only here; writes change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
