// Stand-in for the Umeng push SDK's base message type (short name); l is the custom text.
package com.umeng.message.a;

public class a {

    /** Custom text. */
    public String l;
}
