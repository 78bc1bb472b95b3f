/*
 * Mutable holder for a section name and an int isCountSection value, both set in the constructor
 * and changeable through setters; neither value is checked.
 */
package attendance;

public class Section {
    int isCountSection;
    String sectionName;
    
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
