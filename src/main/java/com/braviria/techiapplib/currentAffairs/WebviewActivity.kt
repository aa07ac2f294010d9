/*
 * Shows the page named by the "URL" extra inside a WebView, with a progress bar that appears when
 * a page starts loading and hides when it finishes or reaches 100. When the page asks for files,
 * the chrome client stores the page's callback and opens a chooser with a request code.
 * onActivityResult then matches that code, hands the chosen Uris back and clears the stored
 * callback. Page permission requests show the storage permission prompt and are then denied.
 */
package com.braviria.techiapplib.currentAffairs

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary

class WebviewActivity : BaseActivity(), WebProgressClient.ProgressListener{
    private var url: String? = null
    /**
     * Single-Uri callback for the pre-Lollipop chooser path; it is only read and cleared in
     * onActivityResult's legacy branch.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Callback waiting for files picked through onShowFileChooser; non-null means a chooser result
     * is still owed to the page.
     */
    private var uploadMessageLollipop: ValueCallback<Array<Uri>>? = null
    /**
     * These request codes route chooser and permission results back to this activity; the chooser
     * codes must match what onActivityResult checks.
     */
    private val legacyChooserRequestCode = 1
    private val chooserRequestCode = 2
    private val writePermissionRequestCode = 10

    /**
     * Requests permissions necessary to save downloadable files.
     */
    private fun requestWritePermission() {
        val writePermissionCheckResult = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Prompts only when the permission is not granted yet. Both branches send the same
        // request; the rationale branch shows a toast first.
        if (writePermissionCheckResult != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                showToast("PDF Downloading Need Write Permission")
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    writePermissionRequestCode
                )
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    writePermissionRequestCode
                )
            }
        }
    }

    /**
     * Progress runs from 0 to 100. The bar is looked up on every call and null-checked, so a
     * layout without it is simply skipped.
     */
    override fun onProgress(progress: Int) {
        val mProgressBar = findViewById<ProgressBar>(ResourceIdsPrimary.progressBar)

        if (mProgressBar != null) {
            mProgressBar.progress = progress
        }

        if (progress == 100) {
            if (mProgressBar != null) {
                // At 100 the bar is hidden but keeps its layout space, while onPageFinished
                // removes it with GONE.
                mProgressBar.visibility = View.INVISIBLE
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // On API 21 and up, only chooserRequestCode is handled, and only while a callback is
        // pending. For example, a result with code 1 on such a device returns here unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != this.chooserRequestCode || this.uploadMessageLollipop == null) {
                return
            } else {
                val temp = "result code = $resultCode"
                System.out.print(temp)
                val results =
                    WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                uploadMessageLollipop!!.onReceiveValue(results)
                uploadMessageLollipop = null
            }
        } else if (requestCode == legacyChooserRequestCode) {
            if (uploadMessage == null) {
                return
            }
            var result: Uri? = null
            // Below API 21, the single Uri is taken from the intent's data only on RESULT_OK.
            // Otherwise null is delivered, so the page still gets an answer.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                val resultIntent = intent
                result = resultIntent.getData()
            }
            uploadMessage!!.onReceiveValue(result)
            uploadMessage = null
        } else {
            // Below API 21, any request code other than the legacy one ends here with a failure
            // toast.
            showToast("Image Uploading Fail")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_webview)

        url = getIntent().getStringExtra("URL")
        // A missing or blank "URL" extra closes the screen. The return stops the rest of setup
        // from running on a finishing activity.
        if (url == null || url!!.isBlank()){
            finish()
            return
        }

        val mBack = findViewById<ImageView>(ResourceIdsPrimary.ivBack)
        mBack!!.setOnClickListener {
            finish()
        }

        val webView =  findViewById<WebView>(ResourceIdsPrimary.webview)

        val webSettings = webView.settings
        // JavaScript, DOM storage and database storage are on for the page, while file access is
        // off.
        webSettings.setJavaScriptEnabled(true)
        webSettings.setAllowContentAccess(true)
        webSettings.setAllowFileAccess(false)
        webSettings.setAppCacheEnabled(true)
        webSettings.setDatabaseEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setLoadsImagesAutomatically(true)
        // This client is replaced by the one set further down, so only that later client's
        // overrides take effect.
        webView!!.setWebChromeClient(WebProgressClient(this))

        webView!!.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Every link is loaded in this same WebView. Returning true keeps the default
                // handling from taking the navigation elsewhere.
                view.loadUrl(url)
                return true
            }

            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                // The bar is shown again at each page start, including links followed inside the
                // view.
                val mProgressBar = findViewById<ProgressBar>(ResourceIdsPrimary.progressBar)

                if (mProgressBar != null) {
                    mProgressBar.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val mProgressBar = findViewById<ProgressBar>(ResourceIdsPrimary.progressBar)

                if (mProgressBar != null) {
                    mProgressBar.visibility = View.GONE
                }
            }

        })
        // Also a WebProgressClient, so the page progress still reaches onProgress.
        webView.setWebChromeClient(object : WebProgressClient(this@WebviewActivity) {
            // For Lollipop 5.0+ Devices
            override fun onShowFileChooser(
                mWebView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // If an earlier chooser is still waiting, it is answered with null first so that
                // page callback is not left hanging.
                if (uploadMessageLollipop != null) {
                    uploadMessageLollipop!!.onReceiveValue(null)
                    uploadMessageLollipop = null
                }
                uploadMessageLollipop = filePathCallback
                // createIntent builds the picker intent from the page's request.
                val intent = fileChooserParams.createIntent()
                try {
                    startActivityForResult(
                        intent,
                        chooserRequestCode
                    )
                } catch (e: ActivityNotFoundException) {
                    // If no app can handle the intent, the callback is dropped and false is
                    // returned, which tells the WebView this callback will not be invoked.
                    uploadMessageLollipop = null
                    showToast("Open Fail")
                    return false
                }
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                Log.d("MainActivity", "onPermissionRequest")
                // Any page permission request triggers the storage permission prompt and is then
                // declined, so the page gets an answer.
                requestWritePermission()
                request.deny()
            }

        })

        // url is non-null here because blank or missing values already finished the activity.
        webView!!.loadUrl(url)

    }
}
