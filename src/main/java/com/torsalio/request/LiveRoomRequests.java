/*
 * Builds request messages for the SVC_NEW_LIVE_ROOM service and sends them, with one static method
 * per service code. Each request is a PendingRequest. Its message is created by the caller's
 * activity, fragment or channel manager and gets field 54 first, usually set to 0. Numbered fields
 * follow, most of them led by the room id in field 55. The message then goes back to that same
 * object to be sent, and a log line names the caller class and the code. The query and fetch
 * methods first register a MessageReceiver for the code one above the request code (51018, 51038,
 * 51040). That receiver parses the reply and reports it to a ResponseListener, and only then is
 * the matching request sent.
 */
package com.torsalio.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseFragment2;
import com.torsalio.callback.ResponseListener;
import com.torsalio.dao.CourseDetailDao;
import com.torsalio.dao.QueryLiveRoomList;
import com.torsalio.dao.praise.PraiseInfoDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.response.LiveResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

public class LiveRoomRequests {

	/**
	 * The request is handed to the activity before logging. The tag is the caller's simple class
	 * name and the text is "sendRequest" joined to the code, so code 51001 logs
	 * "sendRequest51001".
	 */
	private static void sendAndLog(BaseActivity activity, int nServCode,
			PendingRequest request) {
		activity.sendRequest(request);
		LogUtil.log(activity.getClass().getSimpleName(), "sendRequest"
		    + Integer.toString(nServCode));
	}

	/**
	 * Each builder that uses this helper gets field 54 preset to 0. Methods that need another
	 * value there, such as sendRoomDetails and sendCourseRecord, build the message themselves.
	 */
	@NonNull
	private static PendingRequest newLiveRoomRequest(BaseActivity activity,
	    int nServCode) {
		PendingRequest request = new PendingRequest();
		request.serviceType = ServiceType.SVC_NEW_LIVE_ROOM;
		request.message = activity
		    .createMessage(ServiceType.SVC_NEW_LIVE_ROOM, nServCode);
		request.message.addUInt32(54, 0);
		return request;
	}

	/**
	 * Same as newLiveRoomRequest, except the message is created by a BaseFragment. Its requests
	 * are sent with sendAndLogFromHost.
	 */
	@NonNull
	private static PendingRequest newLiveRoomRequestFromHost(
	    BaseFragment session, int nServCode) {
		PendingRequest request = new PendingRequest();
		request.serviceType = ServiceType.SVC_NEW_LIVE_ROOM;
		request.message = session.createMessage(ServiceType.SVC_NEW_LIVE_ROOM,
		    nServCode);
		request.message.addUInt32(54, 0);
		return request;
	}

	/**
	 * The request goes to the fragment's addGlobalListener, not to a sendRequest call. The log
	 * line has the same format as sendAndLog.
	 */
	private static void sendAndLogFromSession(BaseFragment2 session,
			int nServCode, PendingRequest request) {
		session.addGlobalListener(request);
		LogUtil.log(session.getClass().getSimpleName(), "sendRequest"
		    + Integer.toString(nServCode));
	}

	private static void sendAndLogFromHost(BaseFragment session, int nServCode,
			PendingRequest request) {
		session.sendRequest(request);
		LogUtil.log(session.getClass().getSimpleName(), "sendRequest"
		    + Integer.toString(nServCode));
	}

	/**
	 * The message comes from BaseFragment2.requestSync instead of createMessage. Field 54 is still
	 * set to 0.
	 */
	@NonNull
	private static PendingRequest newLiveRoomRequestFromSession(
	    BaseFragment2 session, int nServCode) {
		PendingRequest request = new PendingRequest();
		request.serviceType = ServiceType.SVC_NEW_LIVE_ROOM;
		request.message = session.requestSync(ServiceType.SVC_NEW_LIVE_ROOM,
		    nServCode);
		request.message.addUInt32(54, 0);
		return request;
	}

	public static void sendRoomAnnouncement(BaseActivity activity, int roomId,
			String content, String notice_time, String creator, int type) {
		// Java reads an underscored literal such as 51001_01 as the int 5100101. So each field tag
		// here is the service code followed by a two-digit index.
		int nServCode = 51001;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);
		// Content, time and creator are written as UTF-8 strings. The type follows as an unsigned
		// 32-bit value.
		request.message.addUtf8(51001_01, content);
		request.message.addUtf8(51001_02, notice_time);
		request.message.addUtf8(51001_03, creator);
		request.message.addUInt32(51001_04, type);
		sendAndLog(activity, nServCode, request);
	}

	public static void sendRoomFlags(BaseActivity activity, int roomId,
			int start__flag, int end__flag) {
		// Both flags go out as unsigned 32-bit fields after the room id, with start first and end
		// second.
		int nServCode = 51003;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51003_01, start__flag);
		request.message.addUInt32(51003_02, end__flag);

		sendAndLog(activity, nServCode, request);
	}

	public static void sendRoomText(BaseActivity activity, int roomId,
			int start_type, String title, String content, String fontSize) {
		int nServCode = 51005;

		// The font size travels as a UTF-8 string, like the title and content, not as a number.
		PendingRequest request = newLiveRoomRequest(activity, nServCode);

		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51005_01, start_type);
		request.message.addUtf8(51005_02, title);
		request.message.addUtf8(51005_03, content);
		request.message.addUtf8(51005_04, fontSize);
		sendAndLog(activity, nServCode, request);
	}

	public static void sendRoomOptions(BaseActivity activity, int roomId,
	    int snow, int guess, int sign) {
		// The three options fill 51007_01 to 51007_03 in the order snow, guess, sign.
		int nServCode = 51007;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51007_01, snow);
		request.message.addUInt32(51007_02, guess);
		request.message.addUInt32(51007_03, sign);
		sendAndLog(activity, nServCode, request);
	}

	public static void sendRoomIndex(BaseActivity activity, int roomId, int ranking) {
		// This is the smallest request in the file: the room id plus one ranking value in
		// 51009_01.
		int nServCode = 51009;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51009_01, ranking);
		sendAndLog(activity, nServCode, request);

	}

	/**
	 * This method builds its own request because field 54 carries liveId here, not 0. Accuracy is
	 * written to a 64-bit field while the other flags stay 32-bit, and 51011_08 is always sent as
	 * 0.
	 */
	public static void sendRoomDetails(BaseActivity activity, int liveId,
			int roomId, int start__flag, int end__flag,
			int auxiliaries_flag, int address_flag, int accuracy,
			int img_flag, String amap_addr) {
		int nServCode = 51011;
		PendingRequest request = new PendingRequest();
		request.serviceType = ServiceType.SVC_NEW_LIVE_ROOM;
		request.message = activity.createMessage(ServiceType.SVC_NEW_LIVE_ROOM,
		    nServCode);
		request.message.addUInt32(54, liveId);
		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51011_01, start__flag);
		request.message.addUInt32(51011_02, end__flag);
		request.message.addUInt32(51011_03, auxiliaries_flag);
		request.message.addUInt32(51011_04, address_flag);
		request.message.addInt64(51011_05, accuracy);
		request.message.addUInt32(51011_06, img_flag);
		request.message.addUtf8(51011_07, amap_addr);
		request.message.addUInt32(51011_08, 0);
		sendAndLog(activity, nServCode, request);
	}

	public static void sendRoomSettings(BaseActivity activity, int roomId,
			int create_identity, int api_code, String api_msg, int ctxt_count,
			int hint_step) {
		// The user id is read from the app-wide user info, not taken from the caller. It is
		// written to 51013_00 ahead of the other settings fields.
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		int nServCode = 51013;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);

		request.message.addUInt32(51013_00, userId);
		request.message.addUInt32(51013_01, create_identity);

		request.message.addUInt32(51013_02, api_code);
		request.message.addUtf8(51013_03, api_msg);
		request.message.addUInt32(51013_04, ctxt_count);
		request.message.addUInt32(51013_05, hint_step);
		sendAndLog(activity, nServCode, request);

	}

	/**
	 * This uses the same code 51013 as sendRoomSettings. Here slots _04 and _05 take way_service
	 * and defaultInfo. Note goes to field 65 as UTF-8 with no emptiness check, unlike
	 * sendRoomNote, which leaves field 65 out for an empty string.
	 */
	public static void sendRoomSettingsWithNote(BaseActivity activity,
			int roomId, int create_identity, int api_code, String api_msg,
			int way_service, int defaultInfo, String note) {
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		int nServCode = 51013;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);

		request.message.addUInt32(51013_00, userId);
		request.message.addUInt32(51013_01, create_identity);

		request.message.addUInt32(51013_02, api_code);
		request.message.addUtf8(51013_03, api_msg);
		request.message.addUInt32(51013_04, way_service);
		request.message.addUInt32(51013_05, defaultInfo);
		request.message.addUtf8(65, note);
		sendAndLog(activity, nServCode, request);
	}

	public static void sendRoomSettingsFromSession(BaseFragment2 session,
			int roomId, int create_identity, int api_code, String api_msg,
			int way_service, int hint_step) {
		// This fragment variant writes no 51013_00 user id field. The message starts at field 55
		// after field 54.
		int nServCode = 51013;
		PendingRequest request = newLiveRoomRequestFromSession(session,
		    nServCode);
		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51013_01, create_identity);

		request.message.addUInt32(51013_02, api_code);
		request.message.addUtf8(51013_03, api_msg);
		request.message.addUInt32(51013_04, way_service);
		request.message.addUInt32(51013_05, hint_step);
		sendAndLogFromSession(session, nServCode, request);

	}

	public static void sendRoomExtendedInfo(BaseActivity activity, int refComment,
			int refFavor, int refShare, int msgCount, int watchTimes, int softMoney, int qyCoin, int alipayCoin, int wxCoin, String exampleDesc) {
		// Code 51017 carries nine 32-bit values and one UTF-8 string in field 65, with no room id
		// in field 55. The query methods below reuse it to carry their filter values in this same
		// order.
		int nServCode = 51017;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(51017_01, refComment);
		request.message.addUInt32(51017_02, refFavor);
		request.message.addUInt32(51017_03, refShare);
		request.message.addUInt32(51017_04, msgCount);
		request.message.addUInt32(51017_05, watchTimes);
		request.message.addUInt32(51017_06, softMoney);
		request.message.addUInt32(51017_07, qyCoin);
		request.message.addUInt32(51017_08, alipayCoin);
		request.message.addUInt32(51017_09, wxCoin);
		request.message.addUtf8(65, exampleDesc);

		sendAndLog(activity, nServCode, request);
	}

	public static void sendRoomExtendedInfoFromHost(BaseFragment host,
			int refComment, int refFavor, int refShare, int msgCount,
			int watchTimes, int softMoney, int qyCoin, int alipayCoin, int wxCoin,
			String exampleDesc) {
		// This is the fragment twin of sendRoomExtendedInfo. The fields are the same, but the
		// message is built and sent through the BaseFragment, with field 54 set to 0.
		int nServCode = 51017;
		PendingRequest request = newLiveRoomRequestFromHost(host, nServCode);
		request.message.addUInt32(51017_01, refComment);
		request.message.addUInt32(51017_02, refFavor);
		request.message.addUInt32(51017_03, refShare);
		request.message.addUInt32(51017_04, msgCount);
		request.message.addUInt32(51017_05, watchTimes);
		request.message.addUInt32(51017_06, softMoney);
		request.message.addUInt32(51017_07, qyCoin);
		request.message.addUInt32(51017_08, alipayCoin);
		request.message.addUInt32(51017_09, wxCoin);
		request.message.addUtf8(65, exampleDesc);

		sendAndLogFromHost(host, nServCode, request);
	}

	public static void sendRoomExtendedInfoFromSender(
	    ServiceChannelManager sender, int refComment, int refFavor,
	    int refShare, int msgCount, int watchTimes, int softMoney, int qyCoin, int alipayCoin, int wxCoin) {
		// This variant builds the message directly on the ServiceChannelManager and sets field 54
		// to 0 itself. It sends the nine numbers without a field 65 string and writes no log line.
		int nServCode = 51017;
		PendingRequest request = new PendingRequest();
		request.serviceType = ServiceType.SVC_NEW_LIVE_ROOM;
		request.message = sender.createMessage(ServiceType.SVC_NEW_LIVE_ROOM,
		    nServCode);
		request.message.addUInt32(54, 0);
		request.message.addUInt32(51017_01, refComment);
		request.message.addUInt32(51017_02, refFavor);
		request.message.addUInt32(51017_03, refShare);
		request.message.addUInt32(51017_04, msgCount);
		request.message.addUInt32(51017_05, watchTimes);
		request.message.addUInt32(51017_06, softMoney);
		request.message.addUInt32(51017_07, qyCoin);
		request.message.addUInt32(51017_08, alipayCoin);
		request.message.addUInt32(51017_09, wxCoin);

		sender.sendRequest(request);
	}

	/**
	 * 根据用户id查询直播间列表
	 * */
	public static void queryLiveRoomsByUser(BaseActivity activity,
			int op_mode, int page_flag, int day_flag, int accuracy, int location,
			int distance, int paysoft_flag, int paybank_flag,
			int host_years, int isQueryType,
			ResponseListener<QueryLiveRoomList> listener) {
		// The JSON text holds the current user id and IsQueryType. It becomes exampleDesc and is
		// sent in field 65 of the 51017 request.
		int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		JSONObject json = new JSONObject();
		json.put("userid", userid);
		json.put("IsQueryType", isQueryType);

		queryLiveRoomsWithHandler(activity, op_mode, page_flag, day_flag, accuracy,
		    location, distance, paysoft_flag, paybank_flag, host_years, listener,
		    json.toString());

	}

	public static void queryLiveRooms(BaseActivity activity, int op_mode,
			int page_flag, int day_flag, int accuracy, int location,
			int distance, int paysoft_flag, int paybank_flag,
			int host_years, ResponseListener<QueryLiveRoomList> listener) {
		// The JSON here holds only userid; there is no IsQueryType key.
		int userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		JSONObject json = new JSONObject();
		json.put("userid", userid);

		queryLiveRoomsWithHandler(activity, op_mode, page_flag, day_flag, accuracy,
		    location, distance, paysoft_flag, paybank_flag, host_years, listener,
		    json.toString());
	}

	public static void queryLiveRoomsWithHandler(final BaseActivity activity,
			int op_mode, int page_flag, int day_flag, int accuracy, int location,
			int distance, int paysoft_flag, int paybank_flag,
			int host_years, final ResponseListener<QueryLiveRoomList> listener,
			String exampleDesc) {
		// With a null activity nothing happens: no receiver is registered, no request is sent, and
		// the listener is never called.
		if (activity != null) {
			int nServCode = 51018;
			// The receiver for 51018 is registered before the 51017 request below is sent, so it
			// is already in place for the reply.
			activity.addMsgProcessor(ServiceType.SVC_NEW_LIVE_ROOM, nServCode,
					new ServiceChannelManager.MessageReceiver() {
						@Override
						public void onReceive(Message message) {
							try {
								QueryLiveRoomList resp = LiveResponseParser
										.parseQueryLiveRoomList(message);

								// A reply flagged as a message error is reported as the
								// server_error string. Any exception, including one thrown by
								// onResponseSuccess itself, ends in the catch and leads to
								// onResponseFail with parse_error.
								if (!resp.isMsgErr()) {
									listener.onResponseSuccess(resp);
								} else {
									listener.onResponseFail(activity.getResources()
											.getString(R.string.server_error));
								}
							} catch (Exception e) {
								e.printStackTrace();
								listener.onResponseFail(activity.getResources()
										.getString(R.string.parse_error));
							}
							ignore(activity);
						}
					});

			// The nine query ints fill 51017_01 through 51017_09 in order, and exampleDesc fills
			// field 65. For example, op_mode lands in 51017_01 and host_years in 51017_09.
			sendRoomExtendedInfo(activity, op_mode, page_flag, day_flag, accuracy,
			    location, distance, paysoft_flag, paybank_flag, host_years,
			    exampleDesc);
		}
	}

	public static void queryLiveRoomsWithHostHandler(final BaseFragment host,
			int op_mode, int page_flag, int day_flag, int accuracy, int location,
			int distance, int paysoft_flag, int paybank_flag,
			int host_years, final ResponseListener<QueryLiveRoomList> listener,
			String exampleDesc) {
		// A null host skips both registration and sending. Error strings are read from the
		// fragment's resources.
		if (host != null) {
			int nServCode = 51018;
			host.addMsgProcessor(ServiceType.SVC_NEW_LIVE_ROOM, nServCode,
					new ServiceChannelManager.MessageReceiver() {
						@Override
						public void onReceive(Message message) {
							try {
								QueryLiveRoomList resp = LiveResponseParser
										.parseQueryLiveRoomList(message);

								if (!resp.isMsgErr()) {
									listener.onResponseSuccess(resp);
								} else {
									listener.onResponseFail(
											host.getResources().getString(R.string.server_error));
								}
							} catch (Exception e) {
								e.printStackTrace();
								listener.onResponseFail(
										host.getResources().getString(R.string.parse_error));
							}
							ignore(host);
						}
					});

			// This sends through sendRoomExtendedInfoFromHost, which uses the same field mapping
			// as the activity path.
			sendRoomExtendedInfoFromHost(host, op_mode, page_flag, day_flag, accuracy,
			    location, distance, paysoft_flag, paybank_flag, host_years,
			    exampleDesc);
		}
	}

	public static void sendRoomStatus(BaseActivity activity, int roomId,
	    int capacity_flag, int support_flag, int identify_flag) {
		// The three flags go to 51021_01 to 51021_03 after the room id.
		int nServCode = 51021;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51021_01, capacity_flag);
		request.message.addUInt32(51021_02, support_flag);
		request.message.addUInt32(51021_03, identify_flag);
		sendAndLog(activity, nServCode, request);

	}

	public static void sendRoomState(BaseActivity activity, int roomId,
	    int act_auth, int notice_kind, int iso_speed) {
		// Code 51029 has the same shape as 51021: room id, then three 32-bit values in the order
		// given.
		int nServCode = 51029;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51029_01, act_auth);
		request.message.addUInt32(51029_02, notice_kind);
		request.message.addUInt32(51029_03, iso_speed);
		sendAndLog(activity, nServCode, request);

	}

	public static void sendRoomMembers(BaseActivity activity, int roomId,
			int host_flag, int assist_flag, int cameras_flag, int email_flag,
			int attends_flag) {
		// Field indices here start at 04. Only 51033_04 to 51033_08 are written after the room id.
		int nServCode = 51033;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51033_04, host_flag);
		request.message.addUInt32(51033_05, assist_flag);
		request.message.addUInt32(51033_06, cameras_flag);
		request.message.addUInt32(51033_07, email_flag);
		request.message.addUInt32(51033_08, attends_flag);
		sendAndLog(activity, nServCode, request);

	}

	public static void sendRoomLimits(BaseActivity activity, int roomId,
	    int media_flag, int message, int keyText) {
		int nServCode = 51035;
		// Only indices 02 to 04 of 51035 are written. The int named message fills 51035_03.
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51035_02, media_flag);
		request.message.addUInt32(51035_03, message);
		request.message.addUInt32(51035_04, keyText);
		sendAndLog(activity, nServCode, request);
	}

	public static void sendRoomNote(BaseActivity activity, int roomId,
	    int safe_len, String message) {
		int nServCode = 51037;
		PendingRequest request = newLiveRoomRequest(activity, nServCode);
		request.message.addUInt32(55, roomId);
		request.message.addUInt32(51037_01, safe_len);
		// TextUtils.isEmpty treats null and "" the same, so field 65 is left out for both. When
		// present, the text is ASCII-encoded.
		if (!TextUtils.isEmpty(message)) {
			request.message.addAscii(65, message);
		}
		sendAndLog(activity, nServCode, request);

	}

	public static void fetchCourseDetail(final BaseActivity activity, int roomId,
			int safe_len, String message,
			final ResponseListener<CourseDetailDao> listener) {
		int nServCode = 51038;
		// There is no null check on activity here, unlike the query methods. The reply for 51038
		// is parsed as a CourseDetailDao and reported the same way as in
		// queryLiveRoomsWithHandler.
		activity.addMsgProcessor(ServiceType.SVC_NEW_LIVE_ROOM, nServCode,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						// Inside onReceive the parameter named message hides the outer String of
						// the same name, so the parser always gets the reply Message.
						try {
							CourseDetailDao resp = LiveResponseParser
									.parseCourseDetail(message);
							if (!resp.isMsgErr()) {
								listener.onResponseSuccess(resp);
							} else {
								listener.onResponseFail(activity.getResources()
										.getString(R.string.server_error));
							}
						} catch (Exception e) {
							e.printStackTrace();
							listener.onResponseFail(activity.getResources()
									.getString(R.string.parse_error));
						}
						ignore(activity);
					}
				});
		// The 51037 request is sent only after the 51038 receiver is in place. The outer message
		// string goes to field 65 under sendRoomNote's emptiness rule.
		sendRoomNote(activity, roomId, safe_len, message);
	}

	public static void sendCourseRecord(BaseActivity activity, int roomId,
	    int safe_len, int bar_type, String message) {
		int nServCode = 51039;
		PendingRequest request = new PendingRequest();
		request.serviceType = ServiceType.SVC_NEW_LIVE_ROOM;
		request.message = activity.createMessage(ServiceType.SVC_NEW_LIVE_ROOM,
		    nServCode);
		// Field 54 takes bar_type as an unsigned 64-bit value instead of 0. The room id goes in
		// 51039_01 rather than field 55, and bar_type is also repeated in 51039_03.
		request.message.addUInt64(54, bar_type);
		request.message.addUInt32(51039_01, roomId);
		request.message.addUInt32(51039_02, safe_len);
		request.message.addUInt32(51039_03, bar_type);
		// As in sendRoomNote, a null or empty message leaves field 65 out, and otherwise it is
		// sent as ASCII.
		if (!TextUtils.isEmpty(message)) {
			request.message.addAscii(65, message);
		}
		sendAndLog(activity, nServCode, request);

	}

	public static void fetchPraiseInfo(final BaseActivity activity, int roomId,
	    int safe_len, boolean bar_type, String message,
	    final ResponseListener<PraiseInfoDao> listener) {
		int nServCode = 51040;
		// The receiver for 51040 parses a PraiseInfoDao. Error and exception handling match
		// fetchCourseDetail.
		activity.addMsgProcessor(ServiceType.SVC_NEW_LIVE_ROOM, nServCode,
				new ServiceChannelManager.MessageReceiver() {
					@Override
					public void onReceive(Message message) {
						try {
							PraiseInfoDao resp = LiveResponseParser
									.parsePraiseInfo(message);
							if (!resp.isMsgErr()) {
								listener.onResponseSuccess(resp);
							} else {
								listener.onResponseFail(activity.getResources()
										.getString(R.string.server_error));
							}
						} catch (Exception e) {
							e.printStackTrace();
							listener.onResponseFail(activity.getResources()
									.getString(R.string.parse_error));
						}
						ignore(activity);
					}
				});
		// The boolean becomes 1 for true and 0 for false. So field 54 and 51039_03 of the 51039
		// request both carry that 0 or 1.
		boolean tmpBartype = bar_type;
		sendCourseRecord(activity, roomId, safe_len, (tmpBartype) ? 1 : 0, message);
	}

	public static void ignore(Object o) {
	};
}
