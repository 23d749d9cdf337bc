// Part of the Tencent IM SDK stand-in (com.tencent.imsdk): copies a kept file to where the app asks for it.
package com.tencent.imsdk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileCopy {

    static void copy(String from, String to, TIMCallBack callBack) {
        if (from == null) {
            callBack.onError(6004, "no file");
            return;
        }
        if (new java.io.File(from).getAbsolutePath().equals(new java.io.File(to).getAbsolutePath())) {
            callBack.onSuccess();
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            callBack.onError(6004, e.getMessage());
            return;
        }
        callBack.onSuccess();
    }
}
