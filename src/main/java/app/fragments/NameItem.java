package app.fragments;

/**
 * One row of the name lists: the yazilar _id, the name, its short meaning and the id of the row's
 * image view.
 */
public class NameItem {
    private final int id;
    private final String name;
    private final String meaning;
    private final int imageViewId;

    public NameItem(int id, String name, String meaning, int imageViewId) {
        this.id = id;
        this.name = name;
        this.meaning = meaning;
        this.imageViewId = imageViewId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMeaning() {
        return meaning;
    }
}
