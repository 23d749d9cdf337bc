/*
 * Acts as a short-lived routing screen: it reads its launch extras, sends one network query and
 * then opens the screen the result calls for. On the living path, a live-room list query returns
 * rooms. The seqExtend JSON of the first room decides whether an invitation-code popup must be
 * passed before dispatch. Dispatch then goes by broadcast type, either to the new live room screen
 * or to the live player. On the course path, a course-area query returns the course, and its
 * purchase flag and amount choose between the course details screen and the web purchase page.
 * getResult must run before initRequest, because the requests read the ids it stores.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torsalio.api.ConsultApi;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseBufferActivity;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.InvestmentDao.LiveRoomPassDao;
import com.torsalio.dao.PlayRoomDao;
import com.torsalio.dao.QueryCourseAreaDao;
import com.torsalio.dao.QueryCourseAreaSonDao;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.QueryLiveRoomListSonDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.attention.CourseAreaLoader;
import com.torsalio.popwindows.LivePasswordPopup;
import com.torsalio.request.LiveRoomRequests;
import com.torsalio.ui.web.ActivityWebForCourseBuy;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.CourseDetailsConverter;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @描述：路由直播的跳转
 */

public class ActivityLivePlayerBuffer extends BaseBufferActivity{

    public static final String TAG = ActivityLivePlayerBuffer.class.getSimpleName();

    /**
     * Keys used only by the course launch overload; the living overload sets none of them, so
     * ENTER_TYPE falls back to TYPE_LIVING for it.
     */
    public static final String ENTER_TYPE = "enter_type";
    public static final String COURSE_ID = "course_id";
    public static final String SERVICE_ID = "service_id";

    public static final int TYPE_LIVING = 1;
    public static final int TYPE_COURSE = 2;

    /**
     * This default is also the fallback handed to getIntExtra, which is how a launch without
     * ENTER_TYPE takes the living path.
     */
    private int mEnterType = TYPE_LIVING;

    /**
     * Holds the first room from the last successful list query, so the password check's callback
     * can dispatch it after the popup's listener, which carries no room.
     */
    QueryLiveRoomListSonDao queryLiveRoomListSonDao = null;


    /**
     * For living and course detail
     */
    private int mConsultId;
    private int mCourseId;
    private int mServiceId;
    private int mLiveId;
    /**
     * Both are filled from the seqExtend JSON; ViewType stays 0 when its string is empty or the
     * JSON read throws, which sends the room straight to dispatch.
     */
    String PassWord = "";
    int ViewType = 0;
    /**
     * Kept so a passed verification can call setCancelled(false) on the popup before leaving.
     */
    LivePasswordPopup popLiveRoomPass = null;

    /**
     * For living
     */
    public static void launch(Activity activity, PlayRoomDao playRoomDao) {
        Intent intent = new Intent(activity, ActivityLivePlayerBuffer.class);
        // The room is stored under the PlayRoomDao simple class name, the same key getResult reads
        // back.
        intent.putExtra(PlayRoomDao.class.getSimpleName(), playRoomDao);
        activity.startActivity(intent);
    }

    /**
     * For course detail
     */
    public static void launch(Context context, int type, int courseId, int serviceId) {
        // Routing only happens for TYPE_LIVING or TYPE_COURSE; with any other type, getResult
        // reads no ids and initRequest sends no request.
        Intent intent = new Intent(context, ActivityLivePlayerBuffer.class);
        intent.putExtra(ENTER_TYPE, type);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(SERVICE_ID, serviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: getResult sets mEnterType and the ids that initRequest and its requests
        // then read.
        getResult();
        initRequest();
    }

    public void closePlay() {

    }

    /**
     * 初始化请求
     */
    private void initRequest() {
        switch (mEnterType) {
            case TYPE_LIVING:
                reqSubmitLiveList();
                break;
            case TYPE_COURSE:
                reqCourseInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 得到结果
     */
    private void getResult() {
        mEnterType = getIntent().getIntExtra(ENTER_TYPE, mEnterType);
        switch (mEnterType) {
            case TYPE_LIVING:
                PlayRoomDao playRoomDao =
                        (PlayRoomDao) getIntent().getSerializableExtra(PlayRoomDao.class.getSimpleName());
                // The living launch must supply a PlayRoomDao extra; its live id and service id
                // become the room and customer filters for the list query.
                mLiveId = playRoomDao.getLiveID();
                mConsultId = playRoomDao.getServiceId();
                break;
            case TYPE_COURSE:
                // A missing extra keeps the field's value, 0, which reqCourseInfo treats as bad
                // input and finishes on.
                mCourseId = getIntent().getIntExtra(COURSE_ID, mCourseId);
                mServiceId = getIntent().getIntExtra(SERVICE_ID, mServiceId);
                break;
            default:
                break;
        }
    }



    /**
     * 请求是否包含直播，跟随用户请求
     */
    private void reqSubmitLiveList() {
        int liveRoomID = mLiveId;
        // The room's service id is passed as the customer argument and the live room id narrows
        // the list; every other argument is a fixed constant.
        int customID = mConsultId;
        //直播间列表
        LiveRoomRequests.queryLiveRooms(mSelfActivity,
                100001,
                1,
                0,
                2,
                customID,
                liveRoomID,
                0,
                15,
                1,
                new ResponseListener<QueryLiveRoomList>() {
                    @Override
                    public void onResponseSuccess(QueryLiveRoomList result) {
                        doOnQuerySuccess(result);
                    }

                    @Override
                    public void onResponseFail(String message) {
                        LogUtil.log(TAG, message);
                        // On failure the screen closes without opening anything.
                        mSelfActivity.finish();
                    }
                });
    }

    /**
     * 数据请求成功
     */
    private void doOnQuerySuccess(QueryLiveRoomList result) {
        ArrayList<QueryLiveRoomListSonDao> queryLiveRoomListSonDao = result.getBroadCastListRooms();

        // With no rooms this returns without navigating or finishing, so the screen stays open.
        if (queryLiveRoomListSonDao == null || queryLiveRoomListSonDao.size() == 0) {
            return;
        }

        // Only the first room is used; later rooms in the list are ignored.
        QueryLiveRoomListSonDao newSon = queryLiveRoomListSonDao.get(0);
        this.queryLiveRoomListSonDao = newSon;
        String seqExtend = newSon.getSeqExtend();//拿到这个字段判断

        /**
         * 转换成json数据
         */
        JSONObject jsonObject = null;
        JSONTokener jsonTokener = new JSONTokener(seqExtend);
        try {
            // getString throws JSONException when a key is absent; if PassWord is missing,
            // ViewType is never read and keeps its earlier value.
            jsonObject = (JSONObject) jsonTokener.nextValue();

            PassWord = jsonObject.getString("PassWord");
            String ViewTypeStr = jsonObject.getString("ViewType");

            if (!AppCommonUtils.isEmptyString(ViewTypeStr)) {
                // For example, a ViewType of "1" becomes 1 and leads to the invitation-code popup
                // below.
                ViewType = Integer.parseInt(ViewTypeStr);
            }

            LogUtil.log(TAG, "类型得到 ViewType = " + ViewType);

        } catch (JSONException e) {
            LogUtil.log(TAG, "doOnQuerySuccess 解json异常 = " + e.toString());
        }

        // Only ViewType 1 requires a code; 0 or any other value dispatches at once.
        if (ViewType == 1) {
            //显示PopuWin 加入直播间
            showLiveRoomPassPop(newSon);
        } else {
            //进入直播间
            dispatchLivingType(newSon);
        }
    }

    /**
     * 开启直播间Pop，内含请求
     * @param newSon
     */
    public void showLiveRoomPassPop(QueryLiveRoomListSonDao newSon) {
        String anchorName = newSon.getNikName();//主播名字
        String imagePath = newSon.getHeadPhotoAddress();//图片路径

        // The popup shows the anchor's nickname and head photo taken from the room.
        popLiveRoomPass = new LivePasswordPopup(selfContext,
                anchorName, imagePath);
        popLiveRoomPass.setOnEnterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener casts the clicked view to EditText, so the popup must hand its
                // input field to this listener as the view.
                EditText editText = (EditText) v;
                String passStr = editText.getText().toString();
                if (AppCommonUtils.isEmptyString(passStr)) {
                    LogUtil.showToast("邀请码不能为空！");
                } else {
                    // Only a non-empty code is sent for server verification; an empty one just
                    // shows a toast and the popup stays up.
                    chickLiveRoomPass(passStr);
                }
            }
        });
        popLiveRoomPass.show();
    }

    public void chickLiveRoomPass(final String passStr) {
        // The logged-in user's id is sent with the live id and the entered code.
        int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        LogUtil.log(TAG, "userid = " + userid + ", mLiveId = " + mLiveId);

        ConsultApi.verifyLivePassword(mLiveId, passStr, userid, new ResponseCallback() {
            @Override
            public void onResoponse(Object response) {
                LiveRoomPassDao liveRoomPassDao = (LiveRoomPassDao) response;
                // Success needs a non-null reply with ret 200 and data code 0; anything else
                // counts as a failed check.
                if (liveRoomPassDao != null && liveRoomPassDao.getRet() == 200 && liveRoomPassDao.getData().getCode() == 0) {

                    int RowCount = 0;
                    try {
                        LiveRoomPassDao.DataBean.InfoBean infoBean = liveRoomPassDao.getData().getInfo().get(0);
                        // The first info row's RowCount string decides the outcome: "1" means the
                        // code matched. A missing row or a non-numeric value leaves 0, which
                        // fails.
                        RowCount = Integer.parseInt(infoBean.getRowCount());
                    } catch (Exception e) {
                        LogUtil.log(TAG, "RowCount解析异常");
                    }

                    if (RowCount == 1) {
                        if (popLiveRoomPass != null) {
                            // setCancelled(false) is called on the popup before moving on.
                            popLiveRoomPass.setCancelled(false);
                        }
                        //邀请码正确 跳转到直播界面
                        if (mSelfActivity != null) {
                            // Dispatches the room kept from doOnQuerySuccess, not one taken from
                            // the verification reply.
                            dispatchLivingType(queryLiveRoomListSonDao);//正常的跳转
                        }

                    } else {
                        LogUtil.showToast("验证失败");
                    }

                } else {
                    LogUtil.showToast("验证失败");
                    LogUtil.log(TAG,"InvestmentRequest.checkLiveRoomPass 数据返回异常");
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.showToast("验证失败");
            }
        });
    }

    /**
     * 分发不同类型的直播间
     */
    private void dispatchLivingType(QueryLiveRoomListSonDao newSon) {
        // Below API 17 only a message is shown and the screen is not finished.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LogUtil.showMessage(this.selfContext, "系统版本过低，无法播放");
        } else {
            PlayRoomDao playRoomDao = new PlayRoomDao();
            // Types 1 and 3 hand the raw room to ActivityNewLiveRoom. Type 2 is copied into a
            // PlayRoomDao for the live player. Any other type opens nothing but still finishes.
            switch (newSon.getBroadcastType()) {
                case 1:
                case 3:
                    ActivityNewLiveRoom.launch(mSelfActivity, newSon);
                    break;
                case 2:

                    playRoomDao.setServiceId(newSon.getServiceID());
                    playRoomDao.setLiveID(newSon.getBroadcastRoomID());//直播间ID
                    playRoomDao.setPushUrl(newSon.getPlayUrl());//推流地址
                    playRoomDao.setLiveTitle(newSon.getTopic());//直播标题
                    playRoomDao.setState(newSon.getState());//直播状态
                    playRoomDao.setLiveType(2);//直播类型

                    int type = 0;

                    // Maps room state to player type: state 1 gives 2, state 2 gives 3, any other
                    // state gives 0.
                    if (newSon.getState() == 1) {
                        type = 2;
                    } else if (newSon.getState() == 2) {
                        type = 3;
                    }
                    ActivityNavigator.startLivePlayer(selfContext,type, playRoomDao);

                    break;
                default:
                    break;
            }
            // Finishing after every branch removes this routing screen from the back stack.
            finish();
        }
    }

    /**
     * 拉取服务中的课程列表，然后根据id找到相应的课程
     *
     */
    private void reqCourseInfo() {
        int serviceId = mServiceId;
        int courseId = mCourseId;

        // Zero ids are treated as missing input, so a toast is shown and the screen closes before
        // any request.
        if (serviceId == 0 || courseId == 0) {
            Toast.makeText(mSelfActivity, "参数输入有误", Toast.LENGTH_SHORT).show();
            mSelfActivity.finish();
            return;
        }

        // The logged-in user's id is sent as the customer, so the reply can say whether this user
        // bought the course.
        int customerId = AppCommonUtils.getLoginUserId();

        CourseAreaLoader.getInstance().loadCourseAreas(mSelfActivity, serviceId, customerId, 2,
                courseId,
                0,
                10, new ResponseListener<QueryCourseAreaDao>() {
                    @Override
                    public void onResponseSuccess(QueryCourseAreaDao result) {
                        ArrayList<QueryCourseAreaSonDao> courseAreaDaoList = result.getCourseList();
                        // An empty or absent course list shows a toast and closes the screen.
                        if (courseAreaDaoList == null || courseAreaDaoList.size() < 1) {
                            Toast.makeText(mSelfActivity, "未查询到相关信息", Toast.LENGTH_SHORT).show();
                            mSelfActivity.finish();
                            return;
                        }
                        QueryCourseAreaSonDao queryCourseAreaDao = courseAreaDaoList.get(0);
                        // Unbought with amount 0 opens the details screen, and amount above 0
                        // opens the purchase page. Bought opens the details screen. A negative
                        // amount or any other isBuy value opens nothing.
                        if (queryCourseAreaDao.getIsBuy() == 0) {//未购买
                            if (queryCourseAreaDao.getAmount() == 0) {
                                //免费
                                ActivityCourseDetails.launch(selfContext,
                                        CourseDetailsConverter.convert(queryCourseAreaDao));
                            } else if (queryCourseAreaDao.getAmount() > 0) {
                                //收费
                                ActivityWebForCourseBuy.launch(selfContext, queryCourseAreaDao);
                            }
                        } else if (queryCourseAreaDao.getIsBuy() == 1) {//已购买
                            ActivityCourseDetails.launch(selfContext,
                                    CourseDetailsConverter.convert(queryCourseAreaDao));
                        }
                        // Reached after every branch of the success path, so the screen always
                        // closes once a course is found.
                        mSelfActivity.finish();
                    }

                    @Override
                    public void onResponseFail(String message) {
                        // A failed query shows a toast and closes the screen without navigating.
                        Toast.makeText(mSelfActivity, "查询出错", Toast.LENGTH_SHORT).show();
                        mSelfActivity.finish();
                    }
                });
    }
}
