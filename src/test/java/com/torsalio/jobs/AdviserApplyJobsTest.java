package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.torsalio.AppRunner;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityAuthSecurity;
import com.torsalio.ui.ActivityInvestmentApply;
import com.torsalio.ui.ActivityInvestmentApplyInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

/** Apply to become an adviser, and the adviser certification, with ID photos. */
public class AdviserApplyJobsTest extends AppRunner {
    /** The gallery the pick intents reach: one picture, an image file in the app's files. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String sel, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String sel, String[] args) {
            return 0;
        }
    }

    private boolean galleryReady;

    /** Clicks a photo button and answers the gallery pick with the picture, as the user choosing it. */
    private void pickPhoto(Activity a, int button) throws Exception {
        if (!galleryReady) {
            galleryReady = true;
            File f = new File(app.getFilesDir(), "id.jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Gallery.path = f.getAbsolutePath();
            Robolectric.setupContentProvider(Gallery.class, "gallery");
        }
        a.findViewById(button).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
    }

    private void fillIdentity(Activity a) {
        ((EditText) a.findViewById(R.id.name)).setText("张三");
        ((EditText) a.findViewById(R.id.id_card)).setText("110101199001011234");
        ((EditText) a.findViewById(R.id.id_card_aut)).setText("A0120611");
    }

    /** A professional adviser application (kind 1) with three uploaded photos reaches the backend. */
    @Test
    public void applyToBecomeAdviser() throws Exception {
        Store.User me = loginNewUser();
        // the apply screen as the Mine tab opens it for a user who has not applied (state 4: choose a kind)
        Intent start = new Intent(app, ActivityInvestmentApply.class).putExtra("INVESTMENT_APPLY_INFO", 4);
        ActivityInvestmentApply apply = open(ActivityInvestmentApply.class, start);
        apply.findViewById(R.id.apply_inves).performClick();
        Intent intent = nextStarted();
        assertEquals(ActivityInvestmentApplyInfo.class.getName(), intent.getComponent().getClassName());
        ActivityInvestmentApplyInfo a = open(ActivityInvestmentApplyInfo.class, intent);
        assertFalse(a.findViewById(R.id.name_big_can).isShown() || a.findViewById(R.id.apply_email_edit).isShown()); // the professional form alone
        assertEquals("请输入投资咨询资格证书编码", String.valueOf(((EditText) a.findViewById(R.id.id_card_aut)).getHint()));
        fillIdentity(a);
        pickPhoto(a, R.id.id_card_face_button);
        pickPhoto(a, R.id.id_card_back_button);
        pickPhoto(a, R.id.id_card_with_you_button);
        assertTrue(waitFor(() -> texts(a).stream().filter("上传成功"::equals).count() == 3));
        a.findViewById(R.id.right_btn_layout).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals(2, shadowOf(a).getResultCode());
        // back on the apply screen the application waits for review, with no way to apply again
        shadowOf(apply).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(texts(apply).contains("审核中"));
        assertFalse(texts(apply).contains(apply.getString(R.string.apply_pro_adviser)) || texts(apply).contains(apply.getString(R.string.apply_big_v)));
        String[] form = backend.store.applications.get(me.id);
        assertNotNull(form);
        assertEquals("1", form[0]);
        assertTrue(java.util.Arrays.asList(form).contains("A0120611"));
        assertTrue(backend.store.files.containsKey(form[3]));
        // once passed (the Mine tab's state 2), 填写简历 opens the e-mail form, whose second password field asks for the confirmation
        ActivityInvestmentApply passed = open(ActivityInvestmentApply.class, new Intent(app, ActivityInvestmentApply.class).putExtra("INVESTMENT_APPLY_INFO", 2));
        tap(passed, R.id.apply_pass_to_email);
        ActivityInvestmentApplyInfo mail = open(ActivityInvestmentApplyInfo.class, nextStarted());
        assertTrue(mail.findViewById(R.id.apply_password_again_edit).isShown());
        assertEquals(mail.getString(R.string.pass_confirm), String.valueOf(((EditText) mail.findViewById(R.id.apply_password_again_edit)).getHint()));
    }

    /** The certification form is sent with its photos and the screen then shows it under review. */
    @Test
    public void adviserCertification() throws Exception {
        Store.User me = loginNewUser();
        ActivityAuthSecurity a = open(ActivityAuthSecurity.class, null);
        assertTrue(waitFor(() -> a.findViewById(R.id.upload_pane).getVisibility() == android.view.View.VISIBLE));
        fillIdentity(a);
        pickPhoto(a, R.id.id_card_face_button);
        pickPhoto(a, R.id.id_card_back_button);
        pickPhoto(a, R.id.id_card_with_you_button);
        assertTrue(waitFor(() -> texts(a).stream().filter("上传成功"::equals).count() == 3));
        a.findViewById(R.id.titleText).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.process_pane).getVisibility() == android.view.View.VISIBLE));
        assertEquals("A0120611", me.auth[4]);
        assertEquals("张三", me.auth[5]);
        // reopened, the screen asks the backend and shows the certification under review
        ActivityAuthSecurity again = open(ActivityAuthSecurity.class, null);
        assertTrue(waitFor(() -> again.findViewById(R.id.process_pane).getVisibility() == android.view.View.VISIBLE));
        assertFalse(again.findViewById(R.id.name).isShown()); // the form goes with its pane
    }
}
