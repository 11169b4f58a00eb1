/*
 * Extracts zip archives into a directory, writes a byte array to a file and checks whether a path
 * exists, all through one lazily created shared instance. unzip calls fileExists to decide whether
 * to create the destination. Every extracted entry is copied through the same 4096-byte buffer
 * field held by that instance. Failures are logged through LogUtils2 and not thrown, so callers
 * get no signal that extraction or writing stopped part way.
 */
package com.wellebex.common.utils.storage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.wellebex.common.utils.log.LogUtils2;

/**
 * 文件工具类
 * 1)判断文件是否存在
 */
public class FileUtils {
	/**
	 * Length of buffer below; field initializers run in declaration order, so this must stay
	 * declared before buffer.
	 */
	private int bufferSize = 4096;
	private byte[] buffer = new byte[bufferSize];
	private static FileUtils instance;
	private ZipFile zipFile;
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static FileUtils getInstance(){
		if(instance==null){
			instance = new FileUtils();
		}
		return instance;
	}
	private FileUtils(){
	}

	/**
	 * <p>解压文件</p>
	 * @param inputZip 　　　需要解压的文件的全路径
	 * @param destDirectory 解压出来的文件夹的全路径
	 */
	@SuppressWarnings({ "rawtypes", "unchecked", "resource" })
	public void unzip(String inputZip, String destDirectory) {
		// The destination and any missing parents are created first, so entries at the archive
		// root have a directory to land in.
		if(fileExists(destDirectory) == false){
			new File(destDirectory).mkdirs(); // 如果指定文件不存在，则创建目录，这个目录也是根据指定文件名创建的。
		}
		try {
			zipFile = new ZipFile(inputZip);
            Enumeration emu = zipFile.entries();
            while(emu.hasMoreElements()){
                ZipEntry entry = (ZipEntry)emu.nextElement();
                String fileName = entry.getName();
                // Any entry whose name contains "../" is skipped entirely, so "a/../b.txt"
                // produces no file while "a/b.txt" is written under destDirectory.
                if(fileName.contains("../")){
                	continue;
                }
                File desFile = new File(destDirectory + File.separator + fileName);
                // A directory entry only creates its directory and writes no file.
                if(entry.isDirectory()){
                	desFile.mkdirs();
                	continue;
                }
                // Parent folders are created here as well, because a file entry can appear without
                // an earlier entry for its directory.
                File parent = desFile.getParentFile();
                if(!parent.exists()){
                	parent.mkdirs();
                }
                // The nested finally blocks close the output first and then the entry stream, each
                // even if writing or the other close throws.
                InputStream is = zipFile.getInputStream(entry);
                FileOutputStream fos = null;
                try {
                	fos = new FileOutputStream(desFile);
                	int count = 0;
                	// Each chunk writes only count bytes, so leftover bytes from an earlier,
                	// longer read of the shared buffer are never copied.
                	while((count = is.read(buffer))>0){
                		fos.write(buffer, 0, count);
                	}
                } finally {
                	try {
                		if(fos != null){
                			fos.close();
                		}
                	} finally {
                		is.close();
                	}
                }
            }
        } catch (IOException e) {
        	// An IOException ends the whole loop, so entries after the failing one are not
        	// extracted, and only the message is logged.
        	LogUtils2.error("HSEXCEPTION", e.getMessage());
        } finally {
        	// zipFile stays null when the ZipFile constructor failed on the first call, hence the
        	// check before closing.
        	if(zipFile != null){
        		try {
        			zipFile.close();
        		} catch (IOException e) {
        			LogUtils2.error("HSEXCEPTION", e.getMessage());
        		}
        	}
        }
	}
	
	/**
	 * 将字节数据写入filePath指定的文件，必要时先创建destDirectory目录
	 * @param upgradeFileObj
	 * @param filePath
	 * @param destDirectory
	 */
	public void writeBytesToFile(byte[] upgradeFileObj,String filePath, String destDirectory) {
		// destDirectory is created separately from filePath; if filePath's parent is some other
		// missing folder, createNewFile throws IOException, which is caught and logged.
		try {
			File parentFile = new File(destDirectory);
			if(!parentFile.exists()){
				parentFile.mkdirs();
			}
			File file = new File(filePath);
			if(!file.exists()){
				file.createNewFile();
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(upgradeFileObj);
			// Opening the stream truncates an existing file, so the bytes replace its old contents
			// and are not appended.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] b = new byte[1024];
				int len = 0;
				while((len = bais.read(b))!=-1){
					fos.write(b, 0, len);
				}
			} finally {
				fos.close();
			}
			bais.close();
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
	}
	
	/**
	 * Wraps File.exists; a null path makes the File constructor throw NullPointerException, which
	 * is caught and reported as false.
	 */
	public boolean fileExists(String filePath){
		boolean isExists = false;
		try{
			File file = new File(filePath);
			isExists = file.exists();
			if(isExists == false){
				return false;
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}
}
