/*
 * Handles taps on a row's order icon. It reads the row from the position tag and records the
 * product id on the list fragment. Unless the row is already ordered, it then issues request
 * position + 1, which onResult maps back to that row.
 */
package com.talvirex.lx.page.information;

import android.view.View;

import com.melnero.gpad.util.Logger;

import java.util.HashMap;

class OrderClickListener implements View.OnClickListener{
	final InfoAdapter owner;
	
	OrderClickListener(InfoAdapter owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		int position =(Integer) v.getTag();
		@SuppressWarnings("unchecked")
		HashMap<String , Object> clickMap = (HashMap<String, Object>) owner.owner.products.get(position);
		boolean isOrder = (Boolean) clickMap.get("isOrder");
		owner.owner.productId = (Integer) clickMap.get("prd_id");
		Logger.log("Oh,You click me!!!   prd_id="+ owner.owner.productId);
		/**
		 * 如果productId已在用户订阅的列表中:isOrder==true，返回
		 * 否则订阅
		 */
		if(isOrder){
			return ;
		}else{
			owner.owner.request(owner.owner.progressBar11, position+1 ,null,false);
		}
	}
}
