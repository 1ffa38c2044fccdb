/*
 * Checks the own-profile screen ProfileUpdationActivity, opened from the home screen's header icon
 * of a new session, for its name, its picture and the full-size view. Each picture change ends in
 * waitForNewPicture, which blocks until the picture URL stored in preferences differs from its
 * value when the wait began. Camera, gallery and crop screens are played by the test: it reads
 * each startActivityForResult intent and answers with receiveResult, so the app's result handling
 * runs as on a device. The @Before setting keeps BitmapFactory from decoding files that hold no
 * picture.
 */
package com.k2b.smartshare.activities;

import static com.k2b.smartshare.TestSupport.finishTasks;
import static com.k2b.smartshare.TestSupport.newSession;
import static com.k2b.smartshare.TestSupport.startedBy;
import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PreferenceManager;

/** Jobs A4, A5 and A6: the own profile, its name and its picture. */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Files that hold no picture decode to none, as on a device, so ImageLoader downloads. */
    @Before
    public void realPictures() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @After
    public void finish() throws Exception {
        finishTasks();
    }

    /** The profile screen, opened from the home screen's header icon of a new session. */
    private ProfileUpdationActivity openProfile(String email) throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, newSession(email)).setup().get();
        home.findViewById(R.id.iv_receiver_icon).performClick();
        // Builds the profile screen from the intent the home screen started, so it gets the same
        // extras a real tap would pass.
        return Robolectric.buildActivity(ProfileUpdationActivity.class, startedBy(home)).setup().get();
    }

    private String pictureUrl() {
        return PreferenceManager.getConsumerImage(app, "consumerimage");
    }

    /** Waits until the stored picture URL is another than it is now. */
    private void waitForNewPicture() throws Exception {
        final String before = pictureUrl();
        // Captures the URL once before waiting. The null check stops a missing value from counting
        // as new, while an empty string does count. For example, a URL ending in .jpg that becomes
        // an empty string ends the wait.
        waitUntil("the picture upload", () -> pictureUrl() != null && !pictureUrl().equals(before));
    }

    /** Waits until the PinchZoomActivity the intent opens shows its picture. */
    static void showsFullSize(Intent zoom) throws Exception {
        assertEquals(PinchZoomActivity.class.getName(), zoom.getComponent().getClassName());
        PinchZoomActivity activity = Robolectric.buildActivity(PinchZoomActivity.class, zoom).setup().get();
        View loading = activity.findViewById(R.id.pb_pinch_zoom);
        // The spinner going away while the message view stays gone means the picture loaded
        // without an error.
        waitUntil("the full-size picture", () -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pinch_zoom_message).getVisibility());
    }

    @Test
    public void ownProfileShowsTheStoredPictureAndOpensItFullSize() throws Exception {
        ProfileUpdationActivity profile = openProfile("fay@mail.example");
        // A new account with no name shows the no-name text.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_no_name).getVisibility());
        // Clicking this layout must store a new picture URL that ends in .jpg.
        profile.findViewById(R.id.ll_profile_update_princess).performClick();
        waitForNewPicture();
        assertTrue(pictureUrl().endsWith(".jpg"));

        // Built without a session intent, so it runs under the account that openProfile started.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.iv_receiver_icon).performClick();
        profile = Robolectric.buildActivity(ProfileUpdationActivity.class, startedBy(home)).setup().get();
        final ImageView picture = profile.findViewById(R.id.iv_profile_update_user_profile_pic);
        waitUntil("the picture from the server", () -> picture.getDrawable() != null);
        picture.performClick();
        Intent zoom = startedBy(profile);
        // The full-size view must get the same URL that is stored in preferences.
        assertEquals(pictureUrl(), zoom.getStringExtra("image"));
        showsFullSize(zoom);
    }

    @Test
    public void aCameraPictureIsCroppedAndUploaded() throws Exception {
        ProfileUpdationActivity profile = openProfile("gus@mail.example");
        profile.findViewById(R.id.ll_camera).performClick();
        // The first click only asks for the camera permission. The grant is then set on the shadow
        // application and reported back with request code 1.
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA },
                new int[] { PackageManager.PERMISSION_GRANTED });

        IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap taken = BitmapFactory.decodeResource(app.getResources(), R.drawable.img_user_profile_pic);
        // Writes a real JPEG where the capture intent asked for its output. Since empty files
        // decode to nothing here, the app's later read of that path needs real image data.
        FileOutputStream out = new FileOutputStream(new File(photo.getPath()));
        taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The capture answers with no data intent, so the app has to use the file it asked the
        // camera to write.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);

        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        // Scales the photo to the crop request's outputX and outputY. A missing extra gives 0,
        // which makes createScaledBitmap throw.
        Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(photo.getPath()),
                crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0), true);
        // The crop answers with the bitmap in its data extra.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitForNewPicture();
        // Once a picture exists, the remove-photo option is shown.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_remove_photo).getVisibility());
    }

    @Test
    public void anEditedNameIsSentAndKept() throws Exception {
        final ProfileUpdationActivity profile = openProfile("hal@mail.example");
        profile.findViewById(R.id.iv_edit_text_icon).performClick();
        ((EditText) profile.findViewById(R.id.et_profile_update_name)).setText("  Hal Jordan ");
        profile.findViewById(R.id.iv_text_submit_icon).performClick();
        assertEquals("Hal Jordan", ((TextView) profile.findViewById(R.id.tv_profile_update_name)).getText().toString());
        // The screen finishing marks that the name change has been sent.
        waitUntil("the name change", () -> profile.isFinishing());
        assertEquals("Hal Jordan", PreferenceManager.getConsumerName(app, "consumername"));
    }

    /** Picks a picture in the gallery; returns the crop request the app then makes. */
    private static IntentForResult pickFromGallery(ProfileUpdationActivity profile) {
        profile.findViewById(R.id.ll_gallery).performClick();
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked item's URI is the pick intent's URI with one path segment added. The crop
        // request must carry exactly this URI.
        Uri picked = Uri.withAppendedPath(pick.intent.getData(), "7");
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        return crop;
    }

    @Test
    public void aGalleryPictureIsCroppedAndUploadedAndCanBeRemoved() throws Exception {
        ProfileUpdationActivity profile = openProfile("ida@mail.example");
        IntentForResult crop = pickFromGallery(profile);
        // A plain 256×256 bitmap stands in for the cropped picture, since the crop result carries
        // it in its data extra.
        Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitForNewPicture();
        assertTrue(pictureUrl().endsWith(".jpg"));

        profile.findViewById(R.id.ll_remove_photo).performClick();
        waitForNewPicture();
        // Removing the photo stores an empty URL, hides the picture layout and shows the
        // camera/gallery choice again.
        assertEquals("", pictureUrl());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_profile_update_user_pic).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_show_cam_gal).getVisibility());
    }

    @Test
    public void aPictureChangeThatFailsKeepsTheOldPicture() throws Exception {
        ProfileUpdationActivity profile = openProfile("joe@mail.example");
        // Sets a default picture first so there is an old URL that the failed attempts below must
        // keep.
        profile.findViewById(R.id.ll_profile_update_user_default).performClick();
        waitForNewPicture();
        String old = pictureUrl();

        IntentForResult crop = pickFromGallery(profile);
        // A cancelled crop must show the gallery error toast.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals(profile.getString(R.string.error_gallery), ShadowToast.getTextOfLatestToast());

        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.findViewById(R.id.ll_camera).performClick();
        IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        // From here on the shadow application fails startActivity for intents that no activity
        // resolves, so the crop request after the capture cannot start.
        shadowOf(profile.getApplication()).checkActivities(true);
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("Sorry - your device doesn't support the crop action!", ShadowToast.getTextOfLatestToast());
        finishTasks();
        // After pending work has finished, the stored URL must still be the one set before both
        // failed attempts.
        assertEquals(old, pictureUrl());
    }
}
