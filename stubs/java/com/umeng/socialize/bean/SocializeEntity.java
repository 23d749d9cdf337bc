// Stand-in for Umeng social SDK 4.x (com.umeng.socialize.bean.SocializeEntity): the shared entity handed to share listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
