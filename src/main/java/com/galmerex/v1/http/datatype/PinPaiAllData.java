/*
 * Collects entries that each hold an id, name, image, icon and an ActiveData of two string flags.
 * setDatas builds and appends one PinPaiData per call, and getDatas returns the live list. Both
 * fields are public, so callers can also reach or replace the list and the default ActiveData
 * directly.
 */
package com.galmerex.v1.http.datatype;

import java.util.ArrayList;
import java.util.List;

public class PinPaiAllData
{
	public List<PinPaiData> pinPaiDatas;

	/**
	 * The constructor fills this with an empty ActiveData. setDatas never changes it, because its
	 * activeData parameter shadows this field.
	 */
	public ActiveData activeData;

	public PinPaiAllData() {
		super();
		pinPaiDatas = new ArrayList<PinPaiData>();
		activeData = new ActiveData();
	}

	public void setDatas(String id, String name, String image, String icon,ActiveData activeData) {
		PinPaiData pinPaiData = new PinPaiData();
		pinPaiData.setId(id);
		pinPaiData.setName(name);
		pinPaiData.setImage(image);
		pinPaiData.setIcon(icon);
		// Stores the passed reference, so entries given the same ActiveData share one object and
		// see each other's changes; a null argument is stored as null.
		pinPaiData.setActiveData(activeData);
		this.pinPaiDatas.add(pinPaiData);
	}

	public List<PinPaiData> getDatas() {
		return pinPaiDatas;
	}

	public static class PinPaiData {
		private String id;
		private String name;
		private String image;
		private String icon;
		private ActiveData activeData;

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

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public ActiveData getActiveData() {
			return activeData;
		}

		public void setActiveData(ActiveData activeData) {
			this.activeData = activeData;
		}
	}

	/**
	 * Static, so it can be built without a PinPaiAllData. Both flags are strings and start null.
	 */
	public static class ActiveData {

		private String isavctive_full;
		private String isdoublecreate;

		public String getIsdoublecreate() {
			return isdoublecreate;
		}

		public void setIsdoublecreate(String isdoublecreate) {
			this.isdoublecreate = isdoublecreate;
		}

		public String getIsavctive_full() {
			return isavctive_full;
		}

		public void setIsavctive_full(String isavctive_full) {
			this.isavctive_full = isavctive_full;
		}
	}
}
