/*
 * Static helpers that move files, hash stream contents and convert an android.util.JsonReader
 * stream into org.json values. copyFile first tries a rename and falls back to a byte-by-byte
 * copy, removing the source once either path succeeds. md5Hex reads the stream it is given to the
 * end and closes it. readJsonArray and readJsonObject call each other for nested containers, each
 * expecting the reader to sit on the opening bracket and leaving it after the matching closing
 * one. Most failures are printed or logged rather than thrown, and the caller gets false, an empty
 * string or whatever was built so far.
 */
package app.storage2;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.Logger2;
import app.text.DebugLog;

abstract public class FileTool {
	/**
	 * Returns true only when newPath ends up holding the data and the source has been removed; a
	 * missing or non-regular source gives false without touching newPath.
	 */
	public static boolean copyFile(String oldPath, String newPath) {
    	Logger2.log("FileTool", "fileCopy(), from : " + oldPath + " , to : " + newPath);
        File oldFile = new File(oldPath);
        if (!oldFile.isFile()) {
        	Logger2.log("FileTool", "oldFile is null or not file~!");
        	return false;
        }
        
        File newFile = new File(newPath);
        if (newFile.exists())// 如果文件存在就删除
        	newFile.delete();
       
        if (oldFile.renameTo(newFile)) {// 首先进行文件的头切
        	if (oldFile.exists()) {
        		oldFile.delete(); // 删除剩余文件
        	}
        	return true;
        }
        
        // 头切不成功，重新字节流
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        // Set only after the whole stream is written, so the finally block deletes the source only
        // on a complete copy and keeps it after a failure.
        boolean copied = false;
        try {
	        inStream = new FileInputStream(oldFile);
	        outStream = new FileOutputStream(newFile);
	        byte[] buffer = new byte[1024];
	        int length = 0;
	        // read returns -1 at end of stream, and only the bytes actually read in each pass are
	        // written.
	        while ((length = inStream.read(buffer, 0, 1024)) != -1) {
	        	outStream.write(buffer, 0, length);
	        }
	        
	        copied = true;
        	return true;
        } catch (FileNotFoundException e) {
        	Logger2.logError(e, "FileTool", "fileCopy() failed");
        } catch (IOException e) {
        	Logger2.logError(e, "FileTool", "fileCopy() failed");
        } finally {
        	// 删除剩余文件并关闭流
        	try {
        		if (copied && oldFile.exists())
        			oldFile.delete();
        		if (inStream != null)
        			inStream.close();
        		if (outStream != null)
        			outStream.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        
        return false;
    }
    
    /**
     * Returns the 32-character lowercase hex MD5 of the remaining stream, or an empty string if
     * hashing or reading fails.
     */
    public static String md5Hex(FileInputStream inStream) {
    	try {
    		MessageDigest md = MessageDigest.getInstance("MD5");
    		byte[] buf = new byte[1024];
    		int len = inStream.read(buf, 0, buf.length);
    		while (len > 0) {
    			md.update(buf, 0, len);
    			len = inStream.read(buf, 0, buf.length);
    		}
            byte[] b = md.digest();
            StringBuffer buf2 = new StringBuffer();
            for (byte b1 : b) {
                // Adding 0x100 forces three hex digits so dropping the first keeps a leading zero,
                // e.g. byte 0x0A gives 266, "10a", then "0a".
                buf2.append(Integer.toString((b1 & 0xff) + 0x100 , 16).substring(1));
            }
            
            return buf2.toString();
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } finally {
        	try {
        		// The stream is closed here on every path, so callers must not reuse it
        		// afterwards.
        		inStream.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        return "";
    }
    
    public static void sha1(String text) {
        MessageDigest md;
        String outStr = "";
        try {
            md = MessageDigest.getInstance("SHA1");
            md.reset();
            md.update(text.getBytes("UTF-8"));
            
            byte[] byteBuffer = md.digest();
            for (int i = 0; i < byteBuffer.length; i++) {
            	String shaHex = Integer.toString((byteBuffer[i] & 0xff) + 0x100 , 16).substring(1);
            	outStr = DebugLog.newBuilder(outStr).append(shaHex).toString();
            }
        } catch (Exception e) {
        	// Wraps nothing: the original checked exception leaves this method unchanged though
        	// the method declares none.
        	throw sneakyThrow(e);
        }
    }
    
    public static JSONArray readJsonArray(JsonReader json) {
    	JSONArray value = new JSONArray();
    	
    	try {
	    	json.beginArray();
	    	
	    	boolean end = false;
	    	while (json.hasNext() && !end) {
	    		JsonToken token = json.peek();
	    		
	    		switch (token) {
	    		case STRING:
					value.put(json.nextString());
	    			break;
	    		case NUMBER:
		    		// Numbers are read as text and wrapped in BigDecimal, so a value like 0.1 or a
		    		// long beyond double precision keeps its exact digits.
		    		String raw = json.nextString();
					value.put(new BigDecimal(raw));
					break;
	    		case BEGIN_OBJECT:
					value.put(readJsonObject(json));
	    			break;
	    		case END_ARRAY:
	    			end = true;
	    			break;
	    		// Tokens without a case, such as booleans, nulls and nested arrays, are consumed
	    		// and left out of the result.
	    		default:
	    			json.skipValue();
	    			break;
	    		}
	    	}
	    	
	    	json.endArray();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return value;
    }
    
    public static JSONObject readJsonObject(JsonReader json) {
    	JSONObject value = new JSONObject();
    	
    	try {
    		json.beginObject();
    		
    		// Each NAME token stores the key used by the value token that follows it.
    		String name = "";
    		boolean end = false;
    		while (json.hasNext() && !end) {
    			// 单个值出错时打印并继续读取
    			try {
		    		JsonToken token = json.peek();
		    		
		    		switch (token) {
		    		case STRING:
						value.put(name, json.nextString());
		    			break;
		    		case NUMBER:
			    		String raw = json.nextString();
						value.put(name, new BigDecimal(raw));
						break;
		    		case BEGIN_OBJECT:
						value.put(name, readJsonObject(json));
		    			break;
		    		case BEGIN_ARRAY:
						value.put(name, readJsonArray(json));
						break;
					case NAME:
						name = json.nextName();
						break;
					case BOOLEAN:
						value.put(name, json.nextBoolean());
						break;
					case NULL:
						json.nextNull();
						// With org.json, putting a null value removes the key, so JSON nulls leave
						// no entry.
						value.put(name, null);
						break;
		    		case END_OBJECT:
		    			end = true;
		    			break;
		    		default:
		    			json.skipValue();
		    			break;
		    		}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
	    	}
    		
    		json.endObject();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    	return value;
    }
    
    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	throw (T) thrown;
    }
}
