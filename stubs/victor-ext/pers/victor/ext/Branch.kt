// Stand-in for pers.victor.ext (VictorChow kotlin-android-lib), written for this app:
// `cond.yes { } otherwise { }` and `yes(cond) { } otherWise { }` branches that give back the value of
// the branch that ran.
package pers.victor.ext

/** What a `yes` left behind: whether its block ran and, if it did, the block's value. */
open class Branch<T> internal constructor(internal val ran: Boolean, internal val value: Any?) {
    @Suppress("UNCHECKED_CAST")
    internal fun orElse(block: () -> T): T = if (ran) value as T else block()
}

/** What `yes(cond) { }` returns; its member `otherwise` also serves files that do not import it. */
class YesBranch<T> internal constructor(ran: Boolean, value: Any?) : Branch<T>(ran, value) {
    infix fun otherwise(block: () -> T): T = orElse(block)
}

infix fun <T> Boolean.yes(block: () -> T): Branch<T> =
    if (this) Branch(true, block()) else Branch(false, null)

@JvmName("yesIf")
fun <T> yes(cond: Boolean, block: () -> T): YesBranch<T> =
    if (cond) YesBranch(true, block()) else YesBranch(false, null)

infix fun <T> Branch<T>.otherwise(block: () -> T): T = orElse(block)

infix fun <T> Branch<T>.otherWise(block: () -> T): T = orElse(block)
