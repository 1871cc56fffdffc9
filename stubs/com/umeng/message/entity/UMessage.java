// Stand-in for the Umeng push SDK's message: custom text, builder id, title and text.
package com.umeng.message.entity;

public class UMessage {

    public String custom;
    public int builder_id;
    public String title;
    public String text;
}
