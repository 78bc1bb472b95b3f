package model;

/**
 * A school as the admin settings screens list it: id, name, the time it was fetched and the
 * parent check-in/out switch (1 on, 0 off, -1 not set).
 */
public class School {

    private String id;
    private String schoolName;
    private long updatedAt;
    private int parentCheckInOut = -1;

    public School() {
    }

    public School(String id, String schoolName) {
        this.id = id;
        this.schoolName = schoolName;
    }

    public School(String id, String schoolName, long updatedAt) {
        this.id = id;
        this.schoolName = schoolName;
        this.updatedAt = updatedAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getParentCheckInOut() {
        return parentCheckInOut;
    }

    public void setParentCheckInOut(int parentCheckInOut) {
        this.parentCheckInOut = parentCheckInOut;
    }
}
