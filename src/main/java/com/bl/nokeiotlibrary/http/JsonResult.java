/*
 * Plain holder of one reply's fields, with a getter and setter for each and no checks of its own.
 */
package com.bl.nokeiotlibrary.http;

/**
 * Reply of the IoT requests: code 200 is success; passwd carries a password, data the result.
 */
public class JsonResult {
    private int code;
    private int msgID;
    private String message;
    private String passwd;
    /**
     * Declared as Object, so readers must cast or convert it to the shape they expect.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
