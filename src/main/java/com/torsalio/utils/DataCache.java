package com.torsalio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A file cache: each key is one file in the cache's folder (under the app's cache dir), holding
 * a string, a serialized object or a PNG image.
 */
public class DataCache {
	private static final String TAG = DataCache.class.getSimpleName();
	private static final String DEFAULT_NAME = "aCache";
	private static HashMap<String, DataCache> instances = new HashMap<String, DataCache>();

	private File cacheDir;

	private DataCache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static DataCache getInstance(Context context) {
		return open(context, DEFAULT_NAME);
	}

	/**
	 * 打开指定名字的缓存
	 */
	public static synchronized DataCache open(Context context, String cacheName) {
		File dir = new File(context.getCacheDir(), cacheName);
		DataCache cache = instances.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new DataCache(dir);
			instances.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	private File newFile(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	/**
	 * 缓存中该key的文件, 没有时为null
	 */
	public File getCacheFile(String key) {
		File file = newFile(key);
		return file.exists() ? file : null;
	}

	public void put(String key, String value) {
		if (value == null) {
			remove(key);
			return;
		}
		put(key, value.getBytes(java.nio.charset.Charset.forName("UTF-8")));
	}

	public void put(String key, JSONArray value) {
		put(key, value.toString());
	}

	public void put(String key, Serializable value) {
		if (value == null) {
			remove(key);
			return;
		}
		ObjectOutputStream oos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			oos.flush();
			put(key, baos.toByteArray());
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
		}
	}

	public void put(String key, Bitmap value) {
		if (value == null) {
			remove(key);
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		value.compress(Bitmap.CompressFormat.PNG, 100, baos);
		put(key, baos.toByteArray());
	}

	public synchronized void put(String key, byte[] value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newFile(key));
			out.write(value);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					LogUtil.d(TAG, e.toString());
				}
			}
		}
	}

	public synchronized byte[] getAsBinary(String key) {
		File file = getCacheFile(key);
		if (file == null) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buf = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
				off += n;
			}
			return buf;
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					LogUtil.d(TAG, e.toString());
				}
			}
		}
	}

	public String getAsString(String key) {
		byte[] data = getAsBinary(key);
		return data == null ? null : new String(data, java.nio.charset.Charset.forName("UTF-8"));
	}

	public JSONArray getAsJSONArray(String key) {
		String json = getAsString(key);
		try {
			return json == null ? null : new JSONArray(json);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			return null;
		}
	}

	public Object getAsObject(String key) {
		byte[] data = getAsBinary(key);
		if (data == null) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new java.io.ByteArrayInputStream(data));
			return ois.readObject();
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			return null;
		}
	}

	public Bitmap getAsBitmap(String key) {
		byte[] data = getAsBinary(key);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public synchronized boolean remove(String key) {
		return newFile(key).delete();
	}

	public synchronized void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
