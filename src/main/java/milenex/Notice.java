/*
 * Client-side model of one notification: its action and module codes, the Origin built for it, the
 * kid and poster it concerns, read and creation times, and an optional invite role. The full
 * constructor sets only some fields. The rest, including originUserRole, which Helper's accept and
 * decline paths read, are filled through setters and otherwise keep their defaults of null or 0.
 */
package milenex;

import java.util.Date;
import java.util.List;

import model.DestType;
import model.UserRole;

public class Notice {
    /**
     * Boxed, so it can be null, unlike module and performAction, which default to 0.
     */
    private Integer action;
    private int performAction;
    private UserRole performer;

    private Origin origin;

    private String objectId;
    private Date readAt;
    /**
     * Set only through its setter; while it is null, Helper's accept and decline report an
     * unfinished result with action 0.
     */
    private UserRole originUserRole;

    private Kid kid;
    private Poster poster;

    private int module;
    private List<Object> s_data;

    private DestType destType;
    private String ownerId;
    private Date createdAt;
    private String school;

    public Notice() {
    }

    /**
     * The eventDate argument is stored as readAt, not in createdAt; destType, ownerId, createdAt,
     * school, performer, performAction and originUserRole keep their defaults.
     */
    public Notice(String objectId, String table, Integer action, Origin origin, Date eventDate, Kid kid, Poster poster, int module, List<Object> s_data) {
        this.objectId = objectId;
        this.action = action;
        this.origin = origin;
        this.readAt = eventDate;
        this.kid = kid;
        this.poster = poster;
        this.module = module;
        this.s_data = s_data;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public DestType getDestType() {
        return destType;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the s_data list itself, so a caller's changes to the list are seen by this notice.
     */
    public List<Object> getExtraInfo() {
        return s_data;
    }

    public void setExtraInfo(List<Object> s_data) {
        this.s_data = s_data;
    }

    public Kid getKid() {
        return kid;
    }

    public int getModule() {
        return module;
    }

    public String getObjectId() {
        return objectId;
    }

    public Origin getOrigin() {
        return origin;
    }

    public UserRole getOriginUserRole() { return originUserRole; }

    public String getOwnerId() {
        return ownerId;
    }

    public int getPerformAction() {
        return performAction;
    }

    public UserRole getPerformer() {
        return performer;
    }

    public Poster getPoster() {
        return poster;
    }

    public Date getReadAt() {
        return readAt;
    }

    public String getSchool() {
        return school;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDestType(DestType destType) {
        this.destType = destType;
    }

    public void setKid(Kid kid) {
        this.kid = kid;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public void setOriginUserRole(UserRole originUserRole) {
        this.originUserRole = originUserRole;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPerformAction(int performAction) {
        this.performAction = performAction;
    }

    public void setPerformer(UserRole performer) { this.performer = performer; }

    public void setPoster(Poster poster) {
        this.poster = poster;
    }

    public void setReadAt(Date readAt) {
        this.readAt = readAt;
    }

    public void setSchool(String school) {
        this.school = school;
    }

}
