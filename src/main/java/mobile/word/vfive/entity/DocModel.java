/*
 * Document record that LitePal saves. id has no setter, so it gets its value only when LitePal
 * saves the record. title, content, time and dbId are set by callers through plain setters.
 * Serializable lets the whole record travel inside an Intent extra.
 */
package mobile.word.vfive.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal-stored document record; serializable so the editor can receive it as an extra.
 */
public class DocModel extends LitePalSupport implements Serializable {
    private long id;//记录ID，保存后由LitePal填入
    private String title;//文档名字
    private String content;//文档文件路径
    private String time;//保存日期
    private String dbId;//创建时的毫秒数，更新时用来找到记录

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }
}
