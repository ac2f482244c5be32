package com.lannoria.family.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.model.Content;
import com.lannoria.family.url.LannoriaURL;
import com.lannoria.family.view.SelectDialog;
import com.lannoria.greenDao.bean.ContentBean;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvebex.module.common.model.User;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.telvebex.module.common.widget.x5WebView.X5WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers that many screens share: parsing of the news lists, dialogs, window and keyboard
 * handling, installed-app and version checks, the image picker's settings and the module visit
 * count.
 */
public class CommonUtil {

    private static final Map<String, String> SUGGEST_STATUS = new HashMap<>();

    static {
        SUGGEST_STATUS.put("N", "新增");
        SUGGEST_STATUS.put("XX", "已删除");
        SUGGEST_STATUS.put("S", "确认提交");
        SUGGEST_STATUS.put("LB", "上级退回");
        SUGGEST_STATUS.put("LP", "上级审核通过");
        SUGGEST_STATUS.put("CB", "待综合处分配");
        SUGGEST_STATUS.put("CL", "重新流转");
        SUGGEST_STATUS.put("CP", "责任人待处理");
        SUGGEST_STATUS.put("RR", "已回复待评价");
        SUGGEST_STATUS.put("RD", "已确认完成");
        SUGGEST_STATUS.put("E", "已评价");
    }

    /**
     * The news portal's article list (a JSON array of articles); an unreadable answer gives an
     * empty list and a toast.
     */
    /** The portal's GetContentsList answer ({"STATUS":{"status":"true"},"DATA":[...]}) as contents. */
    public static LinkedList<Content> formatData(Context context, String resString) {
        try {
            JSONObject responseObject = new JSONObject(resString);
            if (!"true".equalsIgnoreCase(responseObject.getJSONObject("STATUS").optString("status"))) {
                return new LinkedList<>();
            }
            return new LinkedList<>(parseContents(context, responseObject.getJSONArray("DATA").toString()));
        } catch (JSONException e) {
            CustomToast.showToast(context, "数据解析错误", 1000);
            return new LinkedList<>();
        }
    }

    public static ArrayList<Content> formatData2(Context context, String resString) {
        return parseContents(context, resString);
    }

    private static ArrayList<Content> parseContents(Context context, String resString) {
        try {
            ArrayList<Content> contents = new Gson().fromJson(new JSONArray(resString).toString(),
                    new TypeToken<ArrayList<Content>>() {
                    }.getType());
            return contents;
        } catch (JSONException e) {
            CustomToast.showToast(context, "数据解析错误", 1000);
            return new ArrayList<>();
        }
    }

    /**
     * The app server's news answer ({"code":"200","data":[...]}) as the beans that are kept for
     * the next start; an unreadable answer gives an empty list.
     */
    public static ArrayList<ContentBean> formatGZHData(String response) {
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            return new Gson().fromJson(data.toString(), new TypeToken<ArrayList<ContentBean>>() {
            }.getType());
        } catch (JSONException e) {
            LogUtils.e("CommonUtil", "formatGZHData: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public static ArrayList<ContentBean> formatData(String response) {
        return formatGZHData(response);
    }

    /**
     * The other accounts of a user, sent at sign-in as a JSON array text.
     */
    public static List<User.OtherUser> formatOtherUserInfo(String info) {
        return new Gson().fromJson(info, new TypeToken<List<User.OtherUser>>() {
        }.getType());
    }

    /**
     * The HR server's sign-in form for a new employee: the employee number and the password, each
     * URL-encoded.
     */
    public static String getEncrypt(String userNo, String pwd) {
        return "userNo=" + TextUtil.toURLEncoded(userNo) + "&password=" + TextUtil.toURLEncoded(pwd);
    }

    /**
     * Reports one visit of a module (a name from Constants.ModelList) by the user; the answer is
     * not used.
     */
    public static void postMobileModelAccessCount(String modelName, String userNo) {
        Map<String, String> params = new HashMap<>();
        params.put("modelName", modelName);
        params.put("userNo", userNo == null ? "" : userNo);
        OkHttpHelper.getInstance().post(LannoriaURL.POST_MOBILE_MODEL_ACCESS_COUNT_URL, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                LogUtils.e("CommonUtil", "access count failed: " + modelName);
            }

            @Override
            public void onSuccess(Response response, String s) {
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                LogUtils.e("CommonUtil", "access count error " + errorCode + ": " + modelName);
            }
        });
    }

    /**
     * The value of one query parameter of url, decoded; "" when it has none.
     */
    public static String setUrl(String url, String key) {
        String value = Uri.parse(url).getQueryParameter(key);
        return value == null ? "" : value;
    }

    /**
     * The name of a suggestion's status code, e.g. "N" gives "新增"; an unknown code stays as it is.
     */
    public static String suggestStatus(String status) {
        String name = SUGGEST_STATUS.get(status);
        return name == null ? status : name;
    }

    /**
     * A new employee may add photos once the basic information gave an employee number.
     */
    public static boolean isAccessPress(String empNo) {
        return !TextUtils.isEmpty(empNo);
    }

    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAvilible(String packageName, Context context) {
        return isAvilible(context, packageName);
    }

    public static String getNowVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0";
        }
    }

    /**
     * True when the touch falls outside the focused text field, so the keyboard may be hidden.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        return !(event.getX() > left && event.getX() < left + v.getWidth()
                && event.getY() > top && event.getY() < top + v.getHeight());
    }

    /**
     * Lets the screen draw under a transparent status bar.
     */
    public static void fullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dims (alpha below 1) or restores (1) the window behind a popup.
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Restores the window's brightness when the popup closes.
     */
    public static class popupDismissListener implements PopupWindow.OnDismissListener {
        private final Activity activity;

        public popupDismissListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss() {
            backgroundAlpha(activity, 1f);
        }
    }

    /**
     * Asks before leaving a form whose entries are not saved; yes closes the screen.
     */
    public static void warm(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("资料尚未保存，确定退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Lets the user pick a date into textView: yyyy-MM-dd for type 1, yyyy-MM for type 2.
     */
    public static void selectDateTime(Activity activity, final TextView textView, final int type) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (type == 2) {
                    textView.setText(String.format(Locale.CHINA, "%d-%02d", year, month + 1));
                } else {
                    textView.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shows the bottom choice dialog with the given names, while the activity is not finishing.
     */
    public static SelectDialog showDialog(Activity activity, SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle, listener, names);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * The image picker's settings for picking up to selectLimit photos, cropped to a rectangle.
     */
    public static void initImagePicker(int selectLimit) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(selectLimit);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * Shrinks a picked photo to at most about 1280 pixels a side, saved as JPEG in the app's cache;
     * the item keeps its name and gets the new path. A photo that can't be read stays as it is.
     */
    public static ImageItem compressImage(ImageItem item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > 1280 || options.outHeight / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(item.path, options);
        if (bitmap == null) {
            return item;
        }
        File file = new File(System.getProperty("java.io.tmpdir"), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return item;
        }
        ImageItem compressed = new ImageItem();
        compressed.name = item.name;
        compressed.path = file.getPath();
        return compressed;
    }

    public static ArrayList<ImageItem> compressImage(ArrayList<ImageItem> items) {
        if (items == null) {
            return null;
        }
        ArrayList<ImageItem> compressed = new ArrayList<>();
        for (ImageItem item : items) {
            compressed.add(compressImage(item));
        }
        return compressed;
    }

    /**
     * The web view settings that pages need: JavaScript, DOM storage, file access and zoom to the
     * page's width; the user agent is replaced when one is given.
     */
    public static void initWebSetting(WebSettings webSetting, String userAgent) {
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        if (userAgent != null) {
            webSetting.setUserAgentString(userAgent);
        }
    }

    /**
     * Sets the web view up and opens url in it; a given client replaces the view's own.
     */
    public static void initContentView(X5WebView webView, String url, WebViewClient client) {
        initWebSetting(webView.getSettings(), null);
        if (client != null) {
            webView.setWebViewClient(client);
        }
        webView.loadUrl(url);
    }

    /**
     * Options for avatars shown through Universal Image Loader: the default picture while loading
     * or on failure, cached in memory and on disk.
     */
    public static DisplayImageOptions initImgLoaderOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Fades an image in the first time it is shown.
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        private static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                if (!displayedImages.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
