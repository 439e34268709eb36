/*
 * Holds a header's code, sort and name; hashCode mixes the same fields equals compares.
 */
package app.ads2

data class HeaderItem(
    val code: String,
    @JvmField
    val sort: Int,
    @JvmField
    val name: String,
) {
    override fun hashCode(): Int = (code.hashCode() * 31 + name.hashCode()) * 31 + sort

    override fun toString(): String = "RozyHeader(code=$code, name=$name, sort=$sort)"
}
