// Replacement for the permission helper SDK under sdk.kotlin (not served): the permissions asked together.
package sdk.kotlin.core.core.bean

class Permissions private constructor(val names: Array<out String>) {
    companion object {
        fun of(vararg names: String) = Permissions(names)
    }
}
