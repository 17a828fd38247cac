/*
 * A class with no fields or methods, usable as a type where no data is carried.
 */
package com.norvarel.framework.video.editor.camera.data;

public class EmptyModel {
}
