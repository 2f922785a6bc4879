/*
 * Holds one vehicle-certification record: id, plate number, cab image, vehicle source, driving
 * licence and certificate status, each kept as a String with a plain getter and setter that do no
 * checking.
 */
package com.bm.wukongwuliu.bean;

public class AuthenticarData {
	
	 /**
	  * These fields have no access modifier, so classes in this package can set them directly and
	  * skip the setters; code in other packages must use the accessors.
	  */
	 String id;
	 String carnumber;
	 String carheadimage;
	 String carsource;
	 String drivinglicense;
	 String certificatestatus;
	 
	 
	 
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCarnumber() {
		return carnumber;
	}
	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}
	public String getCarheadimage() {
		return carheadimage;
	}
	public void setCarheadimage(String carheadimage) {
		this.carheadimage = carheadimage;
	}
	public String getCarsource() {
		return carsource;
	}
	public void setCarsource(String carsource) {
		this.carsource = carsource;
	}
	public String getDrivinglicense() {
		return drivinglicense;
	}
	public void setDrivinglicense(String drivinglicense) {
		this.drivinglicense = drivinglicense;
	}
	public String getCertificatestatus() {
		return certificatestatus;
	}
	public void setCertificatestatus(String certificatestatus) {
		this.certificatestatus = certificatestatus;
	}
	 
	 

}
