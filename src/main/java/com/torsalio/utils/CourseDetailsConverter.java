/*
 * Maps three unrelated course item types onto one CourseDetailsDao so that callers handle a single
 * type. convert checks the runtime type and copies that type's fields. Each type fills a different
 * set of fields, so unset fields keep CourseDetailsDao's defaults. Any other object, including
 * null, yields an empty CourseDetailsDao rather than null.
 */
package com.torsalio.utils;

import com.torsalio.dao.CourseDetailsDao;
import com.torsalio.dao.InvestmentDao.InvestClassRoomDao;
import com.torsalio.dao.QueryCourseAreaSonDao;
import com.torsalio.dao.TeachCourseDetailsDao;

public class CourseDetailsConverter {

    public static CourseDetailsDao convert(Object obj) {
        CourseDetailsDao courseDetailsDao = new CourseDetailsDao();
        if (obj instanceof QueryCourseAreaSonDao) {
            QueryCourseAreaSonDao queryCourseAreaSonDao = (QueryCourseAreaSonDao) obj;
            courseDetailsDao.setServiceID(queryCourseAreaSonDao.getServiceID());
            courseDetailsDao.setPlayUrl(queryCourseAreaSonDao.getPlayURL());
            courseDetailsDao.setWebUrL(queryCourseAreaSonDao.getWebUrl());
            courseDetailsDao.setCourseName(queryCourseAreaSonDao.getCourseName());
        } else if (obj instanceof InvestClassRoomDao.DataBean.InvestClassRoomBean) {
            InvestClassRoomDao.DataBean.InvestClassRoomBean investClassRoomBean = (InvestClassRoomDao.DataBean.InvestClassRoomBean) obj;
            courseDetailsDao.setServiceID(investClassRoomBean.getServiceid());
            courseDetailsDao.setPlayUrl(investClassRoomBean.getRedirectURL());
            courseDetailsDao.setPubData(investClassRoomBean.getPubDate());
            courseDetailsDao.setCourseName(investClassRoomBean.getTitle());
            // For example, an item with ID 42 gives the base URL followed by
            // "/mobile/course/videoDetail?id=42".
            courseDetailsDao.setWebUrL(AppCommonUtils.getBaseUrl()+ "/mobile/course/videoDetail?id=" + investClassRoomBean.getID());
        } else if (obj instanceof TeachCourseDetailsDao.DataBean.InfoBean) {
            TeachCourseDetailsDao.DataBean.InfoBean teachCourseBean = (TeachCourseDetailsDao.DataBean.InfoBean) obj;
            // For this type the service ID is taken from the item's user ID.
            courseDetailsDao.setServiceID(teachCourseBean.getUserID());
            courseDetailsDao.setPlayUrl(teachCourseBean.getVideoURL());
            courseDetailsDao.setCourseName(teachCourseBean.getLessonsName());
            courseDetailsDao.setLessionid(teachCourseBean.getLessonsID());
            courseDetailsDao.setDesc(teachCourseBean.getDescriptions());
            courseDetailsDao.setChapterNum(teachCourseBean.getChapterNum());
            courseDetailsDao.setViewType(teachCourseBean.getViewType());
            // Lessons type 1 takes the watch count and type 2 the trade count; any other type
            // leaves the watch count unset.
            if (teachCourseBean.getLessonsType() == 1) {
                courseDetailsDao.setWatchCount(teachCourseBean.getWatchCount());
            } else if (teachCourseBean.getLessonsType() == 2) {
                courseDetailsDao.setWatchCount(teachCourseBean.getTradeCount());
            }
            courseDetailsDao.setWebUrL(teachCourseBean.getShareUrl());
        }
        return courseDetailsDao;
    }

}
