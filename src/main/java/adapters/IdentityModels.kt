package adapters

import java.io.Serializable

/** The rows of an identity list. */
sealed class IdentityModels : Serializable {

    /**
     * A saved identity (local [id]) that a host can be connected with: its user name, and its password and key (with
     * the key's saved passphrase) when it keeps them.
     */
    data class Identity(
        val username: String, val password: String?, val id: Long = 0, val privateKey: String? = null, val passphrase: String? = null,
    ) : IdentityModels()
}
