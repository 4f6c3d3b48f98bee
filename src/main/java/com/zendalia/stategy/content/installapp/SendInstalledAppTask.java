/*
 * Builds the body of the installed-app upload. buildUploadBody refreshes the installed list
 * through InstalledAppListUtils, which also updates the local cache before any server reply
 * arrives. It logs both added and removed packages. Only the added package names are sent, each
 * wrapped in a one-element array, then UTF-8 encoded and compressed with NetworkUtils.compress.
 * The URL is ApiUrls.packageListUrl with common parameters, and the request mode is singlenew.
 */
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
		String url = String.format(ApiUrls.packageListUrl);
		return CommonInfoProducer.getInstance(context).appendApkParams(url);
	}

	@Override
	protected void setupRequest(HttpUriRequest request) {
	}

	@Override
	protected HttpEntity createEntity() {
		return new ByteArrayEntity(buildUploadBody());
	}
	public byte[] buildUploadBody() {
		// 先增量刷新已安装应用信息
		HashSet<String> addSet = InstalledAppListUtils.refreshInstalledApps(context);
		HashSet<String> delSet = InstalledAppListUtils.getRemovedPackages();
		
		// This object is used only for the log line below; it is not sent.
		JSONObject changes = new JSONObject();
		JSONArray addArray = new JSONArray();
		Iterator<String> iterator = addSet.iterator();
		while (iterator.hasNext()) {
			addArray.put(iterator.next());
		}
		JSONArray delArray = new JSONArray();
		iterator = delSet.iterator();
		while (iterator.hasNext()) {
			delArray.put(iterator.next());
		}
		try {
			changes.put("add_list", addArray);
			changes.put("dell_list", delArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		logger.debug("客户端上传数据:"+changes.toString());
		
		// 实际上传的数据只包含新增包名，每个包名单独包成一个数组
		JSONArray uploadArray = new JSONArray();
		Iterator<String> it = addSet.iterator();
		while (it.hasNext()) {
			JSONArray wrapped = new JSONArray();
			wrapped.put(it.next());

			uploadArray.put(wrapped);
		}

		byte[] compressed = null;
		try {
			// The byte counts before and after compression are logged below for comparison.
			byte[] data = uploadArray.toString().getBytes("utf-8");
			compressed = NetworkUtils.compress(data);
			logger.debug("更新请求数据size(byte):"+data.length);
			logger.debug("更新请求数据,压缩后size(byte):"+compressed.length);
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 encoding fails, compressed stays null and null is returned as the body.
			logger.info("error:"+e.getMessage());
		}
		logger.debug("客户端上传数据:"+uploadArray.toString());
		return compressed;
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
