package mobile.word.vfive.entity;

/**
 * Posted on the EventBus when a search text is entered.
 */
public class SearchEvent {
    public String content;

    /**
     * The content is stored exactly as given, without trimming.
     */
    public SearchEvent(String content) {
        this.content = content;
    }
}
