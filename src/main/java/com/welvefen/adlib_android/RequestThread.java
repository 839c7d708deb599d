/*
 * Worker thread for direct mode. It downloads the body at meta.adUrl, takes that text itself as
 * the target and turns it into an Intent according to meta.actionType, writing into meta.intent
 * before starting the activity. The connection is chosen by AdUtil.connectionType: 1 and 2 connect
 * directly, 3 goes through an HTTP proxy on port 80, and any other value opens nothing, so nothing
 * is read or launched. The listener on meta gets start before the download and end after
 * everything, even when nothing is launched.
 */
package com.welvefen.adlib_android;

import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

class RequestThread extends Thread{

	/**
	 * The AdMeta whose fields run reads and whose intent field it overwrites.
	 */
	final AdMeta meta;	private static final String[] strings;

	RequestThread(AdMeta meta){
		this.meta = meta;
	}
	
	@Override
	public void run() {
		String basicUrl = null;
		String showStr = null;
		// Read once at the start, so a concurrent setActionType does not change the branch taken.
		int actionType = meta.actionType;
		HttpURLConnection con = null;
		ByteArrayOutputStream bis = new ByteArrayOutputStream();
		InputStream in = null;
			try {
				if (meta.networkListener != null) {
					meta.networkListener.onNetworkActivityStart();
				}
				URL url = new URL(meta.adUrl);
				if(AdUtil.connectionType == 1 || AdUtil.connectionType == 2){
					con = (HttpURLConnection) url.openConnection();
				}else if(AdUtil.connectionType == 3){
					con = (HttpURLConnection) url.openConnection(new Proxy(
							Proxy.Type.HTTP, new InetSocketAddress(strings[25],
									80)));
				}
				if (con != null) {
					// This setter is static: it sets the default for every HttpURLConnection
					// created afterwards in the process, not just this one.
					HttpURLConnection.setFollowRedirects(true);
					// Connect and read each give up after 5 seconds; the IOException this raises
					// is logged below with adUrl.
					con.setConnectTimeout(5000);
					con.setReadTimeout(5000);
					con.connect();
					// Pauses 600 ms after connecting before reading; an interrupt lands in the
					// InterruptedException handler, which leaves basicUrl null.
					sleep(600);
					in = con.getInputStream();
				}
				
				byte[] b = new byte[1024];
				int len = 0;
				if(in != null){
					while((len = in.read(b)) != -1){
						bis.write(b, 0, len);
					}
					// The whole body is decoded with the platform default charset and used as the
					// target; unlike requestAd, no JSON is parsed here.
					basicUrl = new String(bis.toByteArray());
					AdLog.info(strings[6] + basicUrl);
				}
			} catch (MalformedURLException e) {
				AdLog.error(strings[13] + meta.adUrl);
			} catch (IOException e) {
				AdLog.error(strings[18] + meta.adUrl);
			} catch (InterruptedException e) {
				e.printStackTrace();
				AdLog.error(strings[10] + meta.adUrl);
			} finally {
				// Releases the buffer, the stream and the connection on every path; a failure here
				// is only logged with the target.
				try {
					if (bis != null) {
						bis.close();
					}
					if (in != null) {
						in.close();
					}
					if (con != null) {
						con.disconnect();
					}
				} catch (Exception e) {
					AdLog.error(strings[19] + basicUrl);
				}
			}

		// An empty or missing body launches nothing, but the end callback below still runs.
		if (basicUrl == null || "".equals(basicUrl)) {

		} else {
			meta.intent = new Intent();
			switch (actionType) {

			// Unlike requestAd, types 1 and 2 carry no JSON extra, and type 3 opens the target as
			// data under an action instead of calling onAddScan.
			case 1:
			case 2:
				try {
					meta.intent = new Intent(meta.context,
							AdActivity.class);
					meta.intent.setData(Uri.parse(meta.adUrl));
					meta.intent.putExtra(strings[7],
							basicUrl);
					meta.intent.putExtra(strings[3],
							AdUtil.clientInfo);
				} catch (NullPointerException e) {
					AdLog.info(strings[22]);
				}
				break;
			case 3:
				try {
					meta.intent.setAction(strings[4]);
					meta.intent.setData(Uri.parse(basicUrl));
				} catch (NullPointerException e) {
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
					meta.intent.setAction(strings[4]);
					meta.intent.setData(Uri.parse(basicUrl.trim()));
				} catch (NullPointerException e) {
					e.printStackTrace();

				}

				break;
			case 8:

				try {
					// A fixed prefix is added to the body text before it is parsed as the Intent
					// data.
					basicUrl = strings[24] + basicUrl;
					meta.intent.setAction(strings[2]);
					meta.intent.setData(Uri.parse(basicUrl));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 9: {
				String head = null;
				String tail = null;
				if (basicUrl.contains("")) {
					int index = basicUrl.indexOf("");
					head = basicUrl.substring(0, index);
					tail = basicUrl.substring(index + 1);
				} else {
					head = basicUrl;
					tail = strings[12];
				}

				try {
					meta.intent.setAction(strings[4]);

					meta.intent.setData(Uri.parse(strings[16]
							+ head + "" + tail
							+ strings[20]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 12: {
				String depict = null;
				if (basicUrl.contains("")) {
					int index = basicUrl.indexOf("");
					depict = basicUrl.substring(0, index);
					showStr = basicUrl.substring(index + 1);
				}

				try {
					AdLog.info(strings[21] + depict + strings[17] + showStr);
					meta.intent.setAction(strings[8]);
					meta.intent.setData(Uri.parse(strings[1] + depict));
					meta.intent.putExtra(strings[0], showStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 13:
				try {
					meta.intent.setAction(strings[5]);
					String depict = null;
					String suffix = null;
					if (basicUrl.contains("")) {
						// Shares AdMeta.splitParts so both code paths split the target the same
						// way.
						String[] parts = AdMeta.splitParts(basicUrl);
						depict = parts[0];
						showStr = parts[1];
						suffix = parts[2];
					}
					meta.intent.setData(Uri.parse(depict));

					String[] urls = new String[] { depict };
					meta.intent.putExtra(strings[11],
							urls);
					meta.intent.putExtra(strings[15], suffix);
					meta.intent.putExtra(strings[23], showStr);
					meta.intent.setType(strings[14]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
			}
			
			// Every type here, 3 included, ends by starting the Intent, with the new-task flag
			// because the context may not be an Activity.
			meta.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				meta.context.startActivity(meta.intent);
			} catch (Exception e) {
				e.printStackTrace();
				AdLog.error(strings[9]+ basicUrl);
			}
		}
		if (meta.networkListener != null) {
			meta.networkListener.onNetworkActivityEnd();
		}
	
	}
	
	static {
		// Fills, at class initialisation, the 26-entry table that run reads by index.
		int i = 0;
		int j = -1;
		String tmpstr = "";
		String[] tmparray = new String[26];
		decode: while (true) {
			char[] ca = tmpstr.toCharArray();
			int l = ca.length;
			int m = 0;
			do {
				int xorrc = ca[m];
				switch(m % 5) {
				case 0:
					xorrc ^= 0x59;
					break;
				case 1:
					xorrc ^= 0x1a;
					break;
				case 2:
					xorrc ^= 0x1f;
					break;
				case 3:
					xorrc ^= 0x5f;
					break;
				default:
					xorrc ^= 0x52;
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
			case 24: tmparray[i] = s; break decode;
			default: tmparray[i] = s; i = 1; j = 0; tmpstr = ""; continue;
			}
		}
		strings = tmparray;
	}
}
