/*
 * Serializable holder for one result's type, content, date-time text, image file path and an int
 * isScan flag, so a whole result can travel in an intent or bundle as one object. Only isScan can
 * change after construction.
 */
package com.syderix.qrcode.scanner.reader;

import java.io.Serializable;

public class ResultData implements Serializable {

    private String mType;
    private String mData;
    private String mDateTime;
    private String mImageFile;
    private int isScan;

    public ResultData(String mType, String mData, String mDateTime, String mImageFile, int isScan) {
        this.mType = mType;
        this.mData = mData;
        this.mDateTime = mDateTime;
        this.mImageFile = mImageFile;
        this.isScan = isScan;
    }

    public String getType(){
        return mType;
    }

    public String getData(){
        return mData;
    }

    public String getDateTime(){
        return mDateTime;
    }

    public String getImageFile() {
        return mImageFile;
    }

    public int getIsScan() {
        return isScan;
    }

    public void setIsScan(int isScan) {
        this.isScan = isScan;
    }
}
