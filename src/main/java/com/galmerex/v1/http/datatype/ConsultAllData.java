/*
 * Collects several kinds of result rows in one serializable object: users, orders, bank cards,
 * banks and delivery addresses, plus an error message and a total count. Callers create it with
 * the no-argument constructor, which makes every list empty, then call the setDatas methods once
 * per row. Each call builds a new inner object from its arguments and appends it, so two calls
 * with the same values give two rows. The matching getDatas methods return the live lists, not
 * copies.
 */
package com.galmerex.v1.http.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultAllData extends BaseData implements Serializable {

	private String errorMessage;
	
	/**
	 * Reads 0 when setSumCount is never called.
	 */
	private int sumCount = 0;

	/**
	 * Each list starts null here and the constructor replaces it with an empty ArrayList; no
	 * method assigns these fields again, so after construction none of them is null.
	 */
	private List<ConsultContentData> datas = null;
	private List<ConsultContentDataOrder> datas1 = null;
	private List<ConsultContentDataBankCard> datas3 = null;
	private List<ConsultContentDataBank> datas4 = null;
    private List<ConsultContentDataDeliveryAddress> datas5 = null;
	
	/**
	 * Creating every list up front lets the setDatas methods append without null checks.
	 */
	public ConsultAllData() {
		super();
		datas = new ArrayList<ConsultContentData>();
		datas1 = new ArrayList<ConsultContentDataOrder>();
		datas3 = new ArrayList<ConsultAllData.ConsultContentDataBankCard>();
		datas4 = new ArrayList<ConsultAllData.ConsultContentDataBank>();
		datas5 = new ArrayList<ConsultAllData.ConsultContentDataDeliveryAddress>();
	}
	

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getSumCount() {
		return sumCount;
	}

	/**
	 * Parses the text with Integer.parseInt, so "25" stores 25. Null, an empty string, surrounding
	 * spaces or a decimal such as "2.5" throw NumberFormatException and leave the old count
	 * unchanged.
	 */
	public void setSumCount(String sumCount) {
		this.sumCount = Integer.parseInt(sumCount);
	}

	/**
	 * Returns the internal list itself, so adding or removing through it changes this object's
	 * contents.
	 */
	public List<ConsultContentData> getDatas() {
		return datas;
	}

	/**
	 * Despite the set prefix, this appends one user row on every call instead of replacing earlier
	 * rows, so two calls give a list of size 2. The row is created here because an inner class
	 * needs this enclosing instance.
	 */
	public void setDatas(String userId, String userType,String userName,String token) {
		ConsultContentData contentData = new ConsultContentData();
		contentData.setUserId(userId);
		contentData.setUserType(userType);
		contentData.setUserName(userName);
		contentData.setToken(token);
		this.datas.add(contentData);
	}
	
	public List<ConsultContentDataOrder> getDatas1() {
		return datas1;
	}

	/**
	 * Appends one order row and spreads the scalar arguments across the order's holder objects:
	 * invoice number and date go to item A; freight, offer and balance to item B; company name and
	 * product total to item C; and the order total to item E.
	 */
	public void setDatas1(String invoiceId,
						String date,
						String freight,
						String offer,
						String balance,
						String company_name,
						String productTotalString,
						String orderTotalBalance,
						List<ConsultContentDataSingleProduct> singleProductList) {
		// The new order already owns empty holder objects from its field initializers, so the
		// getters below fill those holders in place instead of creating new ones.
		ConsultContentDataOrder orderData = new ConsultContentDataOrder();
		orderData.getA().setDate(date);
		orderData.getA().setInvoiceId(invoiceId);
		orderData.getB().setBalance(balance);
		orderData.getB().setFrieght(freight);
		orderData.getB().setOffer(offer);
		orderData.getC().setCompany_name(company_name);
		orderData.getC().setProductTotalString(productTotalString);
		orderData.getE().setOrderTotalBalance(orderTotalBalance);
		// Stores the caller's list reference as is, so later changes to that list show up in this
		// order. Passing null replaces the order's default empty list with null.
		orderData.setSingleProductList(singleProductList);
		this.datas1.add(orderData);
	}
	
	
	public List<ConsultContentDataBankCard> getDatas3() {
		return datas3;
	}

	/**
	 * Appends one bank-card row. The setters run in a different order from the parameters, and
	 * province and district land in the fields provice and disc.
	 */
	public void setDatas3(String bankCardIconUrl,
			String bankName,
			String bankCardNum,
			String cardHolderName,
			String cardId,
			String cardtype,
			String province,
			String city,
			String district
			) {
		ConsultContentDataBankCard bankCardData = new ConsultContentDataBankCard();
		bankCardData.setBankCardIconUrl(bankCardIconUrl);
		bankCardData.setBankCardNum(bankCardNum);
		bankCardData.setBankName(bankName);
		bankCardData.setCardHolderName(cardHolderName);
		bankCardData.setCardId(cardId);
		bankCardData.setCardtype(cardtype);
		bankCardData.setProvice(province);
		bankCardData.setCity(city);
		bankCardData.setDisc(district);
		this.datas3.add(bankCardData);
	}
	
	
	public List<ConsultContentDataBank> getDatas4() {
		return datas4;
	}

	/**
	 * Appends one bank row with its icon URL, name and id.
	 */
	public void setDatas4(String bankIconUrl,
			String bankName,String bankId) {
		ConsultContentDataBank bankData = new ConsultContentDataBank();
		bankData.setBankIconUrl(bankIconUrl);
		bankData.setBankName(bankName);
		bankData.setBankId(bankId);
		this.datas4.add(bankData);
	}


	/**
	 * As a non-static inner class, each instance keeps a reference to the ConsultAllData that
	 * created it, so serializing a row also serializes that enclosing object.
	 */
	public class ConsultContentData implements Serializable {
		private String userId;
		private String userType;
		private String userName;
		private String token;
		
		
		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String shopId) {
			this.userId= shopId;
		}

		public String getUserType() {
			return userType;
		}

		public void setUserType(String shopName) {
			this.userType= shopName;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String shopType) {
			this.userName= shopType;
		}

		
	}
	
	/**
	 * Groups one order's values into separate holder objects reached through getA, getB, getC and
	 * getE. Each holder is created with the order, so those getters return non-null until a setter
	 * replaces a holder with null.
	 */
	public class ConsultContentDataOrder implements Serializable{
		private ConsultContentDataOrderItem1 item1 = new ConsultContentDataOrderItem1();
		private ConsultContentDataOrderItem2 item2 = new ConsultContentDataOrderItem2();
		private ConsultContentDataOrderItem3 item3 = new ConsultContentDataOrderItem3();
		private ConsultContentDataOrderItem5 item5 = new ConsultContentDataOrderItem5();
		/**
		 * Package-private rather than private, so other classes in this package can read or
		 * replace the product list directly without the accessors.
		 */
		List<ConsultContentDataSingleProduct> singleProductList=new ArrayList<>();

		public List<ConsultContentDataSingleProduct> getSingleProductList() {
			return singleProductList;
		}

		public void setSingleProductList(List<ConsultContentDataSingleProduct> singleProductList) {
			this.singleProductList = singleProductList;
		}

		public ConsultContentDataOrderItem1 getA() {
			return item1;
		}
		public void setA(ConsultContentDataOrderItem1 item1) {
			this.item1 = item1;
		}
		public ConsultContentDataOrderItem2 getB() {
			return item2;
		}
		public void setB(ConsultContentDataOrderItem2 item2) {
			this.item2 = item2;
		}
		public ConsultContentDataOrderItem3 getC() {
			return item3;
		}
		public void setC(ConsultContentDataOrderItem3 item3) {
			this.item3 = item3;
		}
		public ConsultContentDataOrderItem5 getE() {
			return item5;
		}
		public void setE(ConsultContentDataOrderItem5 item5) {
			this.item5 = item5;
		}
	}
	
	/**
	 * Static, unlike the other row types, so callers can build product rows without a
	 * ConsultAllData instance and pass a list of them to setDatas1.
	 */
	public static class ConsultContentDataSingleProduct implements Serializable{
		private String picUrl;
		private String sigleProductName;
		/**
		 * The names and values arrays are stored separately and nothing here ties their lengths
		 * together. Pairing entries by index relies on the caller supplying arrays of equal
		 * length.
		 */
		private String[] describeNames;
		private String[] describeValues;
		private String credittypeString;
		private String oldPriceString;
		private String nowPriceString;
		private String singleProductNumString;
		
		public String getPicUrl() {
			return picUrl;
		}
		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
		public String getSigleProductName() {
			return sigleProductName;
		}
		public void setSigleProductName(String sigleProductName) {
			this.sigleProductName = sigleProductName;
		}
		
		public String[] getDescribeNames() {
			return describeNames;
		}
		public void setDescribeNames(String[] describeNames) {
			this.describeNames = describeNames;
		}
		public String[] getDescribeValues() {
			return describeValues;
		}
		public void setDescribeValues(String[] describeValues) {
			this.describeValues = describeValues;
		}
		public String getCredittypeString() {
			return credittypeString;
		}
		public void setCredittypeString(String credittypeString) {
			this.credittypeString = credittypeString;
		}
		public String getOldPriceString() {
			return oldPriceString;
		}
		public void setOldPriceString(String oldPriceString) {
			this.oldPriceString = oldPriceString;
		}
		public String getNowPriceString() {
			return nowPriceString;
		}
		public void setNowPriceString(String nowPriceString) {
			this.nowPriceString = nowPriceString;
		}
		public String getSingleProductNumString() {
			return singleProductNumString;
		}
		public void setSingleProductNumString(String singleProductNumString) {
			this.singleProductNumString = singleProductNumString;
		}
		
		
	}
	
	/**
	 * Holds the invoice-number and date part of an order, both kept as text.
	 */
	public class ConsultContentDataOrderItem1 implements Serializable{
		private String invoiceId;   //发票号码
		private String date;   //日期
		public String getInvoiceId() {
			return invoiceId;
		}
		public void setInvoiceId(String invoiceId) {
			this.invoiceId = invoiceId;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		
	}
	
	/**
	 * Holds an order's freight, offer and balance amounts as unparsed strings, so assigning them
	 * does no numeric check.
	 */
	public class ConsultContentDataOrderItem2 implements Serializable{
		private String frieght;   //运费
		private String offer;   //优惠
		private String balance;
		public String getFrieght() {
			return frieght;
		}
		public void setFrieght(String frieght) {
			this.frieght = frieght;
		}
		public String getOffer() {
			return offer;
		}
		public void setOffer(String offer) {
			this.offer = offer;
		}
		public String getBalance() {
			return balance;
		}
		public void setBalance(String balance) {
			this.balance = balance;
		}
		
	}
	
	/**
	 * Holds the company name and product total text of an order.
	 */
	public class ConsultContentDataOrderItem3 implements Serializable{
		private String company_name;   //公司名字
		private String productTotalString;
		public String getCompany_name() {
			return company_name;
		}
		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}
		public String getProductTotalString() {
			return productTotalString;
		}
		public void setProductTotalString(String productTotalString) {
			this.productTotalString = productTotalString;
		}
		
	}
	
	public class ConsultContentDataOrderItem4{
	}
	
	/**
	 * Holds the order total as text; it is the only value setDatas1 writes through getE.
	 */
	public class ConsultContentDataOrderItem5 implements Serializable{
		private String orderTotalBalance;   //订单金额

		public String getOrderTotalBalance() {
			return orderTotalBalance;
		}

		public void setOrderTotalBalance(String orderTotalBalance) {
			this.orderTotalBalance = orderTotalBalance;
		}
		
	}
	
	/**
	 * Holds one bank card's details and its province, city and district, all as plain strings.
	 */
	public class ConsultContentDataBankCard implements Serializable{
		private String cardId;
		private String bankCardIconUrl;
		private String bankName;
		private String bankCardNum;
		private String cardHolderName;
		private String cardtype;
		
		private String provice;
		private String city;
		private String disc;
		
		public String getCardId() {
			return cardId;
		}

		public void setCardId(String cardId) {
			this.cardId = cardId;
		}

		public String getBankCardIconUrl() {
			return bankCardIconUrl;
		}

		public void setBankCardIconUrl(String bankCardIconUrl) {
			this.bankCardIconUrl = bankCardIconUrl;
		}

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getBankCardNum() {
			return bankCardNum;
		}

		public void setBankCardNum(String bankCardNum) {
			this.bankCardNum = bankCardNum;
		}

		public String getCardHolderName() {
			return cardHolderName;
		}

		public void setCardHolderName(String cardHolderName) {
			this.cardHolderName = cardHolderName;
		}

		public String getCardtype() {
			return cardtype;
		}

		public void setCardtype(String cardtype) {
			this.cardtype = cardtype;
		}

		public String getProvice() {
			return provice;
		}

		public void setProvice(String provice) {
			this.provice = provice;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDisc() {
			return disc;
		}

		public void setDisc(String disc) {
			this.disc = disc;
		}
		
		
		
	}
	
	/**
	 * Holds one bank's icon URL, name and id.
	 */
	public class ConsultContentDataBank implements Serializable{
		private String bankIconUrl;
		private String bankName;
		private String bankId;
		
		public String getBankIconUrl() {
			return bankIconUrl;
		}
		public void setBankIconUrl(String bankIconUrl) {
			this.bankIconUrl = bankIconUrl;
		}
		public String getBankName() {
			return bankName;
		}
		public void setBankName(String bankName) {
			this.bankName = bankName;
		}
		public String getBankId() {
			return bankId;
		}
		public void setBankId(String bankId) {
			this.bankId = bankId;
		}
		
	}
	
	/**
	 * Holds a delivery address split into province, city, county, detail, postcode, recipient name
	 * and phone.
	 */
	public class ConsultContentDataDeliveryAddress {
		private String provinceString;
		private String cityString;//市
		private String countyString;//区
		private String detailAddress;//详细地址
		private String zip;//邮编
		private String name;//收货人
		private String tel;//收件人电话
		
		public String getProvinceString() {
			return provinceString;
		}
		public void setProvinceString(String provinceString) {
			this.provinceString = provinceString;
		}
		public String getCityString() {
			return cityString;
		}
		public void setCityString(String cityString) {
			this.cityString = cityString;
		}
		public String getCountyString() {
			return countyString;
		}
		public void setCountyString(String countyString) {
			this.countyString = countyString;
		}
		public String getDetailAddress() {
			return detailAddress;
		}
		public void setDetailAddress(String detailAddress) {
			this.detailAddress = detailAddress;
		}
		public String getZip() {
			return zip;
		}
		public void setZip(String zip) {
			this.zip = zip;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getTel() {
			return tel;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		
		
		
	}
	
	
	
}
