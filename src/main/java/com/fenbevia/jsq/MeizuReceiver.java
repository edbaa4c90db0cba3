/*
 * Uses the agoo Meizu push receiver as it is, adding no behavior of its own.
 */
package com.fenbevia.jsq;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuReceiver extends MeizuPushReceiver {
}
