/*
 * Static helpers for the Android client of a securities app. They build server and page URLs, look
 * up market and security codes, turn message subtypes into text and icons, and format numbers and
 * text for views. They also read config XML files under FileUtil's root and wrap device, network,
 * keyboard and process queries. Callers use them without an instance, and many helpers reach the
 * current user through App.getApp().getUserHelper().getUserInfoDao() or PreferenceCache, so App
 * must be initialised first. The one mutable field, cachedExternalDir, is filled lazily by
 * getExternalFilesPath or getSaveDirectory and then returned by both. Share templates are read
 * from share_content.xml on first use and kept in slots of the ShareHelper singleton, and
 * isTgwPackage decides which of two string resources the identifier getters return.
 */
package com.torsalio.utils;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.torsalio.app.App;
import com.torsalio.app.AppChannel;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.PositionCallback;
import com.torsalio.callback.ShowListener;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.EsbDataDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentLinkDao;
import com.torsalio.dao.ManagedBackMsgDao;
import com.torsalio.dao.MenuDao;
import com.torsalio.dao.MessgeDao;
import com.torsalio.dao.UserInfoDao;
import com.torsalio.dao.lianghua.StockReturnResultBean;
import com.torsalio.dao.messageBox.TaoGuQuanPushMessageDao;
import com.torsalio.dao.messageBox.lianghua.LiangHuaCommentReplyDao;
import com.torsalio.dao.messageBox.lianghua.LiangHuaMessageServiceInfoDao;
import com.torsalio.db.chat.ChatMessageDb;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.enums.ServiceVersion;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ShareHelper;
import com.torsalio.popwindows.OutdatedPopup;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.popwindows.TextPromptPop;
import com.torsalio.tgw.R;
import com.torsalio.widget.MTextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.Writer;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class AppCommonUtils {

    public static final double FACTOR_SIX = 6.0;
    public static final double FACTOR_NINE = 9.0;
    public static final int COUNT_TWO = 2;
    public static final String SYS_EMUI = "";
    public static final String SYS_MIUI = "";
    public static final String SYS_FLYME = "sys_flyme";
    private static final String KEY_MIUI_PRIMARY = "";
    private static final String KEY_MIUI_SECONDARY = "";
    /**
     * Build.prop keys probed by getSystemType, which spells the same keys out as string literals
     * instead of reading these fields, so renaming a key here does not change detection.
     */
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_SYSTEM_VERSION = "ro.confg.hw_systemversion";
    private static final String TAG = AppCommonUtils.class.getSimpleName();
    /**
     * Lazily filled cache of the external files directory path, shared by getExternalFilesPath and
     * getSaveDirectory; once isEmptyString reports it non-empty, neither method asks the system
     * again, so whichever fills it first decides the path both return for the rest of the process.
     */
    private static String cachedExternalDir = "";

    /**
     * The switch selector is the constant 0, so case 0 is the branch taken: the result is the
     * tgw.server system property, or the second argument of getProperty when that property is
     * unset. getPlanPageUrl1, getPlanPageUrl2 and getRiskQuestionUrl all build on this value.
     */
    public static String getBaseUrl() {
        String url;
        switch (0) {
            case 0:
                url = System.getProperty("tgw.server", "");
                break;
            case 1:
                url = "";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * Same selection as getBaseUrl: the fixed selector 0 picks the tgw.server system property with
     * its fallback.
     */
    public static String getBackupBaseUrl() {
        String url;
        switch (0) {
            case 0:
                url = System.getProperty("tgw.server", "");
                break;
            case 1:
                url = "";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * Starts from 131072 and switches to 65537 only when the prefix equals the first literal,
     * ignoring case; the else-if branch has an empty body and keeps the default. Calling
     * equalsIgnoreCase on the literal means a null prefix does not throw and simply keeps 131072.
     */
    public static int getMarketCodeForPrefix(String stockCodePrefix) {
        int i = 131072;
        if ("".equalsIgnoreCase(stockCodePrefix)) {
            i = 65537;
        } else if ("".equalsIgnoreCase(stockCodePrefix)) {
        }
        return i;
    }

    /**
     * A null or empty stock code short-circuits to 131075; otherwise only a match on the first
     * literal changes the result to 65539, and the second branch leaves the default.
     */
    public static int getMarketCodeForStockCode(String stockCode) {
        int i = 131075;
        if (!isEmptyString(stockCode)) {
            if ("".equalsIgnoreCase(stockCode)) {
                i = 65539;
            } else if ("".equalsIgnoreCase(stockCode)) {
            }
        }
        return i;
    }

    /**
     * isEmptyString treats null and empty alike, so both render as a dash.
     */
    public static String getDisplayValueOrDash(String value) {
        return isEmptyString(value) ? "-" : value;
    }

    /**
     * Adds the index to a per-prefix base: 65536 for the first literal, 131072 for the second. For
     * example, index 3 on the second branch gives 131075. An empty prefix, a negative index or a
     * prefix matching neither literal keeps 131073. getSecurityNameByCode feeds its securitiesId
     * in as the index.
     */
    public static int getMarketCodeWithIndex(String stockCodePrefix, int index) {
        int i = 131073;
        if (!isEmptyString(stockCodePrefix) && index >= 0) {
            if ("".equalsIgnoreCase(stockCodePrefix)) {
                i = 65536 + index;
            } else if ("".equalsIgnoreCase(stockCodePrefix)) {
                i = 131072 + index;
            }
        }
        return i;
    }

    /**
     * Resolves one color resource from the sign of the change and applies it to every non-null
     * view; null entries in the array are skipped, but the array itself must not be null because
     * its length is read first.
     */
    public static void setTextColorByValue(TextView[] textViews, double zhangFuDouble) {
        int colorRes = getColorResByChange(zhangFuDouble);

        for (int i = 0; i < textViews.length; i++) {
            TextView textView = textViews[i];
            if (textView != null) {
                textView.setTextColor(App.getApp().getResources().getColor(colorRes));
            }
        }
    }

    /**
     * Negative values map to unify_stock_greed; zero and positive values both map to
     * unify_stock_red, unlike setPriceColorTextViews, which gives exactly zero its own gray.
     */
    public static int getColorResByChange(double stockValue) {
        return stockValue < 0 ? R.color.unify_stock_greed : R.color.unify_stock_red;
    }

    /**
     * Same fixed-selector lookup as getBaseUrl, reading the tgw.server property.
     */
    public static String getSecondaryBaseUrl() {
        String url;
        switch (0) {
            case 0:
                url = System.getProperty("tgw.server", "");
                break;
            case 1:
                url = "";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * Same fixed-selector lookup as getBaseUrl, reading the tgw.server property.
     */
    public static String getApiBaseUrl() {
        String url;
        switch (0) {
            case 0:
                url = System.getProperty("tgw.server", "");
                break;
            case 1:
                url = "";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * H5页面(邀请码等)地址
     */
    public static String getTargetHostA() {
        // The selector 0 takes the first case, so the H5 host is the tgw.server property with its
        // fallback.
        String url;
        switch (0) {
            case 0:
                url = System.getProperty("tgw.server", "");
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * 账户认证服务(oauth)地址
     */
    public static String getTargetHostB() {
        // The selector 0 takes the first case, so the oauth host is the tgw.server property with
        // its fallback.
        String url;
        switch (0) {
            case 0:
                url = System.getProperty("tgw.server", "");
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * Same fixed-selector lookup as getBaseUrl; getHomePageUrl and getSignPageUrl append their
     * paths to this value.
     */
    public static String getStaticBaseUrl() {
        String url;
        switch (0) {
            case 0:
                url = System.getProperty("tgw.server", "");
                break;
            case 1:
                url = "";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * Same fixed-selector lookup as getBaseUrl, reading the tgw.server property.
     */
    public static String getImageBaseUrl() {
        String url;
        switch (0) {
            case 0:
                url = System.getProperty("tgw.server", "");
                break;
            case 1:
                url = "";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * Both plan URLs share the path under getBaseUrl and differ only in the type query value, 1
     * here and 2 in getPlanPageUrl2.
     */
    public static String getPlanPageUrl1() {
        return getBaseUrl() + "/mobile/Plan/plan?type=1";
    }

    public static String getPlanPageUrl2() {
        return getBaseUrl() + "/mobile/Plan/plan?type=2";
    }

    /**
     * Returns the field decoded with new String(byte[]), which uses the platform default charset,
     * or the initial value when the field is absent; fieldSet must be non-null since isHasField is
     * called on it directly.
     */
    public static String readUtf8Field(FieldSet fieldSet, int key) {
        String value = "";
        if (fieldSet.isHasField(key)) {
            value = new String(fieldSet.getUtf8(key));
        }
        return value;
    }

    /**
     * Fills the shared cache from getExternalFilesDir on the first call and returns the cached
     * path afterwards. External storage must be available, because getExternalFilesDir returns
     * null otherwise and the chained getAbsolutePath then throws; getSaveDirectory is the variant
     * that checks the mount state and the null result first.
     */
    public static String getExternalFilesPath(Context context) {
        if (isEmptyString(cachedExternalDir)) {
            cachedExternalDir = context.getExternalFilesDir("").getAbsolutePath();
        }
        return cachedExternalDir;
    }

    /**
     * Shows popup
     */
    public static void showLoadingPopup(RotatingLoadingPopup loadingPopup) {
        // The isShowing guard stops repeated calls from showing the same popup twice; a null popup
        // is ignored so callers need no check of their own.
        if (loadingPopup != null && !loadingPopup.isShowing()) {
            loadingPopup.onShow();
        }
    }

    /**
     * Closes popup
     */
    public static void dismissLoadingPopup(RotatingLoadingPopup loadingPopup) {
        // Dismisses only a popup that is currently showing, so calling it after the popup has
        // closed, or with null, does nothing.
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }

    /**
     * Three-way color choice: stock_red for positive values, stock_green for negative, gray_666
     * for exactly zero. Every list element must be non-null, since setTextColor is called on each
     * one without a check.
     */
    public static void setPriceColorTextViews(Context context, double value, List<TextView> textViews) {
        int tColor = context.getResources().getColor(R.color.stock_red);

        if (value < 0) {
            tColor = context.getResources().getColor(R.color.stock_green);
        } else if (value == 0) {
            tColor = context.getResources().getColor(R.color.gray_666);
        }

        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            textView.setTextColor(tColor);
        }
    }

    /**
     * Probes the extra by type in a fixed order and copies the first hit into the activity's
     * parameter map. The numeric probes use -1 as their missing marker, so a real value of -1
     * falls through to later probes. Boxed numbers, strings and booleans implement Serializable,
     * so getSerializableExtra can already return them and the typed probes mostly matter when that
     * first probe yields null. When nothing matches, false is stored, so the key always ends up in
     * the map.
     */
    public static void putExtrasIntoParameterMap(BaseActivity ba, String key, Intent intent) {
        if (intent.getSerializableExtra(key) != null) {
            ba.addParameterMap(key, intent.getSerializableExtra(key));
        } else if (intent.getIntExtra(key, -1) != -1) {
            ba.addParameterMap(key, intent.getIntExtra(key, -1));
        } else if (intent.getDoubleExtra(key, -1) != -1) {
            ba.addParameterMap(key, intent.getDoubleExtra(key, -1));
        } else if (intent.getFloatExtra(key, -1) != -1) {
            ba.addParameterMap(key, intent.getFloatExtra(key, -1));
        } else if (intent.getLongExtra(key, -1) != -1) {
            ba.addParameterMap(key, intent.getLongExtra(key, -1));
        } else if (intent.getStringExtra(key) != null) {
            ba.addParameterMap(key, intent.getStringExtra(key));
        } else {
            ba.addParameterMap(key, intent.getBooleanExtra(key, false));
        }
    }

    /**
     * Returns the app's data directory path.
     */
    public static String getAppDataPath(Context context) {
        // Concatenates a separator, "data", the data directory's absolute path and the package
        // name; with getDataDirectory returning /data this yields /data/data/<package>.
        String dataDirectory = File.separator + "data" + Environment.getDataDirectory().getAbsolutePath() + File.separator + context.getApplicationInfo().packageName;
        return dataDirectory;
    }

    /**
     * The insert happens after appending, so the index counts from the start of original and must
     * lie in 0..original.length(), otherwise StringBuilder throws StringIndexOutOfBoundsException.
     * Example: ("abcd", "X", 2) gives abXcd.
     */
    public static StringBuilder insertIntoBuilder(String original, String insertion, int index) {
        StringBuilder builder = new StringBuilder();
        builder.append(original).insert(index, insertion);
        return builder;
    }

    /**
     * Fits a source size into a target box while keeping its aspect ratio; a source already inside
     * the box is returned unchanged. Example: 2000x1000 into 800x800 gives scaleX 0.4 and scaleY
     * 0.8, and since the source ratio 2.0 is at least the target ratio 1.0, scale 0.4 is used and
     * the result is 800x400.
     */
    public static int[] computeScaledSize(int sourceWidth, int sourceHeight, int targetWidth,
                                          int targetHeight) {
        if (sourceWidth <= targetWidth && sourceHeight <= targetHeight) {
            return new int[]{sourceWidth, sourceHeight};
        }
        float scaleX = (float) targetWidth / sourceWidth;
        float scaleY = (float) targetHeight / sourceHeight;
        // The side that overflows relatively more decides the scale: a source wider than the
        // target shape uses the width ratio, otherwise the height ratio, so neither output side
        // exceeds the box.
        float scale = (float) sourceWidth / sourceHeight >= (float) targetWidth / targetHeight ? scaleX : scaleY;

        int[] values = new int[2];
        if (scale < 1.0f) {
            values[0] = (int) (sourceWidth * scale);
            values[1] = (int) (scale * sourceHeight);
        } else {
            values[0] = (int) (targetWidth * scale);
            values[1] = (int) (scale * targetHeight);
        }

        return values;
    }

    /**
     * Wraps the value in a font tag whose color depends only on a leading minus sign, for
     * rendering through Html.fromHtml. Null or empty input produces no markup at all instead of an
     * empty tag.
     */
    public static String wrapChangeHtml(String string) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (string != null && 0 < string.length()) {
            if (string.startsWith("-")) {
                stringBuilder.append("<font color='#53935f'>");
            } else {
                stringBuilder.append("<font color='#d81c03'>");
            }

            stringBuilder.append(string);
            stringBuilder.append("</font>");
        }
        return stringBuilder.toString();
    }

    /**
     * Checks length only: any 11-character string passes whether or not it contains digits, and a
     * null argument throws. checkPhoneInput and maskPhoneNumber rely on this test.
     */
    public static boolean isPhoneNumber11(String phoneNumber) {
        if (phoneNumber.length() == 11) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hex-encodes the MD5 digest of the string's default-charset bytes. Each signed byte is
     * shifted into 0..255 and values below 16 get a leading zero, so the result has 32 lowercase
     * hex digits. For example, byte -1 becomes 255 and prints ff, and byte 10 prints 0a.
     */
    public static String digestHex(String value) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes());
            StringBuffer buffer = new StringBuffer();
            byte[] bytes = digest.digest();

            for (int i = 0; i < bytes.length; i++) {
                int number = bytes[i];
                if (number < 0) {
                    number += 256;
                }
                if (number < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(number));
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * True for null or the empty string; whitespace-only strings count as non-empty. Most helpers
     * in this class use this as their null-and-empty guard.
     */
    public static boolean isEmptyString(String p_sourceString) {
        return p_sourceString == null || p_sourceString.equals("") || p_sourceString.length() < 0;
    }

    /**
     * Builds the market type from prefix and index with getMarketCodeWithIndex, then looks the
     * numeric code up in App's security table. code must parse as an int, or NumberFormatException
     * escapes; parseInt drops leading zeros, so 000001 is looked up as 1. The result falls back to
     * a dash when either input is empty, the lookup misses or the stored name is empty.
     */
    public static String getSecurityNameByCode(String code, String codePrefix, int securitiesId) {
        String name = "-";

        if (!isEmptyString(code) && !isEmptyString(codePrefix)) {
            int marketType = AppCommonUtils.getMarketCodeWithIndex(codePrefix, securitiesId);
            int securityCode = Integer.parseInt(code);
            StockModels.StockDetail security = App.getApp().getSecurity(marketType, securityCode);

            if (security != null && !AppCommonUtils.isEmptyString(security.secuName))
                name = security.secuName;

            if (isEmptyString(name))
                name = "-";

            LogUtil.logVerbose(TAG, "marketType = " + marketType + ",code = " + securityCode + ",name = " + name);
        }
        return name;
    }

    /**
     * Copies the response error code from field 51 into the dao unconditionally. The error text in
     * field 52 is copied only when the code is positive and the field is present, and the sequence
     * id in field 54 whenever it is present. A zero code leaves any error message set earlier on
     * the same dao untouched.
     */
    public static void applyErrorAndSeqToDao(Message msg, EsbDataDao dao) {
        int errorCode = msg.getUInt32(51);
        dao.setErrorCode(errorCode);
        if (errorCode > 0) {
            if (msg.isHasField(52)) {
                String errorMessage = new String(msg.getUtf8(52));
                dao.setErrorMessage(errorMessage);
                LogUtil.logVerbose("ErrMsg", "ErrMsg = " + errorMessage + ",TemplateId = " + msg.getTemplateId() + ","
                        + "errCode:" + errorCode);
            }
        }

        if (msg.isHasField(54)) {
            dao.setMsgSeqId(msg.getUInt32(54));
        }
    }

    /**
     * Returns true for any positive error code, even when field 52 is absent; the log line is
     * written only when that text exists and the activity is non-null. requestId is used only in
     * the log text.
     */
    public static boolean logErrorIfAny(BaseActivity ba, Message msg, int requestId) {
        boolean hasError = false;

        int errorCode = msg.getUInt32(51);
        if (errorCode > 0) {
            if (msg.isHasField(52)) {
                StringBuilder stringBuilder = new StringBuilder("");

                stringBuilder.append(errorCode);
                stringBuilder.append("");

                String errMsg = new String(msg.getUtf8(52));
                stringBuilder.append(errMsg);
                stringBuilder.append("");
                stringBuilder.append(requestId);

                if (ba != null) {
                    LogUtil.logVerbose(ba.getClass().getSimpleName(), stringBuilder.toString());
                }
            }
            hasError = true;
        }

        return hasError;
    }

    /**
     * Shows a toast for the first failing rule and returns false, otherwise returns true without a
     * toast. ba must be a FragmentActivity, since it is cast for LogUtil.showToast, and only the
     * length is validated through isPhoneNumber11.
     */
    public static boolean checkPhoneInput(BaseActivity ba, String phoneNumer) {
        boolean pass = false;

        if (isEmptyString(phoneNumer)) {
            LogUtil.showToast((FragmentActivity) ba, ba.getString(R.string.phone_isnull));
        } else if (!isPhoneNumber11(phoneNumer)) {
            LogUtil.showToast((FragmentActivity) ba, App.getApp().getString(R.string.please_input_phone));
        } else {
            pass = true;
        }

        return pass;
    }

    /**
     * The visibility check skips redundant setVisibility calls on views that are already GONE;
     * null views are ignored.
     */
    public static void hideView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Animates translationY from the current offset to minus the distance converted from dp to px
     * over 500 ms, so repeated calls end at the same absolute position instead of moving further
     * each time. Views that are GONE are left where they are.
     */
    public static void animateViewUp(Context context, View view, int distance) {
        if (view != null && view.getVisibility() != View.GONE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -DensityUtils.dip2px(context, distance));
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * Counterpart of hideView: makes the view VISIBLE unless it is null or already visible.
     */
    public static void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Animates translationY to plus the converted distance over 500 ms, starting from the current
     * offset; it runs only while the view is not VISIBLE, the reverse of the condition in
     * animateViewUp.
     */
    public static void animateViewDown(Context context, View view, int distance) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), DensityUtils.dip2px(context, distance));
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * openConnection only creates a connection object and does not contact the host, so the result
     * is true for any string the URL constructor accepts and false for a malformed URL or null.
     */
    public static boolean isUrlReachable(String urlString) {
        boolean isReachable = false;

        try {
            new URL(urlString).openConnection();
            isReachable = true;
        } catch (Exception e) {
        }

        return isReachable;
    }

    /** Produces a single-series HelloCharts value list. */
    public static LineChartData buildSingleLineChartData(ArrayList<Float> values) {
        // The list index becomes the x value and the raw float the y value, so points are spaced
        // evenly whatever they stand for; a null element throws on floatValue.
        List<PointValue> mValues = new ArrayList<PointValue>();
        int size = values.size();
        for (int i = 0; i < size; i++) {
            mValues.add(new PointValue(i, values.get(i).floatValue()));
        }

        // One straight red line without point markers or labels; the returned data has no axes, so
        // the chart shows only the line.
        Line line = new Line(mValues);
        line.setColor(Color.RED);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setStrokeWidth(1);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(false);


        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        return data;
    }

    /**
     * Plots two series as change relative to their first element, y = value / first - 1, so a NAV
     * path 1.00, 1.05, 0.98 becomes 0, 0.05, -0.02. Both lists must be non-empty, since get(0) is
     * read, and their first values must be non-zero, or the points become Infinity or NaN.
     * axisValues label the shared bottom axis.
     */
    public static LineChartData buildDualLineChartData(List<StockReturnResultBean.DateNAVBean> list, ArrayList<QuoteSnapshot> quotes, List<AxisValue> axisValues) {
        List<PointValue> values = new ArrayList<PointValue>();
        int size = list.size();
        double initValue = list.get(0).value;
        for (int i = 0; i < size; i++) {
            float diff = (float) (list.get(i).value / initValue - 1);
            values.add(new PointValue(i, diff));
        }

        List<PointValue> quoteValues = new ArrayList<PointValue>();

        int size2 = quotes.size();
        // The quote series is based on each snapshot's low price, so a quote list 10, 11, 9.5
        // plots 0, 0.1, -0.05 on the same scale as the NAV line.
        double init2 = quotes.get(0).getLow();
        for (int i = 0; i < size2; i++) {
            float diff = (float) (quotes.get(i).getLow() / init2 - 1);
            quoteValues.add(new PointValue(i, diff));
        }


        Line line = new Line(values);
        line.setColor(Color.RED);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setStrokeWidth(1);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(false);

        // The quote line uses the same style as the NAV line but in blue; both show labels only
        // for the selected point.
        Line quoteLine = new Line(quoteValues);
        quoteLine.setColor(Color.BLUE);
        quoteLine.setShape(ValueShape.CIRCLE);
        quoteLine.setCubic(false);
        quoteLine.setFilled(false);
        quoteLine.setStrokeWidth(1);
        quoteLine.setHasLabels(false);
        quoteLine.setHasLabelsOnlyForSelected(true);
        quoteLine.setHasLines(true);
        quoteLine.setHasPoints(false);


        List<Line> lines = new ArrayList<Line>();
        lines.add(line);
        lines.add(quoteLine);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        // Axes
        Axis axisX = new Axis();
        axisX.setTextSize(10);
        axisX.setTextColor(App.getApp().getResources().getColor(R.color.color_gray_tx));
        axisX.setHasTiltedLabels(false);
        axisX.setLineColor(App.getApp().getResources().getColor(R.color.gray_b3b3b3));
        axisX.setValues(axisValues);
        axisX.setHasLines(true);
        axisX.setHasSeparationLine(false);
        data.setAxisXBottom(axisX);

        return data;
    }

    /**
     * Plots each snapshot's getChangeRate by index as a blue line with labels on every point.
     */
    public static LineChartData buildChartDataFromNav(ArrayList<QuoteSnapshot> quotes) {
        List<PointValue> values = new ArrayList<PointValue>();
        int size = quotes.size();
        for (int i = 0; i < size; i++) {
            values.add(new PointValue(i, quotes.get(i).getChangeRate()));
        }

        Line line = new Line(values);
        line.setColor(Color.BLUE);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setStrokeWidth(1);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(false);


        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        // Axes
        Axis axisX = new Axis();
        // The bottom axis is drawn inside the chart area with labels of at most three characters
        // and a separation line, and has no preset values.
        axisX.setTextSize(10);
        axisX.setTextColor(Color.parseColor(""));
        axisX.setHasTiltedLabels(false);
        axisX.setHasLines(true);
        axisX.setInside(true);
        axisX.setMaxLabelChars(3);
        axisX.setHasSeparationLine(true);
        data.setAxisXBottom(axisX);

        return data;
    }

    /**
     * Focus is requested before showSoftInput, because the input method shows for the view that is
     * focused; flag 0 asks for no special show behaviour.
     */
    public static void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * Uses the EditText's own window token, so it hides the keyboard only while the view is
     * attached to a window.
     */
    public static void hideKeyboard(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hides only when the input method is active and the activity has a focused view with a window
     * token; HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED in place.
     */
    public static void hideKeyboardIfActive(BaseActivity ba) {
        InputMethodManager inputMethodManager = (InputMethodManager) ba.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && ba.getCurrentFocus() != null && ba.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(ba.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Widens by 5 percent when balanced and 10 percent otherwise: 100 becomes 105 or 110.
     */
    public static double scaleUp(double value, boolean isBalanced) {
        return (isBalanced ? 1.05 : 1.1) * value;
    }

    /**
     * Mirror of scaleUp: 100 becomes 95 or 90, and a negative value moves toward zero, so -100
     * becomes -95 when balanced.
     */
    public static double scaleDown(double value, boolean isBalanced) {
        return value - (isBalanced ? 0.05 : 0.1) * value;
    }

    /** True when the user is logged in and has a valid backend user id. */
    public static boolean isLoggedIn() {
        // Requires both the stored IS_LOGIN flag and a positive user id. Any exception while
        // reaching the user dao, such as a missing helper, is swallowed and counts as logged out.
        boolean bool = PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
        boolean value = false;
        try {
            UserInfoDao currentUser = App.getApp().getUserHelper().getUserInfoDao();
            int userId = currentUser.getUserId();
            if (bool && userId > 0) {
                value = true;
            }
        } catch (Exception ex) {
        }
        return value;
    }

    /**
     * Codes 1, 2, 4, 5 and 6 map to localized names; 3 and any other code keep the initial value.
     * getLoginTypeCode is the inverse and compares against the same resource strings.
     */
    public static String getLoginTypeName(int loginType) {

        String loginName = "";

        switch (loginType) {
            case 1:
                loginName = App.getApp().getString(R.string.phone_login);
                break;
            case 2:
                loginName = App.getApp().getString(R.string.email_login);
                break;
            case 4:
                loginName = App.getApp().getString(R.string.qq_login);
                break;
            case 5:
                loginName = App.getApp().getString(R.string.wx_login);
                break;
            case 6:
                loginName = App.getApp().getString(R.string.xl_login);
                break;
            default:
                break;
        }

        return loginName;
    }

    /**
     * Code 1 is the phone login in getLoginTypeName, so every other code, including unknown ones,
     * returns true.
     */
    public static boolean isNotPhoneLogin(int loginType) {
        return loginType != 1;
    }

    /**
     * Compares exactly against the current locale's resource strings, so a name saved under
     * another locale, or any unknown name, maps to 0; a null loginName throws.
     */
    public static int getLoginTypeCode(String loginName) {

        int loginType = 0;

        if (loginName.equals(App.getApp().getString(R.string.phone_login))) {
            loginType = 1;
        } else if (loginName.equals(App.getApp().getString(R.string.email_login))) {
            loginType = 2;
        } else if (loginName.equals(App.getApp().getString(R.string.qq_login))) {
            loginType = 4;
        } else if (loginName.equals(App.getApp().getString(R.string.wx_login))) {
            loginType = 5;
        } else if (loginName.equals(App.getApp().getString(R.string.xl_login))) {
            loginType = 6;
        }

        return loginType;
    }

    /** Loads a profile avatar. */
    public static void loadAvatar(Context context, String headImageUrl, ImageView userAvatarView) {
        // headImageUrl must be non-null, since equals is called on it. The first branch loads the
        // bundled user_male drawable; the second loads the remote URL with the same drawable as
        // placeholder and as the error image.
        if (headImageUrl.equals("")) {
            Picasso.with(context).load(R.drawable.user_male).placeholder(R.drawable.user_male).error(R.drawable.user_male)
                    .into(userAvatarView);
        } else if (!AppCommonUtils.isEmptyString(headImageUrl)) {
            Picasso.with(context).load(headImageUrl).placeholder(R.drawable.user_male).error(R.drawable.user_male).into(userAvatarView);
        }
    }

    /**
     * Reads the app-wide cache keyed by (market, id) in the securities section. A hit must be a
     * StockModels.StockDetail or the cast throws, and a miss returns the initial value.
     */
    public static String getSecurityNameByIds(int tradeMarket, int securityId) {
        DataCache2.PairKey securityCodeKey = new DataCache2.PairKey(tradeMarket, securityId);

        StockModels.StockDetail security = (StockModels.StockDetail) App.getApp().getCacheHelper()
                .get(securityCodeKey, DataCache2.DataType.TYPE_SECURITIES);
        if (security == null) {
            return "";
        } else {
            return security.secuName;
        }
    }

    /**
     * A cache hit returns the security's secuCode, not its name; a miss returns the numeric id as
     * text, so id 1234 becomes "1234".
     */
    public static String getSecurityNameOrCode(int tradeMarket, int securityId) {
        DataCache2.PairKey securityCodeKey = new DataCache2.PairKey(tradeMarket, securityId);

        StockModels.StockDetail security = (StockModels.StockDetail) App.getApp().getCacheHelper()
                .get(securityCodeKey, DataCache2.DataType.TYPE_SECURITIES);
        if (security == null) {
            return "" + securityId;
        } else {
            return security.secuCode;
        }
    }

    /**
     * False when the connectivity service, the active network or its availability is missing.
     * isAvailable reports that a network could be used, which is weaker than isConnected, the test
     * getIpAddress uses.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }

        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The SpannableString is turned straight back into a plain String before setMText, and
     * invalidate forces the custom view to redraw with the new text.
     */
    public static void setMTextView(MTextView tv, String string) {
        SpannableString spannableString = new SpannableString(string);

        tv.setMText(spannableString.toString());
        tv.invalidate();
    }

    /**
     * The ACTION_SEND intent is wrapped in a chooser titled dialogTitle, so the user picks a
     * target each time. ctx should be an Activity, because no FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void shareText(Context ctx, String dialogTitle, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        ctx.startActivity(Intent.createChooser(sendIntent, dialogTitle));
    }

    /**
     * Shares only when imgUrl names an existing regular file; otherwise nothing starts and no
     * error reaches the caller. The stream URI is built with Uri.fromFile, and the text goes along
     * as EXTRA_TEXT.
     */
    public static void shareImage(Context ctx, String dialogTitle, String text, String imgUrl) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        String mimeType = "image/*|text/*";
        sendIntent.setType(mimeType);
        File f = new File(imgUrl);
        LogUtil.logVerbose(TAG, "分享的图片地址：" + f.getAbsolutePath());
        if (f != null && f.exists() && f.isFile()) {
            Uri uri = Uri.fromFile(f);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);

            ctx.startActivity(Intent.createChooser(sendIntent, dialogTitle));
        }
    }

    /**
     * The template lives in ShareHelper's wxAppId slot. When that slot is empty, share_content.xml
     * type 1 is loaded and stored there, and the file's title goes into the wxAppSecret slot. Each
     * {placeholder} is then replaced literally with String.replace, so a null argument throws
     * NullPointerException.
     */
    public static String formatShareTemplate(String appName, String nick, String stockName, String cost, String deal_price, String hold_count
            , String earn, String time, String code, String androidDownloadUrl) {
        String template = ShareHelper.getInstance().getWxAppId().trim();
        if (isEmptyString(template)) {
            String s = loadShareContentXml(1);
            ShareHelper.getInstance().setWxAppId(s);
            template = ShareHelper.getInstance().getWxAppId().trim();
        }
        template = template.replace("{appName}", appName);
        template = template.replace("{nick}", nick);
        template = template.replace("{stockName}", stockName);
        template = template.replace("{cost}", cost);
        template = template.replace("{nowPrice}", deal_price);
        template = template.replace("{holdingVolume}", hold_count);
        template = template.replace("{totalProfit}", earn);
        template = template.replace("{time}", time);
        template = template.replace("{stockCode}", code);
        template = template.replace("{appDownloadAddress}", androidDownloadUrl);
        return template;
    }

    /**
     * Loads share type 2, the share_henius_home entry, into ShareHelper's qqAppId slot on first
     * use; the matching title goes into the qqAppKey slot inside loadShareContentXml.
     */
    public static String getShareDealContent() {
        String shareContent = ShareHelper.getInstance().getQqAppId().trim();
        if (isEmptyString(shareContent)) {
            String s = loadShareContentXml(2);
            ShareHelper.getInstance().setQqAppId(s);
            shareContent = ShareHelper.getInstance().getQqAppId().trim();
        }

        return shareContent;
    }

    /**
     * Loads share type 3, the share_big_contest entry, into ShareHelper's sinaAppKey slot on first
     * use, with its title in the sinaAppSecret slot.
     */
    public static String getShareHeniusContent() {
        String shareContent = ShareHelper.getInstance().getSinaAppKey().trim();
        if (isEmptyString(shareContent)) {
            String s = loadShareContentXml(3);
            ShareHelper.getInstance().setSinaAppKey(s);
            shareContent = ShareHelper.getInstance().getSinaAppKey().trim();
        }

        return shareContent;
    }

    /**
     * 写入app配置文件
     */
    public static void writeAppConfigFile() {
        // Deletes any existing file and writes it again. Each line from collectAppConfigLines
        // already ends in CRLF and another CRLF is appended, so entries end up separated by blank
        // lines. Text is encoded with the default charset, and any failure, such as a missing
        // config directory, is only logged.
        try {
            String path = FileUtil.getRootPath() + "/config/app_config_info.xml";
            File destFile = new File(path);

            if (destFile.exists()) {
                destFile.delete();
            }

            FileOutputStream fileOutStream = new FileOutputStream(path);

            ArrayList<String> contentList = collectAppConfigLines();

            for (int i = 0; i < contentList.size(); i++) {
                String content = contentList.get(i);
                content += "\r\n";
                fileOutStream.write(content.getBytes());
            }

            fileOutStream.close();
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, "写出配置文件失败");
        }

    }

    /**
     * Seven lines in fixed order: version code with the version name in parentheses, package, app
     * name, then the values of getWxAppId, getWxSecret, getQqAppId and getQqKey. Each line already
     * ends in CRLF.
     */
    public static ArrayList<String> collectAppConfigLines() {
        Context context = App.getApp();

        String versionCode = "" + App.getApp().getVersionInt() + "(" + App.getApp().getVersion() + ")" + "\r\n";
        String appPackage = "" + context.getPackageName() + "\r\n";
        String appLabel = "" + App.getApp().getAppName() + "\r\n";
        String wxAppId = "" + getWxAppId() + "\r\n";
        String wxAppSecret = "" + getWxSecret() + "\r\n";
        String qqAppId = "" + getQqAppId() + "\r\n";
        String qqKey = "" + getQqKey() + "\r\n";

        ArrayList<String> contentList = new ArrayList<>();

        contentList.add(versionCode);
        contentList.add(appPackage);
        contentList.add(appLabel);
        contentList.add(wxAppId);
        contentList.add(wxAppSecret);
        contentList.add(qqAppId);
        contentList.add(qqKey);
        return contentList;
    }

    /**
     * True unless the running package equals the hgcj_packge_name resource, so every other
     * package, including the third one getAppFlavor knows, takes the tgw resource variants in the
     * getters below.
     */
    public static boolean isTgwPackage() {
        boolean isTgwPackage = true;
        String packgeName = App.getApp().getPackageName();
        if (!(isEmptyString(packgeName)) && packgeName.equals(App.getApp().getString(R.string.hgcj_packge_name)))
            isTgwPackage = false;
        return isTgwPackage;
    }

    /**
     * Maps the running package name to an AppChannel; unknown names fall into the default and get
     * TGW, the same as the initial value.
     */
    public static AppChannel getAppFlavor() {

        AppChannel versionCode = AppChannel.TGW;

        String packgeName = App.getApp().getPackageName();

        switch (packgeName) {
            case "com.torsalio.tgw":
                versionCode = AppChannel.TGW;
                break;
            case "com.belvolor.stock.activity":
                versionCode = AppChannel.HGCJ;
                break;
            case "HX.MRYG":
                versionCode = AppChannel.MRYG;
                break;
            default:
                versionCode = AppChannel.TGW;
                break;
        }

        return versionCode;
    }

    /**
     * Same package switch as getAppFlavor, choosing the launcher drawable; unknown packages keep
     * ic_launcher. getLauncherIconForPackage makes the choice through the resource string instead
     * and knows only two icons.
     */
    public static int getLauncherIconRes() {
        int launcherIcon = R.drawable.ic_launcher;

        String packgeName = App.getApp().getPackageName();

        switch (packgeName) {
            case "com.torsalio.tgw":
                launcherIcon = R.drawable.ic_launcher;
                break;
            case "com.belvolor.stock.activity":
                launcherIcon = R.drawable.ic_launcher_hgcj;
                break;
            case "HX.MRYG":
                launcherIcon = R.drawable.ic_launcher_mryg;
                break;

            default:
                break;
        }

        return launcherIcon;
    }

    /**
     * Two-way choice through isTgwPackage, so every package except the hgcj one gets the tgw path
     * name.
     */
    public static String getPackagePathName() {
        String path = "";
        Context context = App.getApp();
        if (isTgwPackage())
            path = context.getString(R.string.packge_path_name_tgw);
        else
            path = context.getString(R.string.packge_path_name_hgcj);
        return path;
    }

    /**
     * Both resources are read before choosing, so both string ids must exist in every build
     * variant, even though only one is returned.
     */
    public static String getWxAppId() {
        String appId = "";
        Context context = App.getApp();
        String appidTgw = context.getString(R.string.wx_appid);
        String appidHgcj = context.getString(R.string.wx_appid_hgcj);

        if (isTgwPackage())
            appId = appidTgw;
        else
            appId = appidHgcj;

        return appId;
    }

    /**
     * Picks wx_partnerid_tgw or wx_partnerid_hgcj through isTgwPackage.
     */
    public static String getWxPartnerId() {
        String appId = "";
        Context context = App.getApp();
        String partnerIdTgw = context.getString(R.string.wx_partnerid_tgw);
        String partnerIdHgcj = context.getString(R.string.wx_partnerid_hgcj);
        if (isTgwPackage())
            appId = partnerIdTgw;
        else
            appId = partnerIdHgcj;
        return appId;
    }

    /**
     * Same logic and resources as getWxPartnerId.
     */
    public static String getWxPartnerIdFallback() {
        String appId = "";
        Context context = App.getApp();
        String partnerIdTgw = context.getString(R.string.wx_partnerid_tgw);
        String partnerIdHgcj = context.getString(R.string.wx_partnerid_hgcj);
        if (isTgwPackage())
            appId = partnerIdTgw;
        else
            appId = partnerIdHgcj;
        return appId;
    }

    /**
     * Picks between the two secret resources through isTgwPackage; collectAppConfigLines writes
     * the result into the config file.
     */
    public static String getWxSecret() {
        String appId = "";
        Context context = App.getApp();
        String secretTgw = context.getString(R.string.wx_secret);
        String secretHgcj = context.getString(R.string.wx_secret_hgcj);

        if (isTgwPackage())
            appId = secretTgw;
        else
            appId = secretHgcj;

        return appId;
    }

    /**
     * Picks between qq_appid and qq_appid_hgcj through isTgwPackage.
     */
    public static String getQqAppId() {
        String appId = "";
        Context context = App.getApp();
        String idTgw = context.getString(R.string.qq_appid);
        String idHgcj = context.getString(R.string.qq_appid_hgcj);

        if (isTgwPackage())
            appId = idTgw;
        else
            appId = idHgcj;

        return appId;
    }

    /**
     * Picks between qq_key and qq_key_hgcj through isTgwPackage.
     */
    public static String getQqKey() {
        String appId = "";
        Context context = App.getApp();
        String keyTgw = context.getString(R.string.qq_key);
        String keyHgcj = context.getString(R.string.qq_key_hgcj);

        if (isTgwPackage())
            appId = keyTgw;
        else
            appId = keyHgcj;

        return appId;
    }

    /**
     * Parses config/share_content.xml under FileUtil's root on every call. The lookups run only
     * when at least one Content element exists, and then read the first node for the type: 1 reads
     * share_deal_list, 2 share_henius_home, 3 share_big_contest; other types keep the initial
     * value. The matching title is stored in a ShareHelper slot as a side effect. A missing
     * element or text node throws inside the try and yields the initial value.
     */
    public static String loadShareContentXml(int shareType) {
        String shareContent = "";
        try {
            String path = FileUtil.getRootPath() + "/config/share_content.xml";
            File f = new File(path);

            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);

            if (0 < doc.getElementsByTagName("Content").getLength()) {
                shareContent = "";
                if (shareType == 1) {
                    shareContent = doc.getElementsByTagName("share_deal_list").item(0).getFirstChild().getNodeValue();
                    String shareTitle = doc.getElementsByTagName("share_deal_list_title").item(0).getFirstChild().getNodeValue();
                    ShareHelper.getInstance().setWxAppSecret(shareTitle);
                } else if (shareType == 2) {
                    shareContent = doc.getElementsByTagName("share_henius_home").item(0).getFirstChild().getNodeValue();
                    String shareTitle = doc.getElementsByTagName("share_henius_home_title").item(0).getFirstChild().getNodeValue();
                    ShareHelper.getInstance().setQqAppKey(shareTitle);
                } else if (shareType == 3) {
                    shareContent = doc.getElementsByTagName("share_big_contest").item(0).getFirstChild().getNodeValue();
                    String shareTitle = doc.getElementsByTagName("share_big_contest_title").item(0).getFirstChild().getNodeValue();
                    ShareHelper.getInstance().setSinaAppSecret(shareTitle);
                }
                LogUtil.logVerbose(TAG, "shareContent=" + shareContent);
            }

        } catch (Exception ex) {
            LogUtil.logVerbose(TAG, "/config/share_content.xml" + "文件读取异常");
            ex.printStackTrace();
            shareContent = "";
        }
        return shareContent;
    }

    /**
     * Returns the text of the first service_phone element when about_us.xml has a Content element;
     * a missing file or element is logged and leaves the initial value.
     */
    public static String loadServicePhone() {
        String servicePhone = "";
        try {
            String path = FileUtil.getRootPath() + "/config/about_us.xml";
            File f = new File(path);

            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);

            if (0 < doc.getElementsByTagName("Content").getLength()) {
                servicePhone = doc.getElementsByTagName("service_phone").item(0).getFirstChild().getNodeValue();

            }

        } catch (Exception ex) {
            LogUtil.logVerbose(TAG, "/config/about_us.xml" + "文件读取异常");
            ex.printStackTrace();
        }
        return servicePhone;
    }

    /**
     * For each Content element, reads the pay_max_sum and pay_min_amount nodes at the same index
     * and writes them into the current user dao, so with several Content blocks the last one wins.
     * pay_max_sum must be an integer and pay_min_amount a decimal; a failure in a later block
     * leaves earlier values already set.
     */
    public static void loadPayRestrictConfig() {
        try {
            String path = FileUtil.getRootPath() + "/config/pay_restrict.xml";
            File f = new File(path);

            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);

            NodeList nodeList = doc.getElementsByTagName("Content");
            for (int index = 0; index < nodeList.getLength(); index++) {
                String maxSum = doc.getElementsByTagName("pay_max_sum").item(index).getFirstChild().getNodeValue();
                String minAmount = doc.getElementsByTagName("pay_min_amount").item(index).getFirstChild().getNodeValue();

                UserInfoDao userInfoDao = App.getApp().getUserHelper().getUserInfoDao();
                userInfoDao.setPayMaxSum(Integer.valueOf(maxSum));
                userInfoDao.setPayMinAmount(Double.valueOf(minAmount));
            }

        } catch (Exception ex) {
            LogUtil.logVerbose(TAG, "/config/pay_restrict.xml" + "文件读取异常");
            ex.printStackTrace();
        }
    }

    /**
     * For an 11-character input, the four characters at positions 3 to 6 are replaced with
     * asterisks, so abcdefghijk becomes abc****hijk; other lengths are returned unchanged.
     */
    public static String maskPhoneNumber(String phoneNumber) {
        String newStr = phoneNumber;
        if (AppCommonUtils.isPhoneNumber11(phoneNumber)) {
            String removeStr = phoneNumber.substring(3, 7);
            newStr = phoneNumber.replace(removeStr, "****");
        }
        return newStr;
    }

    /**
     * Returns the last four characters only for strings longer than four, so abcdef gives cdef
     * while a four-character input keeps the initial value. length() runs before the emptiness
     * check, so null throws.
     */
    public static String getLastFourChars(String oldStr) {
        String newStr = "";
        int length = oldStr.length();
        if (!isEmptyString(oldStr) && length > 4) {
            newStr = oldStr.substring(length - 4);
        }

        return newStr;
    }

    /**
     * 对图像进行相同比例的缩放
     */
    public static Bitmap rescaleBitmapIdentity(Bitmap bitmap) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Both scale factors evaluate to 1, so createBitmap produces a bitmap with the input's
        // width and height.
        matrix.postScale((float) width / width, (float) height / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Below API 16 it uses setBackgroundResource; from 16 on it resolves the drawable through
     * App's resources and calls setBackground, and the TargetApi annotation lets that call compile
     * against the lower minimum.
     */
    @TargetApi(16)
    public static void setBackgroundCompat(View view, int resourceId) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundResource(resourceId);
        } else {
            view.setBackground(App.getApp().getResources().getDrawable(resourceId));
        }
    }

    /**
     * Returns null for null input. The source bitmap is recycled before returning, so callers must
     * not draw or reuse it afterwards. The output uses ARGB_4444, which keeps transparent corners
     * at reduced color depth.
     */
    public static Bitmap roundCornerBitmap(Bitmap bitmap, float roundPixels) {

        if (bitmap == null) return null;
        Bitmap cornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(cornerBitmap);
        final Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // 设置抗锯齿
        paint.setAntiAlias(true);
        // 画透明背景
        canvas.drawARGB(0, 0, 0, 0);
        // 设置画圆的背景颜色(不是bitmap的颜色)
        paint.setColor(0xff424242);
        // The rounded rectangle is an opaque mask; its gray color does not show in the result,
        // because only its alpha matters for the next step.
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        // 设置转换模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        BitmapUtils.recycleBitmap(bitmap);
        return cornerBitmap;
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity, and setFlags would then throw, so the package must exist. FLAG_ACTIVITY_NEW_TASK
     * is needed because the activity is started from the application context.
     */
    public static void launchAppByPackage(String packageName) {
        Intent intent = App.getApp().getPackageManager().getLaunchIntentForPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        App.getApp().startActivity(intent);
    }

    /**
     * Sizes the buffer from available(), reads into it once and decodes the bytes as UTF-8. A
     * missing file is logged with its name and leaves the initial value.
     */
    public static String readInternalFile(String serviceId) {
        String res = "";
        try {
            FileInputStream in = App.getApp().openFileInput(serviceId);
            int length = in.available();

            byte[] buffer = new byte[length];
            in.read(buffer);
            res = new String(buffer, "UTF-8");

            in.close();
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, "未发现对应文件名 YYY" + serviceId);
        }

        return res;
    }

    /**
     * Moves the cursor only when the text is Spannable, as in an EditText; a newPos beyond the
     * text length makes Selection throw IndexOutOfBoundsException.
     */
    public static void setSelectionIfSpannable(TextView tv, int newPos) {
        if (newPos < 0) return;
        if (tv == null) return;
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, newPos);
        }
    }

    /**
     * Replaces only the exact empty string with "0"; whitespace passes through unchanged and null
     * throws. getSaveFileServiceId, getUserToken and setNamedText rely on this default.
     */
    public static String defaultZeroIfEmpty(String str) {
        String newStr = str;
        if (str.equals("")) {
            newStr = "0";
        }
        return newStr;
    }

    /**
     * Spreads two- and three-character labels to a similar width: two characters get eight spaces
     * between them, three get two spaces between each pair. Any other length sets the initial
     * value, so the input text is not shown.
     */
    public static void setSpacedText(TextView textView, String text) {
        String spacedText = "";
        int length = text.length();
        if (length == 2) {
            spacedText = text.substring(0, 1) + "        " + text.substring(1, text.length());
        }
        if (length == 3) {
            spacedText = text.substring(0, 1) + "  " + text.substring(1, 2) + "  " + text.substring(2, text.length());
        }
        textView.setText(spacedText);
    }

    /**
     * Null when external storage is not mounted or its root is not writable, so callers must
     * handle null.
     */
    public static String getExternalStoragePath() {
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
            return Environment.getExternalStorageDirectory().getPath() + "";
        } else {
            return null;
        }
    }

    /**
     * Titles for which containsMatchPattern is true are cut to 12 characters, others to 14, each
     * followed by an ellipsis; a 20-character non-matching title keeps its first 14 characters.
     * Null or empty titles yield the initial value.
     */
    public static String truncateTitle(String title) {

        String newTitle;
        if (title == null || title.isEmpty() || title == "") {
            newTitle = "";
        } else {
            newTitle = title;
            int length = title.length();
            if (length > 12 && AppCommonUtils.containsMatchPattern(title)) {
                newTitle = newTitle.substring(0, 12);
                newTitle += "...";
            } else if (length > 14 && !AppCommonUtils.containsMatchPattern(title)) {
                newTitle = title.substring(0, 14);
                newTitle += "...";
            }
        }

        return newTitle;
    }

    /**
     * Exact comparison, so "01" or " 1" are false and a null status throws.
     */
    public static boolean equalsOne(String status) {
        return status.equals("1");
    }

    /**
     * Reads a vendor window flag through reflection and calls setExtraFlags on the window:
     * isLightMode true sets the flag and false clears it, using the flag itself as the mask. On
     * systems without that class or method the exception is swallowed and nothing changes.
     */
    public static void setStatusBarDarkMode(boolean isLightMode, Activity activity) {
        Class<?> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            clazz.getMethod("setExtraFlags", int.class, int.class)
                    .invoke(activity.getWindow(), isLightMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {

        }

    }

    /**
     * replaceAll takes a regex, but "/" has no special meaning there, so every slash is removed.
     */
    public static String removeSlashes(String str) {
        return str.replaceAll("/", "");
    }

    /**
     * Rounds the value through formatTrimmed first to decide whether it is effectively zero; a
     * zero keeps the initial value, and anything else is formatted with the 0.00 pattern. A small
     * negative that formats as -0.00 is turned into 0.00. formatTrimmed's output must parse as a
     * double.
     */
    public static String formatPercent(double number) {
        String newValue = "";
        double value = Double.parseDouble(NumberFormatUtil.formatTrimmed(number));
        if (value == 0.0)
            newValue = "";
        else
            newValue = NumberFormatUtil.formatWithPattern("0.00", number);
        newValue = newValue.equals("-0.00") ? "0.00" : newValue;
        return newValue;
    }

    /**
     * Only strings of two or more characters are checked, so "0" alone returns false while "05"
     * returns true; null throws.
     */
    public static boolean startsWithZero(String id) {
        int len = id.length();
        String firstChar = "";

        if (len >= 2) {
            firstChar = id.substring(0, 1);
        }

        return firstChar.equals("0");
    }

    /**
     * Compiles the pattern on every call and uses find, so a match anywhere in s counts, not only
     * a whole-string match.
     */
    public static boolean containsMatchPattern(String s) {
        Pattern pter = Pattern.compile("");
        Matcher mter = pter.matcher(s);
        return mter.find();
    }

    /**
     * Inputs shorter than six characters yield the initial value. A URL not already starting with
     * /face/ is rebuilt from the prefix for httpType plus its last segment including the slash, so
     * a/b/x.png keeps /x.png. A URL whose only slash is at index 0 is returned unchanged.
     */
    public static String buildFaceImagePath(String url, int httpType) {
        if (TextUtils.isEmpty(url) || url.length() < 6) {
            url = "";
        } else if (!url.substring(0, 6).equals("/face/")) {
            int index = url.lastIndexOf("/");
            if (index > 0) {
                String identity = url.substring(index, url.length());
                url = "" + getFaceSuffix(httpType) + identity;
            }
        }

        return url;
    }

    /**
     * Unlike buildFacesPath, it rewrites every URL that has a slash after index 0, even one
     * already under /faces/, and it has no minimum length.
     */
    public static String buildImagePathE(String url, int httpType) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            int index = url.lastIndexOf("/");
            if (index > 0) {
                String identity = url.substring(index, url.length());
                url = "" + getFacesSuffix(httpType) + identity;
            }
        }

        return url;
    }

    /**
     * Null, empty and shorter-than-six inputs yield the initial value; paths already starting with
     * /faces/ are kept as they are, and other paths are rebuilt from the getFacesSuffix prefix and
     * their last segment.
     */
    public static String buildFacesPath(String url, int httpType) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!TextUtils.isEmpty(url) && url.length() >= 6) {
            if (!url.startsWith("/faces/")) {
                int index = url.lastIndexOf("/");
                if (index > 0) {
                    String identity = url.substring(index, url.length());
                    url = "" + getFacesSuffix(httpType) + identity;
                }
            }
        } else {
            url = "";
        }

        return url;
    }

    /**
     * Chooses a prefix for httpType 0, 1 or 2; any other value keeps the initial value.
     */
    public static String getFaceSuffix(int httpType) {
        String suffix = "";

        switch (httpType) {
            case 0:
                suffix = "";
                break;
            case 1:
                suffix = "";
                break;
            case 2:
                suffix = "";
                break;
            default:
                break;
        }
        return suffix;
    }

    /**
     * Same selection as getFaceSuffix, used by the /faces/ builders.
     */
    public static String getFacesSuffix(int httpType) {
        String suffix = "";

        switch (httpType) {
            case 0:
                suffix = "";
                break;
            case 1:
                suffix = "";
                break;
            case 2:
                suffix = "";
                break;
            default:
                break;
        }
        return suffix;
    }

    /**
     * Two passes: entries whose parentID is 0 become roots and the rest become children; each root
     * then gets the children whose parentID equals its menuID, in input order. Only one level is
     * attached, so a child of a child, or a child whose parent is not in the list, is left out of
     * the result. Roots are changed in place through setSubMenuList, and the work grows with roots
     * times children.
     */
    public static ArrayList<MenuDao> buildMenuTree(ArrayList<MenuDao> list) {
        int size = list.size();
        ArrayList<MenuDao> parentList = new ArrayList<>();
        ArrayList<MenuDao> subMenuList = new ArrayList<>();

        ArrayList<MenuDao> result = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            MenuDao dao = list.get(i);
            int parentId = dao.getParentID();
            if (parentId != 0) {
                subMenuList.add(dao);
            } else {
                parentList.add(dao);
            }
        }

        int parentSize = parentList.size();
        int subMenuSize = subMenuList.size();

        for (int i = 0; i < parentSize; i++) {
            int parentId = parentList.get(i).getMenuID();
            MenuDao dao = parentList.get(i);
            ArrayList<MenuDao> subList = new ArrayList<>();
            for (int j = 0; j < subMenuSize; j++) {
                int menuId = subMenuList.get(j).getParentID();
                if (parentId == menuId) {
                    subList.add(subMenuList.get(j));
                }
            }
            dao.setSubMenuList(subList);
            result.add(dao);
        }

        return result;
    }

    /**
     * 判断table是否存在
     */
    public static boolean tableExists(SQLiteDatabase mDatabase, String tableName) {
        // A null name returns false before the database is touched. Otherwise it counts
        // sqlite_master rows of type table with the trimmed name bound as a parameter, and any SQL
        // error is swallowed and reported as false.
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            Cursor cursor = mDatabase.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Length counts UTF-16 units, so 2 to 8 inclusive passes and a nine-character nick fails with
     * nick_is_false. ba must be a FragmentActivity, as in checkPhoneInput.
     */
    public static boolean checkNickLength(BaseActivity ba, String nick) {
        boolean pass = false;
        if (isEmptyString(nick)) {
            LogUtil.showToast((FragmentActivity) ba, ba.getString(R.string.input_user_name));
        } else {
            int length = nick.length();
            if (length < 2 || length > 8) {
                LogUtil.showToast((FragmentActivity) ba, ba.getString(R.string.nick_is_false));
            } else {
                pass = true;
            }
        }
        return pass;
    }

    /**
     * For the first marker found it returns everything after it; for the second it returns
     * everything after it up to the first '?'. When that slice would be empty, the original URL is
     * returned. When neither marker occurs, the result is the initial value of newURL, not the
     * input.
     */
    public static String stripUrlPrefix(String redirectURL) {
        if (!isEmptyString(redirectURL)) {

            String newURL = "";

            if (redirectURL.contains("")) {
                int startIndex = redirectURL.indexOf("");
                int endIndex = redirectURL.length();
                startIndex = startIndex + "".length();
                if (endIndex > startIndex) {
                    newURL = redirectURL.substring(startIndex, endIndex);
                } else {
                    return redirectURL;
                }
            } else if (redirectURL.contains("")) {
                int startIndex = redirectURL.indexOf("");
                int endIndex = redirectURL.length();
                startIndex = startIndex + "".length();

                if (redirectURL.contains("?")) {
                    endIndex = redirectURL.indexOf("?");
                }

                if (endIndex > startIndex) {
                    newURL = redirectURL.substring(startIndex, endIndex);
                } else {
                    return redirectURL;
                }
            }
            return newURL;
        }

        return redirectURL;
    }

    public static boolean containsKeyword(String strURL) {
        boolean result = false;
        return strURL.contains("") || strURL.contains("") ? true : result;
    }

    /**
     * Handles a single pair only: the text after the first '?' is split on '=' and stored only
     * when exactly two parts result. x?a=1 gives {a=1}, while x?a=1&b=2 splits into three parts
     * and yields an empty map. A '?' at index 0 is ignored.
     */
    public static HashMap<String, String> parseQueryParams(String url) {
        String arr = "";
        String[] strArray = null;
        HashMap<String, String> hashMap = new HashMap<>();
        int startIndex = url.indexOf("?");
        int endIndex = url.length();
        if (endIndex > startIndex && startIndex > 0) {
            arr = url.substring(startIndex + 1, url.length());
            strArray = arr.split("=");
            if (strArray.length == 2) {
                hashMap.put(strArray[0], strArray[1]);
            }
        }

        return hashMap;
    }

    /**
     * True for the contiguous codes 6099 to 6104 inclusive, false for every other code.
     */
    public static boolean isTradingErrorCode(int errorCode) {
        boolean isTradingErrorCode = false;
        switch (errorCode) {
            case 6099:
            case 6100:
            case 6101:
            case 6102:
            case 6103:
            case 6104: {
                isTradingErrorCode = true;
                break;
            }
        }

        return isTradingErrorCode;
    }

    /**
     * Two-way choice against the hgcj_packge_name resource; getLauncherIconRes also knows the
     * third package.
     */
    public static int getLauncherIconForPackage() {
        return App.getApp().getPackageName().equals(App.getApp().getString(R.string.hgcj_packge_name)) ? R.drawable.ic_launcher_hgcj : R.drawable.ic_launcher;
    }

    /**
     * Example: version 2 and type 5 append /m/trade/2/5 to the tgw_official_website resource.
     */
    public static String buildTgwWebUrl(int version, int type) {
        String prefix = App.getApp().getString(R.string.tgw_official_website);
        StringBuilder url = new StringBuilder(prefix);
        String tradingPathPrefix = "/m/trade/";
        url.append(tradingPathPrefix).append(version).append("/").append(type);
        return url.toString();
    }

    /**
     * Picks one of two fixed download addresses through isTgwPackage.
     */
    public static String getDownloadUrl() {
        String url = isTgwPackage() ? "http://www.app-download.example/res/download"
                : "http://a.app.qq.com/o/simple.jsp?pkgname=com.belvolor.stock.activity";
        return url;
    }

    /**
     * Compares the text before the first ':' with a literal; null, empty input or input without
     * ':' returns false.
     */
    public static boolean isSchemeLike(String url) {
        boolean result = false;

        if (!isEmptyString(url)) {
            if (url.contains(":")) {
                int index = url.indexOf(":");
                String scheme = url.substring(0, index);
                if (scheme.equals(""))
                    result = true;
            }
        }

        return result;
    }

    /**
     * Accepts what Integer.parseInt accepts: an optional sign and decimal digits within int range,
     * so 2147483648 fails. A null argument is reported by parseInt as NumberFormatException and
     * yields false.
     */
    public static boolean isInteger(String roomId) {
        boolean success = false;
        try {
            Integer.parseInt(roomId);
            success = true;
        } catch (NumberFormatException e) {
        }
        return success;
    }

    /**
     * Returns 0 for null, empty or unparsable input, so a result of 0 cannot be told apart from a
     * real zero.
     */
    public static int parseIntSafe(String str) {
        int value = 0;

        if (!isEmptyString(str)) {
            try {
                value = Integer.parseInt(str);
            } catch (NumberFormatException e) {
            }
        }

        return value;
    }

    /**
     * 获取用户缓存key
     */
    public static String getCacheKeyForUser() {
        // The database file name is per user, so user 42 gets cache_42.db.
        return "cache" + "_" + App.getApp().getUserHelper().getUserInfoDao().getUserId() + ".db";
    }

    /**
     * Keyed by the service id read by getSaveFileServiceId, so an empty or non-numeric stored
     * value gives mbcache_0.
     */
    public static String getMbCacheKey() {
        return "mbcache" + "_" + AppCommonUtils.getSaveFileServiceId() + "";
    }

    /**
     * 获取wifi Mac 地址
     */
    public static String getWifiMacAddress() {
        // Requires the Wi-Fi state permission; the value comes from the current connection info.
        WifiManager wifiManager = (WifiManager) App.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * Same telephony query as getDeviceId, but through the application context.
     */
    public static String getDeviceId2() {
        String deviceId = "";

        TelephonyManager telephonyManager = (TelephonyManager) App.getApp().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();

        return deviceId;
    }

    /**
     * tranType 1 selects stockBuy.html and the buy_url key, 2 selects stockSell.html and sell_url;
     * other values keep the initial values. The base address is the stored URL of securities entry
     * 1 with its query removed. Fixed parameters and a #!/stock/<page>?code=<securityCode>
     * fragment are then appended. findSecuritiesEntryOne may return null, which getMapValue
     * handles.
     */
    public static String buildStockTradeUrl(String securityCode, int tranType) {
        String newUrl = "";
        if (isEmptyString(securityCode))
            return newUrl;
        String prefix = "";
        String requestUrlKey = "";
        switch (tranType) {
            case 1:
                prefix = "stockBuy.html";
                requestUrlKey = "buy_url";
                break;
            case 2:
                prefix = "stockSell.html";
                requestUrlKey = "sell_url";
                break;
        }

        HashMap<String, String> sinoHashMap = findSecuritiesEntryOne();
        String url = getMapValue(sinoHashMap, requestUrlKey);
        String simpleUrl = stripQuery(url);

        getWifiMacAddress();
        getDeviceId2();
        newUrl = simpleUrl + "?&LY=012370&MAC=&CPU=#!/stock/" + prefix + "?code=" + securityCode;

        return newUrl;
    }

    /**
     * Handles a null map and a missing key by returning the initial value; a key mapped to null
     * still returns null.
     */
    public static String getMapValue(HashMap<String, String> hashMap, String key) {
        String value = "";

        if (hashMap != null && hashMap.containsKey(key))
            value = hashMap.get(key);

        return value;
    }

    /**
     * Keeps the part before the first '?'; a URL without '?', or one starting with it, yields the
     * initial value rather than the input.
     */
    public static String stripQuery(String url) {
        String simpleURL = "";
        if (isEmptyString(url))
            return simpleURL;
        int endIndex = url.indexOf("?");
        int totalLength = url.length();
        if (endIndex > 0 && endIndex < totalLength) {
            simpleURL = url.substring(0, endIndex);
        }
        return simpleURL;
    }

    /**
     * Scans every entry and keeps the last one whose securities_id parses to 1, or null when none
     * does. Every entry must carry a parseable securities_id, because parseInt runs on each one.
     */
    public static HashMap<String, String> findSecuritiesEntryOne() {
        HashMap<String, String> securityEntry = null;
        ArrayList<HashMap<String, String>> securitiesData = App.getApp().getUserHelper().getUserInfoDao().getSecuritiesData();
        for (HashMap<String, String> securityItem : securitiesData) {
            String value = "";
            int securitiesId = 1;
            value = getMapValue(securityItem, "securities_id");
            int id = Integer.parseInt(value);
            if (id == securitiesId)
                securityEntry = securityItem;
        }
        return securityEntry;
    }

    /**
     * Same scan as findSecuritiesEntryOne with a caller-supplied id; when several entries share
     * the id, the last one wins.
     */
    public static HashMap<String, String> findSecuritiesEntryById(int securityId) {
        HashMap<String, String> securityEntry = null;
        ArrayList<HashMap<String, String>> securitiesData = App.getApp().getUserHelper().getUserInfoDao().getSecuritiesData();
        for (HashMap<String, String> securityItem : securitiesData) {
            String value = "";

            value = getMapValue(securityItem, "securities_id");
            int id = Integer.parseInt(value);
            if (id == securityId)
                securityEntry = securityItem;
        }
        return securityEntry;
    }

    public static String getDirectoryPart(String imgRemoteUrl) {
        String path = "";
        if (isEmptyString(imgRemoteUrl))
            return path;

        int index = findThirdSlashIndex(imgRemoteUrl);
        if (index <= 0)
            return path;

        path = imgRemoteUrl.substring(0, index);
        return path;
    }

    /**
     * a/b/c.png gives c.png, and a trailing slash gives the text after it. A slash only at index 0
     * is not treated as a separator, so /c.png keeps the initial value.
     */
    public static String getLastPathSegment(String imgRemoteUrl) {
        String fileName = "";
        if (isEmptyString(imgRemoteUrl))
            return fileName;

        int index = imgRemoteUrl.lastIndexOf("/");
        if (index > 0 && index < imgRemoteUrl.length()) {
            fileName = imgRemoteUrl.substring(index + 1, imgRemoteUrl.length());
        }

        return fileName;
    }

    /**
     * Counts '/' matches and stops at the third, returning the start index of that match; input
     * with no slash returns -1.
     */
    public static int findThirdSlashIndex(String str) {
        Pattern pattern = Pattern.compile("/");
        Matcher matcher = pattern.matcher(str);
        int count = 0;

        while (matcher.find()) {
            count++;
            if (count == 3)
                break;
        }

        if (count <= 0)
            return -1;

        return matcher.start();
    }

    /**
     * Prepends the user's nickname to a fixed message and fills its {invitationCode} placeholder
     * with the user's invitation code.
     */
    public static String getInvitationMessage() {
        String nickname = App.getApp().getUserHelper().getUserInfoDao().getNick();
        String invitationCode = "" + App.getApp().getUserHelper().getUserInfoDao().getInvitationCode() + "";
        return nickname
                + "\u9080\u4f60\u4e072.5\u8d85\u4f4e\u4f63\u91d1\u6781\u901f\u5f00\u6237\uff0c\u9080\u8bf7\u7801{invitationCode}\u3002\u4f60\u4e0d\u7406\u8d22\uff0c\u8d22\u4e0d\u7406\u4f60\uff01"
                .replace("{invitationCode}", invitationCode);
    }

    /**
     * Reads is_enabled from securities entry 1 and reports true only when it parses to 0, so 1, a
     * missing entry or an empty value give false. A non-numeric value throws
     * NumberFormatException.
     */
    public static boolean isAutoEnabled() {
        int securitiesId = 1;
        HashMap<String, String> sinoMdl = AppCommonUtils.findSecuritiesEntryById(securitiesId);
        String isEnabled;
        boolean isStockTradeEnabled = false;
        if (sinoMdl != null) {
            isEnabled = AppCommonUtils.getMapValue(sinoMdl, "is_enabled");
            if (!isEmptyString(isEnabled)) {
                int is = Integer.parseInt(isEnabled);
                isStockTradeEnabled = is == 0 ? true : false;
            }
        }

        return isStockTradeEnabled;
    }

    /**
     * Targets three fifths of the screen width, e.g. 1080 px gives 648. Landscape images take that
     * width with height scaled by the aspect ratio, so 1200x800 becomes 648x432. Portrait or
     * square images taller than 648 get height 648 and a proportional width, so 800x1200 becomes
     * 432x648. Smaller ones keep their size. The same dao is changed and returned.
     */
    public static ImageDao scaleImageDao(Context ctx, ImageDao dao) {
        int windowWidth;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();

        float width = dao.getPictureWidth();
        float height = dao.getPictureHeight();
        float scanleSub = width / height;
        int pictureWidth = windowWidth * 3 / 5;

        if (height < width) {//横着的图片
            dao.setPictureWidth(pictureWidth);
            int newHeight = (int) (pictureWidth * (1 / scanleSub));
            dao.setPictureHeight(newHeight);
        } else {
            if (height > pictureWidth) {//如果图片高于图片的最大宽度,则以图片最大宽度来定高度
                dao.setPictureHeight(pictureWidth);
                dao.setPictureHeight(pictureWidth);

                int newWidth = (int) (pictureWidth * scanleSub);
                dao.setPictureWidth(newWidth);
            } else {
                dao.setPictureHeight((int) height);
                dao.setPictureWidth((int) width);
            }
        }

        return dao;
    }

    /**
     * Parses the user's play-room description as JSON and returns String.valueOf of its applyUrl
     * value, so a JSON null becomes the text "null". Invalid JSON or a missing key is printed and
     * leaves the initial value.
     */
    public static String getApplyUrlFromPlayRoom() {
        String playRoomDescribe = App.getApp().getUserHelper().getUserInfoDao().getPlayRoomDescribe();
        String applyUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(playRoomDescribe);
            applyUrl = String.valueOf(jsonObject.get("applyUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return applyUrl;
    }

    /**
     * Only the name and colon are HTML-colored, #ff8b0b when isRed and #333333 otherwise; the
     * value is appended as plain text, with an empty value shown as 0 through defaultZeroIfEmpty.
     */
    public static void setNamedText(TextView valueView, String name, String value, boolean isRed) {
        String pre = isRed ? "<font color='#ff8b0b'>" : "<font color='#333333'>";
        valueView.setText(Html.fromHtml(pre + name + "</font>" + " : "));
        String formatVol = AppCommonUtils.defaultZeroIfEmpty(value);
        valueView.append(formatVol);
    }

    /**
     * Returns the same list when it has nine items or fewer and a new list of the first nine
     * otherwise, so callers cannot count on getting a copy.
     */
    public static ArrayList<ImageDao> limitToNine(ArrayList<ImageDao> list) {
        int size = list.size();
        if (size > 9) {
            ArrayList<ImageDao> newList = new ArrayList<>();
            int maxSize = 9;
            for (int i = 0; i < maxSize; i++) {
                ImageDao dao = list.get(i);
                newList.add(dao);
            }

            list = newList;
        }

        return list;
    }

    /**
     * Example: 2500 becomes 2.5; zero is returned as is.
     */
    public static double divideBy1000IfNonZero(double num) {
        if (num != 0) {
            num /= 1000;
        }
        return num;
    }

    /**
     * Dispatches on the message subtype to a JsonUtils parser and splices the parsed fields into
     * fixed text fragments, some carrying font tags for Html rendering. Subtypes 210001, 210002
     * and 214001 also attach the parsed object to dao as a side effect. An unknown subtype yields
     * the initial value. cache is used only to resolve security names through
     * getSecurityDisplayName and may be null.
     */
    public static String buildMessageText(MessgeDao dao, DataCache2 cache) {
        int subType = dao.getMsgSubType();

        String contentJson = dao.getContentJson();
        String messageText = "";

        if (subType == 201001) {
            messageText = "" + JsonUtils.parseMessage(contentJson).getMsgContent() + "";
        } else if (subType == 202001) {
            messageText = "" + JsonUtils.parseCombinationBasic(contentJson).getCombName()
                    + "</font>\u4eca\u65e5\u6b63\u5f0f\u542f\u52a8\uff0c\u8bf7\u53ca\u65f6\u5173\u6ce8\u6295\u987e\u6700\u65b0\u64cd\u4f5c\u3002";
        } else if (subType == 202002) {
            CombinationListDao combinationDao = JsonUtils.parseCombinationTrade(contentJson);
            String tranType = combinationDao.getDirect() == 1 ? "" : "";
            String stockNameAndCode = getSecurityDisplayName(cache, combinationDao.getMarket(), combinationDao
                    .getCode());
            // Positions are multiplied by 100 before formatPercent, so 0.35 is rendered as 35.00
            // followed by the percent sign.
            messageText = "" + combinationDao.getCombName() + "</font>\u4ee5" + combinationDao.getCombPrice() + "" + tranType
                    + stockNameAndCode + "\uff0c\u8ba1\u5212\u603b\u4ed3\u4f4d\u53d8\u4e3a"
                    + AppCommonUtils.formatPercent(combinationDao.getPositions() * 100.0)
                    + "%\uff0c\u8bf7\u53ca\u65f6\u5173\u6ce8\u3002";
        } else if (subType == 202003) {
            CombinationListDao combinationDao = JsonUtils.parseCombinationYield(contentJson);
            String yield = getCombinationYieldStatus(combinationDao);
            // The current yield is scaled by 100 the same way, and getCombinationYieldStatus
            // appends the reached or missed text.
            messageText = "" + combinationDao.getCombName() + "</font>\u5df2\u7ed3\u675f\uff0c\u8ba1\u5212\u6536\u76ca"
                    + AppCommonUtils.formatPercent(combinationDao.getCurrentYieldRate() * 100.0) + "%" + yield;

        } else if (subType == 203001) {
            CombinationListDao dao1 = JsonUtils.parseCombinationFull(contentJson);
            int orderType = dao1.getTradeType();
            String transactionTimesText = "";

            // A positive trade type selects the text for types 1 to 4; zero or a negative type
            // falls back to the choice based on getDirect.
            if (orderType > 0) {
                switch (orderType) {
                    case 1:
                        transactionTimesText = "";
                        break;
                    case 2:
                        transactionTimesText = "";
                        break;
                    case 3:
                        transactionTimesText = "";
                        break;
                    case 4:
                        transactionTimesText = "";
                        break;
                    default:
                        break;
                }
            } else {
                transactionTimesText = dao1.getDirect() == 1 ? "" : "";
            }
            String code = AppCommonUtils.getSecurityDisplayName(cache, dao1.getMarket(), dao1.getCode());

            String combinationType = "";

            // Scans every ServiceVersion without breaking, so when several share the version id
            // the last one's name is used; no match keeps the initial value.
            for (ServiceVersion serviceVersion : ServiceVersion.values()) {
                if (ServiceVersion.toVersionDao(serviceVersion).getVersionId() == dao1.getVersionid()) {
                    combinationType = ServiceVersion.toVersionDao(serviceVersion).getVersionName();
                }
            }

            // The price goes through formatPercent without scaling, so 12.5 prints as 12.50, while
            // positions are inserted as raw numbers.
            messageText = "" + combinationType
                    + "\u80a1\u7968\u6c60\u53d1\u751f\u8c03\u4ed3\u64cd\u4f5c,\u4ee5" + formatPercent(dao1.getPrice())
                    + "" + transactionTimesText + "<font color ='#f04141'>" + code
                    + "</font>\uff0c\u672c\u6b21\u64cd\u4f5c\u4ed3\u4f4d" + dao1.getPositions()
                    + "\u6210(\u4fe1\u606f\u4ec5\u4f9b\u53c2\u8003\uff0c\u8bf7\u81ea\u4e3b\u51b3\u7b56)";
        } else if (subType == 204001) {
            messageText = "" + JsonUtils.parseManagedMsgQuestion(contentJson).getServiceName()
                    + "</font>\u56de\u7b54\u4e86\u60a8\u7684\u63d0\u95ee";
        } else if (subType == 205001) {
            messageText = "" + JsonUtils.parseManagedMsgService(contentJson).getServiceName() + "";
        } else if (subType == 206001) {
            messageText = "" + JsonUtils.parseManagedMsgView(contentJson).getServiceName()
                    + "</font>\u53d1\u5e03\u4e86\u65b0\u89c2\u70b9";
        } else if (subType == 206002) {
            messageText = "" + JsonUtils.parseManagedMsgView(contentJson).getServiceName()
                    + "</font>\u53d1\u5e03\u4e86\u65b0\u9526\u56ca";
        } else if (subType == 207001) {
            messageText = dao.getContentJson();
        } else if (subType == 207002) {
            messageText = "";
        } else if (subType == 207003) {
            messageText = "";
        } else if (subType == 208001) {
            messageText = dao.getContentJson();
        } else if (subType == 208002) {
            messageText = "";
        } else if (subType == 208003) {
            messageText = "";
        } else if (subType == 209001) {
            messageText = "" + JsonUtils.parseStockPickingInfo(contentJson).getContent();
        } else if (subType == 209002) {
            messageText = "" + JsonUtils.parseStockPickingInfo(contentJson).getContent();
        } else if (subType == 211001) {
            messageText = "" + JsonUtils.parseStockPickingInfo(contentJson).getContent();
        } else if (subType == 301001) {
            messageText = "" + JsonUtils.parseStockPickingInfo(contentJson).getContent();
        } else if (subType == 301002) {
            // Result 1 and result 2 select different texts; any other result keeps the initial
            // value.
            ManagedBackMsgDao managedBackMsgDao = JsonUtils.parseManagedMsgResult(contentJson);
            if (managedBackMsgDao.getResult() == 1) {
                messageText = "";
            } else if (managedBackMsgDao.getResult() == 2) {
                messageText = "";
            }
        } else if (subType == 301003) {
            JsonUtils.parseManagedMsgKit(contentJson);
            messageText = "";
        } else if (subType == 301004) {
            ManagedBackMsgDao verifyBackMsgDao = JsonUtils.parseManagedMsgType(contentJson);
            int productType = verifyBackMsgDao.getProductType();
            // Product types 1 and 2 build the same sentence from the kit name and check reason;
            // other types keep the initial value.
            if (productType == 1) {
                messageText = "" + verifyBackMsgDao.getViewKitsName() + "" + verifyBackMsgDao.getCheckReason()
                        + "\u672a\u901a\u8fc7\u5ba1\u6838\uff01";
            } else if (productType == 2) {
                messageText = "" + verifyBackMsgDao.getViewKitsName() + "" + verifyBackMsgDao.getCheckReason()
                        + "\u672a\u901a\u8fc7\u5ba1\u6838\uff01";
            }
        } else if (subType == 301005) {
            ManagedBackMsgDao planBackMsgDao = JsonUtils.parseManagedMsgPlan(contentJson);
            messageText = "" + planBackMsgDao.getPlanName() + "" + planBackMsgDao.getCheckReason()
                    + "\u672a\u901a\u8fc7\u5ba1\u6838\uff01";
        } else if (subType == 302001) {
            ManagedBackMsgDao buyKitsMsgDao = JsonUtils.parseManagedMsgKit(contentJson);
            messageText = "" + buyKitsMsgDao.getUserName() + "</font>\u8d2d\u4e70\u60a8\u7684\u9526\u56ca"
                    + buyKitsMsgDao.getKitName();
        } else if (subType == 302002) {
            ManagedBackMsgDao buyPlanMsgDao = JsonUtils.parseManagedMsgPlanUser(contentJson);
            messageText = "" + buyPlanMsgDao.getUserName() + "</font>\u8d2d\u4e70\u60a8\u7684\u8ba1\u5212["
                    + buyPlanMsgDao.getPlanName() + "]";
        } else if (subType == 302003) {
            ManagedBackMsgDao buyProfessionMsgDao = JsonUtils.parseManagedMsgService(contentJson);
            messageText = "" + buyProfessionMsgDao.getViewName() + "\u6536\u5230<font color ='#3875b2'>"
                    + buyProfessionMsgDao.getUserName() + ""
                    + NumberFormatUtil.roundToBigDecimal(Double.parseDouble("" + buyProfessionMsgDao.getAmount()) / 1000.0)
                    + "";
        } else if (subType == 303001) {
            messageText = "" + JsonUtils.parseManagedMsgContent(contentJson).getUserName() + "";
        } else if (subType == 210001) {
            // contentJson must parse, because parseTaoGuQuanPush returns null on failure and
            // setMessageType is called on its result.
            TaoGuQuanPushMessageDao taoGuQuanPushMessageDao = parseTaoGuQuanPush(dao, contentJson);
            taoGuQuanPushMessageDao.setMessageType(1);
            dao.setTaoGuQuanPushMessageDao(taoGuQuanPushMessageDao);
            messageText = dao.getPublisher() + "";
        } else if (subType == 210002) {
            TaoGuQuanPushMessageDao taoGuQuanPushMessageDao = parseTaoGuQuanPush(dao, contentJson);
            taoGuQuanPushMessageDao.setMessageType(2);
            dao.setTaoGuQuanPushMessageDao(taoGuQuanPushMessageDao);

            // The displayed text starts with the dao's publisher; the parsed push object is
            // attached to dao with message type 2.
            messageText = dao.getPublisher() + "\u8bc4\u8bba\u4e86\u4f60\u7684\u6dd8\u80a1\u5708";

        } else if (subType == 212001) {
            // Course type 1 and type 2 choose the leading text; other types use the initial value
            // before the fixed suffix.
            int courseType = JsonUtils.parseCourse(contentJson).getCoursetype();

            String text = "";
            if (courseType == 1) {
                text = "";
            } else if (courseType == 2) {
                text = "";
            }

            messageText = "" + text + "\u6709\u6700\u65b0\u66f4\u65b0,\u9a6c\u4e0a\u70b9\u51fb\u67e5\u770b";
        } else if (subType == 213001) {
            // parseLiangHuaMessageInfo returns null on a parse failure, so contentJson for
            // subtypes 213001 to 213004 must be valid before getShowtext is called.
            messageText = parseLiangHuaMessageInfo(dao, contentJson).getShowtext();
        } else if (subType == 213002) {
            messageText = parseLiangHuaMessageInfo(dao, contentJson).getShowtext();
        } else if (subType == 213003) {
            messageText = parseLiangHuaMessageInfo(dao, contentJson).getShowtext();
        } else if (subType == 213004) {
            messageText = parseLiangHuaMessageInfo(dao, contentJson).getShowtext();
        } else if (subType == 214001) {
            // The reply object is stored on dao even when parsing failed and it is null.
            LiangHuaCommentReplyDao liangHuaCommentReplyDao = parseCommentReply(dao, contentJson);
            dao.setLiangHuaCommentReplyDao(liangHuaCommentReplyDao);
            messageText = "";
        } else if (subType == 215001) {
            messageText = JsonUtils.parseStockPickingInfo(contentJson).getContent();
        }
        return messageText;
    }

    /**
     * Deserializes with fastjson; any exception is swallowed and null is returned.
     */
    public static LiangHuaCommentReplyDao parseCommentReply(MessgeDao dao, String json) {
        LiangHuaCommentReplyDao liangHuaCommentReplyDao = null;

        try {
            liangHuaCommentReplyDao = JSON.parseObject(json, LiangHuaCommentReplyDao.class);

        } catch (Exception ex) {

        }

        return liangHuaCommentReplyDao;
    }


    /**
     * Same fastjson pattern as parseCommentReply: null on any parse failure.
     */
    public static LiangHuaMessageServiceInfoDao parseLiangHuaMessageInfo(MessgeDao dao, String json) {
        LiangHuaMessageServiceInfoDao liangHuaMessageServiceInfoDao = null;

        try {
            liangHuaMessageServiceInfoDao = JSON.parseObject(json, LiangHuaMessageServiceInfoDao.class);

        } catch (Exception ex) {

        }

        return liangHuaMessageServiceInfoDao;
    }

    /**
     * Like the two parsers above, but prints the stack trace before returning null.
     */
    private static TaoGuQuanPushMessageDao parseTaoGuQuanPush(MessgeDao dao, String json) {
        TaoGuQuanPushMessageDao messageDao;
        try {
            messageDao = JSON.parseObject(json, TaoGuQuanPushMessageDao.class);
        } catch (Exception e) {
            e.printStackTrace();
            messageDao = null;
        }

        return messageDao;
    }


    /**
     * Maps subtypes to drawables; any subtype without a case, such as the 207, 208, 210 and 302
     * families, ends with 0 and is turned into icon_default by the final check.
     */
    public static int getMessageIconRes(int subType) {
        int contentIcon = 0;

        switch (subType) {
            case 201001:
                contentIcon = R.drawable.icon_announcement;
                break;
            case 202001:
            case 202002:
            case 202003:
                contentIcon = R.drawable.icon_plan;
                break;
            case 203001:
                contentIcon = R.drawable.icon_inves_service;
                break;
            case 204001:
                contentIcon = R.drawable.icon_answer;
                break;
            case 205001:
                contentIcon = R.drawable.icon_living_text;
                break;
            case 206001:
                contentIcon = R.drawable.icon_option;
                break;
            case 206002:
                contentIcon = R.drawable.icon_jinnang;
                break;
            case 209001:
                contentIcon = R.drawable.icon_coupon;
                break;
            case 209002:
                contentIcon = R.drawable.icon_coupon;
                break;
            case 211001:
                contentIcon = R.drawable.icon_msg_push_system;
                break;
            case 212001:
                contentIcon = R.drawable.msg_box_course;
                break;
            case 213001:
                contentIcon = R.drawable.icon_lianghua;
                break;
            case 213002:
                contentIcon = R.drawable.icon_lianghua;
                break;
            case 213003:
                contentIcon = R.drawable.icon_lianghua;
                break;
            case 213004:
                contentIcon = R.drawable.icon_lianghua;
                break;
            case 215001:
                contentIcon = R.drawable.icon_xuangu;
                break;
            case 301001:
                contentIcon = R.drawable.icon_system_information;
                break;
            case 301002:
                contentIcon = R.drawable.icon_system_information;
                break;
            case 301003:
                contentIcon = R.drawable.icon_system_information;
                break;
            default:
                break;
        }

        contentIcon = contentIcon == 0 ? R.drawable.icon_default : contentIcon;
        return contentIcon;
    }

    /**
     * Subtypes 207001 and 208001 keep the raw content JSON; every other subtype, listed or not,
     * overwrites it with a literal. A null dao returns the initial value.
     */
    public static String getMessageContentForSubType(MessgeDao dao) {
        String content = "";
        if (dao == null)
            return content;

        int subType = dao.getMsgSubType();
        content = dao.getContentJson();

        switch (subType) {
            case 207001:
            case 208001:
                break;
            case 207002:
                content = "";
                break;
            case 207003:
                content = "";
                break;
            case 207006:
                content = "";
                break;
            case 208002:
                content = "";
                break;
            case 208003:
                content = "";
                break;
            case 208006:
                content = "";
                break;
            default:
                content = "";
                break;
        }

        return content;
    }

    /**
     * Starts from the raw contentJson. 207001 and 208001 return it unchanged, 208008 extracts a
     * text field from it, and 207009 and 208009 use the parsed link's title when its version id
     * matches a ServiceVersion; other subtypes get literals. contentJson is parsed as an
     * InvestmentLink before the switch, whatever the subtype.
     */
    public static String buildPptMessageText(MessgeDao dao, String contentJson) {
        String messageText = contentJson;

        if (dao == null) {
            messageText = "";
            return messageText;
        }

        int subType = dao.getMsgSubType();
        InvestmentLinkDao linkDao = JsonUtils.parseInvestmentLink(contentJson);

        switch (subType) {
            case 207001:
            case 208001:
                break;
            case 207002:
                messageText = "";
                break;
            case 207003:
                messageText = "";
                break;
            case 207004:
                messageText = "";
                break;
            case 207005:
                messageText = "";
                break;
            case 207006:
                messageText = "";
                break;
            case 207007:
                messageText = "";
                break;
            case 207009:
                // Stops at the first matching version; without a match messageText stays the raw
                // contentJson.
                ServiceVersion[] serviceVersionArray = ServiceVersion.values();
                for (int i = 0; i < serviceVersionArray.length; i++) {
                    if (ServiceVersion.toVersionDao(serviceVersionArray[i]).getVersionId() == linkDao.getVersionid()) {
                        messageText = "" + linkDao.getTitle();
                        break;
                    }
                }
                break;
            case 207010:
                messageText = "";
                break;
            case 208002:
                messageText = "";
                break;
            case 208003:
                messageText = "";
                break;
            case 208004:
                messageText = "";
                break;
            case 208006:
                messageText = "";
                break;
            case 208008:
                // messageText still holds the raw contentJson at this point, so the text field is
                // read from the original JSON.
                messageText = JsonUtils.parseTextField(messageText) + "";
                break;
            case 208009:
                // Same version match as for 207009.
                for (ServiceVersion serviceVersion : ServiceVersion.values()) {
                    if (ServiceVersion.toVersionDao(serviceVersion).getVersionId() == linkDao.getVersionid()) {
                        messageText = "" + linkDao.getTitle();
                        break;
                    }
                }
                break;
            case 208010:
                messageText = "";
                break;
            default:
                messageText = "";
                break;
        }

        LogUtil.logVerbose(TAG, "PPT subType:" + subType + "" + messageText);
        return messageText;
    }

    /**
     * Like buildPptMessageText but keyed by an explicit type id and without the link-title cases;
     * types without a case, including 207001, return contentJson unchanged. Null or empty content
     * returns the initial value before the switch.
     */
    public static String buildPptSubTypeText(int typeId, String contentJson) {
        String messageText = contentJson;

        if (isEmptyString(contentJson)) {
            messageText = "";
            return messageText;
        }

        switch (typeId) {
            case 207002:
                messageText = "";
                break;
            case 207003:
                messageText = "";
                break;
            case 207004:
                messageText = "";
                break;
            case 207005:
                messageText = "";
                break;
            case 207006:
                messageText = "";
                break;
            case 207007:
                messageText = "";
                break;
            case 208002:
                messageText = "";
                break;
            case 208003:
                messageText = "";
                break;
            case 208004:
                messageText = "";
                break;
            case 208006:
                messageText = "";
                break;
            case 208008:
                messageText = JsonUtils.parseTextField(messageText) + "";
                break;
            default:
                break;
        }

        LogUtil.logVerbose(TAG, "PPT subType:" + typeId + "" + messageText);
        return messageText;
    }

    /**
     * Reaching the target exactly counts as achieved: a current rate of 0.10 against a target of
     * 0.10 picks the first text.
     */
    public static String getCombinationYieldStatus(CombinationListDao combinationDao) {
        String yieldStatus = "";
        double targetRate = combinationDao.getTargetYieldRate();
        double currentRate = combinationDao.getCurrentYieldRate();

        if (currentRate >= targetRate) {
            yieldStatus = "不负所托圆满达成目标，欢迎关注后续计划";
        } else {
            yieldStatus = "未达到目标收益，计划购买费用已退还，请到我的钱包查看详情";
        }

        return yieldStatus;
    }

    /**
     * Formats name(code) on a cache hit and (id) on a miss, e.g. (1234); a null cache returns the
     * initial value without a lookup.
     */
    public static String getSecurityDisplayName(DataCache2 cache, int marketType, int securityCode) {

        String name = "";

        if (cache != null) {
            DataCache2.PairKey securityCodeKey = new DataCache2.PairKey(marketType, securityCode);

            StockModels.StockDetail security = (StockModels.StockDetail) cache.get(securityCodeKey,
                    DataCache2.DataType.TYPE_SECURITIES);
            if (security != null) {
                name = security.secuName + "(" + security.secuCode + ")";
            } else {
                name = "(" + securityCode + ")";
            }
        }

        return name;
    }

    public static void noop() {
    }

    /**
     * Returns the cached directory when present. Otherwise it requires mounted storage and a
     * non-null getExternalFilesDir, and caches the path only on success, so a later call can try
     * again. The cache is shared with getExternalFilesPath.
     */
    public static String getSaveDirectory() {

        if (isEmptyString(cachedExternalDir)) {
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                LogUtil.logDebugObjects("SaveToFile", new Object[]{"SD card is not avaiable/writeable right now."});
                return "";
            } else {
                String pathName;
                if (App.getApp().getApplicationContext().getExternalFilesDir("") == null) {
                    return "";
                }

                pathName = App.getApp().getApplicationContext().getExternalFilesDir("").getAbsolutePath();
                cachedExternalDir = pathName;
            }
        }

        return cachedExternalDir;
    }

    /**
     * Combines the given id and type code with the current user's id through
     * IdEncoder.encodeWithUser.
     */
    public static long getEncodedUserId(long customerId, int longCode) {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        return encodeIdWithUser(customerId, longCode, userId);
    }

    public static long encodeIdWithUser(long custId, int longCode, int userId) {
        return IdEncoder.encodeWithUser(custId, longCode, userId);
    }

    /**
     * Takes the text right after /m/article/ up to the next slash, so /m/article/123/x yields 123;
     * without a following slash, or with non-numeric text, the result stays 0.
     */
    public static int parseArticleId(String articlePageUrl) {
        int articleId = 0;

        String segment = "/m/article/";

        if (!isEmptyString(articlePageUrl)) {
            if (articlePageUrl.contains(segment)) {
                int startIndex = articlePageUrl.indexOf(segment);
                int endIndex = articlePageUrl.length();

                segment = articlePageUrl.substring(startIndex + segment.length(), endIndex);
                if (segment.contains("/")) {
                    int index = segment.indexOf("/");
                    String articleIdStr = segment.substring(0, index);

                    try {
                        articleId = Integer.parseInt(articleIdStr);
                    } catch (NumberFormatException e) {

                    }
                }
            }
        }

        return articleId;
    }

    public static void noop(String code) {
    }

    /**
     * Ensures exactly one separating slash: dir and dir/ both become dir/42 for user 42. lastChar
     * is reused to hold the normalised directory. The id comes from getLoginUserId, which can fall
     * back to the stored preference.
     */
    public static String appendUserIdToPath(String uploadDir) {
        String path = "";

        if (TextUtils.isEmpty(uploadDir)) {
            path = "";
            return path;
        }

        int userId = AppCommonUtils.getLoginUserId();
        String lastChar = uploadDir.substring(uploadDir.length() - 1);

        if (!lastChar.equals("/")) {
            lastChar = uploadDir + "/";
        } else {
            lastChar = uploadDir;
        }


        path = lastChar + userId;
        return path;
    }

    /**
     * A trailing slash appends the id, so a/b/ becomes a/b/42; otherwise the last segment is
     * replaced, so a/b/c becomes a/b/42. oldPath must be non-empty and, unless it ends with '/',
     * contain a slash.
     */
    public static String replaceLastSegmentWithUserId(String oldPath) {
        LogUtil.logDebug((Object) oldPath);
        String endingWithNumber = "";
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        String s = oldPath.trim();

        if ("/".equals(oldPath.substring(oldPath.length() - 1))) {
            endingWithNumber = s + userId;
            LogUtil.logDebug((Object) endingWithNumber);
        } else {
            s = s.substring(0, s.lastIndexOf("/"));
            endingWithNumber = s + "/" + userId;
            LogUtil.logDebug((Object) endingWithNumber);
        }

        return endingWithNumber;
    }

    /**
     * Changes the caller's builder: it drops the last character, appends the user id and
     * lowercases the whole result, so Dir/X with user 42 becomes dir/42. The builder must not be
     * empty.
     */
    public static String appendUserIdLowercase(StringBuilder destPath) {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();

        destPath.deleteCharAt(destPath.length() - 1);
        String pathName = destPath.append(userId).toString().toLowerCase();

        return pathName;
    }

    public static boolean isSpecialMarker(long destCustomerId) {
        // the top four bits hold the id type
        long mark = destCustomerId & 0xf000000000000000L;
        // Example: 0x3000000000000123 masks to 0x3000000000000000 and returns true, while
        // 0x4000000000000123 returns false.
        return 0x3000000000000000L == mark;
    }

    public static int getLongCode(long customerId) {
        return IdEncoder.getType(customerId);
    }

    /**
     * Compares against the current customer id encoded with type code 4, without isCustomerId's
     * check that the stored id is positive.
     */
    @Deprecated
    public static boolean isNotCustomerId(long endingCustomerId) {
        long customerId = AppCommonUtils.getEncodedUserId((long) App.getApp().getUserHelper().getUserInfoDao()
                .getCustomerId(), 4);

        return !(endingCustomerId == customerId);
    }

    /**
     * A stored customer id of zero or below returns false before any encoding, so no destination
     * id can match it.
     */
    public static boolean isCustomerId(long destCustomerId) {

        int customerId = App.getApp().getUserHelper().getUserInfoDao().getCustomerId();
        return customerId > 0 && destCustomerId == AppCommonUtils.getEncodedUserId((long) customerId, 4);
    }

    /**
     * Reads the bound service id from internal storage; an empty or non-numeric value gives 0
     * through defaultZeroIfEmpty and parseIntSafe.
     */
    public static int getSaveFileServiceId() {
        String id = FileUtil2.readInternalFile("BIND_SERVICEID_SAVE_FILE");
        id = defaultZeroIfEmpty(id);
        return AppCommonUtils.parseIntSafe(id);
    }

    /**
     * Zero counts as rising here and gets red, while setChangeRateColor gives zero its own gray; a
     * null view returns before any formatting.
     */
    public static void setChangeRateText(TextView tv, double change) {
        if (tv == null)
            return;

        String strByFomat = formatPercent(change);
        tv.setText(strByFomat + "%");
        if (change >= 0) {
            tv.setTextColor(App.getApp().getApplicationContext().getResources().getColor(R.color.red));
        } else {
            tv.setTextColor(App.getApp().getApplicationContext().getResources().getColor(R.color.fall));
        }
    }

    /**
     * Three-way: positive values get stock_red, zero gets gray_666 with the number replaced by a
     * literal, and negative values get stock_green; both non-zero cases end with a percent sign.
     */
    public static void setChangeRateColor(TextView chgTextView, double dp) {
        String str = NumberFormatUtil.formatTwoDecimals(dp);
        if (dp > 0) {
            chgTextView.setTextColor(App.getApp().getApplicationContext().getResources().getColor(R.color
                    .stock_red));
            str = "" + str + "%";
        } else if (dp == 0) {
            chgTextView.setTextColor(App.getApp().getApplicationContext().getResources().getColor(R.color.gray_666));
            str = "";
        } else {
            str = str + "%";
            chgTextView.setTextColor(App.getApp().getApplicationContext().getResources().getColor(R.color
                    .stock_green));
        }
        chgTextView.setText(str);
    }

    /**
     * Divides by 1e8 or 1e4 only above those limits and keeps two decimals, so 250000000 shows
     * 2.50, 56000 shows 5.60 and exactly 10000 stays 10000.00.
     */
    public static void setVolumeText(TextView volTextView, double dp) {
        if (dp > 1E08) {
            volTextView.setText(formatTwoDecimal(dp / 1E08) + "");
        } else if (dp > 10000.0) {
            volTextView.setText(formatTwoDecimal(dp / 10000.0) + "");
        } else {
            volTextView.setText(formatTwoDecimal(dp));
        }
    }

    /**
     * DecimalFormat rounds HALF_EVEN by default, so 0.125 gives 0.12, and it uses the default
     * locale's symbols, so the decimal separator can be a comma.
     */
    public static String formatTwoDecimal(double d) {
        DecimalFormat df = new DecimalFormat("0.00");

        return df.format(d);
    }


    /**
     * Linear search for the first gift with a matching id; id 0, a null list or no match all yield
     * the initial value.
     */
    public static String getGiftCoinsText(int giftId, ArrayList<GiftDao> giftList) {

        if (giftId != 0 && giftList != null) {
            for (int i = 0; i < giftList.size(); i++) {
                GiftDao giftDao = giftList.get(i);
                if (giftDao.getGiftId() == giftId) {
                    return NumberFormatUtil.formatNoNegativeZero(giftDao.getGiftCoinsDouble());
                }
            }
            return "";
        } else {
            return "";
        }
    }

    public static boolean isFirstOpenApp() {
        // Defaults to true when the flag has never been written.
        return PreferenceCache.getInstance().getBoolean2("TAG_FIRST_OPEN_APP", true);
    }

    /**
     * 是否登录标志
     */
    public static boolean isLoggedInFlag() {
        // Reads only the stored flag; isLoggedIn also requires a positive user id.
        return PreferenceCache.getInstance().getBoolean2("IS_LOGIN", false);
    }

    /**
     * 判断当前线程是否是主线程.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * One-shot listener: on each layout pass it compares the visible window bottom with the root
     * height, and once the gap exceeds a third of the root height it reports the gap and
     * unregisters itself. Example: root 1920 and visible bottom 1100 give 820, which is over 640.
     * Until then it stays registered.
     */
    public static void setFlagsListener(final View view, final PositionCallback positionCallback) {
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);

                int screenHeight = view.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;

                boolean hasShow = heightDifference > (screenHeight / 3) ? true : false;

                if (hasShow) {
                    if (positionCallback != null) {
                        positionCallback.onPosition(heightDifference);
                    }

                    // removeOnGlobalLayoutListener needs API 16, which the TargetApi annotation on
                    // onGlobalLayout covers; removing here stops callbacks after the first report.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };

        view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Unlike setFlagsListener it stays registered and reports true or false on every layout pass
     * with the same one-third rule, so the caller must remove the returned listener when the view
     * goes away. Exceptions inside the callback are swallowed.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardVisibilityListener(final View view, final ShowListener showListener) {

        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                try {
                    Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);

                    int screenHeight = view.getRootView().getHeight();
                    LogUtil.logVerbose("TAG", r.bottom + "#" + screenHeight);

                    int heightDifference = screenHeight - r.bottom;

                    boolean hasShow = heightDifference > (screenHeight / 3) ? true : false;

                    if (null != showListener) {
                        showListener.hasShow(hasShow);
                    }
                } catch (Exception e) {

                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        return globalLayoutListener;
    }

    /**
     * Returns the short class name of the top task's activity, e.g. .MainActivity for an activity
     * inside the app's package; the task list must not be empty, since get(0) is read directly.
     */
    public static String getTopActivityName(Context context) {
        String topActivityName = "";
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName f = am.getRunningTasks(1).get(0).topActivity;
            topActivityName = f.getShortClassName();    //类名
        }
        return topActivityName;
    }

    /**
     * 应用是否在前台的判断方法
     */
    public static boolean isAppOnTop(Context context) {
        // Compares the top task's package with the current process name using contains, so a
        // process named pkg:remote still matches pkg. A null ActivityManager or an empty task list
        // gives false.
        boolean isAppOnForeground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return isAppOnForeground;
        }
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && taskList.size() > 0) {
            String packageNameTop = taskList.get(0).topActivity.getPackageName();
            String packageNameBottom = getCurrentProcessName(context);
            if (!TextUtils.isEmpty(packageNameTop) && packageNameBottom.contains(packageNameTop)) {
                isAppOnForeground = true;
            }
        }
        return isAppOnForeground;
    }

    /**
     * Scans up to 100 tasks and returns true when the fixed package is the top or base activity of
     * any of them, so a task in the background also counts.
     */
    public static boolean isTgwInForeground(Context context) {
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(100)) {
            if (runningTaskInfo.topActivity.getPackageName().equals("com.torsalio.tgw") || runningTaskInfo.baseActivity.getPackageName().equals("com.torsalio.tgw")) {
                isForeground = true;
                return isForeground;
            }
        }

        return isForeground;
    }

    /**
     * Finds this process by pid among running app processes and returns its name, or the initial
     * value when it is not listed.
     */
    public static String getCurrentProcessName(Context context) {
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                return processName;
            }
        }
        return processName;
    }

    /**
     * Space 32 becomes the ideographic space 12288; every other char below 127 shifts by 65248
     * into the full-width range, so A (65) becomes 65313. Chars from 127 up are left as they are.
     */
    public static String toFullWidth(String str) {
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }


    /**
     * True only when marketTypeA is not a special status, is neither 131073 nor 65537, and does
     * not form the pairs (131081, 399001 or 399006) or (65545, 1 or 300). Example: (131081,
     * 399001) gives false, while (131081, 600000) gives true.
     */
    public static boolean isPushBlocked(int marketTypeA, int marketTypeB) {
        boolean isPushBlocked = false;

        isPushBlocked = !isSpecialStatusA(marketTypeA)
                && marketTypeA != 131073
                && (marketTypeA != 131081 || marketTypeB != 399006 && marketTypeB != 399001)
                && marketTypeA != 65537
                && (marketTypeA != 65545 || marketTypeB != 1 && marketTypeB != 300);

        return isPushBlocked;
    }

    /**
     * isSpecialStatusB tests the same two values against the other argument.
     */
    public static boolean isSpecialStatusA(int marketTypeA) {
        return marketTypeA == 65539 || marketTypeA == 131075;
    }

    public static boolean isSpecialStatusB(int marketTypeB) {
        return marketTypeB == 65539 || marketTypeB == 131075;
    }

    /**
     * True only for the pairs (65545, 1), (131081, 399001) and (131081, 399006), with the market
     * type first and the second value after it.
     */
    public static boolean isSpecialPushType(int marketTypeA, int marketTypeB) {
        return marketTypeB == 1 && marketTypeA == 65545
                || marketTypeB == 399001 && marketTypeA == 131081
                || marketTypeB == 399006 && marketTypeA == 131081;
    }


    /**
     * The market type is passed as the first argument and the subtype as the second to both
     * checks; both strings must parse as int, or NumberFormatException escapes.
     */
    public static boolean isTypeInRange(String subTypeStr, String marketType) {
        boolean isContained = false;

        int msgSubType = Integer.parseInt(subTypeStr);
        int marketTypeInt = Integer.parseInt(marketType);

        isContained = AppCommonUtils.isSpecialPushType(marketTypeInt, msgSubType) || AppCommonUtils
                .isPushBlocked(marketTypeInt, msgSubType);

        return isContained;
    }

    /**
     * Falls back in order: Android ID, then the telephony device id, then a random id persisted in
     * the INSTALLATION file, so the last tier stays the same until the app's files are removed.
     */
    public static String getUniqueDeviceId() {
        String id = getAndroidId();
        if (isEmptyString(id)) {
            id = getDeviceId();
        }
        return isEmptyString(id) ? getInstallationId() : id;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(App.getApp().getContentResolver(), "android_id");
    }

    /**
     * Needs phone-state permission and a telephony service; without the permission the platform's
     * exception propagates to getUniqueDeviceId.
     */
    public static String getDeviceId() {
        return ((TelephonyManager) App.getApp().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /** Reads the id stored in the INSTALLATION file, creating it on first use. */
    public static String getInstallationId() {
        // The file is created on first use and read on every call; any I/O failure is rethrown
        // unchecked, so getUniqueDeviceId can throw RuntimeException.
        File installation = new File(App.getApp().getFilesDir(), "INSTALLATION");
        try {
            if (!installation.exists()) {
                writeInstallationFile(installation);
            }
            return readInstallationFile(installation);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the whole file and decodes it with the default charset; the content is the UUID text
     * written by writeInstallationFile.
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile file = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) file.length()];
        file.readFully(bytes);
        file.close();
        return new String(bytes);
    }

    /**
     * Writes the 36-character text form of a random UUID, replacing any earlier content.
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(UUID.randomUUID().toString().getBytes());
        out.close();
    }

    /**
     * When the path ends with the user id, the id and the one character before it are removed, so
     * a/b/42 becomes a/b for user 42. The path must be at least as long as the id text.
     */
    public static String removeUserIdSuffix(String path) {
        if (isEmptyString(path)) {
            path = "";
        } else {
            String userId = "" + App.getApp().getUserHelper().getUserInfoDao().getUserId();
            if (path.substring(path.length() - userId.length(), path.length()).equals(userId)) {
                path = path.substring(0, path.length() - userId.length() - 1);
            }
        }
        return path;
    }

    /**
     * Removes the last segment and its slash only when it equals the user id or, unless id is -1,
     * the given id, so a/b/7 with id 7 becomes a/b. A trailing slash leaves the path unchanged.
     */
    public static String removeIdSuffix(String path, int id) {
        if (isEmptyString(path)) {
            path = "";
        } else {
            int index = path.lastIndexOf("/");
            if (index + 1 < path.length()) {
                String userId = "" + App.getApp().getUserHelper().getUserInfoDao().getUserId();
                String lastSegment = path.substring(index + 1, path.length());
                if (lastSegment.equals(userId)) {
                    path = path.substring(0, path.length() - lastSegment.length() - 1);
                } else if (id != -1 && lastSegment.equals(String.valueOf(id))) {
                    path = path.substring(0, path.length() - lastSegment.length() - 1);
                }
            }
        }
        return path;
    }

    /**
     * /proc cmdline separates arguments with NUL bytes; trim removes trailing NULs because they
     * are below space. Any failure is printed and the method returns null.
     */
    public static String getProcessNameByPid(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Prefers the in-memory user id. When it is 0, the LOGIN_USERID preference is read and a
     * non-zero value is written back into the dao, so later calls are served from memory. If
     * reading the dao throws, 0 is returned without consulting the preference.
     */
    public static int getLoginUserId() {
        int userId = 0;
        try {
            userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
            if (userId != 0) {
                return userId;
            }
        } catch (Exception e) {
            return userId;
        }
        userId = PreferenceCache.getInstance().getInt2("LOGIN_USERID", userId);
        if (userId != 0) {
            App.getApp().getUserHelper().getUserInfoDao().setUserId(userId);
        }
        return userId;
    }

    public static String getPhoneNumber() {
        return App.getApp().getUserHelper().getUserInfoDao().getPhoneNumber();
    }

    /**
     * Position relative to the view's window rather than the screen; getWindowY reads the other
     * coordinate of the same call.
     */
    public static int getWindowX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    public static int getWindowY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    public static void fetchPaint(TextView view) {
        view.getPaint();
    }

    public static String getNick() {
        return App.getApp().getUserHelper().getUserInfoDao().getNick();
    }

    /**
     * Integer.valueOf throws for non-numeric text; 11 and 12 share one name, and unlisted numbers
     * fall into the default.
     */
    public static String getTipTypeName(String type) {
        String name;
        if (TextUtils.isEmpty(type)) {
            name = "";
        } else {
            switch (Integer.valueOf(type)) {
                case 1:
                    name = "";
                    break;
                case 2:
                    name = "";
                    break;
                case 3:
                    name = "";
                    break;
                case 4:
                    name = "";
                    break;
                case 5:
                    name = "";
                    break;
                case 6:
                    name = "";
                    break;
                case 7:
                    name = "";
                    break;
                case 8:
                    name = "";
                    break;
                case 9:
                    name = "";
                    break;
                case 10:
                    name = "";
                    break;
                case 11:
                case 12:
                    name = "";
                    break;
                case 13:
                    name = "";
                    break;
                case 14:
                    name = "";
                    break;
                default:
                    name = "";
                    break;
            }
        }
        return name;
    }

    /**
     * Types without an icon, such as 8, 10 and higher, and empty input fall back to tip_point;
     * non-numeric input throws.
     */
    public static int getTipIconRes(String type) {
        int icon = 0;
        int result = R.drawable.tip_point;
        if (!TextUtils.isEmpty(type)) {
            switch (Integer.valueOf(type)) {
                case 1:
                    icon = R.drawable.tip_point;
                    break;
                case 2:
                    icon = R.drawable.tip_ask_stock;
                    break;
                case 3:
                    icon = R.drawable.tip_plan;
                    break;
                case 4:
                    icon = R.drawable.tip_text_live;
                    break;
                case 5:
                    icon = R.drawable.tip_video;
                    break;
                case 6:
                    icon = R.drawable.tip_jinnang;
                    break;
                case 7:
                    icon = R.drawable.tip_news;
                    break;
                case 9:
                    icon = R.drawable.tip_competition;
                    break;
                default:
                    break;
            }
            if (icon != 0) {
                result = icon;
            }
        }
        return result;
    }

    public static String getRiskQuestionUrl() {
        return getBaseUrl() + "/mobile/risk/question";
    }

    /**
     * Operations 1 to 4 map to localized names; any other value keeps the initial value.
     */
    public static String getOperationName(int operation) {
        Context context = App.getApp();
        String name = "";
        switch (operation) {
            case 1:
                name = context.getResources().getString(R.string.operation_purchase);
                break;
            case 2:
                name = context.getResources().getString(R.string.operation_sell_out);
                break;
            case 3:
                name = context.getResources().getString(R.string.operation_scale_in);
                break;
            case 4:
                name = context.getResources().getString(R.string.operation_reduce);
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * An empty stored token becomes "0" through defaultZeroIfEmpty; the log line does not include
     * the token.
     */
    public static String getUserToken() {
        String token = defaultZeroIfEmpty(FileUtil2.readInternalFile("LOGIN_USER_TOKEN"));
        LogUtil.logVerbose(TAG, "user token is loaded");
        return token;
    }

    /**
     * Takes the second slash-separated part after /m/article/, so /m/article/12/345 gives 345. A
     * URL with no part after the first one throws ArrayIndexOutOfBoundsException; non-numeric text
     * keeps 0.
     */
    public static long parseArticleSubId(String articlePageUrl) {
        int articleId = 0;
        long result;
        if (isEmptyString(articlePageUrl)) {
            result = 0;
        } else if (!articlePageUrl.contains("/m/article/")) {
            result = 0;
        } else {
            int startIndex = articlePageUrl.indexOf("/m/article/");
            String segment = articlePageUrl.substring("/m/article/".length() + startIndex, articlePageUrl.length()).split("/")[1];
            try {
                articleId = Integer.parseInt(segment);
            } catch (NumberFormatException e) {
            }
            result = articleId;
        }
        return result;
    }

    public static void openWebPage(BaseActivity activity, String url) {
        PublicPlamDao dao = new PublicPlamDao();
        dao.setUrl(url);
        dao.setType(6);
        ActivityNavigator.startWeb(activity, dao);
    }

    /**
     * Parses both dates with the same pattern and divides the millisecond difference by
     * 86,400,000, truncating toward zero, so 36 hours gives 1 and minus 36 hours gives -1. When
     * either date fails to parse, the result is 0. A day with a daylight-saving shift can last 23
     * hours and count as 0.
     */
    public static long daysBetween(String startDate, String endDate) {
        Date end = null;
        SimpleDateFormat format = new SimpleDateFormat("");
        Date start = null;
        try {
            start = format.parse(startDate);
            end = format.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar startCalendar = new GregorianCalendar();
        GregorianCalendar endCalendar = new GregorianCalendar();
        long days;
        if (start != null && end != null) {
            startCalendar.setTime(start);
            endCalendar.setTime(end);
            days = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 86400000L;
        } else {
            days = 0L;
        }
        return days;
    }

    /**
     * A zero offset returns the initial value rather than the date. Otherwise the date must parse
     * with the same pattern, since setTime is called on the result, and fixed 24-hour steps are
     * added.
     */
    public static String addDays(String date, int days) {
        String result = "";
        if (days != 0) {
            Date parsed = null;
            SimpleDateFormat format = new SimpleDateFormat("");
            try {
                parsed = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(parsed);
            result = format.format(new Date(calendar.getTimeInMillis() + 86400000L * days));
        }
        return result;
    }

    /**
     * Reads the part after the first '/', which must exist, and maps the first matching literal to
     * 30, 90, 182 or 365 days, tested in that order; no match gives 0.
     */
    public static int getPeriodDays(String period) {
        int days = 0;
        String[] parts = period.split("/");
        if (parts[1].contains("")) {
            days = 30;
        } else if (parts[1].contains("")) {
            days = 90;
        } else if (parts[1].contains("")) {
            days = 182;
        } else if (parts[1].contains("")) {
            days = 365;
        }
        return days;
    }

    public static String getHomePageUrl() {
        // Both the home and sign page URLs end in '?' so appendUserAuth can add the query
        // directly.
        return appendUserAuth(getStaticBaseUrl() + "/index.html?");
    }

    public static String getSignPageUrl() {
        return appendUserAuth(getStaticBaseUrl() + "/sign/index.html?");
    }

    private static String appendUserAuth(String url) {
        // userid comes from getLoginUserId and token from getUserToken, so either can be 0 when
        // nothing is stored.
        return url + "userid=" + getLoginUserId() + "&token=" + getUserToken();
    }

    /**
     * Classifies by the leading MCC and MNC digits of the subscriber id: 46000 and 46002 share one
     * result, 46001 and 46003 each have their own, any other prefix gives null, and a missing or
     * empty id gives the initial value.
     */
    public static String getProvidersName() {
        String subscriberId = ((TelephonyManager) App.getApp().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE))
                .getSubscriberId();
        String providersName;
        if (subscriberId != null && !"".equals(subscriberId)) {
            if (!subscriberId.startsWith("46000") && !subscriberId.startsWith("46002")) {
                if (subscriberId.startsWith("46001")) {
                    providersName = "";
                } else if (subscriberId.startsWith("46003")) {
                    providersName = "";
                } else {
                    providersName = null;
                }
            } else {
                providersName = "";
            }
            LogUtil.logVerbose(TAG, "ProvidersName:" + providersName);
        } else {
            providersName = "";
        }
        return providersName;
    }

    /**
     * Resolves the label from the package's own info; a lookup failure is printed and leaves the
     * initial value.
     */
    public static String getAppLabel() {
        String label = "";
        try {
            PackageManager packageManager = App.getApp().getApplicationContext().getPackageManager();
            label = packageManager.getPackageInfo(App.getApp().getApplicationContext().getPackageName(), 0).applicationInfo
                    .loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Appends '?' and then key=value& for each entry, and finally drops the last character; values
     * are not URL-encoded. An empty map returns the bare url, since only the '?' is dropped. Pair
     * order follows the map's iteration order.
     */
    public static String buildUrlWithParams(String url, Map<String, String> params) {
        Set<String> keys = params.keySet();
        StringBuffer buffer = new StringBuffer(url);
        buffer.append("?");
        for (String key : keys) {
            buffer.append(key).append("=").append(params.get(key)).append("&");
        }
        String result = buffer.toString();
        return result.substring(0, result.length() - 1);
    }

    /**
     * Replaces only keys already present in the query and does not add new ones. The query is
     * rebuilt from a HashMap, so pair order can change, and pairs without exactly one '=' are
     * dropped. The URL is returned as is when it lacks a single '?', or when keys and values are
     * null, differ in length or are empty. Example: p?a=1&b=2 with keys [a] and values [9] gives
     * a=9 and b=2 in hash order.
     */
    public static String replaceUrlParams(String url, String[] keys, String[] values) {
        String[] parts = url.split("\\?");
        if (parts.length == 2) {
            String[] pairs = parts[1].split("&");
            Map<String, String> params = new HashMap<>();
            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                if (keyValue.length == 2) {
                    params.put(keyValue[0], keyValue[1]);
                }
            }
            if (keys != null && values != null && keys.length == values.length) {
                int length = keys.length;
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        String key = keys[i];
                        if (params.get(key) != null) {
                            params.put(key, values[i]);
                        }
                    }
                    StringBuffer buffer = new StringBuffer();
                    for (String key : params.keySet()) {
                        String value = params.get(key);
                        if (value != null) {
                            buffer.append(key).append("=").append(value).append("&");
                        }
                    }
                    String query = buffer.toString();
                    String trimmedQuery = query.substring(0, query.length() - 1);
                    url = parts[0] + "?" + trimmedQuery;
                }
            }
        }
        return url;
    }

    /**
     * A trailing user id is replaced with 0, so a/b/42 becomes a/b/0; otherwise 0 is appended, so
     * a/b/7 becomes a/b/70.
     */
    public static String replaceUserIdWithZero(String path) {
        String result;
        if (isEmptyString(path)) {
            result = "";
        } else {
            String userId = "" + App.getApp().getUserHelper().getUserInfoDao().getUserId();
            result = (path.substring(path.length() - userId.length(), path.length()).equals(userId)
                    ? path.substring(0, path.length() - userId.length()) : path) + "0";
        }
        return result;
    }

    /**
     * Calls getAppFlavor for each comparison and matches on the channel id; an unmatched channel
     * keeps the initial value.
     */
    public static String getChannelName() {
        String name = "";
        if (getAppFlavor().id.equals(AppChannel.TGW.id)) {
            name = "";
        } else if (getAppFlavor().id.equals(AppChannel.MRYG.id)) {
            name = "";
        } else if (getAppFlavor().id.equals(AppChannel.HGCJ.id)) {
            name = "";
        }
        return name;
    }

    /**
     * Reads build.prop from the system root and checks three key groups in order: the first group
     * with any key present decides the type. Only when none of the listed keys exists is the build
     * display id searched, case-insensitively, for a vendor marker. An unreadable build.prop
     * leaves the initial value.
     */
    public static String getSystemType() {
        String systemType = "";
        try {
            Properties properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            if (properties.getProperty("", null) == null
                    && properties.getProperty("", null) == null
                    && properties.getProperty("ro.miui.internal.storage", null) == null) {
                if (properties.getProperty("ro.build.hw_emui_api_level", null) == null
                        && properties.getProperty("ro.build.version.emui", null) == null
                        && properties.getProperty("ro.confg.hw_systemversion", null) == null) {
                    if (getBuildDisplayId().toLowerCase().contains("flyme")) {
                        systemType = "";
                    }
                } else {
                    systemType = "";
                }
            } else {
                systemType = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return systemType;
    }

    public static String getBuildDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * SystemProperties is not public API, so get is called through reflection; any failure returns
     * defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            value = (String) clazz.getMethod("get", String.class, String.class).invoke(clazz, key, defaultValue);
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Runs only on API 23 and up. It targets a vendor auto-start screen chosen by getSystemType;
     * for other systems the intent has no component and fails to start, and the catch then opens
     * the general settings screen.
     */
    public static void openAutoStartSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String systemType = getSystemType();
            Intent intent = new Intent();
            if (systemType.equals("")) {
                intent.setComponent(new ComponentName("",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
            } else if (systemType.equals("")) {
                intent.setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                context.startActivity(new Intent("android.settings.SETTINGS"));
            }
        }
    }

    /**
     * Type 0 is mobile and 1 is Wi-Fi in ConnectivityManager's constants. For mobile it returns
     * the first non-loopback IPv4 address of any interface; for Wi-Fi it converts WifiManager's
     * int. The result is null when not connected, on other network types, or when no address is
     * found.
     */
    public static String getIpAddress(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == 0) {
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    while (networkInterfaces.hasMoreElements()) {
                        Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress address = inetAddresses.nextElement();
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                return address.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (activeNetworkInfo.getType() == 1) {
                return intToIp(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
            }
        }
        return null;
    }

    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * Counts unread chat messages only when logged in and mirrors the count to the launcher badge
     * through BadgeUtils, even when view is null. Counts above 99 show a literal instead of the
     * number. Logged out, the badge is set to 0 and the view hidden.
     */
    public static void updateUnreadCount(TextView view) {
        if (isLoggedIn()) {
            int unreadCount = ChatMessageDb.getInstance().countUnread();
            if (view != null) {
                if (unreadCount > 0) {
                    String text = "" + unreadCount;
                    if (unreadCount > 99) {
                        text = "";
                    }
                    view.setVisibility(View.VISIBLE);
                    if (isLoggedIn()) {
                        view.setText("" + text);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            BadgeUtils.setBadgeAndSync(unreadCount);
        } else {
            BadgeUtils.setBadgeAndSync(0);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlisted types, such as 210, keep icon_default.
     */
    public static int getHotNewsIconRes(int type) {
        int icon = R.drawable.icon_default;
        switch (type) {
            case 202:
                icon = R.drawable.icon_option;
                break;
            case 203:
                icon = R.drawable.icon_answer;
                break;
            case 204:
                icon = R.drawable.icon_plan;
                break;
            case 205:
                icon = R.drawable.icon_living_text;
                break;
            case 206:
                icon = R.drawable.icon_living_video;
                break;
            case 207:
                icon = R.drawable.icon_jinnang;
                break;
            case 208:
                icon = R.drawable.icon_deal;
                break;
            case 209:
                icon = R.drawable.icon_big_contest;
                break;
            case 211:
                icon = R.drawable.icon_coupon;
                break;
            case 212:
                icon = R.drawable.icon_course;
                break;
            case 213:
                icon = R.drawable.icon_game;
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * Types 1, 7 and 10 keep icon_option; 8, 12 and any other code without a case get
     * icon_default, and 213 is mapped next to the small service codes.
     */
    public static int getServiceIconRes(int type) {
        int icon = R.drawable.icon_option;
        switch (type) {
            case 1:
            case 7:
            case 10:
                break;
            case 2:
                icon = R.drawable.icon_answer;
                break;
            case 3:
                icon = R.drawable.icon_plan;
                break;
            case 4:
                icon = R.drawable.icon_living_text;
                break;
            case 5:
                icon = R.drawable.icon_living_video;
                break;
            case 6:
                icon = R.drawable.icon_jinnang;
                break;
            case 9:
                icon = R.drawable.icon_big_contest;
                break;
            case 11:
                icon = R.drawable.icon_coupon;
                break;
            case 13:
                icon = R.drawable.icon_course;
                break;
            case 213:
                icon = R.drawable.icon_game;
                break;
            default:
                icon = R.drawable.icon_default;
                break;
        }
        return icon;
    }

    /**
     * Same mapping as getHotNewsIconRes except 202, which stays icon_default here.
     */
    public static int getProductIconRes(int type) {
        int icon = R.drawable.icon_default;
        switch (type) {
            case 203:
                icon = R.drawable.icon_answer;
                break;
            case 204:
                icon = R.drawable.icon_plan;
                break;
            case 205:
                icon = R.drawable.icon_living_text;
                break;
            case 206:
                icon = R.drawable.icon_living_video;
                break;
            case 207:
                icon = R.drawable.icon_jinnang;
                break;
            case 208:
                icon = R.drawable.icon_deal;
                break;
            case 209:
                icon = R.drawable.icon_big_contest;
                break;
            case 211:
                icon = R.drawable.icon_coupon;
                break;
            case 212:
                icon = R.drawable.icon_course;
                break;
            case 213:
                icon = R.drawable.icon_game;
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * Accepts the contiguous range 202 to 215 inclusive.
     */
    public static boolean isProductType(int type) {
        boolean result;
        switch (type) {
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    public static String removeMatches(String str) {
        return str != null ? Pattern.compile("").matcher(str).replaceAll("") : "";
    }

    /** Resolves backslash escapes, including \\uXXXX sequences. */
    public static String unescapeJava(String str) {
        Writer writer = new StringWriter();
        if (str != null) {
            int length = str.length();
            StringBuilder unicode = new StringBuilder(4);
            boolean inUnicode = false;
            boolean hadSlash = false;
            for (int i = 0; i < length; i++) {
                char ch = str.charAt(i);
                if (inUnicode) {
                    unicode.append(ch);
                    // The code point is written only after exactly four characters are collected,
                    // and both flags reset so normal text resumes.
                    if (unicode.length() == 4) {
                        try {
                            writer.write((char) Integer.parseInt(unicode.toString(), 16));
                            unicode.setLength(0);
                            inUnicode = false;
                            hadSlash = false;
                        } catch (NumberFormatException e) {
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (hadSlash) {
                    try {
                        switch (ch) {
                            case '"':
                                writer.write(34);
                                break;
                            case '\'':
                                writer.write(39);
                                break;
                            case '\\':
                                writer.write(92);
                                break;
                            case 'b':
                                writer.write(8);
                                break;
                            case 'f':
                                writer.write(12);
                                break;
                            case 'n':
                                writer.write(10);
                                break;
                            case 'r':
                                writer.write(13);
                                break;
                            case 't':
                                writer.write(9);
                                break;
                            case 'u':
                                inUnicode = true;
                                break;
                            default:
                                writer.write(ch);
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    hadSlash = false;
                } else if (ch == '\\') {
                    hadSlash = true;
                } else {
                    try {
                        writer.write(ch);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A lone backslash at the very end has no escape to finish, so it is written back as a
            // literal backslash.
            if (hadSlash) {
                try {
                    writer.write(92);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return writer.toString();
    }

    /**
     * Measures every adapter row at most the screen width, with measure spec 0 (UNSPECIFIED) for
     * height, sums the row heights and adds the divider term. A null row view stops the loop and
     * returns 0. Each getView call builds a fresh view, so the cost grows with the item count.
     */
    public static int getListViewHeight(Context context, ListView view) {
        int height = 0;
        if (view != null && view.getAdapter() != null) {
            ListAdapter adapter = view.getAdapter();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.getInstance(context).getScreenWidth(), View.MeasureSpec.AT_MOST);
            int itemsHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, view);
                if (item == null) {
                    return height;
                }
                item.measure(widthSpec, 0);
                itemsHeight += item.getMeasuredHeight();
            }
            height = view.getDividerHeight() * adapter.getCount() - 1 + itemsHeight;
            LogUtil.logDebugObjects("ListMeasure", new Object[]{"listViewHeight = " + height});
        }
        return height;
    }

    public static String removeSpaces(String str) {
        return str.trim().replaceAll("", "").replaceAll(" ", "");
    }

    /**
     * Converts product-range codes into small service codes, plus 13 to 212; for example, 208
     * gives 8 and 215 gives 7. Codes without a case, such as 212, 213 and 214, map to 0.
     */
    public static int toServiceType(int type) {
        int result;
        switch (type) {
            case 13:
                result = 212;
                break;
            case 202:
                result = 1;
                break;
            case 203:
                result = 2;
                break;
            case 204:
                result = 3;
                break;
            case 205:
                result = 4;
                break;
            case 206:
                result = 5;
                break;
            case 207:
                result = 6;
                break;
            case 208:
                result = 8;
                break;
            case 209:
                result = 9;
                break;
            case 210:
                result = 10;
                break;
            case 211:
                result = 11;
                break;
            case 215:
                result = 7;
                break;
            case 216:
                result = 12;
                break;
            case 217:
                result = 14;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    public static void fadeIn(View view) {
        // Runs a 500 ms alpha ramp from 0 to 1 and sets the view VISIBLE in the same call, so the
        // fade is what the user sees.
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(500L);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    public static String getEsbConfigPath() {
        String baseDir = FileUtil.getRootPath();
        String path = null;
        // The fixed selector 0 gives the esburl_official.xml path under the config directory.
        switch (0) {
            case 0:
                path = baseDir + "/config/esbconfig/esburl_official.xml";
                break;
            case 1:
                path = baseDir + "/config/esbconfig/esburl_test.xml";
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * The confirm button dials the phone number with dashes removed, so 12-34 becomes 1234; an
     * empty phone does nothing. phone must not be null, because replace runs before the emptiness
     * check. A null activity shows nothing.
     */
    public static void showServiceExpiredPopup(final BaseActivity activity, final String phone) {
        if (activity != null) {
            OutdatedPopup popup = new OutdatedPopup(activity,
                    "\u60a8\u7684\u6295\u987e\u670d\u52a1\u5df2\u8fc7\u671f",
                    "" + phone,
                    "\u670d\u52a1\u65f6\u95f4\uff1a9:00-18:00\uff08\u5de5\u4f5c\u65e5\uff09", "");
            popup.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        String number = phone.replace("-", "");
                        if (!TextUtils.isEmpty(phone)) {
                            ActivityNavigator.callPhone(activity, number);
                        }
                    }
                }
            });
            popup.show();
        }
    }

    /**
     * Same confirm behaviour as showServiceExpiredPopup, with the caller's title in a
     * TextPromptPop.
     */
    public static void showPromptPopup(final BaseActivity activity, String title, final String phone) {
        if (activity != null) {
            TextPromptPop popup = new TextPromptPop(activity, title, "", "", "");
            popup.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        String number = phone.replace("-", "");
                        if (!TextUtils.isEmpty(phone)) {
                            ActivityNavigator.callPhone(activity, number);
                        }
                    }
                }
            });
            popup.show();
        }
    }

    public static String getExtraBaseUrl() {
        String url;
        // The fixed selector 0 picks the first case's literal.
        switch (0) {
            case 0:
                url = "";
                break;
            case 1:
                url = "";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    public static String getExtraBackupBaseUrl() {
        String url;
        // Same fixed selection as getExtraBaseUrl.
        switch (0) {
            case 0:
                url = "";
                break;
            case 1:
                url = "";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    public static void setFakeBold(TextView headTextView, boolean ifShow) {
        // Changes the TextView's own paint, which affects all of its text; the view is not
        // invalidated here, so the change shows on its next redraw.
        TextPaint tp = headTextView.getPaint();

        if (ifShow) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }

    /**
     * Keeps the first ten digits of the decimal form, turning a 13-digit millisecond value into
     * seconds: 1234567890123 becomes 1234567890. Values with ten digits or fewer return 0.
     */
    public static long truncateToSeconds(long dateTime) {
        long time = 0;
        String numStr = String.valueOf(dateTime);
        int length = numStr.length();

        if (length > 10) {
            String validSubject = numStr.substring(0, 10);
            time = Long.parseLong(validSubject);
        }

        return time;
    }

    /**
     * True once the visible extent plus the scroll offset reaches the scroll range; content
     * shorter than the view also returns true, because the extent already covers the range. A null
     * view gives false.
     */
    public static boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        int i = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
        int j = recyclerView.computeVerticalScrollRange();
        return (i >= j);
    }

    /**
     * The first parameter fills ProductType, followed by ProductId and UserId, appended to the
     * router base.
     */
    public static String buildNewsPath(int articleId, int productId, int userId) {
        String segmentSimple = com.torsalio.navigation.AppConstants.xgmkRouterUrl + "ProductType=" + articleId +
                "&ProductId=" +
                productId +
                "&UserId=" +
                userId;

        LogUtil.logVerbose(TAG, "Special newspath:" + segmentSimple);
        return segmentSimple;
    }

    /**
     * Plain case-sensitive substring checks; a null URL throws.
     */
    public static boolean isSpecialUrl(String habitUrl) {
        return habitUrl.contains("SmartbetaPresale") ||
                habitUrl.contains("SmartbetaAfterSales") ||
                habitUrl.contains("stockMethodsAfterSales") ||
                habitUrl.contains("stockMethodsPresale") ||
                habitUrl.contains("tgwStockDetails");
    }

}
