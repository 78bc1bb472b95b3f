/*
 * Runs once per process, before any other component, and sets up the shared libraries in a fixed
 * order. Timber is planted first so the later steps can log. Every ParseObject subclass is
 * registered, then Parse is initialized with the application id and server URL from string
 * resources and with the local datastore on. Analytics, translation, Fresco and the push channel
 * follow. workManagerConfiguration supplies the WorkManager settings through
 * Configuration.Provider.
 */
package se.weltalor.android.tyra

import android.app.Application
import androidx.work.Configuration
import com.facebook.drawee.backends.pipeline.Fresco
import com.parse.Parse
import com.parse.ParseObject
import push.PushHelper
import timber.log.Timber
import translation.Translation
import util.Analytics
import absence.utils.AbsenceLog
import admin.admin.invoice.Invoice
import admin.admin.ss12k.Ss12kOrganisation
import admin.admin.ss12k.Ss12kOrganisationContext
import admin.admin.ss12k.ss12k_models.Ss12kGroup
import admin.admin.ss12k.ss12k_models.Ss12kPerson
import admin.admin.ss12k.ss12k_models.Ss12kPlacement
import document.models.DocumentFolderParse
import document.models.DocumentParse
import model.ActionState
import model.AlternativeContact
import model.ApiVersion
import model.BlogComment
import model.BlogDoc
import model.BlogReflection
import model.ChangeLog
import model.Curriculum
import model.DepartmentSubClass
import model.DocTagSubClass
import model.EventSubClass
import model.FileJob
import model.FileParseClass
import model.IdpSubClass
import model.ItArticle
import model.ItInvoice
import model.ItRecipient
import model.ItSchoolInfo
import model.KidSubClassKotlin
import model.KidsExtra
import model.LocationParseClass
import model.LostAndFoundSubClass
import model.Manual
import model.Media
import model.Notes
import model.NotesComment
import model.NotesReadState
import model.ObservationCommentParseObject
import model.ObservationParseObject
import model.Schedule
import model.SchoolSettings
import model.SchoolSubClass
import model.SkaCards
import model.SkaFile
import model.SkaOperationsPlanning
import model.SkaProjectPlanning
import model.SkaReflections
import model.StaffLog
import model.TagParseClass
import model.TyraFeed
import model.User
import model.UserExtra
import model.UserNin
import model.UserRole
import model.UserRoleSetting

/**
 * Starts what every screen, worker and push receiver reads: the Parse SDK with its subclasses and
 * local datastore, logging, analytics, translation, image loading and the push channel; WorkManager
 * starts on demand with this configuration.
 * The backend is the one that res/values/backend.xml names.
 */
class TyraApplication : Application(), Configuration.Provider {

    /**
     * Builder defaults: no custom worker factory, executor or logging level.
     */
    override val workManagerConfiguration: Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Planted without a build check, so debug logs are emitted in every build type. Timber
        // drops calls made before any tree is planted.
        Timber.plant(Timber.DebugTree())

        // Subclasses are registered before Parse.initialize, so every query and the current user
        // come back as the app's own classes.
        ParseObject.registerSubclass(User::class.java)
        // Order within the list does not matter. A ParseObject subclass left out of it comes back
        // from queries as a plain ParseObject, and casts to it fail.
        listOf(
            AbsenceLog::class.java,
            ActionState::class.java,
            AlternativeContact::class.java,
            ApiVersion::class.java,
            BlogComment::class.java,
            BlogDoc::class.java,
            BlogReflection::class.java,
            ChangeLog::class.java,
            Curriculum::class.java,
            DepartmentSubClass::class.java,
            DocTagSubClass::class.java,
            DocumentFolderParse::class.java,
            DocumentParse::class.java,
            EventSubClass::class.java,
            FileJob::class.java,
            FileParseClass::class.java,
            IdpSubClass::class.java,
            Invoice::class.java,
            ItArticle::class.java,
            ItInvoice::class.java,
            ItRecipient::class.java,
            ItSchoolInfo::class.java,
            KidSubClassKotlin::class.java,
            KidsExtra::class.java,
            LocationParseClass::class.java,
            LostAndFoundSubClass::class.java,
            Manual::class.java,
            Media::class.java,
            Notes::class.java,
            NotesComment::class.java,
            NotesReadState::class.java,
            ObservationCommentParseObject::class.java,
            ObservationParseObject::class.java,
            Schedule::class.java,
            SchoolSettings::class.java,
            SchoolSubClass::class.java,
            SkaCards::class.java,
            SkaFile::class.java,
            SkaOperationsPlanning::class.java,
            SkaProjectPlanning::class.java,
            SkaReflections::class.java,
            Ss12kGroup::class.java,
            Ss12kOrganisation::class.java,
            Ss12kOrganisationContext::class.java,
            Ss12kPerson::class.java,
            Ss12kPlacement::class.java,
            StaffLog::class.java,
            TagParseClass::class.java,
            TyraFeed::class.java,
            UserExtra::class.java,
            UserNin::class.java,
            UserRole::class.java,
            UserRoleSetting::class.java,
        ).forEach { ParseObject.registerSubclass(it) }
        // The local datastore has to be enabled as part of initialization. Application.onCreate
        // runs once per process, which keeps this to a single call.
        Parse.initialize(
            Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build()
        )

        Analytics.init(this)
        Translation.init(this)
        // Fresco must be initialized before any Drawee view is inflated; doing it here covers
        // every screen.
        Fresco.initialize(this)
        // Creating the channel at process start means it exists before any push receiver posts to
        // it. Its visible name is the app name and its id is the literal string.
        PushHelper.createPushChannel("push_notification_channel", getString(R.string.app_name), this)
    }
}
