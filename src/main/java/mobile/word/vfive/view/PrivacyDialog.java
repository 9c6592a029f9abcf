/*
 * Shows a consent dialog that cannot be cancelled unless the "privacy_agreed" flag is already
 * stored in the "sp" preferences. Its message carries two clickable links that open
 * PrivacyActivity in policy or user agreement mode. Agreeing stores the flag, dismisses the dialog
 * and calls onPositiveClick. Declining only dismisses it and calls onNegtiveClick, so the dialog
 * appears again on the next call.
 */
package mobile.word.vfive.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import mobile.word.vfive.R;
import mobile.word.vfive.activty.PrivacyActivity;
import mobile.word.vfive.util.SharedPreferencesUtils;

/**
 * 隐私政策弹窗: shown on every start until the user agrees; the consent is kept in the "sp"
 * preferences file.
 */
public class PrivacyDialog {
    /**
     * Preferences key of the consent flag; it is only ever written true, by the agree button.
     */
    private static final String KEY_AGREED = "privacy_agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Returns false and shows nothing once consent is stored; otherwise shows the dialog, which
     * cannot be cancelled, and returns true.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        // The agree handler below captures this same utils instance, so the flag is written to the
        // same file that is read here.
        SharedPreferencesUtils utils = new SharedPreferencesUtils(activity, SharedPreferencesUtils.SP);
        if (utils.getValue(KEY_AGREED, false)) {
            return false;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy);
        // Without this, the back key or a tap outside could close the dialog with neither callback
        // running.
        dialog.setCancelable(false);

        TextView title = dialog.findViewById(R.id.privacy_title);
        title.setText("欢迎使用" + activity.getString(R.string.app_name));

        SpannableStringBuilder message = new SpannableStringBuilder("感谢您的信任！在使用前，请您仔细阅读");
        appendLink(message, "《隐私政策》", PrivacyActivity.ShowPolicy);
        message.append("和");
        appendLink(message, "《用户协议》", PrivacyActivity.ShowUserAgreement);
        message.append("，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意上述内容。");
        TextView messageView = dialog.findViewById(R.id.privacy_message);
        messageView.setText(message);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the two links
        // are inert text.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            // Stored before the callback runs, so a caller that opens the next screen already
            // finds the consent recorded.
            utils.putValue(KEY_AGREED, true);
            dialog.dismiss();
            listener.onPositiveClick();
        });
        dialog.findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onNegtiveClick();
        });
        dialog.show();
        return true;
    }

    // 可点击的链接文字，打开对应的规则页面
    private static void appendLink(SpannableStringBuilder builder, String text, int mode) {
        // The start is taken before appending, so the span covers exactly the link text. For
        // example, the 18-character opening text plus 《隐私政策》 gives the span [18, 24).
        // EXCLUSIVE_EXCLUSIVE keeps the later "和" out of the link.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(widget.getContext(), mode);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
