// Stand-in for the Umeng push SDK's message type (short name): builder id, title and text.
package com.umeng.message.a;

public class a_2 extends a {

    /** Builder id. */
    public int r;
    /** Title. */
    public String e;
    /** Text. */
    public String f;
}
