// Stand-in backend: what the list endpoints share: typed reads of a stored row, paging by the request's
// page/amount, picking the fields an entity class declares, and the distance from the caller's location.
package stubserver

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/** The time now as the store keeps it (yyyy-MM-dd HH:mm:ss). */
fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

/** The pieces of a comma-joined field, empty pieces dropped. */
fun Call.list(name: String): List<String> = str(name).split(",").filter { it.isNotEmpty() }

fun Row.str(key: String): String = this[key]?.toString() ?: ""
fun Row.num(key: String): Double = (this[key] as? Number)?.toDouble() ?: str(key).toDoubleOrNull() ?: 0.0
fun Row.int(key: String): Int = num(key).toInt()
fun Row.ints(key: String): List<Int> = (this[key] as? List<*>).orEmpty().mapNotNull { (it as? Number)?.toInt() }

/** The row as an entity class shows it: just these fields; "to=from" names a field the entity calls otherwise. */
fun Row.pick(vararg keys: String): Row = keys.map { it.split("=") }.filter { it.last() in this }
    .associate { it.first() to this[it.last()] }.toMutableMap()

/** The request's page of the list (page counts from 1, amount rows each); the whole list when no amount is sent. */
fun <T> List<T>.paged(c: Call): List<T> {
    val amount = c.int("amount")
    return if (amount <= 0) this else drop((maxOf(c.int("page"), 1) - 1) * amount).take(amount)
}

/** Kilometres (one decimal) from the caller's latitude/longitude to the row's; null when either is unknown. */
fun Call.distanceTo(row: Row): Double? {
    val rad = Math.PI / 180
    val lat1 = str("latitude").toDoubleOrNull() ?: return null
    val lon1 = str("longitude").toDoubleOrNull() ?: return null
    val lat2 = row.str("latitude").toDoubleOrNull() ?: return null
    val lon2 = row.str("longitude").toDoubleOrNull() ?: return null
    val h = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lon2 - lon1) * rad / 2).pow(2)
    return (2 * 6371 * asin(sqrt(h)) * 10).roundToInt() / 10.0
}

fun StubServer.goods(id: String) = table("goods").firstOrNull { it.str("productid") == id }
fun StubServer.store(id: String) = table("stores").firstOrNull { it.str("id") == id }

/** The category grid of one tab ("shop" or "local") as ClassfyEntity. */
fun StubServer.categories(area: String) =
    table("categories").filter { it.str("area") == area }.map { it.pick("name", "image", "type") }
