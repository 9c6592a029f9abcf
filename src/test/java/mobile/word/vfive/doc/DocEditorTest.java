/*
 * Drives the document editor under Robolectric and checks, through the WebView shadow, which
 * JavaScript calls reach the rich-text page and what the page's callbacks cause: saving new and
 * existing documents, formatting commands, and inserting links and tables through their helper
 * screens. Each user action is followed by idling the main looper so that posted work has run
 * before the next assertion. The static helpers here are shared with PickerMediaTest. editor
 * builds the activity, js reads the last evaluated script, and page calls the MRichEditor
 * JavaScript interface from a second thread. Saved records are read back through LitePal.
 */
package mobile.word.vfive.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import mobile.word.vfive.App;
import mobile.word.vfive.R;
import mobile.word.vfive.activty.DocEditorActivity;
import mobile.word.vfive.activty.DocEditorHyperlinkActivity;
import mobile.word.vfive.activty.DocEditorTableActivity;
import mobile.word.vfive.ad.AdConfig;
import mobile.word.vfive.entity.DocModel;
import mobile.word.vfive.util.FileUtils;
import mobile.word.vfive.util.ThisUtils;
import mobile.word.vfive.view.doc.ActionType;
import mobile.word.vfive.view.doc.RichEditorCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocEditorTest {

    @Before
    public void setUp() {
        // This is set in @Before rather than once because adDisable is a static field that other
        // test classes set to false, so every test here starts with it true.
        AdConfig.adDisable = true;
    }

    /** A new document's save asks a name, refuses an empty one, then writes the page's HTML and its record. */
    @Test
    public void newDocumentSavedUnderGivenName() throws Exception {
        DocEditorActivity a = editor(null);
        // With a null intent the activity gets no doc extra, and the test expects the bundled
        // richEditor.html asset to be the last URL loaded.
        assertEquals("file:///android_asset/doc/richEditor.html", shadowOf(web(a)).getLastLoadedUrl());
        // For a new document the save action on the top bar first asks the page for its HTML,
        // expected as RE.getHtml(), before any dialog appears.
        click(a, R.id.top_bar_right_text);
        assertEquals("RE.getHtml()", js(a));
        // The name dialog opens only once the HTML comes back through the page's callback, so the
        // dialog is fetched after this call.
        page(a, cb -> cb.returnHtml("<p>hello</p>"));
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // Pressing 确定 while the name field is still empty must toast 请输入文档名字, keep the dialog open
        // and save no record.
        text(root, "确定").performClick();
        idle();
        assertEquals("请输入文档名字", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing() && docs().isEmpty());
        ((EditText) find(root, v -> v instanceof EditText)).setText("Plan");
        // After the name Plan is typed, the same button saves. The checks expect the title,
        // today's date string from ThisUtils, a content path inside the app's doc folder whose
        // file holds the returned HTML, and the editor finishing.
        text(root, "确定").performClick();
        idle();
        DocModel m = docs().get(0);
        assertEquals("Plan", m.getTitle());
        assertEquals(ThisUtils.getCurrDateStr(), m.getTime());
        assertEquals(App.getContext().getDocPath(), new File(m.getContent()).getParent());
        assertEquals("<p>hello</p>", FileUtils.getString(m.getContent()));
        assertTrue(a.isFinishing());
    }

    /** An existing document's file is loaded into the page; saving overwrites it and updates its date. */
    @Test
    public void existingDocumentLoadedAndOverwritten() throws Exception {
        // The existing document is built by hand: a file in the doc folder, and a saved record
        // that points at it and carries an old date, so the later date check proves that saving
        // rewrote the date.
        String path = App.getContext().getDocPath() + "/old.txt";
        FileUtils.writeFile("old draft", path);
        DocModel m = new DocModel();
        m.setTitle("Old");
        m.setContent(path);
        m.setDbId("42");
        m.setTime("2000年01月01日");
        m.save();
        // previewDoc is given a plain host activity, and the intent it starts is then replayed
        // into a new editor.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DocEditorActivity.previewDoc(host, m);
        DocEditorActivity a = editor(shadowOf(host).getNextStartedActivity());
        // Reporting progress 100 through the chrome client loads the file's text into the page,
        // expected as insertHtml with the text quoted.
        shadowOf(web(a)).getWebChromeClient().onProgressChanged(web(a), 100);
        assertEquals("RE.insertHtml(\"old draft\")", js(a));
        // After an undo, a second progress report of 100 must leave RE.undo() as the last script,
        // so the file is inserted only once.
        click(a, R.id.action_undo);
        shadowOf(web(a)).getWebChromeClient().onProgressChanged(web(a), 100);
        assertEquals("RE.undo()", js(a));
        // Saving an existing document skips the name dialog. The returned HTML overwrites the same
        // file, the single record keeps its path and gets today's date, and 保存成功 is toasted.
        click(a, R.id.top_bar_right_text);
        page(a, cb -> cb.returnHtml("new draft"));
        assertEquals("new draft", FileUtils.getString(path));
        List<DocModel> all = docs();
        assertEquals(1, all.size());
        assertEquals(path, all.get(0).getContent());
        assertEquals(ThisUtils.getCurrDateStr(), all.get(0).getTime());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** Toolbar, buttons and menu send their commands to the page; a style report marks the button and menu control. */
    @Test
    public void formattingReachesThePage() throws Exception {
        DocEditorActivity a = editor(null);
        ViewGroup bar = a.findViewById(R.id.ll_action_bar_container);
        // Toolbar buttons are found by their ActionType tag, and a BOLD tap must become
        // RE.command('BOLD').
        View bold = bar.findViewWithTag(ActionType.BOLD);
        bold.performClick();
        assertEquals("RE.command('BOLD')", js(a));
        ImageView indent = bar.findViewWithTag(ActionType.INDENT);
        // The INDENT button is checked for the mipmap its drawable was created from, so a wrong
        // icon mapping fails here.
        assertEquals(R.mipmap.ic_format_indent_increase, shadowOf(indent.getDrawable()).getCreatedFromResId());
        // ids and sent are paired by index: clicking ids[i] must leave sent[i] as the last script.
        // For example, text_color_action_icon sends foreColor with "blue", and line_height sends
        // lineHeight(20.0).
        int[] ids = {R.id.action_undo, R.id.action_redo, R.id.text_color_action_icon, R.id.text_color_highlight, R.id.line_height};
        String[] sent = {"RE.undo()", "RE.redo()", "RE.foreColor(\"blue\")", "RE.backColor(\"red\")", "RE.lineHeight(20.0)"};
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            assertEquals(sent[i], js(a));
        }
        View menu = a.findViewById(R.id.fl_action);
        // The more button toggles the fl_action menu, which is VISIBLE after the first tap and
        // GONE after the second tap at the end of the test.
        click(a, R.id.more);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Style reports arrive through the page callback. BOLD true must activate the toolbar
        // button and select the BOLD menu item, while SIZE 18 selects SIZE:18 and leaves SIZE:12
        // unselected.
        page(a, cb -> cb.updateStyle("BOLD", "true"));
        page(a, cb -> cb.updateStyle("SIZE", "18"));
        assertTrue(bold.isActivated() && menu.findViewWithTag("BOLD").isSelected() && menu.findViewWithTag("SIZE:18").isSelected());
        assertFalse(menu.findViewWithTag("SIZE:12").isSelected());
        // Menu items are tagged either KIND:value or with a bare command name. A size is sent as a
        // float such as 18.0, a colour or font as a quoted string, and ITALIC as a command.
        String[] tags = {"SIZE:18", "FORE_COLOR:#E53935", "FAMILY:serif", "ITALIC"};
        String[] out = {"RE.fontSize(18.0)", "RE.foreColor(\"#E53935\")", "RE.fontName(\"serif\")", "RE.command('ITALIC')"};
        for (int i = 0; i < tags.length; i++) {
            menu.findViewWithTag(tags[i]).performClick();
            assertEquals(out[i], js(a));
        }
        click(a, R.id.more);
        assertEquals(View.GONE, menu.getVisibility());
    }

    /** The link screen refuses empty fields; the address and text it returns reach the page as a link. */
    @Test
    public void linkInserted() {
        DocEditorActivity a = editor(null);
        // Link fields are checked in order, address before display text, but the expected
        // createLink call takes the display text first and the address second.
        insertThrough(a, R.id.action_hyperlink, DocEditorHyperlinkActivity.class, new int[]{R.id.et_address, R.id.et_display_text},
                new String[]{"example.com", "Example"}, new String[]{"请输入链接地址", "请输入链接描述"});
        assertEquals("RE.createLink(\"Example\",\"example.com\")", js(a));
    }

    /** The table screen refuses empty or too large rows or columns; the counts it returns reach the page as a table. */
    @Test
    public void tableInserted() {
        // The table screen is first tested on its own. 99999999999 is beyond int range
        // (2147483647), and it gets the same 请输入行数 refusal as an empty row field while the screen
        // stays open.
        DocEditorTableActivity t = Robolectric.buildActivity(DocEditorTableActivity.class).setup().get();
        ((EditText) t.findViewById(R.id.et_rows)).setText("99999999999");
        ((EditText) t.findViewById(R.id.et_cols)).setText("4");
        click(t, R.id.btn_ok);
        assertEquals("请输入行数", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());
        DocEditorActivity a = editor(null);
        insertThrough(a, R.id.action_table, DocEditorTableActivity.class, new int[]{R.id.et_rows, R.id.et_cols},
                new String[]{"3", "4"}, new String[]{"请输入行数", "请输入列数"});
        // Rows 3 and columns 4 must reach the page as unquoted numbers, as RE.insertTable(3,4).
        assertEquals("RE.insertTable(3,4)", js(a));
    }

    /**
     * Runs one helper-screen round trip. refusals[i] is the toast expected when OK is pressed
     * while field i and the fields after it are empty. Each field is filled only after its check,
     * so two fields take three OK presses, and only the last press may finish the screen.
     */
    private static void insertThrough(DocEditorActivity a, int button, Class<? extends Activity> type, int[] fields, String[] values, String[] refusals) {
        click(a, button);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        // The helper is rebuilt from the exact intent the editor started for a result, so it sees
        // the same extras.
        Activity s = Robolectric.buildActivity(type, r.intent).setup().get();
        for (int i = 0; i < fields.length; i++) {
            click(s, R.id.btn_ok);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            assertFalse(s.isFinishing());
            ((EditText) s.findViewById(fields[i])).setText(values[i]);
        }
        click(s, R.id.btn_ok);
        assertTrue(s.isFinishing());
        // The helper's result code and data are delivered to the editor as an activity result.
        // Idling afterwards lets the resulting script be evaluated before the caller reads js.
        shadowOf(a).receiveResult(r.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idle();
    }

    static DocEditorActivity editor(Intent intent) {
        // setup runs the activity through create, start, resume and visible. The idle afterwards
        // runs anything posted during start-up before the test inspects the page.
        DocEditorActivity a = Robolectric.buildActivity(DocEditorActivity.class, intent).setup().get();
        idle();
        return a;
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.wv_container);
    }

    static String js(Activity a) {
        return shadowOf(web(a)).getLastEvaluatedJavascript();
    }

    /**
     * The bridge object is called on a new thread and joined, since JavaScript interface calls do
     * not arrive on the main thread. Whatever they post to the main looper is then flushed by
     * idle.
     */
    static void page(Activity a, Consumer<RichEditorCallback> call) throws Exception {
        Thread t = new Thread(() -> call.accept((RichEditorCallback) shadowOf(web(a)).getJavascriptInterface("MRichEditor")));
        t.start();
        t.join();
        idle();
    }

    static List<DocModel> docs() {
        // Returns the saved documents in insertion order by id, so an empty list means nothing was
        // saved.
        return LitePal.order("id").find(DocModel.class);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        // Runs the tasks already due on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View text(View root, String s) {
        // Returns the first TextView whose whole text equals s, or null when none does.
        return find(root, v -> v instanceof TextView && s.equals(((TextView) v).getText().toString()));
    }

    /**
     * Searches depth-first and pre-order: the root itself is tested before its children, and
     * children are visited in index order, so the first match in layout order wins. A view that is
     * not a ViewGroup ends the loop at once.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }
}
