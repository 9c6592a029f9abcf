package mobile.word.vfive.entity;

/**
 * One language of the pickers: the title shown and the code the translation service takes.
 */
public class LanguageModel {
    /**
     * Both values are final. code goes to the translation service unchanged; title is only
     * displayed.
     */
    private final String title;
    private final String code;

    public LanguageModel(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
