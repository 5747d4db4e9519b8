/*
 * Static helpers for an Android app. They clear cache directories, build parameter maps and send
 * network requests, either through a per-call AsyncRequest tied to a Context or through the static
 * ApiRequest. They also launch screens through each activity's own intent factory and read or
 * write default shared preferences with synchronous commits. The Parcel helpers write a nullable
 * value as an int presence flag followed by the value, so each write must be read back by its
 * matching read helper in the same order. The rest formats dates, durations, sizes and bytes,
 * hashes and encrypts strings, guesses image formats, assembles multipart and SQL text, and builds
 * image display options, with no fields holding state.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mob.tools.b.b;
import com.mob.tools.b.d;
import com.galbeza.sleephelper.AlbumDetailActivity;
import com.galbeza.sleephelper.ArticleDetailActivity;
import com.galbeza.sleephelper.ArticleStepActivity;
import com.galbeza.sleephelper.CommentActivity;
import com.galbeza.sleephelper.FriendPageActivity;
import com.galbeza.sleephelper.LoginActivity;
import com.galbeza.sleephelper.MusicPlayActivity;
import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.RegisterActivity;
import com.galbeza.sleephelper.bean.ArticleDetailResponse;
import com.galbeza.sleephelper.bean.BannerResponse;
import com.galbeza.sleephelper.bean.CategoryResponse;
import com.galbeza.sleephelper.bean.MusicCommentResponse;
import com.galbeza.sleephelper.bean.MusicDetailResponse;
import com.galbeza.sleephelper.bean.MusicSortedResponse;
import com.galbeza.sleephelper.bean.TestCategoryResponse;
import com.galbeza.sleephelper.bean.TopicDetailResponse;
import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.looppager.SpeedScroller;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;

/**
 * The lint suppression covers the SimpleDateFormat objects that formatTimestamp and
 * formatDateString build without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public final class CommonUtils {
    /** 清理外部缓存目录 */
    public static void clearExternalCache(Context context) {
        // The external cache is touched only when the storage state equals MEDIA_MOUNTED; in any
        // other state the method returns without deleting anything.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /** 清理缓存目录  */
    public static void clearCache(Context context) {
        // deleteRecursively removes the cache directory itself after emptying it, not only the
        // files inside.
        deleteRecursively(context.getCacheDir());
    }

    /** 递归删除目录  */
    private static void deleteRecursively(File file) {
        // A null or missing file ends the recursion at once, so a null directory handed in by
        // either clear method is a no-op.
        if (file == null || !file.exists()) {
            return;
        }
        // Directories are emptied depth-first before their own delete, because File.delete fails
        // on a directory that still has entries.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        }
        // For a directory this removes it now that its children are gone; for a file it repeats
        // the delete from above, which simply returns false. Every delete result is ignored, so an
        // entry that cannot be removed stays in place without any report.
        file.delete();
    }

    /** 请求音乐信息*/
    public static void requestMusicDetail(int reqId, Context context, int targetId, int userId, ResponseCallback callback, boolean showErrorToast) {
        // A new AsyncRequest is built for every call, and the toast flag is applied to it before
        // the request goes out.
        AsyncRequest asyncRequest = new AsyncRequest(context);
        asyncRequest.setShowErrorToast(showErrorToast);

        // Ids are sent as decimal text produced by String.valueOf, so 42 becomes "42".
        Map<String, String> args = new HashMap<String, String>();
        args.put("", String.valueOf(targetId));
        args.put("user_id", String.valueOf(userId));

        // The caller's reqId goes to requestWithCode unchanged, together with
        // MusicDetailResponse.class as the expected response type.
        asyncRequest.requestWithCode(reqId, "", args, MusicDetailResponse.class, callback);
    }

    /** 请求测试详情 */
    public static void requestTopicDetail(int userId, int testId, ResponseCallback callback) {
        // Unlike the Context-based helpers, this one needs no Context, because it goes through the
        // static ApiRequest.request.
        Map<String, String> args = new HashMap<String, String>();
        args.put("user_id", String.valueOf(userId));
        args.put("test_id", String.valueOf(testId));
        ApiRequest.request("", args, TopicDetailResponse.class, callback);
    }

    /** 请求用户信息 */
    public static void requestUserInfo(Context context, int id, ResponseCallback callback, boolean showErrorToast) {
        // This follows the same pattern as requestMusicDetail, but uses request without a request
        // code and expects a UserResponse.
        AsyncRequest asyncRequest = new AsyncRequest(context);
        asyncRequest.setShowErrorToast(showErrorToast);

        Map<String, String> args = new HashMap<String, String>();
        args.put("user_id", String.valueOf(id));
        asyncRequest.request("", args, UserResponse.class, callback);
    }

    /** 请求音乐评论列表 */
    public static void requestMusicComments(int reqId, Context context, int targetId, int page, ResponseCallback callback, boolean showErrorToast) {
        AsyncRequest asyncRequest = new AsyncRequest(context);
        asyncRequest.setShowErrorToast(showErrorToast);

        Map<String, String> args = new HashMap<String, String>();
        // The page number is sent as text, so page 2 is sent as "2".
        args.put("", String.valueOf(targetId));
        args.put("page", String.valueOf(page));
        asyncRequest.requestWithCode(reqId, "", args, MusicCommentResponse.class, callback);
    }

    /**
     * No toast setting is applied here, so AsyncRequest keeps its own default; the phone string is
     * put into the map as is, so a null phone becomes a null map value.
     */
    public static void requestVerifyCode(Context context, int type, String phone, ResponseCallback callback) {
        AsyncRequest asyncRequest = new AsyncRequest(context);

        Map<String, String> args = new HashMap<String, String>();
        args.put("type", String.valueOf(type));
        args.put("phone", phone);
        asyncRequest.request("", args, ApiResponse.class, callback);
    }

    /** 音乐操作请求 */
    public static void requestMusicAction(int requestCode, Context context, int musicId, int userId, ResponseCallback callback) {
        // The caller's requestCode is the only thing that separates one music action from another,
        // since the arguments are always music_id and user_id.
        AsyncRequest asyncRequest = new AsyncRequest(context);

        Map<String, String> args = new HashMap<String, String>();
        args.put("music_id", String.valueOf(musicId));
        args.put("user_id", String.valueOf(userId));

        asyncRequest.requestWithCode(requestCode, "", args, ApiResponse.class, callback);
    }

    /**
     * This uses the static requestWithCode, so the reqId reaches the callback without any Context
     * or toast setting.
     */
    public static void requestArticleDetail(int reqId,int targetId,int userId, ResponseCallback callback) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("", String.valueOf(targetId));
        args.put("user_id", String.valueOf(userId));
        ApiRequest.requestWithCode(reqId, "", args, ArticleDetailResponse.class, callback);
    }

    /**
     * The action value is used as the request code, so the callback receives it back to tell which
     * article action was answered.
     */
    public static void requestArticleAction(int action, Context context, int articleId, int userId, ResponseCallback callback) {
        AsyncRequest asyncRequest = new AsyncRequest(context);

        Map<String, String> args = new HashMap<String, String>();
        args.put("user_id", String.valueOf(userId));
        args.put("article_id", String.valueOf(articleId));
        asyncRequest.requestWithCode(action, "", args, ApiResponse.class, callback);
    }

    /** 向指定地址发送音乐操作请求 */
    public static void requestMusicActionAtUrl(int requestCode, Context context, String url, int musicId, int userId, ResponseCallback callback) {
        AsyncRequest asyncRequest = new AsyncRequest(context);

        Map<String, String> args = new HashMap<String, String>();
        args.put("music_id", String.valueOf(musicId));
        args.put("user_id", String.valueOf(userId));

        asyncRequest.requestWithCode(requestCode, url, args, ApiResponse.class, callback);
    }

    /** 请求分类列表 */
    public static void requestCategories(Context context, int parentId, ResponseCallback callback) {
        AsyncRequest request = new AsyncRequest(context);
        // Error toasts are switched off here, and the request code below is always 0.
        request.setShowErrorToast(false);

        Map<String, String> args = new HashMap<String, String>();
        args.put("parent_id", String.valueOf(parentId));
        request.requestWithCode(0,"", args, CategoryResponse.class, callback);

    }

    /**
     * The request code is always 1002, so a callback shared with other requests has to match on
     * that value.
     */
    public static void requestArticleCollect(Context context, int articleId, int userId, ResponseCallback callback) {
        AsyncRequest request = new AsyncRequest(context);
        Map<String, String> args = new HashMap<String, String>();
        args.put("", String.valueOf(articleId));
        args.put("user_id", String.valueOf(userId));
        request.requestWithCode(1002,"", args, ApiResponse.class, callback);
    }

    /** 请求测试分类 */
    public static void requestTestCategories(ResponseCallback callback) {
        // parent_id is always "0" here, unlike requestCategories, where the caller passes the
        // parent.
        Map<String, String> args = new HashMap<String, String>();
        args.put("parent_id", String.valueOf(0));
        ApiRequest.request("", args, TestCategoryResponse.class, callback);
    }



    /**
     * Title and message come from the bundle under fixed keys; a missing key gives null from
     * getString, and the single OK button runs the given listener.
     */
    public static Dialog createErrorDialog(Context context, Bundle args, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(args.getString("de.greenrobot.eventbus.errordialog.title"));
        builder.setMessage(args.getString("de.greenrobot.eventbus.errordialog.message"));
        builder.setPositiveButton(android.R.string.ok, listener);
        return builder.create();
    }

    public static void finishIfNeeded(Activity activity, Bundle args) {
        // The activity finishes only when the bundle flag is true and the activity is not null;
        // the flag defaults to false, so a bundle without the key never finishes anything.
        if (args.getBoolean("de.greenrobot.eventbus.errordialog.finish_after_dialog", false) && activity != null) {
            activity.finish();
        }
    }

    /**
     * A receiver registered with this filter gets all five player broadcast actions: play, pause,
     * stop, error and change.
     */
    public static IntentFilter createPlayerIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galbeza.sleephelper.play");
        intentFilter.addAction("com.galbeza.sleephelper.pause");
        intentFilter.addAction("com.galbeza.sleephelper.stop");
        intentFilter.addAction("com.galbeza.sleephelper.error");
        intentFilter.addAction("com.galbeza.sleephelper.change");

        return intentFilter;
    }

    /**
     * The constructor is package-private and sets up nothing, because every member is static.
     */
    CommonUtils() {
    }

    /** 启动文章详情界面 */
    public static void startArticleDetailActivity(Context context, int articleId) {
        // Each start helper lets the target activity build its own intent, so the extras and their
        // keys stay defined in one place.
        Intent in = ArticleDetailActivity.createIntent(context, articleId);
        context.startActivity(in);
    }

    /** 启动专辑详情界面 */
    public static void startAlbumDetailActivity(Context context, int albumId) {
        Intent in = AlbumDetailActivity.createIntent(context, albumId);
        context.startActivity(in);
    }

    /** 启动评论Activity */
    public static void startCommentActivity(Context context, String title, int musicId) {
        Intent in = CommentActivity.newIntent(context, title, musicId);
        context.startActivity(in);
    }


    /** 启动音乐播放界面 */
    public static void startMusicPlayActivity(Context context, int musicId) {
        Intent in = MusicPlayActivity.newIntent(context, musicId);
        context.startActivity(in);
    }

    public static void startFriendPageActivity(Context context, int userId) {
        Intent in = FriendPageActivity.createIntent(context, userId);
        context.startActivity(in);
    }


    /** 启动登录界面 */
    public static void startLoginActivity(Context context) {
        Intent in = LoginActivity.createIntent(context);
        context.startActivity(in);
    }

    /** 启动文章步骤界面并等待返回结果 */
    public static void startArticleStepForResult(Context context, String title,int articleId, int step) {
        // context must really be an Activity, or the cast throws ClassCastException; the result
        // comes back to that activity's onActivityResult with request code 1102.
        Intent in = ArticleStepActivity.newIntent(context, title,articleId ,step);
        ((Activity)context).startActivityForResult(in, 1102);
    }

    public static void startRegisterActivity(Context context,int type) {
        Intent in = RegisterActivity.newIntent(context, type);
        context.startActivity(in);
    }

    /** 获取存在偏好中的Int值 */
    public static int getIntPref(Context context, String key, int defValue) {
        // All three getters read the default shared preferences; getStringPref returns null for a
        // missing key.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, defValue);
    }
    /** 获取存在偏好中的String值 */
    public static String getStringPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, null);
    }

    /** 获取存在偏好中的boolean值 */
    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defValue);
    }

    /** 保存int偏好 */
    public static void putIntPref(Context context, String key, int value) {
        // commit writes to storage synchronously and blocks the calling thread until it finishes;
        // its success flag is ignored, as it is in the other two putters.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /** 保存string偏好 */
    public static void putStringPref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /** 保存boolean值 */
    public static void putBooleanPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void setViewPagerSpeed(Context context, ViewPager viewPager) {
        try {
            // Reflection replaces ViewPager's private mScroller with a SpeedScroller that uses a
            // linear interpolator and has applySpeed called before it is installed. Any failure,
            // such as the field being absent, is printed, and the pager keeps its original
            // scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);

            SpeedScroller mScroller = new SpeedScroller(context, new LinearInterpolator());
            mScroller.applySpeed();

            scroller.set(viewPager, mScroller);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 写int值 */
    public static void writeInteger(Parcel parcel, Integer value) {
        // This is the encoding shared by all the write helpers: null is written as a single 0, and
        // 5 is written as 1 followed by 5. readInteger reads the flag first and reads the value
        // only when the flag is 1.
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeInt(value);
        }
        else {
            parcel.writeInt(0);
        }
    }
    /** 写一个String值 */
    public static void writeString(Parcel parcel, String value) {
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeString(value);
        }
        else {
            parcel.writeInt(0);
        }
    }
    /** 写long值 */
    public static void writeLong(Parcel parcel, Long value) {
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeLong(value);
        }
        else {
            parcel.writeInt(0);
        }
    }

    /**
     * Doubles use the same flag scheme and have to be read back with readDouble.
     */
    public static void writeDouble(Parcel parcel, Double value) {
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeDouble(value);
        }
        else {
            parcel.writeInt(0);
        }
    }

    /**
     * The Parcelable is written with flags 0; readParcelable reads it back with the class loader
     * of the class passed to it.
     */
    public static <T extends Parcelable> void writeOptionalParcelable(Parcel parcel, T value) {
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeParcelable(value, 0);
        }
        else {
            parcel.writeInt(0);
        }
    }

    /**
     * writeNullableList and writeOptionalList write identical data, so either one pairs with
     * readArrayList.
     */
    public static void writeNullableList(Parcel parcel, List<?> value) {
        if (null != value) {
            parcel.writeInt(1);
            parcel.writeList(value);
        }
        else {
            parcel.writeInt(0);
        }
    }

    public static <T extends List<?>> void writeOptionalList(Parcel parcel, T value) {
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeList(value);
        }
        else {
            parcel.writeInt(0);
        }
    }

    /**
     * Only a flag equal to 1 makes the value be read; any other flag returns null without reading
     * anything more from the parcel.
     */
    public static String readString(Parcel parcel) {
        if (parcel.readInt() == 1) {
            return parcel.readString();
        }
        else {
            return null;
        }
    }

    public static Integer readInteger(Parcel parcel) {
        if (parcel.readInt() == 1) {
            return parcel.readInt();
        }
        else {
            return null;
        }
    }

    public static Long readLong(Parcel parcel) {
        if (parcel.readInt() == 1) {
            return parcel.readLong();
        }
        else {
            return null;
        }
    }

    public static Double readDouble(Parcel parcel) {
        if (parcel.readInt() == 1) {
            return parcel.readDouble();
        }
        else {
            return null;
        }
    }

    /**
     * cls only supplies the class loader used to rebuild the object, so it must be loadable by the
     * same loader as the written type.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Class<T> cls) {
        if (parcel.readInt() == 1) {
            return parcel.readParcelable(cls.getClassLoader());
        }
        else {
            return null;
        }
    }

    /** 判断一个单个字节的某一位是否为1 */
    public static boolean isBitSet(byte b, int i) {
        // For b = 5 (binary 101) and i = 2 the mask is 4, and 5 & 4 = 4 gives true; with i = 1 the
        // result is false. Because b is sign-extended to int first, a negative b also reports bits
        // 8 to 31 as set.
        return (b & (1 << i)) != 0;
    }

    /** 逐字节格式化字节数组 */
    public static String formatBytes(byte[] src) {
        int size = src.length;
        StringBuffer sb = new StringBuffer();
        if (src != null) {
            // Each byte is passed through String.format in order, and the pieces are joined into
            // one string.
            for (int i = 0; i < size; i++) {
                sb.append(String.format("", src[i]));
            }
        }

        return sb.toString();
    }

    public static String formatTimestamp(String timestamp) {
        // The string holds seconds, which are multiplied by 1000 into milliseconds, so "90"
        // becomes 90000. The day is then formatted in GMT+8 regardless of the device zone, and
        // non-numeric input throws NumberFormatException.
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        Long time = Long.parseLong(timestamp) * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(time));
    }

    /**
     * Parsing and re-formatting with the same pattern gives the date back in yyyy-MM-dd form. The
     * default lenient parsing rolls a month of 13 into the next year, and text after the date is
     * ignored. Null, empty or unparsable input returns null.
     */
    public static String formatDateString(String timestamp) {
        if (!TextUtils.isEmpty(timestamp)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                return sdf.format(sdf.parse(timestamp));
            } catch (ParseException e) {
            }
        }
        return null;
    }

    /** 格式化DURATION，返回形如mm:ss的时间 */
    public static String formatDuration(int duration) {
        StringBuilder builder = new StringBuilder();

        // Minutes are not capped and there is no hour field: 125 gives "02:05", and 3725 gives
        // "62:05".
        int minutes = duration / 60;
        builder.append(minutes < 10 ? "0" + minutes : minutes);
        builder.append(":");

        int seconds = duration % 60;
        builder.append(seconds < 10 ? "0" + seconds : seconds);

        return builder.toString();
    }

    /**
     * 格式化文件大小
     *
     * @param fileSize 传入文件大小的long值，返回格式化后的大小
     */
    public static String formatFileSize(long fileSize) {
        String size = "";
        // The size is divided by 1048576 to two decimals, rounding away from zero, and the MB
        // figure is returned only when it is above 1; otherwise the KB figure is returned. No unit
        // suffix is added. For example, 1572864 gives "1.5" (MB), 1048576 gives "1024.0" (KB), and
        // 2048 gives "2.0".
        BigDecimal bytes = new BigDecimal(fileSize);
        BigDecimal bytesPerMb = new BigDecimal(1024 * 1024);

        float sizeInMb =bytes.divide(bytesPerMb,2,BigDecimal.ROUND_UP).floatValue();
        System.out.println(sizeInMb);
        if (sizeInMb > 1) {
            size = sizeInMb + "";
        } else {
            BigDecimal bytesPerKb = new BigDecimal(1024);
            float sizeInKb =  bytes.divide(bytesPerKb,2,BigDecimal.ROUND_UP).floatValue();
            size = sizeInKb + "";
        }
        return size;
    }

    public static String urlEncodeUtf8(String value) {
        String ret = null;

        try {
            // Any Throwable from encoding is passed to d.b, and the method then returns null.
            ret = urlEncode(value, "utf-8");
        }
        catch (Throwable t) {
            d.b(t);
        }

        return ret;
    }

    public static String urlEncode(String value, String charset) throws Throwable {
        // URLEncoder uses form encoding, which turns spaces into "+"; a literal plus in the input
        // was already encoded as %2B, so the replace affects only spaces. For example, "a b+c"
        // becomes "a+b%2Bc" and then "a%20b%2Bc".
        String ret = URLEncoder.encode(value, charset);
        if(!TextUtils.isEmpty(ret))
            ret = ret.replace("+", "%20");//将空格转变为可传送的字符串

        return ret;
    }

    public static byte[] digestOfString(String string) {
        byte[] data = null;
        // The text is hashed as UTF-8 bytes through digestOfBytes; null input, or any failure,
        // leaves the result null.
        if (string != null) {
            try {
                data = string.getBytes("utf-8");
                data = CommonUtils.digestOfBytes(data);
            } catch (Throwable t) {
                d.b(t);
            }
        }

        return data;
    }

    public static String hexDigestOfString(String data) {
        String ret = null;

        // A null string, or a digest that failed, returns null without calling b.a.
        if (data != null) {
            byte[] input = digestOfString(data);
            if (input != null) {
                ret = b.a(input);
            }
        }
        return ret;
    }

    /** 根据名称猜一个图片格式 */
    public static Bitmap.CompressFormat getFormatByName(String name) {
        // The name is lowercased before the suffix tests, so "IMG.PNG" matches the png test; a
        // null name throws NullPointerException here. Only names that match neither suffix test
        // fall through to reading the file at path name.
        String fileName = name.toLowerCase();
        Bitmap.CompressFormat format;
        if (fileName.endsWith("png") || fileName.endsWith("gif")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("bmp") || fileName.endsWith("")) {
            format = Bitmap.CompressFormat.JPEG;
        } else {
            String nameExt = detectFileImageExtension(name);
            if (nameExt.endsWith("png") || nameExt.endsWith("gif")) {
                format = Bitmap.CompressFormat.PNG;
            } else {
                format = Bitmap.CompressFormat.JPEG;
            }
        }
        return format;
    }

    private static String detectFileImageExtension(String name) {
        String nameExt = null;
        try {
            // Up to 8 header bytes are read; a shorter file leaves the rest of the array at zero.
            // Any exception is passed to d.b and leaves the result null.
            FileInputStream fin = new FileInputStream(name);
            byte[] header = new byte[8];
            fin.read(header);
            fin.close();
            nameExt = detectImageExtension(header);
        } catch (Exception e) {
            d.b(e);
        }
        return nameExt;
    }

    private static String detectImageExtension(byte[] header) {
        String ext = null;
        // The header is compared against each signature in a fixed order; the first match wins,
        // and null is returned when nothing matches.
        if (startsWith(header, new byte[]{})
                ||startsWith(header,new byte[]{})) {
            ext = "jpg";
        } else if (startsWith(header, new byte[]{})) {
            ext = "png";
        } else if (startsWith(header, "GIF".getBytes())) {
            ext = "gif";
        }else if (startsWith(header,"".getBytes())) {
            ext = "bmp";
        }
         else if (startsWith(header, new byte[] {})
                || startsWith(header, new byte[] {})) {
            ext = "";
        }

        return ext;
    }

    /** 根据内容确定一个图片后辍 */
    public static Bitmap.CompressFormat getFormatByContent(byte[] imageData) {
        // JPEG is the default, and only a detected png or gif suffix switches to PNG, so unknown
        // or null content yields JPEG.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String imageExt = detectImageExtension(imageData);
        if (imageExt != null && (imageExt.endsWith("png") || imageExt.endsWith("gif"))) {
            format = Bitmap.CompressFormat.PNG;
        }
        return format;
    }

    private static boolean startsWith(byte[] target, byte[] prefix) {
        // The same reference, including two nulls, counts as a match; one null, or a target
        // shorter than the prefix, does not. Otherwise the bytes are compared position by
        // position, so {1,2,3} starts with {1,2}.
        if (target == prefix) {
            return true;
        }
        if ((target == null) || (prefix == null)) {
            return false;
        }
        if (target.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (target[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The stream is read in 1024-byte chunks until read returns -1, and each update uses only len
     * bytes so that stale data from an earlier chunk is not hashed. A 2500-byte input is fed as
     * 1024, 1024 and 452 bytes. The stream is not closed here, and any error returns null.
     */
    private static byte[] digestStream(InputStream is) {
        byte[] digest = null;
        if (is != null) {
            try {
                byte[] buffer = new byte[1024];
                MessageDigest md = MessageDigest.getInstance("");
                int len = is.read(buffer);
                while (len != -1) {
                    md.update(buffer, 0, len);
                    len = is.read(buffer);
                }
                digest = md.digest();
            } catch (Throwable e) {
                d.b(e);
            }
        }

        return digest;
    }

    /**
     * 计算字节数组的摘要
     *
     * @param data 
     *            输入的字节数组
     * @return 摘要字节数组
     */
    public static byte[] digestOfBytes(byte[] data) {
        // The bytes are wrapped in a stream so that digestStream does the hashing; null input
        // returns null, and any failure also returns null.
        byte[] digest = null;
        if (data != null) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                digest = digestStream(bais);
                bais.close();
            } catch (Throwable t) {
                d.b(t);
                digest = null;
            }
        }

        return digest;
    }

    /** 计算字符串的摘要并转为小写的十六进制字符串 */
    public static String digestToHex(String value) {
        // The digest is computed over value.getBytes() in the platform default charset, unlike
        // digestOfString, which uses UTF-8.
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] input = value.getBytes();
            MessageDigest md = MessageDigest.getInstance("");
            md.update(input);
            byte[] digest = md.digest();
            char[] chars = new char[digest.length * 2];
            int k = 0;
            for (int i = 0; i < digest.length; i++) {
                byte current = digest[i];
                // The high nibble needs the & 0xf because the byte is sign-extended before the
                // shift: byte -1 gives 'F' and 'F', which the final lowercasing turns into "ff". A
                // null value or a digest error is caught, and null is returned.
                chars[k++] = hexDigits[current >>> 4 & 0xf];
                chars[k++] = hexDigits[current & 0xf];
            }
            return new String(chars).toLowerCase(Locale.CHINA);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encryptAes(String key, String word) throws Throwable {
        byte[] wordBytes = null;
        if (key != null && word != null) {
            // The UTF-8 key bytes are copied into a fixed 16-byte array, so a short key is padded
            // with zero bytes and a longer key is cut to its first 16 bytes. For example, "abc"
            // fills 3 bytes and leaves 13 zeros.
            byte[] keyBytes = key.getBytes("UTF-8");
            byte[] passBytes = new byte[16];
            System.arraycopy(keyBytes, 0, passBytes, 0, Math.min(keyBytes.length, passBytes.length));
            wordBytes = word.getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(passBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "");
            int mode = Cipher.ENCRYPT_MODE;
            cipher.init(mode, keySpec);

            // The output buffer is sized by getOutputSize, update writes the first part, and
            // doFinal writes the padded remainder starting at the offset update returned. A null
            // key or word returns null without encrypting.
            byte[] ciphertext = new byte[cipher.getOutputSize(wordBytes.length)];
            cipher.doFinal(ciphertext, cipher.update(wordBytes, 0, wordBytes.length, ciphertext, 0));

            wordBytes = ciphertext;
        }

        return wordBytes;
    }

    public static String encryptAesBase64(String raw, String password) {
        String ret = null;

        if (raw != null && password != null) {
            try {
                // encryptAes takes the key first, so password is passed in that place and raw as
                // the text. Base64.DEFAULT inserts line breaks, and these are stripped so the
                // result is a single line; any failure is passed to d.b and returns null.
                ret = Base64.encodeToString(encryptAes(password, raw), Base64.DEFAULT);

                if (!TextUtils.isEmpty(ret)) {
                    if (ret.contains("\n")) {
                        ret = ret.replace("\n", "");
                    }
                }
            } catch (Throwable t) {
                d.b(t);
            }
        }

        return ret;
    }

    public static String buildMultipartContentType(String boundary) {
        // The boundary is concatenated before String.format sees it, so it becomes part of the
        // format pattern itself.
        return String.format("multipart/form-data; boundary=" + boundary);
    }

    public static String buildMultipartBody(List<? extends NameValuePair> parameters, String boundary) throws IllegalArgumentException {
        // A null or empty parameter list is rejected with IllegalArgumentException before anything
        // is built.
        if (parameters == null || parameters.size() == 0){
            throw new IllegalArgumentException("parameters error");
        }
        StringBuilder entitySb = new StringBuilder();
        for (NameValuePair nvp : parameters) {
            String entityStr = "\r\n--%1$s\r\nContent-Disposition: form-data; name=\"%2$s\"\r\n\r\n%3$s";
            // With boundary "X" and the pair a=1, each part is CRLF, "--X", CRLF, the
            // Content-Disposition line naming "a", a blank line and then "1". Names and values go
            // in raw. The body ends right after the last value, and buildBoundary produces the
            // same CRLF and double-dash delimiter text for the caller to append.
            entitySb.append(String.format(entityStr, boundary, nvp.getName(), nvp.getValue()));
        }

        return entitySb.toString();
    }

    public static String buildBoundary(String boundary) {
        return "\r\n--" + boundary;
    }

    public static String buildInsertSql(String action, String table, String[] columns) {
        // The table name is appended directly after action, so action must end with a space. With
        // action "INSERT INTO ", table "t" and columns {"a","b"}, the result is "INSERT INTO t
        // ('a','b') VALUES (?,?)".
        StringBuilder stringBuilder = new StringBuilder(action);
        stringBuilder.append(table).append(" (");
        appendQuotedColumns(stringBuilder, columns);

        stringBuilder.append(") VALUES (");
        appendPlaceholders(stringBuilder, columns.length);
        stringBuilder.append(')');

        return stringBuilder.toString();
    }

    public static String buildDeleteSql(String table, String[] whereArguments) {
        StringBuilder stringBuilder = new StringBuilder("DELETE FROM ");
        stringBuilder.append(table);

        // With table "t" and where arguments {"id"}, the result is "DELETE FROM t WHERE t.'id'=?";
        // a null or empty array leaves out WHERE, and the statement then matches every row.
        if (whereArguments != null && whereArguments.length > 0) {
            stringBuilder.append(" WHERE ");
            appendQualifiedEquals(stringBuilder, table, whereArguments);
        }
        return stringBuilder.toString();
    }

    /**
     * Each column name is wrapped in single quotes as is, with no escaping, and commas go only
     * between names.
     */
    private static StringBuilder appendQuotedColumns(StringBuilder stringBuilder, String[] columns) {
        for (int i = 0, len = columns.length; i < len; i++) {
            stringBuilder.append('\'').append(columns[i]).append('\'');
            if (i < len - 1) {
                stringBuilder.append(',');
            }
        }
        return stringBuilder;
    }


    /**
     * With columns {"a","b"} this appends "'a'=?,'b'=?", which has the shape of an UPDATE SET
     * list.
     */
    public static StringBuilder appendColumnPlaceholders(StringBuilder builder, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            builder.append('\'').append(column).append('\'');
            builder.append("=?");

            if (i < columns.length - 1) {
                builder.append(',');
            }
        }

        return builder;
    }

    private static StringBuilder appendQualifiedColumn(StringBuilder builder, String table, String column) {
        // With table "t" and column "c" this appends "t.'c'", and the same builder is returned for
        // chaining.
        builder.append(table).append(".'").append(column).append('\'');
        return builder;
    }

    /**
     * The qualified names are separated by commas, for example "t.'a',t.'b'".
     */
    public static StringBuilder appendQualifiedColumns(StringBuilder builder, String table, String[] columns) {
        for (int i = 0, len = columns.length; i < len; i++) {
            appendQualifiedColumn(builder, table, columns[i]);
            if (i < len - 1) {
                builder.append(',');
            }
        }
        return builder;
    }

    /**
     * The conditions are joined with AND, so {"a","b"} on table "t" gives "t.'a'=? AND t.'b'=?".
     */
    public static StringBuilder appendQualifiedEquals(StringBuilder builder, String table, String[] whereArguments) {
        for (int i = 0; i < whereArguments.length; i++) {
            appendQualifiedColumn(builder, table, whereArguments[i]).append("=?");
            if (i < whereArguments.length - 1) {
                builder.append(" AND ");
            }
        }
        return builder;
    }

    /**
     * A count of 3 gives "?,?,?", and a count of 0 appends nothing.
     */
    private static StringBuilder appendPlaceholders(StringBuilder stringBuilder, int count) {
        for (int i = 0; i < count; i++) {
            if (i < count - 1) {
                stringBuilder.append("?,");
            }
            else {
                stringBuilder.append('?');
            }
        }
        return stringBuilder;
    }

    /**
     * A plain file counts its own length, and a directory adds up its files and recurses into
     * subdirectories; a path that does not exist gives 0.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;

        if (file.exists()) {
            if (file.isFile()) {
                size += file.length();
            } else if (file.isDirectory()) {
                File[] fileList = file.listFiles();

                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size += getFolderSize(fileList[i]);
                    } else {
                        size += fileList[i].length();
                    }
                }
            }
        }

        return size;
    }

    /** 下载图片并缓存，返回缓存的路径 */
    public static String downloadImageCache(Context context, String url) throws Throwable {
        // "images" and true are passed through unchanged, and any Throwable from the download
        // reaches the caller.
        return new com.mob.tools.a.i().downloadCache(context, url, "images", true);
    }

    /** 请求bannber */
    public static void requestBanner(ResponseCallback callback) {
        // The request is sent with a null argument map, so it carries no parameters.
        ApiRequest.request("", null, BannerResponse.class, callback);
    }

    public static u.aly.S getTrafficStats(Context context) {
        u.aly.S ts;

        try {
            ts = new u.aly.S();
            // TrafficStats is looked up by reflection, and the app uid's total received and sent
            // byte counts are read from it.
            Class<?> trafficStats = Class.forName("android.net.TrafficStats");
            Method getUidRxBytes = trafficStats.getMethod("getUidRxBytes", int.class);
            Method getUidTxBytes = trafficStats.getMethod("getUidTxBytes", int.class);
            int uid = context.getApplicationInfo().uid;
            long[] bytes = uid == -1 ? null : new long[] { (Long) getUidRxBytes.invoke(null, uid), (Long) getUidTxBytes.invoke(null, uid) };
            if (bytes[0] > 0 && bytes[1] > 0) {
                // The current totals are stored before any comparison, so the next call measures
                // from this one even when this call returns null.
                SharedPreferences prefs = getUmengPrefs(context);
                // 上次记录的发送和接收字节数
                long lastTx = prefs.getLong("uptr", -1);
                long lastRx = prefs.getLong("", -1);
                prefs.edit().putLong("uptr", bytes[1]).putLong("", bytes[0]).commit();
                // Null is returned unless both stored totals exist and both deltas are positive.
                // For example, stored 1000 received and 400 sent with current totals of 1500 and
                // 700 pass 500 to ts.b and 300 to ts.a. The int casts wrap any delta beyond the
                // int range, and any exception also yields null.
                if (lastTx > 0 && lastRx > 0) {
                    bytes[0] -= lastRx;
                    bytes[1] -= lastTx;
                    if (bytes[0] > 0 && bytes[1] > 0) {
                        ts.b((int) bytes[0]);
                        ts.a((int) bytes[1]);
                    } else {
                        ts = null;
                    }
                } else {
                    ts = null;
                }
            } else {
                ts = null;
            }
        } catch (Exception e) {
            ts = null;
        }

        return ts;
    }

    public static SharedPreferences getUmengPrefs(Context context) {
        // This is a private preferences file with a fixed name, separate from the default
        // preferences used by the pref helpers above.
        return context.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
    }

    /** 获取packageInfo的versionCode */
    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            // An unknown package leaves the result at 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    /** 从Parcel里面读出一个ArrayList */
    public static <T> ArrayList<T> readArrayList(Parcel parcel, Class<T> cls){
        // This pairs with writeNullableList or writeOptionalList: flag 1 reads the list with cls's
        // class loader, and any other flag returns null.
        if (parcel.readInt() == 1) {
            return parcel.readArrayList(cls.getClassLoader());
        }
        else {
            return null;
        }
    }

    /** 检查列表为空 */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** 每三个分组 */
    public static <T> List<List<T>> splitIntoGroupsOfThree(List<T> list) {
        // Null or empty input returns null. Input of three or fewer items gives a single group
        // holding the caller's own list, not a copy.
        if (isEmptyList(list)) {
            return null;
        }
        else {
            List<List<T>> group = new ArrayList<List<T>>();
            int size = list.size();
            if (size > 3) {
                // Seven items give count 2 and extra 1, which produces [0,1,2], [3,4,5] and [6];
                // six items give two full groups and no remainder group.
                int count = size / 3;
                int extra = size % 3;
                for (int i = 0; i < count; i++) {
                    List<T> item = new ArrayList<T>();
                    for (int j = 0; j < 3; j++) {
                        item.add(list.get(i * 3 + j));
                    }

                    group.add(item);
                }

                if (extra > 0) {
                    List<T> item = new ArrayList<T>();
                    for (int i = 0; i < extra; i++) {
                        item.add(list.get(count * 3 + i));
                    }

                    group.add(item);
                }
            }
            else {
                group.add(list);
            }

            return group;
        }
    }

    /**
     * The same placeholder covers loading, an empty URI and failure. RGB_565 uses 2 bytes per
     * pixel and has no alpha, and power-of-two sampling decodes large images at reduced size.
     */
    public static DisplayImageOptions createDefaultImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default_empty)
                .showImageForEmptyUri(R.drawable.img_default_empty)
                .showImageOnFail(R.drawable.img_default_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 创建圆角图片DisplayOptions */
    public static DisplayImageOptions createRoundedImageOptions() {
        // These options match the defaults except for RoundedBitmapDisplayer(4), which rounds the
        // corners with a radius of 4.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default_empty)
                .showImageForEmptyUri(R.drawable.img_default_empty)
                .showImageOnFail(R.drawable.img_default_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(4))
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * These options match the defaults except that the widget_dface drawable is the placeholder.
     */
    public static DisplayImageOptions createWidgetImageOptions() {

        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.widget_dface)
                .showImageForEmptyUri(R.drawable.widget_dface)
                .showImageOnFail(R.drawable.widget_dface)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static void postFrame(View view, Runnable r) {
        // On API 16 and above the runnable runs on the next animation frame; older versions post
        // it with a 16 ms delay, close to one 60 Hz frame (1000 / 60 ≈ 16.7 ms).
        if (Build.VERSION.SDK_INT >= 16) {
            //传递任务到 UI 线程消息队列执行
            view.postOnAnimation(r);
        }
        else {
            view.postDelayed(r, 16); // 60 hz
        }
    }

    /** dp转换为px */
    public static int dpToPx(Context context, float dp) {
        // The int cast truncates instead of rounding: 10dp at density 1.5 gives 15, and 1.3dp
        // gives 1.95, which becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** 以greenDAO为标签输出错误日志 */
    public static int logError(String message, Throwable t) {
        // This logs with a fixed tag and returns the number of bytes written, as Log.e reports it.
        return Log.e("greenDAO", message, t);
    }

    /** 请求音乐分类下详情音乐列表 */
    public static void requestMusicSorted(String url, int page, ResponseCallback callback) {
        // The caller supplies the full url, and only the page number is sent as a parameter.
        Map<String, String> args = new HashMap<String, String>();
        args.put("page", String.valueOf(page));
        ApiRequest.request(url, args, MusicSortedResponse.class, callback);

    }
}
