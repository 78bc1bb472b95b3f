/*
 * Holds a section's name and an int flag named isCountSection, both changeable after construction;
 * the fields are package-private, so code in check_in_out can also read and write them directly.
 */
package check_in_out;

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

    public void setIsCountSection(int isCountSection) {
        this.isCountSection = isCountSection;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }


}
