/*
 * Screen that keeps quote push models in pushDataList and filters them by the code the user
 * enters. As an OnQuotePushListener it names no codes, and onReceivedPush ignores what it
 * receives, so the list changes only through getData's callers.
 */
package com.wellebex.user.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.wellebex.common.model.CodeInfo
import com.wellebex.common.model.QuotePushDataModel
import com.wellebex.hs_person.R
import com.wellebex.quote.base.push.OnQuotePushListener
import java.util.Collections

class PushCheckActivity : AppCompatActivity(), OnQuotePushListener {

    private val pushDataList =  mutableListOf<QuotePushDataModel>()

    /**
     * Returns the backing list itself, not a copy, so additions through it are seen by the filter.
     */
    fun getData() : MutableList<QuotePushDataModel> {
        return pushDataList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_check)
        initView()
    }

    fun initView() {
        val etCode = findViewById<EditText>(R.id.etCode)
        val rvPushContent = findViewById<RecyclerView>(R.id.rvPushContent)
        findViewById<Button>(R.id.btnFilter).setOnClickListener {
            // An empty code returns early, so filtering only runs on non-empty input.
            if (TextUtils.isEmpty(etCode.text)) {
                return@setOnClickListener
            }
            var list = getData().filter {
                // TextUtils.equals compares characters by content, so the Editable matches a
                // String code with the same text, and a null code never matches.
                TextUtils.equals(etCode.text, it.code)
            }
        }
        rvPushContent.layoutManager = LinearLayoutManager(this)
    }

    override fun getCodeInfos(): MutableList<out CodeInfo> {
        // Collections.emptyList is immutable, so callers cannot add codes to this result.
        return Collections.emptyList()
    }

    override fun onReceivedPush(models: MutableList<QuotePushDataModel>?) {
    }
}
