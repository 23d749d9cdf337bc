/*
 * Turns Tencent IM TIMMessage objects into app data and display text: convertToDao fills a
 * MessgeDao with numeric type codes and content, getSummary builds a one-line preview, and
 * getConversationName finds a chat title. Both converters look at element 0 to pick a case, check
 * the revoked status first, and join every text and face element for text messages. Custom
 * payloads are UTF-8 JSON with a mainType field, read with Gson in convertToDao and with org.json
 * in getSummary. dropGroupConversation deletes a group conversation and its local messages when a
 * group system message reports deletion, revocation or a kick.
 */
package com.torsalio.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.google.gson.Gson;
import com.torsalio.dao.CustomMessageDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.tgw.R;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMGroupTipsGroupInfoType;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Help message to transform data
 */

public class MessageHelper {
    private final String TAG = MessageHelper.class.getSimpleName();
    private static MessageHelper instance;
    private final int maxCount;

    public MessageHelper() {
        maxCount = 500;
    }

    /**
     * Lazily creates the shared instance on first call; the second null check inside the class
     * lock skips creation when another thread built the instance while this one waited for the
     * lock.
     */
    public static MessageHelper getInstance() {
        if (instance == null) {
            synchronized (MessageHelper.class) {
                if (instance == null) {
                    instance = new MessageHelper();
                }
            }
        }
        return instance;
    }

    private static final int version = 1;

    /**
     * 转换数据
     */
    public MessgeDao convertToDao(Context context, TIMMessage message) {
        // The message itself is stored on the DAO before any type code is chosen, so a DAO whose
        // custom payload fails to decode still carries the original message.
        MessgeDao messge = new MessgeDao();
        messge.setMessage(message);
        TIMElemType elemType = message.getElement(0).getType();
        // Revocation is checked before the element type, so a revoked message of any type gets the
        // 207900 codes and empty content.
        if (message.status() == TIMMessageStatus.HasRevoked) {
            messge.setMsgType(207);
            messge.setMsgSubType(207900);
            messge.setContentType(207900);
            messge.setContentJson("");
        } else {
            switch (elemType) {
                case Text:
                case Face:
                    messge.setMsgType(207);
                    messge.setMsgSubType(207001);
                    messge.setContentType(207001);
                    // Every text and face element is appended in order, not just element 0; face
                    // data is decoded as UTF-8 and a face with null data adds nothing. For
                    // example, a text "Hi" followed by a text "!" gives "Hi!".
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    for (int i = 0; i < message.getElementCount(); ++i) {
                        switch (message.getElement(i).getType()) {
                            case Text:
                                TIMTextElem text_elem = (TIMTextElem) message.getElement(i);
                                builder.append(text_elem.getText());
                                break;
                            case Face:
                                TIMFaceElem face_elem = (TIMFaceElem) message.getElement(i);
                                byte[] data = face_elem.getData();
                                if (data != null) {
                                    builder.append(new String(data, Charset.forName("UTF-8")));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    messge.setContentJson(builder.toString());
                    break;
                case Image:
                    messge.setMsgType(207);
                    messge.setMsgSubType(207002);
                    messge.setContentType(207002);
                    messge.setContentJson("");
                    break;
                // Sound and File set only the codes; neither branch sets content JSON.
                case Sound:
                    messge.setMsgType(207);
                    messge.setMsgSubType(207004);
                    messge.setContentType(207004);
                    break;
                case File:
                    messge.setMsgType(207);
                    messge.setMsgSubType(207012);
                    messge.setContentType(207012);
                    break;
                case GroupTips:
                    messge.setMsgType(207);
                    messge.setMsgSubType(207999);
                    // Group tips use sub-type 207999 but content type 207001, so the content is
                    // the plain text built by buildGroupTipsText.
                    messge.setContentType(207001);
                    messge.setContentJson(buildGroupTipsText(context, message).toString());
                    break;
                case Custom:
                    // Custom payloads pick their own codes. If decoding the payload fails,
                    // only a log line is written and the type and content fields stay unset.
                    fillCustom(message, messge, 207);
                    break;
                // Any other element type gets the 207555 codes with empty content, the same 555
                // suffix fillCustomPayload uses for an unknown mainType.
                default:
                    messge.setMsgType(207);
                    messge.setMsgSubType(207555);
                    messge.setContentType(207555);
                    messge.setContentJson("");
                    break;
            }
        }
        return messge;
    }

    private void fillCustom(TIMMessage message, MessgeDao messge, int msgType) {
        // Only element 0 is read; convertToDao calls this only when that element's type is Custom,
        // so the cast matches.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        fillCustomPayload(elem.getData(), messge, msgType);
    }

    private void fillCustomPayload(byte[] data, MessgeDao messge, int msgType) {
        try {
            // The payload is decoded as UTF-8, parsed by Gson into CustomMessageDao, and its data
            // field is serialized back to JSON so the DAO stores only that inner object as
            // content.
            String jsonStr = new String(data, "UTF-8");
            Gson gsonHelper = new Gson();
            CustomMessageDao cm = gsonHelper.fromJson(jsonStr, CustomMessageDao.class);
            int mainType = cm.getMainType();
            String json = gsonHelper.toJson(cm.getData(), CustomMessageDao.DataBean.class);
            switch (mainType) {
                case 1:
                    messge.setContentJson(json);
                    messge.setMsgType(msgType);
                    // Codes are derived from msgType: with 207 passed in, mainType 1 gives 207 *
                    // 1000 + 10 = 207010 for both sub-type and content type.
                    messge.setMsgSubType(msgType * 1000 + 10);
                    messge.setContentType(msgType * 1000 + 10);
                    break;
                default:
                    messge.setMsgType(msgType);
                    messge.setMsgSubType(msgType * 1000 + 555);
                    messge.setContentType(msgType * 1000 + 555);
                    messge.setContentJson("");
                    break;
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "parse json error");
        }
    }

    /**
     * 解析群组提醒消息
     *
     * @param message 消息
     * @return 文本
     */
    private String buildGroupTipsText(Context context, TIMMessage message) {
        TIMGroupTipsElem elem = (TIMGroupTipsElem) message.getElement(0);
        StringBuilder tips = new StringBuilder();
        String content = "";
        // Each changed member's display name is followed by one space, so members A and B give "A
        // B ", and the space separates the names from the text that follows.
        for (Map.Entry<String, TIMUserProfile> member : elem.getChangedUserInfo().entrySet()) {
            tips.append(displayName(member.getValue())).append(" ");
        }
        // Tips types not handled below leave content as the empty string.
        switch (elem.getTipsType()) {
            case Join:
                // Join text is the operator's nickname, the invite word, the changed names and a
                // string resource; Kick puts the names first and the operator's nickname after.
                content = elem.getOpUserInfo().getNickName() + " 邀请 "
                        + tips + context.getString(R.string.summary_group_mem_add);
                break;
            case Quit:
                content = elem.getOpUserInfo().getNickName()
                        + context.getString(R.string.summary_group_mem_quit);
                break;
            case SetAdmin:
            case CancelAdmin:
                content = context.getString(R.string.summary_group_admin_change);
                break;
            case Kick:
                content = tips + "被 "
                        + elem.getOpUserInfo().getNickName()
                        + context.getString(R.string.summary_group_mem_kick);
                break;
            case ModifyMemberInfo:
                content = tips + context.getString(R.string.summary_group_mem_modify);
                break;
            case ModifyGroupInfo:
                Iterator<TIMGroupTipsElemGroupInfo> modifyGroupIter = elem.getGroupInfoList().iterator();
                // The generic group-info text stays when the list is empty or its first item's
                // type matches none of the five cases.
                content = "群资料更改";
                // only the first changed item is described
                while (modifyGroupIter.hasNext()) {
                    TIMGroupTipsElemGroupInfo elemGroupInfo = modifyGroupIter.next();
                    TIMGroupTipsGroupInfoType type = elemGroupInfo.getType();
                    switch (type) {
                        case ModifyName:
                            content = "群名称更改为:" + elemGroupInfo.getContent();
                            break;
                        case ModifyOwner:
                            content = "群主更改为:" + elemGroupInfo.getContent();
                            break;
                        case ModifyFaceUrl:
                            content = "群图标已被更改";
                            break;
                        case ModifyNotification:
                            content = "群公告更改为:" + elemGroupInfo.getContent();
                            break;
                        case ModifyIntroduction:
                            content = "群简介更改为:" + elemGroupInfo.getContent();
                            break;
                    }
                    // This break leaves the while loop after the first item; the inner switch's
                    // breaks only leave that switch.
                    break;
                }
                break;
        }
        return content;
    }

    private String displayName(TIMUserProfile user) {
        // An empty nickname falls back to the user identifier.
        return user.getNickName().equals("") ? user.getIdentifier() : user.getNickName();
    }

    /**
     * 解析messsage内容
     */
    public String getSummary(TIMMessage message) {
        String summary = "";
        // The sender's nickname is preferred, with the raw sender id used when no profile is
        // attached; only the revoked text uses this name.
        TIMUserProfile sender = message.getSenderProfile();
        String peer;
        if (sender != null) {
            peer = sender.getNickName();
        } else {
            peer = message.getSender();
        }
        if (message.status() == TIMMessageStatus.HasRevoked) {
            summary = peer + "撤回了一条消息";
        } else {
            TIMElem ele = message.getElement(0);
            switch (ele.getType()) {
                case Text:
                case Face:
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < message.getElementCount(); ++i) {
                        switch (message.getElement(i).getType()) {
                            case Text:
                                TIMTextElem text_elem = (TIMTextElem) message.getElement(i);
                                builder.append(text_elem.getText());
                                break;
                            case Face:
                                TIMFaceElem face_elem = (TIMFaceElem) message.getElement(i);
                                byte[] data = face_elem.getData();
                                if (data != null) {
                                    builder.append(new String(data, Charset.forName("UTF-8")));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    summary = builder.toString();
                    break;
                case Image:
                    summary = "[图片]";
                    break;
                case Sound:
                    summary = "[语音]";
                    break;
                case Custom:
                    TIMCustomElem customEl = (TIMCustomElem) ele;
                    // Here the payload is read with org.json rather than Gson; invalid JSON or a
                    // missing or non-integer mainType throws JSONException and leaves summary
                    // empty.
                    try {
                        String jsonStr = new String(customEl.getData(), "UTF-8");
                        JSONObject obj = new JSONObject(jsonStr);
                        int mainType = obj.getInt("mainType");
                        switch (mainType) {
                            case 1:
                                summary = "[分享]";
                                break;
                            default:
                                summary = "当前版本不支持此消息";
                                break;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case File:
                    summary = "[文件]";
                    break;
                case GroupTips:
                    TIMGroupTipsElem elem = (TIMGroupTipsElem) ele;
                    // member changes have no summary text
                    if (elem.getTipsType() != TIMGroupTipsType.Quit && elem.getTipsType() != TIMGroupTipsType.Kick
                            && elem.getTipsType() != TIMGroupTipsType.CancelAdmin && elem.getTipsType() != TIMGroupTipsType.SetAdmin
                            && elem.getTipsType() != TIMGroupTipsType.ModifyMemberInfo && elem.getTipsType() != TIMGroupTipsType.Join) {
                        // Only tips types outside these six, such as group-info changes, get the
                        // system-message label; the rest keep an empty summary.
                        summary = "[系统消息]";
                    }
                    break;
                // Unlisted element types return the empty summary.
                default:
                    break;
            }
        }
        return summary;
    }

    /**
     * 被踢出群组、群组被删除或回收时，删除该群会话及本地消息
     */
    public void dropGroupConversation(TIMMessage message) {
        // Element 0 must be a TIMGroupSystemElem or the cast throws, so callers pass only group
        // system messages.
        TIMGroupSystemElem timGroupSystemElem = (TIMGroupSystemElem) message.getElement(0);
        // Only the delete, revoke and kick subtypes remove the conversation; every other subtype
        // returns without effect.
        switch (timGroupSystemElem.getSubtype()) {
            case TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE:
            case TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE:
            case TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE:
                //当前session被删除
                TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, timGroupSystemElem.getGroupId());
                break;
        }
    }

    /**
     * 根据类型/对象获取会话名
     */
    public String getConversationName(TIMMessage message) {
        String return_name = "";
        // Conversation types other than C2C and Group return the empty name.
        TIMConversationType type = message.getConversation().getType();
        switch (type) {
            case C2C:
                // A one-to-one chat is named after the sender, using the same nickname-or-id
                // choice as getSummary.
                TIMUserProfile sender = message.getSenderProfile();
                if (sender != null) {
                    return_name = sender.getNickName();
                } else {
                    return_name = message.getSender();
                }
                break;
            case Group:
                ArrayList<String> strings = new ArrayList<>();
                strings.add(message.getConversation().getPeer());
                // Group names come from the SDK's local group cache for the peer id; the loop
                // keeps the last entry's name, and an empty result leaves the name empty.
                List<TIMGroupCacheInfo> groups = TIMGroupAssistant.getInstance().getGroups(strings);
                Iterator iterator = groups.iterator();
                while (iterator.hasNext()) {
                    TIMGroupCacheInfo next = (TIMGroupCacheInfo) iterator.next();
                    return_name = next.getGroupInfo().getGroupName();
                }
                break;
        }
        return return_name;
    }
}
