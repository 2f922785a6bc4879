/*
 * Plain holder of the text, grade and creditintegral strings of the grade reply, read through
 * getters.
 */
package com.bm.wukongwuliu.bean;

/**
 * 我的信誉（myGrade）
 */
public class MyReputationData {

	String text;
	String grade;
	String creditintegral;

	public String getText() {
		return text;
	}

	public String getGrade() {
		return grade;
	}

	public String getCreditintegral() {
		return creditintegral;
	}
}
