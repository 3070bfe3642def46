/*
 * Carries a micro-shop's six text fields between screens as a Parcelable. writeToParcel writes id,
 * name, notice, protrait, storeId and recommendId in that order, and the private Parcel
 * constructor reads them back in the same order. Adding or moving a field means changing both in
 * step, or values land in the wrong fields.
 */
package com.galmerex.model.oshop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微店信息(id、名称、公告、头像、绑定门店、推荐人), 以 "oshop_INFO" 放进 Bundle 在微店各页面间传递
 */
public class OshopInfoTrans implements Parcelable {
	private String id;
	private String name;
	private String notice;
	private String protrait;
	private String storeId;
	private String recommendId;

	public OshopInfoTrans() {
	}

	/**
	 * Used only by CREATOR; the order of reads must mirror writeToParcel.
	 */
	private OshopInfoTrans(Parcel in) {
		id = in.readString();
		name = in.readString();
		notice = in.readString();
		protrait = in.readString();
		storeId = in.readString();
		recommendId = in.readString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getProtrait() {
		return protrait;
	}

	public void setProtrait(String protrait) {
		this.protrait = protrait;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special flags apply.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(notice);
		dest.writeString(protrait);
		dest.writeString(storeId);
		dest.writeString(recommendId);
	}

	/**
	 * Android uses this to rebuild instances, and arrays of them, from a Parcel.
	 */
	public static final Creator<OshopInfoTrans> CREATOR = new Creator<OshopInfoTrans>() {
		@Override
		public OshopInfoTrans createFromParcel(Parcel in) {
			return new OshopInfoTrans(in);
		}

		@Override
		public OshopInfoTrans[] newArray(int size) {
			return new OshopInfoTrans[size];
		}
	};
}
