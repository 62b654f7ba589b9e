/*
 * Holds two ProductLabel lists, labels and brands, each null until set.
 */
package com.welrarex.guns.rest.pet.business

import com.talrolia.common.http.DataResult

class SerachWords : DataResult(){
    var productLabels: List<ProductLabel> ?= null

    var productbrands: List<ProductLabel> ?= null
}
