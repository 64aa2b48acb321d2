/*
 * A plain data holder with a type string, a JSONObject of form data and an id to delete. It has no
 * logic, so callers decide which fields each type uses.
 */
package com.cyviro.traderunion.module;

import org.json.JSONObject;

public class EventBean  {

    private String type;
    private JSONObject formdata;
    private String deleteid;

    public void setDeleteid(String deleteid) {
        this.deleteid = deleteid;
    }

    public JSONObject getFormdata() {
        return formdata;
    }

    public void setFormdata(JSONObject formdata) {
        this.formdata = formdata;
    }

    public String getType() {
        return type;
    }

    public String getDeleteid() {
        return deleteid;
    }

    public void setType(String type) {
        this.type = type;
    }

}
