/*
 * File helpers: whole-file reads into byte arrays or a ResponseFileDao, text reads and writes on
 * absolute paths and in app-private storage, a plain byte copy, an existence check that excludes
 * directories, and parsing of the ad banner configuration XML into AdRecord objects. The methods
 * catch their I/O errors and report failure through their return value, which may be null, an
 * empty string, false, an empty map or a partly filled object, rather than throwing, so callers
 * must check results.
 */
package com.torsalio.utils;

import com.torsalio.app.App;
import com.torsalio.dao.AdRecord;
import com.torsalio.dao.response.ResponseFileDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FileUtil2 {
    private static final String TAG = FileUtil2.class.getSimpleName();

    /**
     * Reads the whole file into memory in 1024-byte chunks; returns null when the file is missing
     * or a read fails.
     */
    public static byte[] readBytes(String filePath) {
        byte[] fileData = null;

        File file;
        FileInputStream inputStream = null;
        try {
            file = new File(filePath);
            inputStream = new FileInputStream(file);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte [] buffer = new byte[1024];
            int len;
            while((len=inputStream.read(buffer)) != -1){
                outStream.write(buffer, 0, len);
            }

            inputStream.close();
            outStream.close();

            fileData = outStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Reached on every path, including when an exception skipped the close above.
            FileUtil.closeQuietly(inputStream);
        }

        return fileData;
    }

    /**
     * filePath is relative to the app's external files directory and is stored as the dao's path.
     */
    public static ResponseFileDao readFileDao(String filePath) {
        if(AppCommonUtils.isEmptyString(filePath)){
            return null;
        }

        ResponseFileDao file = new ResponseFileDao();
        file.setPath(filePath);
        File file1;
        FileInputStream inputStream = null;
        try {
            file1 = new File(AppCommonUtils.getExternalFilesPath(App.getApp()) + filePath);
            inputStream = new FileInputStream(file1);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte [] buffer = new byte[1024];
            int len;
            while((len=inputStream.read(buffer)) != -1){
                outStream.write(buffer, 0, len);
            }

            inputStream.close();
            outStream.close();
            byte[] buffer1 = outStream.toByteArray();
            // The size is the count of bytes actually read, so content and size agree.
            file.setContext(buffer1);
            file.setFileSize(buffer1.length);
            file.setFileType(2);
            file.setZipType(0);

            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(inputStream);
        }

        // Reached only after a read failure: the dao is still returned with its path set but no
        // content or size, so a non-null result does not mean the file was read.
        return file;
    }


    /**
     * Reads config/ad_banner.xml under FileUtil.getRootPath and returns one record per ad element,
     * keyed by its position among those elements, so keys run 0, 1, 2 in document order.
     */
    public static HashMap<Integer, AdRecord> loadAdRecords(){
        HashMap<Integer, AdRecord> adRecords = new HashMap<>();

        // One try covers the whole parse, so a missing file gives an empty map and a failure
        // partway leaves only the records added before it.
        try {
            String path = FileUtil.getRootPath() + "/config/ad_banner.xml";
            File file = new File(path);

            Document xmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            Element root = xmlDoc.getDocumentElement();
            NodeList adNodes = root.getElementsByTagName("ad");

            for(int i = 0; i < adNodes.getLength(); i ++){
                AdRecord adRecord = new AdRecord();
                adRecord.id = i;
                Element adNode = (Element) adNodes.item(i);
                // getElementsByTagName searches all descendants, and only the first match's first
                // child text is taken; an ad missing one of the three tags, or with an empty one,
                // throws and ends parsing at that ad.
                NodeList imageUrlNode_s = adNode.getElementsByTagName("imageUrl");
                if(imageUrlNode_s != null){
                    adRecord.imageUrl = imageUrlNode_s.item(0).getFirstChild().getNodeValue();
                }

                NodeList actionCMDNode_s = adNode.getElementsByTagName("actionCMD");
                if(actionCMDNode_s != null){
                    adRecord.actionCMD = actionCMDNode_s.item(0).getFirstChild().getNodeValue();
                }

                NodeList typeNode_s = adNode.getElementsByTagName("type");
                if(typeNode_s != null){
                    adRecord.type = AppCommonUtils.parseIntSafe(typeNode_s.item(0).getFirstChild().getNodeValue());
                }

                adRecords.put(adRecord.id, adRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adRecords;
    }

    //复制单个文件
    public static boolean copyFile(String oldPath$Name, String newPath$Name){
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File oldFile = new File(oldPath$Name);
            if (!oldFile.exists()) {                 //文件不存在时
                return false;
            } else
            {
                inStream = new FileInputStream(new File(oldPath$Name));//读入原文件
                fs = new FileOutputStream(new File(newPath$Name));
                byte[] buffer = new byte[1444];
                int length;
                int byteSum = 0;
                while ( (length = inStream.read(buffer)) != -1) {     //字节数 文件大小
                    byteSum += length;
                    // Prints the running byte total after each chunk of up to 1444 bytes.
                    System.out.println(byteSum);
                    fs.write(buffer, 0, length);
                }
                inStream.close();
                fs.close();
                return true;
            }
        }catch (Exception e){
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, covering exits through the catch block.
            FileUtil.closeQuietly(inStream);
            FileUtil.closeQuietly(fs);
        }
    }

    /**
     * Writes the string to a private file in internal storage, replacing earlier content; bytes
     * use the platform default charset, UTF-8 on Android, matching readInternalFile, and failures
     * are only logged.
     */
    public static void writeInternalFile(String fileName, String data){
        try {
            FileOutputStream fout = App.getApp().openFileOutput(fileName, App.getApp().MODE_PRIVATE);
            byte [] bytes = data.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e){
            LogUtil.log(TAG, "未发现对应文件名" + fileName);
        }
    }

    /**
     * Returns a private internal file's content decoded as UTF-8, or an empty string when it
     * cannot be opened or read.
     */
    public static String readInternalFile(String fileName){
        String res = "";
        FileInputStream fin = null;
        try {
            fin = App.getApp().openFileInput(fileName);
            // available() is taken as the file size and read is called once, so the buffer holds
            // whatever that single call returns.
            int length = fin.available();
            byte [] buffer = new byte[length];
            fin.read(buffer);

            res = new String(buffer, "UTF-8");
            fin.close();
        } catch (Exception e){
            LogUtil.log(TAG, "未发现对应文件名 YYY" + fileName);
        } finally {
            FileUtil.closeQuietly(fin);
        }
        return res;
    }

    /**
     * 写文件到本地磁盘
     *
     * @param path
     *            文件路径
     * @param content
     *            文件内容
     */
    public static void writeFile(String path, String content) throws IOException {
        // Every exception is caught and printed here, so callers receive no IOException despite
        // the throws clause; an existing file at path is overwritten.
        try {
            FileOutputStream fout = new FileOutputStream(path);
            byte[] bytes = content.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读文件从本地磁盘
     *
     * @param path
     *            文件路径
     * @return 磁盘文件内容
     */
    public static String readFile(String path) {
        // Same single-read approach as readInternalFile but for any path; a missing or unreadable
        // file gives an empty string, which looks the same as an empty file.
        String res = "";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(path);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = new String(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            LogUtil.log(TAG, "未找到该文件：" + path);
        } finally {
            FileUtil.closeQuietly(fin);
        }
        return res;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String filePath){
        // True only for an existing path that is not a directory; an empty path gives false
        // without touching the file system or logging.
        boolean isExists = false;
        if(!AppCommonUtils.isEmptyString(filePath)){
            File file = new File(filePath);
            isExists = file.exists();
            if(isExists){
                isExists = !file.isDirectory();
            }
            LogUtil.log(TAG, "文件是否存在：" + isExists);
        }

        return isExists;
    }
}
