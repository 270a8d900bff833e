package net.garvalor.dotpict;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.mlsdev.rximagepicker.RxImagePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.garvalor.dotpict.activities.ImportPalletActivity;
import net.garvalor.dotpict.models.Pallet;
import net.garvalor.dotpict.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportPalletActivityTest extends AppTest {

    private ImportPalletActivity mActivity = Robolectric.setupActivity(ImportPalletActivity.class);

    private static Bitmap gradient(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, 128));
            }
        }
        return bitmap;
    }

    private static int colorCount(Bitmap bitmap) {
        return Utils.pixelDataToColors(Utils.bitmapToPixelData(bitmap)).length;
    }

    /** Answers the picker's gallery or camera request. */
    private Bitmap pick(Intent result) {
        Activity picker = Robolectric.buildActivity(RxImagePicker.HiddenActivity.class, shadowOf(mActivity).getNextStartedActivity()).create().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, result);
        idle();
        return ((BitmapDrawable) ((ImageView) mActivity.findViewById(R.id.import_image_view)).getDrawable()).getBitmap();
    }

    @Test
    public void pickedImageBecomesSavedPalletOnceAllowed() throws Exception {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        mActivity.findViewById(R.id.importFromCameraButton).performClick();
        idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(mActivity).getNextStartedActivity().getAction());
        mActivity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        mActivity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(256, pick(new Intent().putExtra("data", gradient(40, 40))).getWidth());

        File file = new File(mActivity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            gradient(200, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mActivity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // a square fitting the 256 px frame, white above and below
        Bitmap preview = pick(new Intent().setData(Uri.fromFile(file)));
        assertEquals(256, preview.getHeight());
        assertEquals(Color.WHITE, preview.getPixel(128, 10));
        assertNotEquals(Color.WHITE, preview.getPixel(128, 128));

        mActivity.findViewById(R.id.update_preview_button).performClick();
        idle();
        View palletView = mActivity.findViewById(R.id.color_pallet);
        Bitmap swatches = Bitmap.createBitmap(palletView.getWidth(), palletView.getHeight(), Bitmap.Config.ARGB_8888);
        palletView.draw(new android.graphics.Canvas(swatches));
        assertTrue(colorCount(swatches) > 2 && colorCount(swatches) <= 16);

        mActivity.findViewById(R.id.addComplete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Sunset");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Pallet pallet = new Select().from(Pallet.class).execute().get(0);
        assertEquals("Sunset", pallet.name);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), pallet.createdOn);
        assertEquals(128, BitmapFactory.decodeByteArray(pallet.image, 0, pallet.image.length).getWidth());
        assertTrue(Utils.stringToColors(pallet.colors).length <= 16);
        assertToast(R.string.pallet_registered);
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertTrue(mActivity.isFinishing());
    }
}
