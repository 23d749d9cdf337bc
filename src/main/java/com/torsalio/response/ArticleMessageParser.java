/*
 * Converts response Messages from the message bus into ResponseDao objects for the app's article,
 * result and message-list screens. Every public method creates a fresh ResponseDao and lets
 * AppCommonUtils.applyErrorAndSeqToDao copy error and sequence state onto it. It reads body fields
 * only when isMsgErr() is then false; otherwise the dao is returned with just that state. Four
 * methods read a result code and error text from different tag pairs. The rest walk a top-level
 * Sequence of FieldSets into ArticleDao items appended to dao.getArticleDaos(), turning nested
 * Sequences into source, picture, comment and praise-user lists.
 */
package com.torsalio.response;

import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.TaoStockCircleCommenDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.dao.specialdata.TGQDealExtendDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;

/**
 * Holds only static parsers and the static TAG, so calls share no mutable state and may run in any
 * order; each one reads only the Message it is given.
 */
public class ArticleMessageParser {
	/**
	 * Log tag passed to LogUtil.debug by parseArticlePage, whose trace lines report page counters,
	 * list sizes and the JSON read from the message.
	 */
	private static final String TAG = ArticleMessageParser.class
			.getSimpleName();

	/**
	 * 解析结果标示及错误信息
	 */
	public static ResponseDao parseFirstResult(Message msg) {
		// A new dao per call means no result or list data carries over from an earlier parse.
		ResponseDao dao = new ResponseDao();
		// Runs before any body read so that isMsgErr() reflects the message's error state; the
		// body fields below are read only when that flag is false.
		AppCommonUtils.applyErrorAndSeqToDao(msg, dao);
		if (!dao.isMsgErr()) {
			// The four result parsers differ only in their tag pair: 10031/10032 here, then
			// 10051/10052, 10071/10072 and 10091/10092. A change to one response layout touches
			// only its own method.
			int result = msg.getUInt32(10031);// 结果标示
			String errorMessage = AppCommonUtils.readUtf8Field(msg,
					10032);// 错误信息
			// Result and error text are set only on the non-error path; on an error message the
			// dao keeps whatever values ResponseDao starts with.
			dao.setResult(result);
			dao.setErrorMessage(errorMessage);
		}
		return dao;
	}

	/**
	 * 解析结果标示及错误信息
	 */
	public static ResponseDao parseSecondResult(Message msg) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, dao);
		if (!dao.isMsgErr()) {
			// Same pattern as parseFirstResult, with result at tag 10051 and error text at 10052.
			int result = msg.getUInt32(10051);// 结果标示
			String errorMessage = AppCommonUtils.readUtf8Field(msg,
					10052);// 错误信息
			dao.setResult(result);
			dao.setErrorMessage(errorMessage);
		}
		return dao;
	}

	/**
	 * 解析结果标示及错误信息
	 */
	public static ResponseDao parseThirdResult(Message msg) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, dao);
		if (!dao.isMsgErr()) {
			// Same pattern with result at tag 10071 and error text at 10072.
			int result = msg.getUInt32(10071);// 结果标示
			String errorMessage = AppCommonUtils.readUtf8Field(msg,
					10072);
			dao.setResult(result);
			dao.setErrorMessage(errorMessage);
		}
		return dao;
	}

	/**
	 * 解析结果标示及错误信息
	 */
	public static ResponseDao parseFourthResult(Message msg) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, dao);
		if (!dao.isMsgErr()) {
			// Same pattern with result at tag 10091 and error text at 10092.
			int result = msg.getUInt32(10091);// 结果标示
			String errorMessage = AppCommonUtils.readUtf8Field(msg,
					10092);// 错误信息
			dao.setResult(result);
			dao.setErrorMessage(errorMessage);
		}
		return dao;
	}

	/**
	 * 解析文章分页列表
	 */
	public static ResponseDao parseArticlePage(Message msg) {
		// Reads one page of articles. Page index and total come from tags 10151/10152, and each
		// article comes from a FieldSet in sequence 10111 together with its source, picture,
		// comment and praise sub-sequences.
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, dao);
		if (!dao.isMsgErr()) {
			// 分页索引
			dao.setCurrentIndex(msg.getUInt32(10151));
			// 总数
			dao.setTotalCount(msg.getUInt32(10152));

			// Reads both counter tags a second time only to log them; the dao already holds the
			// values.
			LogUtil.debug(TAG,
					"currentIndex = "
							+ msg.getUInt32(10151)
							+ ",total = "
							+ msg.getUInt32(10152));
			// Articles are appended to the list this getter returns; the method never calls a
			// setter for the dao's article list.
			ArrayList<ArticleDao> dataList = dao.getArticleDaos();
			// 文章序列
			Sequence userSeq = msg.getSequence(10111);
			// A size of zero yields no articles while the page index and total are still set from
			// the message.
			int seqNumber = userSeq.size();

			for (int i = 0; i < seqNumber; i++) {
				// Each element is a FieldSet whose article fields sit at tags 10112 to 10123, plus
				// 10150 for the praise flag.
				FieldSet fs1 = userSeq.getMessageByIndex(i);
				ArticleDao articleDao = new ArticleDao();
				// 用户ID
				int publishUserID = fs1.getUInt32(10112);
				// Nickname and head photo are built with the String constructor rather than
				// readUtf8Field, unlike the title, content and extend fields below.
				String publishUserNikname = new String(
						fs1.getUtf8(10113));
				// 用户头像
				String publishHeadPhotoAddress = new String(
						fs1.getUtf8(10114));
				// 文章类型
				int articleType = fs1.getUInt32(10115);
				// 扩展字段
				String messageExtendJson = AppCommonUtils.readUtf8Field(fs1,
						10116);
				// 文章类型为2时解析扩展字段
				if (articleType == 2) {
					// The extend JSON becomes a TGQDealExtendDao only when articleType is 2. The
					// raw JSON string is still stored for every type through setExtend further
					// down.
					articleDao.setTgqDealExtendDao(JsonUtils
							.parseTgqDealExtend(messageExtendJson));

					// Logs the raw extend JSON only for type-2 articles.
					LogUtil.debug(TAG, "json=" + messageExtendJson);
				}

				LogUtil.debug(
						TAG,
						"articleType="
								+ articleType
								+ ",tradeTyp="
								+ articleDao.getTgqDealExtendDao()
										.getTradetyp() + ",articleType="
								+ articleType);

				// 文章ID
				int messageId = fs1.getUInt32(10117);
				// 文章标题
				String messageTitle = AppCommonUtils.readUtf8Field(fs1, 10118);
				String messageContent = AppCommonUtils.readUtf8Field(fs1,
						10119);
				// 发布时间
				long publishTime = fs1.getInt64(10120);
				// 评论条数
				int disCussNumber = fs1.getUInt32(10121);
				// 转发条数
				int transmitNumber = fs1
						.getUInt32(10122);
				// 点赞数
				int praiseNumber = fs1.getUInt32(10123);
				// The praise flag lives at tag 10150, outside the 10112–10123 run that holds the
				// other article fields.
				int isPraise = fs1.getUInt32(10150);
				articleDao.setDiscussNumber(disCussNumber);
				articleDao.setTansmitNumber(transmitNumber);
				articleDao.setPraiseNumber(praiseNumber);
				articleDao.setArticleType(articleType);
				articleDao.setExtend(messageExtendJson);
				articleDao.setPublishUserID(publishUserID);
				articleDao.setPublishUserNikname(publishUserNikname);
				articleDao.setHeadPhotoAddress(publishHeadPhotoAddress);
				articleDao.setMessageID(messageId);
				articleDao.setMessageTitle(messageTitle);
				articleDao.setMessageContent(messageContent);
				articleDao.setPublishTime(publishTime);
				// The flag becomes true only when the field equals 0. For example, 0 gives true,
				// while 1 or any other value gives false.
				articleDao.setPraise(isPraise == 0);

				// 文章源文序列
				ArrayList<ArticleDao> sourceList = new ArrayList<ArticleDao>();
				Sequence sourceSeq = fs1.getSequence(10124);
				int sourceSeqNumber = sourceSeq.size();
				// Logs how many source entries this article carries.
				LogUtil.debug(TAG, "有" + sourceSeqNumber + "个原内容");
				for (int j = 0; j < sourceSeqNumber; j++) {
					ArticleDao sourceArticle = new ArticleDao();
					FieldSet s1 = sourceSeq.getMessageByIndex(j);
					// 源文用户ID
					int sPublishUserID = s1.getUInt32(10125);
					String sPublishUserNikname = new String(
							s1.getUtf8(10126));

					// 源文ID
					int sourceMessageId = s1.getUInt32(10127);
					// 源文标题
					String sourceMessageTitle = AppCommonUtils.readUtf8Field(s1,
							10128);
					// Logs the source title, which the next step treats as JSON.
					LogUtil.debug(TAG, "源json:" + sourceMessageTitle);
					// 源文内容
					String sourceMessageContent = AppCommonUtils.readUtf8Field(s1,
							10129);
					// 源文发布时间
					long sPublishTime = s1.getInt64(10130);
					// For source entries it is the title field (10128), not an extend field, that
					// is parsed as JSON into TGQDealExtendDao. This happens for every source entry
					// whatever its type.
					TGQDealExtendDao tgqDtaSource = JsonUtils
							.parseTgqDealExtend(sourceMessageTitle);
					// isDealTip only feeds the log line: "是" when the parsed source has
					// articleType 2, "否" otherwise.
					String isDealTip = "否";
					if (tgqDtaSource.getArticleType() == 2) {
						isDealTip = "是";
					}
					LogUtil.debug(TAG, "源拓展内容：是否交易=" + isDealTip + ",交易的股票="
							+ tgqDtaSource.getSecuname());
					// The parsed object is stored on the source entry alongside the raw title, so
					// both remain available to readers.
					sourceArticle.setTgqDealExtendDao(tgqDtaSource);
					sourceArticle.setPublishUserNikname(sPublishUserNikname);
					sourceArticle.setPublishUserID(sPublishUserID);
					sourceArticle.setMessageID(sourceMessageId);
					sourceArticle.setMessageTitle(sourceMessageTitle);
					sourceArticle.setMessageContent(sourceMessageContent);
					sourceArticle.setPublishTime(sPublishTime);

					// Source entries keep the order they have in sequence 10124.
					sourceList.add(sourceArticle);
				}

				// 设置原文内容
				articleDao.setSourceList(sourceList);

				// Pictures are collected into a fresh list and attached with setPictureList after
				// the loop.
				ArrayList<ImageDao> imageArrayList = new ArrayList<ImageDao>();
				Sequence imageSeq = fs1.getSequence(10131);
				// Caps pictures at ten: a sequence of 13 yields indices 0–9 and 10 ImageDao items,
				// while a sequence of 4 yields all 4. Entries past the tenth are never read.
				int picturesize = imageSeq.size() >= 10 ? 10 : imageSeq.size();
				LogUtil.debug(TAG,
						"图片" + picturesize + "张,内容为："
								+ articleDao.getMessageContent());
				// Each picture FieldSet supplies id, path, description and time from tags
				// 10132–10135.
				for (int k = 0; k < picturesize; k++) {
					ImageDao imagedao = new ImageDao();
					FieldSet imagefs = imageSeq.getMessageByIndex(k);
					// 图片ID
					int imageId = imagefs.getUInt32(10132);
					// 图片路径
					String imageAddress = AppCommonUtils.readUtf8Field(imagefs,
							10133);
					// 图片说明
					String imageDesc = AppCommonUtils.readUtf8Field(imagefs,
							10134);
					// 图片发布时间
					long imageTime = imagefs.getInt64(10135);
					// All four picture fields are copied, including the description, which
					// parseUserArticlePage does not read.
					imagedao.setPictureID(imageId);
					imagedao.setPicturePath(imageAddress);
					imagedao.setPictureDescriber(imageDesc);
					imagedao.setPicturePublishTime(imageTime);
					imageArrayList.add(imagedao);
				}
				// Attaches the capped picture list to the article.
				articleDao.setPictureList(imageArrayList);

				// 评论序列
				ArrayList<TaoStockCircleCommenDao> commentArrayList = new ArrayList<TaoStockCircleCommenDao>();
				// Comment entries come from sequence 10136, with fields at tags 10137–10146.
				Sequence commentSeq = fs1
						.getSequence(10136);
				// Every comment is kept; unlike pictures there is no cap, and the count is logged
				// below.
				int commentSeqNumber = commentSeq.size();
				LogUtil.debug(TAG, "有" + commentSeqNumber + "条评论");
				for (int k = 0; k < commentSeqNumber; k++) {
					FieldSet comment = commentSeq.getMessageByIndex(k);
					// One TaoStockCircleCommenDao per comment FieldSet, in sequence order.
					TaoStockCircleCommenDao commentDao = new TaoStockCircleCommenDao();
					// 用户ID
					int userID = comment.getUInt32(10137);
					// 用户呢称
					String nick = AppCommonUtils.readUtf8Field(comment,
							10138);
					// 用户头像
					String photo = AppCommonUtils.readUtf8Field(comment,
							10139);
					// 被评论用户ID
					int recvUserID = comment
							.getUInt32(10140);
					// 被评论用户呢称
					String recvNick = AppCommonUtils.readUtf8Field(comment,
							10141);
					// 被评论用户头像
					String recvPhoto = AppCommonUtils.readUtf8Field(comment,
							10142);
					// 评论ID
					int commentId = comment
							.getUInt32(10143);
					// 评论标题
					String commentTitle = AppCommonUtils.readUtf8Field(comment,
							10144);
					// 评论内容
					String commentContent = AppCommonUtils.readUtf8Field(comment,
							10145);
					// 评论时间
					long commentTime = comment
							.getInt64(10146);
					// The three "Recive" setters hold the commented-on user from tags 10140–10142,
					// while the plain user setters hold the commenter from 10137–10139.
					commentDao.setUserID(userID);
					commentDao.setUserNikname(nick);
					commentDao.setHeadPhotoAddress(photo);
					commentDao.setReciveUserID(recvUserID);
					commentDao.setReciveUserNikname(recvNick);
					commentDao.setReciveHeadPhotoAddress(recvPhoto);
					commentDao.setMessageID(commentId);
					commentDao.setMessageTitle(commentTitle);
					commentDao.setMessageContent(commentContent);
					commentDao.setPublishTime(commentTime);

					// Comments are appended in the order they appear in the sequence.
					commentArrayList.add(commentDao);
				}
				// The comment list is attached whole after the loop.
				articleDao.setCommenList(commentArrayList);

				// Praise users come from sequence 10147; each UserInfoDao gets only a user id
				// (10148) and a nickname (10149).
				ArrayList<UserInfoDao> praiseUserList = new ArrayList<UserInfoDao>();
				Sequence praiseSeq = fs1.getSequence(10147);
				int praiseSize = praiseSeq.size();
				LogUtil.debug(TAG, "有" + praiseSize + "个点赞");
				for (int k = 0; k < praiseSize; k++) {
					FieldSet praiseFs = praiseSeq.getMessageByIndex(k);
					UserInfoDao userInfoDao = new UserInfoDao();
					int userId = praiseFs.getUInt32(10148);
					String nick = AppCommonUtils.readUtf8Field(praiseFs, 10149);
					userInfoDao.setUserId(userId);
					userInfoDao.setNick(nick);
					praiseUserList.add(userInfoDao);
				}
				// Attaches the praise-user list, which is separate from the praise count read from
				// tag 10123.
				articleDao.setPraisetList(praiseUserList);

				// The article joins the page only after all four nested lists are set on it.
				dataList.add(articleDao);
			}

		}
		// On an error message this returns a dao with no page counters or articles filled in.
		return dao;
	}

	/**
	 * 解析消息分页列表
	 */
	public static ResponseDao parseArticleSummaryPage(Message msg) {
		// Reads a flat page of messages from sequence 10181. Page index and total come from tags
		// 10192/10193, and each entry's fields sit at 10182–10191 plus 10194 and 10195.
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, dao);
		if (!dao.isMsgErr()) {
			// 当前索引页
			dao.setCurrentIndex(msg.getUInt32(10192));
			// 总数
			dao.setTotalCount(msg.getUInt32(10193));
			// Entries are appended to the dao's article list, the same list the article parsers
			// fill.
			ArrayList<ArticleDao> dataList = dao.getArticleDaos();
			// 文章序列
			Sequence userSeq = msg.getSequence(10181);
			// An empty sequence leaves the list empty while the counters are still set.
			int seqNumber = userSeq.size();
			for (int i = 0; i < seqNumber; i++) {
				// Each FieldSet holds sender, receiver, message and source-content fields; no
				// nested sequences are read here.
				FieldSet fs1 = userSeq.getMessageByIndex(i);
				// 发布用户ID
				int pUserId = fs1.getUInt32(10182);
				// 发布用户呢称
				String pUserNikname = AppCommonUtils.readUtf8Field(fs1, 10183);
				// 发布用户头像
				String pHeadPhotoAddress = AppCommonUtils.readUtf8Field(fs1, 10184);
				// 接收用户ID
				int rUserId = fs1.getUInt32(10185);
				// 接收用户呢称
				String rUserNikname = AppCommonUtils.readUtf8Field(fs1, 10186);
				// 接收用户头像
				String rHeadPhotoAddress = AppCommonUtils.readUtf8Field(fs1, 10187);
				// 消息ID
				int MessageId = fs1.getUInt32(10188);
				// 消息标题
				String messageTitle = AppCommonUtils.readUtf8Field(fs1, 10189);
				// 消息内容
				String messageContent = AppCommonUtils.readUtf8Field(fs1, 10190);
				// 消息时间
				long messageTime = fs1.getInt64(10191);
				// 源文内容
				String sourceMessageContent = AppCommonUtils.readUtf8Field(fs1, 10194);
				// The tag 10195 value is copied unchanged into setRecvAnsid.
				int recvAnsid = fs1.getUInt32(10195);
				// Each entry becomes one flat ArticleDao with sender and receiver user fields; no
				// source, picture or comment lists are filled.
				ArticleDao dao1 = new ArticleDao();
				dao1.setPublishUserID(pUserId);
				dao1.setPublishUserNikname(pUserNikname);
				dao1.setHeadPhotoAddress(pHeadPhotoAddress);
				dao1.setReciveUserID(rUserId);
				dao1.setReciveUserNikname(rUserNikname);
				dao1.setReciveHeadPhotoAddress(rHeadPhotoAddress);
				dao1.setMessageID(MessageId);
				dao1.setMessageTitle(messageTitle);
				dao1.setMessageContent(messageContent);
				dao1.setPublishTime(messageTime);
				// Source content is kept as a single string here, not as a source list like the
				// article page parsers use.
				dao1.setSourceMessageContent(sourceMessageContent);
				dao1.setRecvAnsid(recvAnsid);
				// Entries keep their sequence order.
				dataList.add(dao1);
			}

		}
		return dao;
	}

	/**
	 * 解析指定用户文章列表
	 */
	public static ResponseDao parseUserArticlePage(Message msg) {
		// Reads one user's article page. The user id, page index and total come from tags 10202,
		// 10204 and 10205, and articles come from sequence 10206. Each article carries one source
		// entry built from flat fields and a picture sub-sequence.
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, dao);
		if (!dao.isMsgErr()) {
			// 当前用户ID
			dao.setUserId(msg.getUInt32(10202));
			// 当前索引页
			dao.setCurrentIndex(msg.getUInt32(10204));
			// 总数
			dao.setTotalCount(msg.getUInt32(10205));
			// Articles are appended to the list the getter returns, as in the other page parsers.
			ArrayList<ArticleDao> dataList = dao.getArticleDaos();
			// 文章序列
			Sequence userSeq = msg.getSequence(10206);
			// Zero articles still leaves user id, index and total set.
			int seqNumber = userSeq.size();
			for (int i = 0; i < seqNumber; i++) {
				// A new ArticleDao per entry; its source list is taken from this fresh object just
				// below.
				ArticleDao articleDao = new ArticleDao();
				FieldSet fs1 = userSeq.getMessageByIndex(i);
				// 源文
				// 源文序列
				ArrayList<ArticleDao> sourceList = articleDao.getSourceList();
				// Exactly one source entry is built per article from tags 10207–10211, even when
				// those fields are empty, and it is added to the list held by the new ArticleDao.
				ArticleDao sourceArticle = new ArticleDao();
				int recvAnsId = fs1.getUInt32(10207);
				int recvStatus = fs1.getUInt32(10208);
				String recvReason = new String(fs1.getUtf8(10209));
				String extntEnd = new String(fs1.getUtf8(10210));
				String articlePath = new String(fs1.getUtf8(10211));
				// The five source values go into sourceArticle's existing setters as written here:
				// recvAnsId as message id, recvStatus in the publish-user-id slot, recvReason in
				// the nickname slot, extntEnd in the head-photo slot and articlePath as content.
				// Readers of the source entry must use those same slots.
				sourceArticle.setMessageID(recvAnsId);
				sourceArticle.setPublishUserID(recvStatus);
				sourceArticle.setPublishUserNikname(recvReason);
				sourceArticle.setHeadPhotoAddress(extntEnd);
				sourceArticle.setMessageContent(articlePath);
				sourceList.add(sourceArticle);

				// 发布内容区
				// 文章发布类型
				int publishType = fs1.getUInt32(10216);
				// 桃友ID
				int publishId = fs1.getUInt32(10217);
				// 桃友呢称
				String publishNick = new String(fs1.getUtf8(10218));
				// 桃友头像
				String headPhoto = new String(fs1.getUtf8(10219));
				// 文章内容
				String messageContent = "";
				// Content is read only for publishType 2 or 4. Any other type, for example 3,
				// keeps the empty string.
				if (publishType == 2 || publishType == 4) {
					messageContent = new String(fs1.getUtf8(10223));
				}
				// 发布时间
				long publishTime = fs1.getInt64(10224);

				// The publisher fields come from tags 10217–10219 and the publish type from 10216.
				articleDao.setPublishUserID(publishId);
				articleDao.setPublishUserNikname(publishNick);
				articleDao.setHeadPhotoAddress(headPhoto);
				articleDao.setMessageContent(messageContent);
				articleDao.setPublishTime(publishTime);
				articleDao.setPublishType(publishType);
				// 图片序列
				ArrayList<ImageDao> pictureList = new ArrayList<ImageDao>();
				// Pictures come from sequence 10212 with no cap, unlike the ten-picture limit in
				// parseArticlePage.
				Sequence pictureSeq = fs1.getSequence(10212);
				int picsize = pictureSeq.size();
				for (int j = 0; j < picsize; j++) {
					ImageDao imageDao = new ImageDao();
					FieldSet fs2 = pictureSeq.getMessageByIndex(j);

					// 图片地址
					String iconUrl = new String(fs2.getUtf8(10213));
					// 发布图片时间
					long iconTime = fs2.getInt64(10214);
					// 图片ID
					int iconId = fs2.getUInt32(10215);

					// Only path, time and id are read for each picture; the description stays
					// unset.
					imageDao.setPicturePath(iconUrl);
					imageDao.setPicturePublishTime(iconTime);
					imageDao.setPictureID(iconId);

					pictureList.add(imageDao);
				}
				// The article is added before its picture list is set. Because the list holds the
				// same object, the added item still ends up with its pictures.
				dataList.add(articleDao);
				articleDao.setPictureList(pictureList);

			}

		}
		// On an error message the dao carries neither the user id nor any articles.
		return dao;
	}

	/**
	 * 解析指定用户文章列表，含源文发布类型
	 */
	public static ResponseDao parseUserArticlePageV2(Message msg) {
		// Same layout as parseUserArticlePage, plus the source entry's publish type read from tag
		// 10250.
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, dao);
		if (!dao.isMsgErr()) {
			// 当前用户ID
			dao.setUserId(msg.getUInt32(10202));
			// 当前索引页
			dao.setCurrentIndex(msg.getUInt32(10204));
			// 总数
			dao.setTotalCount(msg.getUInt32(10205));
			// Articles are appended to the dao's own article list.
			ArrayList<ArticleDao> dataList = dao.getArticleDaos();
			// 文章序列
			Sequence userSeq = msg.getSequence(10206);
			int seqNumber = userSeq.size();
			for (int i = 0; i < seqNumber; i++) {
				ArticleDao articleDao = new ArticleDao();
				FieldSet fs1 = userSeq.getMessageByIndex(i);
				// 源文
				// 源文序列
				ArrayList<ArticleDao> sourceList = articleDao.getSourceList();
				ArticleDao sourceArticle = new ArticleDao();
				int recvAnsId = fs1.getUInt32(10207);
				int recvStatus = fs1.getUInt32(10208);
				String recvReason = new String(fs1.getUtf8(10209));
				String extntEnd = new String(fs1.getUtf8(10210));
				String articlePath = new String(fs1.getUtf8(10211));
				// Tag 10250 is the only field this method reads that parseUserArticlePage does
				// not.
				int sourcePublishType = fs1.getUInt32(10250);
				sourceArticle.setMessageID(recvAnsId);
				sourceArticle.setPublishUserID(recvStatus);
				sourceArticle.setPublishUserNikname(recvReason);
				sourceArticle.setHeadPhotoAddress(extntEnd);
				sourceArticle.setMessageContent(articlePath);
				// The source publish type is stored on the source entry, so callers can tell
				// source kinds apart.
				sourceArticle.setPublishType(sourcePublishType);
				sourceList.add(sourceArticle);

				// 发布内容区
				// 文章发布类型
				int publishType = fs1.getUInt32(10216);
				// 桃友ID
				int publishId = fs1.getUInt32(10217);
				// 桃友呢称
				String publishNick = new String(fs1.getUtf8(10218));
				// 桃友头像
				String headPhoto = new String(fs1.getUtf8(10219));
				// 文章内容
				String messageContent = "";
				// As before, content is read only for publishType 2 or 4 and is otherwise the
				// empty string.
				if (publishType == 2 || publishType == 4) {
					messageContent = new String(fs1.getUtf8(10223));
				}
				// 发布时间
				long publishTime = fs1.getInt64(10224);

				articleDao.setPublishUserID(publishId);
				articleDao.setPublishUserNikname(publishNick);
				articleDao.setHeadPhotoAddress(headPhoto);
				articleDao.setMessageContent(messageContent);
				articleDao.setPublishTime(publishTime);
				articleDao.setPublishType(publishType);
				// 图片序列
				ArrayList<ImageDao> pictureList = new ArrayList<ImageDao>();
				// Pictures come from sequence 10212 with no cap.
				Sequence pictureSeq = fs1.getSequence(10212);
				int picsize = pictureSeq.size();
				for (int j = 0; j < picsize; j++) {
					ImageDao imageDao = new ImageDao();
					FieldSet fs2 = pictureSeq.getMessageByIndex(j);

					// 图片地址
					String iconUrl = new String(fs2.getUtf8(10213));
					// 发布图片时间
					long iconTime = fs2.getInt64(10214);
					// 图片ID
					int iconId = fs2.getUInt32(10215);

					imageDao.setPicturePath(iconUrl);
					imageDao.setPicturePublishTime(iconTime);
					imageDao.setPictureID(iconId);

					pictureList.add(imageDao);
				}
				// Added before setPictureList; the shared reference still gives the item its
				// pictures.
				dataList.add(articleDao);
				articleDao.setPictureList(pictureList);

			}

		}
		// Returns the dao, which holds page data only when the message had no error.
		return dao;
	}

	/**
	 * 解析带发布类型的文章分页列表
	 */
	public static ResponseDao parseArticlePageWithType(Message msg) {
		// Same tag layout as parseArticlePage, plus the publish type from tag 10200, with no debug
		// logging.
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, dao);
		if (!dao.isMsgErr()) {
			// 分页索引
			dao.setCurrentIndex(msg.getUInt32(10151));
			// 总数
			dao.setTotalCount(msg.getUInt32(10152));

			// Articles are appended to the dao's article list.
			ArrayList<ArticleDao> dataList = dao.getArticleDaos();
			// 文章序列
			Sequence userSeq = msg.getSequence(10111);
			int seqNumber = userSeq.size();

			for (int i = 0; i < seqNumber; i++) {
				FieldSet fs1 = userSeq.getMessageByIndex(i);
				ArticleDao articleDao = new ArticleDao();
				// 用户ID
				int publishUserID = fs1.getUInt32(10112);
				String publishUserNikname = new String(
						fs1.getUtf8(10113));
				// 用户头像
				String publishHeadPhotoAddress = new String(
						fs1.getUtf8(10114));
				// 文章类型
				int articleType = fs1.getUInt32(10115);
				// 发布消息类型
				int publishType = fs1.getUInt32(10200);
				// 扩展字段
				String messageExtendJson = AppCommonUtils.readUtf8Field(fs1,
						10116);
				// 文章类型为2时解析扩展字段
				if (articleType == 2) {
					JsonUtils.parseTgqDealExtend(messageExtendJson);
					// For articleType 2 the extend JSON is parsed and stored; other types keep
					// only the raw JSON set through setExtend.
					articleDao.setTgqDealExtendDao(JsonUtils
							.parseTgqDealExtend(messageExtendJson));
				}
				// 文章ID
				int messageId = fs1.getUInt32(10117);
				// 文章标题
				String messageTitle = AppCommonUtils.readUtf8Field(fs1, 10118);
				String messageContent = AppCommonUtils.readUtf8Field(fs1,
						10119);
				// 发布时间
				long publishTime = fs1.getInt64(10120);
				// 评论条数
				int disCussNumber = fs1.getUInt32(10121);
				// 转发条数
				int transmitNumber = fs1
						.getUInt32(10122);
				// 点赞数
				int praiseNumber = fs1.getUInt32(10123);
				// 是否点赞
				int isPraise = fs1.getUInt32(10150);

				articleDao.setDiscussNumber(disCussNumber);
				articleDao.setTansmitNumber(transmitNumber);
				articleDao.setPraiseNumber(praiseNumber);
				articleDao.setArticleType(articleType);
				// The publish type is stored next to the article type, which is the addition over
				// parseArticlePage.
				articleDao.setPublishType(publishType);
				articleDao.setExtend(messageExtendJson);
				articleDao.setPublishUserID(publishUserID);
				articleDao.setPublishUserNikname(publishUserNikname);
				articleDao.setHeadPhotoAddress(publishHeadPhotoAddress);
				articleDao.setMessageID(messageId);
				articleDao.setMessageTitle(messageTitle);
				articleDao.setMessageContent(messageContent);
				articleDao.setPublishTime(publishTime);
				// Praised is true only when tag 10150 equals 0.
				articleDao.setPraise(isPraise == 0);

				// 文章源文序列
				ArrayList<ArticleDao> sourceList = new ArrayList<ArticleDao>();
				Sequence sourceSeq = fs1.getSequence(10124);
				int sourceSeqNumber = sourceSeq.size();
				for (int j = 0; j < sourceSeqNumber; j++) {
					ArticleDao sourceArticle = new ArticleDao();
					FieldSet s1 = sourceSeq.getMessageByIndex(j);
					// 源文用户ID
					int sPublishUserID = s1.getUInt32(10125);
					String sPublishUserNikname = new String(
							s1.getUtf8(10126));

					// 源文ID
					int sourceMessageId = s1.getUInt32(10127);
					// 源文标题
					String sourceMessageTitle = AppCommonUtils.readUtf8Field(s1,
							10128);
					// 源文内容
					String sourceMessageContent = AppCommonUtils.readUtf8Field(s1,
							10129);
					// 源文发布时间
					long sPublishTime = s1.getInt64(10130);
					// As in parseArticlePage, each source entry's title is parsed as JSON into its
					// TGQDealExtendDao.
					TGQDealExtendDao tgqDtaSource = JsonUtils
							.parseTgqDealExtend(sourceMessageTitle);
					if (tgqDtaSource.getArticleType() == 2) {
					}
					sourceArticle.setTgqDealExtendDao(tgqDtaSource);
					sourceArticle.setPublishUserNikname(sPublishUserNikname);
					sourceArticle.setPublishUserID(sPublishUserID);
					sourceArticle.setMessageID(sourceMessageId);
					sourceArticle.setMessageTitle(sourceMessageTitle);
					sourceArticle.setMessageContent(sourceMessageContent);
					sourceArticle.setPublishTime(sPublishTime);

					sourceList.add(sourceArticle);
				}

				// 设置原文内容
				articleDao.setSourceList(sourceList);

				ArrayList<ImageDao> imageArrayList = new ArrayList<ImageDao>();
				Sequence imageSeq = fs1.getSequence(10131);
				// The same ten-picture cap applies: a sequence of 12 yields 10 images.
				int picturesize = imageSeq.size() >= 10 ? 10 : imageSeq.size();
				for (int k = 0; k < picturesize; k++) {
					ImageDao imagedao = new ImageDao();
					FieldSet imagefs = imageSeq.getMessageByIndex(k);
					// 图片ID
					int imageId = imagefs.getUInt32(10132);
					// 图片路径
					String imageAddress = AppCommonUtils.readUtf8Field(imagefs,
							10133);
					// 图片说明
					String imageDesc = AppCommonUtils.readUtf8Field(imagefs,
							10134);
					// 图片发布时间
					long imageTime = imagefs.getInt64(10135);
					imagedao.setPictureID(imageId);
					imagedao.setPicturePath(imageAddress);
					imagedao.setPictureDescriber(imageDesc);
					imagedao.setPicturePublishTime(imageTime);
					imageArrayList.add(imagedao);
				}
				articleDao.setPictureList(imageArrayList);

				// 评论序列
				ArrayList<TaoStockCircleCommenDao> commentArrayList = new ArrayList<TaoStockCircleCommenDao>();
				Sequence commentSeq = fs1
						.getSequence(10136);
				int commentSeqNumber = commentSeq.size();
				// Every comment in sequence 10136 is kept.
				for (int k = 0; k < commentSeqNumber; k++) {
					FieldSet comment = commentSeq.getMessageByIndex(k);
					TaoStockCircleCommenDao commentDao = new TaoStockCircleCommenDao();
					// 用户ID
					int userID = comment.getUInt32(10137);
					// 用户呢称
					String nick = AppCommonUtils.readUtf8Field(comment,
							10138);
					// 用户头像
					String photo = AppCommonUtils.readUtf8Field(comment,
							10139);
					// 被评论用户ID
					int recvUserID = comment
							.getUInt32(10140);
					// 被评论用户呢称
					String recvNick = AppCommonUtils.readUtf8Field(comment,
							10141);
					// 被评论用户头像
					String recvPhoto = AppCommonUtils.readUtf8Field(comment,
							10142);
					// 评论ID
					int commentId = comment
							.getUInt32(10143);
					// 评论标题
					String commentTitle = AppCommonUtils.readUtf8Field(comment,
							10144);
					// 评论内容
					String commentContent = AppCommonUtils.readUtf8Field(comment,
							10145);
					// 评论时间
					long commentTime = comment
							.getInt64(10146);
					commentDao.setUserID(userID);
					commentDao.setUserNikname(nick);
					commentDao.setHeadPhotoAddress(photo);
					commentDao.setReciveUserID(recvUserID);
					commentDao.setReciveUserNikname(recvNick);
					commentDao.setReciveHeadPhotoAddress(recvPhoto);
					commentDao.setMessageID(commentId);
					commentDao.setMessageTitle(commentTitle);
					commentDao.setMessageContent(commentContent);
					commentDao.setPublishTime(commentTime);

					commentArrayList.add(commentDao);
				}
				articleDao.setCommenList(commentArrayList);

				ArrayList<UserInfoDao> praiseUserList = new ArrayList<UserInfoDao>();
				Sequence praiseSeq = fs1.getSequence(10147);
				int praiseSize = praiseSeq.size();
				// Every praise user in sequence 10147 is kept, each with id and nickname only.
				for (int k = 0; k < praiseSize; k++) {
					FieldSet praiseFs = praiseSeq.getMessageByIndex(k);
					UserInfoDao userInfoDao = new UserInfoDao();
					int userId = praiseFs.getUInt32(10148);
					String nick = AppCommonUtils.readUtf8Field(praiseFs, 10149);
					userInfoDao.setUserId(userId);
					userInfoDao.setNick(nick);
					praiseUserList.add(userInfoDao);
				}
				articleDao.setPraisetList(praiseUserList);

				// The article is appended once all nested lists are attached.
				dataList.add(articleDao);
			}
		}
		return dao;
	}

	/**
	 * Same layout as parseArticlePageWithType, except the extend JSON is parsed only when
	 * articleType is 10 rather than 2, and the title is read before that check.
	 */
	public static ResponseDao parseArticlePageByType(Message msg) {
		ResponseDao dao = new ResponseDao();
		AppCommonUtils.applyErrorAndSeqToDao(msg, dao);
		if (!dao.isMsgErr()) {
			// 分页索引
			dao.setCurrentIndex(msg.getUInt32(10151));
			// 总数
			dao.setTotalCount(msg.getUInt32(10152));
			// Articles are appended to the dao's article list.
			ArrayList<ArticleDao> dataList = dao.getArticleDaos();
			// 文章序列
			Sequence userSeq = msg.getSequence(10111);
			int seqNumber = userSeq.size();

			for (int i = 0; i < seqNumber; i++) {
				FieldSet fs1 = userSeq.getMessageByIndex(i);
				ArticleDao articleDao = new ArticleDao();
				// 用户ID
				int publishUserID = fs1.getUInt32(10112);
				String publishUserNikname = new String(
						fs1.getUtf8(10113));
				// 用户头像
				String publishHeadPhotoAddress = new String(
						fs1.getUtf8(10114));
				// 文章类型
				int articleType = fs1.getUInt32(10115);
				// 发布消息类型
				int publishType = fs1.getUInt32(10200);
				// 扩展字段
				String messageExtendJson = AppCommonUtils.readUtf8Field(fs1,
						10116);
				// 主题字段
				String messageTitle = AppCommonUtils.readUtf8Field(fs1, 10118);
				// 文章类型为10时解析扩展字段
				if (articleType == 10) {
					// For articleType 10 the extend JSON becomes a TGQDealExtendDao. For type 2 or
					// any other type the dao holds only the raw JSON through setExtend.
					articleDao.setTgqDealExtendDao(JsonUtils
							.parseTgqDealExtend(messageExtendJson));
				}
				// 文章ID
				int messageId = fs1.getUInt32(10117);
				// 文章内容
				String messageContent = AppCommonUtils.readUtf8Field(fs1,
						10119);
				// 发布时间
				long publishTime = fs1.getInt64(10120);
				// 评论条数
				int disCussNumber = fs1.getUInt32(10121);
				// 转发条数
				int transmitNumber = fs1
						.getUInt32(10122);
				// 点赞数
				int praiseNumber = fs1.getUInt32(10123);
				// 是否点赞
				int isPraise = fs1.getUInt32(10150);

				articleDao.setDiscussNumber(disCussNumber);
				articleDao.setTansmitNumber(transmitNumber);
				articleDao.setPraiseNumber(praiseNumber);
				articleDao.setArticleType(articleType);
				articleDao.setPublishType(publishType);
				articleDao.setExtend(messageExtendJson);
				articleDao.setPublishUserID(publishUserID);
				articleDao.setPublishUserNikname(publishUserNikname);
				articleDao.setHeadPhotoAddress(publishHeadPhotoAddress);
				articleDao.setMessageID(messageId);
				articleDao.setMessageTitle(messageTitle);
				articleDao.setMessageContent(messageContent);
				articleDao.setPublishTime(publishTime);
				articleDao.setPraise(isPraise == 0);

				// 文章源文序列
				ArrayList<ArticleDao> sourceList = new ArrayList<ArticleDao>();
				Sequence sourceSeq = fs1.getSequence(10124);
				int sourceSeqNumber = sourceSeq.size();
				for (int j = 0; j < sourceSeqNumber; j++) {
					ArticleDao sourceArticle = new ArticleDao();
					FieldSet s1 = sourceSeq.getMessageByIndex(j);
					// 源文用户ID
					int sPublishUserID = s1.getUInt32(10125);
					String sPublishUserNikname = new String(
							s1.getUtf8(10126));

					// 源文ID
					int sourceMessageId = s1.getUInt32(10127);
					// 源文标题
					String sourceMessageTitle = AppCommonUtils.readUtf8Field(s1,
							10128);
					// 源文内容
					String sourceMessageContent = AppCommonUtils.readUtf8Field(s1,
							10129);
					// 源文发布时间
					long sPublishTime = s1.getInt64(10130);
					// Each source title is parsed as JSON whatever the parent article's type, the
					// same as in the other article page parsers.
					TGQDealExtendDao tgqDtaSource = JsonUtils
							.parseTgqDealExtend(sourceMessageTitle);
					if (tgqDtaSource.getArticleType() == 2) {
					}
					sourceArticle.setTgqDealExtendDao(tgqDtaSource);
					sourceArticle.setPublishUserNikname(sPublishUserNikname);
					sourceArticle.setPublishUserID(sPublishUserID);
					sourceArticle.setMessageID(sourceMessageId);
					sourceArticle.setMessageTitle(sourceMessageTitle);
					sourceArticle.setMessageContent(sourceMessageContent);
					sourceArticle.setPublishTime(sPublishTime);

					sourceList.add(sourceArticle);
				}

				// 设置原文内容
				articleDao.setSourceList(sourceList);

				ArrayList<ImageDao> imageArrayList = new ArrayList<ImageDao>();
				Sequence imageSeq = fs1.getSequence(10131);
				// Pictures are capped at ten per article.
				int picturesize = imageSeq.size() >= 10 ? 10 : imageSeq.size();
				for (int k = 0; k < picturesize; k++) {
					ImageDao imagedao = new ImageDao();
					FieldSet imagefs = imageSeq.getMessageByIndex(k);
					// 图片ID
					int imageId = imagefs.getUInt32(10132);
					// 图片路径
					String imageAddress = AppCommonUtils.readUtf8Field(imagefs,
							10133);
					// 图片说明
					String imageDesc = AppCommonUtils.readUtf8Field(imagefs,
							10134);
					// 图片发布时间
					long imageTime = imagefs.getInt64(10135);
					imagedao.setPictureID(imageId);
					imagedao.setPicturePath(imageAddress);
					imagedao.setPictureDescriber(imageDesc);
					imagedao.setPicturePublishTime(imageTime);
					imageArrayList.add(imagedao);
				}
				articleDao.setPictureList(imageArrayList);

				// 评论序列
				ArrayList<TaoStockCircleCommenDao> commentArrayList = new ArrayList<TaoStockCircleCommenDao>();
				Sequence commentSeq = fs1
						.getSequence(10136);
				int commentSeqNumber = commentSeq.size();
				// All comments are kept in sequence order.
				for (int k = 0; k < commentSeqNumber; k++) {
					FieldSet comment = commentSeq.getMessageByIndex(k);
					TaoStockCircleCommenDao commentDao = new TaoStockCircleCommenDao();
					// 用户ID
					int userID = comment.getUInt32(10137);
					// 用户呢称
					String nick = AppCommonUtils.readUtf8Field(comment,
							10138);
					// 用户头像
					String photo = AppCommonUtils.readUtf8Field(comment,
							10139);
					// 被评论用户ID
					int recvUserID = comment
							.getUInt32(10140);
					// 被评论用户呢称
					String recvNick = AppCommonUtils.readUtf8Field(comment,
							10141);
					// 被评论用户头像
					String recvPhoto = AppCommonUtils.readUtf8Field(comment,
							10142);
					// 评论ID
					int commentId = comment
							.getUInt32(10143);
					// 评论标题
					String commentTitle = AppCommonUtils.readUtf8Field(comment,
							10144);
					// 评论内容
					String commentContent = AppCommonUtils.readUtf8Field(comment,
							10145);
					// 评论时间
					long commentTime = comment
							.getInt64(10146);
					commentDao.setUserID(userID);
					commentDao.setUserNikname(nick);
					commentDao.setHeadPhotoAddress(photo);
					commentDao.setReciveUserID(recvUserID);
					commentDao.setReciveUserNikname(recvNick);
					commentDao.setReciveHeadPhotoAddress(recvPhoto);
					commentDao.setMessageID(commentId);
					commentDao.setMessageTitle(commentTitle);
					commentDao.setMessageContent(commentContent);
					commentDao.setPublishTime(commentTime);

					commentArrayList.add(commentDao);
				}
				articleDao.setCommenList(commentArrayList);

				ArrayList<UserInfoDao> praiseUserList = new ArrayList<UserInfoDao>();
				Sequence praiseSeq = fs1.getSequence(10147);
				int praiseSize = praiseSeq.size();
				// All praise users are kept in sequence order.
				for (int k = 0; k < praiseSize; k++) {
					FieldSet praiseFs = praiseSeq.getMessageByIndex(k);
					UserInfoDao userInfoDao = new UserInfoDao();
					int userId = praiseFs.getUInt32(10148);
					String nick = AppCommonUtils.readUtf8Field(praiseFs, 10149);
					userInfoDao.setUserId(userId);
					userInfoDao.setNick(nick);
					praiseUserList.add(userInfoDao);
				}
				articleDao.setPraisetList(praiseUserList);

				dataList.add(articleDao);
			}
		}
		// Returns the dao with page data filled only when isMsgErr() was false.
		return dao;
	}
}
