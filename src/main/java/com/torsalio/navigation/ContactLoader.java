/*
 * Reads the contacts that have a phone number from the device contacts provider and from the SIM
 * card, and wraps each one as a ContacterDao tagged with its source. getContacts picks one or both
 * sources by the SOURCE_ constants, querying the device before the SIM. loadContacts runs
 * getContacts in a ContactLoadTask on a background thread and hands the list to a FinishCallback
 * on the UI thread. One lazily created instance is shared through getInstance.
 */
package com.torsalio.navigation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.torsalio.app.App;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.UtilDao.ContacterDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class ContactLoader {
    private static final String TAG = ContactLoader.class.getSimpleName();

    // 姓名、号码、相片ID、联系人ID
    private static final String[] PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID };

    public static final int SOURCE_PHONE = 1;
    public static final int SOURCE_SIM = 2;
    public static final int SOURCE_ALL = 3;

    private static final int TYPE_NONE = 0;
    private static final int TYPE_PHONE = 1;
    private static final int TYPE_SIM = 2;
    private static final int TYPE_ALL = 3;

    private static ContactLoader instance = null;

    /**
     * Created on the first call and reused afterwards.
     */
    public static ContactLoader getInstance() {
        if(instance == null) {
            instance = new ContactLoader();
        }
        return instance;
    }

    /**
     * A new task is made per call, since an AsyncTask can execute only once; execute is meant to
     * be called on the main thread so the result is delivered there.
     */
    public void loadContacts(int type, FinishCallback listener) {
        ContactLoadTask task = new ContactLoadTask(type, listener);
        task.execute();
    }

    public ArrayList<ContacterDao> getContacts(int sourceType) {
        ArrayList<ContacterDao> contacts = new ArrayList<>();
        switch (sourceType) {
            case SOURCE_PHONE:
                ArrayList<ContacterDao> phoneContacts = queryPhoneContacts();
                contacts.addAll(phoneContacts);
                break;

            case SOURCE_SIM:
                ArrayList<ContacterDao> simContacts = querySimContacts();
                contacts.addAll(simContacts);
                break;

            // Any value other than SOURCE_PHONE or SOURCE_SIM loads both, device contacts first
            // and SIM contacts after, without removing duplicates.
            case SOURCE_ALL:
            default:
                ArrayList<ContacterDao> allPhoneContacts = queryPhoneContacts();
                ArrayList<ContacterDao> allSimContacts = querySimContacts();
                contacts.addAll(allPhoneContacts);
                contacts.addAll(allSimContacts);
                break;
        }
        return contacts;
    }

    /**
     * 获取手机上的联系人
     */
    private ArrayList<ContacterDao> queryPhoneContacts() {
        ArrayList<ContacterDao> contactsList = new ArrayList<>();
        ContentResolver resolver = App.getApp().getContentResolver();
        // 获得所有的联系人
        Cursor cursor = resolver.query(Phone.CONTENT_URI, PROJECTION,
                null, null, null);
        // 循环遍历
        if (cursor != null) {
            // Columns follow PROJECTION order: 0 name, 1 number, 2 photo id, 3 contact id. Rows
            // without a number are skipped.
            while (cursor.moveToNext()) {
                // 获取联系人的号码
                String phoneNumber = cursor.getString(1);
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                String contactName = cursor.getString(0);

                // 获取联系人的ID
                Long contactid = cursor.getLong(3);
                // 获取相片ID
                Long photoid = cursor.getLong(2);
                // 获取联系人的头像Bitmap,使用头像ID来获取
                Bitmap contactPhoto = null;
                // A positive photo id loads the contact's photo through its contact-id URI;
                // otherwise the default face drawable is decoded. The bitmap appears only in the
                // log line, and the dao keeps name, number and source.
                if (photoid > 0) {
                    Uri uri =  ContentUris.withAppendedId(Contacts.CONTENT_URI,contactid);
                    InputStream input = Contacts.openContactPhotoInputStream(resolver, uri);
                    contactPhoto = BitmapFactory.decodeStream(input);
                } else {
                    contactPhoto = BitmapFactory.decodeResource(App.getApp().getResources(), R.drawable.face_default);
                }
                ContacterDao dao = new ContacterDao();
                dao.setNick(contactName);
                dao.setPhoneNumber(phoneNumber);
                dao.setSource(SOURCE_PHONE);
                contactsList.add(dao);
                LogUtil.log(TAG,"手机上的联系人contactName = " + contactName + ",phoneNumber = " + phoneNumber + ",contactPhoto = " + contactPhoto);
            }
            // Closed after the loop; a null cursor gives an empty list.
            cursor.close();
        }
        return contactsList;
    }

    private ArrayList<ContacterDao> querySimContacts() {
        ArrayList<ContacterDao> list = new ArrayList<>();
        // Queries the SIM contacts provider with the same projection, though only the name and
        // number columns are read.
        Cursor cursor = App.getApp().getContentResolver().query(
                Uri.parse("content://icc/adn"), PROJECTION, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // 取得电话号码
                String phoneNumber = cursor.getString(1);
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                // 取得联系人姓名
                String contactName = cursor.getString(0);
                ContacterDao dao = new ContacterDao();
                dao.setNick(contactName);
                dao.setPhoneNumber(phoneNumber);
                dao.setSource(SOURCE_SIM);
                list.add(dao);
                LogUtil.log(TAG,"SIM卡上的联系人contactName = " + contactName + ",phoneNumber = " + phoneNumber);
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Inner class, so the task can call the outer getContacts; contacts keeps the last fetched
     * list.
     */
    class ContactLoadTask extends AsyncTask<Object, Object, ArrayList<ContacterDao>> {
        ArrayList<ContacterDao> contacts = new ArrayList<>();
        FinishCallback callback = null;
        int sourceType = SOURCE_ALL;

        public ContactLoadTask(int sourceType, FinishCallback callback) {
            this.callback = callback;
            this.sourceType = sourceType;
        }

        // Doing the expensive operation on background thread
        protected ArrayList<ContacterDao> fetchContacts(Integer... ints) {
            LogUtil.log(TAG, "后台获取联系人ing");
            contacts = getContacts(sourceType);
            return contacts;
        }

        // Delivering the results on UI thread
        protected void deliverResult(ArrayList<ContacterDao> result) {
            super.onPostExecute(result);
            LogUtil.log(TAG, "获取联系人完成，准备回调");

            if(callback != null) {
                callback.onFinish(result);
            }
        }

        @Override
        protected ArrayList<ContacterDao> doInBackground(Object... objects) {
            return fetchContacts();
        }

        @Override
        protected void onPostExecute(ArrayList<ContacterDao> contacts) {
            deliverResult(contacts);
        }
    }
}
