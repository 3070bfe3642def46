/*
 * Holds one freight option as a name and a numeric price; the price is 0.0 until set.
 */
package com.galmerex.v1.http.datatype;

public class FreightData {
	
	private String FName;
	
	private double price;
	
	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}


	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}



}
