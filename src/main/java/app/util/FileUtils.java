/*
 * Static helpers for text, hex, dates, zip archives, storage paths and file reading. Every stored
 * text is built at class load by passing a literal through decode, and the methods read their
 * tags, prefixes and date patterns from the messages array by index. Every Log call uses
 * messages[1] as its tag. The helpers share no mutable state. The only chain is zipPath calling
 * zipFiles, which names each entry with getFileName.
 */
package app.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * All members are static and all fields are final. The class therefore holds no per-call state,
 * and its methods can be called in any order.
 */
public class FileUtils {
	// Masked texts used by the methods below
	final static private String[] messages = {
		FileUtils.decode(""),
		FileUtils.decode(""),
		FileUtils.decode(""),
		FileUtils.decode(""),
		FileUtils.decode(""),
		FileUtils.decode(""),
		FileUtils.decode("")
	};
	/*
	 ------------------------------------------------------- 
	 Miscellaneous functions
	 -------------------------------------------------------	 
	 */
	final static private String alphabet = FileUtils.decode("");
	final static  public String  pathSeparator =  FileUtils.decode("");
	final static  public String  emptyText =  FileUtils.decode("");

	final static public String getFileName(String path) {
		return path.substring(path.lastIndexOf("") + 1);
	}

	public static void writeStringToFile(String str, String filePath) {
		try {
			FileOutputStream fos = new FileOutputStream(filePath);
			fos.write(str.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	final static public  String initialText =  FileUtils.decode("");
	final static public  String lineBreak =  FileUtils.decode("");
	
	/**
	 * Each character is drawn independently and uniformly from alphabet with a fresh Random, so
	 * repeated calls can return equal strings.
	 */
	public static String randomString(int len) {
		Random rn = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			int ai = rn.nextInt(alphabet.length());
			sb.append(alphabet.charAt(ai));
		}
		return sb.toString();
	}
	final static public  String logTag =  FileUtils.decode("");
	final static public  String lengthLogPrefix =  FileUtils.decode("");
	/**
	 * A UUID string is 36 characters including hyphens. The method appends whole UUIDs until the
	 * text is long enough, then cuts it to len. For example, len 50 joins two UUIDs (72
	 * characters) and keeps the first 50. A len of 0 returns an empty string, and a negative len
	 * makes substring throw.
	 */
	public static String randomUuidString(int len){
		String str = UUID.randomUUID().toString();		
		Log.i(messages[1], messages[5] +str.length());
		while (str.length()<len){
			str+= UUID.randomUUID().toString();
		}
		str = str.substring(0,len);
		return str;
	}
	
	/**
	 * Drops every "\n" and any "\r" directly before it. For example, "a\r\nb\nc" becomes "abc". A
	 * lone "\r" not followed by "\n" is kept.
	 */
	public static String removeLineBreaks(String str){
		String result = "";
		int startPos = 0;
		int endPos = str.indexOf("\n",startPos);
		
		while (endPos!=-1)
		{
			// The endPos > startPos test stops the method from looking back past the start of the
			// current segment when two "\n" characters are adjacent.
			result +=str.substring(startPos, endPos > startPos && str.charAt(endPos-1)=='\r' ? endPos-1 : endPos);
			startPos = endPos+1;
			endPos = str.indexOf("\n",startPos);
		}
		
		result+=str.substring(startPos,str.length());
		return result;
	}
	
	public static String bytesToHex(byte[] array)
    {
    	String ret ="";
    	for (int i=0;i<array.length;++i){
    		// Masking with 0xff turns a negative byte into 0–255 before the hex conversion. For
    		// example, byte -1 becomes 255 and then "ff".
    		String aByte = Integer.toHexString(array[i]&0xff);
    		if (aByte.length()==1){
    			ret+=""+aByte;
    		}
    		else ret+= aByte;
    	}
    	return ret.toUpperCase();
    	
    }
	final static public String hexErrorMessage =  FileUtils.decode("");
    /**
     * Two input characters make one output byte. For example, "7FFF" gives {127, -1}, because
     * parseInt returns 255 and the cast wraps it to -1. A non-hex character makes parseInt throw
     * NumberFormatException.
     */
    public static byte[] hexToBytes(byte[] hexChars)
    {
    	if (hexChars.length%2!=0) throw new IllegalArgumentException(messages[3]);
    	byte[] result = new byte[hexChars.length/2];
    	for (int i=0; i<hexChars.length; i+=2){
    		String str = new String(hexChars,i,2);
    		result[i/2] = (byte) Integer.parseInt(str,16);
    	}
    	return result;
    }
	
	final static public String dateFormat =  FileUtils.decode("");	
	public static String getCurrentDate(){
		 // A new SimpleDateFormat is made on each call, so callers on different threads share no
		 // formatter.
		 SimpleDateFormat sdf = new SimpleDateFormat(messages[4]);
		 return sdf.format(new Date());
	}
	
	final static public String timestampFormat =  FileUtils.decode("");
	public static String getCurrentTimestamp(){
		 SimpleDateFormat sdf = new SimpleDateFormat(messages[6]);
		 return sdf.format(new Date());
	}
	/*
	 ------------------------------------------------------- 
	 ZIP and Unzip methods 
	 -------------------------------------------------------	 
	 */
	private static String zipFiles(String[] filePaths, String outPath){				
		final int BUFFER = 1024;
		byte data[] = new byte[BUFFER];
		File f = new File(outPath);
        if(f.exists()) {
        	// Deleting first means the archive is written fresh and never appended to an earlier
        	// one.
        	f.delete();
        }
		try {
		      ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outPath));
		      for(int i = 0; i < filePaths.length; i++) {
		    	f = new File(filePaths[i]);
		    	if (f.exists()){
		        	FileInputStream fi = new FileInputStream(filePaths[i]);
		        
		            // Entries carry only the file name, so folder structure is flattened.
		            // ZipOutputStream throws ZipException, an IOException, when two inputs share a
		            // name, and the method then returns "".
		            ZipEntry entry = new ZipEntry(getFileName(filePaths[i]));
		            out.putNextEntry(entry);
		            int count;
		            while ((count = fi.read(data)) > 0) {
		            	out.write(data, 0, count);
		            }
		            out.closeEntry();
		            fi.close();
		    	}
		    }
		    out.close();
		    return outPath;
		} catch(IOException ioe)
			{
				Log.i(messages[1], ioe.toString());
			}
		
		return "";
	}
	
	/**
	 * A directory contributes only its direct children, with no recursion. Any other path is
	 * zipped as a single file.
	 */
	private static String zipPath (String filePath, String outPath){
		File f = new File(filePath);
		if (f.isDirectory()){
			File[] files = f.listFiles();
			String filePaths[] = new String[files.length];
			for (int i=0;i<files.length;i++){
				filePaths[i] = files[i].getAbsolutePath();
			}
			return FileUtils.zipFiles(filePaths, outPath);
		}
		else
		{
			String filePaths[] = new String[1];
			filePaths[0] = filePath;
			return FileUtils.zipFiles(filePaths, outPath);
		}
	}
	
	
	/**
	 * Returns the names of the files written, in archive order. Directory entries are created on
	 * disk but not listed. Returns null when the archive does not exist or reading fails.
	 */
	public static Vector<String> unzip(String filePath, String outPath){
		Log.i(messages[1], filePath);
		Log.i(messages[1], outPath);
		Vector<String> zipNames = new Vector<String>();
		File f = new File(filePath);
		try {
			if(f.exists()) {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath));
				ZipInputStream zis = new ZipInputStream(bis);
				ZipEntry ze;

				f = new File(outPath);
				if(!f.exists()) {
					f.mkdirs();
				}
				// The trailing separator keeps a sibling folder from passing the prefix test. For
				// example, with root "/data/out/", a path "/data/out2/x" is rejected.
				String outRoot = f.getCanonicalPath() + File.separator;

				while((ze = zis.getNextEntry()) != null) {
					String zeName = ze.getName();
					f = new File(outPath, zeName);
					// Skip entries whose names would place them outside the output folder
					if (!f.getCanonicalPath().startsWith(outRoot)) {
						continue;
					}
					if (ze.isDirectory()) {
						f.mkdirs();
						continue;
					}
					// Parent folders are made here because an archive may list a file before, or
					// without, an entry for its folder.
					f.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(f);
					byte[] buffer = new byte[512];
					int len;
					while((len = zis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.close();
					zipNames.add(zeName);
				}
				zis.close();
				return zipNames;
			}

		} catch(IOException e) {
			Log.i(messages[1], e.toString());
		}

		return null;
	}
	
	/*
	 ------------------------------------------------------- 
	 Directory methods 
	 -------------------------------------------------------	 
	 */
	final static public String  mountedState =  FileUtils.decode("");
	final static public String  storagePathLogPrefix =  FileUtils.decode("");
	public static String getExternalStoragePath(){
		// The storage state is lowercased before it is compared with messages[2]. The method
		// returns "" when the state does not match.
		String external_path = Environment.getExternalStorageState().toLowerCase();
			
		if (external_path.equals(messages[2]))
		{
			external_path = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (!external_path.endsWith("")) external_path+="";
			Log.i(messages[1], messages[0]+external_path);
		}
		else external_path = "";
		
		return external_path;
	}
	
	/**
	 * mkdir creates only the last folder. When a parent is missing, nothing is created and no
	 * error is raised.
	 */
	public static void makeDirectory(String folder){
		File f = new File(folder);
		if (!f.exists()){
			f.mkdir();
		}
	}
	/*
	 ------------------------------------------------------- 
	 Reading methods 
	 -------------------------------------------------------	 
	 */
	public static String readTextFile(String filePath) throws IOException{
		FileInputStream fstream = new FileInputStream(filePath);
		DataInputStream in = new DataInputStream (fstream);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String strLine;
        String returnStr = "";
        // readLine strips line terminators and the lines are joined with nothing between them. For
        // example, "a\nb" is returned as "ab". Bytes are decoded with the platform default
        // charset.
        while ((strLine = br.readLine()) != null)   {
        	returnStr+= strLine;
        }
        // Closing the DataInputStream also closes the FileInputStream beneath it.
        in.close();
        return returnStr;
	}
	
	public static byte[] readBytes(String filePath) throws IOException{
		FileInputStream inStream = new FileInputStream(filePath);
		// The buffer size comes from available(), and a single read call fills it.
		byte[] buffer = new byte[inStream.available()];
		inStream.read(buffer);
		inStream.close();
		return buffer;
	}
	
	public static String emptyString(String str){
		return "";
	}

	final static public String[] texts = {
		FileUtils.decode(""),
		FileUtils.decode(""),
		FileUtils.decode(""),
		FileUtils.decode(""),
		FileUtils.decode(""),
		FileUtils.decode("")
	};

	// Reverses the XOR masking of the stored texts, cycling through five mask values
	private static String decode(String str) {
		// XOR is its own inverse, so passing a result through decode again restores the input.
		// decode reads no static fields, which lets it run while the static arrays above are still
		// being initialized.
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 40;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 89;
					break;
				default:
					mask = 119;
					break;
			}
			chars[i] = (char) (mask ^ chars[i]);
		}
		// intern returns the JVM's shared instance of the string.
		return new String(chars).intern();
	}
}
