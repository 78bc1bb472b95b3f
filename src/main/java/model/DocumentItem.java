/*
 * Holds one post with its text, author, attached images, classification lists, dates, translation
 * state, and the comment and emote settings and counts. An item is filled through the long
 * constructors and setters, or from a ParseObject through setLikeCommentsSettings, which reads the
 * comment count, permission flags, the viewer's emote, the emoting users and the kid owner.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order, with a
 * 0/1 presence byte before each nullable list and date. addEmotingUser, removeEmotingUser and
 * changeEmotingUser keep nbrOfEmotes, emotingUsers, userEmoted and userEmoji in step locally.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseObject;

import documentation.MediaDisplayItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import user_role.RealmController;

/**
 * Parcelable so an item can be passed between Android components. editedDate, semester and
 * emotingUsers are not written to the parcel, so an item rebuilt from a parcel has them null or
 * empty.
 */
public class DocumentItem implements Parcelable {
    /**
     * Android calls this to rebuild items from a parcel; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<DocumentItem> CREATOR = new Creator<DocumentItem>() {
        @Override
        public DocumentItem createFromParcel(Parcel in) {
            return new DocumentItem(in);
        }

        @Override
        public DocumentItem[] newArray(int size) {
            return new DocumentItem[size];
        }
    };
    private String id;
    private String content;
    private Author author;
    /**
     * May be null. getImageUrls and getImagesNotRemoved iterate it directly and need it non-null,
     * while getMediaDisplayItems and hasMedias accept null.
     */
    private ArrayList<Image> images;
    private ArrayList<Department> departments;
    private ArrayList<Kid> selectedChildren;
    private ArrayList<Tag> tags;
    private ArrayList<LPFO> LPFOs;
    private ArrayList<Curriculum> curriculums;
    private Date createdAt;
    private Date updatedAt;
    private String schoolDisplayName;
    private Date editedDate;
    private Date publishDate;
    private String diff;
    private String language;
    private String school;
    private String semester;
    private String oldId;
    private boolean isTranslated = false;
    private String translatedContent;
    private int edited;
    private boolean kidUnique = false;
    /**
     * Stored as given and parcelled raw; only getCommentsCount clamps negative values.
     */
    private int commentsCount = 0;
    private boolean blogCommentable = false;
    private boolean blogEmotable = false;
    private boolean portCommentable = false;
    private boolean portEmotable = false;
    /**
     * Total emote count, adjusted by one on each add or remove and not recomputed from
     * emotingUsers.
     */
    private int nbrOfEmotes = 0;
    private boolean userEmoted = false;
    /**
     * The emote of the viewing user, or null when that user has not emoted; changeEmotingUser uses
     * it as the key to remove.
     */
    private String userEmoji = null;
    private String schoolID = null;
    private String kidOwnerId = null;
    /**
     * Maps an emote to the ids of users who chose it; removeEmotingUser drops a key once its list
     * is empty.
     */
    private HashMap<String, ArrayList<String>> emotingUsers = new HashMap<>();

    public DocumentItem() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; any field added or moved must
     * change both methods or every later value is misread.
     */
    protected DocumentItem(Parcel in) {
        id = in.readString();
        content = in.readString();
        author = (Author) in.readValue(Author.class.getClassLoader());
        // A 0x01 byte means a list follows and anything else means the list was null, which keeps
        // null apart from an empty list after the round trip.
        if (in.readByte() == 0x01) {
            images = new ArrayList<>();
            in.readList(images, Image.class.getClassLoader());
        } else {
            images = null;
        }
        if (in.readByte() == 0x01) {
            departments = new ArrayList<>();
            in.readList(departments, Department.class.getClassLoader());
        } else {
            departments = null;
        }
        if (in.readByte() == 0x01) {
            selectedChildren = new ArrayList<>();
            in.readList(selectedChildren, Kid.class.getClassLoader());
        } else {
            selectedChildren = null;
        }
        if (in.readByte() == 0x01) {
            tags = new ArrayList<>();
            in.readList(tags, Tag.class.getClassLoader());
        } else {
            tags = null;
        }
        if (in.readByte() == 0x01) {
            LPFOs = new ArrayList<>();
            in.readList(LPFOs, LPFO.class.getClassLoader());
        } else {
            LPFOs = null;
        }
        if (in.readByte() == 0x01) {
            curriculums = new ArrayList<>();
            in.readList(curriculums, Curriculum.class.getClassLoader());
        } else {
            curriculums = null;
        }
        // createdAt has no presence byte, so it is always read as a timestamp.
        createdAt = new Date(in.readLong());
        // updatedAt and publishDate are optional: a 1 byte is followed by the timestamp, a 0 byte
        // leaves the field null.
        if (in.readByte() == 1) {
            updatedAt = new Date(in.readLong());
        } else {
            updatedAt = null;
        }
        schoolDisplayName = in.readString();
        if (in.readByte() == 1) {
            publishDate = new Date(in.readLong());
        } else {
            publishDate = null;
        }
        diff = in.readString();
        language = in.readString();
        school = in.readString();
        // writeToParcel writes only 0 or 1 here, so comparing with 1 gives the same result as the
        // != 0 tests below.
        isTranslated = in.readByte() == 1;
        translatedContent = in.readString();
        edited = in.readInt();
        oldId = in.readString();
        commentsCount = in.readInt();
        blogCommentable = in.readByte() != 0;
        blogEmotable = in.readByte() != 0;
        portCommentable = in.readByte() != 0;
        portEmotable = in.readByte() != 0;
        nbrOfEmotes = in.readInt();
        userEmoted = in.readByte() != 0;
        userEmoji = in.readString();
        kidUnique = in.readByte() != 0;
        kidOwnerId = in.readString();
        schoolID = in.readString();
    }

    /**
     * Builds a thin item from a ParseObject: only id, schoolID and the comment and emote fields
     * are set, and content, author, lists and dates stay null. A null blog leaves every field at
     * its default.
     */
    public DocumentItem(ParseObject blog) {
        if (blog != null) {
            id = blog.getObjectId();
            ParseObject schoolPointer = blog.getParseObject("school_pointer");
            if (schoolPointer != null) {
                schoolID = schoolPointer.getObjectId();
            }
        }
        // Passes a null user id, so the emote of the currently logged-in user is looked up.
        setLikeCommentsSettings(blog, null);
    }

    /**
     * Stores the given lists by reference, so later changes to those lists are seen by this item.
     * No ParseObject is given, so the comment and emote fields keep their defaults.
     */
    public DocumentItem(String id, String content, Author author, ArrayList<Image>
            images, ArrayList<Department> departments, ArrayList<Kid> selectedChildren,
                        ArrayList<Tag> tags, ArrayList<LPFO> LPFOs, ArrayList<Curriculum> curriculums
            , Date createdAt, Date updatedAt, String schoolDisplayName) {
        this.id = id;
        this.content = content;
        this.author = author;
        this.images = images;
        this.departments = departments;
        this.selectedChildren = selectedChildren;
        this.tags = tags;
        this.LPFOs = LPFOs;
        this.curriculums = curriculums;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.schoolDisplayName = schoolDisplayName;
    }

    /**
     * Same as the previous constructor but also sets language; comment and emote fields keep their
     * defaults.
     */
    public DocumentItem(String id, String content, Author author, ArrayList<Image>
            images, ArrayList<Department> departments, ArrayList<Kid> selectedChildren,
                        ArrayList<Tag> tags, ArrayList<LPFO> LPFOs, ArrayList<Curriculum> curriculums
            , Date createdAt, Date updatedAt, String language, String schoolDisplayName) {
        this.id = id;
        this.content = content;
        this.author = author;
        this.images = images;
        this.departments = departments;
        this.selectedChildren = selectedChildren;
        this.tags = tags;
        this.LPFOs = LPFOs;
        this.curriculums = curriculums;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.language = language;
        this.schoolDisplayName = schoolDisplayName;
    }

    /**
     * Like the language constructor, then reads comment and emote settings from blog for the
     * logged-in user.
     */
    public DocumentItem(String id, String content, Author author, ArrayList<Image>
            images, ArrayList<Department> departments, ArrayList<Kid> selectedChildren,
                        ArrayList<Tag> tags, ArrayList<LPFO> LPFOs, ArrayList<Curriculum> curriculums
            , Date createdAt, Date updatedAt, String language, String schoolDisplayName, ParseObject blog) {
        this.id = id;
        this.content = content;
        this.author = author;
        this.images = images;
        this.departments = departments;
        this.selectedChildren = selectedChildren;
        this.tags = tags;
        this.LPFOs = LPFOs;
        this.curriculums = curriculums;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.language = language;
        this.schoolDisplayName = schoolDisplayName;
        // Runs after the plain fields are assigned; a null blog returns at once and leaves the
        // defaults.
        setLikeCommentsSettings(blog, null);
    }

    /**
     * Like the previous constructor, but the emote read from blog belongs to the given userId
     * instead of the logged-in user.
     */
    public DocumentItem(String id, String content, Author author, ArrayList<Image>
            images, ArrayList<Department> departments, ArrayList<Kid> selectedChildren,
                        ArrayList<Tag> tags, ArrayList<LPFO> LPFOs, ArrayList<Curriculum> curriculums
            , Date createdAt, Date updatedAt, String language, String schoolDisplayName, ParseObject blog,
                        String userId) {
        this.id = id;
        this.content = content;
        this.author = author;
        this.images = images;
        this.departments = departments;
        this.selectedChildren = selectedChildren;
        this.tags = tags;
        this.LPFOs = LPFOs;
        this.curriculums = curriculums;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.language = language;
        this.schoolDisplayName = schoolDisplayName;
        setLikeCommentsSettings(blog, userId);
    }

    /**
     * Takes no language, then reads comment and emote settings from blog for the logged-in user.
     */
    public DocumentItem(String id, String content, Author author, ArrayList<Image>
            images, ArrayList<Department> departments, ArrayList<Kid> selectedChildren,
                        ArrayList<Tag> tags, ArrayList<LPFO> LPFOs, ArrayList<Curriculum> curriculums
            , Date createdAt, Date updatedAt, String schoolDisplayName, ParseObject blog) {
        this.id = id;
        this.content = content;
        this.author = author;
        this.images = images;
        this.departments = departments;
        this.selectedChildren = selectedChildren;
        this.tags = tags;
        this.LPFOs = LPFOs;
        this.curriculums = curriculums;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.schoolDisplayName = schoolDisplayName;
        setLikeCommentsSettings(blog, null);
    }

    /**
     * Builds one string per image, taking url when present and otherwise uri.toString(); null
     * entries and images with neither are skipped. Example: [image with url "a", null, image with
     * only a uri] gives ["a", that uri as text]. A null images list throws in the loop.
     */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (Image image : images) {
            if (image != null) {
                if (image.getUrl() != null) {
                    urls.add(image.getUrl());
                } else if (image.getUri() != null) {
                    urls.add(image.getUri().toString());
                }
            }
        }
        return urls;
    }

    /**
     * Negative stored counts read as zero, e.g. -2 returns 0 and 7 returns 7.
     */
    public int getCommentsCount() {
        return Math.max(commentsCount, 0);
    }

    /**
     * Copies into a new HashMap so later key changes in the argument do not touch this item; the
     * ArrayList values are still shared.
     */
    public void setEmotingUsers(Map<String, ArrayList<String>> emotingUsers) {
        this.emotingUsers = new HashMap<>(emotingUsers);
    }

    /**
     * Adds one to the count, then appends userId under emote, creating the list on first use.
     * Duplicates are not checked, so adding the same user twice lists them twice. The viewer flags
     * are set afterwards whichever userId was passed.
     */
    public void addEmotingUser(String emote, String userId) {
        nbrOfEmotes++;
        try {
            if (emotingUsers.get(emote) == null) {
                ArrayList<String> users = new ArrayList<>();
                users.add(userId);
                emotingUsers.put(emote, users);
            } else {
                emotingUsers.get(emote).add(userId);
            }
        } catch (NullPointerException ex) {
            // A failure while updating the map is only logged; the count and viewer flags are
            // still changed.
            Timber.e(ex);
        }
        userEmoted = true;
        userEmoji = emote;
    }

    /**
     * Subtracts one from the count, then removes userId from the emote's list and drops the key
     * once the list is empty. Example: {x: [u1]}, count 3, remove(x, u1) gives {} and count 2. The
     * count drops even when the user or emote is absent.
     */
    public void removeEmotingUser(String emote, String userId) {
        nbrOfEmotes--;
        try {
            // An emote with no list makes get return null, and the resulting NullPointerException
            // is caught and logged below.
            emotingUsers.get(emote).remove(userId);
            if (emotingUsers.get(emote).size() == 0) {
                emotingUsers.remove(emote);
            }
        } catch (NullPointerException ex) {
            Timber.e(ex);
        }
        // Clears the viewer's emote state in every case, even when the map update failed.
        userEmoted = false;
        userEmoji = null;
    }

    /**
     * Moves the user from the current userEmoji to emote, so the count goes down and up again.
     * Example: count 5 gives 4 then 5. When userEmoji is null the removal finds no list and only
     * logs, but the count still ends unchanged.
     */
    public void changeEmotingUser(String emote, String userId) {
        removeEmotingUser(userEmoji, userId);
        addEmotingUser(emote, userId);
    }

    /**
     * Returns images whose isRemove is 0; any other value, and null entries, are left out. images
     * must be non-null because its size is logged before the loop.
     */
    public ArrayList<Image> getImagesNotRemoved() {
        ArrayList<Image> notRemoveImages = new ArrayList<>();
        Timber.v("UPLOAD THIS IMAGES SIZE: %d", images.size());
        for (Image img : images) {
            if (img == null) continue;
            if (img.getIsRemove() == 0) notRemoveImages.add(img);
        }
        Timber.v("NOT REMOVE CHECK");
        Timber.v("NOT REMOVE IMAGE: %s", notRemoveImages);
        return notRemoveImages;
    }

    /**
     * Copies the comment count, the four permission flags, total emotes, emoting users and kid
     * owner from blog. A null blog returns before any field changes.
     */
    private void setLikeCommentsSettings(ParseObject blog, String userId) {
        if (blog == null) return;
        commentsCount = blog.getInt("comments_count");
        blogCommentable = blog.getBoolean("blog_commentable");
        blogEmotable = blog.getBoolean("blog_emotable");
        portCommentable = blog.getBoolean("port_commentable");
        portEmotable = blog.getBoolean("port_emotable");
        nbrOfEmotes = EmoteUtil.INSTANCE.getNumberOfTotalEmotes(blog);

        // Without an explicit user id, the emote of the currently logged-in user is used
        if (userId == null) {
            // With no current user role userEmoji is left as it was, which is null when called
            // from the constructors.
            UserRole userRole = RealmController.INSTANCE.getMCurrentUserRole();
            if (userRole != null) {
                String currentParentId = userRole.getUser().getObjectId();
                userEmoji = EmoteUtil.INSTANCE.getUserEmote(blog, currentParentId);
            }
        } else {
            userEmoji = EmoteUtil.INSTANCE.getUserEmote(blog, userId);
        }

        // userEmoted is only ever set true here, never reset to false, so an earlier true value
        // survives a null emote.
        if (userEmoji != null) {
            userEmoted = true;
        }
        // Wraps the result in a new HashMap so local add and remove calls change this item's own
        // map.
        emotingUsers = new HashMap<>(EmoteUtil.INSTANCE.getEmotingUsers(blog));
        // Only a present kid_owner changes kidUnique and kidOwnerId; when absent both keep their
        // current values.
        if (blog.get("kid_owner") != null) {
            kidUnique = true;
            kidOwnerId = blog.getParseObject("kid_owner").getObjectId();
        }
    }

    /**
     * Writes fields in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeValue(author);
        // Each nullable list is preceded by 0x00 for null or 0x01 followed by the list, matching
        // the reads in the Parcel constructor.
        if (images == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(images);
        }
        if (departments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(departments);
        }
        if (selectedChildren == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(selectedChildren);
        }
        if (tags == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(tags);
        }
        if (LPFOs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(LPFOs);
        }
        if (curriculums == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(curriculums);
        }
        // Written without a presence byte, so createdAt must be non-null before parcelling or this
        // throws.
        dest.writeLong(createdAt.getTime());
        // Optional dates use a 0/1 byte and a timestamp only when present, matching the reader.
        if (updatedAt == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(updatedAt.getTime());
        }
        dest.writeString(schoolDisplayName);
        if (publishDate == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(publishDate.getTime());
        }
        dest.writeString(diff);
        dest.writeString(language);
        dest.writeString(school);
        dest.writeByte((byte) (isTranslated ? 0x01 : 0x00));
        dest.writeString(translatedContent);
        dest.writeInt(edited);
        dest.writeString(oldId);
        dest.writeInt(commentsCount);
        dest.writeByte((byte) (blogCommentable ? 1 : 0));
        dest.writeByte((byte) (blogEmotable ? 1 : 0));
        dest.writeByte((byte) (portCommentable ? 1 : 0));
        dest.writeByte((byte) (portEmotable ? 1 : 0));
        dest.writeInt(nbrOfEmotes);
        dest.writeByte((byte) (userEmoted ? 1 : 0));
        dest.writeString(userEmoji);
        dest.writeByte((byte) (kidUnique ? 1 : 0));
        dest.writeString(kidOwnerId);
        dest.writeString(schoolID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Converts each image through Image.toMediaDisplayItem, skipping null images and those that
     * give no item. A null or empty images list gives an empty result.
     */
    public List<MediaDisplayItem> getMediaDisplayItems() {
        List<MediaDisplayItem> mediaDisplayItems = new ArrayList<>();
        if (images != null && !images.isEmpty()) {
            for (Image image : images) {
                if (image == null) continue;
                MediaDisplayItem item = image.toMediaDisplayItem();
                if (item != null) mediaDisplayItems.add(item);
            }
        }
        return mediaDisplayItems;
    }

    /**
     * True for any non-empty list, even one holding only null entries, which getMediaDisplayItems
     * would then turn into an empty result.
     */
    public boolean hasMedias() {
        return images != null && !images.isEmpty();
    }

    public Author getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public ArrayList<Curriculum> getCurriculums() {
        return curriculums;
    }

    public ArrayList<Department> getDepartments() {
        return departments;
    }

    public String getDiff() {
        return diff;
    }

    public Date getEditedDate() {
        return editedDate;
    }

    /**
     * Returns the live map, so changes by the caller alter this item's emote data.
     */
    public Map<String, ArrayList<String>> getEmotingUsers() {
        return emotingUsers;
    }

    public String getId() {
        return id;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public String getKidOwnerId() {
        return kidOwnerId;
    }

    public boolean getKidUnique() {
        return kidUnique;
    }

    public ArrayList<LPFO> getLPFOs() {
        return LPFOs;
    }

    public String getLanguage() {
        return language;
    }

    public int getNbrOfEmotes() {
        return nbrOfEmotes;
    }

    public String getOldId() {
        return oldId;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public String getSchool() {
        return school;
    }

    public String getSchoolDisplayName() {
        return schoolDisplayName;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public ArrayList<Kid> getSelectedChildren() {
        return selectedChildren;
    }

    public String getSemester() {
        return semester;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public String getTranslatedContent() {
        return translatedContent;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getUserEmoji() {
        return userEmoji;
    }

    public boolean getUserEmoted() {
        return userEmoted;
    }

    public boolean isBlogCommentable() {
        return blogCommentable;
    }

    public boolean isBlogEmotable() {
        return blogEmotable;
    }

    /**
     * Returns the raw edited int rather than a boolean.
     */
    public int isEdited() {
        return edited;
    }

    public boolean isPortCommentable() {
        return portCommentable;
    }

    public boolean isPortEmotable() {
        return portEmotable;
    }

    public boolean isTranslated() {
        return isTranslated;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setBlogCommentable(boolean blogCommentable) {
        this.blogCommentable = blogCommentable;
    }

    public void setBlogEmotable(boolean blogEmotable) {
        this.blogEmotable = blogEmotable;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurriculums(ArrayList<Curriculum> curriculums) {
        this.curriculums = curriculums;
    }

    public void setDepartments(ArrayList<Department> departments) {
        this.departments = departments;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setEdited(int edited) {
        this.edited = edited;
    }

    public void setEditedDate(Date editedDate) {
        this.editedDate = editedDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public void setKidOwnerId(String kidOwnerId) {
        this.kidOwnerId = kidOwnerId;
    }

    public void setKidUnique(boolean kidUnique) {
        this.kidUnique = kidUnique;
    }

    public void setLPFOs(ArrayList<LPFO> LPFOs) {
        this.LPFOs = LPFOs;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Writes commentsCount as given; negatives are stored but getCommentsCount reads them as 0.
     */
    public void setNbrOfComments(int nbrOfComments) {
        this.commentsCount = nbrOfComments;
    }

    public void setNbrOfEmotes(int nbrOfEmotes) {
        this.nbrOfEmotes = nbrOfEmotes;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public void setPortCommentable(boolean portCommentable) {
        this.portCommentable = portCommentable;
    }

    public void setPortEmotable(boolean portEmotable) {
        this.portEmotable = portEmotable;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSchoolDisplayName(String schoolDisplayName) {
        this.schoolDisplayName = schoolDisplayName;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public void setSelectedChildren(ArrayList<Kid> selectedChildren) {
        this.selectedChildren = selectedChildren;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
    }

    public void setTranslated(boolean translated) {
        isTranslated = translated;
    }

    public void setTranslatedContent(String translatedContent) {
        this.translatedContent = translatedContent;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserEmoji(String userEmoji) {
        this.userEmoji = userEmoji;
    }

    public void setUserEmoted(boolean userEmoted) {
        this.userEmoted = userEmoted;
    }
}
