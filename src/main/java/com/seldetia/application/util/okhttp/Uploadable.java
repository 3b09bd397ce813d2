package com.seldetia.application.util.okhttp;

import java.io.File;

/**
 * One file of a multipart upload.
 */
public class Uploadable {

    public final File file;
    public final String formName;
    public final String fileName;

    public Uploadable(File file, String formName, String fileName) {
        this.file = file;
        this.formName = formName;
        this.fileName = fileName;
    }
}
