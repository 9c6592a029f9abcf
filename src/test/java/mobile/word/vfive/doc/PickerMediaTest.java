/*
 * Tests the media picker against an in-memory media provider. setUp registers the Media provider
 * under the MediaStore authority and inserts three small PNG files, so a picture query sees
 * exactly three rows. The tests reach the picker either through the editor's image button or
 * through PickerMediaActivity.show. In each case the picker is rebuilt from the intent the caller
 * started for a result, the test waits for the list to fill, taps rows, and feeds the picker's
 * result back to the caller. The editor helpers are imported from DocEditorTest.
 */
package mobile.word.vfive.doc;

import static mobile.word.vfive.doc.DocEditorTest.click;
import static mobile.word.vfive.doc.DocEditorTest.editor;
import static mobile.word.vfive.doc.DocEditorTest.idle;
import static mobile.word.vfive.doc.DocEditorTest.js;
import static mobile.word.vfive.doc.DocEditorTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIEmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobile.word.vfive.App;
import mobile.word.vfive.R;
import mobile.word.vfive.activty.DocEditorActivity;
import mobile.word.vfive.activty.PickerMediaActivity;
import mobile.word.vfive.ad.AdConfig;
import mobile.word.vfive.entity.MediaModel;
import mobile.word.vfive.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickerMediaTest {

    /**
     * Keeps inserted rows in order. A query returns every row projected to the requested columns,
     * whatever the uri, selection, arguments or sort order, and a column a row lacks comes back
     * null. Delete and update change nothing and report 0.
     */
    public static class Media extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The caller must pass a projection, because its length sizes every row copied into
            // the cursor.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues v : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) row[i] = v.get(projection[i]);
                c.addRow(row);
            }
            return c;
        }

        /**
         * Returns the table uri it was given, not a uri for the new row.
         */
        public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }

        public String getType(Uri uri) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Holds the absolute paths of the three files in insertion order, so paths.get(0) is a.png and
     * paths.get(1) is b.png.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() {
        AdConfig.adDisable = true;
        // Registering under MediaStore.AUTHORITY routes the app resolver's media queries and
        // inserts to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"a", "b", "c"}) {
            // Each file holds the text picture- followed by its name, and its DATA column holds
            // its path.
            String path = new File(App.getContext().getFilesDir(), name + ".png").getPath();
            FileUtils.writeFile("picture-" + name, path);
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, path);
            App.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            paths.add(path);
        }
    }

    /** The editor's image button lists the media-store pictures; the one picked is inserted as Base64. */
    @Test
    public void pickedPictureInsertedAsBase64() throws Exception {
        DocEditorActivity a = editor(null);
        click(a, R.id.action_image);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        PickerMediaActivity p = picker(r.intent);
        // Confirming with nothing picked must show a dialog containing 请选择图片.
        click(p, R.id.top_bar_right_text);
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请选择图片"));
        // tap returns the row's radio state after the click, so true means row 0 is now picked.
        assertTrue(tap(p, 0));
        click(p, R.id.top_bar_right_text);
        shadowOf(a).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        idle();
        // The editor expects the picked file's name, and then the Base64 of the content that setUp
        // wrote for a.png.
        assertEquals("RE.insertImageData(\"a.png\",\"cGljdHVyZS1h\")", js(a));
    }

    /** The picker holds its minimum and its cap, and hands the picked list back to the caller. */
    @Test
    public void minimumAndCapHold() throws Exception {
        DocEditorActivity a = editor(null);
        List<MediaModel> got = new ArrayList<>();
        // Both limits are 2, and the picked models reach got through the callback.
        PickerMediaActivity.show(a, PickerMediaActivity.typePicture, 2, 2, got::addAll);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        PickerMediaActivity p = picker(r.intent);
        // With one row picked, confirming shows 最少2张图片. A second pick succeeds, while a third is
        // refused with 最多2张图片！ and its radio stays unchecked.
        tap(p, 0);
        click(p, R.id.top_bar_right_text);
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最少2张图片"));
        assertTrue(tap(p, 1));
        assertFalse(tap(p, 2));
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最多2张图片！"));
        // At exactly two picks, confirming finishes the picker. The callback then receives the two
        // models in pick order, each equal to one built from its path, 0 and null.
        click(p, R.id.top_bar_right_text);
        assertTrue(p.isFinishing());
        shadowOf(a).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        idle();
        assertEquals(Arrays.asList(new MediaModel(paths.get(0), 0, null), new MediaModel(paths.get(1), 0, null)), got);
    }

    /** Without storage permission the empty view offers the settings, and the list loads once granted there. */
    @Test
    public void noPermissionOffersSettings() throws Exception {
        App app = App.getContext();
        // Setting the all-files operation to ignored for this uid and package makes the picker ask
        // for all-files access as soon as it starts.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        PickerMediaActivity p = Robolectric.buildActivity(PickerMediaActivity.class,
                new Intent(app, PickerMediaActivity.class).putExtra("type", PickerMediaActivity.typePicture)).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.intent.getAction());
        // Cancelling that request must leave the empty view showing the no-permission text and a
        // 去授权 button.
        shadowOf(p).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        idle();
        QMUIEmptyView empty = p.findViewById(R.id.empty_picker_media);
        assertTrue(empty.isShowing());
        assertNotNull(text(empty, "未授予访问存储权限，无法访问本地图片！"));
        text(empty, "去授权").performClick();
        // The button opens the app details settings for a result with request code 1025.
        ShadowActivity.IntentForResult settings = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(1025, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The storage permissions are granted before the settings result is delivered, and await
        // then requires all three rows to load.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(p).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        await(p, 3);
        assertFalse(empty.isShowing());
    }

    private static PickerMediaActivity picker(Intent intent) throws Exception {
        PickerMediaActivity p = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        await(p, 3);
        return p;
    }

    private static void await(PickerMediaActivity p, int count) throws Exception {
        RecyclerView list = p.findViewById(R.id.recycler_picker_media);
        // Polls in 10 ms steps for up to 5000 ms, idling the main looper each round so posted
        // results are applied, until the adapter holds count items. The final assert then reports
        // the actual count instead of hanging.
        for (long end = System.currentTimeMillis() + 5000; list.getAdapter().getItemCount() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private static boolean tap(PickerMediaActivity p, int position) {
        RecyclerView list = p.findViewById(R.id.recycler_picker_media);
        // findViewHolderForAdapterPosition finds only rows that have been laid out, so the list is
        // measured and laid out at 1080 by 1920 before the lookup. It is laid out again after the
        // click so that the rebound row shows its new state.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        layout(list);
        return ((RadioButton) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rb_item)).isChecked();
    }

    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
