/*
 * Holds one department's id, name, image links, school and a selection flag, and lets an Android
 * Parcel carry it. Several constructors fill different subsets of fields and leave the rest null
 * or 0. The selection flag is kept as an int, and the boolean accessors map it to and from 1 and
 * 0.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import interfaces.MutableThumbnail;

public class Department  implements Parcelable,MutableThumbnail{

	
	/**
	 * Android uses this static CREATOR to rebuild Department instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
		public Department createFromParcel(Parcel in) {
			return new Department(in);
		}

		public Department[] newArray(int size) {
			return new Department[size];
		}
	};
	
	private String id;
	private String depName;
	private String imageUrl;
	private String thumbUrl;
	/**
	 * 1 means selected; isSelected() returns false for any other value, such as 0 or 2.
	 */
	private int selected;

	private String school;

	public Department(){}
	
	public Department(String id){

		this.id=id;
	}
	
	public Department(String id, String depName){
		this.id=id;
		this.depName=depName;
	}
	
	
	public Department(String id, String depName, String imageUrl,String thumb, String school){
		this.id=id;
		this.depName=depName;
		this.imageUrl=imageUrl;
		this.school=school;
		this.thumbUrl=thumb;
	}
	
	
	public Department(String id, String depName, String imageUrl,String thumb){
		this.id=id;
		this.depName=depName;
		this.imageUrl=imageUrl;
		this.thumbUrl = thumb;
	}

	public Department(String id, String depName, String imageUrl,String thumb, int selected){
		this.id=id;
		this.depName=depName;
		this.imageUrl=imageUrl;
		this.thumbUrl = thumb;
		this.selected = selected;
	}
	
	/**
	 * Reads fields in the same order writeToParcel writes them, with the int selected flag before
	 * school; both sides must change together.
	 */
	protected Department(Parcel in) {
		id = in.readString();
		depName = in.readString();
		imageUrl = in.readString();
		thumbUrl = in.readString();
		selected = in.readInt();
		school = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(depName);
		dest.writeString(imageUrl);
		dest.writeString(thumbUrl);
		dest.writeInt(selected);
		dest.writeString(school);
	}

	@Override
	public String toString() {

		// Only the id and name appear, e.g. "DEP [id: 7,depName: Math]".
		return "DEP [id: " + id + ",depName: " + depName + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDepName() {
		return depName;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return imageUrl;
	}

	public String getSchool() {
		return school;
	}

	public int getSelected() {
		return selected;
	}

	public String getThumbImage() {
		// Falls back to the full image only when the thumbnail is null.
		return thumbUrl == null ? imageUrl : thumbUrl;
	}

	public boolean isSelected(){
		return selected == 1;
	}

	/**
	 * This boolean overload acts as a setter despite its name, writing 1 for true and 0 for false.
	 */
	public void isSelected(boolean b) {
		this.selected = b?1:0;

	}

	public void setImage(String url) {
		this.imageUrl = url;
		
	}

	public void setSchool(String school) {
		this.school = school;
		
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void setThumbImage(String url) {
		this.thumbUrl = url;
		
	}
	
	
}
