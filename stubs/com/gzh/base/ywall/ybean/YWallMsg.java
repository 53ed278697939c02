// Stand-in for the com.gzh SDK (not served): the EventBus message of its wallpaper widget; no such widget runs here,
// so nothing posts it.
package com.gzh.base.ywall.ybean;

public class YWallMsg {
    private final int tag;
    private final int code;

    public YWallMsg(int tag, int code) {
        this.tag = tag;
        this.code = code;
    }

    public int getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }
}
