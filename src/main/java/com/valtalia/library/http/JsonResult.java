package com.valtalia.library.http;

/**
 * 服务器返回的统一结构: {"status": "2000", "result": ...}. result stays as fastjson parsed it (a
 * String, a number, a JSONObject or a JSONArray), so BaseSubscriber can hand it on as text.
 */
public class JsonResult {

    private String status;
    private Object result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
