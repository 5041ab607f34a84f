/*
 * Static helpers shared across screens: the installed version and an update dialog, a device id,
 * input checks, dp conversion, list joining, an image check and compression, a permission-settings
 * dialog and timestamp formatting. None of the methods keeps state between calls.
 */
package com.qf.insect.shopping.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 常用的格式, 校验和提示
 */
public class LFormat {

    /**
     * 当前安装的 versionCode
     */
    public static int getVersion(Context context) {
        try {
            // Returns 0 when the package lookup fails instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 新版本提示框, 更新时用浏览器打开下载地址
     */
    public static void showUpdataVer(final Context context, String versionName, String versionDesc, final String versionUrl) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage(versionDesc)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link is handed to whatever app handles ACTION_VIEW, so the download
                        // itself happens outside this app.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .create().show();
    }

    /**
     * 设备 IMEI; 没有读取权限或系统不再提供时用 ANDROID_ID 代替
     */
    public static String getIMEI(Context context) {
        try {
            // getDeviceId throws SecurityException without phone-state permission. A null or empty
            // id also falls through to ANDROID_ID.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (SecurityException e) {
            // Android 10 起普通应用读不到 IMEI
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 中国大陆手机号: 1 开头的 11 位数字, 第二位 3-9
     */
    public static boolean isMobileNum(String mobile) {
        // Example: 13812345678 matches, but 12812345678 fails on its second digit. matches needs
        // the whole string to fit, so spaces or a +86 prefix fail. The argument must not be null.
        return mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 含有字母和数字以外的字符
     */
    public static boolean isSpecialChar(String str) {
        // An empty string fits the pattern, so it returns false. "abc_1" returns true because of
        // the underscore.
        return !str.matches("[a-zA-Z0-9]*");
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 用逗号连接, 如 [3, 5] 得到 "3,5"
     */
    public static String listToString(List<String> list) {
        // An empty list gives an empty string.
        return TextUtils.join(",", list);
    }

    /**
     * 文件能按图片解码
     */
    public static boolean isImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Only the header is read, so no pixel memory is used. A file that can't be decoded leaves
        // the width at -1, which returns false.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * 压缩到 getExternalCacheDir()/dirName/ 下的新文件, 返回它的路径
     */
    public static String compress(Context context, String dirName, String srcPath) {
        // Precondition: srcPath must decode as an image and the cache folder must be writable.
        // Otherwise getimage returns null and getPath is called on that null result.
        return ImageCompressUtil.getimage(context, dirName, srcPath).getPath();
    }

    /**
     * 权限被拒绝时提示用户去系统设置里开启
     */
    public static void showPermisDialog(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own details page in system settings, where the user can
                        // grant the denied permission by hand.
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String stampToDate(long stamp, String pattern) {
        // stamp is in milliseconds, not seconds. The text uses the default locale and time zone,
        // with a new formatter on each call.
        return new SimpleDateFormat(pattern).format(new Date(stamp));
    }
}
