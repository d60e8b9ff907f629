// Stand-in for the host platform: the signed-in user's session values.
package com.vellelia.yigo.struct.env;

public class Env {
    private Long userID = 0L;
    private String userName;
    private String locale = "zh-CN";

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
