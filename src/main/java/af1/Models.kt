package af1

import kotlinx.serialization.Serializable

@Serializable
class a_2

@Serializable
class c_2
