/*
 * Tests SearchActivity opened through SearchActivity.Companion.show from a bare ComponentActivity;
 * the intent that show starts is then built into the activity. For the Enter test, the test object
 * itself subscribes to the default EventBus and records each SearchEvent's content in posted. The
 * listing test saves DocModel rows and compares the titles held by the Main1Adapter. Rows without
 * a model are left out of that comparison.
 */
package mobile.word.vfive.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobile.word.vfive.R;
import mobile.word.vfive.adapter.Main1Adapter;
import mobile.word.vfive.entity.DocModel;
import mobile.word.vfive.entity.Main1Model;
import mobile.word.vfive.entity.SearchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Filled only while this instance is registered on the bus, in insertion order.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onSearch(SearchEvent event) {
        posted.add(event.content);
    }

    /** Without search text the screen closes with its message. */
    @Test
    public void noSearchTextCloses() {
        SearchActivity activity = open("");
        assertTrue(activity.isFinishing());
        // "搜索失败！" means "search failed!", shown when the screen closes on empty text.
        assertEquals("搜索失败！", ShadowToast.getTextOfLatestToast());
    }

    /** Enter released in the search field posts one SearchEvent with the field's text; an empty field posts none. */
    @Test
    public void enterPostsSearchEvent() {
        EditText field = open("合同").findViewById(R.id.et_search);
        assertEquals("合同", field.getText().toString());
        // Registered after the screen is opened, so anything it posts while starting is not
        // recorded.
        EventBus.getDefault().register(this);
        try {
            field.setText("报告");
            enter(field);
            field.setText("");
            enter(field);
        } finally {
            // Unregistered in finally, so a failing step does not leave this object on the default
            // bus.
            EventBus.getDefault().unregister(this);
        }
        // Exactly one event: "报告" was posted and the empty field posted nothing.
        assertEquals(Collections.singletonList("报告"), posted);
    }

    /** The documents whose title holds the search text are listed, again after Enter, and a header row's click is ignored; no match shows the empty image. */
    @Test
    public void listsDocumentsMatchingSearchText() {
        doc("年度计划");
        doc("购物清单");
        SearchActivity activity = open("计划");
        EditText field = activity.findViewById(R.id.et_search);
        // "计划" matches only "年度计划", so the shopping list is left out.
        assertEquals(Collections.singletonList("年度计划"), titles(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_empty).getVisibility());
        ((RecyclerView) activity.findViewById(R.id.search_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 was just clicked; since nothing was started, that row's click is ignored.
        assertNull(shadowOf(activity).getNextStartedActivity());
        field.setText("清单");
        enter(field);
        // Idles so the posted list update runs before the titles are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("购物清单"), titles(activity));
        field.setText("合同");
        enter(field);
        shadowOf(Looper.getMainLooper()).idle();
        // "合同" matches neither saved title, so the list empties and the empty image becomes
        // visible.
        assertEquals(Collections.emptyList(), titles(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty).getVisibility());
    }

    private static void doc(String title) {
        DocModel model = new DocModel();
        model.setTitle(title);
        // The content path names a file that the test never writes; these checks read only titles.
        model.setContent("/sdcard/" + title + ".html");
        model.setTime("2024-01-01");
        model.save();
    }

    private static List<String> titles(SearchActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Main1Model row : ((Main1Adapter) ((RecyclerView) activity.findViewById(R.id.search_list)).getAdapter()).getData()) {
            // Rows whose getModel() is null are skipped, so only document rows count.
            if (row.getModel() != null) titles.add(row.getModel().getTitle());
        }
        return titles;
    }

    private static SearchActivity open(String text) {
        ComponentActivity from = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        SearchActivity.Companion.show(from, text);
        // show only starts an intent; the test builds the activity from the intent it recorded.
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void enter(EditText field) {
        // Both down and up are sent, as in a real key press; the search is expected on the
        // release.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
