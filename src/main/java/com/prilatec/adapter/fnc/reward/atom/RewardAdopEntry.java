package com.prilatec.adapter.fnc.reward.atom;

import java.io.Serializable;

/**
 * The in-house rewarded ad's code, filled by Gson from the ad code JSON. It travels to
 * RewardAdopActivity as an Intent extra.
 */
public class RewardAdopEntry implements Serializable {
	private String ui;
	private String gi;
	private String ci;
	private String cmi;
	private String ti;
	private String ii;
	private String igi;
	private String area_idx;
	private String tp;
	private String tar_price_agency;
	private String tar_price_fee;
	private String tar_price_adop;
	private String tr;

	public String getUi() { return ui; }
	public String getGi() { return gi; }
	public String getCi() { return ci; }
	public String getCmi() { return cmi; }
	public String getTi() { return ti; }
	public String getIi() { return ii; }
	public String getIgi() { return igi; }
	public String getArea_idx() { return area_idx; }
	public String getTp() { return tp; }
	public String getTar_price_agency() { return tar_price_agency; }
	public String getTar_price_fee() { return tar_price_fee; }
	public String getTar_price_adop() { return tar_price_adop; }
	public String getTr() { return tr; }
}
