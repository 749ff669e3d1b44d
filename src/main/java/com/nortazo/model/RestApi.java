/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: accounts and sign-in, posts
 * and comments, online tests and results, study and reading content, and enquiries.
 * Retrofit.create builds the implementation at runtime, and each method only prepares a Call; no
 * request leaves the device until the caller runs execute or enqueue on it, and a Call runs once
 * unless cloned. Every method but getInstituteContactInfo sends a POST whose form-encoded body
 * takes its keys from the @Field names, and each relative path resolves against the Retrofit
 * instance's base URL. Replies come back as a raw Gson JsonObject read by key, or bound into this
 * package's model classes.
 */
package com.nortazo.model;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestApi {

    /**
     * Retrofit turns the long appId into text with its string converter, so appId 3 goes out as
     * app_id=3 beside the four String fields in one URL-encoded body. The JsonObject reply is
     * untyped; JsonObject.get returns null for any key the server left out.
     */
    @FormUrlEncoded
    @POST("activate_user_test")
    Call<JsonObject> activateUserTest(@Field("user_id") String userId,
                                            @Field("app_id") long appId,
                                            @Field("pin") String pin,
                                            @Field("user_mob_no") String mobNo,
                                            @Field("user_email") String email);

    /**
     * A null String argument is dropped from the form body rather than sent empty, so the server
     * sees that key as missing. ce_tag is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("add_career_comment_v2")
    Call<JsonObject> addCareerComment(@Field("user_id") String userId,
                                      @Field("app_id") long appId,
                                      @Field("user_first_name") String userFirstName,
                                      @Field("user_last_name") String userLastName,
                                      @Field("user_image_url") String userImageUrl,
                                      @Field("user_type") String userType,
                                      @Field("comment") String comment,
                                      @Field("ce_tag") String ce_tag);

    /**
     * comment_image travels as a form String, so an image has to be text, such as a URL or an
     * encoded string, before this call. A null commentImage leaves the key out of the body.
     */
    @FormUrlEncoded
    @POST("add_edu_post_comment_v3")
    Call<JsonObject> addComment(@Field("user_id") String userId,
                          @Field("app_id") long appId,
                          @Field("user_first_name") String userFirstName,
                          @Field("user_last_name") String userLastName,
                          @Field("user_image_url") String userImageUrl,
                          @Field("user_type") String userType,
                          @Field("post_id") String postId,
                          @Field("comment") String comment,
                          @Field("comment_image") String commentImage);

    /**
     * Takes the same arguments as addPost in the same order, plus postType between postStatus and
     * doNotify, and posts to a different path. Nearly every argument is a String, so two swapped
     * neighbours still compile and only show up as wrong data on the server.
     */
    @FormUrlEncoded
    @POST("add_inst_post")
    Call<Post> addInstitutePost(@Field("user_id") String userId,
                                @Field("app_id") long appId,
                              @Field("post_id") String postId,
                              @Field("user_first_name") String userFirstName,
                              @Field("user_last_name") String userLastName,
                              @Field("user_image_url") String userImageUrl,
                              @Field("user_type") String userType,
                              @Field("user_job_title") String userJobTitle,
                              @Field("user_org_name") String userOrgName,
                              @Field("user_city_name") String userCityName,
                              @Field("community_id") String communityId,
                              @Field("edu_title") String title,
                              @Field("edu_description") String desc,
                              @Field("tag") String tag,
                              @Field("post_image") String postImage,
                              @Field("video_url") String videoUrl,
                              @Field("group_hash_tag") String groupHashTag,
                              @Field("post_status") String postStatus,
                              @Field("post_type") String postType,
                              @Field("do_notify") String doNotify,
                              @Field("is_admin") String isAdmin);

    /**
     * The reply is bound into Post rather than left as JsonObject, so its keys must match Post's
     * serialized names; keys that don't match are ignored and those fields stay unset.
     */
    @FormUrlEncoded
    @POST("add_edu_post_v10")
    Call<Post> addPost(@Field("user_id") String userId,
                          @Field("app_id") long appId,
                          @Field("post_id") String postId,
                          @Field("user_first_name") String userFirstName,
                          @Field("user_last_name") String userLastName,
                          @Field("user_image_url") String userImageUrl,
                          @Field("user_type") String userType,
                          @Field("user_job_title") String userJobTitle,
                          @Field("user_org_name") String userOrgName,
                          @Field("user_city_name") String userCityName,
                          @Field("community_id") String communityId,
                          @Field("edu_title") String title,
                          @Field("edu_description") String desc,
                          @Field("tag") String tag,
                          @Field("post_image") String postImage,
                          @Field("video_url") String videoUrl,
                          @Field("group_hash_tag") String groupHashTag,
                          @Field("post_status") String postStatus,
                          @Field("do_notify") String doNotify,
                          @Field("is_admin") String isAdmin);

    /**
     * Ten positional fields, all Strings except appId; the check argument is sent under the key
     * check exactly as given.
     */
    @FormUrlEncoded
    @POST("edu_job_action")
    Call<JsonObject> applyForJob(@Field("user_id") String userId,
                                 @Field("app_id") long appId,
                                 @Field("post_id") String postId,
                                 @Field("user_first_name") String userFirstName,
                                 @Field("user_last_name") String userLastName,
                                 @Field("user_contact") String userContact,
                                 @Field("user_email") String userEmail,
                                 @Field("user_city_name") String userCityName,
                                 @Field("user_qual") String userQual,
                                 @Field("check") String check);

    /**
     * Takes appId before userId, the reverse of most methods here; because one is a long and the
     * other a String, swapping them fails to compile.
     */
    @FormUrlEncoded
    @POST("user_permission_access")
    Call<Flag> askPermissionAccess(@Field("app_id") long appId,
                                   @Field("user_id") String userId);

    /**
     * Sends version_code as a long in decimal, together with app_hash, gcm_id and country, and
     * binds the reply into CheckVersion.
     */
    @FormUrlEncoded
    @POST("check_version_v15")
    Call<CheckVersion> checkVersion(@Field("user_id") String userId,
                                    @Field("version_code") long version_code,
                                    @Field("app_hash") String app_hash,
                                    @Field("gcm_id") String gcm_id,
                                    @Field("country") String country);

    /**
     * The second argument is sent as comment_id whatever the parameter is called, so it must hold
     * the id of the comment being removed.
     */
    @FormUrlEncoded
    @POST("delete_edu_comment")
    Call<Flag> deleteComment(@Field("user_id") String userId,
                                   @Field("comment_id") String postId);

    /**
     * Uses the same Flag reply type as deleteComment and the other single-action calls, so one
     * callback shape can read all of them.
     */
    @FormUrlEncoded
    @POST("delete_edu_post")
    Call<Flag> deletePost(@Field("user_id") String userId,
                                   @Field("post_id") String postId);

    /**
     * Sends a single data_hash String and returns the raw JsonObject; the caller picks out
     * whatever keys the reply holds.
     */
    @FormUrlEncoded
    @POST("fetch_data_hash_v1")
    Call<JsonObject> fetchData(@Field("user_id") String userId,
                               @Field("data_hash") String data_hash);

    /**
     * Sends category, subcategory and type as given, with no paging fields, and binds the reply
     * into ContentDataRepo.
     */
    @FormUrlEncoded
    @POST("all_list_data")
    Call<ContentDataRepo> getAllListData(@Field("user_id") String userId,
                                         @Field("category") String category,
                                         @Field("subcategory") String subcategory,
                                         @Field("type") String type);

    /**
     * Identifies the app only by app_hash and country, with no user field, so the same request
     * works before anyone has signed in.
     */
    @FormUrlEncoded
    @POST("list_course_city_v3")
    Call<CourseCity> getAppCourseCity(@Field("app_hash") String app_hash,
                                     @Field("country") String country);

    @FormUrlEncoded
    @POST("get_app_exam_info")
    Call<JsonObject> getAppExamInfo(@Field("app_hash") String app_hash);

    /**
     * row_count is a long written in decimal, so 20 becomes row_count=20, while
     * max_reading_sync_id is a String, so a numeric id has to be turned into text first.
     */
    @FormUrlEncoded
    @POST("get_app_reading_v14")
    Call<AppReadingRepo> getAppReadingByCountry(@Field("user_id") String user_id,
                                       @Field("app_hash") String app_hash,
                                       @Field("row_count") long row_count,
                                       @Field("max_reading_sync_id") String max_reading_sync_id,
                                       @Field("language") String language,
                                       @Field("country") String country);

    /**
     * The only field is app_id, so the reply depends only on which app asks.
     */
    @FormUrlEncoded
    @POST("get_b2c_batch_name_v1")
    Call<BatchData> getBatchData(@Field("app_id") long appId);

    /**
     * comment_limit is an int and last_comment_id a long; both are written in decimal, so 10 and 0
     * go out as comment_limit=10 and last_comment_id=0.
     */
    @FormUrlEncoded
    @POST("list_career_comments_v5")
    Call<CareerCommentList> getCareerComments(@Field("user_id") String user_id,
                                                              @Field("app_id") long appId,
                                                              @Field("comment_limit") int comment_limit,
                                                              @Field("last_comment_id") long last_comment_id);

    /**
     * inst_hash, together with user_id and app_id, picks the institute whose details are bound
     * into CareerInstitute.
     */
    @FormUrlEncoded
    @POST("get_career_inst_details")
    Call<CareerInstitute> getCareerInstituteDetails(@Field("user_id") String user_id,
                                            @Field("app_id") long appId,
                                            @Field("inst_hash") String instHash);

    /**
     * The reply must be a JSON array at the top level to bind into List<Comment>; a top-level
     * object fails conversion and reaches the caller as a failure.
     */
    @FormUrlEncoded
    @POST("edu_comments_v1")
    Call<List<Comment>> getComments(@Field("user_id") String user_id,
                                                    @Field("app_id") long appId,
                                                    @Field("post_id") String postId,
                                                    @Field("comment_limit") int comment_limit);

    /**
     * community_id is sent as a String here, and the reply binds into one Community object.
     */
    @FormUrlEncoded
    @POST("edu_community_about_v1")
    Call<Community> getCommunityAbout(@Field("user_id") String user_id,
                                  @Field("app_id") long appId,
                                  @Field("community_id") String community_id);

    /**
     * add_date is passed as a String, so whatever date format the server expects has to be applied
     * before the call.
     */
    @FormUrlEncoded
    @POST("get_current_affairs_v1")
    Call<JsonObject> getCurrentAffairs(@Field("user_id") String user_id,
                                       @Field("category") String category,
                                       @Field("add_date") String add_date,
                                       @Field("app_hash") String app_hash,
                                       @Field("country") String country);

    /**
     * Expects a top-level JSON array, each element bound into Video.
     */
    @FormUrlEncoded
    @POST("get_edu_news")
    Call<List<Video>> getEduNews(@Field("app_hash") String app_hash);

    /**
     * Sends only course and expects a top-level array of EnquiryQuery.
     */
    @FormUrlEncoded
    @POST("list_app_question_v1")
    Call<List<EnquiryQuery>> getEnquiryQuestion(@Field("course") String course);

    /**
     * Four String fields; test_code and school_code are passed through exactly as given.
     */
    @FormUrlEncoded
    @POST("get_exp_answers")
    Call<JsonObject> getExpAnswers(@Field("user_id") String user_id,
                                   @Field("app_hash") String app_hash,@Field("test_code") String test_code,@Field("school_code") String school_code);

    /**
     * user_id is a long here, not the String most methods use; a caller holding a String id must
     * parse it first, and Long.parseLong throws NumberFormatException on non-digits.
     */
    @FormUrlEncoded
    @POST("get_explain_ans")
    Call<List<Explanatory>> getExplanatoryData(@Field("user_id") long userId,
                                               @Field("app_hash") String app_hash);

    /**
     * Replies bind into List<AppReading>, the same element type the reading calls use, keyed by
     * exam_id.
     */
    @FormUrlEncoded
    @POST("list_faqs")
    Call<List<AppReading>> getFaqs(@Field("user_id") String user_id,
                                    @Field("exam_id") String exam_id);


    /**
     * The reply is a raw JsonObject, keyed by user_id and app_hash.
     */
    @FormUrlEncoded
    @POST("get_inst_details_v1")
    Call<JsonObject> getInstDetails(@Field("user_id") String user_id,
                                    @Field("app_hash") String hash);

    /**
     * post_type narrows the list on the server side; the reply is a top-level array of Post.
     */
    @FormUrlEncoded
    @POST("get_inst_post")
    Call<List<Post>> getInstPost(@Field("app_id") long appId,
                                   @Field("user_id") String user_id,
                                   @Field("post_type") String post_type);

    @GET("/institute/{filename}")
    Call<JsonObject> getInstituteContactInfo(@Path("filename") String filename);

    /**
     * Sends only city and course, with no user or app field, and expects a top-level array of
     * InstituteDetails.
     */
    @FormUrlEncoded
    @POST("list_institute_v1")
    Call<List<InstituteDetails>> getInstituteDetails(@Field("city") String city,
                                        @Field("course") String course);

    /**
     * Takes getAllListData's four fields plus seendate, an int startLimit and rgcmid, and replies
     * in the same ContentDataRepo type.
     */
    @FormUrlEncoded
    @POST("list_data_v1")
    Call<ContentDataRepo> getListData(@Field("user_id") String user_id,
                                      @Field("category") String category,
                                      @Field("subcategory") String subcategory,
                                      @Field("type") String type,
                                      @Field("seendate") String seendate,
                                      @Field("startLimit") int startLimit,
                                      @Field("rgcmid") String rgcmId);

    /**
     * The only field is user_id; the reply is a top-level array of CareerInstitute.
     */
    @FormUrlEncoded
    @POST("sync_inst_microsite")
    Call<List<CareerInstitute>> getMicrositeInstitute(@Field("user_id") String user_id);

    /**
     * Sends only mobile_no and returns the raw JsonObject.
     */
    @FormUrlEncoded
    @POST("mobile_verification")
    Call<JsonObject> getMobVerification(@Field("mobile_no") String mobile_no);

    /**
     * Both OTS calls that follow send user_id and app_id; this one replies with a single
     * ExamSection object.
     */
    @FormUrlEncoded
    @POST("get_ots_exam_section")
    Call<ExamSection> getOtsExamSection(@Field("user_id") String user_id,
                                               @Field("app_id") long appId);

    /**
     * subject_id and test_id are Strings passed through as given, and the reply binds into
     * Question.
     */
    @FormUrlEncoded
    @POST("fetch_ots_question")
    Call<Question> getOtsQuestion(@Field("user_id") String user_id,
                                         @Field("app_id") long appId,
                                         @Field("subject_id") String subject_id,
                                         @Field("test_id") String test_id);

    /**
     * Uses the same mobile_no key as getMobVerification, with pin added.
     */
    @FormUrlEncoded
    @POST("resend_mobile_verification")
    Call<JsonObject> getResendOtp(@Field("mobile_no") String mobile_no,
                                   @Field("pin") String pin);

    /**
     * tot_ques is a String, so a count held as a number must be turned into text, for example 25
     * as "25".
     */
    @FormUrlEncoded
    @POST("fetch_ots_result_v3")
    Call<ResultRepo> getResult(@Field("user_id") String user_id,
                               @Field("test_hash") String test_hash,
                               @Field("tot_ques") String tot_ques,
                               @Field("rgcmid") String rgcmId);

    /**
     * Keyed by a long app_id and a type String, and expects a top-level array of StudyZoneData.
     */
    @FormUrlEncoded
    @POST("list_app_data_v1")
    Call<List<StudyZoneData>> getSZData(@Field("app_id") long app_id,
                                        @Field("type") String type);

    /**
     * Same shape as getStudyZoneData, one app_hash in and StudyZoneRepo out; the two differ only
     * in path.
     */
    @FormUrlEncoded
    @POST("list_app_data_v2")
    Call<StudyZoneRepo> getSZDataNew(@Field("app_hash") String app_hash);

    /**
     * Expects a top-level array, each element bound into SolvedPapersData.
     */
    @FormUrlEncoded
    @POST("get_solved_papers")
    Call<List<SolvedPapersData>> getSolvedPapers(@Field("app_hash") String app_hash);

    /**
     * Posts to list_app_data_v3 with the same single field and reply type as getSZDataNew.
     */
    @FormUrlEncoded
    @POST("list_app_data_v3")
    Call<StudyZoneRepo> getStudyZoneData(@Field("app_hash") String app_hash);

    /**
     * Binds the reply into QuestionResponse, keyed by test_hash and rgcmid.
     */
    @FormUrlEncoded
    @POST("get_ots_test_questions_v2")
    Call<QuestionResponse> getTestQuestions(@Field("user_id") String user_id,
                                  @Field("test_hash") String test_hash,
                                  @Field("rgcmid") String rgcmid);

    /**
     * Sends only user_id and binds the reply into User.
     */
    @FormUrlEncoded
    @POST("view_user_profile_v2")
    Call<User> getUserDetails(@Field("user_id") String user_id);

    /**
     * email and pwd travel in the form body, not the URL, so they appear in neither the request
     * path nor the query string.
     */
    @FormUrlEncoded
    @POST("mob_login_v1")
    Call<JsonObject> login(@Field("app_id") long appId,
                                @Field("email") String email,
                                @Field("pwd") String pwd);

    /**
     * Fifteen positional fields; the first argument fills uFname whatever the parameter is called.
     * versionCode and appId are neighbouring longs, so swapping them compiles and sends each value
     * under the other key.
     */
    @FormUrlEncoded
    @POST("register_user_v12")
    Call<RegisterRepo> registerUser(@Field("uFname") String user_id,
                                           @Field("uLname") String userLastName,
                                           @Field("mobNo") String mobNo,
                                           @Field("uEmail") String email,
                                           @Field("uEduQual") String userEduQual,
                                           @Field("uCity") String userCity,
                                           @Field("uState") String userState,
                                           @Field("uCountry") String userCountry,
                                           @Field("source") String userSource,
                                           @Field("gcm_id") String gcmId,
                                           @Field("version_code") long versionCode,
                                           @Field("app_id") long appId,
                                           @Field("uImage") String uImage,
                                           @Field("uType") String uType,
                                           @Field("stream") String stream);

    /**
     * Sends user_id and app_id, and reads the outcome from Flag.
     */
    @FormUrlEncoded
    @POST("reset_user_sync")
    Call<Flag> resetUserSync(@Field("user_id") String user_id,
                                   @Field("app_id") long appId);

    @FormUrlEncoded
    @POST("student_enquiry_ques")
    Call<Flag> sendEnquiry(@Field("student_name") String subject,
                      @Field("email") String userEmail,
                      @Field("  ") String blank,
                      @Field("student_msg") String userMsg,
                      @Field("inst_id") String id,
                      @Field("ques_id") String queryType);


    /**
     * appId comes last here, after seven Strings, and mobNo is sent as mobile_no.
     */
    @FormUrlEncoded
    @POST("student_inst_enquiry")
    Call<Flag> sendInstituteEnquiry(@Field("student_name") String subject,
                               @Field("email") String userEmail,
                               @Field("mobile_no") String mobNo,
                               @Field("student_msg") String userMsg,
                               @Field("inst_id") String id,
                               @Field("ques_id") String queryType,
                               @Field("course_id") String courseId,
                               @Field("app_id") long appId);

    /**
     * One post_comment_id field and one type field go together with community_id; all are Strings
     * passed through unchanged.
     */
    @FormUrlEncoded
    @POST("mark_spam_v2")
    Call<Flag> spamComment(@Field("user_id") String user_id,
                                @Field("post_comment_id") String post_comment_id,
                                @Field("community_id") String community_id,
                                @Field("type") String type);

    /**
     * The second argument fills user_name whatever the parameter is called.
     */
    @FormUrlEncoded
    @POST("student_inquiry")
    Call<JsonObject> studentEnquiry(@Field("app_id") long appId,
                           @Field("user_name") String user_id,
                           @Field("email") String email,
                           @Field("mobile_no") String mobile_no,
                           @Field("user_query") String userQuery);

    /**
     * Sends the feedback text as user_feedback together with user_id and app_id.
     */
    @FormUrlEncoded
    @POST("student_feedback")
    Call<JsonObject> submitFeedback(@Field("user_id") String user_id,
                                         @Field("app_id") long appId,
                                         @Field("user_feedback") String userFeedback);

    /**
     * Sends no app field, only user_id, post_id and the user's response.
     */
    @FormUrlEncoded
    @POST("edu_ques_action")
    Call<JsonObject> submitPostQuesAnswer(@Field("user_id") String user_id,
                                          @Field("post_id") String post_id,
                                          @Field("user_response") String user_response);

    /**
     * Overloads the next method, and Java picks between them by argument count: six arguments
     * reach ots_result_submit_v5, four reach ots_result_submit_v4. The marks are boxed Doubles
     * written with Double.toString, so 2.0 goes out as "2.0", and a null mark drops its field.
     */
    @FormUrlEncoded
    @POST("ots_result_submit_v5")
    Call<ResultRepo> submitTestResult(@Field("user_id") String user_id,
                               @Field("test_hash") String test_hash,
                               @Field("positive_mark") Double positive_mark,
                               @Field("negative_mark") Double negative_mark,
                               @Field("ques_string") String ques_string,
                               @Field("rgcmid") String rgcmId);

    /**
     * The four-argument overload sends no marks and posts to the v4 path; its reply is the same
     * ResultRepo type.
     */
    @FormUrlEncoded
    @POST("ots_result_submit_v4")
    Call<ResultRepo> submitTestResult(@Field("user_id") String user_id,
                               @Field("test_hash") String test_hash,
                               @Field("ques_string") String ques_string,
                               @Field("rgcmid") String rgcmId);

    /**
     * pref_community_ids is one String, so several ids must already be joined into a single value
     * before the call.
     */
    @FormUrlEncoded
    @POST("sync_app_group_list_v3")
    Call<List<Community>> syncGroupList(@Field("user_id") String user_id,
                                        @Field("app_id") long appId,
                                        @Field("pref_community_ids") String preef_community_ids);

    /**
     * limit and post_count are longs written in decimal, while max_user_post_sync_id is a String;
     * the reply binds into PostRepo.
     */
    @FormUrlEncoded
    @POST("sync_post_list_v9")
    Call<PostRepo> syncPostList(@Field("user_id") String user_id,
                                           @Field("app_id") long appId,
                                           @Field("pref_community_ids") String pref_community_ids,
                                           @Field("limit") long limit,
                                           @Field("post_count") long post_count,
                                           @Field("max_user_post_sync_id") String max_user_post_sync_id);

    /**
     * max_test_sync_id is a long here, unlike the String sync ids that syncPostList and
     * getAppReadingByCountry send.
     */
    @FormUrlEncoded
    @POST("sync_test_list_v12")
    Call<TestRepo> syncTestList(@Field("user_id") String user_id,
                                 @Field("app_hash") String app_hash,
                                 @Field("max_test_sync_id") long max_test_sync_id,
                                 @Field("test_count") long test_count,
                                @Field("country") String country);

    /**
     * delete_image is an int, so 1 goes out as delete_image=1; comment_image may still be sent in
     * the same request.
     */
    @FormUrlEncoded
    @POST("edu_comment_update_v1")
    Call<JsonObject> updateComment(@Field("user_id") String user_id,
                                   @Field("comment_id") String commentId,
                                   @Field("comment") String comment,
                                   @Field("comment_image") String commentImage,
                                   @Field("delete_image") int deleteImage);

    /**
     * Thirteen String fields in a fixed order; since every one is a String, a misordered argument
     * compiles and only shows up in the saved profile.
     */
    @FormUrlEncoded
    @POST("mob_update_profile_v9")
    Call<JsonObject> updateProfile(@Field("user_id") String user_id,
                                       @Field("role") String role,
                                       @Field("user_qual") String userQual,
                                       @Field("stream") String stream,
                                       @Field("prev_exam_percentage") String prevExamPercentage,
                                       @Field("location") String location,
                                       @Field("user_contact_no") String userContactNo,
                                       @Field("uImage") String uImage,
                                       @Field("user_first_name") String userFirstName,
                                       @Field("user_last_name") String userLastName,
                                       @Field("city_name") String cityName,
                                       @Field("state_name") String stateName,
                                       @Field("country_name") String countryName);

    /**
     * Sends seven fields and binds the reply into Question rather than Flag.
     */
    @FormUrlEncoded
    @POST("ots_update_mobile_friendly")
    Call<Question>  updateQuestionStatusForMobile(@Field("user_id") String user_id,
                                                              @Field("app_id") long appId,
                                                              @Field("ques_id") String ques_id,
                                                              @Field("user_name") String user_name,
                                                              @Field("subject_id") String subject_id,
                                                              @Field("tag_response") String tag_response,
                                                              @Field("test_id") String test_id);

    /**
     * post_id is an int here, although most other calls take it as a String; a String id must be
     * parsed with Integer.parseInt first.
     */
    @FormUrlEncoded
    @POST("edu_post_upvote_v1")
    Call<Flag> upvotePost(@Field("user_id") String userId,
                                @Field("app_id") long appId,
                                @Field("post_id") int post_id);

    /**
     * is_secure is an int written in decimal, sent alongside user_password in the form body.
     */
    @FormUrlEncoded
    @POST("verify_reg_pin_v1")
    Call<JsonObject> verifyRegPin(@Field("user_email") String userEmail,
                                 @Field("app_id") long appId,
                                 @Field("is_secure") int isSecure,
                                 @Field("user_password") String userPwd);
}
