package com.seldetia.application.util.rxbus.action;

/**
 * Photos were sent.
 */
public class SendPhotoAction {
}
