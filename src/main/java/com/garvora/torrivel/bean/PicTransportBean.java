/*
 * Empty EventBus event meaning PictureManager.PictureBitmap holds a new photo.
 */
package com.garvora.torrivel.bean;

public class PicTransportBean {
}
