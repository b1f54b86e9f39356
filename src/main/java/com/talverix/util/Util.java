/*
 * Static helpers for an Android app: date pattern constants and parse/format converters, an
 * app-versus-server version check, network and device queries, app-private file lookup and
 * deletion, AES-CBC string encryption, and bitmap rounding and scaling. No helper keeps state
 * between calls; each one builds its own formatter or cipher. The static initializer loads a
 * native library whose two functions supply the IV and key for getFormatedData. Many helpers
 * handle failure by logging or swallowing the exception and then returning null, an empty string,
 * or their input unchanged.
 */
package com.talverix.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

@Singleton
public class Util {
    public static final String DDMMYYSLASH = "dd/MM/yyyy";
    public static final String YYYMMDDSLASH = "yyyy/MM/dd";
    public static final String EEEMMMDD = "EEE,MMM dd";

    public static final String DDMMYY = "dd-MM-yyyy";
    public static final String DDMMYY_12 = "dd-MMM-yyyy hh:mm:ss a";
    /**
     * The Z is quoted, so it is written and matched as a literal letter. The time is therefore
     * read and written in the formatter's default zone, not as UTC.
     */
    public static final String DDMMYY_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String YYYMMDD = "yyyy-MM-dd";
    public static final String DDMMYYTHHMMSS_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Day comes before month here, unlike YYYMMDD and YYMMDD, which share the same yyyy-MM-dd
     * pattern.
     */
    public static final String YYDDMM = "yyyy-dd-MM";
    public static final String YYMMDD = "yyyy-MM-dd";
    public static final String DDMMYY_T = "yyyy-MM-dd HH:mm:ss";
    public static final String HHMMSSA = "hh:mm:ss a";
    public static final String HHMMA = "hh:mm a";

    static {
        // Runs once at class initialization. If the library cannot load, the UnsatisfiedLinkError
        // fails initialization, and no member of this class can then be used.
        System.loadLibrary("native_library");
    }

    /**
     * Android returns null here when external storage is unavailable, and callers such as
     * getCompressedPicPath pass that value straight into new File.
     */
    public static File getAppFilesDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * Compares only the third dot-separated number of each version and returns false only when the
     * server's number is larger. For app 1.2.10 against server 1.2.9, 9 is not greater than 10, so
     * the result is true. If either side has fewer than three parts, the result stays true. A
     * non-numeric third part throws NumberFormatException, which this catch does not handle.
     */
    public static boolean checkVersionNumber(String serverVersion, Context context) {
        boolean isUpdated = true;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = pInfo.versionName;

            String strAppVersionNumber = "";
            String strServerVersionNumber = "";

            if (versionName.contains(".")) {
                String versionArray[] = versionName.split("\\.");
                if (versionArray.length > 2) {
                    strAppVersionNumber = versionArray[2];
                }
            }

            // The server string needs at least three dot-separated parts before its third part is
            // used.
            if (serverVersion.contains(".") && serverVersion.split("\\.").length > 0 && serverVersion.split("\\.").length > 1
                    && serverVersion.split("\\.").length > 2) {
                strServerVersionNumber = serverVersion.split("\\.")[2];
            }

            if (strAppVersionNumber != null && !strAppVersionNumber.isEmpty()
                    && strServerVersionNumber != null && !strServerVersionNumber.isEmpty()) {
                int appVVN = Integer.parseInt(strAppVersionNumber);
                int serVVN = Integer.parseInt(strServerVersionNumber);

                if (serVVN > appVVN) {
                    isUpdated = false;
                }
            } else if (!serverVersion.contains(".")) {
                TextUtils.isDigitsOnly(serverVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isUpdated;
    }

    /**
     * Strictly after now: a date equal to the current instant gives false.
     */
    public static boolean isFuture(Date date) {
        Date current = new Date();
        return current.before(date);
    }

    /**
     * Returns the host address of the first non-loopback address found, in the order the
     * interfaces enumerate. That address may be IPv4 or IPv6. Returns null when there is none or
     * when any exception is raised, including a null enumeration.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress().toString();
                        return ip;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return null;
    }

    /**
     * True only when there is an active network and NetworkInfo reports it connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = null;
        NetworkInfo activeNetwork = null;
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnected())
                return true;
        }
        return false;
    }

    /**
     * Parses with the English locale and formats with the default locale, so month and day names
     * in the output follow the device language. On a parse failure, date stays null and an empty
     * string is returned.
     */
    public static final String getDateFormat(String iptDt_Format, String oppDt_format, String date_str) {
        Date date = null;
        String oppStr = "";
        DateFormat receive_format = null, final_format = null;
        receive_format = new SimpleDateFormat(iptDt_Format, Locale.ENGLISH);
        final_format = new SimpleDateFormat(oppDt_format);
        try {
            date = receive_format.parse(date_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null)
            oppStr = final_format.format(date);
        return oppStr;
    }

    /**
     * Same as getDateFormat, but the output pattern is fixed to YYYMMDD. An unparseable input
     * yields an empty string.
     */
    public static final String getAppDateFormat(String iptDt_Format, String date_str) {
        Date date = null;
        String oppStr = "";
        DateFormat receive_format = new SimpleDateFormat(iptDt_Format, Locale.ENGLISH);
        DateFormat final_format = new SimpleDateFormat(Util.YYYMMDD);
        try {
            date = receive_format.parse(date_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null)
            oppStr = final_format.format(date);
        return oppStr;
    }

    /**
     * Hashes each signing certificate with SHA and Base64-encodes the digest. Both lookup failures
     * are silently ignored.
     */
    public static final void printKeyHash(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Builds the path name.jpg inside the app-private imageDir directory, which getDir creates if
     * needed. The file itself is not created. Returns null if the directory cannot be made.
     */
    public static File getMediaFile(Context context, String file_name) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File file = null;
        try {
            if (!directory.exists() && !directory.mkdirs()) {
                return null;
            }
            file = new File(directory.getPath() + File.separator + file_name + ".jpg");
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * Reads the per-device ANDROID_ID from secure settings.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * AES in CBC mode with PKCS5 padding, using a fixed key and IV taken as UTF-8 bytes. The
     * plaintext is encoded with the platform default charset, and the ciphertext is returned as
     * single-line Base64 with NO_WRAP. Any failure is printed and null is returned.
     */
    public static String encrypt(String value) {
        try {
            IvParameterSpec iv = new IvParameterSpec("2WX9YOWFFUMFJL52".getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec("YOUR_AES_KEY_PLACEHOLDER_32CHARS".getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(value.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same scheme as encrypt but with a different key and IV, so both give different ciphertext
     * for the same input.
     */
    public static String oldEncrypt(String value) {
        try {
            IvParameterSpec iv = new IvParameterSpec("356C36B80A0F4F04".getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec("YOUR_OLD_AES_KEY_PLACEHOLDER_32C".getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(value.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Native functions returning the IV and key strings used by getFormatedData. They are
     * available only after the static initializer has loaded the library.
     */
    public static native String stringFromJNIV();

    public static native String stringFromJNI();

    /**
     * Encrypts with the same AES/CBC/PKCS5 scheme and output format as encrypt, but takes its IV
     * and key from the native functions. It returns null on any failure.
     */
    public static String getFormatedData(String value) {
        try {
            IvParameterSpec iv = new IvParameterSpec(stringFromJNIV().getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(stringFromJNI().getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(value.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A null context yields null. Otherwise setCircular clips the bitmap to a circle when it is
     * drawn.
     */
    public static RoundedBitmapDrawable getRoundImage(Context context, Bitmap bitmap) {
        if (context == null) return null;

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        roundedBitmapDrawable.setCircular(true);
        return roundedBitmapDrawable;
    }

    /**
     * Locale.UK fixes month and day names regardless of the device language.
     */
    public static String getStringDate(Date date, String format) {
        String pickedDate = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.UK);
        pickedDate = simpleDateFormat.format(date);
        return pickedDate;
    }

    public static String getStringFormattedDate(Date date) {
        String pickedDate = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.UK);
        pickedDate = simpleDateFormat.format(date);
        return pickedDate;
    }

    /**
     * Overload returning the parsed Date itself, or null when the text does not match the pattern.
     */
    public static final Date getDateFormat(String dateFormat, String sourceDate) {
        DateFormat receive_format = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        DateFormat final_format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = receive_format.parse(sourceDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Null or empty input is rejected before the pattern is applied.
     */
    public static boolean isValidEmail(CharSequence email) {
        if (!TextUtils.isEmpty(email)) {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
        return false;
    }

    /**
     * A null phone throws from the matcher, because no empty check is made first.
     */
    public static boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    public static final String getDate(Date date, String format) {
        String subst = new SimpleDateFormat(format, Locale.ENGLISH).format(date);
        return subst;
    }

    /**
     * Resolves the name through getMediaFile, so .jpg is appended in imageDir, then follows the
     * same deletion steps as deleteFile. A null from getMediaFile ends in an exception that the
     * catch swallows.
     */
    public static void deleteFaceTemplate(String name, Context context) {
        File mediaFile = Util.getMediaFile(context, name);
        try {
            mediaFile.delete();
            if (mediaFile.exists()) {
                Log.e("file Deleted :", "FILE EXIST");
                mediaFile.getCanonicalFile().delete();
                if (mediaFile.exists()) {
                    Log.e("file Deleted :", "FILE SICE EXIST");
                    context.deleteFile(mediaFile.getName());
                } else {
                    Log.e("file Deleted :", "FILE SICE NOT EXIST");
                }
            } else {
                Log.e("file Deleted :", "FILE NOT EXIST");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tries up to three deletions: the path as given, then its canonical path, then
     * context.deleteFile, which uses only the file name within the app's internal files directory.
     * Exceptions are swallowed.
     */
    public static void deleteFile(File mediaFile, Context context) {
        try {
            mediaFile.delete();
            if (mediaFile.exists()) {
                Log.e("file Deleted :", "FILE EXIST");
                mediaFile.getCanonicalFile().delete();
                if (mediaFile.exists()) {
                    Log.e("file Deleted :", "FILE SICE EXIST");
                    context.deleteFile(mediaFile.getName());
                } else {
                    Log.e("file Deleted :", "FILE SICE NOT EXIST");
                }
            } else {
                Log.e("file Deleted :", "FILE NOT EXIST");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the Compressed folder under the external files directory on first use. The mkdirs
     * result is not checked.
     */
    public static File getCompressedPicPath(Context context) {
        File f = new File(Util.getAppFilesDir(context), "Compressed");
        if (!f.exists()) f.mkdirs();
        return f;
    }

    /**
     * newHeight acts as the target for the longer side, and the other side is scaled to keep the
     * aspect ratio. A 400x200 bitmap with 100 has a ratio of 2 and becomes 100x50. A 200x400
     * bitmap has a ratio of 0.5 and becomes 50x100. A square bitmap takes the else branch and
     * becomes 100x100.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float aspectRatio = width / (float) height;
        if (aspectRatio > 1) {
            height = (int) (newHeight / aspectRatio);
        } else {
            height = newHeight;
            newHeight = (int) (aspectRatio * newHeight);
        }

        // resize the bitmap
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newHeight, height, true);
        return resizedBitmap;
    }

    /**
     * A missing setting defaults to 0, which reads as disabled.
     */
    public static boolean isAutomaticTimeEnabled(Context ctx) {
        return Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    public static boolean isTimeZoneEnabled(Context ctx) {
        return Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
    }

    /**
     * A bitmap of 2097152 bytes reports 2048.0 KB and 2.0 MB. Each step divides by 1024.
     */
    public static String getBitmapSize(Bitmap bitmap) {
        int value = bitmap.getByteCount();
        double value_1 = ((double) value) / 1024;
        double value_2 = ((double) value_1) / 1024;
        return value + " bytes && " + value_1 + " KB && " + value_2 + " MB";
    }

    /**
     * Scales only when both sides exceed max_width, and then both become max_width, so the result
     * is square. A 1200x800 bitmap with 500 becomes 500x500. A 1200x400 bitmap is returned
     * unchanged.
     */
    public static Bitmap resizeBitMap(Bitmap processedBm, int max_width) {
        if (processedBm.getWidth() > max_width && processedBm.getHeight() > max_width) {
            processedBm = Bitmap.createScaledBitmap(processedBm,
                    processedBm.getWidth() > max_width ? max_width : processedBm.getWidth(),
                    processedBm.getHeight() > max_width ? max_width : processedBm.getHeight(),
                    true);
        }
        return processedBm;
    }
}
