/*
 * Acts as a routing step with no screen of its own for course links. It checks login, fetches the
 * lesson's info, then opens the course-details screen, the senior course-details screen or the
 * course purchase web page, and finishes. The choice depends on lessonsType, viewType and isbuy.
 * For paid exclusive courses (viewType 2), a second request fetches the chapter count and only its
 * callback launches the next screen and finishes. toTellServerCount sends a chapter-content
 * request alongside launches of the details screens, and its reply is only logged.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torsalio.api.LessonApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseBufferActivity;
import com.torsalio.dao.TeachCourseDetailsDao;
import com.torsalio.dao.ZhuanshuCourseDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.ui.web.ActivityWebForCourseBuy;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.CourseDetailsConverter;
import com.torsalio.utils.LogUtil;

/**
 * 用作 ： 课程 中转页面
 */

public class ActivityTeachBuffer extends BaseBufferActivity {
    /**
     * lessonid is 0 when the launcher gave no "lessonid" extra.
     */
    private int lessonid, userId;
    private final String TAG = ActivityTeachBuffer.class.getSimpleName();

    /**
     * @param context
     * @param lessonid 课程id
     */
    public static void launch(Context context, int lessonid) {
        Intent intent = new Intent(context, ActivityTeachBuffer.class);
        intent.putExtra("lessonid", lessonid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user is sent to login and this activity closes without sending any request.
        if (!AppCommonUtils.isLoggedInFlag()) {  // 判断用户是否登陆
            ActivityNavigator.startLoginAndRegister(selfContext);
            finish();
        } else {
            initResult(); //获取课程id，和 user id
            initReq();    //获取 课程相对应id 是否是 专属课 观看视频 条数 等信息
        }
    }

    private void initResult() {
        lessonid = getIntent().getIntExtra("lessonid", 0);
        userId = App.getApp().getUserHelper()
                .getUserInfoDao()
                .getUserId();
    }

    private void initReq() {
        getTeachCourseDetails();
    }

    /**
     * * 这里是向服务器获取信息
     */
    private void getTeachCourseDetails() {
        LessonApi.getLessonInfo(lessonid, userId, new ResponseCallback<TeachCourseDetailsDao>() {
            @Override
            public void onResoponse(TeachCourseDetailsDao teachCourseDetailsDao) {
                // A null body, a ret other than 200, missing data or a missing info list all end
                // the same way: a toast and finish.
                if (teachCourseDetailsDao == null || teachCourseDetailsDao.getRet() != 200 || teachCourseDetailsDao.getData() == null || teachCourseDetailsDao.getData().getInfo() == null) {
                    LogUtil.toast(selfContext, "获取视频信息失败!");
                    finish();
                } else {
                    if (teachCourseDetailsDao.getData().getInfo().size() == 0) {
                        LogUtil.toast(selfContext, "获取视频信息失败!");
                        finish();
                    } else {
                        // Only the first info entry is used, and the size check above guarantees
                        // it exists.
                        TeachCourseDetailsDao.DataBean.InfoBean infoBean = teachCourseDetailsDao.getData().getInfo().get(0);
                        jumpToActivity(infoBean);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.toast(selfContext, "获取视频信息失败!");
                finish();
            }
        });
    }

    /**
     * * 跳转对应的页面 根据信息
     */
    private void jumpToActivity(TeachCourseDetailsDao.DataBean.InfoBean infoBean) {

        int lessonsType = infoBean.getLessonsType();
        int isbuy = infoBean.getIsbuy();
        /*viewType // 0单课程   1 多课程   2 专属课*/
        int viewType = infoBean.getViewType();

        // Only types 1 and 2 launch anything. Any other lessonsType falls through and simply
        // finishes.
        switch (lessonsType) {
            case 1:     //免费 单课程
                ActivityCourseDetails.launch(selfContext, CourseDetailsConverter.convert(infoBean));
                toTellServerCount();
                break;
            case 2:    //付费
                // Paid multi-course lessons open the senior details screen without consulting
                // isbuy.
                if (viewType == 1) {           //多课程
                    ActivitySeniorCourseDetails.launch(selfContext, CourseDetailsConverter.convert(infoBean));
                } else {                       //单课程
                    if (viewType == 2) {
                        getZhuanshuCourse(infoBean);            //专属 用于转载 视频信息
                        // The return skips the finish below. getZhuanshuCourse's callbacks finish
                        // the activity instead, so it stays alive until the chapter count arrives.
                        return;       //跳出 等回调后再 finish
                    }
                    // isbuy 0 sends the user to the purchase page. Any other value is treated as
                    // purchased.
                    if (isbuy == 0) {          // 未购买
                        ActivityWebForCourseBuy.launch(selfContext, infoBean.getLessonsID());
                    } else {                   //已经购买
                        toTellServerCount();
                        ActivitySeniorCourseDetails.launch(selfContext, CourseDetailsConverter.convert(infoBean));
                    }
                }
                break;
        }
        finish();
    }

    /**
     * 获取 专属课 章节数 设置到 TeachCourseDetailsDao.DataBean.InfoBean 后跳转
     */
    public void getZhuanshuCourse(final TeachCourseDetailsDao.DataBean.InfoBean infoBean) {
        // This passes the current user id read again from the user helper, the same lessonid, and
        // fixed arguments 0, 1, 2, 0.
        LessonApi.listCourseItems(App.getApp().getUserHelper()
                        .getUserInfoDao()
                        .getUserId(), lessonid, 0, 1,
                2, 0, new ResponseCallback<ZhuanshuCourseDao>() {
                    @Override
                    public void onResoponse(ZhuanshuCourseDao zhuanshuCourseDao) {
                        if (zhuanshuCourseDao == null || zhuanshuCourseDao.getRet() != 200 ||
                                zhuanshuCourseDao.getData() == null || zhuanshuCourseDao.getData().getInfo() == null ||
                                zhuanshuCourseDao.getData().getInfo().size() == 0) {
                            LogUtil.toast(selfContext, "当前课程章节有误，请联系客服");
                            finish();
                            return;
                        }
                        ZhuanshuCourseDao.DataBean.InfoBean info = zhuanshuCourseDao.getData().getInfo().get(0);
                        // The chapter count must be set on infoBean before conversion, because the
                        // converted object is what the details screen receives.
                        infoBean.setChapterNum(info.getSection_num());
                        ActivitySeniorCourseDetails.launch(selfContext, CourseDetailsConverter.convert(infoBean));
                        toTellServerCount();
                        finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.toast(selfContext, "获取视频信息失败!");
                        finish();
                    }
                }

        );

    }

    /**
     * Its callbacks only log the reply and ignore errors, so the routing result never depends on
     * this request.
     */
    public void toTellServerCount() {
        LessonApi.getChapterContent(userId, lessonid, 0, 1, new ResponseCallback<String>() {
            @Override
            public void onResoponse(String s) {
                LogUtil.log(TAG, s);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
