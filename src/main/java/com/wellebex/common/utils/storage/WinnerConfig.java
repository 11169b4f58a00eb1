/*
 * Keeps a string key/value map that is persisted as "key=value" lines in winner/winner.dat on
 * external storage. The class also provides static helpers that read raw resources, assets and
 * files into strings or Gson objects, and that write bytes or text. The singleton constructor
 * loads the file once. put changes only the in-memory map, and nothing reaches disk until save
 * rewrites the whole file from the map. The static helpers share no state with the map; getAppDir
 * builds its folder from the package name of the Context held by ConfigManager2.
 */
package com.wellebex.common.utils.storage;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.wellebex.common.R;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.upload.ResourceUtils;
import com.wellebex.common.utils.json.GsonUtil;
import com.wellebex.common.utils.json.adapter.ParameterizedTypeImpl;
import com.wellebex.common.utils.log.LogUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * <pre>
 * 功  能：存储winner项目中的部分配置数据
 * </pre>
 */
public class WinnerConfig {

	/**
	 * In-memory copy of the file; put, clear, save and getValues all act on this one map.
	 */
	private HashMap<String, String> values = new HashMap<String, String>();

	private String filePath = null;
	
	private static WinnerConfig instance;
	
	private WinnerConfig() {
		filePath = Environment.getExternalStorageDirectory().getPath();
		filePath += "/winner/winner.dat";
		
		// When storage is not mounted, the map is left empty and the file is not touched.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		return;
    	}
        
        String content = "";
        
        try {
	    	FileInputStream is = new FileInputStream(filePath);
	    	try {
	        // available() on a FileInputStream gives the remaining file length, so this single
	        // read takes the whole file into the buffer.
	        byte[] buffer = new byte[is.available()];
	        is.read(buffer);
	        
	        content = EncodingUtils.getString(buffer, "UTF-8");
	    	} finally {
	        is.close();
	    	}
        }
        catch (FileNotFoundException e) {
		    // A missing file leaves content empty and creates the winner folder, so that a later
		    // save can open the file for writing.
		    ensureParentDir();
		}
        catch (Exception e) {
        	LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
                
        // Each line is split at "=". "a=1" stores a -> 1 and "a=b=c" keeps only a -> b, while
        // empty lines and "a=" give fewer than two parts and are skipped.
        String[] sets = content.split("\n");
        
        for (int i = 0; i < sets.length; i++) {
        	String[] kv = sets[i].split("=");
        	if (kv.length >= 2) {
        		values.put(kv[0], kv[1]);
        	}
        }
    }
	
	private void ensureParentDir(){
		// Cuts the path at the last separator, so ".../winner/winner.dat" becomes ".../winner".
		String parentPaht = filePath.substring(0, filePath.lastIndexOf(File.separator));
		File parentFile = new File(parentPaht);
		if(!parentFile.exists()){
			parentFile.mkdirs();
		}
	}
	
	public static WinnerConfig getInstance() {
		if(instance == null){
			instance = new WinnerConfig();
		}
		return instance;
	}
	
	/**
	 * <p>保存一项配置，key为空时忽略</p><br>
	 */
	
	public void put(String key, String value) 
    {    	    	
		// A null key is ignored, but a null or empty value is kept in the map; save later leaves
		// such entries out of the file.
		if (key == null) {
			return;
		}		
		
		values.put(key, value);		
    }
	
	/**
	 * 获取winner项目默认配置文件流
	 * @param ctx
	 * @return
	 */
	public static InputStream openConfigStream(Context ctx) {
		return ResourceUtils.openRawResource(ctx, R.raw.winner_config);
	}
	
	/**
	 * Removes both the file and the in-memory values, so the cleared state holds without a call to
	 * save.
	 */
	public void clear() 
    {    	    	
		File file = new File(filePath);
		
		if (file.exists()) {
    		file.delete();
    	}
		
		values.clear();
    }
	
	/**
	 * Returns the live map, not a copy, so changes made through it are written by the next save.
	 */
	public Map<String, String> getValues() {
		return values;
	}
	
	/**
	 * When clazz extends a parameterized type, the JSON is parsed as that superclass with its
	 * first type argument. For class Foo extends Bar<Baz> it is read as Bar<Baz>; otherwise it is
	 * parsed as clazz itself.
	 */
	public static <T> T readRawJson(Context context, int resId, Class<T> clazz) {
		
		InputStream is = context.getResources().openRawResource(resId);
		
		InputStreamReader currentReader = new InputStreamReader(is);
		
		Type modelType = null;
		Type genericSuperclass = clazz.getGenericSuperclass();
		if (genericSuperclass instanceof ParameterizedType) {
			Type[] genericTypes = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
			modelType = new ParameterizedTypeImpl(clazz.getSuperclass(), new Type[]{ genericTypes[0] });
		}
		else {
			modelType = clazz;
		}
		
		Gson converter = GsonUtil.getGson();
		
		// Gson reads the whole resource here; the streams are closed afterwards and any close
		// error is ignored.
		T data = converter.fromJson(new InputStreamReader(is), modelType);
		
		try {
			currentReader.close();
			is.close();
		} catch (Exception e) {};
		
		return data;
	}

	/**
	 * Returns null when storage is not mounted or the file is absent; getAppDir may still create
	 * the folder as a side effect.
	 */
	public static File getPackageFile(String path, String fileName) {
        if (CommonUtils.isExternalStorageMounted()) {
            String root = getAppDir(path);
            File outFile = new File(root + File.separator + fileName);
            if (outFile.exists()) {
                return outFile;
            }
        }
        return null;
    }

	public static String getAppDir(String path) {
        // The path is external root / package name / path. The package name comes from the Context
        // held by ConfigManager2, so that manager must already have a Context.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ConfigManager2.getInstance().getContext().getPackageName() + File.separator + path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

	public static boolean writeBytes(byte[] buf, File f) {
        // Only existing files are written: a null or missing file returns false without creating
        // anything. Otherwise the file's contents are replaced by buf.
        if (f == null || !f.exists()) {
            return false;
        }
        boolean isSuccess = false;
        FileOutputStream fout = null;
        try {
            if (!f.exists())
                f.createNewFile();
            fout = new FileOutputStream(f.getAbsolutePath());
            fout.write(buf, 0, buf.length);
            isSuccess = true;

        } catch (Exception e) {
        	LogUtils2.error("HSEXCEPTION", e.getMessage());
        } finally {
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                	LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
            }
        }
        return isSuccess;
    }
	
	public void save() 
    {   
    	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		return;
    	}
    	
    	String content = "";
    	
    	// Entries with a null or empty value are dropped, so those keys vanish from the file after
    	// a save.
    	for (String key : values.keySet()) {
    		String value = values.get(key);
    		if (value != null && value.length() != 0) {
    			content += key + "=" + value + "\n";
    		}
    	}
    	 	
    	try {
    		File file = new File(filePath);
    		
    		FileOutputStream fos = new FileOutputStream(file);
    		try {
    		
	    	// The text goes through ResourceUtils.encodeBytes before writing, and the existing
	    	// file is overwritten in full.
	    	fos.write(ResourceUtils.encodeBytes(content.getBytes()));
    		} finally {
	    	fos.close();
    		}
    	}
    	catch(Exception e) {
    		LogUtils2.error("HSEXCEPTION", e.getMessage());
    	}
    }
	
	/**
	 * There is no exception handling here: a bad resource id throws from openRawResource to the
	 * caller, whereas the asset and file readers return null on failure.
	 */
	public static String readRawString(Context context, int resID)
    {
        String result = "";
        InputStream in = context.getResources().openRawResource(resID);
        result = readStream(in);
        return result;
    }
    
    public static String readAssetString(Context context, String path)
    {
        String result = null;
        InputStream in;
        try {
            in = context.getAssets().open(path);
            result = readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * Returns null when the file is missing or cannot be opened; otherwise it returns the text
     * from readStream.
     */
    public static String readFileString(String path)
    {
        String result = null;
        File file = new File(path);
        if (!file.exists())
        {
            return result;
        }

        InputStream in;
        try {
            in = new FileInputStream(file);
            result = readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads with the platform default charset and drops line terminators, so "a\nb" comes back as
     * "ab". An IOException stops reading, and the text read so far is returned.
     */
    public static String readStream(InputStream ins)
    {
        InputStreamReader isr = new InputStreamReader(ins);
        BufferedReader br = new BufferedReader(isr);
        StringBuffer buffer = new StringBuffer();
        try {
            String line;
            for (line = br.readLine(); line != null; line = br.readLine())
                buffer.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close errors are ignored so that the collected text is still returned.
            try{
                br.close();
                br.close();
                isr.close();
                ins.close();
            }catch (Exception e) {

            }
        }
        return buffer.toString();
    }
    
    /**
     * Creates missing parent folders, then overwrites the file with str encoded in the platform
     * default charset. Every exception is swallowed, so callers cannot tell whether the write
     * happened.
     */
    public static void writeText(String path, String str) 
    {
        try
        {
            File file = new File(path);
            File dir = file.getParentFile();
            if (!dir.exists())
            {
                 dir.mkdirs();
            }

            if (!file.exists())
            {
                file.createNewFile();
            }
            FileOutputStream sb = new FileOutputStream(file);
            sb.write(str.getBytes());
            sb.flush();
            sb.close();
        }
        catch (Exception e)
        {
        }
    }
}
