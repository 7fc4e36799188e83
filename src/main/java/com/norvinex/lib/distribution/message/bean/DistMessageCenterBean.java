/*
 * Holds the notice center reply as a list of per-type Message summaries, with lookups by
 * notify_type and unread totals over that list.
 */
package com.norvinex.lib.distribution.message.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class DistMessageCenterBean extends BaseResponse{
	
	public ArrayList<Message> obj;

	public class Message{
		public String content;
		public String notify_time;
		public int notify_num;
		public String title;
		public int notify_type;
	}
	
	public final static int TYEP_SYSTEM_MESSAGE = 1;
	public final static int TYEP_OEDER_MESSAGE = 2;
	public final static int TYEP_FINANCE_MESSAGE = 3;
	
	/**
	 * Returns the first entry whose notify_type equals the argument; returns null when obj is
	 * null, empty or has no match.
	 */
	public Message getMessage(int notify_type){
		if(obj != null && !obj.isEmpty()){
			for(Message msg : obj){
				if(msg.notify_type == notify_type){
					return msg;
				}
			}
		}
		return null;
	}
	
	/**
	 * Sums notify_num over all entries; for example, counts 2, 0 and 3 give 5, and a null or empty
	 * obj gives 0.
	 */
	public int getNewNotifyCount(){
		int count = 0;
		if(obj != null && !obj.isEmpty()){
			for(Message msg : obj){
				count += msg.notify_num;
			}
		}
		
		return count;
	}
	
	/**
	 * Stops at the first entry with notify_num above zero, so a negative count alone never makes
	 * this true.
	 */
	public boolean hasUnreadMsg(){
		boolean has = false;
		if(obj != null && !obj.isEmpty()){
			for(Message msg : obj){
				if(msg.notify_num > 0){
					has = true;
					break;
				}
			}
		}
		
		return has;
	}
	
}
