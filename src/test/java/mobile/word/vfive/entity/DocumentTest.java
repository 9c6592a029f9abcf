/*
 * Checks that child items in the sample data from Document.addDefaultDocuments are found by their
 * parent item's id. The id helper looks the parent up by its secondaryTheme.
 */
package mobile.word.vfive.entity;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    /** The sample mind map's child items are found by their parent's id; a parent without children gets none. */
    @Test
    public void childItemsFoundByParentId() {
        Document.addDefaultDocuments();
        List<String> themes = new ArrayList<>();
        for (DocumentItem item : new DocumentItem().getDocumentItems(id("副主题内容1"))) {
            themes.add(item.getSecondaryTheme());
        }
        assertEquals(Arrays.asList("内容1_1", "内容1_2", "内容1_3"), themes);
        assertTrue(new DocumentItem().getDocumentItems(id("副主题内容2")).isEmpty());
    }

    private static String id(String theme) {
        // Takes the first match, so the theme must exist in the sample data, and the id is turned
        // into text for getDocumentItems.
        return String.valueOf(LitePal.where("secondaryTheme=?", theme).find(DocumentItem.class).get(0).getId());
    }
}
