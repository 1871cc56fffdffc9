/*
 * Changes a push alias off the main thread through the owner's pushAgent, then logs the outcome
 * and refreshes the shared device token on the main thread. The constructor fixes the alias, its
 * type and an operation code. doInBackground picks the call from that code and turns any exception
 * into false, which onPostExecute then reports.
 */
package com.jalvador.weifenxiao;

import android.os.AsyncTask;

import com.jalvador.util.Logger;
import com.jalvador.util.WebViewHelper;

class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
	final BaseActivity owner;
    String alias;
    String aliasType;
    int aliasOperation;


    public AddAliasTask(BaseActivity baseactivity,String alias,String aliasType,int aliasOperation) {
    	owner = baseactivity;
        this.alias=alias;
        this.aliasType=aliasType;
        this.aliasOperation=aliasOperation;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean isOk = false;
        try {
        	// Code 1 adds and code 2 removes. Any other code removes and then re-adds, and only
        	// the add's result is kept.
        	if(this.aliasOperation==1){
        		isOk = owner.pushAgent.addAlias(alias, this.aliasType);
            }else if(this.aliasOperation==2){
            	isOk = owner.pushAgent.removeAlias(alias, this.aliasType);
            }else{
            	owner.pushAgent.removeAlias( alias,this.aliasType);
            	isOk = owner.pushAgent.addAlias(alias, this.aliasType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOk = false;
        }

        return isOk;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
    	// Refreshed on every run, success or not, so WebViewHelper.deviceToken follows the current
    	// registration id.
    	WebViewHelper.deviceToken=owner.pushAgent.getRegistrationId();
    	
        Logger.info("AddUmAliasTask", "deviceToken:"+WebViewHelper.deviceToken);
        if(Boolean.TRUE.equals(aBoolean))
            Logger.info("AddUmAliasTask", "alias was set successfully. alias:"+alias+"aliasType:"+aliasType);
        else
            Logger.info("AddUmAliasTask", "alias was set fail. alias:"+alias+"aliasType:"+aliasType);
    }
}
