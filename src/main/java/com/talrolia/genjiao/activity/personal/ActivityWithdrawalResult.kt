/*
 * Shows the result of a withdrawal: it reads a BankEntity under "data" and an amount string under
 * "amount" from the launching intent, masks the account number and appends 元 to the amount. The
 * overrides fill in HeadBaseActivity's hooks. Both initData and a returning result with request
 * code 1000 and result code 2000 lead to loadingData.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.member.BankEntity

/**
 * description: 提现结果
 */
class ActivityWithdrawalResult : HeadBaseActivity() {

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_withdrawal_result
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("提现结果详情")

        // The extra must be a BankEntity, because the cast throws if it is absent or of another
        // type.
        var bank = intent.getSerializableExtra("data") as BankEntity
        bank?.let {
            // 只显示卡号首尾各四位
            if (bank.account.length > 8) {
                // Both begin and end equal the length, so subSequence(length - 4, length) yields
                // the last four characters. For example, 1234567890123456 is shown as 1234, two
                // masked groups, then 3456.
                val begin = bank.account.length
                val end = begin
                findViewById<TextView>(R.id.tvName).text =
                    "${bank.account.subSequence(0, 4)}  ****  ****  ${
                        bank.account.subSequence(begin - 4, end)
                    }"
            } else if (bank.account.length >= 4) {
                // Accounts of 4 to 8 characters show only their last four characters, so 12345678
                // becomes two masked groups followed by 5678.
                val begin = bank.account.length
                val end = begin
                findViewById<TextView>(R.id.tvName).text =
                    "  ****  ****  ${bank.account.subSequence(begin - 4, end)}"
            } else {
                // Below four characters nothing is masked, and the account is shown as it is.
                findViewById<TextView>(R.id.tvName).text = "${bank.account}"
            }
        }

        // A missing amount extra prints as null元, since Kotlin string templates render null as the
        // text null.
        findViewById<TextView>(R.id.tvAmount).text = "${intent.getStringExtra("amount")}元"

    }

    override fun setListener() {
        super.setListener()

    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v?.id) {

        }
    }

    override fun initData() {
        super.initData()

        loadingData()
    }

    /**
     * Starts a new instance of this activity with request code 1000, which onActivityResult checks
     * for.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(
            Intent(this, ActivityWithdrawalResult::class.java),
            1000
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the child started with code 1000 finishes with result code 2000.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    /**
     * 绑定数据
     */
    private fun bindingDataToView(data: DataResult) {

    }

    /**
     * 加载数据
     */
    private fun loadingData() {

    }
}
