/*
 * Models the content of an investment advisory product as a serializable tree. The top-level bean
 * holds title, icon, name and description strings plus one object per section: core services,
 * suitable audience, grade and special services. Core and special services nest lists, and special
 * services go three levels deep, from the content to each service to its sub-entries. Prices are
 * kept twice in separate forms, a list of strings and a list of PriceListSub records, each with
 * its own accessors. Every class only stores and returns values; nothing validates or derives
 * them.
 */
package com.torsalio.dao.investmentproduct;

import java.io.Serializable;
import java.util.List;

public class InvestmentProduct implements Serializable {
	
	/**
	 *    投顾服务xml标签对应Bean   
	 */
	String productTitle;
	/**
	 * Like productTitle above, these fields have no access modifier, so code in the same package
	 * can read and write them directly and bypass the setters.
	 */
	String investmentIconUrl;
	String investmentName;
	String investmentDescription;
	CoreServiceContent mCoreServiceContent;
	SuitPeopleContent mSuitPeopleContent;
	Grade mGrade;
	SpecialServiceContent mSpecialServiceContent;
	String productIntroduces;
	/**
	 * String form of the price list, read by getPriceList and written by setPriceList; it is
	 * separate from priceList below, and neither setter touches the other.
	 */
	List<String> mPriceList;
	
	/**
	 * Structured price entries, reached through getPriceListSub and setPriceListSub, while
	 * getPriceList and setPriceList work on mPriceList instead.
	 */
	private List<PriceListSub> priceList;

	public void setPriceListSub(List<PriceListSub> priceList) {
		this.priceList = priceList;
	}
	
	
	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getInvestmentIconUrl() {
		return investmentIconUrl;
	}


	public void setInvestmentIconUrl(String investmentIconUrl) {
		this.investmentIconUrl = investmentIconUrl;
	}


	public String getInvestmentName() {
		return investmentName;
	}


	public void setInvestmentName(String investmentName) {
		this.investmentName = investmentName;
	}


	public String getInvestmentDescription() {
		return investmentDescription;
	}


	public void setInvestmentDescription(String investmentDescription) {
		this.investmentDescription = investmentDescription;
	}


	public CoreServiceContent getCoreServiceContent() {
		return mCoreServiceContent;
	}


	public void setCoreServiceContent(CoreServiceContent mCoreServiceContent) {
		this.mCoreServiceContent = mCoreServiceContent;
	}


	public SuitPeopleContent getSuitPeopleContent() {
		return mSuitPeopleContent;
	}


	public void setSuitPeopleContent(SuitPeopleContent mSuitPeopleContent) {
		this.mSuitPeopleContent = mSuitPeopleContent;
	}


	public Grade getGrade() {
		return mGrade;
	}


	public void setGrade(Grade mGrade) {
		this.mGrade = mGrade;
	}


	public SpecialServiceContent getSpecialServiceContent() {
		return mSpecialServiceContent;
	}


	public void setSpecialServiceContent(SpecialServiceContent mSpecialServiceContent) {
		this.mSpecialServiceContent = mSpecialServiceContent;
	}


	public String getProductIntroduces() {
		return productIntroduces;
	}


	public void setProductIntroduces(String productIntroduces) {
		this.productIntroduces = productIntroduces;
	}
	
	public List<String> getPriceList() {
		return mPriceList;
	}
	
	public List<PriceListSub> getPriceListSub() {
		return priceList;
	}


	public void setPriceList(List<String> mPriceList) {
		this.mPriceList = mPriceList;
	}


	/**
	 * Serial warnings are suppressed because these nested classes declare no serialVersionUID. The
	 * JVM therefore computes one from the class shape, and any change to the fields makes data
	 * serialized earlier unreadable.
	 */
	@SuppressWarnings("serial")
	public static class CoreServiceContent implements Serializable{
		String coreServiceTitle;
		List<CoreService> mCoreServiceList;
		
		public String getCoreServiceTitle() {
			return coreServiceTitle;
		}
		public void setCoreServiceTitle(String coreServiceTitle) {
			this.coreServiceTitle = coreServiceTitle;
		}
		public List<CoreService> getCoreServiceList() {
			return mCoreServiceList;
		}
		public void setCoreServiceList(List<CoreService> mCoreServiceList) {
			this.mCoreServiceList = mCoreServiceList;
		}
		
	}
	
	@SuppressWarnings("serial")
	public static class CoreService implements Serializable{
		String coreServiceTitle;
		String coreServiceDescription;
		
		public String getCoreServiceTitle() {
			return coreServiceTitle;
		}
		public void setCoreServiceTitle(String coreServiceTitle) {
			this.coreServiceTitle = coreServiceTitle;
		}
		public String getCoreServiceDescription() {
			return coreServiceDescription;
		}
		public void setCoreServiceDescription(String coreServiceDescription) {
			this.coreServiceDescription = coreServiceDescription;
		}
		
	}
	
	
	/**
	 * Unlike the static nested classes, this is an inner class. Creating one needs an enclosing
	 * InvestmentProduct, as in product.new SuitPeopleContent(), and serializing it also writes
	 * that enclosing product through the hidden outer reference.
	 */
	@SuppressWarnings("serial")
	public class SuitPeopleContent implements Serializable{
		String suitPeopleTitle;
		String suitPeopleDescription;
		
		public String getSuitPeopleTitle() {
			return suitPeopleTitle;
		}
		public void setSuitPeopleTitle(String suitPeopleTitle) {
			this.suitPeopleTitle = suitPeopleTitle;
		}
		public String getSuitPeopleDescription() {
			return suitPeopleDescription;
		}
		public void setSuitPeopleDescription(String suitPeopleDescription) {
			this.suitPeopleDescription = suitPeopleDescription;
		}
		
	}
	
	
	/**
	 * Also a non-static inner class, so the same enclosing-instance rules apply as for
	 * SuitPeopleContent.
	 */
	@SuppressWarnings("serial")
	public class Grade implements Serializable{
		String gradeTitle;
		String gradeDescription;
		String imageurl;
		public String getGradeTitle() {
			return gradeTitle;
		}
		public void setGradeTitle(String gradeTitle) {
			this.gradeTitle = gradeTitle;
		}
		public String getGradeDescription() {
			return gradeDescription;
		}
		public void setGradeDescription(String gradeDescription) {
			this.gradeDescription = gradeDescription;
		}
		public String getImageurl() {
			return imageurl;
		}
		public void setImageurl(String imageurl) {
			this.imageurl = imageurl;
		}
		
	}
	
	
	@SuppressWarnings("serial")
	public static class SpecialServiceContent implements Serializable{
		String specialServiceTitle;
		List<SpecialService> mSpecialServices;
		
		public String getSpecialServiceTitle() {
			return specialServiceTitle;
		}
		public void setSpecialServiceTitle(String specialServiceTitle) {
			this.specialServiceTitle = specialServiceTitle;
		}
		public List<SpecialService> getSpecialServices() {
			return mSpecialServices;
		}
		public void setSpecialServices(List<SpecialService> mSpecialServices) {
			this.mSpecialServices = mSpecialServices;
		}
		
	}
	
	/**
	 * A service holds only a list of sub-entries; titles and descriptions live one level down in
	 * SpecialServiceSub.
	 */
	@SuppressWarnings("serial")
	public static class SpecialService implements Serializable{
		List<SpecialServiceSub> mSpecialServiceSubList;

		public List<SpecialServiceSub> getSpecialServiceSubList() {
			return mSpecialServiceSubList;
		}

		public void setSpecialServiceSubList(
				List<SpecialServiceSub> mSpecialServiceSubList) {
			this.mSpecialServiceSubList = mSpecialServiceSubList;
		}
	}
	
	
	@SuppressWarnings("serial")
	public static class SpecialServiceSub implements Serializable{
		/**
		 * These field names start with a capital letter, which matters to any reflection-based
		 * mapper that matches names exactly; the setters' parameter names do not.
		 */
		String SpecialServiceSubTitle;
		String SpecialServiceSubDescription;
		
		public String getSpecialServiceSubTitle() {
			return SpecialServiceSubTitle;
		}
		public void setSpecialServiceSubTitle(String specialServiceSubTitle) {
			SpecialServiceSubTitle = specialServiceSubTitle;
		}
		public String getSpecialServiceSubDescription() {
			return SpecialServiceSubDescription;
		}
		public void setSpecialServiceSubDescription(
				String specialServiceSubDescription) {
			SpecialServiceSubDescription = specialServiceSubDescription;
		}
		
	}
	
	//对应priceList标签的对象
	public static class PriceListSub implements Serializable{
		/**
		 * Plain numbers stored without range checks; an unset entry reads as 0 and 0.0.
		 */
		private int max;
		private int unit;
		private double price;
		public int getMax() {
			return max;
		}
		public void setMax(int max) {
			this.max = max;
		}
		public int getUnit() {
			return unit;
		}
		public void setUnit(int unit) {
			this.unit = unit;
		}
		public double getPrice() {
			return price;
		}
		public void setPrice(double price) {
			this.price = price;
		}
	}
	
	
	
}
