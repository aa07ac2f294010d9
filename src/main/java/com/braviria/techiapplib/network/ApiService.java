package com.braviria.techiapplib.network;

import com.braviria.techiapplib.models.CategoryModel;
import com.braviria.techiapplib.models.PostModel;
import com.braviria.techiapplib.models.ReciveBanner;
import com.braviria.techiapplib.models.ResponseSendNotification;
import com.braviria.techiapplib.models.SendReportErrorModel;
import com.braviria.techiapplib.models.UserLoginAndReg;
import com.braviria.techiapplib.models.WordpressRestAPI.PostData;
import com.braviria.techiapplib.models.currentAffairs.ReciveNewsModel;
import com.braviria.techiapplib.models.do_videodetails.ResponseVideoDetailsDo;
import com.braviria.techiapplib.models.homeModel.ResponseHomeModel;
import com.braviria.techiapplib.models.rozarPay.ReciveOrderRozarPay;
import com.braviria.techiapplib.models.rozarPay.SendOrderReq;
import com.braviria.techiapplib.models.testModel.ResponseCourse;
import com.braviria.techiapplib.models.testModel.ResponseSection;
import com.braviria.techiapplib.models.testModel.TestCatModel;
import com.braviria.techiapplib.models.testModel.TestQuestionModel;
import com.braviria.techiapplib.models.testModel.TestSetsModel;
import com.braviria.techiapplib.models.videos.ResponceVideo;
import com.braviria.techiapplib.noticeboard.NoticeBoardResponse;
import com.braviria.techiapplib.quizBraviRia.activity.QuizResponse;
import com.braviria.techiapplib.testBraviRia.payment.model.ResponseCouponListDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.ResponseCouponVerficationDTO;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * The reply is parsed as UserLoginAndReg, so the server must answer in that shape.
     */
    @POST("/user/api/user_ssc_app/insert_report_data.php")
    Call<UserLoginAndReg> insertReportData(@Body SendReportErrorModel sendReportErrorModel);

    /**
     * The updateMask parameters limit the write to used, used_date, used_by_mobile and
     * used_app_id, so other fields in the body do not change the stored document. The code fills
     * the last path segment and is URL-encoded by Retrofit.
     */
    @PATCH("v1/projects/YOUR_FIREBASE_PROJECT_ID/databases/(default)/documents/coupon_code_test/{COUPON_CODE}?updateMask.fieldPaths=used&updateMask.fieldPaths=used_date&updateMask.fieldPaths=used_by_mobile&updateMask.fieldPaths=used_app_id")
    Call<ResponseCouponVerficationDTO> updateCouponCode(@Path(value = "COUPON_CODE")String coupon_code,
                                                        @Body ResponseCouponVerficationDTO sendData);

    /**
     * Absolute path, so it drops any path in the base URL; parent travels as a query string.
     */
    @GET("/api/get_category_index/")
    Call<CategoryModel> getCategoryIndex(@Query("parent") String parent);

    @FormUrlEncoded
    @POST("/user/api/user_ssc_app/getNotice.php")
    Call<NoticeBoardResponse> getNotice(@Field("code") String code,@Field("app_id") String app_id);

    /**
     * count and page are strings, so callers format numbers themselves, e.g. page 2 is sent as
     * page=2.
     */
    @GET("api/get_category_posts")
    Call<PostModel> getCategoryPosts(@Query("id") String id,
                                     @Query("count") String count,
                                     @Query("page") String page);

    @FormUrlEncoded
    @POST("user/api/getAllSets.php")
    Call<TestSetsModel> getAllSets(@Field("appId") String appId);

    @FormUrlEncoded
    @POST("user/api/getCatBySetId.php")
    Call<TestCatModel> getCatBySetId(@Field("setId") String setId);

    /**
     * getJobs, getGK and getNews take the same five fields and return ReciveNewsModel; they differ
     * only in the script they post to.
     */
    @FormUrlEncoded
    @POST("/user/api/user_ssc_app/getJobs.php")
    Call<ReciveNewsModel> getJobs(@Field("code") String code,
                                   @Field("cat_type") String cat_type,
                                   @Field("total_records") int total_records,
                                   @Field("page_num") int page_num,
                                   @Field("is_hindi") int is_hindi);

    @FormUrlEncoded
    @POST("/user/api/user_ssc_app/getGK.php")
    Call<ReciveNewsModel> getGK(@Field("code") String code,
                                  @Field("cat_type") String cat_type,
                                  @Field("total_records") int total_records,
                                  @Field("page_num") int page_num,
                                  @Field("is_hindi") int is_hindi);

    /**
     * An absolute url replaces the base URL for this call, letting it read a JSON array of posts
     * from any host; a relative one is resolved against the base.
     */
    @GET
    Call<ArrayList<PostData>> getPostsByUrl(@Url String url);

    /**
     * Reads one coupon document; updateCouponCode writes back to the same path for the same code.
     */
    @GET("v1/projects/YOUR_FIREBASE_PROJECT_ID/databases/(default)/documents/coupon_code_test/{COUPON_CODE}")
    Call<ResponseCouponVerficationDTO> getCouponCode(@Path(value = "COUPON_CODE") String COUPON_CODE);

    @FormUrlEncoded
    @POST("uploadVideoJwt/status_upload_video_api.php")
    Call<ResponseVideoDetailsDo> getVideoUploadStatus(@Field("video_id") String video_id,
                                                      @Field("code_aws") String code_aws);

    /**
     * set_id is sent as an int here, while getCatBySetId and getSets take their ids as strings.
     */
    @FormUrlEncoded
    @POST("user/api/getSetDetailsById.php")
    Call<TestSetsModel> getSetDetailsById(@Field("set_id") int setId);

    @FormUrlEncoded
    @POST("user/api/getTestByCatId.php")
    Call<TestQuestionModel> getTestByCatId(@Field("code") String code,
                                           @Field("catId") String catId);

    @FormUrlEncoded
    @POST("/user/api/home/home_english.php")
    Call<ResponseHomeModel> getHomeEnglish(@Field("code") String code,
                                           @Field("app_package") String app_package);

    @FormUrlEncoded
    @POST("/user/api/home/home_hindi.php")
    Call<ResponseHomeModel> getHomeHindi(@Field("code") String code,
                                         @Field("app_package") String app_package);

    @FormUrlEncoded
    @POST("user/api/getTestBySectionId.php")
    Call<TestQuestionModel> getTestBySectionId(@Field("code") String code,@Field("section_id") String section_id);

    /**
     * sendNotification and sendCourseNotification post to the same script. The first carries video
     * fields and is_live as a String. The second carries course fields and is_live as a Boolean,
     * which form encoding sends as "true" or "false".
     */
    @FormUrlEncoded
    @POST("notification.php")
    Call<ResponseSendNotification> sendNotification(@Field("app_id") String app_id,
                                                    @Field("topic") String topic,
                                                    @Field("title") String title,
                                                    @Field("body") String body,
                                                    @Field("video_id") String video_id,
                                                    @Field("is_live") String is_live

    );

    @FormUrlEncoded
    @POST("/user/api/user_ssc_app/getNews.php")
    Call<ReciveNewsModel> getNews(
            @Field("code") String code,
            @Field("cat_type") String cat_type,
            @Field("total_records") int total_records,
            @Field("page_num") int page_num,
            @Field("is_hindi") int is_hindi
    );

    @FormUrlEncoded
    @POST("user/api/getCourse.php")
    Call<ResponseCourse> getCourse(@Field("code") String code);

    @FormUrlEncoded
    @POST("notification.php")
    Call<ResponseSendNotification> sendCourseNotification(
            @Field("app_id") String app_id,
            @Field("topic") String topic,
            @Field("title") String title,
            @Field("body") String body,
            @Field("course_set_id") String course_set_id,
            @Field("course_cat_id") String course_cat_id,
            @Field("course_title") String course_title,
            @Field("course_video_id") String course_video_id,
            @Field("course_video_type") String course_video_type,
            @Field("is_live") Boolean is_live);


    /**
     * A relative path, resolved against whichever base URL the calling Retrofit instance has.
     */
    @POST("v1/orders")
    Call<ReciveOrderRozarPay> createOrder(@Body SendOrderReq body);

    /**
     * Same script name as getTestByCatId but under quiz/, and without the code field.
     */
    @FormUrlEncoded
    @POST("quiz/api/getTestByCatId.php")
    Call<QuizResponse> getQuizTestByCatId(@Field("catId") String catId);


    /**
     * Absolute path of the YouTube Data API search endpoint. Every parameter is a string, and a
     * null pageToken is left out of the query, which requests the first page.
     */
    @GET("/youtube/v3/search")
    Call<ResponceVideo> searchVideos(@Query("order") String order,
                                     @Query("part") String part,
                                     @Query("maxResults") String maxResults,
                                     @Query("key") String key,
                                     @Query("channelId") String channelId,
                                     @Query("pageToken") String pageToken);

    @FormUrlEncoded
    @POST("user/api/getSection.php")
    Call<ResponseSection> getSection(@Field("code") String code,@Field("cat_id") String catId);

    @FormUrlEncoded
    @POST("user/api/getBanner.php")
    Call<ReciveBanner> getBanner(@Field("appId") String appId);

    /**
     * The quiz/ counterparts of getAllSets and getCatBySetId parse into the same models as the
     * test versions.
     */
    @FormUrlEncoded
    @POST("quiz/api/getSets.php")
    Call<TestSetsModel> getQuizSets(@Field("appId") String appId);

    @FormUrlEncoded
    @POST("quiz/api/getCatBySetId.php")
    Call<TestCatModel> getQuizCatBySetId(@Field("setId") String setId);

    /**
     * Sends course_id alongside appId, unlike getAllSets.
     */
    @FormUrlEncoded
    @POST("user/api/getSets.php")
    Call<TestSetsModel> getSets(@Field("appId") String appId,
                                @Field("course_id") String courseId);

    /**
     * Every document of coupon_code_test, the collection getCouponCode reads one of.
     */
    @GET("v1/projects/YOUR_FIREBASE_PROJECT_ID/databases/(default)/documents/coupon_code_test")
    Call<ResponseCouponListDTO> getCouponCodes();
}
