package com.bm.wukongwuliu.bean;

public class ReportData {
	/**
	 * deleteflag Integer 0 id String 1 reportname String 异常
	 */
	public String id;
	/**
	 * deleteflag is a "0" or "1" style code held as a String.
	 */
	public String deleteflag;
	public String reportname;
}
