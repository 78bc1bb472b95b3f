package repositories

import android.content.Context
import android.net.Uri
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import document.models.DocumentCategory
import document.models.DocumentContainer
import document.models.DocumentDepFolder
import document.models.DocumentFolder
import document.models.DocumentFolderParse
import document.models.DocumentKidFolder
import document.models.DocumentKidSubFolder
import document.models.DocumentParse
import document.models.DocumentType
import document.models.DocumentType.CHILD
import document.models.DocumentType.PRIVATE
import document.models.DocumentType.SCHOOL
import document.models.DocumentType.STAFF
import document.util.DocumentInFolderItem
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.withContext
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.User
import model.UserRole
import push.PDestType
import timber.log.Timber
import util.ParseFileDownloadStatus
import util.ParseResponse
import util.callCloudFunction
import util.delete
import util.downloadFile
import util.fetchAsNeeded
import util.findAll
import util.findOne
import util.onSuccess
import util.saveAndRevertOnFail
import util.saveWithResponse
import repositories.createFolder as createFolderInBackground
import repositories.createMassKidFolder as createMassKidFolderInBackground
import repositories.requestSignature as requestSignatureOnSuccess
import repositories.updateFileSharing as updateFileSharingOnSuccess
import repositories.uploadDocument as uploadDocumentInBackground

class DocumentRepository {
	
	suspend fun loadDocuments(
		userRole: UserRole,
		hiddenDocumentTypes: List<DocumentType>? = null,
		updatedAfter: Date? = null
	): ParseResponse<List<DocumentParse>> {
		
		getUserRoleQuery(userRole, DocumentParse::class.java).also { query ->
			updatedAfter?.let { query.whereGreaterThanOrEqualTo("updatedAt", updatedAfter) }
			// A null or empty list adds no exclusion, so every visibility type stays eligible.
			hiddenDocumentTypes?.takeIf { it.isNotEmpty() }
				?.let { hiddenDocs ->
					query.whereNotContainedIn("visibility_type", hiddenDocs.map { it.value })
				}
			// These pointers are included so shared users and owner come back fetched with each
			// document.
			query.include("user_shared_with")
			query.include("owner")
		}.also { query ->
			return query.findAll()
		}
	}
	
	suspend fun loadDocument(id: String): ParseResponse<DocumentParse> {
		return ParseQuery(DocumentParse::class.java).whereEqualTo("objectId", id)
			.include("user_shared_with")
			.include("owner")
			.findOne()
	}
	
	
	suspend fun loadDocumentFolders(
		userRole: UserRole,
		hiddenDocumentTypes: List<DocumentType>? = null,
		updatedAfter: Date? = null
	): ParseResponse<List<DocumentFolderParse>> {
		
		getUserRoleQuery(userRole, DocumentFolderParse::class.java).also { query ->
			updatedAfter?.let { query.whereGreaterThanOrEqualTo("updatedAt", updatedAfter) }
			hiddenDocumentTypes?.takeIf { it.isNotEmpty() }
				?.let { hiddenDocs ->
					query.whereNotContainedIn("visibility_type", hiddenDocs.map { it.value })
				}
		}.also { query ->
			return query.findAll()
		}
	}
	
	/**
	 * Builds the role-based visibility query. Staff see School, Child and Staff types, and other
	 * roles go through getParentQuery. Items shared with or owned by the user are added for both.
	 */
	private suspend fun <T : ParseObject> getUserRoleQuery(userRole: UserRole, type: Class<T>): ParseQuery<T> {
		var parentQuery: ParseQuery<T> = if (userRole.isStaff) {
			// Staff sees all School, Kid and Staff documents in this school
			ParseQuery(type).whereContainedIn(
				"visibility_type", listOf(
					DocumentType.SCHOOL.value,
					DocumentType.CHILD.value,
					DocumentType.STAFF.value
				)
			)
		} else {
			getParentQuery(userRole, type)
		}
		
		// The three branches are OR-ed, and the school constraints below are added to the combined
		// query, so owned and shared items are still limited to this school.
		val query = ParseQuery.or(
			listOf(
				// All my kid has access to
				parentQuery,
				// Everything shared with this user
				ParseQuery(type).whereContainsAll("user_shared_with", listOf(userRole.user)),
				// Every File this user owns
				ParseQuery(type).whereEqualTo("owner", userRole.user)
			)
		)
		
		query.whereEqualTo("school", userRole.school)
		query.whereEqualTo("school_pointer", userRole.schoolPointer)
		// Results beyond 10000 are not returned.
		query.setLimit(10000)
		
		return query
	}
	
	/**
	 * Parents see Child documents of their own kid that are not staff-only, plus School documents
	 * allowed by the branches below.
	 */
	private suspend fun <T : ParseObject> getParentQuery(userRole: UserRole, type: Class<T>): ParseQuery<T> {
		val parentQueryList: MutableList<ParseQuery<T>> = mutableListOf(
			// Child documents in this kid's folder which are not staff only
			ParseQuery(type).whereEqualTo("visibility_type", DocumentType.CHILD.value)
				.whereEqualTo("in_kid_folder", userRole.kid).whereNotEqualTo("only_staff", true)
		)
		
		// The first matching branch wins. An upload parent gets every School document, whatever
		// department the kid is in. The Child entry above is always present.
		when {
			// This means that this user has access to all school Docs
			userRole.isUploadDocumentParent() -> {
				// All School Documents
				parentQueryList.add(ParseQuery(type).whereEqualTo("visibility_type", DocumentType.SCHOOL.value))
			}
			
			// If the kid doesnt belong to a department
			// This returns, School Docs which are not in a Department Sub Folder
			userRole.kidSubClass.departmentPointer == null -> {
				parentQueryList.add(
					ParseQuery(type).whereEqualTo("visibility_type", DocumentType.SCHOOL.value)
						.whereDoesNotExist("in_dep_folder")
				)
			}
			
			// And this returns department documents which are in this departments and exclude other department Folders
			else -> {
				// School Documents which are not in Department folders
				parentQueryList.add(
					ParseQuery(type).whereEqualTo("visibility_type", DocumentType.SCHOOL.value)
						.whereDoesNotExist("in_dep_folder")
				)
				// School Documents which are in this users Department folder
				parentQueryList.add(
					ParseQuery(type).whereEqualTo("visibility_type", DocumentType.SCHOOL.value)
						.whereEqualTo("in_dep_folder", userRole.kidSubClass.fetchAsNeeded().departmentPointer)
				)
			}
		}
		return ParseQuery.or(parentQueryList)
	}
	
	
	suspend fun moveDocumentItem(
		userRole: UserRole,
		itemToMove: DocumentInFolderItem,
		toType: DocumentType,
		toParseFolder: ParseObject?,
		toDefaultKidFolder: String?
	): ParseException? {
		
		// Items that are not ParseObjects are skipped: nothing is saved and null (no error) is
		// returned.
		val parseItem = (itemToMove as? ParseObject) ?: return null
		
		// Set the right pointers for the new destination folder
		when (toParseFolder) {
			// File in a folder
			is DocumentFolderParse -> {
				// The item inherits the target folder's department and kid pointers, so the
				// visibility filters treat it like the folder.
				itemToMove.inFolder = toParseFolder
				itemToMove.inDepFolder = toParseFolder.inDepFolder
				itemToMove.inKidFolder = toParseFolder.inKidFolder
			}
			// File in KidSubClass
			is KidSubClassKotlin -> {
				itemToMove.inKidFolder = toParseFolder
				itemToMove.inFolder = null
				itemToMove.inDepFolder = null
				itemToMove.inDefaultKidSubFolder = toDefaultKidFolder
			}
			// File in DepartmentSubClass
			is DepartmentSubClass -> {
				itemToMove.inDepFolder = toParseFolder
				itemToMove.inFolder = null
				itemToMove.inKidFolder = null
			}
			
			// Default folder of new type
			else -> {
				itemToMove.inFolder = null
				itemToMove.inKidFolder = null
				itemToMove.inDepFolder = null
			}
		}
		
		// Update the new type
		itemToMove.type = toType
		
		// And set all the fields to support the new destination type
		(parseItem as? DocumentParse)?.let {
			// No push for a moved document
			parseItem.sendPush(false)
			
			// Share with the user which moved the file unless it is moved to private
			if (toType != DocumentType.PRIVATE) parseItem.userSharedWith = listOf(userRole.user)
			
			// Set Owner when there is no real owner
			if (!parseItem.hasRealOwner) parseItem.owner = userRole.user
		}
		
		// Returns the save error, or null when the save succeeded.
		return parseItem.saveAndRevertOnFail()
	}
	
	suspend fun copyDocument(
		userRole: UserRole,
		origin: DocumentParse,
		newName: String? = null,
		folder: DocumentContainer? = null,
		sendPush: Boolean? = false
	): ParseResponse<DocumentParse> {
		
		val newTmpDocument = ParseObject.create(DocumentParse::class.java)
		
		// Only the final emission of the download flow counts. If that emission is still a
		// Progress, the copy is abandoned with NoData.
		origin.file.downloadFile().last().let {
			when (it) {
				is ParseFileDownloadStatus.Failure -> {
					// A failure that carries no error is reported as NoData, not as Failure.
					return it.error?.let { error -> ParseResponse.Failure(error) } ?: ParseResponse.NoData
				}
				
				is ParseFileDownloadStatus.Progress -> {
					return ParseResponse.NoData
				}
				
				is ParseFileDownloadStatus.Success -> {
					// The copy gets a new ParseFile built from the downloaded data, not
					// origin.file.
					newTmpDocument.file = ParseFile(it.file)
				}
			}
		}
		
		newTmpDocument.name = newName ?: origin.name
		newTmpDocument.uuid = origin.uuid
		// The target folder's type wins. Without a folder, the copy keeps the origin's type.
		newTmpDocument.type = folder?.type ?: origin.type
		newTmpDocument.requireSign = origin.requireSign
		newTmpDocument.schoolName = origin.schoolName
		newTmpDocument.school = origin.school
		newTmpDocument.onlyStaff = origin.onlyStaff
		newTmpDocument.owner = userRole.user
		newTmpDocument.noticeUserId(userRole)
		
		// Copies into a private target never push. A null sendPush means no push.
		if (folder?.type == PRIVATE) newTmpDocument.sendPush(false)
		else newTmpDocument.sendPush(sendPush ?: false)
		
		newTmpDocument.destType = when (folder?.type) {
			// Don't set pushTypes for Private Doc
			PRIVATE -> null
			
			// Otherwise keep the push destination of the origin
			else -> origin.destType
		}
		
		// Folder pointers are only set when the target is not a Category
		if (folder !is DocumentCategory) {
			when (folder) {
				is DocumentDepFolder -> {
					newTmpDocument.inDepFolder = folder.origin
				}
				
				is DocumentKidFolder -> {
					newTmpDocument.inKidFolder = folder.origin
				}
				
				is DocumentKidSubFolder -> {
					newTmpDocument.inKidFolder = folder.origin
					newTmpDocument.inDefaultKidSubFolder = folder.objectId
				}
				
				is DocumentFolder -> {
					// The copy takes the folder's kid and department pointers, so the filters in
					// getParentQuery see it the same way as the folder.
					newTmpDocument.inFolder = folder.origin
					newTmpDocument.inKidFolder = folder.origin.inKidFolder
					newTmpDocument.inDepFolder = folder.origin.inDepFolder
				}
				
				else -> {
					newTmpDocument.inFolder = origin.inFolder
					newTmpDocument.inKidFolder = origin.inKidFolder
					newTmpDocument.inDepFolder = origin.inDepFolder
				}
			}
		}
		
		newTmpDocument.mimeType = origin.mimeType
		
		return newTmpDocument.saveWithResponse()
	}
	
	suspend fun deleteItems(files: List<DocumentParse> = listOf(), folders: List<DocumentFolderParse> = listOf()): ParseException? {
		// Folders and files are deleted in a single call, with the folders first in the list.
		return (folders + files).delete()
	}
	
	suspend fun updateFileSharing(
		userRole: UserRole,
		documentParse: DocumentParse,
		sharedUsers: Map<User, Boolean>,
		sendPush: Boolean?
	): ParseResponse<DocumentParse> {
		// Add and remove users from "user_shared_with"
		documentParse.userSharedWith.toMutableList().also { sharedWith ->
			// A document shared with a single user and without owner gets that user as owner
			if (sharedWith.size == 1 && documentParse.owner == null) documentParse.owner = sharedWith.singleOrNull()
			
			sharedUsers.filter { userToIsSharing ->
				userToIsSharing.value
			}.also {
				// Users marked true are appended to the current list. Users marked false are
				// removed below.
				if (it.isNotEmpty()) sharedWith.addAll(it.keys)
			}
			
			sharedUsers.filter { userToIsSharing ->
				!userToIsSharing.value
			}.also {
				if (it.isNotEmpty()) {
					sharedWith.removeAll(it.keys)
					// If the owner was the removed user, the document has no owner anymore
					if (it.keys.any { user -> user == documentParse.owner }) {
						documentParse.owner = null
					}
				}
			}
			
			// Still without owner and shared with a single user: that user becomes the owner
			if (sharedWith.size == 1 && documentParse.owner == null) documentParse.owner = sharedWith.singleOrNull()
			
			// Update file with new sharing arrays
			documentParse.userSharedWith = sharedWith
		}
		
		// Save the document, then handle the added users
		return documentParse.saveWithResponse().onSuccess {
			// This runs only after a successful save. It gets every user marked true, including
			// users who already had access.
			updateFileSharingOnSuccess(
				mapChanges = sharedUsers.filter { userToIsSharing ->
					userToIsSharing.value
				},
				documentParse = documentParse,
				userRole = userRole,
				sendPush = sendPush
			)
		}
	}
	
	
	/*
	Uploads the document from the given Uri on the IO dispatcher
	and saves it in the given container with the users which should have access
	 */
	suspend fun uploadDocument(
		context: Context,
		userRole: UserRole,
		file: Uri,
		name: String,
		mimeType: String,
		requireSigning: Boolean,
		shareWithParent: Boolean?,
		type: DocumentType?,
		inContainer: ParseObject?,
		inDefaultKidFolder: String? = null,
		sendPush: Boolean?
	): ParseResponse<DocumentParse> {
		// The upload runs on the IO dispatcher, so callers may invoke this from the main thread.
		return withContext(Dispatchers.IO) {
			return@withContext uploadDocumentInBackground(
				name = name,
				mimeType = mimeType,
				userRole = userRole,
				type = type,
				requireSigning = requireSigning,
				shareWithParent = shareWithParent,
				sendPush = sendPush,
				inContainer = inContainer,
				inDefaultKidFolder = inDefaultKidFolder,
				context = context,
				file = file,
			)
		}
	}
	
	suspend fun createFolder(
		userRole: UserRole,
		name: String,
		type: DocumentType?,
		inContainer: ParseObject?,
		shareWithParent: Boolean?
	): ParseResponse<DocumentFolderParse> {
		return withContext(Dispatchers.IO) {
			return@withContext createFolderInBackground(
				name = name,
				userRole = userRole,
				shareWithParent = shareWithParent,
				inContainer = inContainer,
				type = type
			)
		}
	}
	
	
	suspend fun createMassKidFolder(
		userRole: UserRole,
		name: String,
		forKids: List<KidSubClassKotlin>,
		onlyStaff: Boolean,
	): ParseResponse<List<DocumentFolderParse>> {
		return withContext(Dispatchers.IO) {
			return@withContext createMassKidFolderInBackground(
				forKids = forKids,
				userRole = userRole,
				name = name,
				onlyStaff = onlyStaff
			)
		}
	}
	
	
	suspend fun renameFile(file: DocumentParse, newName: String, userRole: UserRole): ParseResponse<DocumentParse> {
		file.name = newName
		if (!file.hasRealOwner) file.owner = userRole.user
		file.sendPush(false)
		
		// The when is exhaustive over DocumentType, so a new type needs its own branch here.
		// Example: a Child document changed by staff and not staff-only notifies PARENT. The same
		// change by a parent notifies TEACHER.
		file.destType = when (file.type) {
			// Don't set pushTypes for Private Doc
			PRIVATE -> null
			STAFF -> PDestType.TEACHER
			SCHOOL -> PDestType.PARENT
			// Parents only when staff changes a child Doc which is not staff only, otherwise teachers
			CHILD -> if (userRole.isStaff && !file.onlyStaff) PDestType.PARENT else PDestType.TEACHER
		}
		
		// The save error becomes a Failure. Otherwise the renamed file is returned as Success.
		return file.saveAndRevertOnFail()?.let {
			ParseResponse.Failure(it)
		} ?: ParseResponse.Success(file)
	}
	
	suspend fun renameFolder(folder: DocumentFolderParse, newName: String, userRole: UserRole): ParseResponse<DocumentFolderParse> {
		folder.name = newName
		if (!folder.hasRealOwner) folder.owner = userRole.user
		return folder.saveAndRevertOnFail()?.let {
			ParseResponse.Failure(it)
		} ?: ParseResponse.Success(folder)
	}
	
	suspend fun requestSignature(parse: DocumentParse, request: Boolean, userRole: UserRole, sendPush: Boolean?): ParseResponse<DocumentParse> {
		parse.requireSign = request
		parse.sendPush(sendPush ?: false)
		
		// An owner is assigned only when a signature is requested, not when the request is
		// withdrawn.
		if (request && !parse.hasRealOwner) parse.owner = userRole.user
		
		parse.destType = when (parse.type) {
			// Don't set pushTypes for Private Doc
			PRIVATE -> null
			STAFF -> PDestType.TEACHER
			SCHOOL -> PDestType.PARENT
			// Parents only when staff changes a child Doc which is not staff only, otherwise teachers
			CHILD -> if (userRole.isStaff && !parse.onlyStaff) PDestType.PARENT else PDestType.TEACHER
		}
		
		return parse.saveWithResponse().onSuccess {
			requestSignatureOnSuccess(
				request = request,
				document = parse,
				userRole = userRole
			)
		}
	}
	
	suspend fun changeChildDocumentVisibility(userRole: UserRole, parse: DocumentParse, onlyStaff: Boolean): ParseResponse<DocumentParse> {
		parse.onlyStaff = onlyStaff
		parse.sendPush(false)
		
		if (!parse.hasRealOwner) parse.owner = userRole.user
		
		// A staff-only document is hidden from parents, so it has no push destination. Otherwise
		// parents are the destination.
		parse.destType = when (onlyStaff) {
			true -> null
			false -> PDestType.PARENT
		}
		
		return parse.saveWithResponse()
	}
	
	suspend fun deleteFilesInArchivedDefaultFolder(schoolId: String, schoolName: String, folderId: String): ParseResponse<Unit> {
		// Only the key used in the filter is selected. The objects are fetched just so they can be
		// deleted. At most 10000 files are removed per call.
		ParseQuery(DocumentParse::class.java).whereEqualTo("school", schoolName)
			.whereEqualTo("school_pointer", ParseObject.createWithoutData(SchoolSubClass::class.java, schoolId))
			.whereEqualTo("in_default_kid_folder", folderId)
			.setLimit(10000)
			.selectKeys(listOf("in_default_kid_folder"))
			.findAll()
			.also {
				when (it) {
					is ParseResponse.Success -> it.result.delete()?.let { exception ->
						return ParseResponse.Failure(exception)
					} ?: return ParseResponse.Success(Unit)
					
					is ParseResponse.Failure -> return ParseResponse.Failure(it.exception)
					// No results means nothing to delete, which counts as success.
					ParseResponse.NoData -> return ParseResponse.Success(Unit)
				}
			}
	}
	
	
	
	
	
	/**
	 * Triggers a push to all users when a document is shared with them
	 */
	internal suspend fun setPushForDocumentShare(
		file: DocumentParse,
		users: List<User>?,
		userRole: UserRole,
		sendPush: Boolean
	) {
		// A null or empty user list makes no cloud call.
		if (users.isNullOrEmpty()) return
		
		val pushParameters: HashMap<String, Any?> = HashMap()
		
		pushParameters["docId"] = file.objectId
		pushParameters["school"] = userRole.schoolSubClass.name
		pushParameters["schoolId"] = userRole.schoolSubClass.objectId
		pushParameters["requireSign"] = file.requireSign
		pushParameters["currentUser"] = userRole.user.objectId
		pushParameters["name"] = file.name
		
		val shared = ArrayList<String?>()
		for (user in users) {
			shared.add(user.objectId)
		}
		pushParameters["shared"] = shared
		pushParameters["sendPush"] = sendPush
		
		// Cloud function errors are only logged. The caller is never told the push failed.
		callCloudFunction<String>("documentsPushAndNotisWhenShareChange", pushParameters).second?.let { Timber.e(it) }
	}
	
	/**
	 * Triggers a push when a document requires a signature
	 */
	internal suspend fun setPushForDocumentRequireSign(file: DocumentParse, userRole: UserRole, sendPush: Boolean = true) {
		val pushParameters: HashMap<String, Any?> = HashMap()
		pushParameters["docId"] = file.objectId
		pushParameters["school"] = userRole.schoolSubClass.name
		pushParameters["schoolId"] = userRole.schoolSubClass.objectId
		pushParameters["currentUser"] = userRole.user.objectId
		pushParameters["name"] = file.name
		pushParameters["sendPush"] = sendPush
		
		callCloudFunction<String>("documentsPushAndNotisWhenRequireSign", pushParameters).second?.let { Timber.e(it) }
	}
	
	
	/**
	 * Keys for document reminder pushes.
	 */
	companion object PUSH {
		const val DOCUMENT_REMINDER_FROM = "document_reminder"
		const val DOCUMENT_REMINDER_TITLE_UNREAD = "DOCUMENT_REMINDER_TITLE_UNREAD"
		const val DOCUMENT_REMINDER_TITLE_UNSIGNED = "DOCUMENT_REMINDER_TITLE_UNSIGNED"
	}
}
