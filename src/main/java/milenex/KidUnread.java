/*
 * Plain holder pairing an object id with a kid owner and an optional origin id. The two-argument
 * and no-argument constructors leave the unset fields null, and every field stays changeable
 * through its setter.
 */
package milenex;

class KidUnread {

    private String objectId;
    private String kidOwner;
    private String originId;

    KidUnread(String objectId, String kidOwner, String originId) {
        this.objectId = objectId;
        this.kidOwner = kidOwner;
        this.originId = originId;
    }

    KidUnread(String objectId, String kidOwner) {
        this.objectId = objectId;
        this.kidOwner = kidOwner;
    }

    public KidUnread() {
    }

    public String getKidOwner() {
        return kidOwner;
    }
    public void setKidOwner(String kidOwner) {
        this.kidOwner = kidOwner;
    }

    public String getObjectId() {
        return objectId;
    }
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getOriginId() {
        return originId;
    }
    public void setOriginId(String originId) {
        this.originId = originId;
    }
}
