/*
 * Shows the user's coin balance, daily sign-in streak, two streak rewards and a task list, all
 * taken from one sign-info request. initData puts the seven-day strip in its day-zero state and
 * calls loadingData, whose success handler passes the parsed SignInfo to bindingDataToView.
 * bindingDataToView stores it in data, resets the strip, marks days up to daynum, and stores each
 * Reward in its button's tag. A tap on the sign row or on a selected reward button calls lingQu,
 * which posts a claim and calls loadingData again when the status is "ok". The datas list is
 * shared with the adapter, so refilling it and notifying refreshes the task list.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.Reward
import com.talrolia.genjiao.http.business.SignInfo
import com.talrolia.genjiao.http.business.SignInfoRequest
import com.talrolia.genjiao.http.business.SignInfoResult
import com.talrolia.genjiao.http.business.TaskInfo
import com.talrolia.genjiao.http.member.MemberSignRequest
import com.talrolia.genjiao.http.member.MemberSignResult
import com.talrolia.shop.adapter.TaskInfoAdapter

import kotlinx.android.synthetic.main.activity_my_petcoin.*

import pers.victor.ext.toast

class ActivityMyPetcoin : HeadBaseActivity(){

    /**
     * Last bound sign info. bindingDataToView turns a null result into an empty SignInfo, so the
     * sign-row click check finds a non-null value after a response has been bound.
     */
    var data : SignInfo? = SignInfo()
    var page = 1;
    lateinit var adapter: TaskInfoAdapter
    var viewFlag: Int = 1
    /**
     * Handed to TaskInfoAdapter by reference. bindingDataToView changes this same list in place,
     * so the adapter sees the new tasks without being replaced.
     */
    var datas = ArrayList<TaskInfo>()
    override fun initWidgets() {
        super.initWidgets()
        setTitle("我的宠币")
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        rvData.setLayoutManager(manager)
        // bindingDataToView calls notifyDataSetChanged on this adapter, so it must exist before
        // any sign-info response arrives.
        adapter = TaskInfoAdapter(this, datas)
        rvData.setAdapter(adapter)
    }

    override fun setListener() {
        super.setListener()
        click(llCoinInfo)
        click(ivRule)
        click(tvRule)
        click(llSing)
        click(tvLingqu1)
        click(tvLingqu2)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.getId()) {
            R.id.llCoinInfo -> {
                startActivity(Intent(this, ActivityPetcoinDetailed::class.java))
            }
            R.id.llSing -> {
                // Signing is attempted only when the last bound signstate is 0, the state labelled
                // as not yet signed. It posts type 1 with score 1.
                if(this.data != null ){
                    if(this.data!!.signstate == 0){
                        lingQu(1, 1)
                    }
                }
            }
            R.id.tvLingqu1 -> {
                // The selected state is the gate: bindingDataToView selects this button only for
                // reward flag 1. The button's tag holds that Reward, which supplies the coin
                // amount.
                if(tvLingqu1.isSelected()){
                    lingQu(1, (tvLingqu1.tag as Reward).coin)
                }
            }
            // The second reward is claimed with type 2 instead of 1.
            R.id.tvLingqu2 -> {
                if(tvLingqu2.isSelected()){
                    lingQu(2, (tvLingqu2.tag as Reward).coin)
                }
            }
            R.id.ivRule, R.id.tvRule -> {
                val intent = Intent(this, ActivityWebView::class.java)
                intent.putExtra("title", "宠币详情")
                // The fixed article id is substituted into the articleUrl format string before it
                // is passed to the web view.
                val url = String.format(ServiceUrl.articleUrl, "10012")
                intent.putExtra("url", url)
                startActivity(intent)
            }
        }
    }

    /**
     * Posts a sign-in or reward claim. type 1 serves the sign row and the first reward, type 2 the
     * second reward, and score is the coin amount. The server's msg is toasted on success, and
     * only status "ok" triggers loadingData, so the balance and buttons are redrawn from fresh
     * server data.
     */
    fun lingQu(type: Int, score: Int){
        val request = MemberSignRequest()
        request.token = token;
        request.signtime = ""
        request.type = type
        request.score = score
        http{
            url = ServiceUrl.memberSignUrl
            httpType = HttpType.POST
            body = request.parameters

            success {
                data ->
                val result = Gson().fromJson(data, MemberSignResult::class.java)
                toast(result.msg)
                if(result.status == "ok"){
                    loadingData()
                }
            }

            fail {
                toast(it.msg)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Until the first response arrives, the strip shows day zero: only the first sign icon is
        // visible and only the first day marker is selected.
        ivSing0.visibility = View.VISIBLE
        ivSing1.visibility = View.INVISIBLE
        ivSing2.visibility = View.INVISIBLE
        ivSing3.visibility = View.INVISIBLE
        ivSing4.visibility = View.INVISIBLE
        ivSing5.visibility = View.INVISIBLE
        ivSing6.visibility = View.INVISIBLE
        vDay0.visibility = View.VISIBLE
        vDay0.setSelected(true)
        vDay1.setSelected(false)
        vDay2.setSelected(false)
        vDay3.setSelected(false)
        vDay4.setSelected(false)
        vDay5.setSelected(false)

        loadingData()
    }

    fun loadingData() {
        // The balance shows 0 while the request runs. A failed or non-"ok" response leaves it at 0
        // and changes nothing else.
        tvCon.setText("0")
        val request = SignInfoRequest()
        request.token = token
        http {

            url = ServiceUrl.signInfoUrl
            httpType = HttpType.POST
            body = request.parameters

            //请求成功后
            success { data ->
                var result: SignInfoResult = Gson().fromJson(data, SignInfoResult::class.java)
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
            }

            //请求失败后
            fail { failMsg -> toast(failMsg.msg) }
        }
    }

    /**
     * Rebuilds the sign-in widgets from one SignInfo. Views are cleared first and then re-marked,
     * so the result depends only on the new data and not on the previous binding.
     */
    fun bindingDataToView(data: SignInfo?){
        this.data = data
        if(this.data == null){
            this.data = SignInfo()
        }
        // Clears icons and day markers so that a shorter streak after a reload does not leave
        // earlier selections showing.
        ivSing0.visibility = View.INVISIBLE
        ivSing1.visibility = View.INVISIBLE
        ivSing2.visibility = View.INVISIBLE
        ivSing3.visibility = View.INVISIBLE
        ivSing4.visibility = View.INVISIBLE
        ivSing5.visibility = View.INVISIBLE
        ivSing6.visibility = View.INVISIBLE
        vDay0.visibility = View.INVISIBLE
        vDay0.setSelected(false)
        vDay1.setSelected(false)
        vDay2.setSelected(false)
        vDay3.setSelected(false)
        vDay4.setSelected(false)
        vDay5.setSelected(false)
        // Tests the parameter, not this.data, so a null response leaves the cleared views and the
        // task list as they are.
        if(data!=null){
            tvCon.setText(data.coins.toString())
            tvSignday.setText(String.format("已连续签到%s天，继续加油！", data.daynum))
            tvSing.setText(if(data.signstate == 0) "签到" else "已签到")
            // For the first reward, flag 1 means it can be claimed: the button is selected, so a
            // tap calls lingQu. Flags 0 and 2 both show the claimed label and leave the button
            // unselected.
            if(data.rewards!!.size >= 1){
                val reward1 = data.rewards!!.get(0)
                tvLingqu1.tag = reward1
                tvLqLable11.setText(String.format("%s宠币", reward1.coin))
                tvLqLable12.setText(String.format("签到%s天", reward1.daynum))
                if(reward1.flag == 0){
                    tvLingqu1.setText("已领取")
                    tvLingqu1.setSelected(false)
                }else if(reward1.flag == 1){
                    tvLingqu1.setText("领取")
                    tvLingqu1.setSelected(true)
                }else if(reward1.flag == 2){
                    tvLingqu1.setText("已领取")
                    tvLingqu1.setSelected(false)
                }
            }

            // For a daynum n from 0 to 6, this selects markers vDay0 through vDayn, shows only
            // icon n and sets progress to n times 10. For example, daynum 3 selects four markers,
            // shows ivSing3 and sets progress to 30. Negative values match no branch and keep the
            // cleared state.
            when(data.daynum){
                0 -> {
                    vDay0.setSelected(true)
                    vDay0.visibility = View.VISIBLE
                    ivSing0.visibility = View.VISIBLE
                    progressBar.progress = 0
                }
                1 -> {
                    vDay0.setSelected(true)
                    vDay1.setSelected(true)
                    ivSing1.visibility = View.VISIBLE
                    progressBar.progress = 10
                }
                2 -> {
                    vDay0.setSelected(true)
                    vDay1.setSelected(true)
                    vDay2.setSelected(true)
                    ivSing2.visibility = View.VISIBLE
                    progressBar.progress = 20
                }
                3 -> {
                    vDay0.setSelected(true)
                    vDay1.setSelected(true)
                    vDay2.setSelected(true)
                    vDay3.setSelected(true)
                    ivSing3.visibility = View.VISIBLE
                    progressBar.progress = 30
                }
                4 -> {
                    vDay0.setSelected(true)
                    vDay1.setSelected(true)
                    vDay2.setSelected(true)
                    vDay3.setSelected(true)
                    vDay4.setSelected(true)
                    ivSing4.visibility = View.VISIBLE
                    progressBar.progress = 40
                }
                5 -> {
                    vDay0.setSelected(true)
                    vDay1.setSelected(true)
                    vDay2.setSelected(true)
                    vDay3.setSelected(true)
                    vDay4.setSelected(true)
                    vDay5.setSelected(true)
                    ivSing5.visibility = View.VISIBLE
                    progressBar.progress = 50
                }
                6 -> {
                    vDay0.setSelected(true)
                    vDay1.setSelected(true)
                    vDay2.setSelected(true)
                    vDay3.setSelected(true)
                    vDay4.setSelected(true)
                    vDay5.setSelected(true)
                    vDay6.setSelected(true)
                    ivSing6.visibility = View.VISIBLE
                    progressBar.progress = 60
                }
            }

            // A streak longer than the seven-day strip selects all markers and sets progress to
            // 70, with no icon shown.
            if(data.daynum > 6){
                vDay0.setSelected(true)
                vDay1.setSelected(true)
                vDay2.setSelected(true)
                vDay3.setSelected(true)
                vDay4.setSelected(true)
                vDay5.setSelected(true)
                vDay6.setSelected(true)
                progressBar.progress = 70
            }

            // For the second reward, only flag 1 selects the button. Flag 0 shows the claim label
            // but leaves it unselected, so taps are ignored, and flag 2 shows the claimed label.
            if(data.rewards!!.size >= 2){
                val reward2 = data.rewards!!.get(1)
                tvLingqu2.tag = reward2
                tvLqLable21.setText(String.format("%s宠币", reward2.coin))
                tvLqLable22.setText(String.format("签到%s天", reward2.daynum))
                if(reward2.flag == 0){
                    tvLingqu2.setText("领取")
                    tvLingqu2.setSelected(false)
                }else if(reward2.flag == 1){
                    tvLingqu2.setText("领取")
                    tvLingqu2.setSelected(true)
                }else if(reward2.flag == 2){
                    tvLingqu2.setText("已领取")
                    tvLingqu2.setSelected(false)
                }
            }

            // Replaces the contents of the list the adapter holds, then notifies the adapter so it
            // redraws the rows.
            datas.clear()
            datas.addAll(data.tasks!!)
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Starts another instance of this activity with request code 1000, which onActivityResult
     * answers by reloading.
     */
    fun skinActivity(position: Int){
        val intent = Intent(this, ActivityMyPetcoin::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return for request 1000 reloads the sign info, whatever the resultCode is.
        if(requestCode == 1000){
            loadingData()
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_my_petcoin
    }
}
