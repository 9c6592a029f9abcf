package mobile.word.vfive.activty

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import java.io.File

import mobile.word.vfive.R
import mobile.word.vfive.ad.AdActivity
import mobile.word.vfive.adapter.Main1Adapter
import mobile.word.vfive.entity.DocModel
import mobile.word.vfive.entity.Main1Model
import mobile.word.vfive.entity.SearchEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.toast
import org.litepal.LitePal

/**
 * Shows the stored documents for a search and opens the chosen one, checking for storage access
 * first. Expects a non-empty search string in the launch intent.
 */
class SearchActivity : AdActivity() {

    private lateinit var adapter: Main1Adapter

    override fun init() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener {
            finish()
        }
        // A missing or empty extra closes the screen at once, so nothing below it runs without a
        // search string.
        val paramsContent = intent.getStringExtra(Companion.paramsContent)
        if (paramsContent.isNullOrEmpty()) {
            toast("搜索失败！")
            finish()
            return
        }
        findViewById<EditText>(R.id.et_search).setText(paramsContent)
        // Returning false on every key leaves the normal text editing to the field itself. A
        // search event is posted only once the Enter key is released, so pressing and releasing
        // Enter posts one event, not two.
        findViewById<EditText>(R.id.et_search).setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent.action == KeyEvent.ACTION_UP) {
                    val string = findViewById<EditText>(R.id.et_search).text.toString()
                    // An empty field posts nothing.
                    if (string.isNotEmpty()) {
                        EventBus.getDefault().post(SearchEvent(string))
                    }
                }
                return@setOnKeyListener false
            } else {
                return@setOnKeyListener false
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.search_list).layoutManager = layoutManager
        // Rows are filled by loadData with the documents for the search text, again for each
        // search event and after a picked file is found to be gone.
        adapter = Main1Adapter(arrayListOf())
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Header rows made from a date carry no document, so a click on them is ignored.
            if (item.model == null) return@setOnItemClickListener
            editor(item)
            showVideoAd()
        }
        findViewById<RecyclerView>(R.id.search_list).adapter = adapter
        loadData(paramsContent)
        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView),findViewById(R.id.bannerView2))
    }

    private fun editor(item: Main1Model) {
        // A document row's content holds a file path and must not be null here.
        val file = File(item.model.content!!)
        if (!file.exists()) {
            // If the file is no longer on disk, its database row is deleted and the list is
            // rebuilt, so the stale entry does not come back.
            LitePal.delete(DocModel::class.java, item.model.id.toLong())
            activity.toast("文件已被删除！")
            loadData(findViewById<EditText>(R.id.et_search).text.toString())
            return
        }
        readPermission(item.model)
    }

    /**
     * 读取权限
     */
    private fun readPermission(model: DocModel) {
        XXPermissions.with(activity).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                if (all) { //打开doc
                    DocEditorActivity.previewDoc(activity, model)
                } else activity.toast("未授予访问存储权限，打开失败！")
            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearch(event: SearchEvent) {
        loadData(event.content)
    }

    /**
     * Builds rows for the documents whose title contains the text, grouped by time, newest first.
     * A header row is added before each run of equal times. For example, times A, A, B become
     * header A, doc, doc, header B, doc. Equal times are only grouped when they sit next to each
     * other, which the sort guarantees.
     */
    private fun loadData(text: String) {
        val list = LitePal.where("title like ?", "%" + text + "%").order("time desc").find(DocModel::class.java)
        var rows = arrayListOf<Main1Model>()
        if (list.size > 0) {
            var date = list[0].time
            rows.add(Main1Model(date))
            list.forEach {
                if (it.time == date) {
                    rows.add(Main1Model(it))
                } else {
                    date = it.time
                    rows.add(Main1Model(date))
                    rows.add(Main1Model(it))
                }
            }
        }
        adapter.setNewInstance(rows)
        // The empty-state image is shown only when no rows are left.
        if (adapter.itemCount > 0) {
            findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_search
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    companion object {

        private const val paramsContent = "paramsContent"

        /**
         * 显示当前Activity
         * @param context 上下文
         * @param content 搜索内容
         */
        fun show(context: Context?, content: String) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SearchActivity::class.java, arrayOf(paramsContent to content))
            }
        }
    }
}
