// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMUserProfile): a user's IM profile; its nick is the one the
// server imported the user with (the backend stand-in's).
package com.tencent.imsdk;

public class TIMUserProfile {

    private final String identifier;
    String faceUrl = "";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return backend.Backend.imName(identifier, false);
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
