/*
 * Imports backup JSON records into Firestore: users become users_v2 documents, and purchase
 * records become course, category or notes purchase-history documents linked to existing Firestore
 * entries. Linking needs lookup tables built first: loadCourseSets reads courses_v2 and each set's
 * category subcollection into linkedCourseSet and linkedCourseCat, which importCourseSets and
 * importCategories then search by import tag or title. loadNotes instead rebuilds linkedCourseSet
 * from notes_v2 and then calls importNotes itself. Users are written one at a time, each write
 * started from the previous write's success callback, while purchase writes are all started from
 * one loop without waiting.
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
import com.google.gson.Gson
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.backup.CourseCatLinkedModel
import com.braviria.techiapplib.models.backup.CoursePDFModelV1
import com.braviria.techiapplib.models.backup.CourseSetLinkedModel
import com.braviria.techiapplib.models.backup.CourseVideoModelV1
import com.braviria.techiapplib.models.backup.ImportCourseSetModel
import com.braviria.techiapplib.models.backup.ImportUsersModel
import com.braviria.techiapplib.models.backup.PurchaseListModelV1
import com.braviria.techiapplib.models.backup.UsersListModelV1
import com.braviria.techiapplib.models.backup.UsersV2
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.models.pdf.PdfCatModel
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.DateUtils
import java.util.ArrayList

class JsonBackupActivity : BaseActivity() {

    /**
     * Null until the first non-empty category result; every later result clears and refills this
     * same list, so it holds the categories of whichever category query returned last.
     */
    private var courseCats: ArrayList<PdfCatModel>? = null
    /**
     * Created on the first non-empty courses_v2 result and cleared and refilled on each later one.
     */
    private var courseSets: ArrayList<PdfSetModel>? = null
    private var notesSets: ArrayList<PdfSetModel>? = null
    /**
     * Lookup table searched by the set-matching methods; assigned only inside loadCourseSets or
     * loadNotes, so an import that reads it before either has run throws
     * UninitializedPropertyAccessException. Whichever of the two loads ran last decides whether it
     * holds course sets or notes sets.
     */
    lateinit var linkedCourseSet: ArrayList<CourseSetLinkedModel>
    /**
     * Reset to a new empty list at the start of every loadCategoriesOf call and filled from that
     * call's query result; importCategories throws if no load has assigned it yet.
     */
    lateinit var linkedCourseCat: ArrayList<CourseCatLinkedModel>

    /**
     * Position in listUsersV1 of the next user to write; it is advanced only after a successful
     * write, so after a failure it still points at the user that failed.
     */
    private var userIndex = 0

    lateinit var listDataCatImport: ArrayList<ImportCourseSetModel>
    /**
     * Shared by importCourseSets and importNotes; each of them replaces it with its own parsed
     * file.
     */
    lateinit var listDataSetImoprt: ArrayList<ImportCourseSetModel>

    lateinit var coursePdfList: ArrayList<CoursePDFModelV1>
    lateinit var courseVideoList: ArrayList<CourseVideoModelV1>
    lateinit var listUsersV1: ArrayList<ImportUsersModel>
    lateinit var usersList: ArrayList<UsersListModelV1>
    lateinit var purchaseList: ArrayList<PurchaseListModelV1>


    lateinit var pendingNames: ArrayList<String>


    /**
     * Reads courses_v2 ordered by order_by, rebuilds linkedCourseSet from each set's id,
     * import_tag and formatted title, and starts one category query per set. The category queries
     * are started without waiting for them, so importCategories should run only after they have
     * returned.
     */
    private fun loadCourseSets(): Unit {

        linkedCourseSet = ArrayList()

        showProgress()
        firestore.collection("courses_v2").orderBy("order_by").get()
                .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                    override fun onSuccess(querySnapshot: QuerySnapshot?) {
                        if (querySnapshot != null && !querySnapshot.isEmpty) {

                            val courseSetList = querySnapshot.toObjects(PdfSetModel::class.java)

                            if (courseSets == null)
                                courseSets = ArrayList<PdfSetModel>()

                            courseSets?.clear()
                            courseSets?.addAll(courseSetList)

                            courseSets?.forEach {

                                linkedCourseSet.add(CourseSetLinkedModel(it.id, it.import_tag, AppUtils.formatTitle(it.title)))
                                // Each call is a separate asynchronous query; their results can
                                // arrive in any order.
                                loadCategoriesOf(it.id)
                            }

                        } else {
                            showToast("No Data Found")

                        }
                        // Runs as soon as the set query is handled, whether or not the category
                        // queries have finished.
                        dismissProgress()
                    }

                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(it: Exception) {
                        showToast("Error :" + it.localizedMessage)

                        dismissProgress()
                    }

                })

    }

    /**
     * Reads notes_v2 and replaces linkedCourseSet with the notes sets, discarding any course-set
     * links built by loadCourseSets. Unlike loadCourseSets it does not show progress before
     * querying; importNotes does that once the links are built.
     */
    private fun loadNotes(): Unit {
        linkedCourseSet = ArrayList()


        firestore.collection("notes_v2").orderBy("order_by").get()
                .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                    override fun onSuccess(querySnapshot: QuerySnapshot?) {
                        if (querySnapshot != null && !querySnapshot.isEmpty) {

                            val courseSetList = querySnapshot.toObjects(PdfSetModel::class.java)

                            if (notesSets == null)
                                notesSets = ArrayList<PdfSetModel>()

                            notesSets?.clear()
                            notesSets?.addAll(courseSetList)

                            notesSets?.forEach {
                                linkedCourseSet.add(CourseSetLinkedModel(it.id, it.import_tag, AppUtils.formatTitle(it.title)))
                            }
                            // Called inside the success callback so the lookup table is filled
                            // before any record is matched.
                            importNotes()

                        } else {
                            showToast("No Data Found")

                        }
                        dismissProgress()
                    }

                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(it: Exception) {
                        showToast("Error :" + it.localizedMessage)

                        dismissProgress()
                    }

                })

    }

    /**
     * Reads the category subcollection of one courses_v2 document and adds one
     * CourseCatLinkedModel per category, carrying setDocId so importCategories can store both the
     * set id and the category id. An empty subcollection gives the same "No Data Found" toast as
     * an empty set query.
     */
    private fun loadCategoriesOf(setDocId: String): Unit {
        linkedCourseCat = ArrayList()

        firestore.collection("courses_v2").document(setDocId).collection("category").orderBy("order_by").get()
                .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                    override fun onSuccess(querySnapshot: QuerySnapshot?) {
                        if (querySnapshot != null && !querySnapshot.isEmpty) {

                            val courseCatList = querySnapshot.toObjects(PdfCatModel::class.java)

                            if (courseCats == null)
                                courseCats = ArrayList<PdfCatModel>()

                            courseCats?.clear()
                            courseCats?.addAll(courseCatList)
                            courseCats?.forEach {
                                // Categories are identified by documentId, where sets use id.
                                linkedCourseCat.add(CourseCatLinkedModel(it.documentId, setDocId, it.import_tag, AppUtils.formatTitle(it.title)))

                            }

                        } else {
                            showToast("No Data Found")

                        }
                        dismissProgress()
                    }

                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(it: Exception) {
                        showToast("Error :" + it.localizedMessage)

                        dismissProgress()
                    }

                })

    }

    private fun savePurchase(
        purchase: PaymentDetailsFirebase,
        collection: String
    ) {

        showProgress()

        firestore.collection(collection).document().set(purchase)
                .addOnSuccessListener {
                    showToast("Success Tran")
                    dismissProgress()
                }
                .addOnFailureListener {
                    showToast("Fail Tran")
                    dismissProgress()
                }
    }

    fun getUserIndex(): Int {
        return userIndex
    }

    /**
     * Returns the first linker in list order whose import name equals courseCat exactly, or whose
     * title after AppUtils.formatText(…, 1000) contains courseCat as a substring; returns null
     * when none matches. Because partial matches count, a short name can match an earlier entry
     * whose longer title contains it before the intended entry is reached.
     */
    fun findLinkedCourseCat(courseCat: String): CourseCatLinkedModel? {
        for (linker in linkedCourseCat) {


            if (courseCat == (linker.importName)
                || AppUtils.formatText(linker.titleCourse, 1000).contains(courseCat)
            ) {
                return linker
            }

        }

        return null

    }

    /**
     * Same first-match test as findLinkedCourseCat but over linkedCourseSet; importNotes passes
     * the record's pdf value.
     */
    fun findLinkedSetByPdf(courseSet: String): CourseSetLinkedModel? {
        for (linker in linkedCourseSet) {


            if (courseSet == (linker.importName)
                || AppUtils.formatText(linker.titleCourse, 1000).contains(courseSet)
            ) {
                return linker
            }

        }

        return null

    }

    /**
     * Same test as findLinkedSetByPdf; importCourseSets passes the record's course_category.
     */
    fun findLinkedSetByCategory(courseSet: String): CourseSetLinkedModel? {
        for (linker in linkedCourseSet) {


            if (courseSet == (linker.importName)
                || AppUtils.formatText(linker.titleCourse, 1000).contains(courseSet)
            ) {
                return linker
            }

        }

        return null

    }

    fun getCourseCats(): ArrayList<PdfCatModel>? {
        return courseCats
    }

    fun getCourseSets(): ArrayList<PdfSetModel>? {
        return courseSets
    }

    fun getNotesSets(): ArrayList<PdfSetModel>? {
        return notesSets
    }

    /**
     * Parses users_new.json, read through AppUtils.readJsonFile, into listUsersV1 and, when the
     * list has entries, starts the chained import at index 0. The progress shown here is dismissed
     * before the chain starts; importNextUser shows its own at index 0.
     */
    fun importUsersFromJson(): Unit {
        userIndex = 0

        showProgress()

        val filName = "users_new.json"


        val content = AppUtils.readJsonFile(applicationContext, filName)

        // The TypeToken subclass keeps the List element type, so Gson builds ImportUsersModel
        // objects rather than generic maps.
        val type = UsersListType().type

        listUsersV1 = Gson().fromJson(content, type)

        showToast("${listUsersV1.size} Users Found")
        Log.e("User Size", "Size ${listUsersV1.size}")

        dismissProgress()

        if (listUsersV1.isNullOrEmpty())
            showToast("USer List is Empty!")
        else
            importNextUser()

    }

    /**
     * The set id goes into course_id and the category id into category_id. Both dates use a
     * 12-hour clock (hh) with an AM/PM marker (a).
     */
    fun purchaseCategory(setId:String, courseId:String, courseCatRec: ImportCourseSetModel) {
        val pay = PaymentDetailsFirebase(
            course_id = setId,
            course_title = courseCatRec.course_category,
            course_type = "category",
            category_id = courseId,
            category_title = courseCatRec.course,
            mobile_number = courseCatRec.mobile,
            payment_source = "Backup_Import",
            purchase_price = courseCatRec.price.toDouble(),
            transaction_id = courseCatRec.undefined,
            is_active = true,
            created_at = DateUtils.parseDate(courseCatRec.created_at, "MMM. dd, yyyy, hh:mm a"),
            validity = DateUtils.parseDate(courseCatRec.validity, "MMM. dd, yyyy, hh:mm a")
        )
        savePurchase(pay, "purchase_category_history_v2")


    }

    /**
     * Course purchases leave category_id and category_title empty; the set id goes into course_id.
     */
    fun purchaseCourse(setId:String, courseCatRec: ImportCourseSetModel) {
        val pay = PaymentDetailsFirebase(
            course_id = setId,
            course_title = courseCatRec.course_category,
            course_type = "course",
            category_id = "",
            category_title = "",
            mobile_number = courseCatRec.mobile,
            payment_source = "Backup_Import",
            purchase_price = courseCatRec.price.toDouble(),
            transaction_id = courseCatRec.undefined,
            is_active = true,
            created_at = DateUtils.parseDate(courseCatRec.created_at, "MMM. dd, yyyy, hh:mm a"),
            validity = DateUtils.parseDate(courseCatRec.validity, "MMM. dd, yyyy, hh:mm a")
        )
        savePurchase(pay, "purchase_course_history_v2")

    }

    /**
     * For notes the set id goes into notes_id, and course_id and course_title stay empty.
     */
    fun purchaseNotes(setId:String, courseCatRec: ImportCourseSetModel) {
        val pay = PaymentDetailsFirebase(
            course_id = "",
            course_title = "",
            course_type = "notes",
            category_id = "",
            category_title = "",
            mobile_number = courseCatRec.mobile,
            payment_source = "Backup_Import",
            purchase_price = courseCatRec.price.toDouble(),
            transaction_id = courseCatRec.undefined,
            is_active = true,
            created_at = DateUtils.parseDate(courseCatRec.created_at, "MMM. dd, yyyy, hh:mm a"),
            validity = DateUtils.parseDate(courseCatRec.validity, "MMM. dd, yyyy, hh:mm a"),
            notes_title = courseCatRec.pdf,
            notes_id = setId,
        )
        savePurchase(pay, "purchase_notes_history_v2")

    }

    /**
     * Writes listUsersV1[userIndex] and, only after Firestore reports success, increments
     * userIndex and calls itself, so users are stored strictly one after another. Once userIndex
     * reaches the list size it shows the completion toast and dismisses progress. A failed write
     * stops the chain without advancing the index, so calling this again retries the same user.
     */
    fun importNextUser(): Unit {
        if (userIndex == 0) showProgress()
        if (listUsersV1.size > userIndex) {

            var firstName = "FirstName"
            var lastName = ""

            if (!listUsersV1[userIndex].name.isNullOrBlank()) {
                // Splits on single spaces: a three-word name "A B C" gives first name "A" and last
                // name "B", and "C" is dropped.
                val names = listUsersV1[userIndex].name.split(" ")
                if (names.isNotEmpty()) {


                    firstName = names.get(0)
                    lastName = if (names.size > 1) names.get(1) else ""
                }
            }


            // HH is the 24-hour field, as the stored times carry no AM/PM marker.
            var date = DateUtils.parseDate(listUsersV1[userIndex].user_created_at, "yyyy-MM-dd HH:mm:ss.SSSSSSZ")

            Log.e("Date", "Yo $date")

            val user = UsersV2(
                first_name = firstName,
                last_name = lastName,
                email = listUsersV1[userIndex].email,
                mobile_number = listUsersV1[userIndex].mobile.replace("+91", ""),
                created_at = date,

                )

            firestore.collection("users_v2").document().set(user, SetOptions.merge())
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(result: Void?) {
                        userIndex++
                        // the index already points to the next user, so name the one just added
                        showToast("User ADDED ${listUsersV1[userIndex - 1].name}")

                        importNextUser()

                    }
                }).addOnFailureListener(object : OnFailureListener{
                    override fun onFailure(it: Exception) {
                        showToast("FAIL : User ")


                    }

                })

        } else {
            showToast("All User Data Imported")

            dismissProgress()
        }

    }

    /**
     * Matches each record in category_cat_add.json against linkedCourseCat by its course value and
     * writes a category purchase for every match; a record with no match only produces a "Null
     * Set" toast. An empty courseCats only shows a warning and the loop still runs.
     * linkedCourseCat must already be assigned by loadCourseSets, or reading it throws.
     */
    fun importCategories(): Unit {
        if (courseCats.isNullOrEmpty()) {
            showToast("Existing Courses Cat Not Found!")
        }


        showProgress()

        val filName = "category_cat_add.json"

        val content = AppUtils.readJsonFile(applicationContext, filName)

        val type = CourseCatListType().type

        listDataCatImport = Gson().fromJson(content, type)

        showToast("${listDataCatImport.size} Course Cat Found")

        pendingNames = ArrayList()

        for (importedCat in listDataCatImport) {
            // user_mix_details holds "mobile-name"
            val userDetails = importedCat.user_mix_details.split("-")
            if (userDetails.size > 1) {
                importedCat.mobile = userDetails[0]
                importedCat.name = userDetails[1]
            }
            // Matching uses the record's course value; the set id comes from the matched link, not
            // from the record.
            val linkedCat = findLinkedCourseCat(importedCat.course)

            if (linkedCat == null) showToast("Null Set " + importedCat.course)


            if (linkedCat != null)
                purchaseCategory(linkedCat.setDocId, linkedCat.catDocId , importedCat)

        }

        // Runs as soon as every write has been started, before any has finished; each write's own
        // callbacks report its result.
        dismissProgress()

    }

    /**
     * Same flow as importCategories for category_set_add.json: it matches course_category against
     * linkedCourseSet and writes course purchases. A match whose setDocId is null is skipped
     * without a toast.
     */
    fun importCourseSets(): Unit {
        if (courseSets.isNullOrEmpty()) {
            showToast("Existing Courses Set Not Found!")
        }


        showProgress()

        val filName = "category_set_add.json"

        val content = AppUtils.readJsonFile(applicationContext, filName)

        val type = CourseSetListType().type

        listDataSetImoprt = Gson().fromJson(content, type)


        showToast("${listDataSetImoprt.size} Course Root Set Found")
        pendingNames = ArrayList()

        for (importedCat in listDataSetImoprt) {
            val userDetails = importedCat.user_mix_details.split("-")
            if (userDetails.size > 1) {
                importedCat.mobile = userDetails[0]
                importedCat.name = userDetails[1]
            }

            val linkedCat = findLinkedSetByCategory(importedCat.course_category)

            if (linkedCat == null) showToast("Null Set " + importedCat.course_category)


            if (linkedCat != null)
                linkedCat.setDocId?.let { purchaseCourse(it, importedCat) }
        }

        dismissProgress()

    }

    /**
     * Reads notes_add.json and writes a notes purchase for each record whose pdf value matches an
     * entry in linkedCourseSet. loadNotes calls it after filling linkedCourseSet with notes_v2
     * entries, so in that flow the matches are notes sets.
     */
    fun importNotes(): Unit {
        if (courseSets.isNullOrEmpty()) {
            showToast("Existing Courses Set Not Found!")
        }


        showProgress()

        val filName = "notes_add.json"

        val content = AppUtils.readJsonFile(applicationContext, filName)

        val type = NotesListType().type

        listDataSetImoprt = Gson().fromJson(content, type)


        showToast("${listDataSetImoprt.size} Course Root Set Found")
        pendingNames = ArrayList()

        for (importedCat in listDataSetImoprt) {
            val userDetails = importedCat.user_mix_details.split("-")
            if (userDetails.size > 1) {
                importedCat.mobile = userDetails[0]
                importedCat.name = userDetails[1]
            }

            val linkedCat = findLinkedSetByPdf(importedCat.pdf)

            if (linkedCat == null) showToast("Null Set " + importedCat.course_category)


            if (linkedCat != null)
                purchaseNotes(linkedCat.setDocId, importedCat)
        }

        dismissProgress()

    }

    /**
     * Setting this before calling importNextUser makes the chain resume at that position;
     * listUsersV1 must already hold the parsed users.
     */
    fun setUserIndex(userIndex: Int) {
        this.userIndex = userIndex
    }

    fun setCourseCats(courseCats: ArrayList<PdfCatModel>?) {
        this.courseCats = courseCats
    }

    fun setCourseSets(courseSets: ArrayList<PdfSetModel>?) {
        this.courseSets = courseSets
    }

    fun setNotesSets(notesSets: ArrayList<PdfSetModel>?) {
        this.notesSets = notesSets
    }

    /**
     * Gives the import lists empty starting values so they can be read before any import has run.
     * linkedCourseSet and linkedCourseCat are left unassigned until a load method runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.json_backup)

        listDataCatImport = ArrayList<ImportCourseSetModel>()
        listDataSetImoprt = ArrayList<ImportCourseSetModel>()
        coursePdfList = ArrayList<CoursePDFModelV1>()

        courseVideoList = ArrayList<CourseVideoModelV1>()
        listUsersV1 = ArrayList<ImportUsersModel>()

        usersList = ArrayList<UsersListModelV1>()
        purchaseList = ArrayList<PurchaseListModelV1>()


        findViewById<Button>(R.id.bt_User_sync).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                importUsersFromJson()

            }

        })

        // Should be used before bt_CS_import and bt_Cat_import, because those read the links this
        // load builds.
        findViewById<Button>(R.id.bt_CS_link_load).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                loadCourseSets()

            }

        })
        findViewById<Button>(R.id.bt_CS_import).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                importCourseSets()

            }

        })
        findViewById<Button>(R.id.bt_Cat_import).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                importCategories()

            }

        })
        // Builds the notes links and runs the notes import in one step.
        findViewById<Button>(R.id.bt_Note_import).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                loadNotes()
            }

        })


    }
}
