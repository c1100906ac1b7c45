/*
 * Keeps one random UUID string per install in a file under the app's files directory and caches it
 * in a static field. id creates the file only if it is absent and reads it at most once per
 * process; updateId always overwrites it with a fresh UUID and refreshes the cache. Both are
 * synchronized on the class, so they never run at once, and any I/O failure is rethrown as a
 * RuntimeException.
 */
package com.talrira.fssdk.account;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class UniqueID 
{
	private static final String FILE = "FSACCOUNTID";
	private static String sID = null;

	public synchronized static String id(Context context) 
	{
		if (sID == null) 
		{  
			File installation = new File(context.getFilesDir(), FILE);
			try 
			{
				if (!installation.exists())  writeInstallationFile(installation);
				sID = readInstallationFile(installation);
			} 
			catch (Exception e) 
			{
				throw new RuntimeException(e);
			}
		}
		return sID;
	}
	
	public synchronized static String updateId(Context context) 
	{
		File installation = new File(context.getFilesDir(), FILE);
		try {

			writeInstallationFile(installation);
			sID = readInstallationFile(installation);
		} 
		catch (Exception e) 
		{
			throw new RuntimeException(e);
		}
		return sID;
	}

	private static String readInstallationFile(File installation) throws IOException 
	{
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeInstallationFile(File installation) throws IOException 
	{
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}
}
