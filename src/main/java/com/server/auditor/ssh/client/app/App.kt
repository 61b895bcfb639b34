package com.server.auditor.ssh.client.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The application: keeps the activity in the foreground, which prompts such as the biometric one are shown on.
 */
open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                if (currentActivity === activity) currentActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        /** The resumed activity, or null when none is in the foreground. */
        var currentActivity: Activity? = null
            private set
    }
}
