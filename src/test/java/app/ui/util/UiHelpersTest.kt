/*
 * Checks small UI utilities: a string annotation read off enum constants, formatting and parsing
 * server dates, connectivity reported through a callback, a view model factory built from
 * initializers, and equality of account headers.
 */
package app.ui.util

import android.net.ConnectivityManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.annotations.StringValue
import app.viewmodel.ViewModelInitializers
import com.server.auditor.ssh.client.await
import com.server.auditor.ssh.client.models.RegularAccountHeader
import com.server.auditor.ssh.client.models.SubscriptionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {

    /**
     * Only NAME carries the annotation, so DATE covers the missing case.
     */
    enum class Sort { @StringValue("by_name") NAME, DATE }

    class First : ViewModel()
    class Second : ViewModel()

    @Test
    fun viewUtilsReadAnnotationsAndFormatServerDates() {
        assertEquals("by_name", Sort.NAME.getEnumValueAnnotation())
        /**
         * A constant without the annotation throws NullPointerException.
         */
        assertThrows(NullPointerException::class.java) { Sort.DATE.getEnumValueAnnotation() }
        assertEquals("1970-01-02T03:04:05", Date(97445000).formatServerDateTime())
        /**
         * The formatted string has no zone and no fraction, and parsing the same time with .123
         * and Z gives back exactly 97445000, so the milliseconds are dropped.
         */
        assertEquals(97445000, DateParser.parseDate("1970-01-02T03:04:05.123Z"))
    }

    @Test
    fun checkOnlineReportsTheActiveNetworkOnTheMainThread() {
        val results = mutableListOf<Boolean>()
        checkOnline { results += it }
        // Awaited rather than read at once, because the callback may arrive later.
        assertEquals(listOf(true), await { results.toList().takeIf { it.isNotEmpty() } })
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the next report is false.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        checkOnline { results += it }
        assertEquals(listOf(true, false), await { results.toList().takeIf { it.size == 2 } })
    }

    @Test
    fun builtFactoryCreatesOnlyTheViewModelsAddedBeforeBuild() {
        val initializers = ViewModelInitializers()
        initializers.addInitializer(First::class) { First() }
        // build takes the initializers added so far; Second comes afterwards, so the factory
        // rejects it with IllegalArgumentException.
        val factory = initializers.build()
        initializers.addInitializer(Second::class) { Second() }
        assertTrue(factory.create(First::class.java, CreationExtras.Empty) is First)
        assertThrows(IllegalArgumentException::class.java) { factory.create(Second::class.java, CreationExtras.Empty) }
    }

    @Test
    fun accountHeadersAreEqualForTheSameSubscription() {
        // Headers compare equal by their subscription.
        assertEquals(RegularAccountHeader(SubscriptionType.ProSubscription.INSTANCE), RegularAccountHeader(SubscriptionType.ProSubscription.INSTANCE))
        assertNotEquals(RegularAccountHeader(SubscriptionType.ProSubscription.INSTANCE), RegularAccountHeader(SubscriptionType.TeamSubscription.INSTANCE))
    }
}
