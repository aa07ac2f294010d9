/*
 * Holds one gk entry decoded by Gson, with each private field bound to a snake_case JSON key
 * through @SerializedName, plus plain getters, setters and a debugging toString. Implementing
 * Serializable lets instances go through Java serialization. ResponseHomeModel collects these in
 * its gk list.
 */
package com.braviria.techiapplib.models.homeModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GkItem implements Serializable{

	@SerializedName("date_news")
	private String dateNews;

	@SerializedName("added_date")
	private String addedDate;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("cattype")
	private String cattype;

	/**
	 * A String here although DataNews uses Integer; Gson's String adapter also accepts a JSON
	 * number, so an id of 12 in the JSON is read as "12".
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("source")
	private String source;

	@SerializedName("news_url")
	private String newsUrl;

	@SerializedName("title")
	private String title;

	public String getDateNews(){
		return dateNews;
	}

	public String getAddedDate(){
		return addedDate;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public String getCattype(){
		return cattype;
	}

	public String getId(){
		return id;
	}

	public String getSource(){
		return source;
	}

	public String getNewsUrl(){
		return newsUrl;
	}

	public String getTitle(){
		return title;
	}

	public void setDateNews(String dateNews){
		this.dateNews = dateNews;
	}

	public void setAddedDate(String addedDate){
		this.addedDate = addedDate;
	}

	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}

	public void setCattype(String cattype){
		this.cattype = cattype;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setSource(String source){
		this.source = source;
	}

	public void setNewsUrl(String newsUrl){
		this.newsUrl = newsUrl;
	}

	public void setTitle(String title){
		this.title = title;
	}

	/**
	 * Labels each value with its JSON key rather than the Java field name. A null field prints as
	 * the quoted text 'null', so title = 'null' means the value was missing, not that the title
	 * was empty.
	 */
	@Override
 	public String toString(){
		return 
			"GkItem{" + 
			"date_news = '" + dateNews + '\'' + 
			",added_date = '" + addedDate + '\'' + 
			",image_url = '" + imageUrl + '\'' + 
			",cattype = '" + cattype + '\'' + 
			",id = '" + id + '\'' + 
			",source = '" + source + '\'' + 
			",news_url = '" + newsUrl + '\'' + 
			",title = '" + title + '\'' + 
			"}";
		}
}
