// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.media.QQShareContent): what is shared to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
