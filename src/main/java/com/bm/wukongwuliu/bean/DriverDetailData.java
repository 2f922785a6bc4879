/*
 * Models one page of a paged list response: a list of DriverDetailList records plus page number,
 * page size, total pages and total rows. Each record is a route entry with start and end province,
 * city and address, a located address and time, prices, load details and the poster's status
 * flags. Every value, counts included, is a String behind plain getters and setters that do no
 * conversion, so a null only means the value was never set.
 */
package com.bm.wukongwuliu.bean;

import java.util.ArrayList;

/**
 * In the sample record below, the record array sits under the key list, which matches the field
 * name list, not the accessor names getCarList and setCarList.
 */
public class DriverDetailData {
	/* [{"echolocationaddr":"定位地址1","id":"2653c2e0f33f4a6bbc3aa25b5d8c899c","startaddr":"合肥",
	 * "startcity":"合肥","startprovince":"安徽","endaddr":"黄冈","endcity":"北京市","endprovince":"北京",
	 * "recdistance":"500"}],"pageNumber":1,"pageSize":1,"totalPage":3,"totalRow":3}*/
	ArrayList<DriverDetailList> list;
	/**
	 * The paging counters are strings, so parse them before comparing: as strings
	 * "10".compareTo("9") is negative, while as ints page 10 comes after page 9. The sample's
	 * pageNumber 1 with totalPage 3 leaves two more pages.
	 */
	String pageNumber;
	String pageSize;
	String totalPage;
	String totalRow;
	
	
	
	
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
	public String getTotalRow() {
		return totalRow;
	}
	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}



	/**
	 * Returns the stored list itself, not a copy, so edits through the returned list change this
	 * object; it stays null until setCarList is called.
	 */
	public ArrayList<DriverDetailList> getCarList() {
		return list;
	}
	public void setCarList(ArrayList<DriverDetailList> carList) {
		this.list = carList;
	}




	/**
	 * Non-static inner class, so each instance belongs to an enclosing DriverDetailData, and code
	 * outside must create it as outer.new DriverDetailList(). Its fields are package-private with
	 * public accessors, in no fixed order.
	 */
	public class DriverDetailList{
		String id ;
		String image;

		String endaddr;
		String endcity;
		String endprovince;
		String startaddr;
		
		String startcity;
		String startprovince;
		
		String echolocationaddr;
		String echolocationtime;
		
		String expecttime;
		String islongdis;
		String carslength;
		String grade;
		/**
		 * distance and recdistance are separate fields, and their accessors never read each other;
		 * in the sample, the "500" value is in recdistance.
		 */
		String distance;


		/**
		 * loadingtime and expecttime are two separate time strings, and this class enforces no
		 * format on them.
		 */
		String loadingtime;
		String longgoodtype;
		String weightvolume;
		String weightvolumevalue;
		String vip;
		String gooduser;
		String createuser;
		String usertype;
		String price; // 运费
		String models;
		String latitude;
		String longitude;
		/**
		 * unitprice and startprice are kept as text beside price; nothing here derives price from
		 * them, so a caller that needs a fee must parse each value itself.
		 */
		String unitprice;
		String startprice;
		String isrob;
		String recdistance; // 距离
		
		String carryFee;
		String iscarry;// 是否需要搬运 0、无要求；1、电梯；2、人工 ；3、无车
		String loginauthenticationstatus; // 账户认证状态0:未通过,1:已通过,2:审核中
		String isperfectinfo; // 信息完善0:未完善,1:已完善
		/**
		 * In this class the under-review code is listed as 10, so test against these values rather
		 * than the 2 used for loginauthenticationstatus above.
		 */
		String authenticationstatus; // 货主认证状态0:未通过(未认证),1:已通过(未认证),10:审核中
		
		 public String getLoadingtime() {
			return loadingtime;
		}
		public void setLoadingtime(String loadingtime) {
			this.loadingtime = loadingtime;
		}
		public String getWeightvolumevalue() {
			return weightvolumevalue;
		}
		public void setWeightvolumevalue(String weightvolumevalue) {
			this.weightvolumevalue = weightvolumevalue;
		}

		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public String getAuthenticationstatus() {
			return authenticationstatus;
		}
		public void setAuthenticationstatus(String authenticationstatus) {
			this.authenticationstatus = authenticationstatus;
		}
		public String getIsperfectinfo() {
			return isperfectinfo;
		}
		public void setIsperfectinfo(String isperfectinfo) {
			this.isperfectinfo = isperfectinfo;
		}
		public String getUsertype() {
			return usertype;
		}
		public void setUsertype(String usertype) {
			this.usertype = usertype;
		}
		public String getEndprovince() {
			return endprovince;
		}
		public void setEndprovince(String endprovince) {
			this.endprovince = endprovince;
		}
		public String getGooduser() {
			return gooduser;
		}
		public void setGooduser(String gooduser) {
			this.gooduser = gooduser;
		}
		
		 public String getModels() {
			return models;
		}
		
		public void setModels(String models) {
			this.models = models;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getDistance() {
			return distance;
		}
		public void setDistance(String distance) {
			this.distance = distance;
		}
	
		public String getVip() {
			return vip;
		}
		public void setVip(String vip) {
			this.vip = vip;
		}
	
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getCreateuser() {
			return createuser;
		}
		public void setCreateuser(String createuser) {
			this.createuser = createuser;
		}
		public String getIsrob() {
			return isrob;
		}
		public void setIsrob(String isrob) {
			this.isrob = isrob;
		}
	
		public String getStartaddr() {
			return startaddr;
		}
		public void setStartaddr(String startaddr) {
			this.startaddr = startaddr;
		}
		
		public String getLonggoodtype() {
			return longgoodtype;
		}
		public void setLonggoodtype(String longgoodtype) {
			this.longgoodtype = longgoodtype;
		}
		
		public String getGrade() {
			return grade;
		}
		public void setGrade(String grade) {
			this.grade = grade;
		}
		public String getLongitude() {
			return longitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getEcholocationaddr() {
			return echolocationaddr;
		}
		public void setEcholocationaddr(String echolocationaddr) {
			this.echolocationaddr = echolocationaddr;
		}
		public String getCarslength() {
			return carslength;
		}
		public void setCarslength(String carslength) {
			this.carslength = carslength;
		}
	
		public String getEndcity() {
			return endcity;
		}
		public void setEndcity(String endcity) {
			this.endcity = endcity;
		}
		public String getLatitude() {
			return latitude;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public String getEndaddr() {
			return endaddr;
		}
		public void setEndaddr(String endaddr) {
			this.endaddr = endaddr;
		}
		public String getEcholocationtime() {
			return echolocationtime;
		}
		public void setEcholocationtime(String echolocationtime) {
			this.echolocationtime = echolocationtime;
		}
		public String getExpecttime() {
			return expecttime;
		}
		public void setExpecttime(String expecttime) {
			this.expecttime = expecttime;
		}
		public String getIslongdis() {
			return islongdis;
		}
		public void setIslongdis(String islongdis) {
			this.islongdis = islongdis;
		}
		public String getRecdistance() {
			return recdistance;
		}
		public void setRecdistance(String recdistance) {
			this.recdistance = recdistance;
		}
		public String getTypename() {
			return typename;
		}
		public void setTypename(String typename) {
			this.typename = typename;
		}
		/**
		 * Declared after its own accessors, which Java allows because field order does not affect
		 * access; it is package-private like the other fields.
		 */
		String typename;
		public String getStartprice() {
			return startprice;
		}
		public void setStartprice(String startprice) {
			this.startprice = startprice;
		}
		public String getUnitprice() {
			return unitprice;
		}
		public void setUnitprice(String unitprice) {
			this.unitprice = unitprice;
		}
		public String getStartprovince() {
			return startprovince;
		}
		public void setStartprovince(String startprovince) {
			this.startprovince = startprovince;
		}
		public String getStartcity() {
			return startcity;
		}
		public void setStartcity(String startcity) {
			this.startcity = startcity;
		}
		public String getIscarry() {
			return iscarry;
		}
		public void setIscarry(String iscarry) {
			this.iscarry = iscarry;
		}
		public String getWeightvolume() {
			return weightvolume;
		}
		public void setWeightvolume(String weightvolume) {
			this.weightvolume = weightvolume;
		}
		public String getCarryFee() {
			return carryFee;
		}
		public void setCarryFee(String carryFee) {
			this.carryFee = carryFee;
		}
		public String getLoginauthenticationstatus() {
			return loginauthenticationstatus;
		}
		public void setLoginauthenticationstatus(String loginauthenticationstatus) {
			this.loginauthenticationstatus = loginauthenticationstatus;
		}

		
	}
	
}
