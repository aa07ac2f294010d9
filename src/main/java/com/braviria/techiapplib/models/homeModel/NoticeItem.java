/*
 * Holds one notice decoded by Gson, carrying English and Hindi titles and bodies side by side,
 * plus dates, an app package string and an image value. The accessors only store and return
 * fields. ResponseHomeModel gathers these in its notice list, and Serializable lets them go
 * through Java serialization.
 */
package com.braviria.techiapplib.models.homeModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeItem implements Serializable {

	/**
	 * The _eng and _hindi pairs are independent fields; nothing here picks one language or falls
	 * back to the other when one of them is null.
	 */
	@SerializedName("title_eng")
	private String titleEng;

	@SerializedName("notice_date")
	private String noticeDate;

	@SerializedName("title_hindi")
	private String titleHindi;

	@SerializedName("content_hindi")
	private String contentHindi;

	/**
	 * Typed Object, so Gson fills it by JSON token: a string becomes String, a number Double, an
	 * object a Map, and null stays null. Cast it only after an instanceof check.
	 */
	@SerializedName("image_url")
	private Object imageUrl;

	@SerializedName("app_package")
	private String appPackage;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("id")
	private String id;

	@SerializedName("content_eng")
	private String contentEng;

	public String getTitleEng(){
		return titleEng;
	}

	public String getNoticeDate(){
		return noticeDate;
	}

	public String getTitleHindi(){
		return titleHindi;
	}

	public String getContentHindi(){
		return contentHindi;
	}

	public Object getImageUrl(){
		return imageUrl;
	}

	public String getAppPackage(){
		return appPackage;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public String getId(){
		return id;
	}

	public String getContentEng(){
		return contentEng;
	}

	public void setTitleEng(String titleEng){
		this.titleEng = titleEng;
	}

	public void setNoticeDate(String noticeDate){
		this.noticeDate = noticeDate;
	}

	public void setTitleHindi(String titleHindi){
		this.titleHindi = titleHindi;
	}

	public void setContentHindi(String contentHindi){
		this.contentHindi = contentHindi;
	}

	public void setImageUrl(Object imageUrl){
		this.imageUrl = imageUrl;
	}

	public void setAppPackage(String appPackage){
		this.appPackage = appPackage;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setContentEng(String contentEng){
		this.contentEng = contentEng;
	}

	/**
	 * Prints imageUrl through its own toString, so a map value shows up in braces inside the
	 * quotes.
	 */
	@Override
 	public String toString(){
		return 
			"NoticeItem{" + 
			"title_eng = '" + titleEng + '\'' + 
			",notice_date = '" + noticeDate + '\'' + 
			",title_hindi = '" + titleHindi + '\'' + 
			",content_hindi = '" + contentHindi + '\'' + 
			",image_url = '" + imageUrl + '\'' + 
			",app_package = '" + appPackage + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",id = '" + id + '\'' + 
			",content_eng = '" + contentEng + '\'' + 
			"}";
		}
}
