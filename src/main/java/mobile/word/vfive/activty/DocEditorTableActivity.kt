/*
 * Asks for a table size and returns it to the calling screen as the Int extras "rows" and "cols"
 * with RESULT_OK. Each field is parsed with toIntOrNull, so empty or non-numeric input shows a
 * toast and leaves the screen open. Any value that parses, including 0 or a negative number, is
 * passed through unchanged.
 */
package mobile.word.vfive.activty

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.qmuiteam.qmui.util.QMUIKeyboardHelper

import kotlinx.android.synthetic.main.activity_doc_editor_table.*

import mobile.word.vfive.R
import mobile.word.vfive.base.BaseActivity

class DocEditorTableActivity : BaseActivity() {
    override fun getContentViewId() = R.layout.activity_doc_editor_table

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle(R.string.edit_table)
        btn_ok.setOnClickListener {
            // For example, "3" gives 3, while "3.5" or "" gives null and shows the rows toast.
            val rows = et_rows.text.toString().toIntOrNull()
            if (rows == null) {
                Toast.makeText(activity, "请输入行数", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val cols = et_cols.text.toString().toIntOrNull()
            if (cols == null) {
                Toast.makeText(activity, "请输入列数", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            QMUIKeyboardHelper.hideKeyboard(topBar)
            val intent = Intent().apply {
                putExtra("rows", rows)
                putExtra("cols", cols)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
