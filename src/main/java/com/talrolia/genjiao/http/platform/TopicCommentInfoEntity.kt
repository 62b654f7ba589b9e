/*
 * Declares no fields of its own and carries only what DataResult provides.
 */
package com.talrolia.genjiao.http.platform

import com.talrolia.common.http.DataResult

class TopicCommentInfoEntity : DataResult()
