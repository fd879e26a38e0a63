/*
 * Keeps saved accounts as one JSON list in a file under external storage. Every change reads the
 * whole list, edits it and writes the whole list back. Adding removes any entry with the same name
 * and inserts the new one at index 0, so the newest is first. A missing, empty or unparsable file
 * reads as an empty list.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.sdk.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The saved accounts, newest first, as a JSON file on external storage (tordaro/login_info.json).
 */
public class LoginInfoUtils {
    private static final Gson GSON = new Gson();

    /** Saves the account first in the list, replacing one of the same name; no password unless savePsd. */
    public static void addLoginInfoToSDCard(Context context, String uname, String pwd, boolean savePsd) {
        // A file that cannot be read counts as empty, so the save that follows writes a list
        // holding only this account.
        List<LoginInfo> list = getLoginInfoFormSDCard();
        // Removing first keeps each name once, e.g. [b, a] plus a gives [a, b].
        remove(list, uname);
        // An unsaved password is stored as "" rather than null.
        list.add(0, new LoginInfo(uname, savePsd ? pwd : ""));
        save(list);
    }

    public static void delAccountFormSDCard(String uname) {
        List<LoginInfo> list = getLoginInfoFormSDCard();
        remove(list, uname);
        save(list);
    }

    /** The saved accounts, empty when there are none. */
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        File file = file();
        if (file.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                // Gson returns null for an empty file, which falls through to the new empty list.
                List<LoginInfo> list = GSON.fromJson(in, new TypeToken<List<LoginInfo>>() {}.getType());
                if (list != null) {
                    return list;
                }
            } catch (IOException | RuntimeException e) {
                Log.e("read " + file + ": " + e);
            }
        }
        return new ArrayList<>();
    }

    private static void remove(List<LoginInfo> list, String uname) {
        for (Iterator<LoginInfo> it = list.iterator(); it.hasNext(); ) {
            // TextUtils.equals also matches nulls, and the loop removes every matching entry, not
            // just the first.
            if (TextUtils.equals(it.next().getUname(), uname)) {
                it.remove();
            }
        }
    }

    private static void save(List<LoginInfo> list) {
        File file = file();
        // Creates the tordaro directory when missing; its result is ignored, and if the directory
        // is still absent the open below throws and the error is logged.
        file.getParentFile().mkdirs();
        // FileOutputStream truncates the file, so afterwards it holds exactly this list.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            GSON.toJson(list, out);
        } catch (IOException e) {
            Log.e("write " + file + ": " + e);
        }
    }

    private static File file() {
        return new File(Environment.getExternalStorageDirectory(), "tordaro/login_info.json");
    }

    /** One saved account; pwd is "" when the password was not saved. */
    public static class LoginInfo {
        /**
         * Final, yet Gson still fills these through reflection when reading.
         */
        private final String uname;
        private final String pwd;

        public LoginInfo(String uname, String pwd) {
            this.uname = uname;
            this.pwd = pwd;
        }

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
