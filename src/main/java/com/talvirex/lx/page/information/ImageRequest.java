/*
 * Network task that fetches one product's image by id. It takes the Base64 text from the Tag
 * attribute of img_url, decodes it to a bitmap and saves it in the loader's cache under the
 * returned prd_id. It then posts the bitmap to the loader's handler, tagged with this task's id.
 * Every result and error path returns false.
 */
package com.talvirex.lx.page.information;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.task.NetTask;

class ImageRequest extends NetTask {
    
    final ImageLoader owner;
    private String productId;

    @Override
    public void onStart() {
        
    }

    public ImageRequest(ImageLoader owner, int param_requestId, String urlParam) {
        super(param_requestId);
        this.owner = owner;
        productId = urlParam;
    }

    @Override
    public Bundle getParams() {
        Bundle bundle = new Bundle();
        String request = "tc_mfuncno=560&tc_sfuncno=36&prd_id=" + productId;
        bundle.putString("url", request);
        bundle.putBoolean("isShowProgressBar", false);
        return bundle;
    }

    @Override
    public boolean onError(String resultValue) {
        return false;
    }

    @Override
    public boolean onResult(RecordSet[] pdata, Bundle bundle) {
        if (pdata == null || pdata[0].isEmpty() || pdata[0].getRowCount() < 1){
            return false;
        }else{
        	//img_url格式: <Img Tag='Base64'/>
        	String picBase64 = pdata[0].getString("img_url");
        	String prdId = pdata[0].getString("prd_id");
        	if("".equals(picBase64)){
        	   //没有图片数据，不处理
        	}else{
        		// 取Tag中的Base64正文
    			String[] pic1Tag = picBase64.split("Tag='");
    			pic1Tag = pic1Tag[1].split("'/");
        		//找不到可能会抛异常，try/catch
    			byte[] by = null;
    			try {
    				by = Base64.decode(pic1Tag[0].trim(), Base64.DEFAULT);
    				Bitmap bitmapPic1 = BitmapFactory.decodeByteArray(by, 0, by.length);
    				owner.saveBitmap(bitmapPic1, prdId);
    				Message msg = owner.handler.obtainMessage(0, bitmapPic1);
					// arg1 carries this task's id from getTaskId, so the listener can tell which
					// request the bitmap answers.
					msg.arg1 = getTaskId();
					owner.handler.sendMessageDelayed(msg, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
        return false;
    }

}
