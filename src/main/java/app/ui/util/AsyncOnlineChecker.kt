/*
 * Checks connectivity off the main thread and passes true or false to the callback on the main
 * thread.
 */
package app.ui.util

import android.content.Context
import android.net.ConnectivityManager
import com.server.auditor.ssh.client.app.TermiusApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun checkOnline(callback: (isOnline: Boolean) -> Unit) {
    val context = TermiusApplication.getAppContext()

    // A new scope is made on each call, so the work is tied to no lifecycle and nothing here can
    // cancel it.
    CoroutineScope(Dispatchers.IO).launch {
        val connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Deliver the result on the main thread
        withContext(Dispatchers.Main) {
            // When there is no active network info, the device counts as offline.
            callback(networkInfo != null && networkInfo.isConnected)
        }
    }
}
