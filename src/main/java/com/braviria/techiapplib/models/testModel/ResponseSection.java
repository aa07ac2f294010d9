/*
 * Wraps a section-list reply: a message, a success flag and the DataItemSection entries. success
 * is a primitive boolean, so a reply without it reads as false; data stays null when its key is
 * missing.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseSection{

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private ArrayList<DataItemSection> data;

	@SerializedName("success")
	private boolean success;

	public String getMsg(){
		return msg;
	}

	public ArrayList<DataItemSection> getData(){
		return data;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(ArrayList<DataItemSection> data) {
		this.data = data;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
 	public String toString(){
		// ArrayList.toString calls each entry's own toString, so the whole list appears inside the
		// quotes, or null if data is unset.
		return 
			"ResponseSection{" + 
			"msg = '" + msg + '\'' + 
			",data = '" + data + '\'' + 
			",success = '" + success + '\'' + 
			"}";
		}
}
