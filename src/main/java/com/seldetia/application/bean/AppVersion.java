package com.seldetia.application.bean;

/**
 * The newest version of the app on the server, and the page that offers it.
 */
public class AppVersion {

    public String VersionNo;
    public String Url;
    public boolean IsForceUpdate;
}
