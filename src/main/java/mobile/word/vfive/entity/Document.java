/*
 * A LitePal-persisted mind map document holding its title, creation time, main theme, layout flag,
 * thumbnail path and first-level items. addDefaultDocuments builds and saves one sample document
 * with three first-level items, the first of which gets three children linked by parent id.
 */
package mobile.word.vfive.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.crud.LitePalSupport;

public class Document extends LitePalSupport implements Serializable {
    private long id;//主题ID关联
    private String title;//主题标题 ：思维导图，事物分析
    private String time;//创建时间
    private String mainTheme;//主内容
    private int flag;//导图结构：0：中心圆展开  1：时间线 2.鱼骨  3.时间轴 4：大括号
    private String thumbnailPath;//缩略图
    /**
     * Starts as an empty list, so toString can call size on it unless setDocumentItems has passed
     * null.
     */
    private ArrayList<DocumentItem> documentItems = new ArrayList<>();//子视图，一级主题内容列表

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainTheme() {
        return mainTheme;
    }

    public void setMainTheme(String mainTheme) {
        this.mainTheme = mainTheme;
    }

    public String getTime() {
        return time;
    }


    public void setTime(String time) {
        this.time = time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ArrayList<DocumentItem> getDocumentItems() {
        return documentItems;
    }

    public void setDocumentItems(ArrayList<DocumentItem> documentItems) {
        this.documentItems = documentItems;
    }

    @Override
    public String toString() {
        // Reports only the number of first-level items, not their contents.
        return "Document{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", mainTheme='" + mainTheme + '\'' +
                ", flag=" + flag +
                ", documentItems=" + documentItems.size() +
                '}';
    }

    /**
     * Every call saves a new sample, so calling it twice yields two documents; its items are
     * labelled 副主题内容1 to 副主题内容3.
     */
    public static void addDefaultDocuments() {
        Document document = new Document();
        document.setTitle("示例");
        document.setTime("1月1日 " + "00:00");
        document.setMainTheme("主题内容");
        document.setFlag(0);

        //添加测试数据
        for (int i = 1; i < 4; i++) {
            DocumentItem documentItem = new DocumentItem();
            documentItem.setSecondaryTheme("副主题内容" + i);
            // Saved before its children so getId returns the stored id that each child links to
            // through documentItemId.
            documentItem.save();
            //添加测试数据
            if (i == 1) {
                // Only item 1 gets children, 内容1_1 to 内容1_3; they are not added to the document's
                // list and are reached only through documentItemId.
                for (int j = 1; j < 4; j++) {
                    DocumentItem childItem = new DocumentItem();
                    childItem.setSecondaryTheme("内容" + i + "_" + j);
                    childItem.setDocumentItemId(documentItem.getId());
                    childItem.save();
                }
            }
            document.getDocumentItems().add(documentItem);
        }
        // Saved last, once every item already has an id, so LitePal can record the
        // document-to-item association when the document row is written.
        document.save();
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
