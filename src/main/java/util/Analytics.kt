package util

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf

import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Stack

/** Helper util class for logging events to firebase*/
object Analytics{
    /** firebase analytics instance, null until [init] is called*/
    private var analytics: FirebaseAnalytics? = null

    /**called to initialize the logger*/
    fun init(context: Context) = apply {
        // Returns Analytics so calls can be chained. Until this runs, every log call is silently
        // dropped.
        analytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * used to log screen events
     * @param activity the activity screen where the event happened, ex MainActivity
     * @param screenName the name of the screen where the event happened, ex profile fragment*/
    fun logCurrentScreen(activity: Activity, screenName: String){
        val bundle = bundleOf(
            FirebaseAnalytics.Param.SCREEN_NAME to screenName,
            FirebaseAnalytics.Param.SCREEN_CLASS to activity::class.java.simpleName
        )
        analytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**Used to log fragment screen events
     * @param activity the activity screen where the event happened, ex MainActivity
     * @param screenStack stack containing fragments, where latest will be on top
     * @param screenClassOverride can be used to override the screen class,
     * used if navhostfragment contains several fragments and it is usually the
     * activity name, ex. FirstPageActivity, with fragment names prepended*/
    @JvmOverloads
    fun logCurrentScreen(activity: Activity, screenStack: Stack<String>?, screenClassOverride: String? = null){
        // A null or empty stack is logged as "NullFragment". peek reads the top entry without
        // removing it.
        val name = if (screenStack.isNullOrEmpty()) "NullFragment" else {
            // Fragment.toString() puts the class name before "{", so "ProfileFragment{1a2b}" is
            // logged as "ProfileFragment".
            screenStack.peek().substringBefore("{")
        }

        val bundle = bundleOf(
            FirebaseAnalytics.Param.SCREEN_NAME to name,
            FirebaseAnalytics.Param.SCREEN_CLASS to (screenClassOverride ?: activity::class.java.simpleName))


        analytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
}
