/*
 * Builds the settings tab: a fixed menu whose entries open web pages or other screens, show
 * dialogs for the refresh interval and for clearing data, or start a software update check. The
 * update check runs over a messaging service. checkUpdate asks for a connection, and onRequested
 * keeps the handle and sends a version request built from the app version and the soft_update_info
 * table. onReceiveMessage routes each reply to a parser: the version reply picks one of three
 * dialogs by posting a code through mHandler. Choosing to update sends a file request on the kept
 * handle; the file reply is written under the root path, and any .apk is passed to the installer.
 * The static service, the kept handle and the last announced version are the state these steps
 * share, so the version request must complete before an update dialog can fetch files.
 */
package com.torsalio.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.StockDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Handle;
import com.torsalio.esb.Sequence;
import com.torsalio.esb.Service;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Acts as the listener for the update service, so connection results and replies come back through
 * onRequested and onReceiveMessage.
 */
public class FragmentSet extends BaseFragment implements EsbServiceManager.ServiceListener {

    /**
     * Fragment tag used by the tab factory to find an existing instance, and the name the tab is
     * registered under.
     */
    public final static String TAB_ITEM_NAME = "set";

    /**
     * Plugs this fragment into the main activity's tab bar with its name, title and icon.
     */
    public static class TabItemSetFactory implements ActivityMain.TabItemInterface {
        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.title_set;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.ico_ctrl;
        }

        @Override
        public void tabItemActivity(FragmentActivity activityParent, FragmentTransaction transaction, boolean visible) {
            Fragment fragmentTab = activityParent
                    .getSupportFragmentManager().findFragmentByTag(
                            getTabItemName());
            if (visible) {
                if (fragmentTab == null) {
                    transaction.add(R.id.real_tab_content,
                            new FragmentSet(), getTabItemName());
                } else {
                    transaction.show(fragmentTab);
                }
            } else {
                if (fragmentTab != null) {
                    transaction.hide(fragmentTab);
                }
            }
        }
    }

    /**
     * Fallback file list sent with the version request when soft_update_info has no rows; each
     * path goes out with version 0.0.0.
     */
    private String configs[] = new String[]{"/template/dist_hisdata.xml",
            "/template/dist_quote.xml", "/config/marketlist.xml",
            "/config/esburl.xml", "/config/softset.xml", "/web/about.html"};
    /**
     * Static, so every instance shares it; it is reassigned on each onCreateView, and RequestFile,
     * RequestSoftUpdateInfo and the service-name check in onRequested depend on it being set
     * first.
     */
    public static Service soft_update_svc = null;
    private SQLiteDatabase db;
    private ProgressDialog mProgressDialog;
    // 界面内容单位：
    class ItemObject {
        int id;
        String title;
    }

    private ArrayList<ItemObject> arrayItems = null;
    private SetAdapter adapter = null;

    private View view = null;
    private App app = null;
    /**
     * Version string from the latest version reply, read by the two update dialogs; it stays empty
     * until a reply with a non-latest status arrives.
     */
    private String last_Version_no = "";
    /**
     * Connection handle saved in onRequested and reused when the user confirms an update, so the
     * file request goes over the same connection as the version query.
     */
    Handle Soft_Update_Handle = null;

    /**
     * This Handler is built without a Looper, so it is bound to the thread that creates the
     * fragment. Posting codes here lets the update parser show dialogs on that thread. Code 1 is
     * an optional update, 2 a forced one and 3 means already up to date; other codes are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ShowSelectUpdateDialog();
                    break;
                case 2:
                    ShowForceUpdateDialog();
                    break;
                case 3:
                    ShowVersionState();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public FragmentSet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).setTitle(R.string.title_set);
        // The app, service and database are fetched again on every call, even when the view is
        // cached, so they always refer to the current activity's application.
        app = ((App) getActivity().getApplication());
        // 网络服务
        soft_update_svc = app.getManagerService().getService(
                EsbServiceManager.ServiceType.SVC_SOFTUPDATE);

        // 数据库操作
        db = app.dbHelper.getWritableDatabase();
        // The view is inflated and the menu built only once per fragment instance; later calls
        // return the same view, so changes to the item list only take effect for a new instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_set, container, false);
            ListView listview = (ListView) view.findViewById(R.id.menu);
            // 界面更新初始化
            arrayItems = new ArrayList<ItemObject>();
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_OPEN;
                item.title = "实盘开户";
                arrayItems.add(item);
            }

            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_EXPERT;
                item.title = "专家团队";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_COMPANY;
                item.title = "公司介绍";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_TEL;
                item.title = "客服热线";
                arrayItems.add(item);
            }

            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_CONCERN;
                item.title = "关   注";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_SHARE;
                item.title = "分   享";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_CLEAR_DATA;
                item.title = "清除数据";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_FLUSH_INTERVAL;
                item.title = "刷新频率";
                arrayItems.add(item);

            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_CHECK_UPDATE;
                item.title = "检测更新";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_ABOUT;
                item.title = "关    于";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_DEAL_LIST;
                item.title = "牛人详情";
                arrayItems.add(item);
            }

            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_LOGIN;
                item.title = "登陆界面";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_SELF_INFO;
                item.title = "个人设置";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_MORE;
                item.title = "更多界面";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_BUY_ANDR_SELL;
                item.title = "买入卖出";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_SEARCH;
                item.title = "搜索";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_GENIUS_SEARCH;
                item.title = "搜索牛人";
                arrayItems.add(item);
            }
            {
                ItemObject item = new ItemObject();
                item.id = ITEM_ID_SELF_SELECTION;
                item.title = "编辑自选";
                arrayItems.add(item);
            }

            // SetAdapter reads arrayItems directly, so the list must be filled before the adapter
            // is attached.
            adapter = new SetAdapter(getActivity());
            listview.setAdapter(adapter);

            FileUtil.setListViewHeight(listview);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // Dispatches on the item id rather than the position, so rows can be reordered
                    // without touching this switch.
                    ItemObject item = arrayItems.get(position);
                    switch (item.id) {
                        case ITEM_ID_OPEN:
                            openAccount();
                            break;
                        case ITEM_ID_EXPERT:
                            // 专家团队.
                            showExpert();
                            break;
                        case ITEM_ID_COMPANY:
                            // 公司介绍.
                            showCompany();
                            break;
                        case ITEM_ID_TEL:
                            // 客服热线.
                            showTelService();
                            break;
                        case ITEM_ID_CONCERN:
                            // 关注
                            showAttention();
                            break;
                        case ITEM_ID_SHARE:// 分享
                            sendShare();
                            break;
                        case ITEM_ID_CLEAR_DATA: // 清除数据
                            doClear();
                            break;
                        case ITEM_ID_FLUSH_INTERVAL: // 刷新频率
                            setFlushInterval();
                            break;
                        case ITEM_ID_CHECK_UPDATE:
                            checkUpdate();
                            break;
                        case ITEM_ID_ABOUT:
                            showAboutOurSelf();
                            break;
                        case ITEM_ID_DEAL_LIST:
                            //牛人详情
                            ActivityNavigator.startHeniusHome(getActivity(), 1);
                            break;
                        case ITEM_ID_LOGIN:
                            toeActivityLogin();
                            break;
                        case ITEM_ID_SELF_INFO:
                            toeActivitySelfInfo();
                            break;
                        case ITEM_ID_MORE:
                            toeActivityMore();
                            break;
                        case ITEM_ID_BUY_ANDR_SELL: {
                            // Opens the trade screen in sell mode with no stock chosen and 0 as
                            // the last argument.
                            ActivityNavigator.startBuyOrSell(getActivity(), (StockDao) null, ActivityBuyOrSellNew.DEAL_TYPE_SELL, 0);
                        }
                        break;
                        case ITEM_ID_SEARCH: {
                            //搜索
                            Intent intent = new Intent(getActivity(), ActivitySearch.class);
                            getActivity().startActivity(intent);
                        }
                        break;
                        case ITEM_ID_SELF_SELECTION: {
                            //自选管理
                            Intent intent = new Intent(getActivity(), ActivitySelection.class);
                            getActivity().startActivity(intent);
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        }

        return view;
    }

    /**
     * Instance finals with constant initialisers are compile-time constants, which is what lets
     * them serve as case labels above even though they are declared after use. The ids only need
     * to be unique; the gap between 15 and 100 has no effect on the switch.
     */
    private final int ITEM_ID_OPEN = 1;
    private final int ITEM_ID_EXPERT = 2;
    private final int ITEM_ID_COMPANY = 3;
    private final int ITEM_ID_TEL = 4;
    private final int ITEM_ID_CONCERN = 5;
    private final int ITEM_ID_SHARE = 6;
    private final int ITEM_ID_CLEAR_DATA = 7;
    private final int ITEM_ID_FLUSH_INTERVAL = 8;
    private final int ITEM_ID_CHECK_UPDATE = 9;
    private final int ITEM_ID_ABOUT = 10;
    private final int ITEM_ID_DEAL_LIST = 11;
    private final int ITEM_ID_LOGIN = 12;
    private final int ITEM_ID_SELF_INFO = 13;
    private final int ITEM_ID_MORE = 14;
    private final int ITEM_ID_BUY_ANDR_SELL = 15;
    private final int ITEM_ID_SEARCH = 100;
    private final int ITEM_ID_GENIUS_SEARCH = 101;
    private final int ITEM_ID_SELF_SELECTION = 102;

    /**
     * 打开账户
     */
    private void openAccount() {
        String title = "实盘开户";
        // Each web entry reuses ActivityWeb and passes only the page title and address as extras.
        Intent intent = new Intent(getActivity(), ActivityWeb.class);
        intent.putExtra("title", title);
        intent.putExtra("url", "http://www.broker.example/ciApp/accountapply");
        startActivity(intent);
    }

    /**
     * 专家团队
     */
    private void showExpert() {
        Intent intent = new Intent(getActivity(), ActivityWeb.class);
        String title = "专家团队";
        intent.putExtra("title", title);
        intent.putExtra("url", "http://www.broker.example/ciApp/team/index");
        startActivity(intent);
    }

    /**
     * 公司介绍
     */
    public void showCompany() {
        Intent intent = new Intent(getActivity(), ActivityWeb.class);
        String title = "公司介绍";
        intent.putExtra("title", title);
        intent.putExtra("url", "http://www.broker.example/ciApp/gsjs/index");
        startActivity(intent);
    }

    /**
     * 客服热线
     */
    public void showTelService() {
        Intent intent = new Intent(getActivity(), ActivityWeb.class);
        String title = "客服热线";
        intent.putExtra("title", title);
        intent.putExtra("url", "http://www.broker.example/ciApp/service/index");
        startActivity(intent);
    }

    /**
     * 显示关于
     */
    private void showAboutOurSelf() {
        Intent intent = new Intent(getActivity(), ActivityWeb.class);
        String title = "关    于";
        intent.putExtra("title", title);
        // Unlike the other web entries, this page is loaded from the bundled assets, so it works
        // offline.
        intent.putExtra("url", "file:///android_asset/html/about.html");
        startActivity(intent);
    }

    /**
     * 登陆界面
     */
    private void toeActivityLogin() {
        Intent intent = new Intent(getActivity(), ActivityLoginAndRegister.class);
        startActivity(intent);
    }

    private void toeActivitySelfInfo() {
        Intent intent = new Intent(getActivity(), ActivitySelfInfo.class);
        startActivity(intent);
    }

    private void toeActivityMore() {
        Intent intent = new Intent(getActivity(), ActivityMoreSet.class);
        startActivity(intent);
    }

    private void ShowSelectUpdateDialog() {
        // Optional update: confirming requests the update file by name on the handle kept in
        // onRequested; cancelling only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("软件版本更新");
        builder.setMessage("有新的版本，版本号：" + last_Version_no + "，更新吗？");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ArrayList<String> params = new ArrayList<String>();
                // The request carries a single file name, the update package name from the config
                // helper.
                params.add(app.getConfigHelper().getSoftUpdateName());

                RequestFile(Soft_Update_Handle, params);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private void ShowForceUpdateDialog() {
        // Forced update: confirming sends the same file request as the optional dialog, while
        // cancelling finishes the host activity, so the app cannot be used without updating.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("软件版本更新");
        builder.setMessage("软件进行了重大升级，必须更新才能继续使用，版本号：" + last_Version_no + ",要更新吗？");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<String> params = new ArrayList<String>();
                params.add(app.getConfigHelper().getSoftUpdateName());

                RequestFile(Soft_Update_Handle, params);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 退出软件
                getActivity().finish();
            }
        });
        builder.create().show();
    }

    private void ShowVersionState() {
        // Shown for any version status other than 1 or 2, with a single button that only closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("软件版本更新");
        builder.setMessage("你当前已经是最新版本无需更新.");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Wraps an int in a new Message and queues it on mHandler, which lets the reply parser hand
     * dialog work to the handler's thread.
     */
    public void SendMessage(int message)// 收到的服务器消息
    {
        Message sendMessage = new Message();
        sendMessage.what = message;
        mHandler.sendMessage(sendMessage);
    }

    /**
     * Copies only when the source is an existing, readable regular file; otherwise it does
     * nothing. Missing parent folders are created first. Copy errors are logged and not thrown,
     * and the streams are closed in every case.
     */
    public static void copyFile(File sourceFile, File targetFile,
                                Boolean isOverWrite) {
        // 源文件存在且可读
        if (sourceFile.exists() && sourceFile.isFile() && sourceFile.canRead()) {
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }

            // 需要覆盖时先删除目标文件
            if (targetFile.exists() && isOverWrite) {
                targetFile.delete();
            }
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(sourceFile);
                fos = new FileOutputStream(targetFile);

                byte[] buffer = new byte[1024];
                int read;
                // Reads 1024-byte chunks until read returns a non-positive count; for example, a
                // 2500-byte file is written in three chunks of 1024, 1024 and 452 bytes.
                while ((read = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, read);
                }
            } catch (Exception e) {
                LogUtil.warn("readFile", e.getMessage());
            } finally {
                FileUtil.closeQuietly(fis);
                FileUtil.closeQuietly(fos);
            }

        }

    }

    // 关注点击
    private void showAttention() {
        Intent intent = new Intent(getActivity(), ActivityAttention.class);
        startActivity(intent);
    }

    // 分享
    private void sendShare() {
        // Each '#' in the configured share text becomes a line break before the text is handed to
        // the system send chooser as plain text.
        String info = app.getConfigHelper().getShareText()
                .replace("#", "\n");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, info);
        intent.setType("text/plain");
        startActivity(intent);
    }

    // 设置刷新频率
    private void setFlushInterval() {
        // The interval is stored in milliseconds and edited in seconds; a stored 5000 shows as
        // "5", and entering "10" stores 10000.
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.flash_interval, null);
        final EditText edit_text = (EditText) layout.findViewById(R.id.et);
        edit_text.setText(Integer.toString(app.getConfigHelper().getInterval() / 1000));
        Color color = new Color();
        // Text is forced to black, which keeps it readable regardless of the dialog theme.
        edit_text.setTextColor(color.rgb(0, 0, 0));

        AlertDialog.Builder alert_dleg = new AlertDialog.Builder(getActivity());
        alert_dleg.setTitle("请输入刷新频率");
        alert_dleg.setIcon(android.R.drawable.ic_dialog_info);
        alert_dleg.setView(layout);
        alert_dleg.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str = edit_text.getText().toString();
                        // Accepts only one- or two-character input whose value lies between 3 and
                        // 60 inclusive; "2" and "75" both fall through to the error branches.
                        if (str != null && !str.equals("") && str.length() <= 2) {
                            if (Integer.parseInt(str) >= 3
                                    && Integer.parseInt(str) <= 60) {
                                int interval = Integer.parseInt(str);
                                app.getConfigHelper()
                                        .setInterval(interval * 1000);
                                Toast toast = Toast.makeText(getActivity(),
                                        "刷新频率更改成功", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, -50, 100);
                                toast.show();
                                try {
                                    // Sets the dialog's private mShowing flag in its superclass
                                    // back to true. The automatic dismiss that follows the button
                                    // click then goes ahead and the dialog closes after a valid
                                    // entry.
                                    Field field = dialog.getClass()
                                            .getSuperclass()
                                            .getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, true);

                                } catch (Exception e) {
                                    LogUtil.warn("setFlushInterval", e.getMessage());
                                }
                            } else {
                                try {
                                    // With mShowing set to false, Dialog.dismiss returns early, so
                                    // the automatic dismiss after this click is skipped and the
                                    // dialog stays open for the user to correct the value.
                                    Field field = dialog.getClass()
                                            .getSuperclass()
                                            .getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, false);
                                    ((BaseActivity) getActivity())
                                            .showToastMsg("无效的输入，刷新频率必须介于3秒到60秒之间的整数!");
                                } catch (Exception e) {
                                    LogUtil.warn("setFlushInterval", e.getMessage());
                                }
                            }
                        } else {
                            try {
                                Field field = dialog.getClass()
                                        .getSuperclass()
                                        .getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, false);
                                ((BaseActivity) getActivity())
                                        .showToastMsg("无效的输入，刷新频率必须介于3秒到60秒之间的整数!");
                            } catch (Exception e) {
                                LogUtil.warn("setFlushInterval", e.getMessage());
                            }
                        }
                    }
                });
        alert_dleg.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Restores mShowing to true so that cancelling always closes the
                            // dialog, even after an earlier invalid entry left the flag false.
                            Field field = dialog.getClass().getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, true);

                        } catch (Exception e) {
                            LogUtil.warn("setFlushInterval", e.getMessage());
                        }
                    }
                });
        // Not cancelable, so the dialog can only be left through its two buttons.
        alert_dleg.setCancelable(false);
        alert_dleg.show();
    }

    // 清除账号数据
    private void clearData() {
        // Empties four tables in the shared writable database, then relaunches the app's launch
        // activity with CLEAR_TOP so the screens start again from empty data.
        app.getDbHelper().clearGeniusSearchRecords(db);
        app.getDbHelper().clearSecurities(db);
        app.getDbHelper().clearSelfSelect(db);
        app.getDbHelper().clearInitInfo(db);

        final Intent intent = app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // 清除数据
    private void doClear() {
        // Clearing runs only after confirmation; the negative button has no listener and just
        // closes the dialog, and because the dialog is not cancelable it cannot be dismissed by
        // touching outside it.
        AlertDialog.Builder alert_dleg = new AlertDialog.Builder(getActivity());
        alert_dleg.setTitle("软件设置");
        alert_dleg.setMessage("确认清除数据吗?");
        alert_dleg.setPositiveButton("清除",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearData();
                    }
                });
        alert_dleg.setNegativeButton("取消", null);
        alert_dleg.setCancelable(false);
        alert_dleg.create().show();
    }

    /**
     * Builds a template 403 message with one sequence entry per requested name plus the product
     * flag, and sends it on the given handle. Every element of reqFiles becomes an entry, so an
     * empty list sends an empty sequence.
     */
    public void RequestFile(Handle handle, ArrayList<String> reqFiles) {
        com.torsalio.esb.Message msg = soft_update_svc.createMessage(403);
        Sequence files = msg.addSequence(40301, reqFiles.size());
        for (int i = 0; i < reqFiles.size(); i++) {
            FieldSet file = files.addEntry();
            file.addUtf8(40302, reqFiles.get(i));
        }
        msg.addUtf8(40303, app.getProductFlag());
        handle.send(msg);
    }

    /**
     * Handles the version reply. Status 3 means up to date; any other status reads the version
     * fields and logs the update text decoded as GBK. The status then selects the dialog code, and
     * statuses 1 and 2 also record the update package in soft_update_info.
     */
    public void ParseSoftUpdateInfoMessage(com.torsalio.esb.Message msg) {
        // 字段51为1时不处理
        if (1 == msg.getInt32(51))
            return;

        int version_status = msg.getInt32(40201);

        String version_no = "";
        if (3 != version_status) {// 如果不是最新版本，则读取版本号和升级描述
            // 显示增量升级信息
            if (msg.isHasField(40205)) {
                byte[] bytes = msg.getUtf8(40205);
                try {
                    String istr = new String(bytes, "GBK");
                    LogUtil.showMessage(istr);
                } catch (Exception e) {
                    LogUtil.error("ParseSecurityMessage", e.getMessage());
                }
            }
            // Joins the three numbers with dots, for example 2, 1 and 0 give "2.1.0", and keeps
            // the result for the dialog text.
            int major_no = msg.getInt32(40202);
            int minor_no = msg.getInt32(40203);
            int update_no = msg.getInt32(40204);
            version_no = Integer.toString(major_no) + "."
                    + Integer.toString(minor_no) + "."
                    + Integer.toString(update_no);
            last_Version_no = version_no;

            // 显示升级提示信息
            byte[] bytes = msg.getUtf8(40211);
            try {
                String istr = new String(bytes, "GBK");
                LogUtil.showMessage(istr);
            } catch (Exception e) {
                LogUtil.error("ParseSoftUpdateInfoMessage", e.getMessage());
            }
        }

        // Any status other than 1 or 2, including unexpected values such as 0, shows the
        // up-to-date dialog.
        if (1 == version_status) // 有新版本可升级（自愿升级）
            SendMessage(1);
        else if (2 == version_status) // 必要性版本升级（强制性）
            SendMessage(2);
        else
            // 最新版（无需升级）
            SendMessage(3);

        // Stored with file_type 1, which RequestSoftUpdateInfo skips when it builds its file list,
        // so the package name never goes back to the server as a config file.
        if (1 == version_status || 2 == version_status)// 强制更新和选择更新
            app.getDbHelper().saveSoftUpdateInfo(db, 1, app.getConfigHelper()
                    .getSoftUpdateName(), version_no);
    }

    /**
     * Builds the template 401 version request from the product flag, channel, range, current app
     * version, device description and the known file versions, then sends it on the handle. It
     * needs soft_update_svc and db to have been set by onCreateView.
     */
    public void RequestSoftUpdateInfo(Handle handle) {
        com.torsalio.esb.Message msg = soft_update_svc.createMessage(401);
        msg.addUtf8(40101, app.getProductFlag());
        msg.addUtf8(40102, app.getAppChanelStr());
        msg.addUtf8(40103, app.getRange());
        String versions = app.getVersion() + "";
        // The app version must have at least three dot-separated numeric parts; "3.2.1" becomes 3,
        // 2 and 1, while fewer parts or a non-number throws here.
        String[] buf123 = versions.split("\\.");
        msg.addInt32(40104, Integer.parseInt(buf123[0]));
        msg.addInt32(40105, Integer.parseInt(buf123[1]));
        msg.addInt32(40106, Integer.parseInt(buf123[2]));
        Build bu = new Build();
        // Build's fields are static and are only read through this instance; the values are joined
        // with '|' into one device string.
        msg.addUtf8(40107, bu.MODEL + "|" + bu.DEVICE + "|" + bu.DISPLAY
                + bu.MANUFACTURER + "|" + bu.PRODUCT);
        Cursor cursor = db.rawQuery("select * from soft_update_info", null);
        try {
        int count = cursor.getCount();
        if (count > 0) {
            // The sequence is sized to the row count, but an entry is added only for rows that
            // pass the check below. A row with file_type 0 and version "1.4.2" adds its file name
            // with 1, 4 and 2.
            Sequence fileSeq = msg.addSequence(40108, count);
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                int file_type = cursor.getInt(cursor
                        .getColumnIndex("file_type"));
                String file_name = cursor.getString(cursor
                        .getColumnIndex("file_name"));
                String version_no = cursor.getString(cursor
                        .getColumnIndex("version_no"));
                // 分解version_no
                String[] buffer = version_no.split("\\.");
                // Rows with file_type 1 or a version of fewer than three parts are skipped, but
                // the cursor still advances, so the next row is read.
                if (buffer.length < 3 || 1 == file_type) {
                    cursor.moveToNext();
                } else {
                    FieldSet file = fileSeq.addEntry();
                    file.addUtf8(40109, file_name);
                    file.addInt32(40110, Integer.parseInt(buffer[0]));
                    file.addInt32(40111, Integer.parseInt(buffer[1]));
                    file.addInt32(40112, Integer.parseInt(buffer[2]));
                    cursor.moveToNext();
                }
            }

        } else {
            // With an empty table every path in configs is reported at version 0.0.0.
            Sequence fileSeq = msg.addSequence(40108, configs.length);
            for (int i = 0; i < configs.length; i++) {
                FieldSet file = fileSeq.addEntry();
                file.addUtf8(40109, configs[i]);
                file.addInt32(40110, 0);
                file.addInt32(40111, 0);
                file.addInt32(40112, 0);
            }
        }
        } finally {
            // Closing in finally releases the cursor even if a version string fails to parse.
            cursor.close();
        }
        handle.send(msg);
    }

    // 安装应用程序
    private void Setup(String filename) {
        File file = new File(filename);
        if (file.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            startActivity(i);
        }
    }

    /**
     * 检测更新功能的service
     */
    public void checkUpdate() {
        // Asks the update service for a connection; the result arrives in onRequested with this
        // fragment as the listener.
        App app = (App) getActivity().getApplication();
        Service serviceRx = app.getManagerService().getService(
                EsbServiceManager.ServiceType.SVC_SOFTUPDATE);
        serviceRx.asyncRequest(this);
    }

    @Override
    public void onAccept(Service service, int id, Handle handle) {
    }

    @Override
    public void onRequested(Service service, int id, Handle handle) {
        // Only id 0 counts as a successful request. The handle is kept and used only when its
        // service name matches soft_update_svc, and the version request goes out on it at once.
        if (0 == id) {
            if (handle.getSvcName() == soft_update_svc.getName()) {
                Soft_Update_Handle = handle;
                RequestSoftUpdateInfo(handle);
            }
        }
    }

    // 列表适配器
    public class SetAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public SetAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the ItemObject; the click handler reads arrayItems
            // itself and does not rely on this value.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_set_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.title);
            ItemObject item = arrayItems.get(position);
            tv.setText(item.title);
            return convertView;
        }

    }

    /**
     * Handles the file reply: each entry carries a name and its bytes. Names that are null or
     * resolve outside the root path are logged and skipped; the rest are written under the root
     * path.
     */
    public void ParseFileContentMessage(com.torsalio.esb.Message msg) {
        Sequence fileSeq = msg.getSequence(40401);
        for (int i = 0; i < fileSeq.size(); i++) {
            FieldSet fset = fileSeq.getMessageByIndex(i);
            String filename = fset.getAscii(40402);
            byte[] bytes = fset.getByteVector(40403);
            if (filename == null || !isInsideRoot(FileUtil.getRootPath(), filename)) {
                LogUtil.warn("ParseFileContentMessage", "invalid file name: " + filename);
                continue;
            }
            FileUtil.writeBytes(FileUtil.getRootPath() + filename, bytes);
            // A name containing ".apk" after its first character is installed right after it is
            // written; for "/app.apk" the index is 4, so Setup runs.
            if (filename.indexOf(".apk") > 0) {
                Setup(FileUtil.getRootPath() + filename);
            }
        }
    }

    /**
     * Canonicalises both the root and root+filename, resolving ".." and links, and requires the
     * target to start with the root plus a separator. For a root of "/data/x", the name "/../y"
     * fails, and the separator keeps "/data/xy" from matching. Any IOException counts as outside.
     */
    private static boolean isInsideRoot(String root, String filename) {
        try {
            String base = new File(root).getCanonicalPath();
            // The name is appended directly to the root, so it is expected to begin with a
            // separator, as the configs paths do.
            String target = new File(root + filename).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onReceiveMessage(Handle handle, int errorno, com.torsalio.esb.Message msg) {
        // On any error code the connection is closed and the message ignored, so a later update
        // confirmation would send on a closed handle until a new check is run.
        if (0 != errorno) {
            handle.close();
            return;
        }
        // Template 402 is the version reply and 404 is the file reply; other templates are
        // ignored.
        final int id = msg.getTemplateId();
        switch (id) {
            case 402:
                ParseSoftUpdateInfoMessage(msg);
                break;
            case 404:
                ParseFileContentMessage(msg);
                break;
            default:
                break;
        }
    }
}
