/*
 * Fetches one product's detail, parses the JSON reply into fields, and hands those fields to
 * callers through getters. prepareData sends a request. Its callback reads the "msg" object and
 * binds the plain fields with Gson. It then hand-parses the spec attributes, the per-value photos,
 * the per-combination price and stock entries and the main picture map, and finally posts
 * GOOD_DETAIL_MSG to the WorkContext handler. The getters only hold reply data after that message:
 * before a successful parse the fields are null. getDefSpec also writes the static mSpecProtol,
 * which every reader of that field shares.
 */
package com.galmerex.network.gooddetail;

import android.util.Log;

import com.galmerex.common.WorkContext;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.gooddetail.GoodDetailRequest;
import com.galmerex.network.model.gooddetail.GoodDetailResponse;
import com.galmerex.network.model.gooddetail.GoodDetailResponse.BrandDetail;
import com.galmerex.network.model.gooddetail.GoodDetailResponse.ExactAttrVal;
import com.galmerex.network.model.gooddetail.GoodDetailResponse.SpecAttr;
import com.galmerex.network.model.gooddetail.GoodDetailResponse.SpecAttr.AttrVal;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailManager {
	
	/**
	 * Message id posted to the WorkContext handler once a reply has been parsed without error;
	 * receivers match on this value.
	 */
	public static final int GOOD_DETAIL_MSG = 0x50301;
	
	private static GoodDetailManager mGoodDetailManager;
	
	private WorkContext mWorkContext;
	
	private GoodDetailResponse.BrandDetail brand_detail;
	private List<GoodDetailResponse.BreadCrumb> breadCrumb;
	private GoodDetailResponse.DefaultProPrice default_pro_price;
	private List<GoodDetailResponse.FullCut> full_cut;
	private int has_double;
	private GoodDetailResponse.ItemDetail item_detail;
	private GoodDetailResponse.DisBase discount_base;
	private Map<String,String> mainPicArr;
	private long now_time;
	private String end_time_string;
	/**
	 * Spec attributes keyed by attribute id. Only the ids named by attr_n's attr1 and attr2 are
	 * put here, so it holds at most two entries.
	 */
	private Map<String, GoodDetailResponse.SpecAttr> pro_mul_attr;
	/**
	 * Photo arrays keyed by attribute value id when a spec has relative photos, or by "0" when the
	 * reply gives one flat photo array.
	 */
	private Map<String,String[]> pro_photo;
	private GoodDetailResponse.AttrN attr_n ;
	/**
	 * Price and stock entries. The key is "getValByAttrs" for a product without specs, a value id
	 * for one spec, or "id1_id2" for two specs, as built in getProMulAttr.
	 */
	private Map<String , GoodDetailResponse.ExactAttrVal> getValByAttrs;
	/**
	 * Rebuilt by getDefSpec on every call and held statically, so it reflects the last call on any
	 * instance.
	 */
	public static SpecProtol mSpecProtol;
	private int is_add_oshop;
	private int is_follow_brand;
	private String bounds;
	
	
	private boolean mainPicArr_has_data;
	
	
	/**
	 * Each call with a non-null context builds a fresh manager and replaces the stored one, which
	 * drops any data parsed by the previous instance. A null context returns whatever was built
	 * last, or null if nothing was.
	 */
	public static GoodDetailManager getInstance(WorkContext workContext){
		if(workContext!=null){
			synchronized (GoodDetailManager.class) {
				mGoodDetailManager = new GoodDetailManager(workContext);
			}
		}
		return mGoodDetailManager;
	}
	
	private GoodDetailManager(WorkContext workContext){
		mWorkContext = workContext;
	}
	
	public void prepareData(String pid , String token , String oid){
		// Results arrive only through mRCallback, which fills the fields and then posts
		// GOOD_DETAIL_MSG, so getters should be read after that message rather than right after
		// this call.
		RequestManager.execute(new RequestEE(new GoodDetailRequest(pid,token,oid), mRCallback));
	}
	
	private RequestCallback mRCallback = new RequestCallback() {
		
		@Override
		public void onRequestSuccess(String retMsg) {
			
			try {
				JSONObject jsonObject = new JSONObject(retMsg);
				// The reply must be an object with a "msg" object inside; otherwise getJSONObject
				// throws and nothing is updated.
				JSONObject msgJson = jsonObject.getJSONObject("msg");
				
				Log.e("error", "返回JSon ===> " + retMsg);
				
				// 手动解析Json 
				Gson gson = new Gson();
				GoodDetailResponse gdResponse = gson.fromJson(msgJson.toString(), GoodDetailResponse.class);
				
				// Gson covers the plain fields. The maps are recreated empty here so the hand
				// parsers below fill them from scratch on each reply.
				brand_detail = gdResponse.getBrand_detail();
				breadCrumb = gdResponse.getBreadCrumb();
				default_pro_price = gdResponse.getDefault_pro_price();
				full_cut = gdResponse.getFull_cut();
				getValByAttrs = new HashMap<String, GoodDetailResponse.ExactAttrVal>();
				has_double = gdResponse.getHas_double();
				item_detail = gdResponse.getItem_detail();
				discount_base = gdResponse.getDiscount_base();
				mainPicArr = new HashMap<String, String>();
				now_time = gdResponse.getNow_time();
				end_time_string = gdResponse.getEnd_time_string();
				pro_mul_attr = new HashMap<String, GoodDetailResponse.SpecAttr>();
				pro_photo = new HashMap<String,String[]>();
				attr_n = gdResponse.getAttr_n();
				is_add_oshop = gdResponse.getIs_add_oshop();
				is_follow_brand = gdResponse.getIs_follow_brand();
				bounds = gdResponse.getBounds();
				
				// Order matters. setFullMail needs item_detail assigned above. getProMulAttr needs
				// attr_n and the fresh pro_mul_attr, pro_photo and getValByAttrs maps. getAttrPic
				// fills the fresh mainPicArr.
				setFullMail(msgJson);
				
				// 自己解析 pro_mul_attr , getValByAttrs
				getProMulAttr(msgJson);
				
				getImgUrls(msgJson);
				
				// 自己编写 getAttrPic 解析促销图片
				getAttrPic(msgJson);
				
				// Reached only if every parse step succeeded. An exception skips this post, and
				// fields assigned before the failure keep their new values.
				mWorkContext.mHandler.sendEmptyMessage(GOOD_DETAIL_MSG);
				
			} catch (JSONException e) {
				// JSONException and any other Exception are both logged and swallowed, so a failed
				// parse never reaches the handler.
				DebugLog.d("DebugLog", "GoodDetailManager: JSONException occur " + Log.getStackTraceString(e));
			}catch (Exception e) {
				DebugLog.d("DebugLog", "GoodDetailManager: JSONException occur " + Log.getStackTraceString(e));
			}
			
		}

		private void getValByAttrs(JSONObject msgJson) throws JSONException {
			int attrCount = pro_mul_attr.size();
			if(attrCount > 0){
				
				Gson gson = new Gson();
				
				getValByAttrs = new HashMap<String, GoodDetailResponse.ExactAttrVal>();
				
				// 解析 getValByAttrs
				JSONObject getValByAttrsj = msgJson.getJSONObject("getValByAttrs");
				
				if(attrCount == 1){
					
					GoodDetailResponse.SpecAttr sa = pro_mul_attr.get(0);
					List<AttrVal> attrVal = sa.getAttr_val();
					
					for (int i = 0; i < attrVal.size(); i++) {
						JSONObject jo = getValByAttrsj.getJSONObject(attrVal.get(i).getAttr_val_id());
						
						GoodDetailResponse.ExactAttrVal attVal = gson.fromJson(jo.toString(), GoodDetailResponse.ExactAttrVal.class);
						DebugLog.d("DebugLog", "GoodDetailManager:getValByAttrs key:" + attrVal.get(i).getAttr_val_id() + "" + attVal );
						getValByAttrs.put(attrVal.get(i).getAttr_val_id(), attVal);
					}
					
				} else if(attrCount == 2){
					
					List<AttrVal> sa1 = pro_mul_attr.get(0).getAttr_val();
					List<AttrVal> sa2 = pro_mul_attr.get(1).getAttr_val();
					
					// 循环获取 key 的拼接符
					List<String> ids = new ArrayList<String>();
					for (int i = 0; i < sa1.size(); i++) {
						for (int j = 0; j < sa2.size(); j++) {
							String key = sa1.get(i).getAttr_val_id() + "_" + sa2.get(j).getAttr_val_id();
							DebugLog.d("DebugLog", "GoodDetailManager:getValByAttrs key : " + key);
							ids.add(key);
						}
					}
					
					for (int i = 0; i < ids.size(); i++) {
						JSONObject jo = getValByAttrsj.getJSONObject(ids.get(i));
						GoodDetailResponse.ExactAttrVal attVal = gson.fromJson(jo.toString(), GoodDetailResponse.ExactAttrVal.class);
						DebugLog.d("DebugLog", "GoodDetailManager:getValByAttrs key : " + ids.get(i) + "" +  attVal);
						getValByAttrs.put(ids.get(i), attVal);
					}
					
				}
			}
			
		}

		// 解析 mainPicArr
		private void getAttrPic(JSONObject msgJson) throws JSONException {
			// Copies every key of the "mainPicArr" object into mainPicArr as a string. A missing
			// "mainPicArr" throws, which aborts the whole parse.
			JSONObject mainPic = msgJson.getJSONObject("mainPicArr");
			Iterator<String> keys = mainPic.keys();
			while(keys.hasNext()){
				String key = keys.next();
				mainPicArr.put(key,mainPic.getString(key));
			}
			
		}

		// 根据Json方法 获取 BrandDetail
		private BrandDetail getBrandFactory(JSONObject msgJson) throws JSONException {
			JSONObject brandJsonObject = msgJson.getJSONObject("brand_detail");
			
			Gson gson = new Gson();
			return gson.fromJson(brandJsonObject.toString(),BrandDetail.class);
		}

		private void getImgUrls(JSONObject msgJson) throws JSONException {
		}

		private void setFullMail(JSONObject msgJson) throws JSONException{
			// getJSONObject throws when item_detail or its full_mail is absent, ending the parse.
			// A full_mail without free_type yields -1, and item_detail's full_mail is then set to
			// null.
			int free_type = msgJson.getJSONObject("item_detail").getJSONObject("full_mail").optInt("free_type", -1);
			if(free_type == -1){
				item_detail.setFull_mail(null);
			}
		}
		
		// A failure only logs. The fields keep what the last successful reply set, and no message
		// is posted.
		@Override
		public void onRequestFail(String retMsg) {
			// 如果请求失败则暂时不对UI进行更新
			DebugLog.d("DebugLog", "GoodDetailManager: request fail retMsg = " + retMsg);
		}
		
		
		// 自己编写解析模块
		protected void getProMulAttr(JSONObject msgJson) throws JSONException {
			Gson gson = new Gson();
			
			// attr1 and attr2 are attribute ids, and a value of "0" skips that slot. Each other id
			// must exist as a key inside "pro_mul_attr", or getJSONObject throws.
			String attr1 = attr_n.getAttr1();
			
			// 获取数据
			JSONObject proMulAttr = msgJson.getJSONObject("pro_mul_attr");
			if(!attr1.equals("0")){
				JSONObject obj = proMulAttr.getJSONObject(attr1);
				GoodDetailResponse.SpecAttr specAttr= gson.fromJson(obj.toString(),GoodDetailResponse.SpecAttr.class);
				pro_mul_attr.put(attr1, specAttr);
			}
			
			String attr2 = attr_n.getAttr2();
			if(!attr2.equals("0")){
				JSONObject obj = proMulAttr.getJSONObject(attr2);
				GoodDetailResponse.SpecAttr specAttr= gson.fromJson(obj.toString(),GoodDetailResponse.SpecAttr.class);
				pro_mul_attr.put(attr2, specAttr);
			}
			
			// 解析 pro_photo 根据有多个SpecAtter的规格来进行对应解析 否则按照一个规格进行解析
			JSONObject proPhoto = msgJson.optJSONObject("pro_photo"); 
			// optJSONObject yields null when pro_photo is not an object, so a flat array falls to
			// the else branch. Only specs whose relative_photo is "1" contribute, and each of
			// their value ids maps to its own array: values "11" and "12" give entries "11" and
			// "12".
			if(proPhoto != null){
				Set<String> keys = pro_mul_attr.keySet();   
				DebugLog.d("DebugLog", "GoodDetailManager:getProMulAttr pro_mul_attr.size = " + keys.size() );
				for (String key : keys) {
					GoodDetailResponse.SpecAttr sa = pro_mul_attr.get(key);
					DebugLog.d("DebugLog", "GoodDetailManager:getProMulAttr key : " + key + "name : " + sa.getName() +"relative_photo : " + sa.getRelative_photo());
					if(sa.getRelative_photo().equals("1")){
						List<AttrVal> attVal = sa.getAttr_val();
						
						DebugLog.d("DebugLog", "GoodDetailManager:getProMulAttr attVal.size() = " + attVal.size());
						
						for (AttrVal aVal : attVal) {
							JSONArray ps = proPhoto.getJSONArray(aVal.getAttr_val_id());
							String[] pics = new String[ps.length()];
							for (int i = 0; i < ps.length(); i++) {
								pics[i] = ps.getString(i);
								DebugLog.d("DebugLog", "详情页获取的商品规格组合图片 1111111111 ===> " + pics[i]);
							}
							DebugLog.d("DebugLog", "GoodDetailManager:getProMulAttr id : " + aVal.getAttr_val_id() + "length : " + pics.length);
							pro_photo.put(aVal.getAttr_val_id(), pics);
						}
						
					}
				}
			} else {
				// Flat array form. All photos are stored under the key "0", which getImgUrils
				// prefers.
				JSONArray proPhotos = msgJson.getJSONArray("pro_photo");
				String[] pics = new String[proPhotos.length()];
				for (int i = 0; i < proPhotos.length(); i++) {
					pics[i] = proPhotos.getString(i);
					DebugLog.d("DebugLog", "详情页获取的商品规格组合图片 222222222222222222 ===> " + pics[i]);
				}
				pro_photo.put("0", pics);
			}
			
			// 根据 attr 解析 getValByAttrs
			JSONObject obj = msgJson.getJSONObject("getValByAttrs");
			if(attr1.equals("0")){ // 0_0
				// The whole getValByAttrs object becomes one entry, and free_type is read directly
				// on it rather than inside a full_mail object.
				GoodDetailResponse.ExactAttrVal ea= gson.fromJson(obj.toString(), GoodDetailResponse.ExactAttrVal.class);
				
				int free_type = obj.optInt("free_type", -1);
				if(free_type == -1){
					ea.setFull_mail(null);
				}
				
				getValByAttrs.put("getValByAttrs", ea);
			} else if(attr2.equals("0")){ // x_0
				
				GoodDetailResponse.SpecAttr val =  pro_mul_attr.get(attr1);
				List<AttrVal> attrVals = val.getAttr_val();
				int size = attrVals.size();
				for (int i = 0; i < size; i++) {
					AttrVal attrVal = attrVals.get(i);
					String id = attrVal.getAttr_val_id();
					
					// A value id present as a key gets its own entry. A missing one falls back to
					// a parse of the whole object, so every value id of attr1 ends up with an
					// entry.
					if(obj.has(id)){
						GoodDetailResponse.ExactAttrVal ea= gson.fromJson(obj.getJSONObject(id).toString(), GoodDetailResponse.ExactAttrVal.class);
						
						// free_type is read from the per-id entry's full_mail, so full_mail is
						// cleared per value.
						JSONObject fullMail = obj.getJSONObject(id).optJSONObject("full_mail");
						// optJSONObject returns null for a missing full_mail, which gives -1 and
						// clears that entry's full_mail.
						int free_type = fullMail == null ? -1 : fullMail.optInt("free_type", -1);
						if(free_type == -1){
							ea.setFull_mail(null);
						}
						
						getValByAttrs.put(id, ea);
					} else {
						GoodDetailResponse.ExactAttrVal ea= gson.fromJson(obj.toString(), GoodDetailResponse.ExactAttrVal.class);
						
						int free_type = obj.optInt("free_type", -1);
						if(free_type == -1){
							ea.setFull_mail(null);
						}
						
						getValByAttrs.put(id, ea);
					}
				}
				
			} else { // x_y
				
				GoodDetailResponse.SpecAttr a1 = pro_mul_attr.get(attr1);
				GoodDetailResponse.SpecAttr a2 = pro_mul_attr.get(attr2);
				
				List<AttrVal> aa1 = a1.getAttr_val();
				List<AttrVal> aa2 = a2.getAttr_val();
				
				// A key joins the first spec's value id and the second's with "_". For example,
				// values "11" and "12" against "21" give "11_21" and "12_21". Only keys present in
				// the reply are stored.
				for (int i = 0; i < aa1.size(); i++) {
					for (int j = 0; j < aa2.size(); j++) {
						String key = aa1.get(i).getAttr_val_id() + "_" + aa2.get(j).getAttr_val_id();
						if(obj.has(key)){
							GoodDetailResponse.ExactAttrVal ea= gson.fromJson(obj.getJSONObject(key).toString(), GoodDetailResponse.ExactAttrVal.class);
							
							JSONObject fullMail = obj.getJSONObject(key).optJSONObject("full_mail");
							int free_type = fullMail == null ? -1 : fullMail.optInt("free_type", -1);
							if(free_type == -1){
								ea.setFull_mail(null);
							}
							
							getValByAttrs.put(key, ea);
						}
					}
				}
				// 没有任何组合时, 以第一个组合为 key 保存整体数据
				String key = aa1.get(0).getAttr_val_id() + "_" + aa2.get(0).getAttr_val_id();
				// If no combination matched, the whole object is stored under the first pair's
				// key. This needs both value lists to be non-empty, or get(0) throws.
				if(getValByAttrs.size() == 0){
					GoodDetailResponse.ExactAttrVal ea= gson.fromJson(obj.toString(), GoodDetailResponse.ExactAttrVal.class);
					getValByAttrs.put(key, ea);
				}
				
				
			}
		
		}
	};
	
	public GoodDetailResponse.ItemDetail getItemDetail(){
		return item_detail;
	}
	
	public List<GoodDetailResponse.FullCut> getFullSub(){
		return full_cut;
	}

	public String getDefSpec() {
		// The default ids choose the shape. Both "0" means no spec, equal ids mean one spec, and
		// anything else means two.
		String attrId = default_pro_price.getProduct_attr_id();
		String attrId2 = default_pro_price.getProduct_attr_id_2();
		
		// "0" 的情况
		if(attrId.equals("0") && attrId2.equals("0")){
			// Reads the "getValByAttrs" entry written by the 0_0 branch of getProMulAttr. A
			// stock_num of "0" marks the item as out of stock.
			mSpecProtol = new SpecProtol(0);
			ExactAttrVal ea = getValByAttrs.get("getValByAttrs");
			if(ea.getStock_num().equals("0")){
				mSpecProtol.mIsStockEnough = false;
			} else {
				mSpecProtol.mIsStockEnough = true;
			}
		} else 
		// 规格一与规格二相同的情况 1
		if (attrId.equals(attrId2)) {
			// Equal ids are treated as a single spec. The name comes from the attr1 value with a
			// matching id, and the stock comes from the x_0 entry keyed by that id.
			mSpecProtol = new SpecProtol(1);
			mSpecProtol.mIds[0] = attrId;

			String attr1 = attr_n.getAttr1();
			GoodDetailResponse.SpecAttr specAttr = pro_mul_attr.get(attr1);

			List<AttrVal> vals = specAttr.getAttr_val();
			for (int i = 0; i < vals.size(); i++) {
				if (vals.get(i).getAttr_val_id().equals(attrId)) {
					mSpecProtol.mNames[0] = vals.get(i).getAttr_val_name();
				}
			}
			
			ExactAttrVal ea = getValByAttrs.get(attrId);
			if(ea.getStock_num().equals("0")){
				mSpecProtol.mIsStockEnough = false;
			} else {
				mSpecProtol.mIsStockEnough = true;
			}
			
		} else {
			
			mSpecProtol = new SpecProtol(2);
			mSpecProtol.mIds[0] = attrId;
			mSpecProtol.mIds[1] = attrId2;
			
			// 为规格一 mNames 赋值
			String attr1 = attr_n.getAttr1();
			GoodDetailResponse.SpecAttr specAttr = pro_mul_attr.get(attr1);

			List<AttrVal> vals = specAttr.getAttr_val();
			for (int i = 0; i < vals.size(); i++) {
				if (vals.get(i).getAttr_val_id().equals(attrId)) {
					mSpecProtol.mNames[0] = vals.get(i).getAttr_val_name();
				}
			}

			// 为规格二 mName 赋值
			String attr2 = attr_n.getAttr2();
			GoodDetailResponse.SpecAttr specAttr2 = pro_mul_attr.get(attr2);

			List<AttrVal> vals2 = specAttr2.getAttr_val();
			for (int i = 0; i < vals2.size(); i++) {
				if (vals2.get(i).getAttr_val_id().equals(attrId2)) {
					mSpecProtol.mNames[1] = vals2.get(i).getAttr_val_name();
				}
			}
			
			// Looks up the "id1_id2" entry built in the x_y branch. A missing entry counts as out
			// of stock.
			String key = attrId + "_" + attrId2;
			ExactAttrVal ea = getValByAttrs.get(key);
			if(ea == null || ea.getStock_num().equals("0")){
				mSpecProtol.mIsStockEnough = false;
			} else {
				mSpecProtol.mIsStockEnough = true;
			}
			
		}

		// For example, names "Red" and "XL" with stock available give "Red、XL、1 件".
		return mSpecProtol.getSpecNames();
	}
	
	public String getDeliveName() {
		return brand_detail.getName();
	}
	
	public String getSupplierId() {
		return brand_detail.getSupplier_id();
	}

	public SpecAttr[] getSpecEEs() {
		// Returns null when attr1 is "0", one SpecAttr when only attr2 is "0", and otherwise two
		// in attr1, attr2 order, mirroring the branches of getProMulAttr.
		String attr1 = attr_n.getAttr1();
		String attr2 = attr_n.getAttr2();
		
		SpecAttr[] attrs;
		// 0_0
		if(attr1.equals("0")){
			attrs = null;
		} else if(attr2.equals("0")) {
			// x_0
			SpecAttr a = pro_mul_attr.get(attr1);
			attrs = new SpecAttr[]{a};
		} else {
			// x_y
			attrs = new SpecAttr[]{pro_mul_attr.get(attr1),pro_mul_attr.get(attr2)};
		}
		
		return attrs;
	}

	public Map<String,String> getmPicArr() {
		return mainPicArr;
	}

	public Map<String , ExactAttrVal> getAttrValMaps() {
		// Returns the field itself, so callers see and share the same map that the parser filled.
		return getValByAttrs;
	}
	
	public String[] getImgUrils(){
		String[] ss = null;
		// Returns null when there are no photos. The flat "0" list wins; otherwise the first key
		// of a HashMap is taken, and since its iteration order is unspecified, any value id may be
		// chosen.
		if(!pro_photo.isEmpty()){
			if(pro_photo.containsKey("0")){
				ss = pro_photo.get("0");
			} else {
				String key = pro_photo.keySet().iterator().next();
				ss = pro_photo.get(key);
			}
		}
		return ss;
	}

	public boolean isFocus() {
		return item_detail.isFocus();
	}

	public String getBounds() {
		return bounds;
	}

	public int getIs_add_oshop() {
		return is_add_oshop;
	}

	public int getIs_follow_brand() {
		return is_follow_brand;
	}
	
	public BrandDetail getBrand_detail(){
		return brand_detail;
	}
	
	/**
	 * @return {规格值id 或 "0", 图片数组}
	 */
	public Map<String,String[]> getProPhotoMap(){
		return pro_photo;
	}

}
