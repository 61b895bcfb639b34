package app.team

import android.net.Uri
import com.google.gson.JsonArray
import com.server.auditor.ssh.client.app.AppServices
import java.io.IOException

/** The members of the account's team, as the cloud lists them. */
object TeamMembers {
    class Member(val name: String, val email: String, val avatarUri: Uri?, val id: Long, val isOnline: Boolean)

    /** Reads the members from the cloud; throws IOException when the cloud cannot be reached or refuses. */
    fun load(): List<Member> {
        val response = AppServices.network.send("GET", "team/members/")
        if (!response.isSuccessful) throw IOException("team/members/ failed: ${response.code}")
        return AppServices.gson.fromJson(response.body, JsonArray::class.java).map { it.asJsonObject }.map {
            Member(
                name = it.get("name").asString,
                email = it.get("email")?.asString.orEmpty(),
                avatarUri = it.get("avatar_url")?.takeUnless { url -> url.isJsonNull }?.let { url -> Uri.parse(url.asString) },
                id = it.get("id")?.asLong ?: 0L,
                isOnline = it.get("is_online")?.asBoolean == true
            )
        }
    }
}
