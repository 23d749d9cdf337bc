package com.torsalio.constant;

/**
 * Maps a publisher's user type to the home page kind: 2 to 5 (advisers, big cattle, new stars)
 * keep their type, every other user is an ordinary user (-1).
 */
public final class ChannelCodeMapper {

    public static int getChannelType(int channelCode) {
        if (channelCode >= 2 && channelCode <= 5) {
            return channelCode;
        }
        return -1;
    }
}
