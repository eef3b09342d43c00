package app.fragments;

/**
 * One row of the name lists: the yazilar _id, the name and its short meaning.
 */
public class NameItem {
    private final int id;
    private final String name;
    private final String meaning;

    public NameItem(int id, String name, String meaning, int imageViewId) {
        this.id = id;
        this.name = name;
        this.meaning = meaning;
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
