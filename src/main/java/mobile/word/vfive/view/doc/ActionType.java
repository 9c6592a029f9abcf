package mobile.word.vfive.view.doc;

/**
 * 编辑器操作类型。The names are also the type names the editor page's script uses.
 */
public enum ActionType {
    /**
     * name() sends these names to the page, and the page's answers come back through valueOf. A
     * rename must match the page script, while the order does not matter.
     */
    BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, SUBSCRIPT, SUPERSCRIPT,
    NORMAL, H1, H2, H3, H4, H5, H6,
    INDENT, OUTDENT, JUSTIFY_LEFT, JUSTIFY_CENTER, JUSTIFY_RIGHT, JUSTIFY_FULL,
    ORDERED, UNORDERED, LINE, BLOCK_CODE, BLOCK_QUOTE,
    BACK_COLOR, FORE_COLOR, FAMILY, SIZE, LINE_HEIGHT,
    LINK, IMAGE, TABLE, CODE_VIEW
}
