package com.tordaro.sdk.model;

import java.util.List;

/**
 * Reply of gamecode and my_gamecode: a list of gifts.
 */
public class GiftFragmentJBean extends BaseData {
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }
}
