package milenex;

/**
 * Who posted the item a notice points at; only the display name is shown in the notice center.
 */
public class Poster {

    private String objectId;
    private String name;

    public Poster() {
    }

    public Poster(String objectId, String name) {
        this.objectId = objectId;
        this.name = name;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
