/*
 * Holds one author's name, relation, department, image links, staff flag and a further id, and
 * lets an Android Parcel carry it between components. Writing and reading the Parcel must use the
 * same field order. Display code reads a short name from getName and a thumbnail from
 * getThumbImage, which falls back to the full image.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import interfaces.MutableThumbnail;

public class Author implements Parcelable, MutableThumbnail{
	

	
	private String id;
	private String firstName;
	private String lastName;
	private String relation;
	private String department;
	private String imageUrl;
	private String thumbImageUrl;
	/**
	 * Stored as an int and copied through the Parcel unchanged; no mapping to a boolean is done
	 * here.
	 */
	private int isStaff;
	private String urId;

	public Author(){}
	/**
	 * Leaves isStaff at 0 and urId null; set them through their setters if needed.
	 */
	public Author(String id, String firstName, String lastName, String relation,
			String department, String imageUrl, String imageThumbUrl) {
		super();
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.relation = relation;
		this.department = department;
		this.imageUrl = imageUrl;
		this.thumbImageUrl = imageThumbUrl;
	}
	// First name followed by the initial of the last name
	public String getName(){

		StringBuilder sb = new StringBuilder();
		// A null first name becomes empty, but the space is still added, so a missing last name
		// gives a trailing space, e.g. "Ana ".
		sb.append(firstName==null?"":firstName).append(" ");
		// Takes only the first character of a non-empty last name, e.g. "Ana" and "Lopez" give
		// "Ana L"; a null or empty last name adds nothing.
		String last = lastName != null && lastName.length()> 0 ? String.valueOf(lastName.substring(0, 1).charAt(0)):"";
		sb.append(last);
		
		return sb.toString();
	
	}
	

	
	public String getThumbImage() {
		// Only a null thumbnail falls back to the full image; an empty string is returned as is.
		return thumbImageUrl == null ? getImage() : thumbImageUrl;
	}
	/**
	 * Reads in exactly the order writeToParcel writes, with isStaff between imageUrl and
	 * thumbImageUrl; reordering only one side shifts every later field.
	 */
	protected Author(Parcel in) {

		id = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		relation = in.readString();
		department = in.readString();
		imageUrl = in.readString();
		isStaff = in.readInt();
		thumbImageUrl = in.readString();
		urId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(id);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(relation);
		dest.writeString(department);
		dest.writeString(imageUrl);
		dest.writeInt(isStaff);
		dest.writeString(thumbImageUrl);
		dest.writeString(urId);
	}

	
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this static CREATOR to rebuild Author instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
		public Author createFromParcel(Parcel in) {
			return new Author(in);
		}

		public Author[] newArray(int size) {
			return new Author[size];
		}
	};
	public String getDepartment() {
		return department;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getId() {
		return id;
	}
	public String getImage() {
		return imageUrl;
	}
	public int getIsStaff() {
		return isStaff;
	}
	public String getLastName() {
		return lastName;
	}
	public String getRelation() {
		return relation;
	}
	public String getUrId() {
		return urId;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImage(String url) {
		this.imageUrl = url;
		
	}
	public void setIsStaff(int isStaff) {
		this.isStaff = isStaff;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	public void setThumbImage(String url) {
		this.thumbImageUrl = url;
		
	}
	public void setUrId(String urId) {
		this.urId = urId;
	}

	
}
