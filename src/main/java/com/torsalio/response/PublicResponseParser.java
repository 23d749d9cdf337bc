/*
 * Converts decoded public-account replies into ResponseDao objects. These cover account details,
 * menus, message lists, article lists, article detail, grouped messages, follow lists and QR
 * codes. Each builder first lets AppCommonUtils.applyErrorAndSeqToDao copy error and sequence
 * data, then reads its numbered fields only when no error was flagged. List replies are walked as
 * Sequences of FieldSets, nested up to three levels, and each entry is mapped onto a
 * PublicPlamDao, MenuDao or MessgeDao. buildPublicMessageGroups also builds one head entry per
 * message from its first article, with a layout type code and JSON holding the remaining articles.
 */
package com.torsalio.response;

import com.torsalio.dao.MenuDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

/*
 * 公众号
 */
public class PublicResponseParser {

	private static final String TAG = PublicResponseParser.class.getSimpleName();

	/*
	 * 公众号详情
	 */
	public static ResponseDao buildPublicPlamInfo(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			int serviceId = m.getInt32(600201);
			String nick = new String(m.getUtf8(600202));
			String faceAddress = new String(m.getUtf8(600203));
			int messageCount = m.getInt32(600204);
			int addUserCount = m.getInt32(600205);
			int totalUserCount = m.getInt32(600206);
			String qrCode = new String(m.getUtf8(600207));
			String phone = new String(m.getUtf8(600208));
			String detail = new String(m.getUtf8(600209));
			// The follow flag is copied as a raw int; how its values are read is left to callers.
			int isAttention = m.getUInt32(600210);
			// Extend comes from the shared top-level field 65, not from a 6002xx id.
			String extend = new String(m.getUtf8(65));

			PublicPlamDao plam = new PublicPlamDao();
			plam.setServiceId(serviceId);
			plam.setNick(nick);
			plam.setMessageCount(messageCount);
			plam.setAddUserCount(addUserCount);
			plam.setTotalUserCount(totalUserCount);
			plam.setFaceAdress(faceAddress);
			plam.setQRCode(qrCode);
			plam.setPhone(phone);
			plam.setDetail(detail);
			plam.setIsAttention(isAttention);
			plam.setExtend(extend);
			dao.setPublicPlamDao(plam);
		}
		return dao;
	}

	/*
	 * 公众号菜单列表
	 */

	public static ResponseDao buildMenuList(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			// Paging values come from top-level fields and are independent of how many menu items
			// the sequence holds.
			int currentIndex = m.getUInt32(604002);
			int totalCount = m.getUInt32(604003);
			dao.setCurrentIndex(currentIndex);
			dao.setTotalCount(totalCount);

			Sequence seq = m.getSequence(604004);

			ArrayList<MenuDao> menuList = new ArrayList<MenuDao>();

			int count = seq.size();
			for (int i = 0; i < count; i++) {
				FieldSet fs = seq.getMessageByIndex(i);
				// parentId and sortId are stored as received; the list stays flat in server order,
				// so callers must build any menu tree or ordering themselves.
				int parentId = fs.getUInt32(604005);
				int menuId = fs.getUInt32(604006);
				String menuName = new String(fs.getUtf8(604007));
				int menuType = fs.getUInt32(604008);
				int sortId = fs.getUInt32(604009);
				String url = new String(fs.getUtf8(604010));

				MenuDao pm = new MenuDao();
				pm.setMenuID(menuId);
				pm.setParentID(parentId);
				pm.setMenuName(menuName);
				pm.setMenuType(menuType);
				pm.setSortID(sortId);
				pm.setUrl(url);

				menuList.add(pm);
			}
			dao.setMenuList(menuList);
		}
		return dao;
	}

	/*
	 * 消息列表
	 */
	public static ResponseDao buildMessageList(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			int currentIndex = m.getUInt32(71208);
			int totalCount = m.getUInt32(71209);
			dao.setCurrentIndex(currentIndex);
			dao.setTotalCount(totalCount);

			Sequence sequence = m.getSequence(71201);
			int size = sequence.size();
			ArrayList<MessgeDao> messgeList = new ArrayList<MessgeDao>();
			for (int i = 0; i < size; i++) {
				FieldSet mes = sequence.getMessageByIndex(i);
				int userId = mes.getInt32(71202);
				String publisher = new String(mes.getUtf8(71203));
				String iconUrl = new String(mes.getUtf8(71204));
				// Message time is read as a signed 64-bit value and stored unchanged.
				long msgTime = mes.getInt64(71205);
				String title = new String(mes.getUtf8(71206));
				int unReadNum = mes.getInt32(71207);

				MessgeDao mem = new MessgeDao();
				mem.setUserId(userId);
				mem.setPublisher(publisher);
				mem.setIconUrl(iconUrl);
				mem.setMsgTime(msgTime);
				mem.setTitle(title);
				mem.setUnReadNum(unReadNum);
				messgeList.add(mem);
			}
			// The list goes into the message-push-service slot of ResponseDao, which is where
			// callers must look for it.
			dao.setMsgPushServiceList(messgeList);
		}
		return dao;
	}

	/*
	 * 公众号文章列表
	 */
	public static ResponseDao buildPublicArticleList(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			int currentIndex = m.getUInt32(604203);
			int totalCount = m.getUInt32(604204);
			dao.setCurrentIndex(currentIndex);
			dao.setTotalCount(totalCount);

			// Two levels: each message entry carries its own nested sequence of articles.
			Sequence messageSequence = m.getSequence(604205);
			ArrayList<PublicPlamDao> messageList = new ArrayList<PublicPlamDao>();
			// 消息列表
			int messageCount = messageSequence.size();
			for (int i = 0; i < messageCount; i++) {
				FieldSet messageField = messageSequence.getMessageByIndex(i);
				int messageId = messageField.getUInt32(604206);
				String messageTitle = new String(messageField.getUtf8(604207));
				long messageTime = messageField.getInt64(604208);

				PublicPlamDao message = new PublicPlamDao();
				message.setMessageId(messageId);
				message.setTitle(messageTitle);
				message.setTime(messageTime);

				// 文章列表
				Sequence articleSequence = messageField.getSequence(604209);
				ArrayList<PublicPlamDao> articleList = new ArrayList<PublicPlamDao>();
				int articleCount = articleSequence.size();
				// The layout type depends only on the article count: 3 articles give type 2, while
				// 1 or 0 articles give type 1.
				if (articleCount > 1) {
					message.setType(2);// 若文章个数大于1，type为2
				} else {
					message.setType(1);// 否则type为1
				}

				for (int j = 0; j < articleCount; j++) {
					FieldSet articleField = articleSequence.getMessageByIndex(j);
					int articleId = articleField.getUInt32(604210);
					String articleTitle = new String(articleField.getUtf8(604211));
					String writer = new String(articleField.getUtf8(604212));
					String content = new String(articleField.getUtf8(604213));
					String faceAddress = new String(articleField.getUtf8(604214));
					String extend = new String(articleField.getUtf8(604215));
					String url = new String(articleField.getUtf8(604216));

					PublicPlamDao article = new PublicPlamDao();
					article.setArticleid(articleId);
					article.setTitle(articleTitle);
					// Articles have no time field of their own, so each takes the enclosing
					// message's time.
					article.setTime(messageTime);
					article.setWriter(writer);
					article.setContent(content);
					article.setFaceAdress(faceAddress);
					article.setExtend(extend);
					article.setUrl(url);

					articleList.add(article);
				}
				// The article list is attached even when empty, so callers get an empty list
				// rather than null.
				message.setArticleList(articleList);
				messageList.add(message);
			}
			dao.setMessageList(messageList);
		}
		return dao;
	}

	/*
	 * 获取公众号文章详情
	 */
	public static ResponseDao buildPublicArticleDetail(Message m) {

		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			// Result and reason are stored on the PublicPlamDao here, unlike buildPublicResult,
			// which sets them on the ResponseDao.
			int result = m.getUInt32(604401);
			String reason = new String(m.getUtf8(604402));
			String title = new String(m.getUtf8(604403));
			String writer = new String(m.getUtf8(604404));
			String content = new String(m.getUtf8(604405));
			String faceAddress = new String(m.getUtf8(604406));
			String extend = new String(m.getUtf8(604407));
			long messageTime = m.getInt64(604408);
			
			
			LogUtil.log("TAG", "----------photoAddress----------"+faceAddress);

			PublicPlamDao plam = new PublicPlamDao();
			plam.setResult(result);
			plam.setReason(reason);
			plam.setTitle(title);
			plam.setWriter(writer);
			plam.setContent(content);
			plam.setFaceAdress(faceAddress);
			plam.setExtend(extend);
			plam.setTime(messageTime);
			dao.setPublicPlamDao(plam);
		}
		return dao;
	}

	/*
	 * 获取用户关注的公众号的消息组
	 */
	public static ResponseDao buildPublicMessageGroups(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {

			// Three levels: followed accounts, then each account's message groups, then each
			// message's articles.
			Sequence pubSequence = m.getSequence(604603);
			ArrayList<PublicPlamDao> pubList = new ArrayList<PublicPlamDao>();
			// 公众号列表
			int publicCount = pubSequence.size();

			for (int i = 0; i < publicCount; i++) {
				FieldSet pubField = pubSequence.getMessageByIndex(i);
				// 公众号id
				int serviceId = pubField.getUInt32(604604);
				// 公众号昵称
				String nick = new String(pubField.getUtf8(604605));
				// 公众号头像地址
				String faceAddress = new String(pubField.getUtf8(604606));

				PublicPlamDao pub = new PublicPlamDao();
				pub.setServiceId(serviceId);
				pub.setNick(nick);
				pub.setFaceAdress(faceAddress);
				// Collects this account's head entries; the same head objects are also added to
				// messList, so both lists share instances.
				ArrayList<PublicPlamDao> messageIds=new ArrayList<PublicPlamDao>();

				// 消息组
				Sequence messageSequence = pubField.getSequence(604607);
				ArrayList<PublicPlamDao> messList = new ArrayList<PublicPlamDao>();

				// 消息量
				int messageCount = messageSequence.size();
				LogUtil.log("TAG", "该公众号的消息量：" + messageCount);
				for (int j = 0; j < messageCount; j++) {
					FieldSet messageField = messageSequence.getMessageByIndex(j);
					int messageId = messageField.getUInt32(604608);// 消息id
					int messageType = messageField.getUInt32(604609);
					// The message-level url is later stored as content on every article and on the
					// head entry.
					String url = new String(messageField.getUtf8(604611));
					long messageTime = messageField.getInt64(604612);
					Sequence articleSequence = messageField.getSequence(604613);
					ArrayList<PublicPlamDao> articleList = new ArrayList<PublicPlamDao>();
					int articleCount = articleSequence.size();
					LogUtil.log("TAG", "该消息的文章量：" + articleCount);
					for (int k = 0; k < articleCount; k++) {
						FieldSet articleField = articleSequence.getMessageByIndex(k);
						int articleId = articleField.getUInt32(604614);// 文章id
						String articleTitle = new String(articleField.getUtf8(604615));
						String writer = new String(articleField.getUtf8(604616));
						String icon = new String(articleField.getUtf8(604617));
						String articleExtend = new String(articleField.getUtf8(604618));
						String articleUrl = new String(articleField.getUtf8(604619));
						new String(articleField.getUtf8(604619));
					
						
						PublicPlamDao article = new PublicPlamDao();
						
						// Every article copies the account's id, nick and face address plus the
						// message time, so it can be shown on its own from a flat list.
						article.setServiceId(serviceId);// 服务Id
						article.setArticleid(articleId);// 文章id
						article.setTime(messageTime);// 时间
						article.setNick(nick);// 昵称
						article.setTitle(articleTitle);// 文章题目
						// Content holds the message url from 604611, not article text.
						article.setContent(url);// 文章介绍
						article.setWriter(writer);// 文章作者
						article.setFaceAdress(faceAddress);// 公众号头像地址
						article.setIcon(icon);// 文章图片
						article.setExtend(articleExtend);// 文章扩展信息
						article.setUrl(articleUrl); // 文章详情连接
						articleList.add(article);
					}

					// 将articleList第一个对象取出来生成一个头消息
					if (articleList.size() > 0) {
						articleList.get(0).getTitle();
						// The head entry copies title, id, icon, link, writer and face address
						// from the first article; the service id set twice is the same account id,
						// because each article got serviceId above.
						PublicPlamDao messageID = new PublicPlamDao();
						messageID.setServiceId(serviceId); // 公众号ID
						messageID.setMessageId(messageId);
						messageID.setTitle(articleList.get(0).getTitle());
						messageID.setArticleid(articleList.get(0).getArticleid());
						messageID.setServiceId(articleList.get(0).getServiceId());
						messageID.setTime(messageTime);
						messageID.setContent(articleList.get(0).getContent());
						messageID.setFaceAdress(articleList.get(0).getFaceAdress());
						messageID.setIcon(articleList.get(0).getIcon());
						messageID.setUrl(articleList.get(0).getUrl());
						messageID.setWriter(articleList.get(0).getWriter());
						ArrayList<PublicPlamDao> list_daos=new ArrayList<PublicPlamDao>();
						
						LogUtil.log("TAG", "----title:"+articleList.get(0).getTitle());
						LogUtil.log("TAG", "----content:"+articleList.get(0).getContent());
						
						messageID.setMessageType(messageType);
						// Content ends up as the message url, replacing the value copied from the
						// first article, which held that same url.
						messageID.setContent(url);
						// 其余文章以json保存，仅类型0且多篇文章时有内容
						String json;
						// Worked cases: messageType 0 with 3 articles gives type 2 and JSON of
						// articles 2 and 3 (subList(1, 3)); messageType 0 with 1 article gives
						// type 1 and ""; messageType 1 gives type 4 and ""; any other messageType
						// leaves type unset here and json "".
						if (messageType==0) {
							if (articleCount>1) {
								messageID.setType(2);
								// subList is only a view of articleList; addAll copies its
								// elements into list_daos before JSON conversion.
								list_daos.addAll(articleList.subList(1, articleCount));
								json=JsonUtils.publicPlamListToJson(list_daos);
							}else{
								messageID.setType(1);
								json="";
							}
						}else{
							if(messageType==1){
								messageID.setType(4);
							}
							json="";
						}
						
						messageID.setList_json(json);
						messageIds.add(messageID);
						
						
						// The head keeps the full article list, first article included, besides
						// the JSON of the rest.
						messageID.setArticleList(articleList);
					
				
						messList.add(messageID);
					}
				}
				// Only messList is reversed, so for server order A, B, C the article list reads C,
				// B, A while messageIds stays A, B, C.
				Collections.reverse(messList);
				
				pub.setArticleList(messList);
				pub.setMessageIDList(messageIds);
				pubList.add(pub);
			}
			// Accounts are stored with the same setMessageList setter that buildPublicArticleList
			// uses for messages, so the element shape depends on which builder ran.
			dao.setMessageList(pubList);
		}
		return dao;
	}

	
	
	
	/*
	 * 通用返回结果
	 */
	public static ResponseDao buildPublicResult(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			// A generic result code and reason, set directly on ResponseDao for replies with no
			// other payload.
			int result = m.getUInt32(605001);
			String reason = new String(m.getUtf8(605002));
			dao.setResult(result);
			dao.setReason(reason);
		}
		return dao;
	}

	/*
	 * 推荐和关注公众号列表
	 */
	public static ResponseDao buildPublicUserList(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			// The user id from the reply is stored on the ResponseDao next to the paging values.
			int userId = m.getUInt32(605401);
			int currentIndex = m.getUInt32(605406);
			int totalCount = m.getUInt32(605407);

			dao.setUserId(userId);
			dao.setCurrentIndex(currentIndex);
			dao.setTotalCount(totalCount);

			Sequence sequence = m.getSequence(605402);
			ArrayList<PublicPlamDao> publicList = new ArrayList<PublicPlamDao>();

			int size = sequence.size();
			for (int i = 0; i < size; i++) {
				// Each list item carries only the account id, nick and face address.
				FieldSet mes = sequence.getMessageByIndex(i);

				int serviceId = mes.getUInt32(605403);
				String nick = new String(mes.getUtf8(605404));
				String faceAdress = new String(mes.getUtf8(605405));

				PublicPlamDao pub = new PublicPlamDao();
				pub.setServiceId(serviceId);
				pub.setNick(nick);
				pub.setFaceAdress(faceAdress);

				publicList.add(pub);
			}
			dao.setPublicList(publicList);
		}
		return dao;
	}

	/*
	 * 获取公众号二维码
	 */
	public static ResponseDao buildPublicQRCode(Message m) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(m, dao);
		if (!dao.isMsgErr()) {
			int serviceId = m.getUInt32(605601);
			int type = m.getUInt32(605602);
			String qrCode = new String(m.getUtf8(605603));

			PublicPlamDao plam = new PublicPlamDao();
			plam.setServiceId(serviceId);
			// The type is stored with the same setType that other builders use for message layout
			// codes, so its meaning depends on this reply.
			plam.setType(type);
			plam.setQRCode(qrCode);
			dao.setPublicPlamDao(plam);
		}
		return dao;
	}

}
