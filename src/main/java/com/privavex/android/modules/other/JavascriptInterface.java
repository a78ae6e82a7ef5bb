/*
 * Bridge object for a WebView's JavaScript. Only show and doWebShare carry the annotation, so only
 * they are reachable from page script on API 17 and later. show toasts the message through Util,
 * while doWebShare ignores its arguments and shows a fixed long toast saying sharing isn't
 * supported.
 */
package com.privavex.android.modules.other;

import android.app.Activity;
import android.widget.Toast;

import com.privavex.android.modules.user.utils.Util;

public class JavascriptInterface {
	 private Activity mContext;  
     private String from;  
	 private String id;  
	
	public JavascriptInterface(Activity context,String from,String id){
		this.mContext=context;
		this.from=from;
		this.id=id;
	}
	 /** 
     * 与js交互时用到的方法，在js里直接调用的 
     */  
	@android.webkit.JavascriptInterface
    public void show(String msg)  
    {  
        Util.showSToast(mContext, msg);
    }  
    @android.webkit.JavascriptInterface
    public void doWebShare(String title,String content,String sharedUrl,String sharedPicUrl){  
		 Toast.makeText(mContext, "本App暂不支持第三方分享", Toast.LENGTH_LONG).show();
    }  
  
    public void lowShow(String msg)  
    {  
          
    }
    public void highShow(String msg)  
    {  
          
    }
	
}
