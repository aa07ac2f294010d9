/*
 * Top-level home response decoded by Gson, grouping six lists under the keys quiz, news, test, gk,
 * job and notice, each mapped to its own item type. The getters and setters hand out and store the
 * list objects themselves, so changes a caller makes to a returned list show up in this object.
 */
package com.braviria.techiapplib.models.homeModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseHomeModel implements Serializable {

	/**
	 * Any key missing from the JSON leaves its list null rather than empty, so check each list
	 * before iterating.
	 */
	@SerializedName("quiz")
	private ArrayList<QuizItem> quiz;

	@SerializedName("news")
	private ArrayList<NewsItem> news;

	@SerializedName("test")
	private ArrayList<TestItem> test;

	@SerializedName("gk")
	private ArrayList<GkItem> gk;

	@SerializedName("job")
	private ArrayList<JobItem> job;

	@SerializedName("notice")
	private ArrayList<NoticeItem> notice;

	public ArrayList<QuizItem> getQuiz(){
		return quiz;
	}

	public ArrayList<NewsItem> getNews(){
		return news;
	}

	public ArrayList<TestItem> getTest(){
		return test;
	}

	public ArrayList<GkItem> getGk(){
		return gk;
	}

	public ArrayList<JobItem> getJob(){
		return job;
	}

	public ArrayList<NoticeItem> getNotice(){
		return notice;
	}

	public void setQuiz(ArrayList<QuizItem> quiz){
		this.quiz = quiz;
	}

	public void setNews(ArrayList<NewsItem> news){
		this.news = news;
	}

	public void setTest(ArrayList<TestItem> test){
		this.test = test;
	}

	public void setGk(ArrayList<GkItem> gk){
		this.gk = gk;
	}

	public void setJob(ArrayList<JobItem> job){
		this.job = job;
	}

	public void setNotice(ArrayList<NoticeItem> notice){
		this.notice = notice;
	}

	/**
	 * Concatenating each list calls every element's own toString, so one call prints the full
	 * nested content, which can get long.
	 */
	@Override
 	public String toString(){
		return 
			"ResponseHomeModel{" + 
			"quiz = '" + quiz + '\'' + 
			",news = '" + news + '\'' + 
			",test = '" + test + '\'' + 
			",gk = '" + gk + '\'' + 
			",job = '" + job + '\'' + 
			",notice = '" + notice + '\'' + 
			"}";
		}
}
