/*
 * Rich-text document editor hosted in a web view. initView loads a bundled HTML editor page and
 * registers a JavaScript callback, and RichEditorAction sends formatting commands to that page.
 * init builds a toolbar row of ActionImageView buttons from two parallel lists and adds an
 * EditorMenuFragment, whose actions are routed either to those buttons or to RichEditorAction.
 * When an existing DocModel is passed in, its saved HTML is inserted once the page finishes
 * loading. Saving asks the page for its HTML, writes it to a file whose path is kept in the model,
 * saves or updates the database record, posts a SaveDocEvent and closes the screen.
 */
package mobile.word.vfive.activty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobile.word.vfive.App;
import mobile.word.vfive.R;
import mobile.word.vfive.ad.AdActivity;
import mobile.word.vfive.entity.DocModel;
import mobile.word.vfive.entity.MediaModel;
import mobile.word.vfive.entity.SaveDocEvent;
import mobile.word.vfive.fragment.doc.EditorMenuFragment;
import mobile.word.vfive.util.FileUtils;
import mobile.word.vfive.util.MyPermissionsUtils;
import mobile.word.vfive.util.ThisUtils;
import mobile.word.vfive.view.doc.ActionImageView;
import mobile.word.vfive.view.doc.ActionType;
import mobile.word.vfive.view.doc.OnActionPerformListener;
import mobile.word.vfive.view.doc.RichEditorAction;
import mobile.word.vfive.view.doc.RichEditorCallback;

import org.greenrobot.eventbus.EventBus;

public class DocEditorActivity extends AdActivity {
    /**
     * Toolbar actions, paired by index with mActionTypeIconList. Both lists hold 24 entries in
     * matching order, so adding or removing an entry in one list without the other shifts every
     * icon after it.
     */
    private final List<ActionType> mActionTypeList = Arrays.asList(
            ActionType.BOLD, ActionType.ITALIC, ActionType.UNDERLINE, ActionType.STRIKETHROUGH,
            ActionType.SUBSCRIPT, ActionType.SUPERSCRIPT, ActionType.NORMAL, ActionType.H1, ActionType.H2, ActionType.H3,
            ActionType.H4, ActionType.H5, ActionType.H6, ActionType.INDENT, ActionType.OUTDENT, ActionType.JUSTIFY_LEFT,
            ActionType.JUSTIFY_CENTER, ActionType.JUSTIFY_RIGHT, ActionType.JUSTIFY_FULL, ActionType.ORDERED, ActionType.UNORDERED,
            ActionType.LINE, ActionType.BLOCK_CODE, ActionType.BLOCK_QUOTE
    );

    private final List<Integer> mActionTypeIconList = Arrays.asList(
            R.mipmap.ic_format_bold,
            R.mipmap.ic_format_italic,
            R.mipmap.ic_format_underlined,
            R.mipmap.ic_format_strikethrough,
            R.mipmap.ic_format_subscript,
            R.mipmap.ic_format_superscript,
            R.mipmap.ic_format_para,
            R.mipmap.ic_format_h1,
            R.mipmap.ic_format_h2,
            R.mipmap.ic_format_h3,
            R.mipmap.ic_format_h4,
            R.mipmap.ic_format_h5,
            R.mipmap.ic_format_h6,
            R.mipmap.ic_format_indent_increase,
            R.mipmap.ic_format_indent_decrease,
            R.mipmap.ic_format_align_left,
            R.mipmap.ic_format_align_center,
            R.mipmap.ic_format_align_right,
            R.mipmap.ic_format_align_justify,
            R.mipmap.ic_format_list_numbered,
            R.mipmap.ic_format_list_bulleted,
            R.mipmap.ic_line,
            R.mipmap.ic_code_block,
            R.mipmap.ic_format_quote
    );


    @BindView(R.id.wv_container)
    WebView mWebView;
    @BindView(R.id.topbar)
     QMUITopBarLayout mTopBar;
    @BindView(R.id.ll_action_bar_container)
     LinearLayout llActionBarContainer;
    @BindView(R.id.fl_action)
     FrameLayout flAction;
    @BindView(R.id.ad_bottom_container)
    FrameLayout bannerView;

    /**
     * Menu panel shown inside fl_action; MRichEditorCallback pushes style changes to it as well as
     * to the toolbar.
     */
    private EditorMenuFragment mEditorMenuFragment;

    /**
     * Created in initView and shared with every toolbar button and with the menu listener, so it
     * must exist before init builds them.
     */
    private RichEditorAction mRichEditorAction;
    private RichEditorCallback mRichEditorCallback;

    /**
     * Null for a new document. It is set from the doc extra or, on the first save, by the name
     * dialog, and it decides whether saving inserts a record or updates one.
     */
    private DocModel model;
    /**
     * Guards the one-time insertion of saved content, since the progress callback can report 100
     * more than once.
     */
    private boolean contentLoaded;

    /**
     * Shows or hides the menu panel by switching it between VISIBLE and GONE.
     */
    @OnClick(R.id.more)
    void onClickAction() {
        if(flAction.getVisibility()==View.VISIBLE){
            flAction.setVisibility(View.GONE);
        }else {
            flAction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_doc_editor;
    }

    @Override
    protected void init() {
        mTopBar.setTitle("编辑");
        mTopBar.addLeftImageButton(R.mipmap.back_icon, R.id.top_bar_left_image).setOnClickListener(view -> finish());
        mTopBar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener(view -> savePermission());
        // Without the doc extra, model stays null and the editor starts empty as a new document.
        if(getIntent().hasExtra("doc")){
            model=(DocModel)getIntent().getSerializableExtra("doc");
        }
        // initView must run before the loop below, because it creates mRichEditorAction, which
        // each button and the menu listener capture; with the order swapped they would hold null.
        initView();

        // Converts 40dp and 9dp to pixels for the current density; at a density of 3.0, each
        // button is 120 px square with 27 px of padding.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());

        for (int i = 0, len = mActionTypeList.size(); i < len; i++) {
            final ActionImageView actionView = new ActionImageView(this);
            actionView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            actionView.setPadding(padding, padding, padding, padding);
            actionView.setActionType(mActionTypeList.get(i));
            // The action type doubles as the view tag, which is how the menu listener and
            // MRichEditorCallback find this button with findViewWithTag.
            actionView.setTag(mActionTypeList.get(i));
            actionView.setActivatedColor(R.color.colorAccent);
            actionView.setDeactivatedColor(R.color.tintColor);
            actionView.setRichEditorAction(mRichEditorAction);
            actionView.setImageResource(mActionTypeIconList.get(i));
            // A tap calls the button's own command method against the shared RichEditorAction.
            actionView.setOnClickListener(view->{actionView.command();});
            llActionBarContainer.addView(actionView);
        }

        mEditorMenuFragment = new EditorMenuFragment();
        // Menu actions go through MOnActionPerformListener, which forwards toggle-style actions to
        // the toolbar buttons above, so both entry points share one path.
        mEditorMenuFragment.setActionClickListener(new MOnActionPerformListener(mRichEditorAction));
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_action, mEditorMenuFragment, EditorMenuFragment.class.getName())
                .commit();
        showSecondPageAd_TwoBanner(bannerView,findViewById(R.id.banner_container));
    }

    private void initView() {
        // Both overrides only call super, so page loading behaves as it would with the default
        // client.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mRichEditorCallback = new MRichEditorCallback();
        // The page reaches mRichEditorCallback under the name MRichEditor. It is registered before
        // loadUrl so the interface is present when the editor page loads.
        mWebView.addJavascriptInterface(mRichEditorCallback, "MRichEditor");
        mWebView.loadUrl("file:///android_asset/doc/richEditor.html");
        // 处理 Action
        mRichEditorAction = new RichEditorAction(mWebView);
    }

    /**
     * Stores the HTML in a text file and keeps only the file's path in the model's content field.
     * A model without a path gets a new file under the app's doc directory, named after the
     * current time in milliseconds, such as 1000.txt for a millis value of 1000. An existing path
     * has its old file deleted and is rewritten in place.
     */
    private void setEntityContent(String content,DocModel docModel) {
        String path = docModel.getContent();
        if (TextUtils.isEmpty(path)) {
            path =  App.getContext().getDocPath() + "/" +System.currentTimeMillis()+".txt";
        } else {
            FileUtils.delFile(path);
        }
        FileUtils.writeFile(content,path);
        docModel.setContent(path);
    }

    /**
     * 请求权限（存储卡写入权限）
     */
    private void savePermission() {
        // Once permission is granted, this asks the editor page for its current HTML; the result
        // arrives at onGetHtmlListener, which calls saveDoc.
        MyPermissionsUtils.requestPermissionsTurn(activity, new MyPermissionsUtils.HavePermissionListener() {
            @Override
            public void havePermission() {
                mRichEditorAction.refreshHtml(mRichEditorCallback, onGetHtmlListener);
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * A new document first needs a name, so the dialog is posted to the web view so that it is
     * built on the UI thread, whichever thread delivered the HTML. An existing document is
     * rewritten, time-stamped and updated by its dbId; then SaveDocEvent is posted on EventBus and
     * the screen closes.
     */
    private void saveDoc(String content){
        if(model==null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    showEditTextDialog(content);
                }
            });
        }else {
            setEntityContent(content,model);
            model.setTime(ThisUtils.getCurrDateStr());
            // The condition string selects stored rows by dbId, for example dbId=1000 for a model
            // whose id is "1000".
            model.updateAll("dbId="+model.getDbId());
            Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new SaveDocEvent());
            finish();
        }
    }


    /**
     * Asks for a document name before the first save. An empty name only shows a toast and leaves
     * the dialog open. A non-empty name creates the model, writes the content file, assigns a
     * dbId, saves the record, posts SaveDocEvent and closes the editor.
     */
    private void showEditTextDialog(String content) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(DocEditorActivity.this);
        builder.setTitle("文档名字").setPlaceholder("请输入文档名字")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction("确定", (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    if (text != null && text.length() > 0) {
                        dialog.dismiss();
                        model=new DocModel();
                        model.setTitle(text.toString());
                        setEntityContent(content,model);
                        // The current time in milliseconds, as a string, becomes the id that
                        // saveDoc later uses in its update condition.
                        model.setDbId(String.valueOf(System.currentTimeMillis()));
                        model.setTime(ThisUtils.getCurrDateStr());
                        model.save();
                        Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new SaveDocEvent());
                        finish();
                    } else {
                        Toast.makeText(this, "请输入文档名字", Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    // 获取文档HTML回调
    private final RichEditorCallback.OnGetHtmlListener onGetHtmlListener=html->{
        saveDoc(html);
    };

    /**
     * Translates menu actions into editor commands. Colour, font, size and line-height actions
     * call RichEditorAction directly, with the first argument as the value. Toggle and block
     * actions click the matching toolbar button, so its command runs as if it were tapped. Link,
     * image and table actions open their pickers.
     */
    private class MOnActionPerformListener implements OnActionPerformListener {
        private final RichEditorAction mRichEditorAction;

        public MOnActionPerformListener(RichEditorAction richEditorAction) {
            mRichEditorAction = richEditorAction;
        }

        @Override
        public void onActionPerform(ActionType actionType, Object... args) {
            if(mRichEditorAction == null) return;

            // Takes the first argument as a String, or an empty string when none is given; a first
            // argument that is not a String throws ClassCastException.
            String value = (args != null && args.length > 0) ? (String)args[0] : "";
            switch (actionType) {

                /* Font */
                case BACK_COLOR: { // 背景颜色
                    mRichEditorAction.backColor(value);
                    break;
                }
                case FORE_COLOR: { // 文字颜色
                    mRichEditorAction.foreColor(value);
                    break;
                }
                case FAMILY: { // 字体
                    mRichEditorAction.fontName(value);
                    break;
                }
                case SIZE: { // 字号
                    // Double.parseDouble throws NumberFormatException for an empty or non-numeric
                    // value, for example when no argument was passed.
                    mRichEditorAction.fontSize(Double.parseDouble(value));
                    break;
                }
                case BOLD: // 加粗
                case ITALIC: // 斜体
                case UNDERLINE: // 下划线
                case STRIKETHROUGH: { // 删除
                    // Null when no toolbar button carries this tag, in which case the action does
                    // nothing.
                    ActionImageView imageView = llActionBarContainer.findViewWithTag(actionType);
                    if(imageView != null) {
                        imageView.performClick();
                    }
                    break;
                }
                case SUBSCRIPT: // 下标
                case SUPERSCRIPT: { // 上标
                    ActionImageView imageView = llActionBarContainer.findViewWithTag(actionType);
                    if(imageView != null) {
                        imageView.performClick();
                    }
                    break;
                }
                case LINE_HEIGHT: { // CSS行高
                    mRichEditorAction.lineHeight(Double.parseDouble(value));
                    break;
                }
                case NORMAL:
                case H1:
                case H2:
                case H3:
                case H4:
                case H5:
                case H6: {
                    ActionImageView imageView = llActionBarContainer.findViewWithTag(actionType);
                    if(imageView != null) {
                        imageView.performClick();
                    }
                    break;
                }


                /* Align */
                case JUSTIFY_LEFT: // 居左对齐
                case JUSTIFY_CENTER: // 居中对齐
                case JUSTIFY_RIGHT: // 居右对齐
                case JUSTIFY_FULL: { // 两端对齐
                    ActionImageView imageView = llActionBarContainer.findViewWithTag(actionType);
                    if(imageView != null) {
                        imageView.performClick();
                    }
                    break;
                }


                /* List */
                case ORDERED: // 有序列表
                case UNORDERED: { // 无序列表
                    ActionImageView imageView = llActionBarContainer.findViewWithTag(actionType);
                    if(imageView != null) {
                        imageView.performClick();
                    }
                    break;
                }
                case INDENT: // 列表增加 Level
                case OUTDENT: { // 列表减少 Level
                    ActionImageView imageView = llActionBarContainer.findViewWithTag(actionType);
                    if(imageView != null) {
                        imageView.performClick();
                    }
                    break;
                }


                /* Dialog Or NewWindow */
                // 插入链接
                case LINK: {
                    onClickInsertLink();
                    break;
                }
                // 插入图片
                case IMAGE: {
                    onClickInsertImage();
                    break;
                }
                // 插入表格
                case TABLE: {
                    onClickInsertTable();
                    break;
                }


                /* Content */
                case LINE: { // 插入分割线
                    ActionImageView imageView = llActionBarContainer.findViewWithTag(actionType);
                    if(imageView != null) {
                        imageView.performClick();
                    }
                    break;
                }
                case BLOCK_CODE: // <pre>
                case BLOCK_QUOTE: { // <blockquote>
                    ActionImageView imageView = llActionBarContainer.findViewWithTag(actionType);
                    if(imageView != null) {
                        imageView.performClick();
                    }
                    break;
                }

                /* Other */
                case CODE_VIEW: { // 查看源码
                    ActionImageView imageView = llActionBarContainer.findViewWithTag(actionType);
                    if(imageView != null) {
                        imageView.performClick();
                    }
                    break;
                }
            }
        }
    }

    // 插入图片
    @OnClick(R.id.action_image)
    void onClickInsertImage() {
        // Picks one picture. The editor receives the file name after the last slash, for example
        // photo.jpg from /a/b/photo.jpg, together with the whole file encoded as Base64.
        PickerMediaActivity.show(this,PickerMediaActivity.typePicture, 1, 1, new PickerMediaActivity.PickerListener() {
            @Override
            public void onPicker(ArrayList<MediaModel> list) {
                // An empty list inserts nothing.
                if(!list.isEmpty()){
                    String path=list.get(0).getPath();
                    mRichEditorAction.insertImageData(path.substring(path.lastIndexOf("/") + 1), encodeFileToBase64Binary(path));
                }
            }
        });
    }

    /**
     * Reads the whole file into memory and encodes it with NO_WRAP, so the Base64 text contains no
     * line breaks that would split the data passed to the page.
     */
    private static String encodeFileToBase64Binary(String fileName) {
        byte[] bytes = FileUtils.readFile2BytesByStream(fileName);
        byte[] encoded = Base64.encode(bytes,Base64.NO_WRAP);
        return new String(encoded);
    }

    // 插入链接
    @OnClick(R.id.action_hyperlink)
    void onClickInsertLink() {
        QMUIKeyboardHelper.hideKeyboard(mTopBar);
        // A launcher is registered on every click through the registry, which allows it at any
        // time; the same key replaces the previous callback.
        getActivityResultRegistry().register("insertLink", new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    // getData() is expected to be non-null whenever the result is RESULT_OK; a
                    // missing or empty address or display text cancels the insert.
                    String address = result.getData().getStringExtra("address");
                    String displayText = result.getData().getStringExtra("displayText");
                    if (TextUtils.isEmpty(address) || TextUtils.isEmpty(displayText)) {
                        return;
                    }
                    mRichEditorAction.createLink(displayText, address);
                }
            }
        }).launch(new Intent(this,DocEditorHyperlinkActivity.class));
    }

    // 插入表格
    @OnClick(R.id.action_table)
    void onClickInsertTable() {
        QMUIKeyboardHelper.hideKeyboard(mTopBar);
        getActivityResultRegistry().register("insertTable", new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    // Missing extras read as 0, and a zero row or column count skips the insert,
                    // so a table needs both counts to be non-zero.
                    int rows=result.getData().getIntExtra("rows",0);
                    int cols=result.getData().getIntExtra("cols",0);
                    if(rows==0||cols==0){
                        return;
                    }
                    mRichEditorAction.insertTable(rows, cols);
                }
            }
        }).launch(new Intent(this,DocEditorTableActivity.class));
    }

    // 恢复
    @OnClick(R.id.action_redo)
    void onClickRedo() {
        mRichEditorAction.redo();
    }

    // 撤销
    @OnClick(R.id.action_undo)
    void onClickUndo() {
        mRichEditorAction.undo();
    }

    // 修改选区文本颜色
    @OnClick(R.id.text_color_action_icon)
    void onClickTextColor() {
        // Applies the fixed colour blue to the selection; the highlight and line-height buttons
        // below likewise use fixed values, red and 20.0.
        mRichEditorAction.foreColor("blue");
    }

    // 修改选区文本背景颜色
    @OnClick(R.id.text_color_highlight)
    void onClickHighlight() {
        mRichEditorAction.backColor("red");
    }

    // 修改选区文本行高
    @OnClick(R.id.line_height)
    void onClickLineHeight() {
        mRichEditorAction.lineHeight(20.0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(flAction.getVisibility()==View.INVISIBLE){
            flAction.setVisibility(View.GONE);
        }
    }

    /**
     * Watches loading progress so that saved content is inserted only after the editor page has
     * fully loaded.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Loads saved content once, when the editor page first reports 100% progress, so the
            // page's editor is ready to receive it.
            if(newProgress==100&&!contentLoaded&&model!=null&&!TextUtils.isEmpty(model.getContent())){
                // The flag is set before the file is read, so later 100% reports skip this block;
                // the file at the model's content path is read as text and inserted as HTML.
                contentLoaded=true;
                String content= FileUtils.getString(model.getContent());
                mRichEditorAction.insertHtml(content);
                // Collapses the menu panel once the content has been inserted.
                flAction.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Receives style changes that the editor page reports through the MRichEditor interface. It
     * mirrors them on the matching toolbar button and in the menu fragment, skipping either one
     * when it is absent.
     */
    private class MRichEditorCallback extends RichEditorCallback {

        @Override
        public void notifyFontStyleChange(ActionType actionType, String value) {
            ActionImageView imageView = llActionBarContainer.findViewWithTag(actionType);
            if(imageView != null) {
                imageView.notifyFontStyleChange(actionType, value);
            }
            if(mEditorMenuFragment != null) {
                mEditorMenuFragment.updateActionStates(actionType, value);
            }
        }
    }
    /**
     * Opens the editor on an existing document; with this extra set, saving updates the record
     * instead of asking for a name. The model travels as a Serializable intent extra.
     */
    public static void previewDoc(Context context,DocModel model){
        Intent intent=new Intent(context,DocEditorActivity.class);
        intent.putExtra("doc",model);
        context.startActivity(intent);
    }
}
