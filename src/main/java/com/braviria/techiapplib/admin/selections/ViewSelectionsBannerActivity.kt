/*
 * Lists the banners stored in the Firestore collection "data_selections_banner" and opens
 * AdminSelectionsBannerActivity for the banner that is tapped. Admins also get an add button that
 * opens the same screen with no banner. onCreate sets the layout and starts loadBanners. When the
 * query succeeds, loadBanners refills banners and calls setupBannerList, which builds the adapter
 * on the first load and only notifies it on later loads. The adapter is handed the banners list
 * itself, so later loads refill that list in place instead of replacing it.
 */
package com.braviria.techiapplib.admin.selections

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.admin.HomeBannerModel
import com.braviria.techiapplib.util.AppUtils

class ViewSelectionsBannerActivity : BaseActivity() {

    /**
     * Stays null until the first successful non-empty load, so setupBannerList can tell the first
     * load from later ones.
     */
    private var adapter: BannerSelectionAdapter? = null
    /**
     * Stays null until a query returns at least one document. The same instance is then held by
     * the adapter.
     */
    var banners: ArrayList<HomeBannerModel>? = null

    private fun setupBannerList() {
        if (banners == null)
            return
        // The first call attaches a layout manager and the adapter to the RecyclerView. Later
        // calls only notify the adapter, because it already reads the refilled list.
        if (adapter == null) {
            adapter = BannerSelectionAdapter(banners!!, true,
                object : BannerSelectionAdapter.BannerSelectionListener {
                    override fun onItemSelected(model: HomeBannerModel) {
                        val i = Intent(applicationContext, AdminSelectionsBannerActivity::class.java)
                        // The tapped banner goes to the admin screen under the "Home_Banner"
                        // extra.
                        i.putExtra("Home_Banner", model)
                        startActivity(i)
                    }

                    override fun onItemRemoved(model: HomeBannerModel) {
                        showToast("Clicked")
                    }
                }
            )
            val mLayoutManager = LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(R.id.listHomeBanner).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.listHomeBanner).adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun loadBanners() {
        // Banners are read sorted by each document's "order_by" field.
        firestore.collection("data_selections_banner").orderBy("order_by")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(documents: QuerySnapshot?) {
                    // An empty or null result only shows a toast, so any banners from an earlier
                    // load stay on screen.
                    if (documents != null && !documents.isEmpty) {
                        val bannersL2 = documents.toObjects(HomeBannerModel::class.java)

                        if (banners == null) {
                            banners = ArrayList()
                        }
                        // Clearing and refilling keeps the instance the adapter already holds.
                        // Assigning a new list would leave the adapter showing the old items.
                        banners?.clear()
                        banners?.addAll(bannersL2)
                        setupBannerList()
                    } else {
                        showToast("No Data Found")
                    }
                    // Progress is dismissed on both success branches and on failure.
                    dismissProgress()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    showToast("Error :" + exception.localizedMessage)
                    dismissProgress()
                }
            })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.templete_list)
        // The query runs only here, so the list is read once each time the activity is created.
        loadBanners()
        if (AppUtils.isAdmin) {
            findViewById<ImageView>(R.id.ivAdd).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivAdd).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // No banner extra is sent, so the admin screen opens with no existing banner.
                    val pdfIntent = Intent(this@ViewSelectionsBannerActivity, AdminSelectionsBannerActivity::class.java)
                    startActivity(pdfIntent)
                }
            })
        } else {
            findViewById<ImageView>(R.id.ivAdd).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.iv_common_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish()
            }
        })

    }

}
