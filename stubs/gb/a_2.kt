// Stand-in for the premium helper's preference reader.
package gb

class a_2 {
    object a_3 {
        /** The String kept under the key, or the default. */
        fun a(preferences: Map<String, String>, key: String, default: String): String = preferences[key] ?: default
    }
}
