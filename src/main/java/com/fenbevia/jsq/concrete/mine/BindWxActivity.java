/*
 * Declares a LoadingActivity subclass with no members of its own.
 */
package com.fenbevia.jsq.concrete.mine;

import com.fenbevia.jsq.activity.LoadingActivity;

public class BindWxActivity extends LoadingActivity {
}
