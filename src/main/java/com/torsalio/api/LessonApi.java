package com.torsalio.api;

import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.dao.TeachCourseChapterDao;
import com.torsalio.dao.TeachCourseDetailsDao;
import com.torsalio.dao.TeachListDao;
import com.torsalio.dao.ZhuanshuCourseDao;
import com.torsalio.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 投学堂课程接口
 */
public class LessonApi {

    /**
     * 课程列表
     */
    public static void listLessons(int serviceId, int courseType, int recommendType, int userId, int onsaleState,
                                   int viewType, int beginIndex, int recordCount, int ifBuy, int versionsId,
                                   ResponseCallback<TeachListDao> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceid", serviceId);
        params.put("coursetype", courseType);
        params.put("recommendtype", recommendType);
        params.put("userid", userId);
        params.put("onsalestate", onsaleState);
        params.put("viewtype", viewType);
        params.put("beginindex", beginIndex);
        params.put("recordcount", recordCount);
        params.put("ifbuy", ifBuy);
        params.put("versionsid", versionsId);
        RetrofitService.tgwApi.fetchLessonList(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * 专属课程
     */
    public static void listCourseItems(int userId, int lessonsId, int beginIndex, int recordCount, int courseType,
                                       int serviceId, ResponseCallback<ZhuanshuCourseDao> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("lessonsid", lessonsId);
        params.put("beginindex", beginIndex);
        params.put("recordcount", recordCount);
        params.put("coursetype", courseType);
        params.put("serviceid", serviceId);
        RetrofitService.tgwApi.fetchUserCourses(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * 按课程ID（逗号分隔）查询课程
     */
    public static void getLessonsById(String lessonsIds, ResponseCallback<TeachListDao> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("lessonsid", lessonsIds);
        RetrofitService.tgwApi.fetchLessonsByLessonIds(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * 课程详情
     */
    public static void getLessonInfo(int lessonsId, int userId, ResponseCallback<TeachCourseDetailsDao> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("lessonsid", lessonsId);
        params.put("userid", userId);
        RetrofitService.tgwApi.fetchLessonInfo(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * 添加课程浏览次数
     */
    public static void getChapterContent(int userId, int lessonsId, int chapterId, int count,
                                         ResponseCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("lessonsid", lessonsId);
        params.put("chapterid", chapterId);
        params.put("count", count);
        RetrofitService.tgwApi.addLessonWatchCount(SignUtils.sign(params)).enqueue(callback);
    }

    /**
     * 课程章节列表
     */
    public static void listLessonChapters(int lessonsId, int userId, int beginIndex, int recordCount,
                                          ResponseCallback<TeachCourseChapterDao> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("lessonsid", lessonsId);
        params.put("userid", userId);
        params.put("beginindex", beginIndex);
        params.put("recordcount", recordCount);
        RetrofitService.tgwApi.fetchLessonChapters(SignUtils.sign(params)).enqueue(callback);
    }
}
