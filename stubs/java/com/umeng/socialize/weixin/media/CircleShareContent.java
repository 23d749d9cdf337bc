// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.weixin.media.CircleShareContent): what is shared to WeChat Moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
