package com.talrolia.genjiao.http.platform

/**
 * A category tile: built locally with a mipmap icon (resImage), or parsed from the category lists,
 * where image is the server icon ("" shows the local one).
 */
class ClassfyEntity {
    var name: String = ""
    var image: String = ""
    /**
     * Stays 0 unless set, and 0 is never a valid resource id.
     */
    var resImage: Int = 0
    var type: Int = 0
}
