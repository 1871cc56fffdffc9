/*
 * Interface the host screen implements to receive events from the web layer: numeric command and
 * message codes, two-string tagged messages, state changes and toolbar JSON.
 */
package com.jalvador.weifenxiao;

public interface AppCallback{

	public void onMessage(int command, String content);
	public void onCommand(int command);
	public void onTaggedMessage(int command,String data,String func);
	public void onStateChanged(int state);
	/**
	 * 根据toolbar的json串设置顶部工具条
	 * @param toolbarJson
	 */
	public void onToolbar(String toolbarJson);
}
