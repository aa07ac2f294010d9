/*
 * Holds one job entry decoded by Gson, with the same eight snake_case keys and field layout as
 * GkItem and NewsItem, plus plain getters, setters and a debugging toString. Serializable lets
 * instances go through Java serialization. ResponseHomeModel gathers these in its job list, and no
 * field is checked or converted on the way in.
 */
package com.braviria.techiapplib.models.homeModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobItem implements Serializable {

	@SerializedName("date_news")
	private String dateNews;

	@SerializedName("added_date")
	private String addedDate;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("cattype")
	private String cattype;

	/**
	 * Kept as a String, so both a quoted id and a bare JSON number decode; a number such as 7
	 * becomes "7".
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
	 * Uses JSON key names as labels, and a null field shows as 'null' inside quotes,
	 * indistinguishable from the literal text null.
	 */
	@Override
 	public String toString(){
		return 
			"JobItem{" + 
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
