/*
 * Holds one gift record in six private fields, each with a plain getter and setter, with no checks
 * or logic of its own.
 */
package com.cyrelor.adapter;

//礼物
public class GiftClass {
	private String Name;
	private String Pic;
	/**
	 * Kept as an int, so a value that was never set reads as 0.
	 */
	private int LogisticsCurrency;
	private String AddTime;
	/**
	 * Id and State are also ints and read as 0 until they are set.
	 */
	private int Id;
	private int State;

	public String getName() {
		return Name;
	}

	public String getPic() {
		return Pic;
	}

	public int getLogisticsCurrency() {
		return LogisticsCurrency;
	}

	public String getAddTime() {
		return AddTime;
	}

	public int getId() {
		return Id;
	}

	public int getState() {
		return State;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public void setPic(String Pic) {
		this.Pic = Pic;

	}

	public void setLogisticsCurrency(int LogisticsCurrency) {
		this.LogisticsCurrency = LogisticsCurrency;

	}

	public void setAddTime(String AddTime) {
		this.AddTime = AddTime;

	}

	public void setId(int Id) {
		this.Id = Id;

	}

	public void setState(int State) {
		this.State = State;
	}

}
