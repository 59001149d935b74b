/*
 * Holds a string and a list of Friends behind plain getters and setters, with no logic of its own.
 */
package com.cyrelor.tab2_framg;

import com.cyrelor.adapter.Friends;

import java.util.List;

public class PanDuan {

	private String ShouZiMu;
	private List<Friends> FsList;

	public String getShouZiMu() {
		return ShouZiMu;
	}

	public void setShouZiMu(String shouZiMu) {
		ShouZiMu = shouZiMu;
	}

	public List<Friends> getFsList() {
		return FsList;
	}

	public void setFsList(List<Friends> fsList) {
		FsList = fsList;
	}

}
