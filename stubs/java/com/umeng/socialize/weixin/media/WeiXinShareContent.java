// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.weixin.media.WeiXinShareContent): what is shared to WeChat.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
