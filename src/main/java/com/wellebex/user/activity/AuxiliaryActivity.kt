/*
 * Debug screen that reads a stored preference string by key, shows whether the server config's
 * isShown accepts an entered key, and opens the push inspection screen. initView runs after
 * setContentView because it looks up views in the inflated layout.
 */
package com.wellebex.user.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.wellebex.common.config.ConfigManager2
import com.wellebex.hs_person.R

class AuxiliaryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auxiliary)
        initView()
    }

    fun initView() {
        val etInput = findViewById<EditText>(R.id.etInput)
        val etInputAuthority = findViewById<EditText>(R.id.etInputAuthority)
        val tvSearchResult = findViewById<TextView>(R.id.tvSearchResult)
        val tvAuthorityResult = findViewById<TextView>(R.id.tvAuthorityResult)
        findViewById<Button>(R.id.btnSearch).setOnClickListener {
            // An empty key leaves the previous result on screen instead of querying preferences.
            if (!TextUtils.isEmpty(etInput.text.toString())) {
                tvSearchResult.text = ConfigManager2.getInstance().preferences.getString(etInput.text.toString())
            }
        }
        findViewById<Button>(R.id.btnSearchAuthority).setOnClickListener {
            // Unlike the search button, this passes an empty key to isShown too, and shows the
            // boolean as "true" or "false".
            tvAuthorityResult.text = if (ConfigManager2.getInstance().serverConfig.isShown(etInputAuthority.text.toString())) "true" else "false"
        }
        findViewById<Button>(R.id.btnPush).setOnClickListener { startActivity(Intent(this, PushCheckActivity::class.java)) }
    }
}
