// Stand-in for the WeChat SDK's text object.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {

    public String text;
}
