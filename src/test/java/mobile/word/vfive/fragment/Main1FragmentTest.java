/*
 * Exercises the saved-documents list on MainActivity's pager page 3 with ads enabled. doc writes
 * an HTML file plus a DocModel record, open shows the page, and rows reads the adapter's data
 * after idling. Each row is a Main1Model that either wraps a document or, with a null model, is a
 * date header. menu taps a row's iv_item icon and clicks a popup ListView item by position. idle
 * advances the main looper by 50 ms, so delayed posts that fall due within that time also run.
 */
package mobile.word.vfive.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import mobile.word.vfive.App;
import mobile.word.vfive.MainActivity;
import mobile.word.vfive.R;
import mobile.word.vfive.activty.DocEditorActivity;
import mobile.word.vfive.ad.AdActivity;
import mobile.word.vfive.ad.AdConfig;
import mobile.word.vfive.adapter.Main1Adapter;
import mobile.word.vfive.entity.DocModel;
import mobile.word.vfive.entity.Main1Model;
import mobile.word.vfive.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Main1FragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The static ad state is reset in @Before because other test classes change adDisable and
        // the other fields.
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_WORKING;
        AdActivity.curVideoClass = null;
    }

    /** Saved documents are listed newest first under a header row per date; delete after 确定 removes file and record. */
    @Test
    public void listsByDateNewestFirstAndDeletesAfterConfirm() {
        // With no records yet, the empty image must be visible.
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty).getVisibility());
        DocModel old = doc("旧", "2024-01-01");
        doc("新1", "2024-01-02");
        doc("新2", "2024-01-02");
        // The three records are saved after the page opened, and the test relies on pause and
        // resume to reload the list.
        controller.pause().resume();
        idle();
        List<Main1Model> rows = rows();
        // Five rows are expected: a header for 2024-01-02, its two documents, a header for
        // 2024-01-01, and then the old document, so the newest date comes first.
        assertEquals(5, rows.size());
        assertNull(rows.get(0).getModel());
        assertEquals("2024-01-02", rows.get(1).getModel().getTime());
        assertEquals("2024-01-02", rows.get(2).getModel().getTime());
        assertNull(rows.get(3).getModel());
        assertEquals(old.getId(), rows.get(4).getModel().getId());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_empty).getVisibility());
        // Row 4 is the old document, and popup item 2 deletes it only after 確定 is confirmed,
        // leaving one header and two documents.
        menu(4, 2);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString())).performClick();
        idle();
        assertFalse(new File(old.getContent()).exists());
        assertEquals(2, LitePal.order("time desc").find(DocModel.class).size());
        assertEquals(3, rows().size());
    }

    /** A header row's click is ignored and a row whose file is gone is removed with its message; the sign button reaches the adapter's listener; the menu's edit opens the editor, share writes the PDF, with its Chinese text, and sends it. */
    @Test
    public void goneFileRowRemovedEditOpensEditorShareSendsPdf() throws Exception {
        // The older document's file is deleted before the page opens, giving rows header, 报告,
        // header, 丢失.
        DocModel kept = doc("报告", "2024-01-02");
        new File(doc("丢失", "2024-01-01").getContent()).delete();
        open();
        // Row 0 is a header, so clicking it must start no activity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Main1Model[] signed = new Main1Model[1];
        ((Main1Adapter) list.getAdapter()).setListener((view, model) -> signed[0] = model);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sign).performClick();
        assertEquals(kept.getId(), signed[0].getModel().getId());
        // Row 3's file is missing, so the click toasts 文件已被删除！ and removes its record along with
        // both its rows, the document and its header, leaving two rows.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals("文件已被删除！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LitePal.order("time desc").find(DocModel.class).size());
        assertEquals(2, rows().size());
        // Popup item 1 opens DocEditorActivity with the DocModel as the serializable doc extra,
        // and item 0 shares.
        menu(1, 1);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(kept.getId(), ((DocModel) edit.getSerializableExtra("doc")).getId());
        menu(1, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("报告.pdf", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // The PDF is named after the title at the external storage root, and its first page must
        // contain that title, so the Chinese text survives the conversion.
        File pdf = new File(Environment.getExternalStorageDirectory(), "报告.pdf");
        assertTrue(new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1).contains("报告"));
    }

    private DocModel doc(String title, String time) {
        String path = App.getContext().getDocPath() + "/" + title + ".html";
        FileUtils.writeFile("<p>" + title + "</p>", path);
        DocModel model = new DocModel();
        model.setTitle(title);
        model.setContent(path);
        model.setTime(time);
        model.save();
        return model;
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        idle();
        list = activity.findViewById(R.id.all_list);
    }

    private List<Main1Model> rows() {
        idle();
        return ((Main1Adapter) list.getAdapter()).getData();
    }

    private void menu(int row, int item) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_item).performClick();
        idle();
        ((ListView) find(shadowOf(App.getContext()).getLatestPopupWindow().getContentView(), v -> v instanceof ListView)).performItemClick(null, item, item);
        idle();
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static void idle() {
        // Advances the clock by 50 ms instead of only running tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
