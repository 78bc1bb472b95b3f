/*
 * Models one row of the Parse user_roles class, which links a user to a school and, for some
 * roles, to a kid, a department or an alternative contact, with a numeric role_type and status.
 * Getters read columns by key and fall back to null, 0 or false when a column is absent; pointer
 * getters cast the result to the model subclasses. Rights come from role_type thresholds, and
 * read-only checks come from a JSON configuration. The short name and images are delegated to the
 * linked User, which must be set for those calls.
 */
package model;

import admin.admin.ss12k.ss12k_models.Ss12kPerson;

import android.content.Context;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import interfaces.Thumbnail;

import java.util.Date;

import login.model.UserRoleStatus;

import ska.model.Addressable;

import static enums.ArchiveState.ACTIVE;
import static enums.ArchiveState.HISTORIC_ANONYMOUS;

@ParseClassName("user_roles")
public class UserRole extends ParseObject implements Addressable, Thumbnail {

    /**
     * Local selection state, held only in this Java field and never put into the Parse object, so
     * it is not saved with the role.
     */
    boolean selected;

    public int getRoleType() {
        return get("role_type") != null ? getInt("role_type") : 0;
    }

    public void setRoleType(int role_type) {
        put("role_type", role_type);
    }

    public User getUser() {
        return get("user") != null ? (User) getParseUser("user") : null;
    }

    public void setUser(User user) {
        put("user", user);
    }

    public AlternativeContact getAlternativeContact() {
        return get("alternative_contact") != null ? (AlternativeContact) getParseObject("alternative_contact") : null;
    }

    public void setAlternativeContact(ParseObject obj) {
        put("alternative_contact", obj);
    }

    public UserRoleSetting getUserRoleSetting() {
        return get("user_role_setting") != null ? (UserRoleSetting) getParseObject("user_role_setting") : null;
    }

    public String getKidObjId() {
        return get("kid_object_id") != null ? getString("kid_object_id") : null;
    }

    public void getKidObjId(String id) {
        put("kid_object_id", id);
    }

    public String getSchool() {
        return get("school") != null ? getString("school") : null;
    }

    public void setSchool(String school) {
        put("school", school);
    }

    public ParseObject getSchoolPointer() {
        return get("school_pointer") != null ? getParseObject("school_pointer") : null;
    }

    public void setSchoolPointer(ParseObject obj) {
        put("school_pointer", obj);
    }

    public SchoolSubClass getSchoolSubClass() {
        // Reads the same school_pointer column as getSchoolPointer, cast to the SchoolSubClass
        // model.
        return get("school_pointer") != null ? (SchoolSubClass) getParseObject("school_pointer") : null;
    }


    public int getArchiveState() {
        return get("archive_state") != null ? getInt("archive_state") : 0;
    }

    public void setArchiveState(int state) {
        put("archive_state", state);
    }

    public void setKid(Kid kid) {
        put("kid", kid);
    }


    public ParseObject getKid() {
        return get("kid") != null ? getParseObject("kid") : null;
    }

    public KidSubClassKotlin getKidSubClass() {
        // getChild reads this same kid column with the same cast.
        return get("kid") != null ? (KidSubClassKotlin) getParseObject("kid") : null;
    }


    public String getRelation() {
        return get("relation") != null ? getString("relation") : null;
    }

    public void setRelation(String relation) {
        put("relation", relation);
    }


    public boolean getStaffScheduleResponsable() {
        return get("staff_schedule_responsable") != null && getBoolean("staff_schedule_responsable");
    }

    public boolean hasSensitiveRights() {
        return get("staff_sensetive_info_bool") != null && getBoolean("staff_sensetive_info_bool");
    }


    public boolean getStaffScheduleInvisible() {
        return get("staff_schedule_invisible") != null && getBoolean("staff_schedule_invisible");
    }

    public void setStaffScheduleInvisible(boolean su) {
        put("staff_schedule_invisible", su);
    }


    public void setStatus(int status) {
        put("status", status);
    }


    public int getStatus() {
        return get("status") != null ? getInt("status") : 0;
    }

    public String getConnection() {
        User user = getUser();
        // When no user is linked or the user is anonymized, the relation is replaced by "-".
        if (user != null && user.getArchiveState() != HISTORIC_ANONYMOUS.getValue()) {
            return getRelation();
        }
        return "-";
    }

    public String getInviteNote() {
        return get("invite_note") != null ? getString("invite_note") : null;
    }

    public Date getLastModified() {
        // Falls back to Parse's updatedAt when last_modified was never written.
        return get("last_modified") != null ? getDate("last_modified") : getUpdatedAt();
    }

    public void setLastModified(Date lastModified) {
        put("last_modified", lastModified);
    }


    public KidSubClassKotlin getChild() {
        return get("kid") != null ? (KidSubClassKotlin) getParseObject("kid") : null;
    }

    public ParseObject getPrimaryDep() {
        return get("staff_primary_dep") != null ? getParseObject("staff_primary_dep") : null;
    }

    public DepartmentSubClass getPrimaryDepartment() {
        return get("staff_primary_dep") != null ? (DepartmentSubClass) getParseObject("staff_primary_dep") : null;
    }

    public void setPrimaryDep(ParseObject primaryDep) {
        // A null department removes the column instead of storing a null value.
        if (primaryDep == null) {
            remove("staff_primary_dep");
        } else {
            put("staff_primary_dep", primaryDep);
        }
    }

    public User getMultiUser() {
        return get("multi_user") != null ? (User) getParseObject("multi_user") : null;
    }


    public void setMultiUser(User multi) {
        put("multi_user", multi);
    }

    public boolean getUserDeleted() {
        return get("user_is_deleted") != null && getBoolean("user_is_deleted");
    }


    public boolean getKidDeleted() {
        return get("kid_is_deleted") != null && getBoolean("kid_is_deleted");
    }


    public boolean hasInvoiceRights() {
        // Role types form ordered levels: at least 400 is staff, at least 500 is super user, and
        // at least 550 also grants invoice rights, so a 550 role passes all three checks.
        return getRoleType() >= 550;
    }


    public boolean getIsStaff() {
        return getRoleType() >= 400;
    }


    public boolean getIsSuperUser() {
        return getRoleType() >= 500;
    }


    public boolean getIsUser() {
        return getUser() != null;
    }


    public boolean isActive() {
        // All three must hold: ACTIVE archive state, Active status, and an active linked user; the
        // user pointer must be set.
        return getArchiveState() == ACTIVE.getValue() && getStatus() == UserRoleStatus.Active.getValue() && getUser().isActive();
    }


    public boolean isUploadDocumentParent() {
        return getBoolean("is_upload_document_parent");
    }


    public void setUploadDocumentParent(boolean isUploadDocumentParent) {
        put("is_upload_document_parent", isUploadDocumentParent);
    }


    public boolean isAltConActive() {
        return getArchiveState() == ACTIVE.getValue();
    }


    public boolean isPaused() {
        return getStatus() == UserRoleStatus.Paused.getValue();
    }


    public boolean isPausedOrActive() {
        // Counts every status whose value is at least Paused's, so the ordering of the
        // UserRoleStatus values decides which statuses pass.
        return getStatus() >= UserRoleStatus.Paused.getValue();
    }


    public boolean hasPersonalIdAccess() {
        // Staff need the sensitive-info flag unless they are at super-user level: 450 with the
        // flag gives true, 450 without it gives false, and 520 gives true either way.
        return getIsStaff() && (hasSensitiveRights() || getRoleType() >= 500);
    }


    public boolean hasStatisticsAccess() {
        return getBoolean("stat_access");
    }

    public void setStatisticsAccess(boolean hasAccess) {
        put("stat_access", hasAccess);
    }


    public Ss12kPerson getPerson() {
        return (Ss12kPerson) getParseObject("person");
    }


    public boolean isEA() {
        // isEA is true exactly when a person record is linked.
        return getPerson() != null;
    }


    public boolean hasConfiguration() {
        return has("configuration");
    }


    public UserRoleConfiguration getConfiguration() {
        // Parses the configuration JSON anew on each call; hasConfiguration tells whether the
        // column exists.
        return UserRoleConfiguration.fromJSONObject(getJSONObject("configuration"));
    }

    public boolean isReadOnly(IsReadOnly property) {
        // Super users are never read-only; other roles defer to the parsed configuration for the
        // given property.
        return !getIsSuperUser() && getConfiguration().isReadOnly(property);
    }

    public boolean isAnyReadOnly() {
        return !getIsSuperUser() && getConfiguration().isAnyReadOnly();
    }

    public boolean isAllReadOnly() {
        return !getIsSuperUser() && getConfiguration().isAllReadOnly();
    }


    public boolean directActivation() {
        return getBoolean("directActivation");
    }


    @Override
    public String getShortName(Context c) {
        // Display data comes from the linked user, so User's anonymization rules apply here too.
        return getUser().getShortName(c);
    }

    @Override
    public String getImage() {
        return getUser().getImage();
    }

    @Override
    public String getThumbImage() {
        return getUser().getThumbImage();
    }


    public boolean isSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
