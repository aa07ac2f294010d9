/*
 * Loads a home feed from a REST endpoint, in Hindi or English depending on a stored preference,
 * and shows it in a RecyclerView through HomeAdapter, whose callbacks open test sets,
 * current-affairs articles or signal the host that the list is ready. The inflated view and
 * adapter survive view recreation and are cleared only in onDetach, so onCreateView inflates and
 * loads again only when either is missing. After a successful home response, banners are fetched
 * once if no slider JSON is cached, saved as JSON in SessionPrefs, and the list is redrawn. Every
 * network call wraps the host's progress indicator, so the host must be a BaseActivity.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.home.HomeNewActivity
import com.braviria.techiapplib.home.HomeNewActivityLiveClasses
import com.braviria.techiapplib.home.adapter.HomeAdapter
import com.braviria.techiapplib.models.ReciveBanner
import com.braviria.techiapplib.models.testModel.TestSetsModel
import com.braviria.techiapplib.network.BaseUrlClient
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.testBraviRia.activity.CatActivity
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity
import com.braviria.techiapplib.util.SessionPrefs
import retrofit2.Response

class HomeFragment : Fragment() {

    /**
     * Last successful home response; setAdapter builds nothing while it is null.
     */
    private var homeResponse: com.braviria.techiapplib.models.homeModel.ResponseHomeModel? = null
    private var sharedPrefManager: SessionPrefs? = null
    /**
     * Set by setAdapter and cleared in onDetach; fetchBanners and refreshSecondItem touch it only
     * when it is non-null.
     */
    private var adapter: HomeAdapter? = null
    private var gson: Gson? = null
    /**
     * Kept across onCreateView calls so a returning fragment reuses the inflated list instead of
     * requesting the home again.
     */
    private var rootView: View? = null


    /**
     * Shows the host's progress indicator, then enqueues a single home request whose callbacks
     * dismiss it again once the result is handled.
     */
    private fun loadHome() {

        (activity as BaseActivity).showProgress()


        val api = BaseUrlClient.getRetrofit().create(ApiService::class.java)

        // The language stored under getCartJson picks the endpoint. "hindi" in any letter case
        // selects the Hindi home, and every other value selects the English home.
        val call = if (sharedPrefManager!!.getCartJson().equals("hindi", ignoreCase = true)) {
            api.getHomeHindi("API_KEY_PLACEHOLDER", activity!!.packageName)
        } else {
            api.getHomeEnglish("API_KEY_PLACEHOLDER", activity!!.packageName)
        }

        call.enqueue(object : retrofit2.Callback<com.braviria.techiapplib.models.homeModel.ResponseHomeModel> {
            override fun onResponse(
                call: retrofit2.Call<com.braviria.techiapplib.models.homeModel.ResponseHomeModel>,
                response: retrofit2.Response<com.braviria.techiapplib.models.homeModel.ResponseHomeModel>
            ) {
                // The response can arrive after the fragment has left its activity, and returning
                // here keeps activity and getString from being used without a host.
                if (!isAdded) return
                // Only a 200 with a body counts as success; a 500, for example, shows the
                // error_code string followed by 500.
                if (response.code() == 200 && response.body() != null) {
                    homeResponse = response.body()
                    setAdapter()
                    // Banners are requested only while no slider JSON is cached, so once one save
                    // succeeds, later loads skip this request.
                    if (sharedPrefManager!!.getOfflineSliders() == null) fetchBanners()
                } else {
                    Toast.makeText(activity, getString(R.string.error_code) + response.code(), Toast.LENGTH_SHORT).show()
                }
                (activity as BaseActivity).dismissProgress()
            }

            override fun onFailure(call: retrofit2.Call<com.braviria.techiapplib.models.homeModel.ResponseHomeModel>, t: Throwable) {
                if (!isAdded) return
                (activity as BaseActivity).dismissProgress()
            }
        })
    }

    private fun fetchBanners() {
        val api = BaseUrlClient.getRetrofit().create(ApiService::class.java)
        api.getBanner(activity!!.packageName).enqueue(object : retrofit2.Callback<ReciveBanner> {
            override fun onResponse(call: retrofit2.Call<ReciveBanner>, response: Response<ReciveBanner>) {
                if (response.code() == 200) {
                    val res = response.body()!!.success!!
                    // The JSON is saved only when the server reports success and an adapter
                    // exists, and the list is then redrawn after the cache is written.
                    if(res && response.body()!=null && adapter != null){
                        val jsonBody = gson!!.toJson(response.body())
                        sharedPrefManager!!.setOfflineSliders(jsonBody)
                        adapter!!.notifyDataSetChanged()
                    }
                }

            }

            override fun onFailure(call: retrofit2.Call<ReciveBanner>, t: Throwable) {
                Log.e("Error","addaad")
            }
        })
    }
    /**
     * Looks up a test set by id and, when the server returns at least one, opens CatActivity with
     * that set's id, payment message and price as string extras; a missing body or an empty or
     * unsuccessful result shows the no_test_found toast.
     */
    private fun openTestSet(id: Int) {
        (activity as BaseActivity).showProgress()
        val api = BaseUrlClient.getRetrofit().create(ApiService::class.java)
        api.getSetDetailsById(id).enqueue(object : retrofit2.Callback<TestSetsModel> {
            override fun onResponse(call: retrofit2.Call<TestSetsModel>, response: Response<TestSetsModel>) {
                if (response.body() != null) {
                    val success = response.body()!!.success!!
                    if (success && response.body()!!.data.isNotEmpty()) {
                        val i = Intent(activity, CatActivity::class.java)
                        // Only data[0] is used even if several sets come back.
                        i.putExtra("SetID", response.body()!!.data[0].id.toString())

                        i.putExtra("PaymentMsg", response.body()!!.data[0].msgPayment.toString())
                        i.putExtra("PaymentPrice", response.body()!!.data[0].price.toString())

                        startActivity(i)
                    } else {
                        Toast.makeText(activity, R.string.no_test_found, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity, R.string.no_test_found, Toast.LENGTH_SHORT).show()
                }
                (activity as BaseActivity).dismissProgress()
            }
            override fun onFailure(call: retrofit2.Call<TestSetsModel>, t: Throwable) {
                (activity as BaseActivity).dismissProgress()
            }
        })
    }

    /**
     * Builds a new HomeAdapter from homeResponse and attaches it, with a fresh
     * LinearLayoutManager, to the rv list inside rootView; the lambdas route taps back into this
     * fragment or its host.
     */
    private fun setAdapter() {
        if (homeResponse != null) {
            adapter = HomeAdapter(
                homeResponse!!,
                { id -> openTestSet(id.toInt()) },
                { title, content ->
                    val intent = Intent(context, CurrentAffairDisplayActivity::class.java)
                    intent.putExtra("TITLE", title)
                    intent.putExtra("CONTENT", content)
                    startActivity(intent)
                },
                // Opens the test set whose id the tapped banner carries
                { bannerId -> openTestSet(bannerId) },
                {
                    // The host is told the list is ready only when it is a home screen; other
                    // hosts get no callback.
                    if (activity is UpdateCheckActivity) {
                        (activity as UpdateCheckActivity).onHomeReady()
                    }
                }
            )

            val mLayoutManager = LinearLayoutManager(activity)

            rootView?.findViewById<RecyclerView>(R.id.rv)?.layoutManager = mLayoutManager
            rootView?.findViewById<RecyclerView>(R.id.rv)?.adapter = adapter
        }
    }

    /**
     * Prefs and Gson must exist before onCreateView, because loadHome and its callbacks read
     * sharedPrefManager and fetchBanners uses gson.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(context)
        gson = Gson()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A kept view is reused only if an adapter was also built; if the earlier load never
        // succeeded, the layout is inflated again and the home reloaded.
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false)
            loadHome()
        }

        return rootView
    }

    /**
     * Dropping both references makes the next onCreateView after reattaching inflate and load from
     * scratch.
     */
    override fun onDetach() {
        super.onDetach()
        rootView=null
        adapter=null
    }
    /**
     * Each resume asks the host to refresh its inbox or badge indicator, depending on which home
     * activity it is; any other host is left alone.
     */
    override fun onResume() {
        super.onResume()
        when (val act = activity) {
            is HomeNewActivity -> {
                act.updateInboxVisibility()
            }

            is HomeNewActivityLiveClasses -> {
                act.updateBadgeVisibility()
            }
        }
    }

    /**
     * Lets the host move to the destinations of these navigation actions.
     */
    fun navigateToPrimary() {
        findNavController().navigate(R.id.action_primary)
    }

    fun navigateToSecondary() {
        findNavController().navigate(R.id.action_secondary)
    }

    /**
     * Rebinds only the row at adapter position 2, and does nothing while no adapter exists.
     */
    fun refreshSecondItem() {
        adapter?.notifyItemChanged(2)
    }

}
