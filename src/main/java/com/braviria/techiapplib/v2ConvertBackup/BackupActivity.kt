/*
 * Copies data from older Firestore collections into new collections whose names end in _v2,
 * converting each record into a new model on the way. Each button starts a read. Its success
 * callback replaces one of the shared in-memory lists and then walks that list to write converted
 * documents. Course migration runs in steps: root documents, then the categories of each root,
 * then the PDFs and videos of each category, and each step starts the next from its own callbacks.
 * Purchase import walks listUsersV1, so the users fetch has to finish first. Every request writes
 * its progress and results as toasts.
 */
package com.braviria.techiapplib.v2ConvertBackup

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.backup.CourseCatListModelV1
import com.braviria.techiapplib.models.backup.CourseCatV2
import com.braviria.techiapplib.models.backup.CourseListModelV1
import com.braviria.techiapplib.models.backup.CoursePDFModelV1
import com.braviria.techiapplib.models.backup.CoursePDFV2
import com.braviria.techiapplib.models.backup.CourseV2Root
import com.braviria.techiapplib.models.backup.CourseVideoModelV1
import com.braviria.techiapplib.models.backup.CourseVideoV2
import com.braviria.techiapplib.models.backup.HomeBannerV2Model
import com.braviria.techiapplib.models.backup.HomeBannersListModelV1
import com.braviria.techiapplib.models.backup.HomeVideoListModelV1
import com.braviria.techiapplib.models.backup.HomeVideoV2
import com.braviria.techiapplib.models.backup.PurchaseListModelV1
import com.braviria.techiapplib.models.backup.UsersListModelV1
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase

class BackupActivity : BaseActivity() {

    // Number of users whose purchase history has been loaded so far
    private var purchaseCount: Int = 0
    /**
     * Each of these lists holds only the latest result of its fetch: its callback clears and
     * refills it. They are assigned in onCreate, so the click handlers and callbacks can use them.
     */
    lateinit var listDataV1: ArrayList<CourseListModelV1>
    lateinit var listDataCatV1: ArrayList<CourseCatListModelV1>
    lateinit var listPdfCourseV1: ArrayList<CoursePDFModelV1>
    lateinit var listVideoCourseV1: ArrayList<CourseVideoModelV1>
    lateinit var listUsersV1: ArrayList<UsersListModelV1>
    lateinit var listHomeBannersV1: ArrayList<HomeBannersListModelV1>
    lateinit var listHomeVideosV1: ArrayList<HomeVideoListModelV1>
    lateinit var purchases: ArrayList<PurchaseListModelV1>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activityBackup)

        listDataV1 = ArrayList<CourseListModelV1>()
        listDataCatV1 = ArrayList<CourseCatListModelV1>()
        listPdfCourseV1 = ArrayList<CoursePDFModelV1>()
        listVideoCourseV1 = ArrayList<CourseVideoModelV1>()
        listUsersV1 = ArrayList<UsersListModelV1>()
        listHomeBannersV1 = ArrayList<HomeBannersListModelV1>()
        purchases = ArrayList<PurchaseListModelV1>()
        listHomeVideosV1 = ArrayList<HomeVideoListModelV1>()

        // Each button starts one independent migration. Pressing a button again reruns the whole
        // chain for that data set.
        findViewById<Button>(ResourceIdsPrimary.btnFetchUsers).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fetchUsers()
            }
        })
        findViewById<Button>(ResourceIdsPrimary.btnFetchCourses).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fetchCourseRoots()
            }

        })
        findViewById<Button>(ResourceIdsPrimary.btnFetchHomeBanners).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fetchHomeBanners()
            }
        })
        findViewById<Button>(ResourceIdsPrimary.btnFetchHomeVideos).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fetchHomeVideos()
            }
        })

        findViewById<Button>(ResourceIdsPrimary.btnImportPurchases).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // This branch runs only after fetchUsers has filled listUsersV1. One query is sent
                // per user, and the queries run at the same time rather than one after another.
                // With 50 loaded users, 50 reads of purchase_history start here.
                if (listUsersV1 != null && !listUsersV1.isEmpty()) {
                    for (usersListModelV1 in listUsersV1) {
                        importPurchases(usersListModelV1.mobile_number)
                    }
                } else {
                    showToast("Fetch User List First");
                }
            }

        })
    }

    /**
     * Reads the active course purchases of one user and hands them to PurchaseImportListener,
     * which converts and writes them.
     */
    private fun importPurchases(mobileNumber: String?) {

        try {
            showProgress();

            // A null number sends no query, so that user is skipped.
            if (mobileNumber != null) {
                // The path puts the mobile number in as a document id. The listener is given that
                // same number because the purchase documents themselves are read without it.
                firestore
                    .collection("purchase_history")
                    .document(mobileNumber)
                    .collection("course_purchase")
                    .whereEqualTo("active", true)
                    .get()
                    .addOnSuccessListener(PurchaseImportListener(mobileNumber, this))
                    .addOnFailureListener(
                        object : OnFailureListener {
                            override fun onFailure(it: Exception) {
                                showToast("fail");
                                dismissProgress()
                            }
                        }
                    )

            }


        } catch (e: Exception) {
            // Exceptions thrown while the query is being built end up here. Failures of the read
            // itself go to the failure listener instead.
            Log.e("MsIndex", mobileNumber)
            dismissProgress()
        }


    }


    /**
     * Reads every course root from data_live_class. It copies each root and starts the category
     * migration for each root id.
     */
    private fun fetchCourseRoots() {
        showProgress();

        firestore
            .collection("data_live_class")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(snapshot: QuerySnapshot?) {

                    // An empty snapshot counts as no data, so the list keeps its previous contents
                    // and nothing is written.
                    if (snapshot != null && !snapshot.isEmpty) {
                        val course = snapshot.toObjects(CourseListModelV1::class.java)
                        if (listDataV1 == null) listDataV1 = ArrayList()
                        listDataV1.clear()
                        listDataV1.addAll(course)

                        showToast("Data Found Course Root " + listDataV1.size)
                        Log.e("Course Root ", "Size " + listDataV1.size)

                        // For each root, the category fetch and the root write start
                        // independently, so category documents can be written before their parent
                        // root document exists in courses_v2. Both writes use the old root id, so
                        // the old and new trees keep the same document keys.
                        for (courseRoot in listDataV1) {
                            fetchCourseCategories(courseRoot.id)
                            uploadCourseRoot(courseRoot)
                        }


                    } else {

                        showToast("No Data Found")
                    }

                    // This is reached while the writes and category fetches started above are
                    // still pending.
                    dismissProgress();

                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {
                    showToast("Error :" + it.localizedMessage)
                    dismissProgress();

                }
            })

    }

    /**
     * Reads home banners and hands the whole list to uploadHomeBanners. Unlike the course fetch,
     * it does not call showProgress.
     */
    private fun fetchHomeBanners() {

        firestore
            .collection("data_home_banner")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(snapshot: QuerySnapshot?) {

                    if (snapshot != null && !snapshot.isEmpty) {
                        val banner = snapshot.toObjects(HomeBannersListModelV1::class.java)
                        if (listHomeBannersV1 == null) listHomeBannersV1 = ArrayList()
                        listHomeBannersV1.clear()
                        listHomeBannersV1.addAll(banner)

                        showToast("Banner Data Found " + listHomeBannersV1.size)
                        uploadHomeBanners()


                    } else {

                        showToast("No Home Banner Data Found")
                    }


                }
            })
            .addOnFailureListener(HomeBannerFailureListener(this))

    }

    /**
     * Reads home videos and hands the whole list to uploadHomeVideos.
     */
    private fun fetchHomeVideos() {

        firestore
            .collection("data_home_videos")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(snapshot: QuerySnapshot?) {

                    if (snapshot != null && !snapshot.isEmpty) {
                        val videos = snapshot.toObjects(HomeVideoListModelV1::class.java)
                        if (listHomeVideosV1 == null) listHomeVideosV1 = ArrayList()
                        listHomeVideosV1.clear()
                        listHomeVideosV1.addAll(videos)

                        showToast("Home Videos Data Found " + listHomeVideosV1.size)
                        // uploadHomeVideos uses !! on nullable fields, so a null field throws
                        // NullPointerException partway through its loop. Writes for earlier items
                        // have already started, and later items are not sent. For example, if item
                        // 3 of 5 has a null videoId, writes 1 and 2 go out and items 3 to 5 do
                        // not.
                        try {
                            uploadHomeVideos()
                        } catch (e: NullPointerException) {
                            showToast("Exception " + e.localizedMessage)
                        }


                    } else {

                        showToast("No Video Home Data Found")
                    }


                }
            })
            .addOnFailureListener(HomeVideoFailureListener(this))

    }

    private fun migratePurchase(purchase: PurchaseListModelV1) {


        var mobileNumber = purchase.mobileNumber;
        // replace removes every occurrence of "+91", not just a leading one. For example,
        // "+911234567890" becomes "1234567890". The stripped number is also written back onto the
        // purchase, so the success toast shows it.
        mobileNumber = mobileNumber.replace("+91", "")
        purchase.mobileNumber = mobileNumber


        // The arguments are positional and match the PaymentDetailsFirebase constructor order.
        // paymentAmount is converted to Double for that constructor.
        val paymentDetailsFirebase = PaymentDetailsFirebase(
            purchase.courseId,
            purchase.courseName,
            "course",
            "",
            "",
            mobileNumber.replace("+91", ""),
            "Offline_Import", purchase.paymentAmount.toDouble(),
            purchase.paymentDetails, true
        )


        // document() with no id creates a new key on every call, so running the import twice
        // stores each purchase twice.
        firestore
            .collection("payment_details_v2")
            .document().set(paymentDetailsFirebase)
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(result: Void?) {
                    showToast("Update " + purchase.mobileNumber)
                }

            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {
                    showToast("Fail to Update Payment")
                }
            })


    }


    /**
     * Reads the categories under one root and copies each one to courses_v2/{setID}/category under
     * its old id.
     */
    fun fetchCourseCategories(setID: String) {

        firestore
            .collection("data_live_class")
            .document(setID)
            .collection("category")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(snapshot: QuerySnapshot?) {

                    // Because of the loop in fetchCourseRoots, several of these callbacks can be
                    // pending at once, and all of them share listDataCatV1. Listeners registered
                    // without an executor run on the main thread, so each callback clears, refills
                    // and walks the list before the next one begins.
                    if (snapshot != null && !snapshot.isEmpty) {
                        val course = snapshot.toObjects(CourseCatListModelV1::class.java)
                        if (listDataCatV1 == null) listDataCatV1 = ArrayList()
                        listDataCatV1.clear()
                        listDataCatV1.addAll(course)

                        showToast("Data Found Course Category " + listDataCatV1.size)
                        Log.e("Course Set " + setID + " ", "Size " + listDataCatV1.size)

                        for (courseRoot in listDataCatV1) {
                            uploadCourseCategory(setID, courseRoot)

                        }


                    } else {

                        showToast("No Data Found")
                    }

                    // This runs once per root, so with several roots dismissProgress is called
                    // several times for the single showProgress in fetchCourseRoots.
                    dismissProgress();

                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {
                    showToast("Error :" + it.localizedMessage)
                    dismissProgress();

                }
            })

    }

    /**
     * Reads the PDF documents of one category and copies each one into the matching pdf
     * subcollection of courses_v2.
     */
    fun fetchCoursePdfs(setId: String, catId: String) {
        showProgress();

        firestore
            .collection("data_live_class")
            .document(setId)
            .collection("category")
            .document(catId)
            .collection("pdf_data")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(snapshot: QuerySnapshot?) {

                    // Only null is checked here, not emptiness. An empty category still reaches
                    // the loop, which writes nothing, and the toast shows "PDF Data Found 0".
                    if (snapshot != null) {

                        val coursePdfs = snapshot.toObjects(CoursePDFModelV1::class.java)
                        if (listPdfCourseV1 == null) listPdfCourseV1 = ArrayList() else listPdfCourseV1.clear()
                        listPdfCourseV1.addAll(coursePdfs)

                        showToast("PDF Data Found " + listPdfCourseV1.size)
                        Log.e("PDF Set " + setId + " Cat " + catId + " ", "Size " + listPdfCourseV1.size)

                        for (coursePdf in listPdfCourseV1) {

                            uploadCoursePdf(setId, catId, coursePdf)
                        }


                    } else {

                        showToast("No Data Found")
                    }

                    dismissProgress();

                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {

                    showToast("Error :" + it.localizedMessage)
                    dismissProgress();

                }
            })

    }

    /**
     * Loads every document of users_info into listUsersV1. The purchase import button depends on
     * that list.
     */
    fun fetchUsers() {

        showProgress();
        firestore
            .collection("users_info")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(snapshot: QuerySnapshot?) {

                    // The default message stays only when the snapshot is null. An empty
                    // collection reports "Users Data Found 0".
                    var message = "No Data Found"
                    if (snapshot != null) {
                        val users = snapshot.toObjects(UsersListModelV1::class.java)
                        if (listUsersV1 == null) listUsersV1 = ArrayList() else listUsersV1.clear()
                        listUsersV1.addAll(users)
                        message = "Users Data Found " + listUsersV1.size
                    }
                    showToast(message)
                    dismissProgress();

                }
            })

            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {

                    showToast("Error :" + it.localizedMessage)
                    dismissProgress();

                }
            })


    }

    /**
     * Reads the video documents of one category and copies each one into the matching video
     * subcollection of courses_v2. It handles a null or empty result the same way fetchCoursePdfs
     * does.
     */
    fun fetchCourseVideos(setId: String, catId: String) {
        showProgress();

        firestore
            .collection("data_live_class")
            .document(setId)
            .collection("category")
            .document(catId)
            .collection("video_data")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(snapshot: QuerySnapshot?) {

                    if (snapshot != null) {

                        val courseVideos = snapshot.toObjects(CourseVideoModelV1::class.java)
                        if (listVideoCourseV1 == null) listVideoCourseV1 = ArrayList() else listVideoCourseV1.clear()
                        listVideoCourseV1.addAll(courseVideos)

                        showToast("VIDEO Data Found " + listVideoCourseV1.size)
                        Log.e("VIDEO Set " + setId + " Cat " + catId + " ", "Size " + listVideoCourseV1.size)

                        for (courseVideo in listVideoCourseV1) {

                            uploadCourseVideo(setId, catId, courseVideo)
                        }


                    } else {

                        showToast("No Data Found")
                    }

                    dismissProgress();

                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {

                    showToast("Error :" + it.localizedMessage)
                    dismissProgress();

                }
            })

    }


    /**
     * Writes one converted category under its old id and, only if that write succeeds, starts the
     * PDF and video copies for it. A failed category write means its PDFs and videos are not
     * migrated.
     */
    fun uploadCourseCategory(setId: String, courseCatRec: CourseCatListModelV1) {
        // Only title, image and order_by are passed. The other CourseCatV2 parameters keep their
        // defaults.
        val courseCategoryV2 = CourseCatV2(courseCatRec.title, courseCatRec.image_url, order_by = courseCatRec.orderBy)

        firestore
            .collection("courses_v2")
            .document(setId)
            .collection("category")
            .document(courseCatRec.id)
            .set(courseCategoryV2).addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(result: Void?) {
                    showToast("Category Course Add Success Fully " + courseCategoryV2.title)
                    fetchCoursePdfs(setId, courseCatRec.id)
                    fetchCourseVideos(setId, courseCatRec.id)
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {
                    showToast("FAIL : Category Course")
                }
            })
    }

    /**
     * Writes one converted root to courses_v2 under the old root id. set replaces any document
     * already stored there, so a rerun overwrites rather than duplicates.
     */
    fun uploadCourseRoot(courseListModelV1: CourseListModelV1) {
        // MRP and discountedPrice are converted to Double. true is a fixed value passed in that
        // argument position, and the rest come from the old record.
        val listModelV2 = CourseV2Root(courseListModelV1.title, courseListModelV1.image_url, courseListModelV1.MRP.toDouble(), courseListModelV1.discountedPrice.toDouble(), courseListModelV1.isPaid, true, courseListModelV1.orderBy)

        firestore
            .collection("courses_v2")
            .document(courseListModelV1.id)
            .set(listModelV2).addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(result: Void?) {
                    showToast("Root Course Add Success Fully " + courseListModelV1.id)
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {
                    showToast("FAIL : Root Course")
                }
            })
    }

    fun uploadCoursePdf(setId: String, catID: String, coursePdf: CoursePDFModelV1) {

        Log.e("Inserting", "Pdf")

        // The old free flag is inverted for the new record: a PDF with free = true is stored with
        // false in that position, and one with free = false is stored with true.
        val pdfV2 = CoursePDFV2(coursePdf.title, coursePdf.subTitle, coursePdf.pdfUrl, coursePdf.enable, !coursePdf.free, coursePdf.orderBy)

        firestore
            .collection("courses_v2")
            .document(setId)
            .collection("category")
            .document(catID)
            .collection("pdf")
            .document()
            .set(pdfV2, SetOptions.merge())
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(result: Void?) {
                    showToast("PDF ADDED " + pdfV2.title)
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {
                    showToast("FAIL : ODF Course")
                }
            })
    }

    fun uploadCourseVideo(setId: String, catID: String, courseVideo: CourseVideoModelV1) {

        Log.e("Inserting", "Video")

        // The third and fourth arguments are fixed literals and the YouTube id is passed through
        // unchanged. As with PDFs, the new flag is the inverse of isFree.
        val videoV2 = CourseVideoV2(courseVideo.title, courseVideo.subTitle, "", "youtube", courseVideo.youtubeVideoId, courseVideo.isLiveVideo, courseVideo.isEnabled, !courseVideo.isFree, courseVideo.orderBy)

        firestore
            .collection("courses_v2")
            .document(setId)
            .collection("category")
            .document(catID)
            .collection("video")
            .document()
            .set(videoV2, SetOptions.merge())
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(result: Void?) {
                    showToast("Video ADDED " + videoV2.title)
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {
                    showToast("FAIL : Video Course")
                }
            })
    }


    fun uploadHomeBanners() {

        for (bannerModel in listHomeBannersV1) {


            val v2Model = HomeBannerV2Model(
                bannerModel.titleHtml,
                bannerModel.offerTitle,
                bannerModel.imageSrc,
                bannerModel.isEnabled,
                bannerModel.orderBy
            )

            firestore
                .collection("home_banner_v2")
                .document()
                .set(v2Model, SetOptions.merge())
                .addOnSuccessListener(HomeBannerSaveListener(v2Model, this))
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(it: Exception) {
                        showToast("FAIL : Video Course")
                    }
                })

        }

    }

    /**
     * Sends one write per entry in listHomeVideosV1 to home_videos_v2. Any of the four fields
     * marked with !! must be non-null. The first null one throws and ends the loop, and
     * fetchHomeVideos catches the exception.
     */
    fun uploadHomeVideos() {
        for (bannerModel in listHomeVideosV1) {
            val homeVideoV2 = HomeVideoV2(
                bannerModel.titleHtml!!, bannerModel.offerTitle!!,"youtube",bannerModel.imageSrc!!,bannerModel.videoId!!,bannerModel.orderBy
            )

            firestore
                .collection("home_videos_v2")
                .document()
                .set(homeVideoV2, SetOptions.merge())
                .addOnSuccessListener(HomeVideoSaveListener(homeVideoV2, this))
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(it: Exception) {
                        showToast("FAIL : Video Course")
                    }
                })
        }
    }

    /**
     * These nested classes are not inner classes. Each one reaches the activity only through the
     * reference it is given, which it uses to show a toast.
     */
    private class HomeBannerSaveListener(
        private val banner: HomeBannerV2Model,
        private val activity: BackupActivity
    ) : OnSuccessListener<Void> {
        /**
         * Shows the banner's title in a toast after each banner write succeeds.
         */
        override fun onSuccess(result: Void?) {
            activity.showToast("Video ADDED " + banner.title)
        }
    }

    private class HomeBannerFailureListener(
        private val activity: BackupActivity
    ) : OnFailureListener {
        /**
         * Reports a failed home-banner read. It does not call dismissProgress, which matches
         * fetchHomeBanners never showing progress.
         */
        override fun onFailure(it: Exception) {
            activity.showToast("Error :" + it.localizedMessage)
        }
    }

    private class HomeVideoFailureListener(
        private val activity: BackupActivity
    ) : OnFailureListener {
        /**
         * Reports a failed home-video read. It does not call dismissProgress, which matches
         * fetchHomeVideos never showing progress.
         */
        override fun onFailure(it: Exception) {
            activity.showToast("Error :" + it.localizedMessage)
        }
    }

    private class HomeVideoSaveListener(
        private val video: HomeVideoV2,
        private val activity: BackupActivity
    ) : OnSuccessListener<Void> {
        /**
         * Shows the video's title in a toast after each home-video write succeeds.
         */
        override fun onSuccess(result: Void?) {
            activity.showToast("Video ADDED " + video.title)
        }
    }

    // Copies every active purchase of one user into the new payment collection
    private class PurchaseImportListener(
        private val mobileNumber: String,
        private val activity: BackupActivity
    ) : OnSuccessListener<QuerySnapshot> {
        /**
         * Runs once for each user queried by importPurchases. Each purchase write it starts
         * finishes on its own, after this method has returned.
         */
        override fun onSuccess(snapshot: QuerySnapshot?) {

            try {

                if (snapshot != null && !snapshot.isEmpty) {
                    val purchases = snapshot.toObjects(PurchaseListModelV1::class.java)
                    // The postfix ++ logs the value before the increment. The first user who has
                    // purchases logs "Size 0", and purchaseCount becomes 1. Users with no active
                    // purchases never reach this line.
                    Log.e("Purchase Enroll ", "Size " + activity.purchaseCount++)


                    for (purchase in purchases) {
                        // The number comes from the path this listener was built with, and it
                        // replaces whatever the document held. migratePurchase then strips "+91"
                        // from it.
                        purchase.mobileNumber = mobileNumber
                        activity.migratePurchase(purchase)
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace()
                activity.showToast("Exception " + e.localizedMessage)
            }

            // This runs after a successful read whether or not the block above threw, so each
            // user's showProgress is matched here. A failed read is matched in the failure
            // listener instead.
            activity.dismissProgress()

        }
    }

}
