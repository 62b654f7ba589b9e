package com.talrolia.genjiao

import android.app.Application
import com.talrolia.common.Common
import com.talrolia.genjiao.http.account.MemberInfoEntity
import com.talrolia.genjiao.http.pet.PetListEntity
import com.talrolia.genjiao.http.pet.TypeEntity

/**
 * The application: sets up the common library and holds what the screens share while the app runs
 * (the signed-in member, the member's pets and the pet types by kind).
 */
class App : Application() {
    var member: MemberInfoEntity? = null
    val pets = ArrayList<PetListEntity>()
    val catTypes = ArrayList<TypeEntity>()
    val dogTypes = ArrayList<TypeEntity>()
    val petTypes = ArrayList<TypeEntity>()
    val allTypes = ArrayList<TypeEntity>()

    override fun onCreate() {
        super.onCreate()
        Common.with(this)
    }
}
