package com.talrolia.genjiao.http.business

/**
 * Type of a reply field nothing in the app reads yet; it has no fields.
 */
class KillProductEntity
