// Stand-in for the Umeng push SDK's tag operation result (short name): status text and remaining tag count.
package com.umeng.message.c;

public class b {

    public final String status;
    public final int remain;

    public b(String status, int remain) {
        this.status = status;
        this.remain = remain;
    }

    @Override
    public String toString() {
        return "status=" + status + ", remain=" + remain;
    }
}
