/*
 * Checks that ProTrialExtensionRequestInteractor reports every kind of cloud answer through its
 * listener, using a local CloudServer started for the test and stopped afterwards. The listener
 * appends one outcome string per call and, on success, also checks the new end date. The single
 * test moves the cloud through its states in order, so each request meets a different answer.
 */
package interactors

import app.ui.util.DateParser
import cloud.CloudServer
import com.server.auditor.ssh.client.preferences
import com.server.auditor.ssh.client.signIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import services.ProTrialExtensionService

@RunWith(RobolectricTestRunner::class)
class ProTrialExtensionRequestInteractorTest {

    private val cloud = CloudServer().start()
    private val outcomes = ArrayList<String>()
    private val interactor = ProTrialExtensionRequestInteractor(ProTrialExtensionService(), object : ProTrialExtensionRequestInteractor.ProTrialExtensionRequestListener {
        override fun onRequestProTrialExtensionSuccess(validUntil: String) {
            outcomes += "success"
            // Remaining days until valid_until: a new account ends after 14 days, plus 7 for the
            // extension, gives 21, less the moments that have passed; the lower bound allows about
            // 2.4 hours.
            val days = (DateParser.parse(validUntil)!!.time - System.currentTimeMillis()) / 86_400_000.0
            // A week after the trial's end, which is two weeks after the account was made.
            assertTrue(days in 20.9..21.0)
        }

        override fun onRequestProTrialExtensionNotAllowed() {
            outcomes += "not allowed"
        }

        override fun onRequestProTrialExtensionFailed(errorMessage: String) {
            outcomes += "failed: $errorMessage"
        }

        override fun onRequestProTrialExtensionNetworkError() {
            outcomes += "network error"
        }

        override fun onRequestProTrialExtensionUnknownError() {
            outcomes += "unknown error"
        }
    })

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun eachAnswerOfTheCloudHasItsOutcome() = runBlocking {
        preferences.edit().putString("api_base_url", cloud.url).commit()
        signIn("ann@example.com", "key-1")
        // The cloud does not know key-1 yet, so the request is unauthorised and ends as an unknown
        // error.
        interactor.requestExtension()
        cloud.addAccount("ann@example.com", "key-1")
        cloud.addUser("ann@example.com", null)
        // Now the key and account exist, but the account is not on the allowed list, so the answer
        // is 403.
        interactor.requestExtension()
        cloud.trialExtensionsAllowed += "ann@example.com"
        interactor.requestExtension()
        // A second extension is refused because the cloud has already recorded one.
        interactor.requestExtension()
        cloud.stop()
        // With the server stopped, the connection fails and the outcome is a network error.
        interactor.requestExtension()
        assertEquals(listOf("unknown error", "not allowed", "success", "not allowed", "network error"), outcomes)
    }
}
