package com.tordaro.sdk.model;

import java.io.Serializable;

/**
 * One gift: hd is its id, num what is left, total 0 when none is left, had 1 when this user
 * claimed it, img an absolute URL, code the user's code (only in my_gamecode).
 */
public class GiftDatas implements Serializable {
    private int hd;
    private String name;
    private String content;
    private int num;
    private int total;
    private int had;
    private String e_date;
    private String img;
    private String usage;
    private String code;

    public int getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getNum() {
        return num;
    }

    public int getTotal() {
        return total;
    }

    public int getHad() {
        return had;
    }

    public String getE_date() {
        return e_date;
    }

    public String getImg() {
        return img;
    }

    public String getUsage() {
        return usage;
    }

    public String getCode() {
        return code;
    }
}
