// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.media.UMediaObject): something that can be shared.
package com.umeng.socialize.media;

public interface UMediaObject {
}
