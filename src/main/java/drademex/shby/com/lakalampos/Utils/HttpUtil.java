/*
 * Posts a payment request as a UTF-8 form to a fixed proxy endpoint and returns the reply parsed
 * as JSON. requestParam maps each RequestInfo field to a named form parameter and hands the list
 * to postRequest. postRequest creates its own HTTP client for each call and shuts it down
 * afterwards. A non-200 status yields null rather than an exception.
 */
package drademex.shby.com.lakalampos.Utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import drademex.shby.com.lakalampos.bean.RequestInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {
	public static JSONObject requestParam(RequestInfo requestInfo) throws Exception {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		Log.e("", requestInfo.toString());
		data.add(new BasicNameValuePair("channelCode", requestInfo.getChannelCode()));
		data.add(new BasicNameValuePair("orderId", requestInfo.getOrderId()));// 必填
		data.add(new BasicNameValuePair("amount", requestInfo.getAmount()));// 金额单位元
		data.add(new BasicNameValuePair("userId", requestInfo.getUserId())); // 选填字段
		data.add(new BasicNameValuePair("phoneNumber", requestInfo.getPhoneNumber()));// 选填
		data.add(new BasicNameValuePair("productName", requestInfo.getProductName()));// 选填
		data.add(new BasicNameValuePair("productDesc", requestInfo.getProductDesc()));// 选填
		data.add(new BasicNameValuePair("remark", requestInfo.getRemark()));// 选填
		data.add(new BasicNameValuePair("callbackUrl", requestInfo.getCallbackUrl()));// callbackUrl选填
																						// 后台回调地址,如果不填则无法获得后台回调
		data.add(new BasicNameValuePair("random", requestInfo.getRandnum()));// 选填
		data.add(new BasicNameValuePair("timestamp", requestInfo.getTimestamp()));
		data.add(new BasicNameValuePair("expriredtime", requestInfo.getExpriredtime()));
		// The same order id is sent a second time, under srcPartnerOrderNo.
		data.add(new BasicNameValuePair("srcPartnerOrderNo", requestInfo.getOrderId()));
		data.add(new BasicNameValuePair("optCode", requestInfo.getOptCode()));
		data.add(new BasicNameValuePair("ver", requestInfo.getVer()));
		String urlProduct = "https://203.0.113.10:8280/proxy/makeparam2.jsp";
		return HttpUtil.postRequest(urlProduct, data);
	}
	
	/**
	 * Network and parse errors from execute, toString or the JSONObject constructor propagate to
	 * the caller; the connection manager is shut down either way.
	 */
	private static JSONObject postRequest(String url, List<NameValuePair> data) throws Exception {
		JSONObject ret = null;
		HttpPost request = new HttpPost(url);
		HttpEntity entity = new UrlEncodedFormEntity(data, "UTF-8");
		request.setEntity(entity);
		@SuppressWarnings("deprecation")
		HttpClient httpClient = new DefaultHttpClient();
		try {
		HttpResponse httpResponse = httpClient.execute(request);

		// Only status 200 is parsed; any other code aborts the request and leaves ret null, so a
		// 404, for example, returns null.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			
			String resultStr = EntityUtils.toString(httpResponse.getEntity());
		
			ret = new JSONObject(resultStr);
			
		} else {
			try {
				request.abort();
			} catch (Exception e) {
				// A failing abort is rethrown as an unchecked exception that carries only the
				// original message.
				throw new RuntimeException(e.getMessage());
			}
		}
		} finally {
			// Shutting down here releases the connections of this one-off client, so nothing is
			// reused between calls.
			httpClient.getConnectionManager().shutdown();
		}
		return ret;
	}
}
