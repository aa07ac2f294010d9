/*
 * Fetches banner documents from Firestore and shows them in a RecyclerView whose rows open the
 * banner editor. loadHomeBanners runs from onCreate, copies the query result into homeBanners and
 * then calls setupList. setupList builds the adapter on the first successful load and only
 * refreshes it on later ones. The header add icon starts the same editor as a row tap, but passes
 * no banner extra.
 */
package com.braviria.techiapplib.admin

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.admin.HomeBannerModel
import java.util.ArrayList

/**
 * Lists banners from "home_banner_v2" sorted by "order_by"; tapping one opens
 * AdminHomeBannerActivity with that banner as the "Home_Banner" extra.
 */
class ViewHomeBannerActivity : BaseActivity() {

    /**
     * Once created this stays one list instance: the adapter holds this reference, so reloads
     * refill it in place rather than replacing it.
     */
    var homeBanners: ArrayList<HomeBannerModel>? = null
    private var adapter: RecyclerView.Adapter<*>? = null

    private fun setupList() {
        // Nothing to show until a load has succeeded at least once.
        val list = homeBanners ?: return

        // The layout manager and adapter are attached only once; later calls just notify, relying
        // on the adapter seeing the refilled shared list.
        if (adapter == null) {
            adapter = HomeBannerAdapter(
                list,
                true,
                object : HomeBannerAdapter.HomeBannerListener {
                    override fun onBannerClick(model: HomeBannerModel) {
                        val intent = Intent(
                            applicationContext,
                            AdminHomeBannerActivity::class.java
                        )
                        // The tapped model travels as an intent extra, so HomeBannerModel has to
                        // be Parcelable or Serializable for putExtra to accept it.
                        intent.putExtra("Home_Banner", model)
                        startActivity(intent)
                    }
                }
            )

            val manager = LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(R.id.listHomeBanner).layoutManager = manager
            findViewById<RecyclerView>(R.id.listHomeBanner).adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun loadHomeBanners() {
        firestore.collection("home_banner_v2")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener(object :OnSuccessListener<QuerySnapshot?>{
                override fun onSuccess(querySnapshot: QuerySnapshot?) {
                    // A null or empty snapshot leaves the current list and adapter untouched and
                    // only shows a toast.
                    if (querySnapshot != null && !querySnapshot.isEmpty) {
                        val list = querySnapshot.toObjects(HomeBannerModel::class.java)
                        // Clearing and refilling keeps the same instance the adapter already
                        // references.
                        if (homeBanners == null) homeBanners = ArrayList()
                        homeBanners?.clear()
                        homeBanners?.addAll(list)
                        setupList()
                    } else {
                        showToast("No Data Found")
                    }
                    dismissProgress()
                }
            })
            .addOnFailureListener(object :OnFailureListener{
                override fun onFailure(exception: java.lang.Exception) {
                    showToast("Error :" + exception.localizedMessage)
                    dismissProgress()
                }

            })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_admin_view_home_banner)
        loadHomeBanners()
        findViewById<ImageView>(R.id.iv_add_data).setOnClickListener {
            startActivity(Intent(this@ViewHomeBannerActivity, AdminHomeBannerActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {  finish() }

    }
}
