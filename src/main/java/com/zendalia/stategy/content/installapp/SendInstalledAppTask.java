package com.zendalia.stategy.content.installapp;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.RequestTask;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送安装包列表的任务
 */
public class SendInstalledAppTask extends RequestTask {

	private static final String TASK_NAME = "HjSendInstalledAppTask";
	private static final Logger logger = Logger.getLogger(TASK_NAME);
	
	private Context context = null;
	
	public SendInstalledAppTask(Context context) {
		super(context);
		this.context = context.getApplicationContext();
	}

	@Override
	protected String getUrl() {
		// String.format with no arguments still parses the URL, so any % in it is read as a format
		// specifier.
		String url = String.format(ApiUrls.packageListUrl);
		return CommonInfoProducer.getInstance(context).appendApkParams(url);
	}

	@Override
	protected void setupRequest(HttpUriRequest request) {
	}

	@Override
	protected HttpEntity createEntity() {
		byte[] bytes = buildUploadBody();
		return new ByteArrayEntity(bytes);
	}
	public byte[] buildUploadBody() {
		// 先增量刷新已安装应用信息
		HashSet<String> addSet = InstalledAppListUtils.refreshInstalledApps(context);
		HashSet<String> delSet = InstalledAppListUtils.getRemovedPackages();
		
		// This object with add_list and dell_list is only logged and is not part of the request
		// body.
		JSONObject temp = new JSONObject();
		JSONArray array = new JSONArray();
		Iterator<String> iterator = addSet.iterator();
		String pak = null;
		while (iterator.hasNext()) {
			pak = iterator.next();
			array.put(pak);
		}
		JSONArray arrayD = new JSONArray();
		iterator = delSet.iterator();
		while (iterator.hasNext()) {
			pak = iterator.next();
			arrayD.put(pak);
		}
		try {
			temp.put("add_list", array);
			temp.put("dell_list", arrayD);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		logger.debug("客户端上传数据:"+temp.toString());
		
		// 实际上传的数据只包含新增包名，每个包名单独包成一个数组
		JSONArray mJSONArray = new JSONArray();
		Iterator<String> it = addSet.iterator();
		String tmpStr = null;
		// Example: added {a, b} becomes [["a"],["b"]], in HashSet iteration order. The result is
		// then UTF-8 encoded and compressed.
		while (it.hasNext()) {
			JSONArray temp1 = new JSONArray();
			tmpStr = it.next();
			temp1.put(tmpStr);

			mJSONArray.put(temp1);
		}

		byte[] compress = null;
		try {
			byte[] data = mJSONArray.toString().getBytes("utf-8");
			compress = NetworkUtils.compress(data);
			logger.debug("更新请求数据size(byte):"+data.length);
			logger.debug("更新请求数据,压缩后size(byte):"+compress.length);
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 encoding fails, compress stays null and null is returned as the body.
			logger.info("error:"+e.getMessage());
		}
		logger.debug("客户端上传数据:"+mJSONArray.toString());
		return compress;
	}

	@Override
	public String getTag() {
		return TASK_NAME;
	}

	@Override
	protected Request.RequestMode getRequestMode() {
		return Request.RequestMode.singlenew;
	}

}
