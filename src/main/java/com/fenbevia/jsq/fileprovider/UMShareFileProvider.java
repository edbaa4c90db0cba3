/*
 * Empty subclass of the AndroidX FileProvider; all of its URI sharing behaviour comes from the
 * parent class.
 */
package com.fenbevia.jsq.fileprovider;

import androidx.core.content.FileProvider;

public class UMShareFileProvider extends FileProvider {
}
