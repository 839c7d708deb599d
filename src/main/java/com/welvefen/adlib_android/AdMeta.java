/*
 * Holds one ad's settings and turns a click on it into an action. startRequest checks that adUrl
 * is set, then starts a worker thread: RequestThread in direct mode, otherwise AdRequestThread.
 * requestAd fetches a JSON response for adUrl unless the shared adState is 0, stores it through
 * AdCache and reads a target string from it. It then builds an Intent according to actionType and
 * starts an activity, or for type 3 hands the data to the listener's onAddScan. NetworkListener
 * callbacks bracket the network work, and fetchBytes separately downloads raw bytes through the
 * same cache.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

final class AdMeta {

	private static final String EMPTY	= "";
	Context context;
	/**
	 * Static, so it is shared by every instance: setAdState on one AdMeta changes the value all of
	 * them see. requestAd skips the network fetch when it is 0 and takes its target from the
	 * string table instead.
	 */
	protected static int adState;

	protected String pageUrl	= null;
	protected String adUrl		= null;
	protected String title		= null;
	/**
	 * Copied into the response JSON by requestAd, together with adState, adKey and adId, before
	 * that JSON is forwarded.
	 */
	private String token		= null;
	
	protected String adId;
	protected String adKey;
	private String displayName;
	protected int actionType;
	protected int displayMode;
	/**
	 * Written directly by requestAd and RequestThread.run on each request, so it holds the last
	 * Intent built for this ad.
	 */
	Intent intent;
	NetworkListener networkListener;
	/**
	 * Reset to a fresh object at the start of each requestAd call, then replaced by the fetched
	 * JSON, which is extended and forwarded.
	 */
	private JSONObject response;
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getAdState() {
		return adState;
	}

	public void setAdState(int adState) {
		AdMeta.adState = adState;
	}

	public AdMeta() {
		super();
		
	}
	
	public AdMeta(Context context) {
		super();
		this.context = context;
		
	}
	
	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdKey() {
		return adKey;
	}

	public void setAdKey(String adKey) {
		this.adKey = adKey;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	protected void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	
	protected void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	protected String getDisplayName() {
		return displayName;
	}
	
	public String getPageUrl() {
		return pageUrl;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
	
	public int getActionType() {
		return actionType;
	}
	
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
	
	public int getDisplayMode() {
		return displayMode;
	}
	
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public long getCurrentTime() {
		return System.currentTimeMillis();
	}
	
	// Lets the request thread run the private requestAd.
	static void runRequest(AdMeta meta, long clickNum) {
		meta.requestAd(clickNum);
	}
	
	/**
	 * Runs on a worker thread. basicUrl, the target, comes from the string table when adState is
	 * 0, or from the fetched JSON otherwise. When it ends up null or empty nothing is launched,
	 * but the listener still gets onNetworkActivityEnd. A clickNum of -1 means the current time is
	 * used for type 3.
	 */
	private void requestAd(long clickNum) {
		String basicUrl = null;
		String displayName = null;
		String showStr = null;
		// Read once, so the switch below uses the value from the start of the call even if
		// setActionType runs meanwhile.
		int actionType = this.actionType;
		response = new JSONObject();
		if(getAdState() == 0){
			basicUrl = strings[26];
		}else{
			if (networkListener != null) {
				networkListener.onNetworkActivityStart();
			}
			// A null result means the request failed: the listener gets end and then error, and
			// the method returns before anything is cached or launched.
			response = AdUtil.requestJson(context, adUrl);

			if(response == null){
				if (networkListener != null) {
					networkListener.onNetworkActivityEnd();
				}
				if (networkListener != null) {
					networkListener.onNetworkError();
				}
				AdLog.info(strings[22]);
				return;
			}
			if (response.length() == 0) {
				AdLog.info(strings[29] + adUrl);
			} else {
				AdLog.info(strings[20] + response.toString());
			}
			
			// A response carrying this key stops the request early: only onNetworkActivityEnd is
			// fired, and nothing is cached or launched.
			if(response.has(strings[25])){
				if (networkListener != null) {
					networkListener.onNetworkActivityEnd();
				}
				return;
			}
			
			if (response != null) {
				
				try {
					// The metadata is cached with this key's value, or with an empty string when
					// the key is absent.
					AdCache adDownloader = AdCache.getInstance(context, null);
					if(response.has(strings[8]))
						adDownloader.saveMeta(this, response.getString(strings[8]));
					else
						adDownloader.saveMeta(this, EMPTY);
						
					// getString throws JSONException when the key is missing. The catch below only
					// prints it, so basicUrl stays null, nothing is launched and the end callback
					// still fires.
					basicUrl = response.getString(strings[27]);
					try {
						// If the named charset is unsupported, the raw, undecoded value is kept.
						basicUrl = URLDecoder.decode(basicUrl, strings[23]);
					} catch (UnsupportedEncodingException e) {
						
						e.printStackTrace();
					}
					// Adds these values so the JSON passed on to AdActivity or to onAddScan
					// carries them.
					response.put(strings[6], getToken());
					response.put(strings[10], Integer.valueOf(getAdState()).toString());
					response.put(strings[35], getAdKey());
					response.put(strings[17], getAdId());
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		}
		
		if (basicUrl == null || EMPTY.equals(basicUrl)) {

		} else {
			intent = new Intent();
			switch (actionType) {

			case 1:
			case 2:
				try {
					// The target key is removed because the target travels as its own extra;
					// AdActivity gets adUrl as data plus the reduced JSON as another extra.
					response.remove(strings[27]);
					intent = new Intent(context, AdActivity.class);
					intent.setData(Uri.parse(adUrl));
					intent.putExtra(strings[40], basicUrl);
					intent.putExtra(strings[24], AdUtil.clientInfo);
					intent.putExtra(strings[33],
							response.toString());
					AdLog.info(strings[14]
							+ response.toString());
				} catch (NullPointerException e) {
					AdLog.info(strings[39]);
				}
				break;
			case 3:
				try {
					String url = null;
					String source = null;
					// The source is URL-decoded when present; when it is absent or blank, a fixed
					// table value is used instead.
					if (response.has(strings[28])) {
						source = response.getString(strings[28]);
						try {
							source = URLDecoder.decode(source,strings[23]);
						} catch (UnsupportedEncodingException e) {
							
							e.printStackTrace();
						}
					}else{
						source = strings[32];
					}
					if (source == null || source.trim().length() == 0) {
						source = strings[32];
					}
					// The target and source keys are removed so that the parameter strings built
					// next contain neither.
					response.put(strings[10], Integer.valueOf(getAdState()).toString());
					response.remove(strings[27]);
					response.remove(strings[28]);
					// -1 is replaced by the current time in milliseconds; any other value is
					// passed through as the click time.
					if(clickNum == -1){
						clickNum = System.currentTimeMillis();
						}
					AdLog.info(strings[13] + Long.valueOf(System.currentTimeMillis() / 1000) );
					// Builds two parameter strings from the reduced JSON with modes 2 and 3, and a
					// user-agent string from an empty map with mode 0. All of them go to onAddScan
					// with the target, the click time and the source; no activity is started for
					// this type.
					url = AdUtil.buildJsonParams(context, 2, response, false);
					displayName = AdUtil.buildJsonParams(context, 3, response, false);
					String userAgent = AdUtil.buildMapParams(context, 0, new HashMap<String, String>(), false);
					if (networkListener != null) {
						networkListener.onAddScan(context, basicUrl,
								Long.valueOf(clickNum).toString(), source, response.toString(), url, displayName,
								userAgent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 10:
			case 11:
				try {
					// For these types the trimmed target becomes the Intent data under a fixed
					// action.
					intent.setAction(strings[38]);
					intent.setData(Uri.parse(basicUrl.trim()));
				} catch (NullPointerException e) {
					e.printStackTrace();

				}

				break;
			case 8:
				try {
					// A fixed prefix is added to the target before it is parsed as the Intent
					// data.
					basicUrl = strings[5] + basicUrl;
					intent.setAction(strings[21]);
					intent.setData(Uri.parse(basicUrl));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 9: {
				String head = null;
				String tail = null;
				if (basicUrl.contains(EMPTY)) {
					int index = basicUrl.indexOf(EMPTY);
					head = basicUrl.substring(0,index);
					tail = basicUrl.substring(index + 1);
				} else {
					head = basicUrl;
					tail = strings[11];
				}

				try {
					intent.setAction(strings[38]);

					intent.setData(Uri.parse(strings[30]
							+ head + EMPTY + tail
							+ strings[31]));

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 12: {
				String depict = null;
				if (basicUrl.contains(EMPTY)) {
					int index = basicUrl.indexOf(EMPTY);
					depict = basicUrl.substring(0, index);
					showStr = basicUrl.substring(index + 1);
				}

				try {
					AdLog.info(strings[19] + depict + strings[15] + showStr);
					intent.setAction(strings[9]);
					// The first part, after a fixed prefix, becomes the data; the second part goes
					// out as a string extra.
					intent.setData(Uri.parse(strings[7] + depict));
					intent.putExtra(strings[36], showStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 13:
				try {
					intent.setAction(strings[4]);
					String depict = null;
					String suffix = null;
					if (basicUrl.contains(EMPTY)) {
						// The three pieces from splitParts are used as follows: the first is the
						// data and the single entry of a string-array extra, the other two go into
						// two further extras, and a fixed MIME type is set.
						String[] parts = splitParts(basicUrl);
						depict = parts[0];
						showStr = parts[1];
						suffix = parts[2];
					}
					intent.setData(Uri.parse(depict));
					String[] urls = new String[] { depict };
					intent.putExtra(strings[18],
							urls);

					intent.putExtra(strings[34], suffix);
					intent.putExtra(strings[37], showStr);
					intent.setType(strings[12]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
			}
			// Every type except 3 ends by starting the Intent. FLAG_ACTIVITY_NEW_TASK is needed
			// because the context may not be an Activity. A failure to start is logged together
			// with the target.
			if (actionType != 3) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					AdLog.error(strings[16]
							+ basicUrl);
				}
			}
		}
		// Reached whenever the method does not return early, including when the target was empty.
		if (networkListener != null) {
			networkListener.onNetworkActivityEnd();
		}
	}
	
	/**
	 * Does nothing when adUrl is null or empty. Outside direct mode, type 3 shows a short toast
	 * instead of requesting while DeviceCheck is not ready.
	 */
	public void startRequest(long clickNum){
		if (adUrl != null && !EMPTY.equals(adUrl)) {
			if (!AdUtil.isDirectMode()) {
				if (actionType == 3 && !DeviceCheck.isReady()) {
					Toast.makeText(context,strings[41], Toast.LENGTH_SHORT).show();
				} else {
					new AdRequestThread(this).start();
				}
			}else{
				new RequestThread(this).start();
			}
		}
	}
	
	
	public void load() {
		startRequest(-1);
	}
	

	/**
	 * Cuts the string at the first separator, then cuts the remainder at its own first separator,
	 * giving three pieces. The character at each cut is dropped because the rest starts at index +
	 * 1. If the second separator is missing, indexOf returns -1 and substring throws.
	 */
	static String[] splitParts(String basicUrl) {
		String[] ary = new String[3];
		int index = basicUrl.indexOf(EMPTY);
		ary[0] = basicUrl.substring(0, index);
		basicUrl = basicUrl.substring(index + 1);
		index = basicUrl.indexOf(EMPTY);

		ary[1] = basicUrl.substring(0, index);
		ary[2] = basicUrl.substring(index + 1);

		return ary;
	}

	public NetworkListener getNetworkListener() {
		return networkListener;
	}

	public void setNetworkListener(NetworkListener networkListener) {
		this.networkListener = networkListener;
	}

	protected interface NetworkListener {
		public void onNetworkActivityEnd();

		public void onNetworkActivityStart();

		public void onNetworkError();
		
		public void onAddScan(Context context,String adUrl,String startTime,String basicUrl,String strJson,String url,String displayName,String userAgent);
	}

	@Override
	public String toString() {
		return String.valueOf(getPageUrl());
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by pageUrl text. A null pageUrl becomes the string "null", so two metas
		// without one compare equal; hashCode uses the same string and stays consistent with
		// equals.
		if (o instanceof AdMeta) {
			return toString().equals(o.toString());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
	
	/**
	 * Returns cached bytes when AdCache already has the url. Otherwise it downloads the body and
	 * saves it under the url. It returns null for a null or empty url not in the cache, for a
	 * malformed url, and on IOException. Being synchronized, calls on the same AdMeta run one at a
	 * time.
	 */
	protected synchronized byte[] fetchBytes(Context context,String url,boolean useCache){
		System.out.println(strings[2]+System.currentTimeMillis());
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		AdCache downloader = AdCache.getInstance(this.context, null);
		byte[] image = null;
		if(downloader.hasData(url)){
			image = downloader.loadData(url);
		}else{
			if(url == null || url.length() == 0) return null;
			URL newurl;
	    	try {
	    		newurl = new URL(url);
	    	} catch (MalformedURLException e) {
	    		e.printStackTrace();
	    		return null;
	    	}
	    	try {
	    		conn = (HttpURLConnection) newurl.openConnection();
	    		conn.setConnectTimeout(0);
	    		conn.setReadTimeout(0);
	    		conn.setUseCaches(useCache);
	    		conn.setDoInput(true);
				inputStream  = conn.getInputStream();
    			int length = conn.getContentLength();
    			// With no content length (-1), the limit becomes Integer.MAX_VALUE and the loop
    			// reads to the end of the stream. Otherwise it stops at length bytes: for example,
    			// 1200 is read as 512, 512, then min(512, 176) = 176.
    			if (length < 0) length = Integer.MAX_VALUE;
    	        if (length >= 0) {
    	        	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    	        	byte[] temp = new byte[512];
    	        	int readLen = 0;
    	        	int destPos = 0;
    	        	while (destPos < length
    	        			&& (readLen = inputStream.read(temp, 0, Math.min(temp.length, length - destPos))) > 0) {
    	        		buffer.write(temp, 0, readLen);
    					destPos += readLen;
    	        	}
    	        	image = buffer.toByteArray();
    	        	downloader.saveData(url, image);
    	        }
			} catch (IOException e) {
				AdLog.warn(strings[0] + url);
				return null;
	    	} catch (Error e) {
	    		System.out.println(strings[1]);
			} finally{
				// Runs on every path, including the early IOException return, so the stream is
				// closed and the connection released.
				if(inputStream != null)
					try {
						inputStream.close();
					} catch (IOException e) {
						
						e.printStackTrace();
					}
				if(conn != null)
					conn.disconnect();
    		}
			System.out.println(strings[3]+System.currentTimeMillis());		
		}
		return image;
	}
	
	/**
	 * Filled once by the static initializer below; entries are read only by their index.
	 */
	private static final String[] strings;
	static {
		int i = 0;
		int j=-1;
		String tmpstr = "";
		String[] tmparray = new String[42];
		decode: while (true) {
			char[] ca = tmpstr.toCharArray();
			int l = ca.length;
			int m = 0;
			do {
				int xorrc = ca[m];
				switch(m % 5) {
				case 0:
					xorrc ^= 0x34;
					break;
				case 1:
					xorrc ^= 0x14;
					break;
				case 2:
					xorrc ^= 0x24;
					break;
				case 3:
					xorrc ^= 0x42;
					break;
				default:
					xorrc ^= 0x33;
				}
				ca[m] = (char)xorrc;
				m++;
			} while (m < l);
			String s = new String(ca).intern();
			switch (j) {
			case 0: tmparray[i] = s; i = 2; j = 1; tmpstr = ""; continue;
			case 1: tmparray[i] = s; i = 3; j = 2; tmpstr = ""; continue;
			case 2: tmparray[i] = s; i = 4; j = 3; tmpstr = ""; continue;
			case 3: tmparray[i] = s; i = 5; j = 4; tmpstr = ""; continue;
			case 4: tmparray[i] = s; i = 6; j = 5; tmpstr = ""; continue;
			case 5: tmparray[i] = s; i = 7; j = 6; tmpstr = ""; continue;
			case 6: tmparray[i] = s; i = 8; j = 7; tmpstr = ""; continue;
			case 7: tmparray[i] = s; i = 9; j = 8; tmpstr = ""; continue;
			case 8: tmparray[i] = s; i = 10; j = 9; tmpstr = ""; continue;
			case 9: tmparray[i] = s; i = 11; j = 10; tmpstr = ""; continue;
			case 10: tmparray[i] = s; i = 12; j = 11; tmpstr = ""; continue;
			case 11: tmparray[i] = s; i = 13; j = 12; tmpstr = ""; continue;
			case 12: tmparray[i] = s; i = 14; j = 13; tmpstr = ""; continue;
			case 13: tmparray[i] = s; i = 15; j = 14; tmpstr = ""; continue;
			case 14: tmparray[i] = s; i = 16; j = 15; tmpstr = ""; continue;
			case 15: tmparray[i] = s; i = 17; j = 16; tmpstr = ""; continue;
			case 16: tmparray[i] = s; i = 18; j = 17; tmpstr = ""; continue;
			case 17: tmparray[i] = s; i = 19; j = 18; tmpstr = ""; continue;
			case 18: tmparray[i] = s; i = 20; j = 19; tmpstr = ""; continue;
			case 19: tmparray[i] = s; i = 21; j = 20; tmpstr = ""; continue;
			case 20: tmparray[i] = s; i = 22; j = 21; tmpstr = ""; continue;
			case 21: tmparray[i] = s; i = 23; j = 22; tmpstr = ""; continue;
			case 22: tmparray[i] = s; i = 24; j = 23; tmpstr = ""; continue;
			case 23: tmparray[i] = s; i = 25; j = 24; tmpstr = ""; continue;
			case 24: tmparray[i] = s; i = 26; j = 25; tmpstr = ""; continue;
			case 25: tmparray[i] = s; i = 27; j = 26; tmpstr = ""; continue;
			case 26: tmparray[i] = s; i = 28; j = 27; tmpstr = ""; continue;
			case 27: tmparray[i] = s; i = 29; j = 28; tmpstr = ""; continue;
			case 28: tmparray[i] = s; i = 30; j = 29; tmpstr = ""; continue;
			case 29: tmparray[i] = s; i = 31; j = 30; tmpstr = ""; continue;
			case 30: tmparray[i] = s; i = 32; j = 31; tmpstr = ""; continue;
			case 31: tmparray[i] = s; i = 33; j = 32; tmpstr = ""; continue;
			case 32: tmparray[i] = s; i = 34; j = 33; tmpstr = ""; continue;
			case 33: tmparray[i] = s; i = 35; j = 34; tmpstr = ""; continue;
			case 34: tmparray[i] = s; i = 36; j = 35; tmpstr = ""; continue;
			case 35: tmparray[i] = s; i = 37; j = 36; tmpstr = ""; continue;
			case 36: tmparray[i] = s; i = 38; j = 37; tmpstr = ""; continue;
			case 37: tmparray[i] = s; i = 39; j = 38; tmpstr = ""; continue;
			case 38: tmparray[i] = s; i = 40; j = 39; tmpstr = ""; continue;
			case 39: tmparray[i] = s; i = 41; j = 40; tmpstr = ""; continue;
			case 40: tmparray[i] = s; break decode;
			default: tmparray[i] = s; i = 1; j = 0; tmpstr = ""; continue;
			}
		}
		strings = tmparray;
	}
}
