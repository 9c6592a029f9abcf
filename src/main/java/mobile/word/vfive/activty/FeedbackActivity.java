/*
 * Feedback screen: the top bar's back button closes it, and submit checks that the text is not
 * blank before thanking the user and closing. The text is only checked here; it is not passed
 * anywhere.
 */
package mobile.word.vfive.activty;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import mobile.word.vfive.R;
import mobile.word.vfive.base.BaseActivity;

/**
 * 意见反馈: empty text is refused with a message; otherwise a thank-you message and the screen
 * closes.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText etFeedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // trim makes input of only spaces, such as "   ", count as empty, so the screen stays
            // open.
            if (TextUtils.isEmpty(etFeedback.getText().toString().trim())) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
            // A Toast stays on screen after finish, so the thank-you message is still seen as the
            // screen closes.
            finish();
        });
    }
}
