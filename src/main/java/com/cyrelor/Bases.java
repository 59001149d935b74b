/*
 * Plain holder for two public strings, msg and result, with no logic.
 */
package com.cyrelor;

public class Bases{
	public String msg;
	public String result;

}
