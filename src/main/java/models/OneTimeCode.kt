package models

/** A one-time code saved for a host, which answers one verification prompt of its server. */
data class OneTimeCode(val code: String)
