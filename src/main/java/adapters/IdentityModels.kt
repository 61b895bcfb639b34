package adapters

import java.io.Serializable

/** The rows of an identity list. */
sealed class IdentityModels : Serializable {

    /** A saved user name, with its password if one is kept, that a host can be connected with. */
    data class Identity(val username: String, val password: String?) : IdentityModels()
}
