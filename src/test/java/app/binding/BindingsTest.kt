/*
 * Checks the hand-written view bindings against their layouts under Robolectric. Every field of
 * four bindings must be non-null after inflation, and bind must name a missing view in its error.
 */
package app.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.server.auditor.ssh.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun eachBindingInflatesItsLayoutWithEveryViewBound() {
        val parent = FrameLayout(context)
        val item = NewHostsRecyclerItemBinding.inflate(inflater, null, false)
        val share = ShareCredentialsInfoBinding.inflate(inflater, parent, true)
        // For this layout the root view itself is the bound container.
        assertSame(item.root, item.container)
        // Inflating with attach set to true places the root under the given parent.
        assertSame(parent, share.root.parent)
        val bindings = listOf(DebugPanelFragmentBinding.inflate(inflater, null, false),
            ManyGroupsSharedMembersBinding.inflate(inflater, null, false), item, share)
        // Reflection reads every declared field, private ones included, and the assertion message
        // names the binding class and the field that came back null.
        for (binding in bindings) for (field in binding.javaClass.declaredFields) {
            field.isAccessible = true
            assertNotNull("${binding.javaClass.simpleName}.${field.name}", field.get(binding))
        }
    }

    @Test
    fun bindOfARootMissingAViewNamesIt() {
        val root = NewHostsRecyclerItemBinding.inflate(inflater, null, false).root
        // Removing header_text makes bind fail with a NullPointerException whose message carries
        // the full resource name of the id.
        root.removeView(root.findViewById(R.id.header_text))
        val error = assertThrows(NullPointerException::class.java) { NewHostsRecyclerItemBinding.bind(root) }
        assertEquals("Missing required view with ID: com.server.auditor.ssh.client:id/header_text", error.message)
    }
}
