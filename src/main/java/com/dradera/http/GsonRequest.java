/*
 * Runs one Volley request whose body is the signed query built by HttpParams, then turns the
 * server's reply into a typed object or an HttpError for an HttpListener. parseNetworkResponse
 * runs first, on a Volley worker thread: it checks the status field, verifies the sign field and
 * deserializes the result field. Its Response then reaches deliverResponse or deliverError. The
 * listener gets onPreExecute when the request is constructed, then onResponse or onError, then
 * onFinished. The exception is a server error: it re-queues this same instance up to three times
 * without finishing. The cache key comes from HttpParams when caching is on, and otherwise from a
 * per-instance sequence number.
 */
package com.dradera.http;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dradera.ap.util.GsonUtil;
import com.dradera.util.StringUtils;
import com.dradera.request.HeaderUtils;
import com.dradera.common.utils.Logcat;
import com.dradera.util.SignUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class GsonRequest<T> extends Request<T> {

	private final HttpListener<T> mListener;

	private static String TAG = Logcat.makeLogTag(GsonRequest.class);
	private static String NETERROR = "网络繁忙，请稍后在试！";

	private static final String HEADER_MD5 = "MD5";

	private static final int SOCKET_TIMEOUT = 0;

	private final HttpParams mParams;
	private final Class<T> mClass;
	/**
	 * Counts ServerError retries for this instance. deliverError re-queues while it is below 3, so
	 * at most three re-sends happen before the error reaches the listener.
	 */
	private int serverErrorCount;

	/**
	 * Shared by all instances and incremented atomically, so every request built gets a distinct
	 * number even when requests are created on different threads.
	 */
	private static final AtomicLong sUncachedKeySeq = new AtomicLong();
	/**
	 * Fixed at construction, so a re-queued instance keeps the same uncached key.
	 */
	private final String mUncachedKey = String.valueOf(sUncachedKeySeq.incrementAndGet());

	private MultideviceLoginListener mMultideviceLoginListener;

	public GsonRequest(Class<T> clazz, HttpParams params, HttpListener<T> listener) {
		this(Request.Method.POST, clazz, params, listener);
	}

	public GsonRequest(Class<T> clazz, HttpParams params, HttpListener<T> listener,
					   MultideviceLoginListener loginedListener) {
		this(Request.Method.POST, clazz, params, listener, loginedListener);
	}

	public GsonRequest(int method, Class<T> clazz, HttpParams params, HttpListener<T> listener) {
		this(method, clazz, params, SOCKET_TIMEOUT, listener);
	}

	public GsonRequest(int method, Class<T> clazz, HttpParams params, HttpListener<T> listener,
					   MultideviceLoginListener loginedListener) {
		this(method, clazz, params, SOCKET_TIMEOUT, listener, loginedListener);
	}

	public GsonRequest(int method, Class<T> clazz, HttpParams params, int socketTimeOut, HttpListener<T> listener) {
		this(method, clazz, params, socketTimeOut, listener, null);
	}

	public GsonRequest(int method, Class<T> clazz, HttpParams params, int socketTimeOut, HttpListener<T> listener,
					   MultideviceLoginListener loginedListener) {
		// No Volley error listener is passed because deliverError is overridden and reports to
		// mListener directly.
		super(method, params.getHost(), null);
		// One retry with a backoff multiplier of 1.0, so the retry uses the same timeout.
		// Constructors without a timeout argument pass SOCKET_TIMEOUT.
		setRetryPolicy(new DefaultRetryPolicy(socketTimeOut, 1, 1.0f));
		mClass = clazz;
		mListener = listener;
		mParams = params;
		// onPreExecute fires when the object is built, before it is queued, so construct the
		// request only when it will be sent.
		mListener.onPreExecute();
		this.mMultideviceLoginListener = loginedListener;
	}

	@Override
	public String getCacheKey() {
		// isCache is true only when HttpParams was built with a positive cache time, which is also
		// the only case where getKey is non-null.
		boolean isCache = mParams.isCache();
		if (isCache)
			return mParams.getKey();
		else {
			// Uncached requests take a key unique to this request instead of the params key.
			return mUncachedKey;
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		// A request cancelled while on the network is reported as USE_CANCEL instead of being
		// parsed.
		if (isCanceled()) {
			result = Response.error(new HttpError(ResponseErrorCode.ERR_CODE_USE_CANCEL, "User canceled!"));
		} else {
			try {
				// Decodes with the charset named in the response headers. An unknown charset ends
				// in the UnsupportedEncodingException branch below.
				String json = new String(response.data, HeaderUtils.parseCharset(response.headers));
				Log.d( "apApp", "result -> " + json );
				// The reply is read as a flat map of string values. The payload itself travels as
				// a JSON string under result and is parsed a second time below.
				Map<String, String> bean = GsonUtil.fromJson(json, new TypeToken<Map<String, String>>() {
				});

				if( bean.containsKey( "status" ) ) {
					String errCode = bean.get( "status" );
					// Any status other than "00000" becomes an HttpError whose code is the status
					// parsed as an integer and whose message is msg. For example, status "1006"
					// later triggers the multidevice-login callback in deliverError. A reply
					// without status goes on to the signature check.
					if( !TextUtils.equals( "00000", errCode) ) {
						result = Response.error( new HttpError(Integer.valueOf( bean.get("status") ), bean.get("msg") ) );
						return  result;
					}
				}

				// 签名验证
				if( bean.containsKey("sign") ) {
					String sign = bean.get("sign");
					// The sign entry is removed before re-signing so the digest covers the same
					// fields the server signed, that is, all the others.
					bean.remove("sign");
					try {
						String encodeSign = SignUtils.sign( bean, HttpParams.SECRET );
						if (!TextUtils.equals(sign, encodeSign)) {
							result = Response.error(new HttpError(ResponseErrorCode.ERR_CODE_DATA_LOSS, "Data error!"));
							return result;
						}
					} catch ( Exception e ) {
						result = Response.error(new HttpError(ResponseErrorCode.ERR_CODE_DATA_LOSS, "Data error!"));
						return result;
					}

					// Cache lifetime handed to parseCacheHeaders; it is 0 for params built without
					// caching.
					long cacheTimes = mParams.getCacheTimes();

					String resultStr = bean.get( "result" );
					// An empty or missing result yields an HttpError with code 0, which
					// deliverError turns into onResponse(null) rather than onError.
					if( TextUtils.isEmpty( resultStr ) ) {
						result = Response.error( new HttpError( 0, "" ) );
					} else {
						// The listener's TypeToken takes priority over mClass, so generic targets
						// such as lists can be parsed. A null token falls back to the plain class.
						TypeToken<T> resultListToken = mListener.getTypeToken();
						if (resultListToken != null) {
							T gsonObject = GsonUtil.fromJson( resultStr, resultListToken );
							result = Response.success(gsonObject, HeaderUtils.parseCacheHeaders(response, cacheTimes));
						} else {
							T gsonObject = GsonUtil.fromJson( resultStr, mClass );
							result = Response.success(gsonObject, HeaderUtils.parseCacheHeaders(response, cacheTimes));
						}
					}
				}else{
					// A reply with no sign field is rejected and shown with the generic
					// busy-network message.
					result = Response.error( new HttpError( ResponseErrorCode.ERR_CODE_MD5_NOT_FIND, NETERROR ) );
				}

			} catch (UnsupportedEncodingException e) {
				result = Response.error(new ParseError(e));
			} catch (JsonSyntaxException e) {
				result = Response.error(new ParseError(e));
			}
		}
		return result;
	}

	/**
	 * Reached only from deliverError for ERR_CODE_OTHER_LOGIN; the extra argument is null here.
	 */
	private void multideviceLogin(String msg) {
		if (mMultideviceLoginListener != null) {
			mMultideviceLoginListener.onLogined(msg, null);
		}
	}

	/**
	 * Returns 0 when the MD5 header matches the MD5 of the URL-encoded JSON. Returns
	 * ERR_CODE_MD5_NOT_FIND when the header is absent, ERR_CODE_DATA_LOSS on a mismatch, and
	 * ERR_CODE_MD5_ENCODE if encoding or hashing throws.
	 */
	private int checkMD5(NetworkResponse response, String json) {
		int errCode = 0;

		Map<String, String> headers = response.headers;
		if (!headers.containsKey(HEADER_MD5)) {
			Logcat.i(TAG, "Not find MD5");
			errCode = ResponseErrorCode.ERR_CODE_MD5_NOT_FIND;
		} else {
			try {
				String md5 = headers.get(HEADER_MD5).trim();
				String checkStr = StringUtils.digetMD5(URLEncoder.encode(json, "UTF-8"));
				// A digest shorter than 32 characters is left-padded with zeros to the header's
				// length before comparing. For example, a 30-character digest checked against a
				// 32-character header gets two leading zeros.
				if (null != checkStr && checkStr.length() <= 31) {
					String strode = "";
					int num = md5.length() - checkStr.length();
					for (int i = 0; i < num; i++) {
						strode += "0";
					}
					StringBuilder sb = new StringBuilder(checkStr);
					sb.insert(0, strode);
					checkStr = sb.toString();
				}
				if (!checkStr.equals(md5)) {
					Logcat.i(TAG, "MD5 error");
					errCode = ResponseErrorCode.ERR_CODE_DATA_LOSS;
				}
			} catch (Exception e) {
				Logcat.i(TAG, "MD5 parse error", e);
				errCode = ResponseErrorCode.ERR_CODE_MD5_ENCODE;
			}
		}
		return errCode;
	}

	@Override
	protected void deliverResponse(T response) {
		// onFinished follows onResponse, so completion is signalled after the result has been
		// handed over.
		if (mListener != null) {
			mListener.onResponse(response);
			mListener.onFinished();
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		if (mListener != null) {
			if (error instanceof HttpError) {
				HttpError httpErr = (HttpError) error;
				int errorCode = httpErr.getErrCode();
				// The login callback runs before onError, so MultideviceLoginListener sees the
				// message first; the listener still receives the error afterwards.
				if (errorCode == ResponseErrorCode.ERR_CODE_OTHER_LOGIN) {
					multideviceLogin(httpErr.getMessage());
				}

				// Code 0 comes from the empty-result case in parseNetworkResponse or from
				// HttpError(NetworkResponse), and is delivered as a null success.
				if (errorCode != 0) {
					mListener.onError(httpErr);
				} else {
					mListener.onResponse(null);
				}
			} else if (error instanceof ServerError) {
				String errorMsg = "ServerError 服务器错误";
				// The post-increment means counts 0, 1 and 2 re-queue this same request with its
				// current tag, and the fourth ServerError is reported.
				if (serverErrorCount++ < 3) {
					L.e("服务器错误进行重试-->" + serverErrorCount);
					RequestManager.getDefault().addRequest(this, getTag());
					// Returning here skips onFinished, so the listener is not told the request
					// ended while a retry is pending.
					return;
				} else {
					mListener.onError(new HttpError(ResponseErrorCode.ERR_CODE_USE_CANCEL, errorMsg));
				}

			} else if (error instanceof AuthFailureError) {
				String errorMsg = "AuthFailureError 认证失败!";
				mListener.onError(new HttpError(ResponseErrorCode.ERR_CODE_USE_CANCEL, errorMsg));
			} else if (error instanceof NetworkError) {
				String errorMsg = NETERROR;
				mListener.onError(new HttpError(ResponseErrorCode.ERR_CODE_USE_CANCEL, errorMsg));
			} else if (error instanceof ParseError) {
				String errorMsg = "ParseError 数据解析失败!";
				mListener.onError(new HttpError(ResponseErrorCode.ERR_CODE_USE_CANCEL, errorMsg));
			} else if (error instanceof TimeoutError) {
				String errorMsg = "TimeoutError 连接超时";
				mListener.onError(new HttpError(ResponseErrorCode.ERR_CODE_USE_CANCEL, errorMsg));
			} else if (error instanceof NoConnectionError) {
				String errorMsg = "NoConnectionError 无法建立连接";
				mListener.onError(new HttpError(ResponseErrorCode.ERR_CODE_USE_CANCEL, errorMsg));
			} else {
				// Any other VolleyError is reported with its class name as the message.
				String errorMsg = error.getClass().getSimpleName();
				mListener.onError(new HttpError(ResponseErrorCode.ERR_CODE_USE_CANCEL, errorMsg));
			}
			// Runs after every error branch except the server-error retry.
			mListener.onFinished();
		}
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The body is the percent-encoded query from HttpParams, sign parameter included, so it is
		// plain ASCII. Without params the default Volley body is used.
		if (mParams != null && mParams.getQueryParams() != null) {
			return mParams.getQueryParams().getBytes();
		}
		return super.getBody();
	}

}
