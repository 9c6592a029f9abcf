package mobile.word.vfive.entity;

/**
 * One row of the document list: a date header (no document) or a document row.
 */
public class Main1Model {
    private String date;
    private DocModel model;

    public Main1Model(String date) {
        this.date = date;
    }

    /**
     * A header row built with the other constructor leaves model null.
     */
    public Main1Model(DocModel model) {
        this.model = model;
    }

    /**
     * Null for a date header row.
     */
    public DocModel getModel() {
        return model;
    }
}
