package com.talrolia.genjiao.http.platform

/**
 * Element type of a reply nothing in the app reads yet; it has no fields.
 */
class TopicCommentEntity
