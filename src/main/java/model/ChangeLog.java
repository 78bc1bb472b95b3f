/*
 * Maps a change-log record onto a Parse object of class "change_log", with each property kept
 * under a string key. Getters check that the key exists first and return null, or -1 for the
 * action, when it is absent. References to the school, performer, owner and kid are stored as
 * Parse object or user pointers.
 */
package model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.List;

/**
 * The annotation ties this subclass to the stored class name, so queries on that class yield
 * ChangeLog instances.
 */
@ParseClassName("change_log")
public class ChangeLog extends ParseObject {
	
	
	
	public String getSchool() {
		return this.get("school") != null ? this.getString("school"):null;
	}
	public void setSchool(String school) {
		this.put("school",school);
	}
	public ParseObject getSchoolPointer() {
		return this.get("school_pointer") != null ? this.getParseObject("school_pointer"):null;
	}
	public void setSchoolPointer(ParseObject schoolPointer) {
		this.put("school_pointer",schoolPointer);
	}
	public List<Object> getOrigin() {
		// Reads back as a list of plain objects, although the setter accepts Parse objects.
		return this.get("origin") != null ? this.getList("origin"):null;
	}
	public void setOrigin(List<ParseObject> origin) {
		this.put("origin",origin);
	}
	public int getAction() {
		// Returns -1 when no action was stored, so an unset action is not confused with a stored
		// 0.
		return this.get("action")!= null ? this.getInt("action"):-1;
	}
	public void setAction(int action) {
		this.put("action",action);
	}
	public String getChange() {
		return this.get("change")!= null ? this.getString("change"):null;
	}
	public void setChange(String change) {
		this.put("change",change);
	}
	public ParseUser getUserPerformer() {
		return this.get("user_performer")!= null ?  this.getParseUser("user_performer"):null;
	}
	public void setUserPerformer(ParseUser userPerformer) {
		this.put("user_performer",userPerformer);
	}
	public ParseObject getPerformer() {
		// The setter takes a UserRole, but the value is read back as a plain ParseObject pointer.
		return this.get("performer")!= null ?  this.getParseObject("performer"):null;
	}
	public void setPerformer(UserRole performer) {
		this.put("performer",performer);
	}
	public ParseUser getUserOwner() {
		return this.get("user_owner")!= null ?  this.getParseUser("user_owner"):null;
	}
	public void setOwner(ParseObject owner) {
		this.put("owner",owner);
	}
	public ParseObject getKidOwner() {
		return this.get("kid_owner")!= null ?  this.getParseObject("kid_owner"):null;
	}
	public void setKidOwner(ParseObject kidOwner) {
		this.put("kid_owner",kidOwner);
	}
	
}
