/*
 * Persists the signed-in user as a Properties file named "config" in the app's private "config"
 * directory. saveUser and clearUser each load the whole file, change only the user.* keys and
 * rewrite it, so any other keys survive. A read failure yields empty Properties, which loadUser
 * turns into a user with id 0. A write failure only prints its stack trace. The single instance
 * keeps the first context passed to getInstance.
 */
package com.galbeza.sleephelper.app;

import android.content.Context;
import android.text.TextUtils;

import com.galbeza.sleephelper.bean.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public final class UserStore {

	private static UserStore instance;
	private Context context;

	private UserStore(Context context) {
		this.context = context;
	}

	public static UserStore getInstance(Context context) {
		if (instance == null) {
			// Later calls ignore their context argument.
			instance = new UserStore(context);
		}
		return instance;
	}

	/**
	 * Properties.setProperty throws on a null value, so null fields are stored as empty strings.
	 * Such a field loads back as "", not null.
	 */
	private static String getValueEmptyIfNull(String value) {
		return value == null ? "" : value;
	}

	private static String getProperty(Properties properties, String key) {
		return properties != null ? properties.getProperty(key) : null;
	}

	private void saveProperties(Properties properties) {
		FileOutputStream fos = null;
		try {
			File config = context.getDir("config", Context.MODE_PRIVATE);
			File file = new File(config, "config");
			fos = new FileOutputStream(file);
			properties.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If opening the stream failed, fos is null, and the resulting
				// NullPointerException is swallowed by the empty catch.
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Null, empty or non-numeric input gives 0; for example "" becomes 0 and "12" becomes 12.
	 */
	private static int parseInt(String input) {
		int result = 0;
		try {
			result = Integer.parseInt(input);
		} catch (Exception ignored) {
		}

		return result;
	}

	private Properties loadProperties() {
		FileInputStream fis = null;
		Properties properties = new Properties();
		try {
			File config = context.getDir("config", Context.MODE_PRIVATE);
			// On first run the file does not exist. The FileNotFoundException is swallowed and the
			// empty Properties are returned.
			fis = new FileInputStream(config.getPath() + File.separator + "config");
			properties.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return properties;
	}

	/**
	 * Always returns a non-null User. Absent string keys stay null and absent numbers become 0.
	 */
	public final User loadUser() {
		Properties props = loadProperties();
		User user = new User();
		user.user_id = parseInt(getProperty(props, "user.id"));
		user.username = getProperty(props, "user.username");
		user.nick_name = getProperty(props, "user.nickname");
		user.photo = getProperty(props, "user.avatar");
		user.sex = getProperty(props, "user.sex");
		user.note = getProperty(props, "user.note");
		user.points = parseInt(getProperty(props, "user.points"));
		user.email = getProperty(props, "user.email");
		user.imtoken = getProperty(props, "user.imtoken");
		user.g_num = parseInt(getProperty(props, "user.g_num"));
		user.c_num = parseInt(getProperty(props, "user.c_num"));
		user.b_num = parseInt(getProperty(props, "user.b_num"));
		user.reg_time = getProperty(props, "user.reg_time");

		return user;
	}

	public final void saveUser(User user) {
		Properties props = loadProperties();
		props.setProperty("user.id", String.valueOf(user.user_id));
		props.setProperty("user.username", getValueEmptyIfNull(user.username));
		props.setProperty("user.nickname", getValueEmptyIfNull(user.nick_name));
		props.setProperty("user.avatar", getValueEmptyIfNull(user.photo));
		props.setProperty("user.sex", getValueEmptyIfNull(user.sex));
		props.setProperty("user.note", getValueEmptyIfNull(user.note));
		props.setProperty("user.points", String.valueOf(user.points));
		props.setProperty("user.email", getValueEmptyIfNull(user.email));
		// An empty token leaves any stored token unchanged instead of clearing it.
		if (!TextUtils.isEmpty(user.imtoken)) {
			props.setProperty("user.imtoken", getValueEmptyIfNull(user.imtoken));
		}
		props.setProperty("user.g_num", String.valueOf(user.g_num));
		props.setProperty("user.c_num", String.valueOf(user.c_num));
		props.setProperty("user.b_num", String.valueOf(user.b_num));
		props.setProperty("user.reg_time", getValueEmptyIfNull(user.reg_time));
		saveProperties(props);
	}

	public final void clearUser() {
		Properties props = loadProperties();
		// Only the keys written by saveUser are removed, so other entries in the file stay.
		props.remove("user.id");
		props.remove("user.username");
		props.remove("user.nickname");
		props.remove("user.avatar");
		props.remove("user.sex");
		props.remove("user.note");
		props.remove("user.points");
		props.remove("user.email");
		props.remove("user.imtoken");
		props.remove("user.g_num");
		props.remove("user.c_num");
		props.remove("user.b_num");
		props.remove("user.reg_time");
		saveProperties(props);
	}
}
