/*
 * Edits HTML in a Summernote view and returns it to the caller. onCreate loads the "HTML_TXT"
 * extra into the editor. The addBlog button writes the editor text back under the same key, sets
 * RESULT_OK and finishes.
 */
package com.braviria.techiapplib.htmlEdiotr

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import `in`.nashapp.androidsummernote.Summernote

/**
 *A Class Define Html Editor
 * @property htmlText string sotred
 */
class BraviRiaHtmlEditorActivity : BaseActivity() {

    private var htmlText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.techi_app_html_editor)
        htmlText = intent.getStringExtra("HTML_TXT")
        // Without the extra, the editor keeps the layout's initial content.
        if (htmlText != null) {
            val html = findViewById<Summernote>(R.id.htmlEditor)
            html.setText(htmlText!!)
        }
        findViewById<Button>(R.id.addBlog).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The incoming intent is reused as result data, so any other extras it carried go
                // back to the caller as well.
                val data = intent
                val html = findViewById<Summernote>(R.id.htmlEditor)
                data.putExtra("HTML_TXT", html.text)
                setResult(Activity.RESULT_OK, data)
                finish()
            }

        })
    }

}
