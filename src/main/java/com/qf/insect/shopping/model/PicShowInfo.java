/*
 * Grid slot with setters for both fields, so a slot turns from the add button into a picture by
 * setting filePath and calling setIsBind(true).
 */
package com.qf.insect.shopping.model;

/**
 * 售后/退货上传的图片, 未绑定的一项是添加按钮
 */
public class PicShowInfo {

    private String filePath;
    private boolean isBind;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }
}
