/*
 * Shows a bottom-anchored, full-width list of the app's pets and reports the tapped pet's petid
 * through the callback before closing. The list is copied once from the activity's app in init, so
 * it holds the pets present at construction time. Cancel closes without calling back, and dismiss
 * only closes while the owner activity is alive.
 */
package com.talrolia.genjiao.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.personal.PetNamesAdapter
import com.talrolia.genjiao.http.pet.PetListEntity
import pers.victor.ext.click
import pers.victor.ext.inflate

/**
 * 选择宠物弹框
 */
class SelectedPetDialog (aty: Activity, callback: ((String) -> Unit)?) : AlertDialog(
    aty, R.style.MyDialog){
    private val view: View by lazy {
        inflate(R.layout.dialog_selected_pet)
    }
     /**
      * Backs the adapter, and item positions index into it to find the petid.
      */
     var datas = arrayListOf<PetListEntity>()
    lateinit var adapter: PetNamesAdapter
    init {
        setView(view)
        view.findViewById<TextView>(R.id.tvCancle).click {
            dismiss()
        }

        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)

        val attributes = window.attributes
        attributes.width= ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height= ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        ownerActivity = aty
        // The cast requires aty to be an SrtBaseActivity whose app is non-null; otherwise
        // construction throws.
        datas.addAll((aty as SrtBaseActivity).app!!.pets)
        val layoutManager = LinearLayoutManager(aty)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        view.findViewById<RecyclerView>(R.id.rvData).layoutManager = layoutManager

        adapter = PetNamesAdapter(aty, datas)
        // Calls back with the petid at the tapped position, then dismisses; the callback fires
        // even if dismiss does not close.
        adapter.setOnItemClickListener{
                adapter, view, position ->
                callback?.invoke(datas[position].petid)
                dismiss()

            }
        view.findViewById<RecyclerView>(R.id.rvData).adapter = adapter


    }

    override fun dismiss() {
        if (ownerActivity != null && !ownerActivity!!.isDestroyed) {
            super.dismiss()
        }
    }

}
