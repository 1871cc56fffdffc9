package com.jalvador.weifenxiao;

public interface AppCallback{

	public void onMessage(int command, String content);
	public void onCommand(int command);
	public void onTaggedMessage(int command,String tabname,String anchor);
	public void onStateChanged(int errorCode);
	/**
	 * 根据anchorStr内容进行不同的页面操作
	 * @param anchorStr
	 */
	public void onToast(String anchorStr);
}
