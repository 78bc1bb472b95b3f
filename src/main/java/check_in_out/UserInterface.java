/*
 * Describes a person entry as Kid and ParentsAdapter use it: ids, names, relation, contact and
 * address data, a GeoPoint, visibility, birth date and images through Thumbnail, plus a settable
 * int selection flag.
 */
package check_in_out;

import enums.UserVisibility;

import interfaces.Thumbnail;

import java.util.Date;

import model.GeoPoint;

public interface UserInterface extends Thumbnail {

    /**
     * ParentsAdapter toggles this between 0 and 1 on click.
     */
    public void setIsSelected(int isSelected);

    public String getId();

    public int getIsSelected();

    public String getUrId();

    public String getFirstName();

    public String getLastName();

    public String getRelation();

    public String getEmail();

    public String getPhoneNumber();

    public String getOtherPhoneNumber();

    public String getAddress();

    public String getCity();

    public String getZipCode();

    public GeoPoint getGeoPoint();

    public UserVisibility getUserVisibility();

    public Date getBirthDate();

    @Override
    public String getImage();

    @Override
    public String getThumbImage();
}
