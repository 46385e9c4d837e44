/*
 * Parses service messages: base fields come from the root and total from the Data object. A rows
 * array then gives objects that AbsBean.parse maps into ServiceMessage items carrying read and
 * deleted flags.
 */
package com.dradera.ap.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 服务消息
 */
public class ServiceMessageList extends AbsCommon {
	public int total;
	public ArrayList<ServiceMessage>ServerMsgList;

	public static ServiceMessageList parse(final String json){
		try {
			ServiceMessageList bean = new ServiceMessageList();
			JSONObject rootNode = new JSONObject(json);
			parse(bean, rootNode);

			JSONObject tempNode = rootNode.getJSONObject("Data");
			// total comes only from Data and does not gate the list; a missing Data throws and the
			// method returns null.
			bean.total = tempNode.optInt("total", 0);

			JSONArray tArry = rootNode.getJSONArray("rows");
			int len = tArry.length();
			// ServerMsgList is created before the loop, so a successful parse gives an empty list,
			// never null.
			bean.ServerMsgList = new ArrayList<>();
			for (int idx = 0; idx < len; idx++) {
				ServiceMessage serviceMessage = ServiceMessage.parse(tArry.getJSONObject(idx).toString());
				if (serviceMessage != null) {
					bean.ServerMsgList.add(serviceMessage);
				}
			}

			return bean;
		}catch (Exception e) {
		}

		return null;
	}

	public static class ServiceMessage extends AbsBean {
		public int 			Id;
		public String 		Title;
		public String 		Content;
		public int 			Type;
		public boolean 		IsRead;
		public boolean 		Deleted;
		public int 			PartnerId;
		public String 		CreateTime;
		public String		UpdateTime;

		protected static ServiceMessage parse(final String json) {
			return AbsBean.parse(json, ServiceMessage.class);
		}
	}
}
