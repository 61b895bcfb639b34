package com.server.auditor.ssh.client

import android.content.Context
import android.os.Looper
import android.util.Base64
import com.server.auditor.ssh.client.app.TermiusStorage
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Stores a secret value as the app's key-value storage keeps it. */
fun storeBytes(key: String, value: String) {
    RuntimeEnvironment.getApplication().getSharedPreferences("key_value", Context.MODE_PRIVATE).edit()
        .putString(key, Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP)).commit()
}

/** Signs an account in as the sign-in flow leaves it stored. */
fun signIn(username: String = "ann@example.com", key: String = "key-1") {
    storeBytes("6170695F757365726E616D65", username)
    storeBytes("api_key", key)
}

val preferences get() = TermiusStorage.getInstance().insensitiveKeyValueRepository

/** Runs the main looper until [value] gives a result, for at most five seconds. */
fun <T> await(value: () -> T?): T {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(10)
    }
    fail("timed out")
    throw IllegalStateException()
}
