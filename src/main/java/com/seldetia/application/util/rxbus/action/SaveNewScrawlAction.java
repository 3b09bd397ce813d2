package com.seldetia.application.util.rxbus.action;

/**
 * A signature was saved to fileName.
 */
public class SaveNewScrawlAction {

    public final String fileName;

    public SaveNewScrawlAction(String fileName) {
        this.fileName = fileName;
    }
}
