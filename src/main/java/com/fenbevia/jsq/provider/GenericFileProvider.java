/*
 * Inherits all behaviour from the androidx FileProvider and overrides nothing.
 */
package com.fenbevia.jsq.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
