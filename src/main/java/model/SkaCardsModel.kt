/*
 * Wraps a SkaCards Parse object in an editable, parcelable card model and writes edits back to
 * Parse. The constructor defaults copy fields from the parent card. The model is then edited, and
 * setParent writes the fields that match cardType into a new or reused SkaCards.
 * getAndSetCardsToSave runs setParent for a list of cards against their owning document and
 * gathers the objects to save, including any BlogDoc that is split off for a portfolio kid.
 * hasChanges and cardsHaveChanges compare the models with their parents to decide whether a save
 * is needed.
 */
package model

import kotlinx.parcelize.parcelableCreator
import java.util.ArrayList
import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseObject
import user_role.RealmController
import ska.model.SkaCardsType
import ska.model.SkaDocumentInterface
import java.util.Date

/**
 * With copy true, each card keeps its parent's values through the constructor defaults but loses
 * the parent, so setParent later creates a new SkaCards. Its file models also carry their bytes
 * instead of their SkaFile.
 */
fun List<model.SkaCards>?.toSkaCardsModels(copy: Boolean): ArrayList<SkaCardsModel>? {
    return this?.map {
        SkaCardsModel(it, images = it.images?.toSkaFileModels(copy), pdfs = it.pdfs?.toSkaFileModels(copy) )
            .apply { if (copy) this.parent = null }
    } as? ArrayList<SkaCardsModel>
}

/**
 * Defaults are taken from parent once, at construction, and later changes to parent do not refresh
 * them; images and pdfs default to null rather than to the parent's files. portfolioKid defaults
 * to the kidOwner of relationTo when that is a BlogDoc. Only constructor properties take part in
 * equals, copy and parceling, so saveObjects is left out.
 */
data class SkaCardsModel(
        var parent: SkaCards? = null,
        var cardType: Int = parent?.cardType ?: 0,
        var text: String? = parent?.text,
        var curriculums: ArrayList<Curriculum>? = parent?.curriculums,
        var images: ArrayList<SkaFileModel>? = null,
        var pdfs: ArrayList<SkaFileModel>? = null,
        var relationTo: ParseObject? = parent?.relationTo,
        var relationType: Int = parent?.relationType ?: 0,
        var relationCards: ArrayList<SkaCardsModel>? = null,
        var relationContainer: Int = parent?.relationContainer ?: 0,
        var portfolioKid: KidSubClassKotlin? = (parent?.relationTo as? BlogDoc)?.kidOwner,
        var textCardSize: Int? = null): Parcelable {

    /**
     * splitPortfolio fills this with the BlogDocs it changes or creates, and getAndSetCardsToSave
     * reads it.
     */
    val saveObjects: ArrayList<ParseObject> = ArrayList()

    /**
     * Needs a current user role, because its user is read with !!. Also needs a document that
     * implements SkaDocumentInterface, or the cast throws. Tagged kids and visibility are copied
     * from the document on every call.
     */
    fun setParent(document: ParseObject) {
        val p = parent ?: ParseObject.create(SkaCards::class.java)
        p.cardType = cardType
        p.lastModifiedUser = RealmController.mCurrentUserRole!!.user
        p.lastModifiedDate = Date()
        p.school = RealmController.mCurrentUserRole?.school
        p.schoolPointer = RealmController.mCurrentUserRole?.schoolSubClass
        p.ttaggedKids = (document as SkaDocumentInterface).taggedKids?.map { it.objectId }
        p.tvisibility = (document as SkaDocumentInterface).visibility
        // Only the columns for the current cardType are written, so columns set earlier for
        // another type stay on a reused parent.
        when (cardType) {
            SkaCardsType.Text.value -> p.text = text
            SkaCardsType.Images.value -> p.images = SkaFileModel.getAndSetFilesToSave(true, images)
            SkaCardsType.Pdfs.value -> p.pdfs = SkaFileModel.getAndSetFilesToSave(false, pdfs)
            SkaCardsType.Curriculums.value -> p.curriculums = curriculums
            SkaCardsType.RelationOperationPlans.value, SkaCardsType.RelationProjectPlans.value,
            SkaCardsType.RelationBlogDocs.value, SkaCardsType.RelationReflections.value -> {
                // splitPortfolio runs before the relation fields are written, because it may
                // replace relationTo with a new BlogDoc owned by portfolioKid.
                if((relationTo as? BlogDoc)?.isPortfolio == true) {
                    splitPortfolio()
                    p.kidOwnerId = portfolioKid?.objectId
                }
                p.relationFrom = document
                p.relationTo = relationTo
                p.relationType = relationType
                p.relationContainer = relationContainer
            }
        }
        parent = p
    }

    /**
     * Gives portfolioKid a BlogDoc of its own. Nothing changes if the connected-kid list is null
     * or empty. With one kid, the list is cleared and the same doc becomes owned by portfolioKid.
     * With several kids, a copy goes to portfolioKid and the kid leaves the original's list. For
     * kids A, B and C with portfolioKid B, the original keeps A and C. For A and B, the original
     * becomes owned by A and its list is cleared.
     */
    private fun splitPortfolio() {
        var blogDoc = relationTo as BlogDoc

        val porKidsCon = blogDoc.portKidsConnected
        if(porKidsCon?.isNotEmpty() == true) {
            if(blogDoc.portKidsConnected?.size == 1)
                blogDoc.portKidsConnected = null
            else {
                // The shown content and metadata fields are copied, but portKidsConnected is not,
                // so the copy starts without a connected-kid list.
                val newBlogDoc = ParseObject.create(BlogDoc::class.java)
                newBlogDoc.type = blogDoc.type
                newBlogDoc.author = blogDoc.author
                newBlogDoc.docAuthor = blogDoc.docAuthor
                newBlogDoc.userAuthor = blogDoc.userAuthor
                newBlogDoc.content = blogDoc.content
                newBlogDoc.orgContent = blogDoc.orgContent
                newBlogDoc.bloggContent = blogDoc.bloggContent
                newBlogDoc.curriculums = blogDoc.curriculums
                newBlogDoc.publishDate = blogDoc.publishDate
                newBlogDoc.editedDate = blogDoc.editedDate
                newBlogDoc.images = blogDoc.images
                newBlogDoc.tags = blogDoc.tags
                newBlogDoc.portTag = blogDoc.portTag
                newBlogDoc.portLpNum = blogDoc.portLpNum
                newBlogDoc.portLpTags = blogDoc.portLpTags
                newBlogDoc.school = blogDoc.school
                newBlogDoc.schoolPointer = blogDoc.schoolPointer
                newBlogDoc.languageCode = blogDoc.languageCode
                newBlogDoc.draft = blogDoc.draft

                val kidsLeft = blogDoc.portKidsConnected?.toMutableList()
                kidsLeft?.remove(portfolioKid)
                blogDoc.portKidsConnected = kidsLeft
                // Once a single kid remains, that kid becomes the original doc's owner instead of
                // staying in a one-element list.
                if(blogDoc.portKidsConnected?.size == 1) {
                    blogDoc.kidOwner = blogDoc.portKidsConnected!![0]
                    blogDoc.portKidsConnected = null
                }
                saveObjects.add(blogDoc)

                blogDoc = newBlogDoc
            }
            // Adds either the unchanged single doc or the new copy; both then get portfolioKid as
            // owner, the portNewSingle flag, and the role of relationTo.
            saveObjects.add(blogDoc)

            blogDoc.kidOwner = portfolioKid
            blogDoc.portNewSingle = true
            relationTo = blogDoc
        }


    }

    val isBlogDoc: Boolean
        get() = relationTo is BlogDoc

    /**
     * True for a card that has no parent yet, or whose type, text, curriculums or file lists
     * differ from the parent. File lists are compared through the models' parent SkaFiles, so a
     * file model with no SkaFile breaks equality, and filesHaveChanges flags such images as well.
     */
    fun hasChanges(): Boolean {
        return parent == null || parent?.cardType != cardType
                || parent?.text != text
                || parent?.images != images?.map { it.parent }
                || parent?.pdfs != pdfs?.map { it.parent }
                || parent?.curriculums != curriculums
                || SkaFileModel.filesHaveChanges(images)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match createFromParcel exactly. Nullable lists and textCardSize
     * are written as a 0 or 1 flag, followed by the size and elements; saveObjects is not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(parent, flags)
        parcel.writeInt(cardType)
        parcel.writeString(text)
        if (curriculums == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(curriculums!!.size)
            for (element in curriculums!!)
                parcel.writeParcelable(element, flags)

        }
        if (images == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(images!!.size)
            for (element in images!!)
                element.writeToParcel(parcel, flags)

        }
        if (pdfs == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(pdfs!!.size)
            for (element in pdfs!!)
                element.writeToParcel(parcel, flags)

        }
        parcel.writeParcelable(relationTo, flags)
        parcel.writeInt(relationType)
        if (relationCards == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(relationCards!!.size)
            // Nested relation cards are written recursively, in this same layout.
            for (element in relationCards!!)
                element.writeToParcel(parcel, flags)

        }
        parcel.writeInt(relationContainer)
        parcel.writeParcelable(portfolioKid, flags)
        if (textCardSize == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(textCardSize!!)
        }
    }

    class Creator : Parcelable.Creator<SkaCardsModel> {
        override fun createFromParcel(parcel: Parcel): SkaCardsModel {
            val parent = parcel.readParcelable<SkaCards>(SkaCardsModel::class.java.classLoader)
            val cardType = parcel.readInt()
            val text = parcel.readString()
            // Each flag is read before its size, mirroring writeToParcel.
            val curriculums = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                Array(size) {
                    parcel.readParcelable<Curriculum>(SkaCardsModel::class.java.classLoader)
                }.toCollection(ArrayList())
            }
            val images = if (parcel.readInt() == 0) null else {
                Array(parcel.readInt()) {
                    parcelableCreator<SkaFileModel>().createFromParcel(parcel)
                }.toCollection(ArrayList())
            }
            val pdfs = if (parcel.readInt() == 0) null else {
                Array(parcel.readInt()) {
                    parcelableCreator<SkaFileModel>().createFromParcel(parcel)
                }.toCollection(ArrayList())
            }
            val relationTo = parcel.readParcelable<ParseObject>(SkaCardsModel::class.java.classLoader)
            val relationType = parcel.readInt()
            val relationCards = if (parcel.readInt() == 0) null else {
                Array(parcel.readInt()) {
                    // Nested cards are read recursively with this same creator.
                    SkaCardsModel.CREATOR.createFromParcel(parcel)
                }.toCollection(ArrayList())
            }
            val relationContainer = parcel.readInt()
            val portfolioKid = parcel.readParcelable<KidSubClassKotlin>(SkaCardsModel::class.java.classLoader)
            val textCardSize = if (parcel.readInt() == 0) null else parcel.readInt()

            // The rebuilt model starts with an empty saveObjects list.
            return SkaCardsModel(parent, cardType, text, curriculums, images, pdfs, relationTo, relationType,
                    relationCards, relationContainer, portfolioKid, textCardSize)
        }

        override fun newArray(size: Int): Array<SkaCardsModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkaCardsModel> = Creator()

        /**
         * Returns the fetch list first and the save list second. For each card, the BlogDocs from
         * splitPortfolio come before the card's SkaCards in the save list. The fetch list holds
         * only the SkaCards. A null card list gives two empty lists.
         */
        fun getAndSetCardsToSave(cards: List<SkaCardsModel>?, document: ParseObject): Pair<ArrayList<ParseObject>, ArrayList<ParseObject>> {
            val cardsToSave = ArrayList<ParseObject>()
            val cardsToFetch = ArrayList<ParseObject>()

            cards?.forEach {
                it.setParent(document)
                cardsToSave.addAll(it.saveObjects)
                cardsToSave.add(it.parent!!)
                cardsToFetch.add(it.parent!!)
            }

            return Pair(cardsToFetch, cardsToSave)
        }

        /**
         * The first test compares the ordered parent objectIds with cardsId, so deleted, reordered
         * or new cards all count, since a new card's id is null. For example, ids [a, null] differ
         * from [a]. A null list on either side is treated as empty.
         */
        fun cardsHaveChanges(cards: List<SkaCardsModel>?, cardsId: List<String>?): Boolean {
            // Check if any card is deleted or changed position and if any new card is inserted or already created cards are changed
            return cards?.map { it.parent?.objectId } ?: ArrayList<String>() != cardsId ?: ArrayList<String>()
                    || cards?.any {
                        it.hasChanges()
                    } == true
        }
    }

}
