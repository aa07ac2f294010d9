/*
 * Shows an article passed in the intent. The "TITLE" extra is rendered as HTML into the title
 * view, and the "CONTENT" extra is loaded as an HTML string into a WebView. Implementing
 * WebProgressClient.ProgressListener lets onProgress move a progress bar and hide it when loading
 * reaches 100.
 */
package com.braviria.techiapplib.thirdPartyCurrentAffairs

import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.currentAffairs.WebProgressClient

class CurrentAffairDisplayActivity : BaseActivity(), WebProgressClient.ProgressListener {
    private var title: String? = null
    private var content: String? = null
    private var progressBar: ProgressBar? = null

    override fun onProgress(progress: Int) {
        progressBar!!.progress = progress
        if (progress == 100) progressBar!!.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_affair_display)
        title = intent.getStringExtra("TITLE")
        content = intent.getStringExtra("CONTENT")
        // The activity closes only when both extras are missing; a missing title alone is shown as
        // empty text.
        if (title == null && content == null) {
            finish()
            return
        }

        findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(title ?: "")
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        val wSettings = findViewById<WebView>(R.id.webview).settings
        // Enabled so that any scripts inside the supplied HTML run.
        wSettings.javaScriptEnabled = true

        // The content is passed as an HTML string with UTF-8 encoding, not fetched from a URL.
        findViewById<WebView>(R.id.webview).loadDataWithBaseURL("", content, "text/html", "utf-8", "")

    }
}
