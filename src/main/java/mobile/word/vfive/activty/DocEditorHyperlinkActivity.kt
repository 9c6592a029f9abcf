/*
 * Collects a link address and its display text from two fields and returns both to the calling
 * screen. On confirm, an empty address or empty display text shows a toast and keeps the screen
 * open. Otherwise the keyboard is hidden, and both strings go back as the "address" and
 * "displayText" extras with RESULT_OK.
 */
package mobile.word.vfive.activty

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.qmuiteam.qmui.util.QMUIKeyboardHelper

import kotlinx.android.synthetic.main.activity_doc_editor_hyperlink.*

import mobile.word.vfive.R
import mobile.word.vfive.base.BaseActivity

class DocEditorHyperlinkActivity : BaseActivity() {
    override fun getContentViewId() = R.layout.activity_doc_editor_hyperlink

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle(R.string.edit_hyperlink)
        btn_ok.setOnClickListener {
            val address = et_address.text.toString()
            // The address is checked first, so when both fields are empty only the address toast
            // appears.
            if (address.isEmpty()) {
                Toast.makeText(activity, "请输入链接地址", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val displayText = et_display_text.text.toString()
            if (displayText.isEmpty()) {
                Toast.makeText(activity, "请输入链接描述", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            QMUIKeyboardHelper.hideKeyboard(topBar)
            val intent = Intent().apply {
                putExtra("address", address)
                putExtra("displayText", displayText)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
