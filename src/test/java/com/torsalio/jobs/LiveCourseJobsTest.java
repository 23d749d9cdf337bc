package com.torsalio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torsalio.AppRunner;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityCourseDetails;
import com.torsalio.ui.ActivityCourseListDetail;
import com.torsalio.ui.ActivityLivePlayerBuffer;
import com.torsalio.ui.ActivityNewLiveRoom;
import com.torsalio.ui.ActivityNewMyCourse;
import com.torsalio.ui.ActivityTeachBuffer;
import com.torsalio.ui.living.ActivityLivingCourseSubscription;
import com.torsalio.ui.living.ActivityLivingList;
import com.torsalio.ui.pay.ActivityPay;
import com.torsalio.ui.web.ActivityWebForCourseBuy;

import org.junit.Test;

/** Jobs 87-95: live rooms and courses. */
public class LiveCourseJobsTest extends AppRunner {
    /** Job 87: the live-room list shows the advisers' rooms. */
    @Test
    public void liveRoomListShowsRooms() throws Exception {
        ActivityLivingList a = open(ActivityLivingList.class, null);
        assertTrue(waitFor(() -> texts(a).contains("王老师的直播间")));
    }

    /** Job 92: a course list shows the courses. */
    @Test
    public void courseListShowsCourses() throws Exception {
        ActivityCourseListDetail a = open(ActivityCourseListDetail.class,
                new Intent(app, ActivityCourseListDetail.class).putExtra("coursetype", 1));
        assertTrue(waitFor(() -> texts(a).contains("K线入门十讲")));
    }

    /** Job 93: the course router opens a free course to watch, and sends an unbought paid one to its purchase page. */
    @Test
    public void courseRouterOpensFreeCourseAndSendsUnboughtToPurchase() throws Exception {
        loginNewUser();
        ActivityTeachBuffer free = open(ActivityTeachBuffer.class, new Intent(app, ActivityTeachBuffer.class).putExtra("lessonid", 501));
        assertTrue(waitFor(free::isFinishing));
        assertEquals(ActivityCourseDetails.class.getName(), nextStarted().getComponent().getClassName());
        ActivityTeachBuffer paid = open(ActivityTeachBuffer.class, new Intent(app, ActivityTeachBuffer.class).putExtra("lessonid", 502));
        assertTrue(waitFor(paid::isFinishing));
        assertEquals(ActivityWebForCourseBuy.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Job 95: my courses list only what the user bought (nothing yet: payment stays unpaid). */
    @Test
    public void myCoursesShowNoneUnbought() throws Exception {
        loginNewUser();
        ActivityNewMyCourse a = open(ActivityNewMyCourse.class, new Intent(app, ActivityNewMyCourse.class).putExtra("haveinvest", 0));
        View none = a.findViewById(R.id.not_data_layout);
        assertTrue(waitFor(none::isShown));
        assertFalse(texts(a).contains("K线入门十讲"));
    }

    /** Jobs 88 and 89: the live-room router sends a room with no invitation code to the live room, which shows its host and title. */
    @Test
    public void liveRouterOpensRoomWhichShowsItsChat() throws Exception {
        loginNewUser();
        PlayRoomDao room = new PlayRoomDao();
        room.setLiveID(90001);
        room.setServiceId(90001);
        Intent it = new Intent(app, ActivityLivePlayerBuffer.class).putExtra(ActivityLivePlayerBuffer.ENTER_TYPE,
                ActivityLivePlayerBuffer.TYPE_LIVING).putExtra(PlayRoomDao.class.getSimpleName(), room);
        open(ActivityLivePlayerBuffer.class, it);
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null));
        assertEquals(ActivityNewLiveRoom.class.getName(), next[0].getComponent().getClassName());
        ActivityNewLiveRoom live = open(ActivityNewLiveRoom.class, next[0]);
        assertTrue(waitFor(() -> texts(live).contains("王老师【王老师的直播间】") && texts(live).contains("关注")));
    }

    /** Job 94: a live course's subscription page shows the course and its buy button leads to payment. */
    @Test
    public void courseSubscriptionLeadsToPayment() throws Exception {
        loginNewUser();
        Intent it = new Intent(app, ActivityLivingCourseSubscription.class).putExtra(ActivityLivingCourseSubscription.COURSE_ID, 502)
                .putExtra(ActivityLivingCourseSubscription.CONSULT_ID, 90001);
        ActivityLivingCourseSubscription a = open(ActivityLivingCourseSubscription.class, it);
        assertTrue(waitFor(() -> texts(a).contains("价值投资实战")));
        a.findViewById(R.id.tv_buy).performClick();
        assertEquals(ActivityPay.class.getName(), nextStarted().getComponent().getClassName());
    }
}
