/*
 * Holds one header entry for the grouped children list: a department name, which may be null, and
 * an int count flag that getDepartmentSectionsWithoutCounted always sets to 0.
 */
package admin.admin.children;

public class Section {
    String sectionName;
    int isCountSection;

    public Section(String sectionName, int isCountSection) {
        this.sectionName = sectionName;
        this.isCountSection = isCountSection;
    }

    public int getIsCountSection() {
        return isCountSection;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setIsCountSection(int isCountSection) {
        this.isCountSection = isCountSection;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
