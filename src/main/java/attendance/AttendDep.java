/*
 * Plain holder for a department's name, its attending count and its total count, exposed through
 * getters and setters.
 */
package attendance;

public class AttendDep {

    private String name;
    private int attending;
    private int outOfAll;

    public AttendDep() {}

    public AttendDep(String name, int att, int  outOfAll){
        this.name = name;
        this.attending = att;
        this.outOfAll = outOfAll;
    }

    /**
     * Joins name, attending and total with single spaces, so a department "A" with 3 of 10 reads
     * "A 3 10".
     */
    public String getValues(){
        return name +" "+String.valueOf(attending)+" "+String.valueOf(outOfAll);
    }
    public int getAttending(){
        return attending;
    }
    public String getName(){return name;}
    public int getOutOfAll(){return outOfAll;}
    public void setAttending(int att){this.attending = att;}
    public void setName(String name){this.name=name;}
    public void setOutOfAll(int outOfAll) {this.outOfAll=outOfAll;}

}
