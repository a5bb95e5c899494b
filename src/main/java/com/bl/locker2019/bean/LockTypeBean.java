/*
 * Holds three int values for one button, an id, an image and a text, set together by the
 * constructor and changeable later through setters.
 */
package com.bl.locker2019.bean;

public class LockTypeBean {
    int btnId;

    public LockTypeBean(int btnId, int btnImg, int btnText) {
        this.btnId = btnId;
        this.btnImg = btnImg;
        this.btnText = btnText;
    }

    /**
     * These are declared after the constructor, but the constructor still assigns them.
     */
    int btnImg;
    int btnText;

    public int getBtnId() {
        return btnId;
    }

    public void setBtnId(int btnId) {
        this.btnId = btnId;
    }

    public int getBtnImg() {
        return btnImg;
    }

    public void setBtnImg(int btnImg) {
        this.btnImg = btnImg;
    }

    public int getBtnText() {
        return btnText;
    }

    public void setBtnText(int btnText) {
        this.btnText = btnText;
    }
}
